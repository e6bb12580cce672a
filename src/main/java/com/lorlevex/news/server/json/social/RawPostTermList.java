/*
 * A post record from a term-list feed. It extends RawPost with a description, recommendation flag,
 * category fields and publisher fields. convertToPost copies the inherited and added fields into a
 * PostEntity for storage. convertPostAuthors turns the inherited author list into PostAuthorJoin
 * rows for a given site. The overridden getters give category and publisher values to code that
 * works with RawPost.
 */
package com.lorlevex.news.server.json.social;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorlevex.news.db.entities.PostAuthorJoin;
import com.lorlevex.news.db.entities.PostEntity;
import com.lorlevex.news.server.json.RawAuthor;
import com.lorlevex.news.server.json.RawPost;

import java.util.ArrayList;
import java.util.List;

public class RawPostTermList extends RawPost
{
    @SerializedName("description")
    @Expose
    public String desc;

    @Expose
    @SerializedName("recommend_to_app")
    public boolean recommend;

    @SerializedName("primary_cat_id")
    @Expose
    public String primaryCatId;

    @SerializedName("app_top_id")
    @Expose
    public int appTopId;

    @SerializedName("top_cat_name")
    @Expose
    public String topCatName;

    @SerializedName("top_cat_image")
    @Expose
    public String topCatImage;

    @SerializedName("publisher")
    @Expose
    public String publisher;

    @SerializedName("publisher_icon_url")
    @Expose
    public String publisherIconUrl;

    /**
     * Returns the raw "recommend_to_app" flag, which is false when the key is missing.
     */
    public boolean isRecommended()
    {
        
        return recommend;
    }
    
    /**
     * Builds a new entity from scratch; any PostEntity field not assigned here keeps its default,
     * so a new field on either side has to be added to this copy.
     */
    public PostEntity convertToPost()
    {
        PostEntity post = new PostEntity();
        post.id = this.id;
        post.link = this.link;
        post.title = this.title;
        post.publishDate = this.publishDate;
        post.updatedDate = this.updatedDate;
        post.thumbnail = this.thumbnail;
        post.thumbnailSmall = this.thumbnailSmall;
        post.featuredVideoUrl = this.featuredVideoUrl;
        post.featuredVideoDuration = this.featuredVideoDuration;
        post.teaserVideoUrl = this.teaserVideoUrl;

        post.viewType = this.viewType;
        post.element = this.element;

        post.desc = this.desc;
        post.recommend = this.recommend;
        post.primaryCatId = this.primaryCatId;
        post.appTopId = this.appTopId;

        // Takes the counts from RawPost.getPostCount rather than from a field of this class.
        post.postCount = this.getPostCount();
        post.publisher = this.publisher;
        post.publisherIconUrl = this.publisherIconUrl;
        // The entity stores the flag as an int, so true becomes 1 and false becomes 0.
        post.enableComment = enableComment ? 1 : 0;
        post.premium = premium;
        return post;
    }

    /**
     * Returns an empty list when authorList is null, and never returns null.
     */
    public List<PostAuthorJoin> convertPostAuthors(String site)
    {
        List<PostAuthorJoin> result = new ArrayList<>();
        if (authorList != null)
        {
            for (RawAuthor rawAuthor : authorList)
            {
                // Null entries in the author list are skipped, so the result can be shorter than
                // the list.
                if (rawAuthor == null)
                {
                    continue;
                }

                // Each row links this post's id to the author's id under the given site.
                PostAuthorJoin postAuthorJoin = new PostAuthorJoin(this.id, rawAuthor.id, site);

                postAuthorJoin.name = rawAuthor.name;
                postAuthorJoin.organization = rawAuthor.organization;
                postAuthorJoin.firstName = rawAuthor.firstName;
                postAuthorJoin.lastName = rawAuthor.lastName;
                postAuthorJoin.avatarUrl = rawAuthor.avatarUrl;
                postAuthorJoin.photoUrl = rawAuthor.photoUrl;
                // The Twitter fields are set to empty strings, never null, whatever the author
                // data holds.
                postAuthorJoin.twitterId = "";
                postAuthorJoin.showTwitter = "";
                // The slug is filled with the site argument, so every row from one call shares the
                // same slug.
                postAuthorJoin.slug = site;

                result.add(postAuthorJoin);
            }
        }
        return result;
    }

    @Override
    public String getCatIconUrl()
    {
        // Gives an empty string when the category image is missing.
        return topCatImage == null ? "" : topCatImage;
    }

    @Override
    public int getCatIdForApp()
    {
        // Passes back appTopId, which is 0 when the key was absent.
        return appTopId;
    }

    @Override
    public String getDesc()
    {
        return desc;
    }

    @Override
    public String getPricatName()
    {
        // Gives an empty string when the top category name is missing.
        return topCatName == null ? "" : topCatName;
    }

    @Override
    public String getPublisher()
    {
        // Unlike the category getters, this can return null.
        return publisher;
    }

    @Override
    public String getPublisherIconUrl()
    {
        return publisherIconUrl;
    }
}
