/*
 * Static checks that fix how this build behaves: the edition tests compare a single constant, and
 * the feature flags return literals.
 */
package com.lorlevex.news;

/**
 * The edition this build serves and the features it offers.
 */
public final class METContext {

    /**
     * With "fr" here, isFrET returns true and isJpET and isKrET return false; changing this one
     * value switches all three.
     */
    private static final String EDITION = "fr";

    public static boolean isFrET() {
        return "fr".equals(EDITION);
    }

    public static boolean isJpET() {
        return "jp".equals(EDITION);
    }

    public static boolean isKrET() {
        return "kr".equals(EDITION);
    }

    /**
     * Five flags return true; isEnabledRejectCCPLink and isDisabledNewsletter return false.
     */
    public static boolean enableLoginAndRegister() {
        return true;
    }

    public static boolean isEnabledSubscription() {
        return true;
    }

    public static boolean isEnabledDonation() {
        return true;
    }

    public static boolean isEnabledOnboarding() {
        return true;
    }

    public static boolean isEnabledComment() {
        return true;
    }

    public static boolean isEnabledRejectCCPLink() {
        return false;
    }

    public static boolean isDisabledNewsletter() {
        return false;
    }
}
