/*
 * Gson model of a hot topic (term id, page flag, app name, icon URL) that converts into a
 * HotTopicEntity.
 */
package com.lorlevex.news.server.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorlevex.news.db.entities.HotTopicEntity;

public class RawHotTopicsResponse {

    @Expose
    @SerializedName("term_id")
    public int termId;

    @Expose
    @SerializedName("is_page")
    public boolean isPage;

    @Expose
    @SerializedName("name_on_app")
    public String title;

    @Expose
    @SerializedName("icon_url")
    public String iconUrl;


    /**
     * The caller supplies position, which is passed as the last constructor argument after the
     * four parsed fields.
     */
    public HotTopicEntity convertToHotTopicEntity(int position) {
        return new HotTopicEntity(
                termId,
                isPage,
                title,
                iconUrl,
                position
        );
    }

}
