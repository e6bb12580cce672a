/*
 * Gson model for an access check reply: a status and one result per access ID saying whether it is
 * valid.
 */
package com.lorlevex.news.server.json.subs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RawAuth2Response {

	@SerializedName("status")
	public String status;

	@SerializedName("data")
	public List<AccessResult> data;

	public static class AccessResult {
		@SerializedName("accessid")
		@Expose
		public String accessId;
		@SerializedName("valid")
		@Expose
		public String valid;

		/**
		 * valid is text, so only the exact "true" passes; null, "True" or "1" give false.
		 */
		public boolean isValid() {
			return "true".equals(valid);
		}
	}
}
