/*
 * Connects billing screens to BillingClientLifecycle and GooglePlaySubsRepository. Product detail
 * queries post their results into skusWithProductDetails, and purchase flows are started through
 * the lifecycle object. buySimple stores the chosen product in currentProductDetails, which
 * logSubscriptionErrorEvent reads later, so error logging has effect only after buySimple has run.
 * When the device already holds a purchase for the product, buySimple raises
 * openPlayStoreSubscriptionsEvent instead of starting a flow. Server subscription refreshes go
 * through the repository and clear a pending flag in SharedPrefs when they finish.
 */
package com.lorlevex.news.billing;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.lorlevex.news.SharedPrefs;
import com.lorlevex.news.db.entities.PlaySubscription;
import com.lorlevex.news.di.ServiceLocator;
import com.lorlevex.news.features.articledetails.SingleLiveEvent;
import com.lorlevex.news.filelogger.FL;
import com.lorlevex.news.repository.GooglePlaySubsRepository;
import com.lorlevex.news.tracking.PageTrackingAttributes;
import com.lorlevex.news.tracking.TrackingRepository;
import com.lorlevex.news.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BillingViewModel extends AndroidViewModel {
    public static final String TAG = "BillingViewModel";

    private final GooglePlaySubsRepository googlePlaySubsRepository;
    private final TrackingRepository trackingRepository;

    private final BillingClientLifecycle billingClientLifecycle;
    /**
     * Points to the lifecycle's own LiveData object, so purchase updates from the billing client
     * appear here directly.
     */
    public MutableLiveData<List<Purchase>> purchases;
    /**
     * Both query methods post into this one field, so each result replaces the previous map rather
     * than adding to it.
     */
    public MutableLiveData<Map<String, ProductDetails>> skusWithProductDetails;
    public MediatorLiveData<List<PlaySubscription>> activeSubscriptionList;

    public SingleLiveEvent<BillingFlowParams> buyEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<String> openPlayStoreSubscriptionsEvent = new SingleLiveEvent<>();

    private final SharedPrefs sharedPrefs;

    /**
     * Stays null until the first buySimple call, and holds the last product passed to it.
     */
    public ProductDetails currentProductDetails = null;

    public BillingViewModel(Application application) {
        super(application);
        ServiceLocator serviceLocator = ServiceLocator.Companion.getInstance(application);
        googlePlaySubsRepository = serviceLocator.getGooglePlaySubsRepository();
        trackingRepository = ServiceLocator.Companion.getInstance(application).trackingRepository;

        billingClientLifecycle = serviceLocator.getBillingClientLifecycle();
        purchases = billingClientLifecycle.purchases;
        skusWithProductDetails = new MutableLiveData<>();
        activeSubscriptionList = googlePlaySubsRepository.getActiveSubscriptions();

        sharedPrefs = serviceLocator.getSharedPrefs();
    }

    public void querySubscriptionProductDetails(ArrayList<String> skuList) {
        // Uses postValue because the callback may run off the main thread. If two results are
        // posted before the main thread dispatches, observers see only the later one.
        billingClientLifecycle.querySubscriptionProductDetails(skuList, productDetails -> {skusWithProductDetails.postValue(productDetails);});
    }

    public void queryInAppProductDetails(ArrayList<String> skuList) {
        billingClientLifecycle.queryInAppProductDetails(skuList, productDetails -> {skusWithProductDetails.postValue(productDetails);});
    }

    /**
     * Launch the billing flow.  This will launch an external Activity for a result, so it requires
     * an Activity reference. For subscriptions, it supports upgrading from one SKU type to another
     * by passing in SKUs to be upgraded.
     *
     * @param activity the active Activity
     * @param productDetails the ProductDetails to be purchased
     * @param offerToken the token to choose a subscription offer
     * @param oldProductId   only used for subscriptions
     * @param currentPageAttributes attributes of the page used for tracking
     */
    public void buySimple(Activity activity, ProductDetails productDetails,
                          String offerToken,
                          String oldProductId, PageTrackingAttributes currentPageAttributes) {
        currentProductDetails = productDetails;
        // Sets the response code to OK before this attempt starts. setValue has to run on the main
        // thread, which the Activity argument implies is the calling context here.
        billingClientLifecycle.liveNewPurchaseBillingResponseCode.setValue(BillingClient.BillingResponseCode.OK);

        String productId = productDetails.getProductId();
        boolean deviceHasOldSku;

        // Looks in the device's current purchases for the product being bought (productId), not
        // for oldProductId. If purchases holds no value yet, the helper gets null and this is
        // false.
        deviceHasOldSku = BillingUtilities.deviceHasGooglePlaySubscription(purchases.getValue(), productId);
        FL.d(TAG, String.format("buySimple() %s -> %s ? %s offerToken:%s", oldProductId, productId, deviceHasOldSku, offerToken));
        // change Intent to inform user that he already have this active GooglePlay subscription
        if (deviceHasOldSku) {
            // send UI to open Google Play Subscription sheet
            openPlayStoreSubscriptionsEvent.postValue(productId);
        } else {

            // Launch the billing flow
            if (TextUtils.isEmpty(oldProductId)) {
                billingClientLifecycle.launchBillingFlow(activity, productId, offerToken);
            } else {
                // upgrade
                billingClientLifecycle.launchBillingFlow(activity, productId, offerToken, oldProductId);
            }
        }

        // Runs on every path, including when the Play Store sheet is opened instead of a billing
        // flow.
        trackingRepository.logCheckoutPageImpressionEvent(productDetails, currentPageAttributes);
    }

    public void logSubscriptionErrorEvent(int responseCode, PageTrackingAttributes currentPageAttributes) {
        // Does nothing until buySimple has set a product, so errors before any purchase attempt
        // are not logged.
        if (currentProductDetails != null) {
            trackingRepository.logSubscriptionErrorEvent(
                    Utils.getErrorMessageFromBillingResponseCode(responseCode),
                    currentProductDetails, currentPageAttributes);
        }
    }

    /**
     * Checks run in order and stop at the first failure: null oldSku, then no device purchase,
     * then no unexpired server record, then a server record with subAlreadyOwned set. For example,
     * if the device holds the purchase but the server record has isExpired true, the result is
     * false.
     */
    private boolean isOldSkuReplaceable(List<PlaySubscription> subscriptions, List<Purchase> purchases, String oldSku) {
        if (oldSku == null)
            return false;

        boolean serverHasSubscription = BillingUtilities.serverHasSubscription(subscriptions, oldSku);
        boolean deviceHasGooglePlaySubscription = BillingUtilities.deviceHasGooglePlaySubscription(purchases, oldSku);
        // This is a constant true, so the subAlreadyOwned check below is always applied.
        boolean ensureEntitlementNotAlreadyOwned = true;
        if (!deviceHasGooglePlaySubscription) {
            FL.d("Billing", "You cannot replace a SKU that is NOT already owned: " + oldSku + "This is an error in the application trying to use Google Play Billing.");
            return false;
        }
        if (!serverHasSubscription) {
            FL.d("Billing", "Refusing to replace the old SKU because it is not registered with the server. Instead just buy the new SKU as an original purchase. The old SKU might already be owned by a different app account, and we should not transfer the subscription without user permission.");
            return false;
        }

        PlaySubscription playSubscription = BillingUtilities.getSubscriptionForSku(subscriptions, oldSku);
        if (ensureEntitlementNotAlreadyOwned && playSubscription != null && playSubscription.subAlreadyOwned) {
            // The API is indicating that this subscription is tied to a different app account.
            FL.d("Billing", "The old subscription is used by a different app account. However, it was paid for by the same Google account that is on this device.");
            return false;
        }

        // All the checks passed, allowing replacement of this old SKU.
        return true;
    }

    public void updateLocalSubscriptions(List<PlaySubscription> subscriptions) {
        googlePlaySubsRepository.updateLocalSubscriptions(subscriptions);
    }

    public void refreshSubscriptions(String authToken, String userId) {
        // The Integer result is ignored. Once the repository reports that it has finished, the
        // pending-refresh flag is cleared whatever the outcome.
        googlePlaySubsRepository.fetchActiveSubscriptions(authToken, userId,
                new GooglePlaySubsRepository.RepoCallback<Integer>() {
                    @Override
                    public void onFinished(Integer data) {
                        sharedPrefs.setPendingRefreshSubscriptions(false);
                    }
                }
        );
    }

    public void makeDonate(Activity activity, String sku) {
        // Starts the flow with a null offer token, the same three-argument call that buySimple
        // uses when there is no upgrade.
        billingClientLifecycle.launchBillingFlow(activity, sku, null);
    }

    public LiveData<Boolean> canPurchase(String sku) {
        return billingClientLifecycle.canPurchase(sku);
    }

    public void consumeInappPurchase(String sku) {
        billingClientLifecycle.consumeInappPurchase(sku);
    }
}
