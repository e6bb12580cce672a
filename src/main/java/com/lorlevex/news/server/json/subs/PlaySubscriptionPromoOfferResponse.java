package com.lorlevex.news.server.json.subs;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/*{
	"status": "ok",
        "data": {
	"eligible": true,
	"title": "This One Year Holiday Special subscription is only available for a limited time",
            "paragraph": "You've been selected to access the Epoch Times mobile app included with your new subscription. It deletes ads automatically and makes reading features much easier than before. ",
            "benefits": [
	    {"text": "No advertising interruptions"},
	{"text": "All articles available offline"}
      ],
      "subscriptions": [{
		"subscriptionId": "com.lorlevex.mobile.off.subscription.annual499",
                "oldSubscriptionId": "com.lorlevex.mobile.off.subscription.annual699",

		"title": "Holiday Special - 499 for the first year",
                "buttonText": "$4.99 First Year Offer",
                "buttonTextColor": "#000000",
                "bgColor": "#FF0000",
                "badge": "Save 65%",
                "style": "column"
      }
	]
	}
}*/

public class PlaySubscriptionPromoOfferResponse {
	@SerializedName("status")
	public String status;

	@SerializedName("data")
	public ItemData data;

	/**
	 * Exact lowercase "ok"; null gives false.
	 */
	public boolean isOK() {
		return "ok".equals(status);
	}

	public class ItemData {
		/**
		 * Reads as false when the key is missing.
		 */
		@SerializedName("eligible")
		public boolean eligible;

		@SerializedName("title")
		public String title;

		@SerializedName("paragraph")
		public String paragraph;

		@SerializedName("benefits")
		public List<ItemBenefit> benefits;

		/**
		 * The JSON key "subscriptions" fills products, and each entry's "subscriptionId" and
		 * "oldSubscriptionId" fill productId and oldProductId.
		 */
		@SerializedName("subscriptions")
		public List<ItemOfferProduct> products;
	}

	public static class ItemBenefit {
		@SerializedName("text")
		public String text;
	}

	public class ItemOfferProduct {
		@SerializedName("subscriptionId")
		public String productId;

		@SerializedName("oldSubscriptionId")
		public String oldProductId;

		@SerializedName("title")
		public String title;

		@SerializedName("buttonText")
		public String buttonText;

		/**
		 * Colours stay as "#RRGGBB" text, e.g. "#FF0000"; nothing here parses them.
		 */
		@SerializedName("buttonTextColor")
		public String buttonTextColor;

		@SerializedName("badge")
		public String badge;

		@SerializedName("bgColor")
		public String bgColor;

		@SerializedName("style")
		public String style;
	}
}
