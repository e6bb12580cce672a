/*
 * Declares subscription accessors for product name, order id and purchase token, a SubStatus check
 * against a supplied millisecond time, and a local-purchase flag with its setter.
 */
package com.lorlevex.news.pipa.api;

public interface ISubscription {
    String getSubsProductName();

    String getOrderId();

    String getPurchaseToken();

    SubStatus isActive(long serviceTimeInMills);

    boolean isAppleOrWebSubs();

    boolean isLocalPurchase();

    void setLocalPurchase(String purchaseToken);
}
