/*
 * Request body for verifying a Play purchase with the server, carrying site, package, region,
 * device, subscription ID, purchase token and purchase time, plus an optional adid.
 */
package com.lorlevex.news.server.json.subs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlaySubscriptionVerifyRequest {

	@SerializedName("siteid")
	@Expose
	public String siteid;

	@SerializedName("packageName")
	@Expose
	public String packageName;

	@Expose
	@SerializedName("regionId")
	public String regionId;

	@SerializedName("deviceid")
	@Expose
	public String deviceId;

	@SerializedName("subscriptionId")
	@Expose
	public String subscriptionId;

	@SerializedName("purchaseToken")
	@Expose
	public String purchaseToken;

	@SerializedName("purchaseTime")
	@Expose
	public long purchaseTime;

	@SerializedName("adid")
	@Expose
	public String adid;

	/**
	 * Leaves every field at its default so the caller can set them one by one.
	 */
	public PlaySubscriptionVerifyRequest() {
	}

	/**
	 * purchaseTime comes before purchaseToken here, the reverse of the field order. adid is not
	 * set and stays null.
	 */
	public PlaySubscriptionVerifyRequest(String siteid, String packageName, String regionId, String deviceId,
                                         String subscriptionId, long purchaseTime, String purchaseToken) {
		this.siteid = siteid;
		this.packageName = packageName;
		this.regionId = regionId;
		this.deviceId = deviceId;
		this.subscriptionId = subscriptionId;
		this.purchaseToken = purchaseToken;
		this.purchaseTime = purchaseTime;
	}
}
