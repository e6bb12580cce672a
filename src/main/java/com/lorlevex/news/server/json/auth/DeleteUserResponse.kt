/*
 * Gson-mapped reply that carries a status string and an error string, each starting as an empty
 * string.
 */
package com.lorlevex.news.server.json.auth

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DeleteUserResponse {
    @SerializedName("status")
    @Expose
    val status: String? = ""

    @SerializedName("error")
    @Expose
    val error: String? = ""
}
