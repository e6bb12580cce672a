/*
 * Keeps a web subscription in the Room table "subscriptions" and presents it through
 * ISubscription. Gson fills the five @Expose fields from the JSON names given. orderId and period
 * are not stored by Room and carry no @Expose mark. Status and plan name drive the interface
 * answers, and the purchase-token and source methods return fixed values.
 */
package com.lorlevex.news.db.entities;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorlevex.news.pipa.api.ISubscription;
import com.lorlevex.news.pipa.api.SubStatus;

@Entity(tableName = "subscriptions")
public class WebSubscriptionEntity implements ISubscription {

    @PrimaryKey(autoGenerate = true)
    public long id;

    @Expose
    @SerializedName("subsType")
    public String subsType;
    @Expose
    @SerializedName("planName")
    public String planName;
    @Expose
    @SerializedName("currentTermEnd")
    public String currentTermEnd;
    @Expose
    @SerializedName("currentTermStart")
    public String currentTermStart;
    @Expose
    @SerializedName("subsStatus")
    public String subsStatus;

    @Ignore
    public String orderId;
    @Ignore
    public String period;

    /**
     * Active only while the reported status is "active"; the time is not used.
     */
    @Override
    public SubStatus isActive(long currentTime) {
        // The match is exact and case-sensitive, so null, "Active" or any other status yields
        // EXPIRED.
        if(subsStatus != null && subsStatus.equals("active")) {
            return SubStatus.ACTIVE;
        }
        return SubStatus.EXPIRED;
    }

    /**
     * The plan name serves as the order id.
     */
    @Override
    public String getOrderId() {
        return planName;
    }

    @Override
    public String getPurchaseToken() {
        // No purchase token is kept. This returns null, setLocalPurchase discards its argument,
        // and isLocalPurchase stays false.
        return null;
    }

    @Override
    public String getSubsProductName() {
        return subsType;
    }

    @Override
    public void setLocalPurchase(String purchaseToken) {

    }

    @Override
    public boolean isLocalPurchase() {
        return false;
    }

    @Override
    public boolean isAppleOrWebSubs() {
        return false;
    }
}
