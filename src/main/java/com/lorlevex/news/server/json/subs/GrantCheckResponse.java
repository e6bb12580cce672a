/*
 * Gson model for an access-grant check: a status plus grant items naming user, site, access ID and
 * plan, each with an expiry in seconds.
 */
package com.lorlevex.news.server.json.subs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GrantCheckResponse {

	@SerializedName("status")
	@Expose
	public String status;

	@SerializedName("data")
	@Expose
	public List<GrantCheckDataItem> data;

	public boolean isOK() {
		return ("ok".equals(status));
	}

	public static class GrantCheckDataItem {
		@SerializedName("username")
		@Expose
		public String username;
		@SerializedName("email")
		@Expose
		public String email;
		@SerializedName("site_id")
		@Expose
		public String siteId;
		@SerializedName("access_id")
		@Expose
		public String accessId;
		@SerializedName("access_name")
		@Expose
		public String planName;
		@SerializedName("expiration")
		@Expose
		public long expirationInSeconds;

		/**
		 * Any value other than 1 is read as epoch seconds, so 1700000000 becomes 1700000000000.
		 * The 1000L keeps the product long, because 2629746 * 1000 computed as an int would pass
		 * Integer.MAX_VALUE.
		 */
		public long getExpireTimeInMs(long timeNowInMs) {
			long exp;
			// an expiration of 1 means one average month from now
			if (expirationInSeconds == 1) {
				exp = timeNowInMs + 2629746 * 1000L;
			} else {
				exp = expirationInSeconds * 1000L;
			}
			return exp;
		}
	}
}
