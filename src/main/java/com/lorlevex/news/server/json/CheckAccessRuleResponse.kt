/*
 * Gson model of an access-check reply. A missing data or result stays null rather than becoming
 * false.
 */
package com.lorlevex.news.server.json

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CheckAccessRuleResponse(@SerializedName("data") @Expose val data: Data? = null) {
    data class Data(@SerializedName("result") @Expose val result: Boolean? = null)
}
