package com.lorlevex.news;

import android.content.Context;
import android.text.TextUtils;

import com.lorlevex.news.filelogger.FL;
import com.lorlevex.news.server.EpochBaseTrackApi;

import java.util.List;
import java.util.concurrent.ExecutorService;

import retrofit2.Call;

/**
 * The app's own event tracking: each event goes, on the executor, to the tracking endpoint
 * ({@link EpochBaseTrackApi}) with this device's id and the signed-in user's id.
 */
public class MyEvent {
    private static final String TAG = "MyEvent";
    static final String TRACK_ID = "G-PLACEHOLDER";
    static final String SITE_ID = "news.example";
    static final String APP_ID = "fet";

    private final ExecutorService executor;
    private final EpochBaseTrackApi api;
    private final SharedPrefs sharedPrefs;

    public MyEvent(Context context, ExecutorService executor, EpochBaseTrackApi api, SharedPrefs sharedPrefs) {
        this.executor = executor;
        this.api = api;
        this.sharedPrefs = sharedPrefs;
    }

    public void trackEvent(String eventName) {
        if (TextUtils.isEmpty(eventName)) return;
        send(api.sendTracking(TRACK_ID, SITE_ID, APP_ID, sharedPrefs.getDeviceId(), sharedPrefs.getUserId(), eventName, now()), null);
    }

    public void trackEvent(List<String> eventNames) {
        for (String eventName : eventNames) trackEvent(eventName);
    }

    /** A subscription event: the product and the store's order id go with it. */
    public void trackEvent(String eventName, String productId, String orderId) {
        send(api.sendTrackingSubscription(TRACK_ID, SITE_ID, APP_ID, sharedPrefs.getDeviceId(), sharedPrefs.getUserId(),
                eventName, now(), orderId, productId), null);
    }

    /** A completed subscription; the endpoint takes the product and the order, not the price. */
    public void trackEvent(String eventName, String productId, String orderId, String currency,
                           long priceAmountMicros, String title, String period) {
        trackEvent(eventName, productId, orderId);
    }

    /**
     * A subscription bought from an article ({@link CategoryConfig.Event#EA_SUBSCRIPTION_ARTICLE_TYPE}) or a
     * video ({@link CategoryConfig.Event#EA_SUBSCRIPTION_VIDEO_TYPE}), whose id goes with it, or elsewhere.
     */
    public void trackEpochBaseBookSubscriptionEvent(String eventName, String deviceId, String userName, String orderId,
                                                    String productId, int subscriptionType, String contentId) {
        Call<?> call;
        if (subscriptionType == CategoryConfig.Event.EA_SUBSCRIPTION_ARTICLE_TYPE) {
            call = api.sendTrackingSubscriptionArticle(TRACK_ID, SITE_ID, APP_ID, deviceId, userName, eventName, now(), orderId, productId, contentId);
        } else if (subscriptionType == CategoryConfig.Event.EA_SUBSCRIPTION_VIDEO_TYPE) {
            call = api.sendTrackingSubscriptionVideo(TRACK_ID, SITE_ID, APP_ID, deviceId, userName, eventName, now(), orderId, productId, contentId);
        } else {
            call = api.sendTrackingSubscription(TRACK_ID, SITE_ID, APP_ID, deviceId, userName, eventName, now(), orderId, productId);
        }
        send(call, null);
    }

    public void trackEpochBaseCancelSubscriptionEvent(String eventName, String deviceId, String userName, String reason,
                                                      String orderId, String productId) {
        send(api.sendTrackingCancelSubscription(TRACK_ID, SITE_ID, APP_ID, deviceId, userName, eventName, now(), reason, orderId, productId), null);
    }

    /** Tells the tracking server this device has a new push token (uninstall tracking); marks it uploaded once sent. */
    public void updateServerUninstallToken(String token) {
        if (TextUtils.isEmpty(token)) return;
        send(api.sendTracking(TRACK_ID, SITE_ID, APP_ID, sharedPrefs.getDeviceId(), sharedPrefs.getUserId(),
                CategoryConfig.Event.UNINSTALL_EVENT, now()), () -> sharedPrefs.setFcmTokenAdjustUploaded(true));
    }

    /**
     * The event of a subscription click ({@code isClick}) or purchase for a billing period ("P1Y", "P1M",
     * "P3M"); a closable (soft) wall has its own yearly and monthly events.
     */
    public static String getEventToken(String period, boolean isClick, boolean closable) {
        if ("P1Y".equals(period)) {
            if (closable) return isClick ? CategoryConfig.Event.SUBSCRIBE_SOFT_YEAR : CategoryConfig.Event.SUBSCRIBE_SOFT_YEAR_SUCCESS;
            return isClick ? CategoryConfig.Event.SUBSCRIBE_YEAR : CategoryConfig.Event.SUBSCRIBE_YEAR_SUCCESS;
        }
        if ("P3M".equals(period)) {
            return isClick ? CategoryConfig.Event.SUBSCRIBE_SEASON : CategoryConfig.Event.SUBSCRIBE_SEASON_SUCCESS;
        }
        if (closable) return isClick ? CategoryConfig.Event.SUBSCRIBE_SOFT_MONTH : CategoryConfig.Event.SUBSCRIBE_SOFT_MONTH_SUCCESS;
        return isClick ? CategoryConfig.Event.SUBSCRIBE_MONTH : CategoryConfig.Event.SUBSCRIBE_MONTH_SUCCESS;
    }

    /** True for the events of a completed subscription, which carry its price and period. */
    public static boolean isSuccessSubscriptionEventTracking(String eventName) {
        return CategoryConfig.Event.SUBSCRIBE_SUCCESS.equals(eventName)
                || CategoryConfig.Event.SUBSCRIBE_YEAR_SUCCESS.equals(eventName)
                || CategoryConfig.Event.SUBSCRIBE_MONTH_SUCCESS.equals(eventName)
                || CategoryConfig.Event.SUBSCRIBE_SEASON_SUCCESS.equals(eventName)
                || CategoryConfig.Event.SUBSCRIBE_SOFT_YEAR_SUCCESS.equals(eventName)
                || CategoryConfig.Event.SUBSCRIBE_SOFT_MONTH_SUCCESS.equals(eventName)
                || CategoryConfig.Event.EVENT_OnBoard_P1_Subscribe_Success.equals(eventName)
                || CategoryConfig.Event.EVENT_OnBoard_P2_Subscribe_Success.equals(eventName)
                || CategoryConfig.Event.SHARE_GIFT_SUBSCRIPTION_COMPLETE.equals(eventName);
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private void send(Call<?> call, Runnable onSent) {
        executor.execute(() -> {
            try {
                if (call.execute().isSuccessful() && onSent != null) onSent.run();
            } catch (Exception e) {
                FL.e(TAG, "tracking failed: " + e);
            }
        });
    }
}
