package com.lorlevex.news.server.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A list of posts in the server's RawPost form.
 */
public class RawTermPostsResponse {

    @Expose
    @SerializedName("posts")
    public List<RawPost> posts;
}
