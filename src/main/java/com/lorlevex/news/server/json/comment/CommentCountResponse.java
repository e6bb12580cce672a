/*
 * Gson target for a reply that holds a single comment count, which reads as 0 when the key is
 * absent.
 */
package com.lorlevex.news.server.json.comment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommentCountResponse
{

    @SerializedName("count")
    @Expose
    public int count; //comment count number

}
