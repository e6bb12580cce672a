package com.lorlevex.news.server.json.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Holds the reply to an email confirmation check.
 */
public class CheckEmailConfirmedResponse
{  //this is used for check user's email confirmation status
    @SerializedName("status")
    @Expose
    public String status;
    
    /**
     * An int flag, not a boolean; it stays 0 when the "confirmed" key is absent.
     */
    @SerializedName("confirmed")
    @Expose
    public int confirmed;
}
