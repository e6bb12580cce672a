package com.lorlevex.news.features.account;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Account values shared by the account screens.
 */
public class AccountInfo {
    /**
     * Email verification state as stored on the account: 0 not checked yet, 1 verified, 2 not
     * verified.
     */
    @IntDef({0, 1, 2})
    @Retention(RetentionPolicy.SOURCE)
    public @interface VerifyStatus {
    }
}
