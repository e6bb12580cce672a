/*
 * Gson model for a web payment history: a status and a list of entries, each giving type, amount,
 * date and source as text.
 */
package com.lorlevex.news.server.json.subs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WebSubscriptionHistoryResponse {

    /*
    {
"status": "ok",
        "data": [
        {
            "Type": "OrderWithdraw",
                "Amount": "USD 59.00",
                "Date": "2019-07-16 11:14:47",
                "Source": "..."
        },
        {
            "Type": "OrderWithdraw",
                "Amount": "USD 59.00",
                "Date": "2019-07-16 11:16:12",
                "Source": "..."
        }
    ]
    }
    */

    @SerializedName("status")
    @Expose
    public String status;

    @SerializedName("data")
    @Expose
    public List<History> data;

    /**
     * The JSON keys are capitalized ("Type", "Amount" and so on), so the annotations map them onto
     * lowercase fields. Amount keeps currency and figure together, as in "USD 59.00", and Date is
     * a plain timestamp string; neither is parsed here.
     */
    public static class History {
        @SerializedName("Type")
        @Expose
        public String type;

        @SerializedName("Amount")
        @Expose
        public String amount;

        @SerializedName("Date")
        @Expose
        public String date;

        @SerializedName("Source")
        @Expose
        public String source;
    }
}
