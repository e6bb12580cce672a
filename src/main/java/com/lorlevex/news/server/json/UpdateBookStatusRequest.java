/*
 * Request body that reports a user's current chapter and time in a book, with email and token sent
 * alongside.
 */
package com.lorlevex.news.server.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateBookStatusRequest {

    @Expose
    @SerializedName("email")
    public String email;

    @Expose
    @SerializedName("user_token")
    public String userToken;

    /**
     * Boxed so a value can be left null; whether Gson then omits the key depends on its
     * configuration.
     */
    @Expose
    @SerializedName("curr_chapter")
    public Integer currChapter;

    @Expose
    @SerializedName("curr_time")
    public Integer currTime;

    public UpdateBookStatusRequest(final String email, final String userToken, final Integer currChapter, final Integer currTime) {
        this.email = email;
        this.userToken = userToken;
        this.currChapter = currChapter;
        this.currTime = currTime;
    }
}
