/*
 * Gson target for a reply whose "data" key holds a bare string, read here as a secure email token.
 */
package com.lorlevex.news.server.json.epochsubs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SecureEmailTokenResponse
{
    @SerializedName("status")
    @Expose
    public String status;

    @SerializedName("data")
    @Expose
    public String secureToken;
}
