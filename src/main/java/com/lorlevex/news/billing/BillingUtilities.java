/*
 * Static helpers that find a Google Play purchase or a server-side PlaySubscription record by SKU,
 * and sort a record into a state using its boolean flags. The lookups return the first match or
 * null. The server and device predicates are built on those lookups, so they share the same
 * matching rule. getPeriod reads the recurring billing period from a product's first subscription
 * offer.
 */
package com.lorlevex.news.billing;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.lorlevex.news.db.entities.PlaySubscription;

import java.util.List;

public class BillingUtilities {

    /**
     * Returns the first record whose sku equals the given one. A null list gives null, but a null
     * sku throws, because equals is called on it.
     */
    public static PlaySubscription getSubscriptionForSku(List<PlaySubscription> subscriptions, String sku) {
        if (subscriptions != null) {
            for (PlaySubscription playSubscription : subscriptions) {
                if (sku.equals(playSubscription.sku)) {
                    return playSubscription;
                }
            }
        }

        return null;
    }

    public static Purchase getPurchaseForSku(List<Purchase> purchases, String sku) {
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                List<String> products = purchase.getProducts();
                // Matches when the SKU is anywhere in the purchase's product list, so a purchase
                // that holds several products is found by any one of them.
                if (products.contains(sku)) {
                    return purchase;
                }
            }
        }

        return null;
    }

    /**
     * True when the given purchase list holds any purchase containing the SKU. It checks only the
     * list passed in; a null list gives false.
     */
    public static boolean deviceHasGooglePlaySubscription(List<Purchase> purchases, String sku) {
        return getPurchaseForSku(purchases, sku) != null;
    }

    /**
     * Read period of recurrent period mode.
     * @param productDetails product whose first subscription offer is inspected
     * @return billing period of the infinitely recurring pricing phase, or null
     */
    public static String getPeriod(ProductDetails productDetails) {

        String period = null;
        List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetailsList = productDetails.getSubscriptionOfferDetails();
        if (subscriptionOfferDetailsList == null || subscriptionOfferDetailsList.size() == 0) {
            return null;
        }

        // Only the first offer is inspected; any other offers of the product are ignored.
        ProductDetails.SubscriptionOfferDetails offerDetails = subscriptionOfferDetailsList.get(0);
        // The loop never breaks, so if several phases recur infinitely, the last one wins. For
        // example, with phases [free trial, finite] and [monthly, infinite], the result is the
        // monthly phase's period, such as "P1M".
        for (ProductDetails.PricingPhase phase : offerDetails.getPricingPhases().getPricingPhaseList()) {
            if (phase.getRecurrenceMode() != ProductDetails.RecurrenceMode.INFINITE_RECURRING) {
                continue;   // not recurrent
            }
            period = phase.getBillingPeriod();
        }

        return period;
    }

    public static boolean serverHasSubscription(List<PlaySubscription> subscriptions, String sku) {
        PlaySubscription playSubscription = getSubscriptionForSku(subscriptions, sku);
        // A missing record, a null list or an expired record all give false.
        boolean result = (playSubscription != null) && !playSubscription.isExpired;
        return result;
    }

    public static boolean isGracePeriod(PlaySubscription playSubscription) {
        // Requires an active entitlement and the grace flag to be set. Like the restore and hold
        // checks, it excludes records with subAlreadyOwned set, so those records are reported only
        // by isTransferRequired.
        return (playSubscription != null)
            && playSubscription.isEntitlementActive
            && playSubscription.isGracePeriod
            && !playSubscription.subAlreadyOwned;
    }

    /**
     * The Google Play subscription has an recoverable error.
     * The subscriptions was likely terminated due to failed
     * payment but the user has restored a valid payment method.
     */
    public static boolean isSubscriptionRestore(PlaySubscription playSubscription) {
        // Holds whenever the entitlement is active and willRenew is false. It does not look at the
        // grace or hold flags.
        return (playSubscription != null)
            && playSubscription.isEntitlementActive
            && !playSubscription.willRenew
            && !playSubscription.subAlreadyOwned;
    }

    /**
     * The subscription is on account hold.
     */
    public static boolean isAccountHold(PlaySubscription playSubscription) {
        // Unlike the grace and restore checks, this one requires the entitlement to be inactive.
        return (playSubscription != null)
            && !playSubscription.isEntitlementActive
            && playSubscription.isAccountHold
            && !playSubscription.subAlreadyOwned;
    }

    public static boolean isTransferRequired(PlaySubscription playSubscription) {
        return playSubscription != null && playSubscription.subAlreadyOwned;
    }

}
