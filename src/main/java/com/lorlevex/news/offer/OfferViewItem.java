/*
 * A mutable holder for one row of an offer list, where the integer `type` picks what kind of row
 * it is and the public fields carry that row's text, product and styling. Each constructor fills
 * only the fields its kind of row needs and leaves the others null, 0 or false. `compareTo` orders
 * rows by `displayOrder` only when both rows have `productDetails`. `equals` and `hashCode` use
 * the same six fields, so rows that differ only in title, badge, style or button fields count as
 * equal.
 */
package com.lorlevex.news.offer;

import com.android.billingclient.api.ProductDetails;
import com.lorlevex.news.pipa.json.RawOfferParameters;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class OfferViewItem implements Comparable<OfferViewItem> {

    /**
     * The type codes are grouped by tens, and the list shows each group in turn: titles, headers,
     * content text and reviews, subscription products, account and footer rows, then web and
     * markdown rows.
     */
    public static final int ITEM_TITLE_WITH_LOGO = 10;
    public static final int ITEM_TITLE = 11;
    public static final int ITEM_SUBTITLE = 12;

    /**
     * `isTwoLine` compares `style` against this value and needs an exact, case-sensitive match.
     */
    public static final String STYLE_TWO_LINE = "twoline";

    public static final int ITEM_HEADER_LARGE_IMAGE = 21;
    public static final int ITEM_HEADER_MIDDLE_IMAGE = 22;
    public static final int ITEM_HEADER_SLIDES = 23;

    public static final int ITEM_BENEFIT = 31;
    public static final int ITEM_BENEFIT_CHECK = 32;
    public static final int ITEM_CENTER_TEXT_SMALL = 33;
    public static final int ITEM_CENTER_TEXT_PARAGRAPH = 34;
    public static final int ITEM_CENTER_TEXT_MEDIUM = 35;
    public static final int ITEM_CENTER_TEXT_LARGE = 36;
    public static final int ITEM_CONTENT_HEADER_2 = 37;
    public static final int ITEM_TEXT_PARAGRAPH = 38;
    public static final int ITEM_CONTENT_REVIEW_HEADER = 39;
    public static final int ITEM_CONTENT_REVIEW_HEADER_2 = 40;
    public static final int ITEM_CONTENT_REVIEW_ITEM = 41;
    public static final int ITEM_CONTENT_REVIEW_MORE = 42;

    public static final int ITEM_SUBSCRIPTION_PLACEHOLDER = 50;
    public static final int ITEM_SUBSCRIPTION_PRODUCT = 51;
    public static final int ITEM_SUBSCRIPTION_PRODUCT_ONBOARD = 52;
    public static final int ITEM_SUBSCRIPTION_PRODUCT_TOPPRICE = 53;

    public static final int ITEM_CREATE_ACCOUNT = 61;
    public static final int ITEM_FOOTER_LOGIN = 62;
    public static final int ITEM_FOOTER = 64;
    public static final int ITEM_DIVIDER = 65;
    public static final int ITEM_LOGIN_RESTORE = 66;
    public static final int ITEM_FOOTER_SHORT = 67;

    public static final int ITEM_CONTINUE_WITHOUT_SUBSCRIBING = 72;

    public static final int ITEM_RESUBSCRIBE_HEADER = 71;
    public static final int ITEM_LOGO_IMAGE = 70;

    public static final int ITEM_MARKDOWN_WEBVIEW = 80;
    public static final int ITEM_MARKDOWN_TEXTVIEW = 81;
    public static final int ITEM_WEBVIEW = 82;

    /**
     * Only the full constructor sets this, so rows built by the other constructors keep 0.
     */
    public int displayOrder;
    public int type;
    //Item in each type, may have different styles
    public String style;
    public String productId;
    public ProductDetails productDetails;
    /**
     * Stored as the inverse of the constructor's `canIntroPrice` flag.
     */
    public boolean onlyRegularPrice;
    public String title;
    public String subtitle;
    public String parameter;
    public String rewardTitle;
    public String badge;
    public String buttonText;
    public String buttonTextColor;
    public String buttonBgColor;

    /**
     * No constructor sets this field, so it stays null unless code writes the public field
     * directly.
     */
    public String oldProductId;

    public RawOfferParameters.RawOfferResource rawResource;


    public List<RawOfferParameters.RawImage> slideUrls;

    /**
     * This is the constructor for product rows. It leaves `subtitle`, `rawResource`, `slideUrls`
     * and `oldProductId` unset.
     */
    public OfferViewItem(int displayOrder, int type, String style, String productId, ProductDetails productDetails, boolean canIntroPrice,
                         String title,
                         String parameter,
                         String rewardTitle,
                         String badge,
                         String buttonText,
                         String buttonTextColor,
                         String buttonBgColor) {
        this.displayOrder = displayOrder;
        this.type = type;
        this.style = style;
        this.productId = productId;
        this.productDetails = productDetails;
        // For example, `canIntroPrice = true` stores false here, and `canIntroPrice = false`
        // stores true.
        this.onlyRegularPrice = !canIntroPrice;
        this.title = title;
        this.parameter = parameter;
        this.rewardTitle = rewardTitle;
        this.badge = badge;
        this.buttonText = buttonText;
        this.buttonTextColor = buttonTextColor;
        this.buttonBgColor = buttonBgColor;
    }

    /**
     * This and the other short constructors leave `displayOrder` at 0 and `productDetails` null,
     * so `compareTo` returns 0 for such rows.
     */
    public OfferViewItem(int type, String title, String parameter, String displayBadge) {
        this.type = type;
        this.title = title;
        this.parameter = parameter;
        this.badge = displayBadge;
    }

    public OfferViewItem(int type, String title, String rewardTitle) {
        this.type = type;
        this.title = title;
        this.rewardTitle = rewardTitle;
    }

    public OfferViewItem(int type, RawOfferParameters.RawOfferResource raw) {
        this.type = type;
        this.rawResource = raw;
    }
    public OfferViewItem(int type) {
        this.type = type;
    }

    public OfferViewItem(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public OfferViewItem(int type, String parameter, List<RawOfferParameters.RawImage> urls) {
        this.type = type;
        this.parameter = parameter;
        this.slideUrls = urls;
    }

    public boolean isTwoLine() {
        // A null style gives false.
        return this.style != null && STYLE_TWO_LINE.equals(this.style);
    }

    @Override
    public int compareTo(OfferViewItem o) {
        // If either row has no product, the two rows compare as equal.
        if (o.productDetails == null || this.productDetails == null)
            return 0;

        // This never returns 0 for two product rows: orders 2 and 5 give -1, while 5 against 5
        // gives 1 in both directions.
        return this.displayOrder < o.displayOrder ? -1 : 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (!(o instanceof OfferViewItem))
            return false;

        OfferViewItem rhs = (OfferViewItem) o;
        // Compares six fields, and `productDetails` and `slideUrls` are compared through their own
        // `equals`.
        return new EqualsBuilder()
                .append(this.displayOrder, rhs.displayOrder)
                .append(this.type, rhs.type)
                .append(this.parameter, rhs.parameter)
                .append(this.productDetails, rhs.productDetails)
                .append(this.slideUrls, rhs.slideUrls)
                .append(this.oldProductId, rhs.oldProductId)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // 17 is the starting value and 37 the multiplier. The fields are added in the same order
        // as in `equals`, so equal rows hash equally.
        return new HashCodeBuilder(17, 37)
                .append(this.displayOrder)
                .append(this.type)
                .append(this.parameter)
                .append(this.productDetails)
                .append(this.slideUrls)
                .append(this.oldProductId)
                .toHashCode();
    }

    @Override
    public String toString() {
        // Prints only the fields used for equality, under the label "OfferSubscriptionItem".
        return "OfferSubscriptionItem{" +
                "displayOrder=" + displayOrder +
                ", type=" + type +
                ", parameter='" + parameter + '\'' +
                ", productDetails=" + productDetails +
                ", slideUrls=" + slideUrls +
                ", oldProductId='" + oldProductId + '\'' +
                '}';
    }
}
