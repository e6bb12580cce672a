/*
 * Shows a subscription template in an Android WebView. The WebView is either passed in or found by
 * resource name, then given a JavaScript bridge and loaded with a URL built from the site id,
 * template id and version, either at once or after a delay. Modal-style parameters and WebViews
 * that cannot be resolved give null. The returned controller keeps the WebView so that
 * reloadWithToken can act on the page loaded there.
 */
package com.lorlevex.news.pipa;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.HashMap;

public class PipaTemplateController {
    public static final String TAG = "PipaTemplateController";
    /**
     * The prefix stops at the sid name, and the template below appends
     * sid=<site>&tid=<template>&v=<version>.
     */
    public static final String URL_TEMPLATE_PREFIX = "https://subs.pipa.example/template/show?sid";
    private static final String URL_TEMPLATE = URL_TEMPLATE_PREFIX + "=%s&tid=%s&v=%s";
    private static final HashMap<String, String> templateLocalCache = new HashMap<>();

    public interface TemplateControllerListener {
        void onTemplateClosed();
    }

    private final WebView webView;

    /**
     * Returns the cached URL for the template id when one is present, in which case the version is
     * ignored; otherwise it formats a URL from the current site id.
     */
    public static String getTemplateUrl(String templateId, String templateVersion) {
        String url = templateLocalCache.get(templateId);
        if (url == null) {
            return String.format(URL_TEMPLATE, PipaClientV2.getSiteId(), templateId, templateVersion);
        }
        return url;
    }

    public void reloadWithToken(String userToken) {
        // Escape the token so it cannot break out of the JavaScript string literal
        String safeToken = userToken == null ? null : userToken.replace("\\", "\\\\").replace("'", "\\'");
        String js = "javascript:pipa.reloadTemplateWithUserToken('" + safeToken + "')";
        this.webView.loadUrl(js);
    }

    public static void show(Activity activity, PipaJSActionListener pipaActionListener, View animationContainer, WebView webViewMaybeNull, PipaActionParameters actionParameters, WallCallback wallCallback) {
        show(activity, pipaActionListener, animationContainer, webViewMaybeNull, actionParameters, null, wallCallback);
    }

    public static PipaTemplateController show(Activity activity, PipaJSActionListener pipaActionListener, View animationContainer, WebView webViewMaybeNull, PipaActionParameters actionParameters, TemplateControllerListener templateControllerListener, WallCallback wallCallback) {
        // Modal style is not handled here, so nothing is shown and null is returned.
        if (actionParameters.isStyleModal()) {
            return null;
        }
        return showInline(activity, pipaActionListener, animationContainer, webViewMaybeNull, actionParameters, templateControllerListener, wallCallback);
    }

    /**
     * Runs before any load. The bridge object gets the context and the WebView, and is then
     * exposed to page script as PipaMobileJs.
     */
    private static void initWebView(Context context, WebView webView, PipaAndroidJs pipaMobileJs) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        pipaMobileJs.context = context;
        pipaMobileJs.webView = webView;
        webView.addJavascriptInterface(pipaMobileJs, "PipaMobileJs");
    }

    private static PipaTemplateController showInline(final Activity activity, PipaJSActionListener pipaActionListener, final View animationContainer, WebView webViewMaybeNull, final PipaActionParameters actionParameters, TemplateControllerListener templateControllerListener, WallCallback wallCallback) {
        final WebView webView;
        if (webViewMaybeNull == null) {
            // An empty resource name, a name with no id (0) or a view that is not a WebView each
            // return null, and nothing is shown.
            if (TextUtils.isEmpty(actionParameters.getWebViewNameId())) {
                return null;
            }
            int viewId = activity.getResources().getIdentifier(actionParameters.getWebViewNameId(), "id", activity.getPackageName());
            if (viewId == 0) {
                return null;
            }
            View rootView = activity.getWindow().getDecorView();
            View potentialWebView = rootView.findViewById(viewId);
            if (!(potentialWebView instanceof WebView)) {
                return null;
            }
            webView = (WebView) potentialWebView;
        } else {
            webView = webViewMaybeNull;
        }
        PipaAndroidJs pipaMobileJs = new PipaAndroidJs(pipaActionListener, templateControllerListener);
        initWebView(activity, webView, pipaMobileJs);
        String url = String.format(URL_TEMPLATE, PipaClientV2.getSiteId(), actionParameters.templateId, actionParameters.templateVersion);
        if (actionParameters.isDelayedByTime()) {
            // delayBy.value is in seconds, so 5 becomes a 5000 ms post on the main thread. The
            // controller is returned before that load happens.
            int delay = actionParameters.delayBy.value;
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                // If the activity started finishing during the delay, nothing is shown or
                // reported.
                if (!activity.isFinishing()) {
                    if (animationContainer != null) {
                        animationContainer.setVisibility(View.VISIBLE);
                    }
                    webView.loadUrl(url);
                    webView.setVisibility(View.VISIBLE);
                    if (wallCallback != null) {
                        wallCallback.onWallDisplayed();
                    }
                }
            }, delay * 1000);
        } else {
            // Same order as the delayed path: container, load, show, then the wall callback.
            if (animationContainer != null) {
                animationContainer.setVisibility(View.VISIBLE);
            }
            webView.loadUrl(url);
            webView.setVisibility(View.VISIBLE);
            if (wallCallback != null) {
                wallCallback.onWallDisplayed();
            }
        }
        return new PipaTemplateController(webView);
    }

    private PipaTemplateController(WebView webView) {
        this.webView = webView;
    }
}
