package com.lorlevex.news.server.json.subs;

import com.google.gson.annotations.SerializedName;

/**
 {
 "status": "ok",
 "subscription": {
 "packageName": "com.lorlevex.mobile",
 "subscriptionId": "com.lorlevex.mobile.zh.all.subscription.monthly0401",
 "orderId": "...",
 "period": "P1M",
 "purchaseTime": 1590735691000,
 "purchaseToken": "...",
 "priceCurrencyCode": "RNB",
 "priceAmountMicros": 4900000,
 "activeUntilMillisec": 1593417884,
 "willRenew": false,
 "isAccountHold": false,
 "isGracePeriod": false,
 "isExpired": false,
 "regionId": "cn_zh"
 },
 "valid": "true"
 }
 */
public class PlaySubscriptionVerifyResponse {

	@SerializedName("status")
	public String status;

	/**
	 * Null when the response has no "subscription" object.
	 */
	@SerializedName("subscription")
	public PlaySubscriptionItem subscription;

	/**
	 * This is text, not a JSON boolean, so test it with "true".equals(valid).
	 */
	@SerializedName("valid")
	public String valid; // "true"

	@SerializedName("failed_reason")
	public String failedReason;
}
