/*
 * Gson model for web subscriptions grouped two levels deep. The outer map key is an account (an
 * email in the sample), the inner key names a subscription, and each value is a SubsData holding
 * plan and term details as strings. getPeriod turns the plan's period fields into an ISO 8601
 * duration.
 */
package com.lorlevex.news.server.json.subs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class WebSubscriptionResponse {

    /*
     "status": "ok",
     "data": {
         "user@example.com": {
            "subKey": {
                 "planInvoiceName": "E-Paper Monthly subscription",
                 "planName": "E-Paper-subscription-monthly",
                 "currentTermStart": "2019-06-16T01:14:11Z",
                 "currentTermEnd": "2019-07-16T01:16:25Z",
                 "createdAt": "2019-06-16T01:14:11Z",
                 "subsApi": "recurly",
                 "subsProduct": "epaper",
                 "subsType": "monthly",
                 "subsStatus": "active",
                 "subsKey": "...",
                 "planPeriod": "1",
                 "planPeriodUnit": "month",
                 "subsId": "...",
                 "planId": "monthly-subscription"
                 }
             }
     },
     "res_time": 0.199}
    */

    @SerializedName("status")
    @Expose
    public String status;

    /**
     * Lookup runs data.get(account).get(subscription key), and either get returns null for an
     * absent key, so check both levels before reading.
     */
    @SerializedName("data")
    @Expose
    public Map<String, Map<String, SubsData>> data;

    public static class SubsData {

        /**
         * The term and creation times are ISO 8601 UTC strings such as "2019-06-16T01:14:11Z" and
         * are not parsed here.
         */
        @SerializedName("createdAt")
        @Expose
        public String createdAt;

        @SerializedName("currentTermStart")
        @Expose
        public String currentTermStart;

        @SerializedName("currentTermEnd")
        @Expose
        public String currentTermEnd;

        @SerializedName("planId")
        @Expose
        public String planId;

        @SerializedName("planName")
        @Expose
        public String planName;

        @SerializedName("planInvoiceName")
        @Expose
        public String planInvoiceName;

        @SerializedName("planPeriod")
        @Expose
        public String planPeriod;

        @SerializedName("planPeriodUnit")
        @Expose
        public String planPeriodUnit;

        @SerializedName("subsStatus")
        @Expose
        public String subsStatus;

        @SerializedName("subsType")
        @Expose
        public String subsType;

        /**
         * Builds "P" + planPeriod + a unit letter, so "1" with "month" gives "P1M". Unlike the Met
         * version, the unit is not lowercased, so "Month" matches no case and yields "P1". A null
         * planPeriodUnit throws NullPointerException, as a switch on a null String does.
         */
        public String getPeriod() {
            String unitStr = "";
            unitStr += "P";
            unitStr += planPeriod;
            switch (planPeriodUnit) {
                case "month":
                    unitStr += "M";
                    break;
                case "day":
                    unitStr += "D";
                    break;
                case "week":
                    unitStr += "W";
                    break;
                case "year":
                    unitStr += "Y";
                    break;
            }
            return unitStr;
        }

    }
}
