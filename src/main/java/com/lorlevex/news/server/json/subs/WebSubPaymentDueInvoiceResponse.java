/*
 * Gson model for the payment-due invoice reply: status, an error message and invoice data whose
 * amount and dates are kept as unparsed strings.
 */
package com.lorlevex.news.server.json.subs;

import com.google.gson.annotations.SerializedName;

public final class WebSubPaymentDueInvoiceResponse {
    @SerializedName("status")
    public String status;

    @SerializedName("error")
    public String error;

    @SerializedName("data")
    public Data data;

    /**
     * A null or differently cased status gives false; error is not consulted.
     */
    public boolean isOK() {
        return (status != null) && ("ok".equals(status));
    }

    public static final class Data {
        @SerializedName("invoice_id")
        public String invoiceId;

        @SerializedName("amount_due")
        public String amountDue;

        @SerializedName("date")
        public String date;

        @SerializedName("may_cancel_at")
        public String mayCancelAt;

        @SerializedName("subscription_id")
        public String subscriptionId;

        @SerializedName("next_retry_at")
        public String nextRetryAt;
    }
}
