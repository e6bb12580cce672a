/*
 * Bridge object whose annotated methods are callable from WebView JavaScript. Each one either
 * forwards the event to a PipaJSActionListener or acts directly on Android. The constructor does
 * not set the public context and webView fields: redirect and openWeb need context, and closing
 * needs webView. close and closeAndRefresh both route to closeOverridden, which hides and blanks
 * the web view on the main thread and then notifies the template controller listener. JavaScript
 * interface calls arrive on a background thread, so view work is posted to a main-looper handler.
 */
package com.lorlevex.news.pipa;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lorlevex.news.filelogger.FL;
import com.lorlevex.news.pipa.json.RawOfferParameters;

public class PipaAndroidJs {
    public static final String JAVASCRIPT_INTERFACE = "PipaMobileJs";
    private static final String TAG = PipaAndroidJs.class.getSimpleName();
    /**
     * Static handler bound to the main looper and shared by all instances. It moves view changes
     * onto the UI thread.
     */
    private static final Handler HANDLER_MAIN_THREAD = new Handler(Looper.getMainLooper());
    private final PipaJSActionListener pipaJSActionListener;
    private final PipaTemplateController.TemplateControllerListener templateControllerListener;
    public Context context;
    public WebView webView;

    public PipaAndroidJs(
      PipaJSActionListener pipaJSActionListener,
      PipaTemplateController.TemplateControllerListener templateControllerListener) {
        this.pipaJSActionListener = pipaJSActionListener;
        this.templateControllerListener = templateControllerListener;
    }

    /**
     * Final, so subclasses can change closing only by overriding closeOverridden.
     */
    @JavascriptInterface
    public final void close(String eventId) {
      closeOverridden(eventId);
    }

    @JavascriptInterface
    public void redirect(String url) {
        // Does nothing when context is null.
        if (context != null) {
            Uri uri = Uri.parse(url);
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
            browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing the component and selector leaves the intent to be resolved only by its
            // ACTION_VIEW data and browsable category.
            browserIntent.setComponent(null);
            browserIntent.setSelector(null);
            // only start the app when there are any intent-filters associated to handle this intent in the manifest
            if (browserIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(browserIntent);
            } else {
                // Shown when no installed activity resolves the intent.
                Toast.makeText(context, "There is no app that can handle open web action", Toast.LENGTH_LONG).show();
            }
        }
    }

    @JavascriptInterface
    public void showOffer(String jsonGoogleOffer, String jsonAppleOffer) {
      // parse json to RawOfferParameters
      try {
        if (PipaClientV2.isDebug()) {
          FL.d(TAG, "showOffer() listener: + " + (pipaJSActionListener != null) +
            " jsonGoogleOffer:" + jsonGoogleOffer);
        }
        // Without a listener, nothing is parsed.
        if (pipaJSActionListener == null) {
          return;
        }
        Gson gson = new Gson();
        RawOfferParameters params = gson.fromJson(jsonGoogleOffer, RawOfferParameters.class);
        // Reaches the listener only if the JSON parsed to an object with at least one Google
        // offer. Null or empty offer lists are dropped without notice.
        if (params != null && params.googleOffers != null && params.googleOffers.size() > 0) {
          pipaJSActionListener.showOffer(params);
        }
      } catch (Exception ex) {
        // Malformed JSON makes Gson throw, which is caught here, so the call from the page does
        // not propagate an exception.
        ex.printStackTrace();
      }
    }


    @JavascriptInterface
    public void closeAndRefresh(String eventId) {
        closeOverridden(eventId);
    }

    @JavascriptInterface
    public void customEvent(String name) {
        // This method, register, login and logout each forward their argument only when a listener
        // is present; otherwise the call is ignored.
        if (pipaJSActionListener != null) {
            pipaJSActionListener.customEvent(name);
        }
    }

    @JavascriptInterface
    public void register(String eventId) {
        if (pipaJSActionListener != null) {
            pipaJSActionListener.register(eventId);
        }
    }

    @JavascriptInterface
    public void hidePayWall(String right) {
        if (PipaClientV2.isDebug()) {
            FL.d(TAG, "hidePayWall() " + right + " pipaJSActionListener  null " + (pipaJSActionListener == null));
        }
        if (pipaJSActionListener != null) {
            pipaJSActionListener.hidePayWall(right);
        }
    }

    @JavascriptInterface
    public void openWeb(final String url) {
        if (PipaClientV2.isDebug()) {
            FL.d(TAG, "openWeb() " + url);
        }
        // The listener is only checked for presence here and is not called.
        if (pipaJSActionListener != null) {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // The intent opens this fixed address; the url argument appears only in the log.
                i.setData(Uri.parse("https://subscribe.news.example/"));
                // context is not null-checked. Any exception, including a null context or no
                // activity to handle the intent, is caught and logged.
                context.startActivity(i);
            } catch (Exception e) {
                FL.d(TAG, "openWeb() failed open" + url);
            }
        }
    }

    @JavascriptInterface
    public void login(String eventId) {
        if (pipaJSActionListener != null) {
            pipaJSActionListener.login(eventId);
        }
    }

    @JavascriptInterface
    public void logout(String eventId) {
        if (pipaJSActionListener != null) {
            pipaJSActionListener.logout(eventId);
        }
    }

    public void closeOverridden(String eventId) {
        // Returns without effect if webView is null; otherwise the work runs later on the main
        // thread.
        if (webView != null) {
            HANDLER_MAIN_THREAD.post(new Runnable() {
                @Override
                public void run() {
                    webView.setVisibility(View.GONE);
                    // Replaces the template page with a blank page after hiding the view.
                    webView.loadUrl("about:blank");
                    if (templateControllerListener != null) {
                        // Called only after the view is hidden and blanked.
                        templateControllerListener.onTemplateClosed();
                    }
                }
            });
        }
    }

}
