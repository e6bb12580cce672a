/*
 * Request body asking the server to defer a Play subscription by a number of days, identified by
 * site, package, device, subscription ID, order ID and purchase token. Every field carries
 * @Expose, so it is written even by a Gson built to include only exposed fields.
 */
package com.lorlevex.news.server.json.subs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlaySubscriptionDeferRequest {

	@SerializedName("siteid")
	@Expose
	public String siteid;

	@SerializedName("packageName")
	@Expose
	public String packageName;

	@SerializedName("deviceid")
	@Expose
	public String deviceId;

	@SerializedName("subscriptionId")
	@Expose
	public String subscriptionId;

	@SerializedName("orderId")
	@Expose
	public String orderId;

	@SerializedName("purchaseToken")
	@Expose
	public String purchaseToken;

	@SerializedName("deferDays")
	@Expose
	public int deferDays;

	@SerializedName("adid")
	@Expose
	public String adid;

	/**
	 * Sets every field except adid, which stays null until the caller assigns it.
	 */
	public PlaySubscriptionDeferRequest(String siteid, String packageName, String deviceId,
										String subscriptionId, String orderId, String purchaseToken, int deferDays) {
		this.siteid = siteid;
		this.packageName = packageName;
		this.deviceId = deviceId;
		this.subscriptionId = subscriptionId;
		this.orderId = orderId;
		this.purchaseToken = purchaseToken;
		this.deferDays = deferDays;
	}
}
