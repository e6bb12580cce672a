/*
 * Gson model for stored payment cards: a status and a string-keyed map of Card entries holding
 * expiry month, year and method as text. The map starts empty, so a reply lacking "data" still
 * gives an empty map.
 */
package com.lorlevex.news.server.json.subs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class ListCardResponse {

	@SerializedName("status")
	@Expose
	public String status;

	@SerializedName("data")
	@Expose
	public HashMap<String, Card> data = new HashMap<>();

	public static class Card {
		@SerializedName("ExpiryMonth")
		@Expose
		public String expiryMonth;

		@SerializedName("ExpiryYear")
		@Expose
		public String expiryYear;

		@SerializedName("PaymentMethod")
		@Expose
		public String paymentMethod;
	}
}
