/*
 * Gson model for one Play subscription as the server reports it, shared by the verify, inquiry and
 * defer replies. It covers IDs, period, price, purchase and active-until times, and the renewal,
 * hold, grace, expiry, trial and deferral flags.
 */
package com.lorlevex.news.server.json.subs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlaySubscriptionItem {
	/*
	 "packageName": "com.lorlevex.mobile",
	 "subscriptionId": "com.lorlevex.mobile.zh.all.subscription.monthly11",
	 "orderId": "...",
	 "period": "P1M",
	 "purchaseToken": "...",
	 "priceCurrencyCode": "RNB",
	 "priceAmountMicros": 4400000,
	 "activeUntilMillisec": 1559671295,
	 "willRenew": true,
	 "isAccountHold": false,
	 "isGracePeriod": false,
	 "isExpired": false
	 */
	@SerializedName("packageName")
	public String packageName; // "com.lorlevex.mobile",

	@SerializedName("subscriptionId")
	public String subscriptionId; // "com.lorlevex.mobile.zh.all.subscription.monthly11",

	@SerializedName("subscriptionTitle")
	public String subscriptionTitle;

	@Expose
	@SerializedName("regionId")
	public String regionId;

	@SerializedName("orderId")
	public String orderId;

	@SerializedName("period")
	public String period; // "P1M",

	@SerializedName("purchaseTime")
	public long purchaseTime; // 1554224849000

	@SerializedName("purchaseToken")
	public String purchaseToken; // "...",

	@SerializedName("priceCurrencyCode")
	public String priceCurrencyCode; // "RNB",

	@SerializedName("priceAmountMicros")
	public long priceAmountMicros; // 4400000,

	@SerializedName("activeUntilMillisec")
	public long activeUntilMillisec; // 1559671295

	/**
	 * These flags are primitives, so a key missing from the JSON leaves them false, the same as an
	 * explicit false.
	 */
	@SerializedName("willRenew")
	public boolean willRenew; // true,

	@SerializedName("isCancelled")
	public boolean isCancelled; // false

	@SerializedName("isAccountHold")
	public boolean isAccountHold; // false,

	@SerializedName("isGracePeriod")
	public boolean isGracePeriod; // false,

	@SerializedName("isExpired")
	public boolean isExpired; // false

	@SerializedName("isFreeTrials")
	public boolean isFreeTrials;

	@SerializedName("isEntitlementActive")
	public boolean isEntitlementActive;

	/**
	 * deferDays and deferTime likewise fall back to 0 when absent.
	 */
	@SerializedName("deferDays")
	public int deferDays;

	@SerializedName("deferTime")
	public long deferTime;
}
