/*
 * One entry of a multi-post comment-count reply, matching a post by id or url to its count.
 */
package com.lorlevex.news.server.json.comment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommentCountsResponseElement
{
    /**
     * A boxed Long, so an entry without an id gives null rather than 0.
     */
    @SerializedName("id")
    @Expose
    public Long id;

    @SerializedName("url")
    @Expose
    public String url;

    @SerializedName("count")
    @Expose
    public int count; //count of comments
}
