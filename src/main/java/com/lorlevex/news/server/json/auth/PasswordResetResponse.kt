/*
 * Gson-mapped reply that holds a non-null status string and an optional error message.
 */
package com.lorlevex.news.server.json.auth

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PasswordResetResponse(
    @SerializedName("status")
    @Expose
    val status: String,
    @SerializedName("error")
    @Expose
    val error: String?
) {
    /**
     * The literal status values "ok" and "failed", for comparing against status.
     */
    companion object {
        const val STATUS_OK = "ok"
        const val STATUS_FAILED = "failed"
    }
}
