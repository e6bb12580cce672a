/*
 * Describes one purchasable product offer, either mapped from JSON by Gson or built in code
 * through its constructors. Besides the product id and an older id, it carries display texts,
 * colors, a badge, event names for click and purchase, reward details, a group id and a style
 * string. The style is tested by the isStyle helpers against the STYLE_ constants. equals and
 * hashCode cover every field, so two offers match only when all their settings agree.
 */
package com.lorlevex.news.pipa.json;

import android.text.TextUtils;

import com.google.common.base.Objects;
import com.google.gson.annotations.SerializedName;

public class RawProduct {
    public static String TAG = RawProduct.class.getSimpleName();
    /**
     * Style values are compared exactly and case-sensitively against style; only onboard, top and
     * short have a helper here.
     */
    public static final String STYLE_ONBOARD = "onboard";
    public static final String STYLE_SHORT = "short";
    public static final String STYLE_TWOLINE = "towline";
    public static final String STYLE_TOP = "top";
    public static final String STYLE_DEFAULT = "default";

    @SerializedName("productId")
    public String productId;
    @SerializedName("oldProductId")
    public String oldProductId;
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    @SerializedName("buttonText")
    public String buttonText;
    @SerializedName("eventClick")
    public String eventClick;
    @SerializedName("eventPurchase")
    public String eventPurchase;
    @SerializedName("highLight")
    public String highLight;

    @SerializedName("rewardType")
    public String rewardType;
    @SerializedName("campaign")
    public String campaign;

    @SerializedName("badge")
    public String badge;
    @SerializedName("offerTrackId")
    public String offerTrackId;

    @SerializedName("bgColor")
    public String bgColor;
    @SerializedName("buttonTextColor")
    public String buttonTextColor;

    // offer style
    @SerializedName("style")
    public String style;

    @SerializedName("groupId")
    public String groupId;

    @SerializedName("allowIntro")
    public String allowIntro;

    @SerializedName("rewardTitle")
    public String rewardTitle;

    /**
     * Sets only the product id; every other field stays null.
     */
    public RawProduct(String id) {
        this.productId = id;
    }

    /**
     * Fills the ids, texts and event names; reward, campaign, style, colors and the remaining
     * fields stay null.
     */
    public RawProduct(String id, String oldProductId, String title, String description,
                      String btn, String eventClick, String eventPurchase, String highLight) {
        this.productId = id;
        this.oldProductId = oldProductId;
        this.title = title;
        this.description = description;
        this.buttonText = btn;
        this.eventClick = eventClick;
        this.eventPurchase = eventPurchase;
        this.highLight = highLight;
    }

    /**
     * Does the same as the eight-argument form and also sets rewardType and campaign.
     */
    public RawProduct(String id, String oldProductId, String title, String description,
                      String btn, String eventClick, String eventPurchase, String highLight, String rewardType, String campaign) {
        this.productId = id;
        this.oldProductId = oldProductId;
        this.title = title;
        this.description = description;
        this.buttonText = btn;
        this.eventClick = eventClick;
        this.eventPurchase = eventPurchase;
        this.highLight = highLight;
        this.rewardType = rewardType;
        this.campaign = campaign;
    }

    /**
     * Compares all eighteen fields with Objects.equal, so a null field matches only another null.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj instanceof RawProduct) {
            RawProduct o = (RawProduct) obj;
            return Objects.equal(this.groupId, o.groupId)
                    && Objects.equal(this.oldProductId, o.oldProductId)
                    && Objects.equal(this.productId, o.productId)
                    && Objects.equal(this.allowIntro, o.allowIntro)
                    && Objects.equal(this.style, o.style)
                    && Objects.equal(this.title, o.title)
                    && Objects.equal(this.offerTrackId, o.offerTrackId)
                    && Objects.equal(this.description, o.description)
                    && Objects.equal(this.buttonText, o.buttonText)
                    && Objects.equal(this.buttonTextColor, o.buttonTextColor)
                    && Objects.equal(this.bgColor, o.bgColor)
                    && Objects.equal(this.highLight, o.highLight)
                    && Objects.equal(this.badge, o.badge)
                    && Objects.equal(this.eventClick, o.eventClick)
                    && Objects.equal(this.eventPurchase, o.eventPurchase)
                    && Objects.equal(this.rewardTitle, o.rewardTitle)
                    && Objects.equal(this.rewardType, o.rewardType)
                    && Objects.equal(this.campaign, o.campaign)
                    ;
        }
        return false;
    }

    /**
     * Hashes the same eighteen fields, keeping hashCode consistent with equals.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(groupId, oldProductId, productId, allowIntro, style, title, offerTrackId,
                description, buttonText, buttonTextColor, bgColor,
                highLight, badge, eventClick, eventPurchase, rewardTitle, rewardType, campaign);
    }

    /**
     * True for any non-null, non-empty allowIntro value; the text itself is not inspected.
     */
    public boolean allowIntro() {
        return !TextUtils.isEmpty(allowIntro);
    }

    /**
     * With productId p1, eventClick c, eventPurchase b, rewardType r and campaign x, this gives
     * RawProduct {p1 :  event: c/b,  reward: r-x}. Null fields print as null.
     */
    @Override
    public String toString() {
        return String.format("RawProduct {%s :  event: %s/%s,  reward: %s-%s}", productId, eventClick, eventPurchase,
                rewardType, campaign);
    }

    /**
     * False when style is null or differs from onboard in any character or in case.
     */
    public boolean isStyleOnboard() {
        return style != null && STYLE_ONBOARD.equals(style);
    }

    /**
     * False when style is null or is not exactly top.
     */
    public boolean isStyleTop() {
        return style != null && STYLE_TOP.equals(style);
    }

    /**
     * False when style is null or is not exactly short.
     */
    public boolean isStyleShort() {
        return style != null && STYLE_SHORT.equals(style);
    }

}
