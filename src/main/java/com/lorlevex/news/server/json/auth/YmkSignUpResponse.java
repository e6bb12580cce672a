/*
 * Gson target for a second kind of sign-up reply. It has a status, an error and a data block with
 * user, session and token fields. Unlike SignUpResponse it has no metadata, newUserId or
 * confirmation flag. isSuccess and genericError play the same roles as in the other auth replies.
 */
package com.lorlevex.news.server.json.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class YmkSignUpResponse
{
    @SerializedName("status")
    @Expose
    public String status;

    @SerializedName("data")
    public YmkSignupResponseData data;

    @Expose
    @SerializedName("error")
    public String error;

    /**
     * A failure object with an empty error and null data; isSuccess is false for it.
     */
    public static YmkSignUpResponse genericError()
    {
        YmkSignUpResponse res = new YmkSignUpResponse();
        res.status="failed";
        res.error="";
        return res;
    }
    
    public boolean isSuccess()
    {
        // Exact match on "ok"; a null status gives false.
        return "ok".equals(status);
    }

    @Override
    public String toString()
    {
        // A null data block prints as "null".
        return "status " + status + " " + data;
    }

    public static class YmkSignupResponseData
    {
        @SerializedName("userID")
        public String userId;

        @SerializedName("userEmail")
        public String userEmail;

        @SerializedName("userFirstName")
        public String userFirstName;

        @SerializedName("userLastName")
        public String userLastName;

        @SerializedName("sessionid")
        public String sessionId;

        @SerializedName("userRegistrationDateTimestamp")
        public long userRegistrationDateTimestamp;

        @SerializedName("token")
        public String authToken;

        /**
         * A primitive long, so it is 0 when the reply omits "expireat".
         */
        @SerializedName("expireat")
        public long expireAt;

        @Override
        public String toString()
        {
            // The %d conversion takes the long expireAt; the session id and registration timestamp
            // are not printed.
            return String.format("userID: %s %s name %s %s, expireAt: %d, token: %s",
                    userId, userEmail, userFirstName, userLastName, expireAt, authToken);
        }
    }
}
