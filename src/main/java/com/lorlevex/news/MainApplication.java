package com.lorlevex.news;

import android.app.Application;
import android.net.Uri;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.Configuration;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.alsavio.custom.PlayerProvider;
import com.braze.Braze;
import com.braze.BrazeActivityLifecycleCallbackListener;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.google.firebase.FirebaseApp;
import com.lorlevex.news.braze.CustomBrazeNotificationFactory;
import com.lorlevex.news.braze.CustomHtmlInAppMessageActionListener;
import com.lorlevex.news.cache.DeleteExpiredCacheWorker;
import com.lorlevex.news.di.ServiceLocator;
import com.lorlevex.news.features.home.HomeActivity;
import com.lorlevex.news.filelogger.FL;
import com.lorlevex.news.tracking.EETBatchCreationListener;
import com.lorlevex.news.utils.Utils;
import com.mparticle.MParticle;
import com.mparticle.MParticleOptions;

import java.util.concurrent.TimeUnit;

/**
 * The app's start: file logger, notification channel, SDKs, billing, player and the daily cache
 * clean-up.
 */
public class MainApplication extends Application implements Configuration.Provider {

    /** The install referrer's link, kept until the paywall or onboarding uses it. */
    public static String deferredDeepLink = "";
    /** A deep link that waits for the home screen to be ready. */
    public static Uri pendingDeepLink = null;
    /** Identifies this run of the app in read tracking. */
    public static long readSessionTs = System.currentTimeMillis();
    private static String freePassOfferPaywallAccessId;

    public static void setFreePassOfferPaywallAccessId(String paywallAccessId) {
        freePassOfferPaywallAccessId = paywallAccessId;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FL.init(this);
        Utils.createNotificationChannel(this);
        FirebaseApp.initializeApp(this);
        registerActivityLifecycleCallbacks(new BrazeActivityLifecycleCallbackListener());
        BrazeInAppMessageManager.getInstance().setCustomHtmlInAppMessageActionListener(new CustomHtmlInAppMessageActionListener(this));
        Braze.setCustomBrazeNotificationFactory(new CustomBrazeNotificationFactory(this));
        MParticle.start(MParticleOptions.builder(this).batchCreationListener(EETBatchCreationListener.INSTANCE).build());

        ServiceLocator serviceLocator = ServiceLocator.Companion.getInstance(this);
        Lifecycle processLifecycle = ProcessLifecycleOwner.get().getLifecycle();
        processLifecycle.addObserver(new AppLifecycleListener(serviceLocator.getSubscriptionRepository()));
        processLifecycle.addObserver(serviceLocator.getBillingClientLifecycle());

        PlayerProvider.INSTANCE.setVideoActivityClass(HomeActivity.class);
        PlayerProvider.INSTANCE.setMediaDownloadActivityClass(HomeActivity.class);

        WorkManager.getInstance(this).enqueueUniquePeriodicWork(DeleteExpiredCacheWorker.TAG,
                ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(DeleteExpiredCacheWorker.class, 1, TimeUnit.DAYS).build());
    }

    /**
     * WorkManager's settings (the defaults), for when it starts on first use: where no content
     * provider runs before the app (as under Robolectric) androidx.startup hasn't initialised it.
     */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
