/*
 * Gson model of a category with id, link, slug, name, image URL and parent ids.
 */
package com.lorlevex.news.server.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import java.util.List;

public class RawCategory {

    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("link")
    public String link;

    @Expose
    @SerializedName("slug")
    public String slug;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("img_url")
    public String imgUrl;

    /**
     * Stays null when the key is missing.
     */
    @Expose
    @SerializedName("parent")
    public List<Integer> parent = null;

    /**
     * Only id and slug decide equality, so categories with the same id and slug but different
     * names or links match. hashCode uses the same two fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RawCategory that = (RawCategory) o;
        return id == that.id &&
                Objects.equals(slug, that.slug);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, slug);
    }
}
