/*
 * Gson-mapped reply with status, signup_device and error strings, each left null when its key is
 * absent.
 */
package com.lorlevex.news.server.json.auth

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GetSignUpDeviceInfoResponse {
    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("signup_device")
    @Expose
    var signupDevice: String? = null

    @SerializedName("error")
    @Expose
    var error: String? = null
}
