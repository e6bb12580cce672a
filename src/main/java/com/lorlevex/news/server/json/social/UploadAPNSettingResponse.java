/*
 * Gson target for a reply that carries only a status string.
 */
package com.lorlevex.news.server.json.social;

import com.google.gson.annotations.SerializedName;

public class UploadAPNSettingResponse
{
    @SerializedName("status")
    public String status;
}
