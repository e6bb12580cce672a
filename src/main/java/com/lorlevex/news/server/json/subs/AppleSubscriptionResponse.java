/*
 * Holds an App Store subscription record as Gson reads it, with every value a string, and converts
 * those strings for callers. Flags become booleans through exact lowercase matches and the two
 * dates become epoch milliseconds. The product ID is searched by substring to derive a package
 * name, an ISO 8601 period and a plan label.
 */
package com.lorlevex.news.server.json.subs;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppleSubscriptionResponse {

	@SerializedName("status")
	@Expose
	public String status;	// "ok"

	@SerializedName("product")
	@Expose
	public String product;	// inner ID & name, "com.lorlevex.mobile.ios.consent.subscription.item.onemonth"

	@SerializedName("regionId")
	@Expose
	public String regionId;	// "zh_CN"

	@SerializedName("currentDate")
	@Expose
	public String currentDate;	// "2020-04-06"

	@SerializedName("purchaseDate")
	@Expose
	public String purchaseDate;	// "2020-04-05 04:04:23 Etc/GMT"

	@SerializedName("expiresDate")
	@Expose
	public String expiresDate;	// "2020-05-08 04:04:23 Etc/GMT" for monthly renew, or "2120-04-05 04:04:23 Etc/GMT" for one time fee & unlimited user

	@SerializedName("inBillingRetry")
	@Expose
	public String inBillingRetry;	// "false"

	@SerializedName("state")
	@Expose
	public String state;	// "active"

	@SerializedName("siteId")
	@Expose
	public String siteId;	// "EPOCHZHI"

	@SerializedName("gracePeriodExpiresDate")
	@Expose
	public String gracePeriodExpiresDate;	// "" or "2118-04-05 04:04:23 Etc/GMT"

	@SerializedName("original_transaction_id")
	@Expose
	public String orderId;

	@SerializedName("autoRenewStatus")
	@Expose
	public String autoRenewStatus;	// "true"

	@SerializedName("packageName")
	@Expose
	public String packageName;	// "com.lorlevex.mobile" or "com.lorlevex.epochtv"

	/**
	 * The server's packageName is used when present; only a null or empty one is derived from the
	 * product ID, with the mobile prefix tried first. Never returns null: when nothing matches,
	 * the result is "".
	 */
	public String getPackageName() {
		String name = packageName;
		if ((name == null) || name.isEmpty()) {
			// derive the package from the product id
			name = "";
			if (product != null) {
				if (product.contains("com.lorlevex.mobile")) {
					name = "com.lorlevex.mobile";
				} else {
					if (product.contains("com.lorlevex.epochtv")) {
						name = "com.lorlevex.epochtv";
					}
				}
			}
		}
		return name;
	}

	public boolean isActive() {
		return ((state != null) && ("active".equals(state)));
	}

	public boolean isOK() {
		return ((status != null) && ("ok".equals(status)));
	}

	public boolean isAutoRenew() {
		// Flags arrive as text, so only the exact "true" counts; null or "TRUE" gives false.
		return ((autoRenewStatus != null) && ("true".equals(autoRenewStatus)));
	}

	public long getPurchaseTimeMs() {
		if (TextUtils.isEmpty(purchaseDate)) {
			return 0;
		}
		// parse stops at the end of the pattern, so a trailing zone name such as "Etc/GMT" is left
		// unread and the fields are taken in the default time zone. A missing date or any parse
		// error returns 0.
		SimpleDateFormat dateFormat =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date parsedDate = dateFormat.parse(purchaseDate);
			return parsedDate.getTime();
		} catch (Exception e) {
		    return 0;
		}
	}

	public long getExpireTimeMs() {
		if (TextUtils.isEmpty(expiresDate)) {
			return 0;
		}
		SimpleDateFormat dateFormat =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date parsedDate = dateFormat.parse(expiresDate);
			return parsedDate.getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	private String removeTrailingUTC(String termStart) {
 		String recurlyDate = termStart;
		int lastIndex = recurlyDate.lastIndexOf("UTC");
		if (lastIndex > -1) {
			recurlyDate = recurlyDate.substring(0, lastIndex).trim();
		}
		return recurlyDate;
	}

	/**
	 * For example, an ID containing "monthly" gives "P1M" and one containing "annual" gives "P1Y".
	 * The "onemonth" ID in the field example matches neither and gives "".
	 */
	public String getPeriod() {
		String period = "";
		if (!TextUtils.isEmpty(product)) {
			if (product.contains("monthly")) {
				period = "P1M";
			} else {
				if (product.contains("annual")) {
					period = "P1Y";
				}
			}
		}
		return period;
	}

	public String getPlanName() {
 		String name = "";
		if (TextUtils.isEmpty(product)) {
			return name;
		}
		// Writes the derived name back into the field as a side effect; the label built below does
		// not use it.
		if (packageName == null) {
			packageName = getPackageName();
		}
		if (product.contains("com.lorlevex.mobile")) {
			name = "Epoch Times -- " ;
		}
		// Checked second, so an ID that contains both prefixes gets the EpochTV label.
		if (product.contains("com.lorlevex.epochtv")) {
			name = "EpochTV -- " ;
		}
		if (product.contains("monthly")) {
			name += "Monthly Subscription (Apple)";
		} else {
			if (product.contains("annual")) {
				name += "Yearly Subscription (Apple)";
			} else {
				// Neither keyword matched, so any prefix is dropped and the raw ID is returned.
				// For example, the "onemonth" ID in the field example comes back unchanged.
				name = product;
			}
		}
		return name;
	}

	public String getAppName() {
		return "";
	}

}
