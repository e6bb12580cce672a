/*
 * Gson target for the login reply. It holds a status string, an optional data block with the user
 * and token details, optional metadata with a new-user flag and geo location, and an error string.
 * Callers test isSuccess before reading data. genericError gives a ready-made failure when no
 * usable reply exists. Every toString tolerates missing nested blocks.
 */
package com.lorlevex.news.server.json.auth;

import com.google.gson.annotations.SerializedName;

public class LoginResponse
{
    @SerializedName("status")
    public String status;

    @SerializedName("data")
    public LoginResponseData data;

    @SerializedName("metadata")
    public LoginReponseMetaData metadata;
    
    @SerializedName("error")
    public String error;

    /**
     * Returns a failure object with an empty error string and null data and metadata, so isSuccess
     * is false and callers must not read data from it.
     */
    public static LoginResponse genericError()
    {
        LoginResponse res = new LoginResponse();
        res.status="failed";
        res.error="";
        return res;
    }
    
    /**
     * Only the exact string "ok" counts as success; a null or differently cased status returns
     * false, and calling equals on the literal avoids a null dereference.
     */
    public boolean isSuccess()
    {
        return "ok".equals(status);
    }
    
    @Override
    public String toString()
    {
        // Missing data or metadata prints as an empty string rather than "null".
        return "status " + status
                + ", data: " + (data != null ? data.toString() : "")
                + ", metadata: " + (metadata != null ? metadata.toString() : "");
    }

    public static class LoginResponseData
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
         * A boxed Long, so an absent key stays null instead of becoming 0.
         */
        @SerializedName("newUserId")
        public Long newUserId;

        @SerializedName("sessionid")
        public String sessionId;

        /**
         * A primitive long, so an absent key leaves 0, which cannot be told apart from a real
         * zero.
         */
        @SerializedName("userRegistrationDateTimestamp")
        public long registerTimeInSeconds;

        @SerializedName("token")
        public String authToken;

        @SerializedName("expireat")
        public long tokenExpireTimeInSeconds;
        
        /**
         * A primitive int, so a reply without this key reads as 0.
         */
        @SerializedName("userConfirmed")
        public int emailConfirmed;

        @Override
        public String toString()
        {
            // Prints only the id, email, names and token; the session id, timestamps and
            // confirmation flag are left out.
            return String.format("userID: %s %s name %s %s, token: %s, metadata: ",
                    userId, userEmail, userFirstName, userLastName, authToken);
        }
    }

    public static class LoginReponseMetaData
    {
        @SerializedName("isNewUser")
        public boolean isNewUser;

        @SerializedName("geo")
        public LoginReponseMetaDataGeo metaDataGeo;

        @Override
        public String toString()
        {
            return String.format("isNewUser: %s, geo: %s", isNewUser,
                    metaDataGeo != null ? metaDataGeo.toString() : "");
        }
    }

    public static class LoginReponseMetaDataGeo
    {
        @SerializedName("country")
        public String country;

        @SerializedName("city")
        public String city;

        @SerializedName("timezone")
        public String timezone;

        /**
         * The key spelling must match the server's JSON exactly; changing the SerializedName value
         * would leave this at 0.0.
         */
        @SerializedName("longtitude")
        public double longtitude;

        @SerializedName("latitude")
        public double latitude;

        @Override
        public String toString()
        {
            return String.format("country: %s, city: %s, timezone: %s, longtitude: %s, lattude: %s",
                    country, city,timezone,longtitude,latitude);
        }
        
    }
}
