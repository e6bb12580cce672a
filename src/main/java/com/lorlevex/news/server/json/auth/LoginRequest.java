/*
 * Request body for a login call, serialised by Gson with the JSON keys given in the annotations.
 * It can be built in two ways. The public constructor fixes sandbox to "false" and leaves
 * sessionId unset. The Builder sets any subset of the seven fields and leaves the rest null.
 * toString is meant for logs and hides the password.
 */
package com.lorlevex.news.server.json.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginRequest {
    @SerializedName("type")
    @Expose
    public String type;

    @SerializedName("sandbox")
    @Expose
    public String pianoSandbox;

    @SerializedName("social")
    @Expose
    public String social;

    @SerializedName("email")
    @Expose
    public String email;

    @SerializedName("password")
    @Expose
    public String password;

    @SerializedName("rememberme")
    @Expose
    public String rememberMe;

    @SerializedName("sessionid")
    @Expose
    public String sessionId;

    /**
     * Used only by Builder.build, so outside callers must go through the public constructor or the
     * Builder.
     */
    private LoginRequest()
    {}

    /**
     * Always sets pianoSandbox to "false" and leaves sessionId null, so a request that needs a
     * session id has to come from the Builder instead.
     */
    public LoginRequest(String type, String social, String email, String password, String rememberMe)
    {
        this.type = type;
        this.pianoSandbox = "false";
        this.social = social;
        this.email = email;
        this.password = password;
        this.rememberMe = rememberMe;
    }


    @Override
    public String toString()
    {
        // The password is printed as "****" when set and as null otherwise; sessionId is never
        // printed.
        return String.format("{ type = %s sandbox = %s social = %s " +
                "email = %s password = %s rememberme = %s }",
                type, pianoSandbox,
                social, email,
                password == null ? null : "****", rememberMe);
    }

    /**
     * Unlike the constructor, the Builder gives no default for pianoSandbox, so it stays null
     * unless withSandbox is called.
     */
    public static class Builder
    {
        private String type;
        private String pianoSandbox;
        private String social;
        private String email;
        private String password;
        private String rememberMe;
        private String sessionId;
        
        public Builder withType(String type)
        {
            this.type = type;
            return this;
        }
        
        public Builder withSandbox(String pianoSandbox)
        {
            this.pianoSandbox = pianoSandbox;
            return this;
        }
        
        public Builder withSocial(String social)
        {
            this.social = social;
            return this;
        }
        
        public Builder withEmail(String email)
        {
            this.email = email;
            return this;
        }
        
        public Builder withPassword(String password)
        {
            this.password = password;
            return this;
        }
        
        public Builder withRememberMe(String rememberMe)
        {
            this.rememberMe = rememberMe;
            return this;
        }
        
        public Builder withSessionId(String sessionId)
        {
            this.sessionId = sessionId;
            return this;
        }
        
        /**
         * Copies every builder field, including sessionId, onto a fresh instance; a builder can be
         * reused because build reads its fields without clearing them.
         */
        public LoginRequest build()
        {
            LoginRequest req = new LoginRequest();
            req.type = type;
            req.pianoSandbox = pianoSandbox;
            req.social = social;
            req.email = email;
            req.password = password;
            req.rememberMe = rememberMe;
            req.sessionId = sessionId;
            return req;
        }
    }
}
