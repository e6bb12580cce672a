/*
 * Recommended-post model that adds a description and top-category data to RawPost and converts
 * into database entities. The overridden getters expose those extras where RawPost returns fixed
 * defaults, and missing names and images become "". convertToPost copies fewer fields than the
 * detail model, leaving out content, tags, audio URL, live info and captions.
 */
package com.lorlevex.news.server.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorlevex.news.db.entities.PostAuthorJoin;
import com.lorlevex.news.db.entities.PostEntity;

import java.util.ArrayList;
import java.util.List;

public class RawPostRecommended extends RawPost {

    @Expose
    @SerializedName("desc")
    public String desc;

    @Expose
    @SerializedName("app_top_id")
    public int appTopId;

    @Expose
    @SerializedName("top_cat_name")
    public String topCatName;

    @Expose
    @SerializedName("top_cat_image")
    public String topCatImage;

    /**
     * Held as a String here, unlike the int primary_cat_id in the notification and detail models,
     * and passed to PostEntity unchanged.
     */
    @Expose
    @SerializedName("primary_cat_id")
    public String primaryCatId;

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
        p.viewType = viewType;
        p.element = element;
        p.desc = desc;
        p.primaryCatId = primaryCatId;
        p.appTopId = appTopId;
        p.enableComment = enableComment ? 1 : 0;
        p.premium = premium;
        p.postCount = getPostCount();

        return p;
    }

    public List<PostAuthorJoin> convertPostAuthors() {
        List<PostAuthorJoin> joins = new ArrayList<>();

        if (authorList != null) {
            for (RawAuthor author: authorList) {

                if (author == null) {
                    continue;
                }

                // The slug is always "", unlike the detail conversion, which uses
                // author.getSlug(); blank twitter fields match it.
                PostAuthorJoin j = new PostAuthorJoin(id, author.id, "");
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

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public int getCatIdForApp() {
        // appTopId, 0 when the key is absent, serves as the app category id.
        return appTopId;
    }

    @Override
    public String getPricatName() {

        return topCatName != null ? topCatName : "";
    }

    @Override
    public String getCatIconUrl() {

        return topCatImage != null ? topCatImage : "";
    }
}
