/*
 * Gson model for a subscription inquiry reply: status, state, failure reason and a list of
 * PlaySubscriptionItem records.
 */
package com.lorlevex.news.server.json.subs;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlaySubscriptionInquiryResponse {
	@SerializedName("status")
	public String status;

	@SerializedName("state")
	public String state;

	@SerializedName("failed_reason")
	public String failedReason;

	@SerializedName("subscriptions")
	public List<PlaySubscriptionItem> subscriptions;

	/**
	 * Only the exact lowercase "active" counts; null or any other case gives false.
	 */
	public boolean isActive() {
		return (state != null) && ("active".equals(state));
	}

}
