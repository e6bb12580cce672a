/*
 * Declares read-only account accessors: login and email-verified flags, email, token and username.
 */
package com.lorlevex.news.pipa.api;

public interface IAccount {

    boolean isLogin();

    String getEmail();

    boolean isEmailVerified();

    String getAuthToken();

    String getUsername();
}
