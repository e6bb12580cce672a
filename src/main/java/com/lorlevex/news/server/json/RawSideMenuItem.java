/*
 * Side-menu entry read from JSON or built in code from just an id and a name, exposed through
 * SideMenuItem.
 */
package com.lorlevex.news.server.json;

import com.google.gson.annotations.SerializedName;
import com.lorlevex.news.common.SideMenuItem;
import com.lorlevex.news.depreciation.HtmlUtil;

public class RawSideMenuItem implements SideMenuItem{
    @SerializedName("term_id")
    public int termId;
    @SerializedName("name")
    public String name;
    @SerializedName("image")
    public String image;
    @SerializedName("url")
    public String url;

    /**
     * image and url stay null when the entry is built through this constructor.
     */
    public RawSideMenuItem(int termId, String name) {
        this.termId = termId;
        this.name = name;
    }


    @Override
    public String getName() {
        // The name passes through HtmlUtil.fromHtml on every call; the stored field is left as
        // given.
        return HtmlUtil.fromHtml(name).toString();
    }

    @Override
    public int getId() {
        return this.termId;
    }

    @Override
    public String getImage() {
        return image;
    }
}
