/*
 * Helpers for the sticky count-down bar and offer data. For subscribe-banner templates, the HTML
 * content is split into label text and button text. One click listener then dispatches on the
 * click-action code: 3 shows the template in the given WebView, 4 starts login and 5 opens the
 * offer. Other template types render the HTML as styled text and hide the button. The class also
 * holds wildcard matching and image URL extraction.
 */
package com.lorlevex.news.pipa;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.lorlevex.news.MyEvent;
import com.lorlevex.news.common.OnSingleClickListener;
import com.lorlevex.news.filelogger.FL;
import com.lorlevex.news.pipa.json.RawOfferParameters;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class PipaUtils {
    private static final String TAG = "PipaUtils";

    public static void prepareStickyCountDownAction(Activity context, PipaJSActionListener pipaJSActionListener, WebView templateWebView, TextView actionText, Button actionButton, String content, PipaActionParameters actionParameters, MyEvent myEvent, WallCallback wallCallback) {
        final PipaActionParameters pipaActionParameters = actionParameters;
        int clickBehavior = actionParameters.getStickyCountDownClickAction();
        // clickBehavior is only logged, because the click handlers read the action again at click
        // time.
        FL.d(TAG, "prepareStickyCountDownAction(): " + clickBehavior + " " + content, new Object[0]);
        if ("subscribe-banner".equals(pipaActionParameters.templateType)) {
            // Elements.text() joins the text of every matching tag, so <p>Read
            // on</p><button>Join</button> gives the label Read on and the button text Join. When
            // there is no p text, the raw content is shown.
            Document doc = Jsoup.parseBodyFragment(content);
            Element body = doc.body();
            Elements paragraph = body.getElementsByTag("p");
            TextView textView = actionText;
            if (paragraph != null && !TextUtils.isEmpty(paragraph.text())) {
                content = paragraph.text();
            }
            textView.setText(content);
            // A single listener serves both the label and the button.
            OnSingleClickListener clickListener = new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    if (!TextUtils.isEmpty(pipaActionParameters.event)) {
                        PipaClientV2.trackEvent(pipaActionParameters.event);
                    }
                    int clickAction = pipaActionParameters.getStickyCountDownClickAction();
                    // Any code other than 3, 4 or 5 only tracks the optional event. Code 3 uses
                    // the overload with no wall callback and a null animation container.
                    if (clickAction != 3) {
                        if (clickAction == 4) {
                            pipaJSActionListener.login("");
                        } else if (clickAction == 5) {
                            myEvent.trackEvent("subscription_bottom_bar");
                            pipaJSActionListener.showOffer(pipaActionParameters);
                            pipaJSActionListener.onSubscribeButtonClicked();
                        }
                    } else {
                        // Failures from showing the template are logged and not rethrown.
                        try {
                            PipaTemplateController.show(context, pipaJSActionListener, null, templateWebView, pipaActionParameters, null);
                        } catch (Exception e) {
                            FL.d(PipaUtils.TAG, "error in PipaConst.ActionType.TYPE_SHOW_TEMPLATE", new Object[0]);
                            e.printStackTrace();
                        }
                    }
                }
            };
            actionText.setOnClickListener(clickListener);
            Elements buttons = body.getElementsByTag("button");
            // Without button text, the button keeps its current text, visibility and listener.
            if (actionButton != null && buttons != null && !TextUtils.isEmpty(buttons.text())) {
                actionButton.setText(buttons.text());
                actionButton.setOnClickListener(clickListener);
            }
        } else {
            actionText.setText(Html.fromHtml(content));
            if (actionButton != null) {
                actionButton.setVisibility(View.GONE);
            }
        }
        // Reached on both paths, so wallCallback must not be null.
        wallCallback.onWallDisplayed();
    }

    public static List<String> extractImages(List<RawOfferParameters.RawImage> images) {
        List<String> result = new ArrayList<>();
        // Null or empty input gives a new empty list. Otherwise the URLs keep the input order, one
        // per image.
        if (images == null || images.isEmpty()) {
            return result;
        }
        for (RawOfferParameters.RawImage image : images) {
            result.add(image.url);
        }
        return result;
    }

    public static boolean matches(String wildcard, String str) {
        String[] parts = wildcard.split("[*]", -1);
        StringBuilder regex = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                regex.append("(.*)");
            }
            regex.append(Pattern.quote(parts[i]));
        }
        return str.matches(regex.toString());
    }

    /**
     * Runs the same click dispatch as the listener above without any view, and acts only for
     * subscribe-banner templates. Code 5 here opens the offer without the bottom-bar tracking or
     * the subscribe-clicked notice.
     */
    public static class StickyCountDownActionHelper {
        private final Activity context;
        private final PipaActionParameters pipaActionParameters;
        private final PipaJSActionListener pipaJSActionListener;
        private final WebView templateWebView;

        public StickyCountDownActionHelper(Activity context, PipaJSActionListener pipaJSActionListener, WebView templateWebView, PipaActionParameters pipaActionParameters) {
            this.context = context;
            this.pipaJSActionListener = pipaJSActionListener;
            this.templateWebView = templateWebView;
            this.pipaActionParameters = pipaActionParameters;
        }

        public void handleClick() {
            if ("subscribe-banner".equals(this.pipaActionParameters.templateType)) {
                if (!TextUtils.isEmpty(this.pipaActionParameters.event)) {
                    PipaClientV2.trackEvent(this.pipaActionParameters.event);
                }
                int clickAction = this.pipaActionParameters.getStickyCountDownClickAction();
                if (clickAction != 3) {
                    if (clickAction == 4) {
                        this.pipaJSActionListener.login("");
                    } else if (clickAction == 5) {
                        this.pipaJSActionListener.showOffer(this.pipaActionParameters);
                    }
                } else {
                    try {
                        PipaTemplateController.show(this.context, this.pipaJSActionListener, null, this.templateWebView, this.pipaActionParameters, null);
                    } catch (Exception e) {
                        FL.d(PipaUtils.TAG, "error in PipaConst.ActionType.TYPE_SHOW_TEMPLATE", new Object[0]);
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
