/*
 * Callback pair for a subscription success, with product and order id, and a dialog cancel.
 */
package com.lorlevex.news.offer;

import com.lorlevex.news.pipa.json.RawProduct;

public interface OfferSubscriptionDialogListener {
    void onSubscribeSuccess(RawProduct product, String orderId);
    void onCancelDialog(boolean closable);
}
