/*
 * Gson target for the sign-up reply, built in the same shape as the login reply. It carries a
 * status, an optional data block with user, session and token fields, metadata with a new-user
 * flag, and an error. isSuccess decides whether data can be read, and genericError stands in when
 * no reply could be parsed.
 */
package com.lorlevex.news.server.json.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignUpResponse
{
    @SerializedName("status")
    @Expose
    public String status;

    @SerializedName("data")
    public SignupResponseData data;

    @SerializedName("metadata")
    public MetaData metaData;

    @SerializedName("error")
    @Expose
    public String error;

    /**
     * A failure with an empty error string and null data, for which isSuccess returns false.
     */
    public static SignUpResponse genericError()
    {
        SignUpResponse res = new SignUpResponse();
        res.status="failed";
        res.error="";
        return res;
    }

    public boolean isSuccess()
    {
        // True only for the exact string "ok"; null gives false.
        return "ok".equals(status);
    }

    @Override
    public String toString()
    {
        // String concatenation prints a missing data block as "null", and metaData is not
        // included.
        return "status " + status + " " + data;
    }

    public static class SignupResponseData
    {
        @SerializedName("userID")
        public String userId;

        @SerializedName("userEmail")
        public String userEmail;

        @SerializedName("userFirstName")
        public String userFirstName;

        @SerializedName("userLastName")
        public String userLastName;

        /**
         * A boxed Long, so it is null when the reply omits it.
         */
        @SerializedName("newUserId")
        public Long newUserId;

        @SerializedName("sessionid")
        public String sessionId;

        @SerializedName("userRegistrationDateTimestamp")
        public long registerTimeInSeconds;

        @SerializedName("token")
        public String authToken;

        /**
         * A primitive long that stays 0 when the key is absent, and %d in toString prints it as
         * such.
         */
        @SerializedName("expireat")
        public long tokenExpireTimeInSeconds;
        
        @SerializedName("userConfirmed")
        public int emailConfirmed;

        @Override
        public String toString()
        {
            return String.format("userID: %s %s name %s %s, expireAt: %d, token: %s",
                    userId, userEmail, userFirstName, userLastName,
                    tokenExpireTimeInSeconds, authToken);
        }
    }

    /**
     * Holds only the new-user flag; a missing key reads as false.
     */
    public static class MetaData
    {
        @SerializedName("isNewUser")
        public boolean isNewUser;
    }
}
