/*
 * Post-detail model whose content arrives as a list of structured items, with tags, flags and
 * images beyond RawPost, plus conversion into database entities. convertToPost copies scalar
 * fields and stores the content, the merged tags and the live info as JSON strings on a new
 * PostEntity. convertPostAuthors produces one PostAuthorJoin per non-null author, keyed by this
 * post's id. The two conversions share no state and can run in either order.
 */
package com.lorlevex.news.server.json;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorlevex.news.db.entities.PostAuthorJoin;
import com.lorlevex.news.db.entities.PostEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RawPostDetailsJsonData extends RawPost {

    @Expose
    @SerializedName("categories")
    public List<RawCategory> categories = null;

    @Expose
    @SerializedName("share_image")
    public String shareImage;

    @Expose
    @SerializedName("terms")
    public List<RawCategory> terms = null;

    @Expose
    @SerializedName("content")
    public List<RawContentItem> content;

    @Expose
    @SerializedName("featured_image_caption")
    public String featuredImageCaption;

    @Expose
    @SerializedName("primary_cat_name")
    public String primary_cat_name;

    @Expose
    @SerializedName("primary_cat_id")
    public int primary_cat_id;

    @Expose
    @SerializedName("webview_url")
    public String webview_url;

    @Expose
    @SerializedName("no_ads")
    public boolean noAds;

    @Expose
    @SerializedName("no_recommendation")
    public boolean noRecommendation;

    @Expose
    @SerializedName("template")
    public String template;

    @Expose
    @SerializedName("no_update_date")
    public boolean noUpdateDate;

    @Expose
    @SerializedName("square_image")
    public String squareImage;

    public PostEntity convertToPost() {

        PostEntity p = new PostEntity();
        p.id = id;
        p.link = link;
        p.title = title;
        p.publishDate = publishDate;
        p.updatedDate = updatedDate;
        p.thumbnail = thumbnail;
        p.thumbnailSmall = thumbnailSmall;
        p.featuredVideoUrl = featuredVideoUrl;
        p.teaserVideoUrl = teaserVideoUrl;
        p.featuredAudioUrl = featuredAudioUrl;

        Gson gson = new Gson();
        // A serialisation error is printed and leaves contentJson unset instead of aborting the
        // conversion.
        if (content != null) {
            try {
                String contentInfo = gson.toJson(content);
                p.contentJson = contentInfo;

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Tags are written only when terms is present, so categories alone, with terms null, are
        // dropped. Terms and categories are merged through a HashSet, so duplicates collapse by
        // RawCategory's equals and hashCode, and the JSON order is not kept.
        if (terms != null) {
            try {
                final Set<RawCategory> termSet = new HashSet<>(terms);

                if (categories != null) {
                    termSet.addAll(categories);
                }

                String tagsInfo = gson.toJson(termSet);
                p.tagsJson = tagsInfo;
            } catch (Exception ex) {

                ex.printStackTrace();
            }
        }

        p.featuredImageCaption = featuredImageCaption;
        p.shareImage = shareImage;
        p.viewType = viewType;
        p.element = element;
        // The entity stores the flag as 1 or 0.
        p.enableComment = enableComment ? 1 : 0;
        p.premium = premium;
        p.articleType = articleType;
        p.liveChatUrl = liveChatUrl;
        // Absent live info leaves liveInfoJson unset rather than storing the string "null".
        if (liveInfo != null) {
            String liveInfoJson = gson.toJson(liveInfo);
            p.liveInfoJson = liveInfoJson;
        }
        // Takes a snapshot of the current counts through getPostCount.
        p.postCount = getPostCount();
        p.noAds = noAds;
        p.noRecommendation = noRecommendation;
        p.template = template;
        p.webview_url = webview_url;
        p.squareImage = squareImage;
        p.noUpdateDate = noUpdateDate;

        return p;
    }

    public List<PostAuthorJoin> convertPostAuthors() {
        List<PostAuthorJoin> joins = new ArrayList<>();

        if (authorList != null) {
            for (RawAuthor author: authorList) {

                if (author == null) {
                    continue;
                }

                // The join carries the author's slug, unlike RawPostRecommended; the twitter
                // fields are always blanked.
                PostAuthorJoin j = new PostAuthorJoin(id, author.id, author.getSlug());
                j.name = author.name;
                j.organization = author.organization;
                j.firstName = author.firstName;
                j.lastName = author.lastName;
                j.avatarUrl = author.avatarUrl;
                j.photoUrl = author.photoUrl;
                j.twitterId = "";
                j.showTwitter = "";

                joins.add(j);
            }
        }

        return joins;
    }

    /**
     * True only when the first term has id 4; later terms are not checked.
     */
    public boolean isEpochCast() {
        return terms != null && !terms.isEmpty()
                && terms.get(0).id == 4;
    }
}
