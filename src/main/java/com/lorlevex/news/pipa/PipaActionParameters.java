/*
 * Extends the raw offer fields with display settings for a template: style, triggering event, web
 * view name id, delay rule and template identity. Both constructors copy offer fields from an
 * optional RawOfferParameters. The first takes html as an argument; the second takes html from the
 * raw parameters and does not assign templateId or templateVersion. Style checks, delay checks and
 * the sticky countdown click action are all derived from these fields, and isDelayedByScroll can
 * rewrite the stored delay value.
 */
package com.lorlevex.news.pipa;

import com.lorlevex.news.filelogger.FL;
import com.lorlevex.news.pipa.json.RawOfferParameters;

/**
 * Description of the template.
 */
public class PipaActionParameters
  extends RawOfferParameters {
  private static final String TAG = PipaActionParameters.class.getSimpleName();

  /**
   * Recognized style values; isStyleInline treats bottom and inline alike.
   */
  public static final String STYLE_MODAL = "modal";
  public static final String STYLE_DIALOG = "dialog";
  public static final String STYLE_BOTTOM = "bottom";
  public static final String STYLE_INLINE = "inline";
  public static final String STYLE_OFFER = "offer";

  public String style;
  public String event;
  /**
   * Final and read only through getWebViewNameId, so it is fixed once construction ends.
   */
  private final String webViewNameId;
  public DelayBy delayBy;
  public String templateVersion;
  public String templateId;
  public String templateType;

  public PipaActionParameters(
    String style,
    String event,
    String webViewNameId,
    DelayBy delayBy,
    String templateId,
    String templateType,
    String html,
    String templateVersion,
    RawOfferParameters rawOfferParameters) {
    this.style = style;
    this.event = event;
    // isStyleInline reads this.style, so style must be assigned before this line. For bottom or
    // inline styles the passed name is ignored and "web_view_pipa_template" is used instead.
    this.webViewNameId = isStyleInline() ? "web_view_pipa_template" : webViewNameId;
    this.delayBy = delayBy;
    this.templateId = templateId;
    this.templateType = templateType;
    this.html = html;
    this.templateVersion = templateVersion;
    // When rawOfferParameters is null, none of the inherited offer fields are copied.
    if (rawOfferParameters != null) {
      resourceId = rawOfferParameters.resourceId;
      titleText = rawOfferParameters.titleText;
      titleSubText = rawOfferParameters.titleSubText;
      cancelText = rawOfferParameters.cancelText;
      images = rawOfferParameters.images;
      paragraphs = rawOfferParameters.paragraphs;
      layout = rawOfferParameters.layout;
      markdown = rawOfferParameters.markdown;
      webView = rawOfferParameters.webView;
      benefitsTitle = rawOfferParameters.benefitsTitle;
      benefits = rawOfferParameters.benefits;
      reviewInfo = rawOfferParameters.reviewInfo;
      googleOffers = rawOfferParameters.googleOffers;
      cancelText = rawOfferParameters.cancelText;
      eventCancel = rawOfferParameters.eventCancel;
      restoreAppStore = rawOfferParameters.restoreAppStore;
    }
    // Debug-only log of whether any Google offers were copied.
    if (PipaClientV2.isDebug()) {
      FL.d(
        TAG,
        "googleOffers null? : " +
          (googleOffers == null));
    }
  }

  public PipaActionParameters(
    String style,
    String event,
    String webViewNameId,
    DelayBy delayBy,
    String templateType,
    RawOfferParameters rawOfferParameters) {
    this.style = style;
    this.event = event;
    this.webViewNameId = isStyleInline() ? "web_view_pipa_template" : webViewNameId;
    this.delayBy = delayBy;
    this.templateType = templateType;
    if (rawOfferParameters != null) {
      resourceId = rawOfferParameters.resourceId;
      // Unlike the other constructor, html comes from the raw parameters, so it is not assigned
      // when they are null.
      html = rawOfferParameters.html;
      titleText = rawOfferParameters.titleText;
      titleSubText = rawOfferParameters.titleSubText;
      cancelText = rawOfferParameters.cancelText;
      images = rawOfferParameters.images;
      paragraphs = rawOfferParameters.paragraphs;
      layout = rawOfferParameters.layout;
      markdown = rawOfferParameters.markdown;
      webView = rawOfferParameters.webView;
      benefitsTitle = rawOfferParameters.benefitsTitle;
      benefits = rawOfferParameters.benefits;
      reviewInfo = rawOfferParameters.reviewInfo;
      googleOffers = rawOfferParameters.googleOffers;
      cancelText = rawOfferParameters.cancelText;
      eventCancel = rawOfferParameters.eventCancel;
      restoreAppStore = rawOfferParameters.restoreAppStore;
    }
    if (PipaClientV2.isDebug()) {
      FL.d(
        TAG,
        "googleOffers null? : " +
          (googleOffers == null));
    }
  }

  public boolean isStyleModal() {
    return STYLE_MODAL.equals(style);
  }

  public boolean isStyleDialog() {
    return STYLE_DIALOG.equals(style);
  }

  public boolean isStyleInline() {
    return STYLE_BOTTOM.equals(style) || STYLE_INLINE.equals(style);
  }

  public boolean isStyleOffer() {
    return STYLE_OFFER.equals(style);
  }

  /**
   * Returns TYPE_SHOW_LOGIN (4) when googleOffers is null or empty, and TYPE_SHOW_OFFER (5) when
   * it holds at least one entry. For example, a list of two offers gives 5.
   */
  public int getStickyCountDownClickAction() {
    if (googleOffers == null || googleOffers.size() == 0) {
      return PipaConst.ActionType.TYPE_SHOW_LOGIN;
    } else {
      if (googleOffers != null && googleOffers.size() > 0) {
        return PipaConst.ActionType.TYPE_SHOW_OFFER;
      } else {
        return PipaConst.ActionType.TYPE_NONE;
      }
    }
  }

  /**
   * Delegates to DelayBy, so a null delayBy means no time delay.
   */
  public boolean isDelayedByTime() {
    return delayBy != null && delayBy.isDelayedByTime();
  }

  /**
   * True only for a scroll-type delay with a positive value. As a side effect, a value above 100
   * is rewritten to 50 on the shared delayBy object. For example, 150 becomes 50, and every later
   * reader sees 50.
   */
  public boolean isDelayedByScroll() {
    boolean res =
      delayBy != null &&
        DelayBy.TYPE_SCROLL.equals(delayBy.type) &&
        delayBy.value > 0;
    if (res) {
      // if scroll percentage is greater than 100, set it to 50
      if (delayBy.value > 100) {
        delayBy.value = 50;
      }
    }
    return res;

  }

  public String getWebViewNameId() {
    return webViewNameId;
  }

}
