/*
 * Generic reply with a string-to-string result map, a status code and an error message.
 */
package com.lorlevex.news.server.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class UserMetAPIResponse {

    @SerializedName("result")
    public Map<String, String> result;

    @Expose
    @SerializedName("code")
    public String code;

    @Expose
    @SerializedName("message")
    public String error;

    public boolean isSuccess() {
        // Success requires the code to be exactly "ok"; a null or differently cased code fails.
        return "ok".equals(code);
    }

    @Override
    public String toString() {
        return "status " + code + " " + result;
    }
}
