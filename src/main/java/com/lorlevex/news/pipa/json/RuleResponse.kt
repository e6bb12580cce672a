/*
 * Models the backend's rule payload as objects that Gson fills in. A response carries a schema
 * number, a plan id, a mobile flag and a list of raw rules. Each rule holds lists of resources,
 * users, event-and-trigger entries and actions. Both classes compare and hash by value, so two
 * parsed payloads with the same content are equal.
 */
package com.lorlevex.news.pipa.json

import com.google.gson.annotations.SerializedName

/**
 * JSON response to request for rules from backend.
 */
class RuleResponse {
    @JvmField
    var schema: Int = 0

    @SerializedName("planId")
    @JvmField
    var planId: String? = null

    /**
     * It is declared val, yet Gson sets it by reflection during parsing; a missing key leaves
     * false.
     */
    @SerializedName("mobile")
    val isMobile: Boolean = false

    @SerializedName("rules")
    val rules: List<RawRule> = emptyList()


    /**
     * Only rules appear in the text; schema, planId and isMobile are left out.
     */
    override fun toString(): String {
        return "RuleResponse{" +
                ", rules=" + rules +
                '}'.toString()
    }
    /**
     * Instances are equal only when both are exactly RuleResponse and all four fields match. The
     * rules lists are compared element by element through RawRule.equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RuleResponse

        if (schema != other.schema) return false
        if (planId != other.planId) return false
        if (isMobile != other.isMobile) return false
        if (rules != other.rules) return false

        return true
    }

    /**
     * Uses the same four fields as equals, so equal responses hash alike; a null planId adds 0.
     */
    override fun hashCode(): Int {
        var result = schema
        result = 31 * result + (planId?.hashCode() ?: 0)
        result = 31 * result + isMobile.hashCode()
        result = 31 * result + rules.hashCode()
        return result
    }

    /**
     * Represents a rule in a rule response from server.
     */
    class RawRule {
        /**
         * The JSON key is singular but holds a list.
         */
        @SerializedName("resource")
        val resources: List<RawResource> = emptyList()

        @SerializedName("user")
        val users: List<RawUser> = emptyList()

        /**
         * The JSON key is all lowercase with no separators.
         */
        @SerializedName("eventandtrigger")
        val eventAndTriggers: List<RawEventAndTrigger> = emptyList()

        @SerializedName("action")
        val actions: List<RawAction> = emptyList()


        override fun toString(): String {
            return ("RawRule{"
                    + "resources=" + resources
                    + ", users=" + users
                    + ", eventAndTriggers=" + eventAndTriggers
                    + ", actions=" + actions
                    + '}'.toString())
        }

        /**
         * The four lists are compared in declaration order, and element order matters.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as RawRule

            if (resources != other.resources) return false
            if (users != other.users) return false
            if (eventAndTriggers != other.eventAndTriggers) return false
            if (actions != other.actions) return false

            return true
        }

        override fun hashCode(): Int {
            var result = resources.hashCode()
            result = 31 * result + users.hashCode()
            result = 31 * result + eventAndTriggers.hashCode()
            result = 31 * result + actions.hashCode()
            return result
        }
    }
}
