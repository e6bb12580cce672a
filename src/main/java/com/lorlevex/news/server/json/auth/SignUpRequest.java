/*
 * Request body for account sign-up, serialised by Gson under the annotated keys. The single
 * constructor sets every field and always sends sandbox as "false". toString gives a log line with
 * the password masked.
 */
package com.lorlevex.news.server.json.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignUpRequest
{
    @SerializedName("type")
    @Expose
    public String type;
    @SerializedName("sandbox")
    @Expose
    public String sandbox;
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("username")
    @Expose
    public String userName;
    @SerializedName("firstname")
    @Expose
    public String firstName;
    @SerializedName("lastname")
    @Expose
    public String lastName;
    @SerializedName("password")
    @Expose
    public String password;
    @SerializedName("confirmurl")
    @Expose
    public String confirmUrl;
    @SerializedName("rememberme")
    @Expose
    public String rememberMe;

    /**
     * Every field except sandbox comes straight from the arguments, in this parameter order.
     * Swapping two String arguments compiles without complaint but sends the wrong values under
     * the wrong keys.
     */
    public SignUpRequest(String type, String email, String userName, String firstName,
            String lastName, String password, String confirmUrl, String rememberMe)
    {
        this.type = type;
        this.sandbox  = "false";
        this.email = email;
        this.userName = userName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.password = password;
        this.confirmUrl = confirmUrl;
        this.rememberMe = rememberMe;
    }

    @Override
    public String toString()
    {
        // The password appears as "****" when present and null when absent; the other fields print
        // as given.
        return String.format("{ type = %s sandbox = %s email = %s password = %s " +
                "firstname = %s username = %s lastname = %s confirmurl = %s rememberme = %s }"
                ,type,sandbox,email, password == null ? null : "****",
                firstName, userName, lastName,confirmUrl,rememberMe);

    }
}
