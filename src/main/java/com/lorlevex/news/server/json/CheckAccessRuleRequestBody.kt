/*
 * Gson request body that sends an operator string and a list of rule ids as "operator" and
 * "ruleIds". The defaults give a blank operator and an empty list.
 */
package com.lorlevex.news.server.json

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

    data class CheckAccessRuleRequestBody(
                                      @SerializedName("operator")
                                      @Expose
                                      val requestOperator : String = "",
                                      @SerializedName("ruleIds")
                                      @Expose
                                      val ruleIds : List<String> = emptyList())
