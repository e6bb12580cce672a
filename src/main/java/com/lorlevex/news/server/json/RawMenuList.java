/*
 * Gson model of a menu: an updated timestamp and a list of typed sections. Each section holds menu
 * items with a name, id, type, avatar, template, URL and path. The classes hold parsed data only
 * and contain no logic.
 */
package com.lorlevex.news.server.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RawMenuList {
    @Expose
    @SerializedName("updated_date")
    public long updatedDate;

    @Expose
    @SerializedName("sections")
    public List<RawMenuSection> sections;

    /**
     * A group of menu items sharing one section type string.
     */
    public static class RawMenuSection {
        @Expose
        @SerializedName("type")
        public String type;

        @Expose
        @SerializedName("items")
        public List<RawMenuItem> items;
    }

    /**
     * One menu entry, each field filled from the JSON key of the same name.
     */
    public static class RawMenuItem {
        @Expose
        @SerializedName("name")
        public String name;

        @Expose
        @SerializedName("id")
        public int id;

        @Expose
        @SerializedName("type")
        public String type;

        @Expose
        @SerializedName("avatar")
        public String avatar;

        @Expose
        @SerializedName("template")
        public String template;

        @Expose
        @SerializedName("url")
        public String url;

        @Expose
        @SerializedName("path")
        public String path;
    }
}
