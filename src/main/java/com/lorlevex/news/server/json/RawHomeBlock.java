/*
 * Home section reference whose two ids format into a query string.
 */
package com.lorlevex.news.server.json;

import com.google.gson.annotations.SerializedName;

public class RawHomeBlock {

    @SerializedName("section_id")
    public long sectionId;

    @SerializedName("filter_id")
    public Long filterId;

    @SerializedName("section_name")
    public String sectionName;

    /**
     * For example, section 12 with filter null gives [[12,null]].
     */
    public String buildQuery() {
        return "[[" + sectionId + "," + filterId + "]]";
    }
}
