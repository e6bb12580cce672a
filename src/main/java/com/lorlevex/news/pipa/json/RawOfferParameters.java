/*
 * Maps the parameters of an offer screen from JSON with Gson. These include texts, images, benefit
 * lines, a review block, the product offers shown, optional markdown and web content, paragraphs
 * and layout items. Nested types hold each grouped or repeated part. Four of the seven nested
 * types define value equality, so lists of them compare element by element inside the top-level
 * equals. Equality of the top-level object covers only part of its fields.
 */
package com.lorlevex.news.pipa.json;

import android.text.TextUtils;

import com.google.common.base.Objects;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RawOfferParameters {
    @SerializedName("resourceId")
    public String resourceId;
    @SerializedName("html")
    public String html;
    @SerializedName("titleText")
    public String titleText;
    @SerializedName("titleSubText")
    public String titleSubText;
    @SerializedName("benefitsTitle")
    public String benefitsTitle;
    @SerializedName("eventCancel")
    public String eventCancel;
    @SerializedName("cancelText")
    public String cancelText;
    /**
     * Compared through RawReviewInfo.equals, which ignores subtitle.
     */
    @SerializedName("reviewInfo")
    public RawReviewInfo reviewInfo;

    @SerializedName("images")
    public List<RawImage> images;
    @SerializedName("benefits")
    public List<RawBenefitLine> benefits;
    /**
     * Read by isRestoreAppStoreTop; only the exact value top makes that method return true.
     */
    @SerializedName("restoreAppStore")
    public String restoreAppStore;

    /**
     * Products offered on this screen, compared element by element through RawProduct.equals.
     */
    @SerializedName("googleOffers")
    public List<RawProduct> googleOffers;

    /**
     * Alternative content sources, each carrying a url and inline content; neither takes part in
     * equals or hashCode.
     */
    @SerializedName("markdown")
    public RawOfferResource markdown;
    @SerializedName("web")
    public RawOfferResource webView;

    @SerializedName("paragraphs")
    public List<RawText> paragraphs;

    @SerializedName("layout")
    public List<RawLayoutItem> layout;

    /**
     * Defines no equals, so instances compare by identity.
     */
    public static class RawOfferResource {
        @SerializedName("url")
        public String url;
        @SerializedName("content")
        public String content;
    }

    public static class RawImage {
        @SerializedName("url")
        public String url;

        @SerializedName("title")
        public String title;

        @SerializedName("description")
        public String description;

        /**
         * Builds an image from its url alone, leaving title and description null.
         */
        public RawImage(String url) {
            this.url = url;
        }

        /**
         * Two images are equal only when url, title and description all match, with null equal
         * only to null.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj instanceof RawImage) {
                RawImage o = (RawImage) obj;
                return Objects.equal(this.url, o.url)
                        && Objects.equal(this.title, o.title)
                        && Objects.equal(this.description, o.description);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(url, title, description);
        }
    }

    public static class RawBenefitLine {
        @SerializedName("groupId")
        public String groupId;
        @SerializedName("text")
        public String text;
        @SerializedName("support")
        public boolean support;

        /**
         * Takes its arguments in the order groupId, support, text, which differs from the field
         * order.
         */
        public RawBenefitLine(String groupId, boolean support, String text) {
            this.groupId = groupId;
            this.support = support;
            this.text = text;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj instanceof RawBenefitLine) {
                RawBenefitLine o = (RawBenefitLine) obj;
                // Compares the primitive support flag directly before the two strings.
                return this.support == o.support
                        && Objects.equal(this.groupId, o.groupId)
                        && Objects.equal(this.text, o.text);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(groupId, support, text);
        }
    }

    public static class RawReviewItem {
        @SerializedName("author")
        public String author;
        @SerializedName("text")
        public String text;

        /**
         * Sets both fields of a review built in code.
         */
        public RawReviewItem(String author, String text) {
            this.author = author;
            this.text = text;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj instanceof RawReviewItem) {
                RawReviewItem o = (RawReviewItem) obj;
                return Objects.equal(this.author, o.author)
                        && Objects.equal(this.text, o.text);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(author, text);
        }
    }

    public static class RawReviewInfo {
        @SerializedName("title")
        public String title;
        @SerializedName("count")
        public String count;
        @SerializedName("score")
        public String score;
        @SerializedName("subtitle")
        public String subtitle;
        @SerializedName("reviews")
        public List<RawReviewItem> reviews;

        /**
         * Starts reviews as an empty list when built in code; subtitle is left null.
         */
        public RawReviewInfo(String title, String count, String score) {
            this.title = title;
            this.count = count;
            this.score = score;
            this.reviews = new ArrayList<>();
        }

        /**
         * subtitle is not compared, so two review blocks differing only in subtitle are equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj instanceof RawReviewInfo) {
                RawReviewInfo o = (RawReviewInfo) obj;
                return Objects.equal(this.title, o.title)
                        && Objects.equal(this.count, o.count)
                        && Objects.equal(this.score, o.score)
                        && Objects.equal(this.reviews, o.reviews);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(title, count, score, reviews);
        }

    }

    /**
     * size and fontColor carry no SerializedName, so Gson matches them by their field names under
     * its default naming.
     */
    public static class RawText {
        @SerializedName("text")
        public String text;
        public String size;
        public String fontColor;
    }

    /**
     * Layout entry that can hold one url or several in urls. It defines no equals, so it compares
     * by identity.
     */
    public static class RawLayoutItem {
        @SerializedName("text")
        public String text;
        @SerializedName("url")
        public String url;
        @SerializedName("urls")
        public List<String> urls;
        @SerializedName("size")
        public String size;
        @SerializedName("name")
        public String name;
    }

    /**
     * Compares twelve fields and leaves out markdown, webView, paragraphs and layout, so two
     * parameter sets that differ only there are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj instanceof RawOfferParameters) {
            RawOfferParameters o = (RawOfferParameters) obj;
            return Objects.equal(this.resourceId, o.resourceId)
                    && Objects.equal(this.html, o.html)
                    && Objects.equal(this.titleText, o.titleText)
                    && Objects.equal(this.titleSubText, o.titleSubText)
                    && Objects.equal(this.images, o.images)
                    && Objects.equal(this.benefitsTitle, o.benefitsTitle)
                    && Objects.equal(this.benefits, o.benefits)
                    && Objects.equal(this.googleOffers, o.googleOffers)
                    && Objects.equal(this.cancelText, o.cancelText)
                    && Objects.equal(this.eventCancel, o.eventCancel)
                    && Objects.equal(this.restoreAppStore, o.restoreAppStore)
                    && Objects.equal(this.reviewInfo, o.reviewInfo)
                    ;
        }
        return false;
    }

    /**
     * Hashes the same twelve fields as equals, keeping the two consistent.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(resourceId, html, titleText, titleSubText, images, benefitsTitle, benefits, googleOffers, cancelText, eventCancel, restoreAppStore, reviewInfo);
    }

    /**
     * Null or empty gives false. Any value other than exactly top, including Top, also gives
     * false.
     */
    public boolean isRestoreAppStoreTop() {
        return !TextUtils.isEmpty(restoreAppStore) && "top".equals(restoreAppStore);
    }
}
