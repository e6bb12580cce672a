/*
 * Base Gson model for a post as the server sends it, with getters that satisfy the app's PostModel
 * interface. Fields named by @SerializedName map to JSON keys. viewType, featured, categoryName,
 * element, rawPostCount, isBookmarked and videoPosition carry no JSON annotations. Several getters
 * here return fixed defaults (category id 0, empty description, null caption), and subclasses
 * override them with response-specific data. Getters fill gaps instead of failing: a missing
 * publish date becomes the current time, and a missing or null-containing author list yields
 * empty, null or zero values.
 */
package com.lorlevex.news.server.json;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorlevex.news.common.PostModel;
import com.lorlevex.news.db.entities.PostCount;
import com.lorlevex.news.depreciation.HtmlUtil;
import com.lorlevex.news.server.json.social.RawPostCount;
import com.lorlevex.news.utils.VideoUrlUtil;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.jsoup.nodes.Element;

public class RawPost implements PostModel {

    @Expose
    @SerializedName("id")
    public long id;

    @Expose
    @SerializedName("link")
    public String link;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("publish_date")
    public long publishDate;

    @Expose
    @SerializedName("updated_date")
    public long updatedDate;

    @Expose
    @SerializedName("author")
    public List<RawAuthor> authorList = null;

    @Expose
    @SerializedName("thumbnail")
    public String thumbnail;

    @Expose
    @SerializedName("thumbnail_small")
    public String thumbnailSmall;

    @Expose
    @SerializedName("featured_video_url")
    public String featuredVideoUrl;

    @Expose
    @SerializedName("teaser_video_url")
    public String teaserVideoUrl;

    @Expose
    @SerializedName("featured_video_duration")
    public String featuredVideoDuration;

    /**
     * Written through setViewType and copied into PostEntity by the subclass converters.
     */
    public int viewType;

    public boolean featured = false;

    public String categoryName;

    /** A parsed HTML node set by the app, never part of the JSON (Gson skips it). */
    public Element element;

    /**
     * Initialised so getPostCount has something to convert even when no counts are set.
     */
    public RawPostCount rawPostCount = new RawPostCount();

    public Boolean isBookmarked;

    /**
     * Null means no saved position; getVideoPosition then returns a sentinel.
     */
    public Long videoPosition;

    @Expose
    @SerializedName("enable_comment")
    public boolean enableComment;

    @Expose
    @SerializedName("live_chat_url")
    public String liveChatUrl;

    @Expose
    @SerializedName("live_info")
    public RawLiveInfo liveInfo;

    @Expose
    @SerializedName("featured_audio_url")
    public String featuredAudioUrl;

    @Expose
    @SerializedName("article_type")
    public String articleType;

    @Expose
    @SerializedName("countries")
    public List<String> countries;

    @Expose
    @SerializedName("premium")
    public boolean premium;

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getUrl() {
        return link;
    }

    @Override
    public String getTitle() {
        // Passes the raw title through HtmlUtil.fromHtml on every call and returns its text; the
        // stored field is left unchanged.
        return HtmlUtil.fromHtml(title).toString();
    }

    @Override
    public long getDate() {
        // Gson leaves a primitive long at 0 when publish_date is absent, so the current time
        // stands in, and the result then differs from call to call.
        if(publishDate == 0){
            return new Date().getTime();
        }
        return publishDate;
    }

    @Override
    public int getCatIdForApp() {
        return 0;
    }

    @Override
    public String getDesc() {
        return "";
    }

    @Override
    public String getAuthor() {

        // Joins every author's display name with "; ", so authors A and B give "A; B". A null
        // entry anywhere makes the whole result "", even after earlier names were appended.
        if (authorList != null && !authorList.isEmpty()) {

            StringBuilder stringBuilder = new StringBuilder();

            int index = 0;
            for (RawAuthor rawAuthor : authorList) {

                if (rawAuthor == null) {
                    return "";
                }

                if (index == 0){
                    stringBuilder.append(rawAuthor.getDisplayName());
                } else {
                    stringBuilder.append("; ");
                    stringBuilder.append(rawAuthor.getDisplayName());
                }
                index++;

            }

            return stringBuilder.toString();
        }

        return "";
    }

    @Override
    public String getAuthorWithLinks() {

        // Identical to getAuthor; no links are added.
        return getAuthor();
    }

    @Override
    public String getAuthorPhoto() {
        // The photo comes from the first author only. An absent list, an empty list or a null
        // first entry gives null; getAuthorId follows the same rule with 0.
        if (authorList != null && !authorList.isEmpty()) {
            if (authorList.get(0) == null) {
                return null;
            }
            return authorList.get(0).avatarUrl;

        } else {

            return null;
        }
    }

