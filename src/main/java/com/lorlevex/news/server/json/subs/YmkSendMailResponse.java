/*
 * Gson model for the send-mail reply, whose isOK is true only for the exact status "ok".
 */
package com.lorlevex.news.server.json.subs;

import com.google.gson.annotations.SerializedName;

public class YmkSendMailResponse {
	@SerializedName("status")
	public String status;

	public boolean isOK() {
		return (status != null) && ("ok".equals(status));
	}
}
