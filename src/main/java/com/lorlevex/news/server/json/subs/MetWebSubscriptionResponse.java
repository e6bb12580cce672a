/*
 * Gson model for a list of web subscriptions, each with term dates, status, customer and
 * subscription IDs, plan and product. getPeriod turns the plan's count and unit into an ISO 8601
 * duration, and isActiveSub reads the status.
 */
package com.lorlevex.news.server.json.subs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MetWebSubscriptionResponse {

	@SerializedName("status")
	@Expose
	public String status;

	@SerializedName("data")
	@Expose
	public ArrayList<MetSubsData> subs;

	public static class MetSubsData {
		@SerializedName("current_term_start")
		@Expose
		public String currentTermStart;
		
		@SerializedName("current_term_end")
		@Expose
		public String currentTermEnd;
		
		@SerializedName("created_at")
		@Expose
		public String createdAt;
		
		@SerializedName("status")
		@Expose
		public String status;
		
		@SerializedName("customer_id")
		@Expose
		public String customerId;
		
		@SerializedName("subscription_id")
		@Expose
		public String subscriptionId;
		
		@SerializedName("plan")
		@Expose
		public MetWebSubPlan plan;
		
		@SerializedName("product")
		@Expose
		public MetWebSubProduct product;
		
		@SerializedName("delivery_method")
		@Expose
		public String deliveryMethod;
		
		@SerializedName("responsible_office")
		@Expose
		public String responsibleOffice;
		
		@SerializedName("mrr")
		@Expose
		public int mrr;
		
		/**
		 * A boxed Long, so it stays null when the key is absent, whereas the int mrr falls back to
		 * 0.
		 */
		@SerializedName("next_billing_amount")
		@Expose
		public Long nextBillingAmount;

		/**
		 * Builds "P" + plan.period + a unit letter, lowercasing the unit first, so period 1 with
		 * "Month" gives "P1M". An unlisted unit adds no letter and gives "P1". plan and
		 * plan.periodUnit must be non-null or this throws NullPointerException.
		 */
		public String getPeriod() {
			String unitStr = "";
			unitStr += "P";
			unitStr += plan.period;
			String unit = plan.periodUnit.toLowerCase();
			switch (unit) {
				case "month":
					unitStr += "M";
					break;
				case "day":
					unitStr += "D";
					break;
				case "week":
					unitStr += "W";
					break;
				case "year":
					unitStr += "Y";
					break;
			}
			return unitStr;
		}

		public boolean isActiveSub() {
			// Case-sensitive: only "Active" with a capital A counts, unlike the lowercase "active"
			// checked by the other responses.
			if ("Active".equals(status)) {
				return true;
			}
			return false;
		}
	}

	public static class MetWebSubPlan {
		@SerializedName("plan_id")
		@Expose
		public String planId;
		
		@SerializedName("name")
		@Expose
		public String name;
		
		@SerializedName("invoice_name")
		@Expose
		public String invoiceName;
		
		@SerializedName("period_unit")
		@Expose
		public String periodUnit;
		
		@SerializedName("period")
		@Expose
		public Integer period;
	}

	public static class MetWebSubProduct {
		@SerializedName("id")
		@Expose
		public Long id;
		
		@SerializedName("name")
		@Expose
		public String name;
		
		@SerializedName("digital")
		@Expose
		public Boolean digital;
		
		@SerializedName("shippable")
		@Expose
		public Boolean shippable;
	}
}