    @Override
    public long getAuthorId() {

        if (authorList != null && !authorList.isEmpty()) {

            if (authorList.get(0) == null) {
                return 0;
            }
            return authorList.get(0).id;

        } else {

            return 0;
        }
    }

    @Override
    public String getThumbnailImage() {
        return thumbnail;
    }

    @Override
    public String getFeaturedImage() {
        // Featured image and thumbnail both read the thumbnail field.
        return thumbnail;
    }

    @Override
    public String getFeaturedImageCaption() {
        return null;
    }

    @Override
    public boolean hasVideo() {
        // A teaser URL alone counts as video. The featured URL counts unless it is the literal
        // string "false".
        if (teaserVideoUrl != null && !teaserVideoUrl.isEmpty()) {
            return true;
        }
        return featuredVideoUrl != null && !featuredVideoUrl.isEmpty() && !"false".equals(featuredVideoUrl);
    }

    @Override
    public String getVideoUrl() {
        // Uses the same "false" check as hasVideo but ignores teaserVideoUrl, so a post with only
        // a teaser gives hasVideo true and null here.
        if (!TextUtils.isEmpty(featuredVideoUrl) && !featuredVideoUrl.equals("false")) {
            return featuredVideoUrl;
        } else {
            return null;
        }
    }

    @Override
    public String getTrailerVideoUrl() {
        return teaserVideoUrl;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public PostCount getPostCount() {
        // Builds a new PostCount from rawPostCount on each call.
        return rawPostCount.convertToPostCount();
    }

    @Override
    public Element getHtmlElement() {
        return element;
    }

    @Override
    public String getLabel() {
        return "";
    }

    @Override
    public String getPricatName() {
        return null;
    }

    @Override
    public String getCatIconUrl() {
        return null;
    }

    @Override
    public String getVideoId() {
        // The id is taken from featuredVideoUrl only, never from the teaser URL.
        return VideoUrlUtil.extractYoutubeId(featuredVideoUrl);
    }

    @Override
    public long getVideoPosition() {
        // -9223372036854775807 is Long.MIN_VALUE + 1, returned as the value for no saved position.
        return videoPosition == null ? -9223372036854775807L : videoPosition;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RawPost rawPost = (RawPost) o;
        // The getClass check means a subclass instance never equals a plain RawPost. App-side
        // state such as element, isBookmarked and videoPosition is compared, so the same post
        // stops being equal once those change. teaserVideoUrl, liveInfo, liveChatUrl, articleType,
        // countries, premium and subclass fields are not compared.
        return new EqualsBuilder()
                .append(id, rawPost.id)
                .append(publishDate, rawPost.publishDate)
                .append(updatedDate, rawPost.updatedDate)
                .append(viewType, rawPost.viewType)
                .append(featured, rawPost.featured)
                .append(link, rawPost.link)
                .append(title, rawPost.title)
                .append(authorList, rawPost.authorList)
                .append(thumbnail, rawPost.thumbnail)
                .append(thumbnailSmall, rawPost.thumbnailSmall)
                .append(featuredVideoUrl, rawPost.featuredVideoUrl)
                .append(featuredVideoDuration, rawPost.featuredVideoDuration)
                .append(categoryName, rawPost.categoryName)
                .append(element, rawPost.element)
                .append(rawPostCount, rawPost.rawPostCount)
                .append(isBookmarked, rawPost.isBookmarked)
                .append(videoPosition, rawPost.videoPosition)
                .append(enableComment, rawPost.enableComment)
                .append(featuredAudioUrl, rawPost.featuredAudioUrl)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal posts share a hash; add to both
        // lists together. 17 and 37 are the odd seed and multiplier that HashCodeBuilder requires.
        return new HashCodeBuilder(17, 37)
                .append(id)
                .append(link)
                .append(title)
                .append(publishDate)
                .append(updatedDate)
                .append(authorList)
                .append(thumbnail)
                .append(thumbnailSmall)
                .append(featuredVideoUrl)
                .append(featuredVideoDuration)
                .append(viewType)
                .append(featured)
                .append(categoryName)
                .append(element)
                .append(rawPostCount)
                .append(isBookmarked)
                .append(videoPosition)
                .append(enableComment)
                .append(featuredAudioUrl)
                .toHashCode();
    }

    @Override
    public boolean enableComment() {
        return enableComment;
    }
}
