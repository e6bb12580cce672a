/*
 * Minimal Gson model carrying a status string and an error string from a server reply.
 */
package com.lorlevex.news.server.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GenericResponse  {

    @Expose
    @SerializedName("status")
    public String status;

    @Expose
    @SerializedName("error")
    public String error;
}
