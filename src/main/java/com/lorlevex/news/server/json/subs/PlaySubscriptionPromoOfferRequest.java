/*
 * Request body asking whether a Play purchase, named by site, package, device and purchase token,
 * qualifies for a promotional offer of a given category; the constructor fills all five fields.
 */
package com.lorlevex.news.server.json.subs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlaySubscriptionPromoOfferRequest {

	@SerializedName("siteId")
	@Expose
	public String siteId;

	@SerializedName("packageName")
	@Expose
	public String packageName;

	@SerializedName("deviceId")
	@Expose
	public String deviceId;

	@SerializedName("purchaseToken")
	@Expose
	public String purchaseToken;

	@SerializedName("promoOfferCat")
	@Expose
	public String promoOfferCat;

	/**
	 * Parameter order matches the field order, and all parameters are Strings, so swapped
	 * arguments would still compile.
	 */
	public PlaySubscriptionPromoOfferRequest(String siteId, String packageName, String deviceId, String purchaseToken,
                                             String promoOfferCat) {
		this.siteId = siteId;
		this.packageName = packageName;
		this.deviceId = deviceId;
		this.purchaseToken = purchaseToken;
		this.promoOfferCat = promoOfferCat;
	}
}
