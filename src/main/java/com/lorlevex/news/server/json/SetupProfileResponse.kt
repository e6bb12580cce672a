/*
 * Holds the server's reply to profile setup, saying whether mailing-list enrolment and paywall
 * access each succeeded, with flags defaulting to false.
 */
package com.lorlevex.news.server.json

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SetupProfileResponse(
    @Expose @SerializedName("data") val data: Data = Data()
) {

    class Data(
        @Expose @SerializedName("successAddToMailingList") val successAddToMailingList: Boolean = false,
        @Expose @SerializedName("successGrantPaywallAccess") val successGrantPaywallAccess: Boolean = false
    )
}
