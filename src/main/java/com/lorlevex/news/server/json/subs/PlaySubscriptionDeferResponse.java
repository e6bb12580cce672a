/*
 * Gson model for the defer reply: status, state, a failure reason and the updated subscription in
 * the shared PlaySubscriptionItem form.
 */
package com.lorlevex.news.server.json.subs;

import com.google.gson.annotations.SerializedName;

public class PlaySubscriptionDeferResponse {
	@SerializedName("status")
	public String status;

	@SerializedName("subscription")
	public PlaySubscriptionItem subscription;

	@SerializedName("state")
	public String state;

	@SerializedName("failed_reason")
	public String failedReason;

}
