/*
 * Post-detail model whose content is a single string; it adds categories and an image caption to
 * RawPost.
 */
package com.lorlevex.news.server.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RawPostDetailsData extends RawPost {

    @Expose
    @SerializedName("categories")
    public List<RawCategory> categories = null;

    @Expose
    @SerializedName("content")
    public String content;

    @Expose
    @SerializedName("featured_image_caption")
    public String featuredImageCaption;

    @Override
    public String getFeaturedImageCaption() {

        // A missing caption becomes "" instead of RawPost's null, so callers get a non-null value.
        if (featuredImageCaption == null) {
            return "";
        } else {
            return featuredImageCaption;
        }
    }

}
