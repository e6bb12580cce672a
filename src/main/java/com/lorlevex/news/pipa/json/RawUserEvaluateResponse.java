/*
 * Gson model of a response made of a status string and a data block holding a value, a token and a
 * session id. Every field carries @Expose, so it is still mapped when Gson is set to include only
 * exposed fields. Both classes compare and hash by all their fields.
 */
package com.lorlevex.news.pipa.json;

import com.google.common.base.Objects;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RawUserEvaluateResponse {
    @Expose
    @SerializedName("status")
    public String status;

    @Expose
    @SerializedName("data")
    public RawData data;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RawUserEvaluateResponse)) return false;

        RawUserEvaluateResponse that = (RawUserEvaluateResponse) o;

        return Objects.equal(status, that.status) &&
                Objects.equal(data, that.data);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(status, data);
    }

    /**
     * Payload of the response; Gson leaves any field that is absent from the JSON as null.
     */
    public static class RawData {
        @Expose
        @SerializedName("value")
        public String value;

        @Expose
        @SerializedName("token")
        public String token;

        @Expose
        @SerializedName("sessionid")
        public String sessionid;

        /**
         * Lists the fields in the order session id, token, value.
         */
        @Override
        public String toString() {
            return "RawData{" +
                    "sessionid='" + sessionid + '\'' +
                    ", token='" + token + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof RawData)) return false;

            RawData rawData = (RawData) o;

            return Objects.equal(sessionid, rawData.sessionid) &&
                    Objects.equal(token, rawData.token) &&
                    Objects.equal(value, rawData.value);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(sessionid, token, value);
        }
    }
}
