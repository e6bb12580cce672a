/*
 * Keeps the local store of subscriptions in step with Google Play purchases and the subscription
 * server, and exposes them as LiveData. activeSubscriptions merges two inputs: each database
 * emission is posted as its value, and each Play purchase change rewrites ownership flags and
 * tokens on that same list and stores it back. Server results from verifyGoogleSubscription and
 * fetchActiveSubscriptions go through updateSubscriptionsFromNetwork, which merges them with
 * still-owned local purchases, requests acknowledgement and hands the list to
 * updateLocalSubscriptions, whose executor write reaches activeSubscriptions again through the
 * database source. Server responses also set mTimeDiffMs, the device-minus-server clock offset
 * used by later expiry calculations. getPromoOffer and deferSubscription are separate requests
 * whose results go to a callback or to the defer columns of the database.
 */
package com.lorlevex.news.repository;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;
import com.lorlevex.news.MyEvent;
import com.lorlevex.news.billing.BillingClientLifecycle;
import com.lorlevex.news.db.PostDatabase;
import com.lorlevex.news.db.entities.AccountEntity;
import com.lorlevex.news.db.entities.PlaySubscription;
import com.lorlevex.news.db.entities.WebSubscriptionEntity;
import com.lorlevex.news.filelogger.FL;
import com.lorlevex.news.pipa.PipaClientV2;
import com.lorlevex.news.pipa.api.SubStatus;
import com.lorlevex.news.pipa.server.PipaEpochbasePwe;
import com.lorlevex.news.server.SubsAPI;
import com.lorlevex.news.server.json.subs.AppleSubscriptionResponse;
import com.lorlevex.news.server.json.subs.MetWebSubscriptionResponse;
import com.lorlevex.news.server.json.subs.PlaySubscriptionDeferRequest;
import com.lorlevex.news.server.json.subs.PlaySubscriptionDeferResponse;
import com.lorlevex.news.server.json.subs.PlaySubscriptionInquiryResponse;
import com.lorlevex.news.server.json.subs.PlaySubscriptionItem;
import com.lorlevex.news.server.json.subs.PlaySubscriptionPromoOfferRequest;
import com.lorlevex.news.server.json.subs.PlaySubscriptionPromoOfferResponse;
import com.lorlevex.news.server.json.subs.PlaySubscriptionVerifyRequest;
import com.lorlevex.news.server.json.subs.PlaySubscriptionVerifyResponse;
import com.lorlevex.news.server.json.subs.RawAuth2Response;
import com.lorlevex.news.server.json.subs.RegionWithSubsResponse;
import com.lorlevex.news.server.json.subs.WebSubscriptionResponse;
import com.lorlevex.news.tracking.PageTrackingAttributes;
import com.lorlevex.news.tracking.TrackingRepository;

import java.util.Objects;
import java.util.Optional;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GooglePlaySubsRepository {
    private static final String TAG = "PlaySubsRepository";
    private final Context mContext;
    /**
     * Sent as the app package field in the verify, promo offer and defer request bodies.
     */
    private final String mPackageName;
    /**
     * Active subscriptions, fed by the local database and the Play Store purchases.
     */
    private final MediatorLiveData<List<PlaySubscription>> activeSubscriptions = new MediatorLiveData<>();

    /**
     * Holds the PlaySubscription rows; its async query feeds activeSubscriptions, so every write
     * made here shows up in that LiveData.
     */
    private final PostDatabase postDatabase;
    /**
     * Runs the blocking work of this class: the synchronous DAO read and transaction in
     * updateLocalSubscriptions and the chain of synchronous network calls in
     * fetchActiveSubscriptions.
     */
    private final Executor executorService;
    private final SubsAPI subsAPI;
    /**
     * Used here just for the getRegionAndSubscription call inside fetchActiveSubscriptions.
     */
    private PipaEpochbasePwe pipaYouMakerSC;
    /**
     * Supplies the Play purchases LiveData, product details for tracking, the set of products
     * awaiting verification, and the acknowledgement call.
     */
    private final BillingClientLifecycle billingClientLifecycle;
    private final MyEvent myEvent;
    /**
     * Receives the subscription created/changed or error event after a purchase verification
     * response.
     */
    public final TrackingRepository trackingRepository;

    /**
     * Set inside the write transaction: true when that write deletes at least one row, false when
     * it deletes none; other code reads it to learn whether the last write removed entries.
     */
    public AtomicBoolean isLocalSubscriptionsUpdating = new AtomicBoolean(false);
    /**
     * Device clock minus the server's Date header, in milliseconds. Example: device at
     * 1,000,005,000 and server at 1,000,000,000 gives 5000, and fetchActiveSubscriptions then
     * takes now minus 5000 as the server's current time. A verify response without Date stores the
     * whole device time; a fetch response without Date stores 0.
     */
    private long mTimeDiffMs;

    /**
     * Completion hook; fetchActiveSubscriptions calls it on the executor thread, getPromoOffer and
     * deferSubscription from their Retrofit callbacks, and each skips it on some failure paths.
     */
    public interface RepoCallback<T> {
        void onFinished(T resultObject);
    }

    /**
     * Registers both sources of activeSubscriptions; as with any MediatorLiveData, these sources
     * are only observed while activeSubscriptions itself has an active observer, so nothing here
     * runs until something observes getActiveSubscriptions.
     */
    public GooglePlaySubsRepository(final Context context,
                                    final Executor executor,
                                    final PostDatabase postDatabase,
                                    SubsAPI subsAPI,
                                    PipaEpochbasePwe pipaYouMakerSC,
                                    BillingClientLifecycle billingClientLifecycle,
                                    MyEvent myEvent,
                                    TrackingRepository trackingRepository) {

        mContext = context;
        mPackageName = context.getPackageName();
        executorService = executor;
        this.postDatabase = postDatabase;
        this.subsAPI = subsAPI;
        this.pipaYouMakerSC = pipaYouMakerSC;
        this.billingClientLifecycle = billingClientLifecycle;
        this.myEvent = myEvent;
        this.trackingRepository = trackingRepository;
        // update live data source, notify observer with "active sub" status from local db
        activeSubscriptions.addSource(postDatabase.playSubscriptionDao().getAllAsync(), subscriptionList -> {
            // A null list is logged as size 0 and still posted.
            FL.d(TAG, "Subscriptions updated: " + (subscriptionList == null? 0 : subscriptionList.size()));
            FL.d(TAG, "onChanged playSubscriptions from local subscriptionList");
            activeSubscriptions.postValue(subscriptionList);
        });

        // receive updates from local google play purchase, update purchase token in local db, notify observer
        activeSubscriptions.addSource(billingClientLifecycle.purchases, new Observer<List<Purchase>>() {
            @Override
            public void onChanged(List<Purchase> purchases) {
                // These are the same objects the LiveData holds, so updateLocalPurchaseTokens
                // changes them in place before any write.
                List<PlaySubscription> playSubscriptions = activeSubscriptions.getValue();
                if (playSubscriptions != null) {
                    boolean isTokenChanged = updateLocalPurchaseTokens(playSubscriptions, purchases);
                    // Writes only when at least one entry flipped its local-purchase flag, which
                    // keeps a purchase update that changes nothing from causing a database round
                    // trip.
                    if (isTokenChanged) {
                        updateLocalSubscriptions(playSubscriptions);
                    }
                }
            }
        });
    }


    /**
     * observer update active subscription status, update PlaySubscriptionDao
     */
    public void updateLocalSubscriptions(final List<PlaySubscription> subscriptions) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                List<PlaySubscription> localSubs = postDatabase.playSubscriptionDao().getAllSync();
                final List<PlaySubscription> invalidSubs = new ArrayList<>();
                // List equality compares elements in order with PlaySubscription.equals, so the
                // same entries in a different order still count as a new list and cause a write.
                boolean isNewList = !Objects.equals(subscriptions, localSubs);
                if (!isNewList) {
                    return;
                }

                // The label lets a match jump straight to the next stored row, skipping both the
                // local-purchase check and the delete.
                L1: for (PlaySubscription oldSubs : localSubs) {
                    for (PlaySubscription newSub: subscriptions) {
                        if (newSub.isTheSame(oldSubs)) {
                            //让subscriptions里面的每个item的primarykey保持不变
                            newSub.primaryKey = oldSubs.primaryKey;
                            // item found, continue through main loop
                            continue L1;
                        }
                    }
                    // keep a local google play purchase that is still active
                    if (oldSubs.isLocalPurchase()) {
                        // Only the ACTIVE status keeps an unmatched local purchase; any other
                        // status falls through to deletion, measured against PipaClientV2.now().
                        if (oldSubs.isActive(PipaClientV2.now()) == SubStatus.ACTIVE) {
                            continue L1;
                        }
                    }
                    // Collected rows are deleted in one batch later, so the lists are not modified
                    // while they are being iterated.
                    invalidSubs.add(oldSubs);
                }

                // Delete and insert share one transaction so they commit together and observers of
                // the async query never see the rows removed without the new ones inserted.
                postDatabase.runInTransaction(new Runnable() {
                    @Override
                    public void run() {
                        // Set before the delete inside the same transaction, so it already
                        // reflects this write when the observer runs.
                        isLocalSubscriptionsUpdating.set(!invalidSubs.isEmpty());
                        postDatabase.playSubscriptionDao().deleteSubs(invalidSubs);
                        postDatabase.playSubscriptionDao().insertAll(subscriptions);
                    }
                });
            }
        });
    }

    /**
     * Returns a new list without the web and apple placeholder skus; null gives null and an empty
     * list gives an empty list, and the input list is left untouched.
     */
    private List<PlaySubscription> filterFullAccess(List<PlaySubscription> subscriptions) {
        if (subscriptions == null) {
            return null;
        }
        List<PlaySubscription> list = new ArrayList<>();
        for (PlaySubscription s : subscriptions) {
            if (!"_web_sub_placeholder".equals(s.sku) &&
                    !"_apple_sub_placeholder".equals(s.sku)) {
                list.add(s);
            }
        }
        return list;
    }


    /**
     * Merges subscriptions fetched from the server into the local database.
     */
    private void updateSubscriptionsFromNetwork(List<PlaySubscription> playSubscriptions) {
        // Consolidate latest three data sources: server, playstore, and purchase token db
        List<PlaySubscription> consolidatedSubs = mergeSubscriptionsAndPurchases(
                activeSubscriptions.getValue(),
                playSubscriptions,
                billingClientLifecycle.purchases.getValue());

        // Acknowledge every subscription from the server that has a purchase token
        if (playSubscriptions != null) {
            // Acknowledges only the server list, so entries the merge added from old local
            // purchases are not acknowledged here; the merge has already refreshed these entries'
            // tokens from Play, so the refreshed tokens are the ones sent.
            acknowledgeRegisteredPurchaseTokens(playSubscriptions);
        }
        // Store the entire validated purchase token list to local db
        updateLocalSubscriptions(consolidatedSubs);
    }

    /**
     * call this method to
     * @return a list of subscriptions, consolidated from three data sources:
     * oldSubscriptions local db;
     * newSubscriptions from server;
     * purchaseTokens from in-app google play
     */
    private List<PlaySubscription> mergeSubscriptionsAndPurchases(List<PlaySubscription> oldSubscriptions,
                                                                  List<PlaySubscription> newSubscriptions,
                                                                  List<Purchase> purchaseTokens) {
        // Result is the server list, tokens refreshed from Play, plus each old entry that is both
        // already owned and a local purchase, whose sku and token match a current Play purchase,
        // and whose sku the server list lacks. Example: old holds sku A with token t1, Play holds
        // A/t1, server returns B, result is [B, A]; if the server returned A, result is [A].
        List<PlaySubscription> consolidatedSubs = new ArrayList<>();
        // First, update subscriptions with in-app purchase token
        if (purchaseTokens != null) {
            // Mutates the server entries in place; a null server list is a no-op there.
            updateLocalPurchaseTokens(newSubscriptions, purchaseTokens);
        }

        // add subs from network to list
        if (newSubscriptions != null) {
            consolidatedSubs.addAll(newSubscriptions);
        }

        // add purchases regardless, in case is not verified by server but present in purchase list
        if (purchaseTokens != null && oldSubscriptions != null) {
            for (PlaySubscription sub : oldSubscriptions) {
                // Reads the isLocalPurchase field directly; both flags must be set for the old
                // entry to be considered.
                if (!sub.subAlreadyOwned || !sub.isLocalPurchase) {
                    continue;
                }
                for (Purchase localPurchase : purchaseTokens) {
                    // Compares just the first product of each purchase, matching both sku and
                    // purchase token.
                    if (!localPurchase.getProducts().get(0).equals(sub.sku)
                            || !localPurchase.getPurchaseToken().equals(sub.purchaseToken)) {
                        continue;
                    }
                    // local purchase token matches one local db subscription entry
                    boolean alreadyAdded = false;
                    // A server entry with the same sku counts as already added whatever its token
                    // is.
                    if (newSubscriptions != null) {
                        for (PlaySubscription newSub : newSubscriptions) {
                            if (TextUtils.equals(newSub.sku, sub.sku)) {
                                alreadyAdded = true;
                            }
                        }
                    }
                    if (alreadyAdded) {
                        continue;
                    }
                    // token not in the server response list, add to subs list to inform user
                    consolidatedSubs.add(sub);
                }
            }
        }

        return consolidatedSubs;
    }

    /**
     * @return true if purchase token map is changed, otherwise false
     */
    private boolean updateLocalPurchaseTokens(List<PlaySubscription> playSubscriptions, List<Purchase> purchases) {
        // For each entry, scans the purchases for one whose first product equals the sku; the last
        // such match supplies the token. Flag and token are rewritten only when ownership differs
        // from the stored flag, so an owned entry keeps its old token even if Play now reports
        // another. Null purchases mark every owned entry as not local while keeping its token.
        // Example: stored flag false, Play owns sku with token t2, result flag true and token t2,
        // returns true.
        boolean isTokenChanged = false;
        if (playSubscriptions == null) {
            return isTokenChanged;
        }

        for (PlaySubscription sub : playSubscriptions) {
            String purchaseTokenFromPlayStore = sub.purchaseToken;
            boolean ownedSubFromPlayStore = false;
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    if (TextUtils.equals(sub.sku, purchase.getProducts().get(0))) {
                        ownedSubFromPlayStore = true;
                        purchaseTokenFromPlayStore = purchase.getPurchaseToken();
                    }
                }
            }

            if (sub.isLocalPurchase != ownedSubFromPlayStore) {
                isTokenChanged = true;
                sub.isLocalPurchase = ownedSubFromPlayStore;
                // keep the existing token if the purchase is not active
                sub.purchaseToken = purchaseTokenFromPlayStore;
            }
        }
        return isTokenChanged;
    }
    /**
     * Verify this purchase token with the server and update the local cache of
     * subscriptions with the result of the verification.
     */
    public void verifyGoogleSubscription(AccountEntity currentUser, String deviceId, String sku, long purchaseTime, String purchaseToken,
                                         String regionId, PageTrackingAttributes currentPageAttributes) {
        // store the purchase locally until the server answers
        PlaySubscription pendingSubscription = new PlaySubscription(sku, purchaseTime, purchaseToken);
        // The pending entry goes through the full network merge at once, so any stored row that
        // neither matches it nor is an active local purchase is removed by that write until the
        // server answer or a later fetch rewrites the list.
        List<PlaySubscription> pendingSubs = new ArrayList<>();
        pendingSubs.add(pendingSubscription);
        updateSubscriptionsFromNetwork(pendingSubs);

        // An empty auth token gives an empty authorization string, which later decides whether the
        // server's regionId is kept.
        String authorization = TextUtils.isEmpty(currentUser.authToken)? "" : "Bearer " + currentUser.authToken;
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Unsuccessful replies and replies without a body leave the pending entry stored
                // and only log.
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        //compute time difference from server and device
                        String dateString = response.headers().get("Date");
                        // getDate parses the HTTP date header; with no header serverTime stays 0
                        // and the offset becomes the full device time.
                        Date currentDate = dateString == null? null : response.headers().getDate("Date");
                        long serverTime = currentDate == null? 0 : currentDate.getTime();
                        mTimeDiffMs = System.currentTimeMillis() - serverTime;

                        // string() consumes the body, so the raw JSON is read once here and reused
                        // for logging and parsing.
                        String rawJson = response.body().string();
                        FL.e(TAG, "verifyGoogleSubscription() YmkSubsRegisterResponse rawJson " + rawJson);
                        PlaySubscriptionVerifyResponse apiResponse = new Gson().fromJson(rawJson, PlaySubscriptionVerifyResponse.class);
                        List<PlaySubscription> subs = new ArrayList<>();
                        PlaySubscription subscription;
                        if (apiResponse.subscription != null) {
                            // The token from this request is attached to the server's entry, so it
                            // matches the pending entry written above.
                            subscription = PlaySubscription.fromResponse(apiResponse.subscription, purchaseToken);
                            boolean hasAuthorization = !TextUtils.isEmpty(authorization);
                            // Signed-out calls keep whatever regionId fromResponse produced and do
                            // not take the server's value.
                            if (hasAuthorization) {
                                // update the regionId only for a signed-in account
                                subscription.regionId = apiResponse.subscription.regionId;
                            }
                        } else {
                            // not a valid play subscription, but we still want to show a local one instead of never appeared in google play
                            subscription = new PlaySubscription(sku, purchaseTime, purchaseToken);
                            subscription.regionId = null;
                            subscription.isEntitlementActive = false;
                            subscription.willRenew = true;
                            subscription.activeUntilMillisec = System.currentTimeMillis() - 86400000L;
                            subscription.isExpired = true;
                            subscription.isCancelled = true;
                            subscription.isFreeTrial = false;
                            subscription.isGracePeriod = false;
                            subscription.isAccountHold = false;
                        }
                        subs.add(subscription);
                        // Second merge and write, replacing the pending entry with the server's
                        // verdict.
                        updateSubscriptionsFromNetwork(subs);

                        // verify the success of purchase
                        if (billingClientLifecycle.newVerifyPendingProducts.remove(subscription.sku)) {
                            Map<String, ProductDetails> purchasedSkuDetailsMap = billingClientLifecycle.skusWithProductDetails;
                            if (purchasedSkuDetailsMap != null) {
                                ProductDetails skuDetails = purchasedSkuDetailsMap.get(subscription.sku);
                                if (skuDetails != null) {
                                    String productType = skuDetails.getProductType();
                                    // Tracking is limited to subscription product types; other
                                    // products fall through silently.
                                    if (BillingClient.ProductType.SUBS.equals(productType)) {
                                        // Success needs the status string "ok", the valid string
                                        // "true" and a token; anything else is logged as an error
                                        // event.
                                        if ("ok".equals(apiResponse.status) && "true".equals(apiResponse.valid)
                                                && subscription.purchaseToken != null) {
                                            trackingRepository.logSubscriptionCreatedOrChangeEvent(subscription.purchaseToken,
                                                    subscription.purchaseTime,
                                                    skuDetails, billingClientLifecycle.previousProductId,
                                                    currentPageAttributes);
                                        } else {
                                            // A missing failure reason is sent as an empty string.
                                            trackingRepository.logSubscriptionErrorEvent(Optional.ofNullable(apiResponse.failedReason).orElse(""),
                                                    skuDetails, currentPageAttributes);
                                        }
                                    }
                                }
                            }
                        }
                        // send event to firebase
                        if (subscription.isFreeTrial) {
                            myEvent.trackEvent("free_trial_success");
                        } else if (subscription.isGracePeriod) {
                            myEvent.trackEvent("intro_offer_success");
                        } else {
                            return;
                        }

                        // Detailed purchase event with sku, order, currency, price in micros,
                        // title and period.
                        myEvent.trackEvent(subscription.sku, subscription.sku,
                                subscription.orderId, subscription.priceCurrencyCode,
                                subscription.priceAmountMicros,subscription.subscriptionTitle,
                                subscription.period);
                    } catch (Exception e) {
                        // Any failure in parsing, storing or tracking is printed and swallowed;
                        // what was already written stays.
                        e.printStackTrace();
                    }
                } else {
                    // Logs why the body was not processed; nothing is stored beyond the pending
                    // entry.
                    String msg = String.format("verifyGoogleSubscription() success: %s  body null? %s ",
                                    response.isSuccessful(),
                                    response.body() == null);
                    FL.d(TAG, msg);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failure is only logged; the pending entry stays stored.
                FL.e(TAG, "verifyGoogleSubscription() Error: " + t.getMessage());
            }
        };

        // Body carries the site literal, package name, region, device id, sku, purchase time and
        // token.
        PlaySubscriptionVerifyRequest requestBody =
                new PlaySubscriptionVerifyRequest("site.example", mPackageName, regionId, deviceId, sku, purchaseTime, purchaseToken);
        // enqueue returns at once; the callback above runs when the server answers, after the body
        // is logged on the next line.
        subsAPI.verifyGoogleSubscription(authorization, requestBody).enqueue(callback);
        // Logging follows enqueue, so a logging failure cannot stop the request.
        logRequestBody(currentUser, requestBody);
    }

    /**
     * Only the auth token is masked; the request body, purchase token included, is serialized into
     * the log as is.
     */
    private void logRequestBody(AccountEntity currentUser, PlaySubscriptionVerifyRequest requestBody) {
        Gson gson = new Gson();
        // the auth token itself is never written to the log
        String tokenState = TextUtils.isEmpty(currentUser.authToken) ? "empty" : "<hidden>";
        FL.d(TAG, String.format("verifyGoogleSubscription() token: %s  %s ", tokenState, gson.toJson(requestBody)));
    }

    /**
     * Send a request to acknowledge the purchase for every subscription that has a purchase token,
     * except the web and apple placeholders.
     */
    public void acknowledgeRegisteredPurchaseTokens(List<PlaySubscription> subs) {
        // Each entry with a non-placeholder sku and a non-empty token is passed on with its sku,
        // once per occurrence in the list.
        for (PlaySubscription sub: subs) {
            if ("_web_sub_placeholder".equals(sub.sku) || "_apple_sub_placeholder".equals(sub.sku)) {
                continue;
            }

            String token = sub.purchaseToken;
            if (TextUtils.isEmpty(token)) {
                continue;
            }

            // utilize auto acknowledge in BillingClientLifecycle
            billingClientLifecycle.acknowledgePurchase(token, sub.sku);
        }
    }

    /**
     * Blocking DAO query; call it off the main thread.
     */
    public List<PlaySubscription> getLocalSubscriptions() {
        return postDatabase.playSubscriptionDao().getAllSync();
    }
    /**
     * Returns the DAO query itself, not the mediator, so purchase-driven flag changes appear here
     * only after they are written.
     */
    public LiveData<List<PlaySubscription>> getLocalSubscriptionsAsync() {
        return postDatabase.playSubscriptionDao().getAllAsync();
    }




    /**
     * Fetch subscriptions from network, update local database on success
     */
    public void fetchActiveSubscriptions(String ymkAuthToken, String developerId, RepoCallback<Integer> callback) {
        // Without a token the method returns at once and the callback is never called.
        if (TextUtils.isEmpty(ymkAuthToken)) {
            return;
        }
        // All calls below use execute() and block, which is why the whole chain runs on the
        // executor.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FL.d(TAG, "getGooglePlaySubscriptions::ymkAuthToken present");
                    // First source: the server's Play subscription list, fetched with fixed
                    // arguments besides the token and developer id.
                    Response<ResponseBody> response = subsAPI.getGooglePlaySubscriptions("Bearer " + ymkAuthToken,
                            developerId, "site.example", "", false).execute();
                    // A failed or empty reply ends the run with no database change and no
                    // callback.
                    if (response.isSuccessful() && response.body() != null) {
                        try {
                            //compute time difference from server and device
                            String dateString = response.headers().get("Date");
                            Date currentDate = dateString == null? null : response.headers().getDate("Date");
                            // Unlike the verify path, a missing Date header leaves the offset at
                            // 0.
                            mTimeDiffMs = currentDate == null? 0 : System.currentTimeMillis() - currentDate.getTime();

                            String rawJson = response.body().string();
                            FL.e(TAG, "fetchActiveSubscriptions() Google Subs rawJson: " +rawJson);
                            PlaySubscriptionInquiryResponse apiResponse = new Gson().fromJson(rawJson, PlaySubscriptionInquiryResponse.class);
                            List<PlaySubscription> subs = new ArrayList<>();
                            // Only entitlement-active items become entries.
                            for (PlaySubscriptionItem item : apiResponse.subscriptions) {
                                if (item.isEntitlementActive) {
                                    subs.add(PlaySubscription.fromResponse(item));
                                }
                            }

                            // The server reports an active account but no active Play item, so web
                            // and apple records are checked for the access instead.
                            boolean isOtherSubs = apiResponse.isActive() && subs.size() == 0;
                            if (isOtherSubs) {
                                long expireTime;

                                // check web subscription
                                try {
                                    Response<WebSubscriptionResponse> webSubsResponse =
                                            subsAPI.getWebSubscription("site.example", developerId, ymkAuthToken).execute();
                                    FL.e(TAG, "fetchActiveSubscriptions(), webSubs: " +
                                            new Gson().toJson(webSubsResponse.body()));
                                    WebSubscriptionResponse webResponse = webSubsResponse.body();
                                    if (webSubsResponse.isSuccessful() && webResponse != null) {
                                        // Yields one entity per order id, taken from the first
                                        // entry of that order.
                                        List<WebSubscriptionEntity> webSubs = getWebSubscription(webResponse.data);
                                        for (WebSubscriptionEntity webEntity : webSubs) {
                                            FL.e(TAG, "getWebSubscription(): " + new Gson().toJson(webEntity));
                                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss zzz");
                                            Date startDate = dateFormat.parse(webEntity.currentTermStart);
                                            Date endDate = dateFormat.parse(webEntity.currentTermEnd);
                                            // An entity without an end date adds nothing.
                                            if (endDate == null) {
                                                continue;
                                            }
                                            expireTime = endDate.getTime();
                                            long purchaseTime = startDate.getTime();
                                            // true marks the entry as a web subscription; the
                                            // apple branch below passes false.
                                            PlaySubscription sub = PlaySubscription.makeAppleOrWebFullAccessSubscription(true,
                                                    purchaseTime, expireTime, webEntity.planName);
                                            sub.period = webEntity.period;
                                            sub.orderId = webEntity.orderId;
                                            subs.add(sub);
                                        }
                                    }
                                } catch (NullPointerException | IOException e) {
                                }

                                // then check apple subscription
                                try {
                                    // Synchronous apple lookup; the developer id is passed for
                                    // both id parameters.
                                    Response<AppleSubscriptionResponse> appSubs = subsAPI.getAppleSubscriptions
                                            ("site.example", developerId, developerId).execute();
                                    FL.e(TAG, "fetchActiveSubscriptions() appSubs() :" + new Gson().toJson(appSubs.body()));
                                    AppleSubscriptionResponse appleResponse = appSubs.body();
                                    // The apple entry is added only for the same site literal and
                                    // a positive expiry; the web lookup for its site below runs
                                    // for any active apple response.
                                    if (appleResponse != null && appleResponse.isActive()) {
                                        if (appleResponse.siteId.equals("site.example")) {
                                            expireTime = appleResponse.getExpireTimeMs();
                                            if (expireTime > 0) {
                                                long purchaseTime = appleResponse.getPurchaseTimeMs();
                                                PlaySubscription sub = PlaySubscription.makeAppleOrWebFullAccessSubscription(false,
                                                        purchaseTime, expireTime, appleResponse.getPlanName());
                                                sub.period = appleResponse.getPeriod();
                                                // A subscription that will not auto-renew is shown
                                                // as cancelled.
                                                sub.isCancelled = !appleResponse.isAutoRenew();
                                                sub.packageName = appleResponse.getPackageName();
                                                sub.orderId = appleResponse.orderId;
                                                sub.regionId = appleResponse.regionId;
                                                subs.add(sub);
                                            }
                                        }

                                        // check web subscription of the apple subscription's site
                                        Response<WebSubscriptionResponse> webSubsResponse =
                                                subsAPI.getWebSubscription(appleResponse.siteId, developerId, ymkAuthToken).execute();
                                        // Same conversion as the first web lookup, but the plan
                                        // name gains the type in parentheses and no order id is
                                        // set. Example: plan "Pro" with type "annual" gives
                                        // "Pro(annual)".
                                        if (webSubsResponse.isSuccessful() && webSubsResponse.body() != null) {
                                            WebSubscriptionResponse webResponse = webSubsResponse.body();
                                            List<WebSubscriptionEntity> webSubs = getWebSubscription(webResponse.data);
                                            for (WebSubscriptionEntity webEntity : webSubs) {
                                                FL.e(TAG, "getWebSubscription(): " + new Gson().toJson(webEntity));
                                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss zzz");
                                                Date startDate = dateFormat.parse(webEntity.currentTermStart);
                                                Date endDate = dateFormat.parse(webEntity.currentTermEnd);
                                                if (endDate == null) {
                                                    continue;
                                                }
                                                expireTime = endDate.getTime();
                                                long purchaseTime = startDate.getTime();
                                                String planName = TextUtils.isEmpty(webEntity.subsType) ?
                                                        webEntity.planName : webEntity.planName + "(" + webEntity.subsType + ")";
                                                PlaySubscription sub = PlaySubscription.makeAppleOrWebFullAccessSubscription(true,
                                                        purchaseTime, expireTime, planName);
                                                sub.period = webEntity.period;
                                                subs.add(sub);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }

                            // This web list is added whether or not the server reported other
                            // subscriptions.
                            List<PlaySubscription> totalMekWebSubs = fetchMETWebSubscription(ymkAuthToken);
                            if (totalMekWebSubs != null && totalMekWebSubs.size() > 0) {
                                for (PlaySubscription sub: totalMekWebSubs) {
                                    subs.add(sub);
                                }
                            }

                            isOtherSubs = subs.size() == 0;
                            if (isOtherSubs && !TextUtils.isEmpty("")) {
                                isOtherSubs = true;
                                Response<RawAuth2Response> checkAuthResponse = null;
                                try {
                                    checkAuthResponse = subsAPI.checkAuth2("Bearer " + ymkAuthToken, "site.example", "", "all").execute();
                                    FL.e(TAG, "fetchActiveSubscriptions()  checkAuth2() :" + new Gson().toJson(checkAuthResponse.body()));
                                    long consumeBeforeMs = System.currentTimeMillis() - mTimeDiffMs;
                                    // one week of access
                                    long expireTime = 604800000L + consumeBeforeMs;
                                    if (checkAuthResponse.body() != null) {
                                        List<RawAuth2Response.AccessResult> activeAccessResult = checkAuthResponse
                                                .body().data;
                                        if (!activeAccessResult.isEmpty()) {
                                            for (RawAuth2Response.AccessResult activeAccess : activeAccessResult) {
                                                if (activeAccess.isValid()) {
                                                    PlaySubscription sub = PlaySubscription.makeOtherFullAccessSubscription(
                                                            activeAccess.accessId + " Access",
                                                            "_local" + activeAccess.accessId,
                                                            consumeBeforeMs, expireTime);
                                                    sub.period = "P1W";
                                                    subs.add(sub);
                                                }
                                            }
                                        }
                                    }
                                } catch (IOException e) {
                                }
                            }

                            // region and subscriptions of the account
                            try {
                                // Region and subscription lookup runs on every successful fetch,
                                // adding entries on top of those collected above.
                                Response<RegionWithSubsResponse> regionResponse = pipaYouMakerSC.getRegionAndSubscription("site.example", ymkAuthToken).execute();
                                FL.e(TAG, "fetchActiveSubscriptions()  getRegionAndSubscription() :" + new Gson().toJson(regionResponse.body()));
                                // Estimated server time now, device time minus the stored offset,
                                // which getExpireTimeInMs receives.
                                long consumeBeforeMs = System.currentTimeMillis() - mTimeDiffMs;
                                RegionWithSubsResponse regionWithSubs = regionResponse.body();
                                if (regionResponse.isSuccessful() && regionWithSubs != null) {
                                    if (regionWithSubs.getData() != null && regionWithSubs.getData().getSubscriptions() != null) {
                                        for (RegionWithSubsResponse.SubscriptionItem item : regionWithSubs.getData().getSubscriptions()) {
                                            // Items of type "access" become local passes: name
                                            // from the plan id or "Free Pass" when it is empty,
                                            // sku "_local" plus the plan id, purchase time 0, no
                                            // renewal.
                                            if ("access".equals(item.getSubscriptionType())) {
                                                String passName = TextUtils.isEmpty(item.getPlanId())? "Free Pass" : item.getPlanId();
                                                PlaySubscription sub = PlaySubscription.makeOtherFullAccessSubscription(passName, "_local"+item.getPlanId(),
                                                        0, item.getExpireTimeInMs(consumeBeforeMs));
                                                sub.willRenew = false;
                                                sub.regionId = item.getRegionId();
                                                subs.add(sub);
                                            } else {
                                                // One specific subscription type is titled "Web";
                                                // every other non-access type is titled "Other".
                                                String type =  "chargebee".equals(item.getSubscriptionType())? "Web" : "Other";
                                                // Built field by field with the item's type as
                                                // platform, active entitlement, and no renewal.
                                                PlaySubscription sub = new PlaySubscription();
                                                sub.platform = item.getSubscriptionType();
                                                sub.subscriptionTitle = type;
                                                sub.sku = item.getPlanId();
                                                sub.isEntitlementActive = true;
                                                sub.purchaseTime = item.getStart();
                                                sub.activeUntilMillisec = item.getExpireTimeInMs(consumeBeforeMs);
                                                sub.willRenew = false;
                                                subs.add(sub);
                                            }
                                        }
                                    }
                                }
                            } catch (IOException e) {
                                // A failed region lookup is printed and skipped; the entries
                                // gathered so far are still stored.
                                e.printStackTrace();
                            }

                            // Logs the flag as last computed together with the entry count.
                            FL.e(TAG, "fetchActiveSubscriptions() isOtherSubs:" + isOtherSubs
                                    + " subs: " + subs.size());
                            //清除node结果缓存
                            PipaClientV2.resetCachedNodeResult();
                            // refresh local db with network result
                            updateSubscriptionsFromNetwork(subs);
                            // Reports the number of entries gathered before the merge, on the
                            // executor thread, after the write has been queued rather than
                            // completed.
                            if (callback != null) {
                                callback.onFinished(subs.size());
                            }
                        } catch (IOException e) {
                            // Raised when reading the body; nothing is stored and the callback is
                            // skipped.
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    // Any other exception, including date parsing failures in the web branches,
                    // ends the run with no write and no callback.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetch the active web subscriptions from the web subscription list.
     */
    private List<PlaySubscription> fetchMETWebSubscription(String ymkToken){
        // Returns a list in every case, empty when the call or parsing fails.
        List<PlaySubscription> totalMekWebSubs = new ArrayList<>();
        Gson gson = new Gson();
        try {
            Response<MetWebSubscriptionResponse> response = subsAPI.getWebListSubscription("site.example", ymkToken).execute();
            if (response.isSuccessful() && response.body() != null) {
                List<WebSubscriptionEntity> webSubs = new ArrayList<>();
                // Only entries whose isActiveSub is true are converted; the invoice name becomes
                // the plan name and the plan id becomes the type.
                for (MetWebSubscriptionResponse.MetSubsData metSubsData : response.body().subs) {
                    if (metSubsData.isActiveSub()) {
                        WebSubscriptionEntity entity = new WebSubscriptionEntity();
                        entity.planName = metSubsData.plan.invoiceName;
                        entity.subsStatus = metSubsData.status;
                        entity.subsType = metSubsData.plan.planId;
                        entity.period = metSubsData.getPeriod();
                        entity.orderId = metSubsData.subscriptionId;
                        entity.currentTermStart = metSubsData.currentTermStart;
                        entity.currentTermEnd = metSubsData.currentTermEnd;
                        webSubs.add(entity);
                    }
                }
                for (WebSubscriptionEntity webEntity : webSubs) {
                    FL.e(TAG, "getMETWebSubscription(): " + gson.toJson(webEntity));
                    // Parses terms in the form with a literal T and Z, unlike the pattern used for
                    // the other web lookup.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                    Date startDate = dateFormat.parse(webEntity.currentTermStart);
                    Date endDate = dateFormat.parse(webEntity.currentTermEnd);
                    // An entity without an end date adds nothing.
                    if (endDate == null) {
                        continue;
                    }
                    long expireTime = endDate.getTime();
                    long purchaseTime = startDate.getTime();
                    // Plan name gets the type in parentheses when the type is set, e.g. "Pro" and
                    // "annual" give "Pro(annual)".
                    String planName = TextUtils.isEmpty(webEntity.subsType) ?
                            webEntity.planName : webEntity.planName + "(" + webEntity.subsType + ")";
                    PlaySubscription sub = PlaySubscription.makeAppleOrWebFullAccessSubscription(true,
                            purchaseTime, expireTime, planName);
                    sub.period = webEntity.period;
                    sub.orderId = webEntity.orderId;
                    totalMekWebSubs.add(sub);
                }
            }
        } catch (IOException e) {
            // Network and parse errors are logged; on a parse error the entries built before it
            // are still returned.
            FL.d("fetchMETWebSubscription", e.toString());
        } catch (ParseException e) {
            FL.d("fetchMETWebSubscription", e.toString());
        }
        return totalMekWebSubs;
    }

    /**
     * Convert web subscription data to entities, taking the first entry of each order.
     */
    private List<WebSubscriptionEntity> getWebSubscription(Map<String, Map<String, WebSubscriptionResponse.SubsData>> data) {
        // Outer keys are order ids; from each inner map only the first entry in its iteration
        // order is used, and empty or null inner maps and null values are skipped.
        List<WebSubscriptionEntity> subsList = new ArrayList<>();
        for (String key: data.keySet()) {
            Map<String, WebSubscriptionResponse.SubsData> currentMap = data.get(key);
            if (currentMap == null || currentMap.entrySet().isEmpty()) {
                continue;
            }
            Map.Entry<String, WebSubscriptionResponse.SubsData> entry = currentMap.entrySet().iterator().next();
            WebSubscriptionResponse.SubsData subsData = entry.getValue();
            if (subsData == null) {
                continue;
            }
            // Strips the trailing time zone word from both term strings in place on the response
            // object before they are copied.
            subsData.currentTermStart = this.removeTrailingUTC(subsData.currentTermStart);
            subsData.currentTermEnd = this.removeTrailingUTC(subsData.currentTermEnd);
            WebSubscriptionEntity entity = new WebSubscriptionEntity();
            entity.currentTermEnd = subsData.currentTermEnd;
            entity.currentTermStart = subsData.currentTermStart;
            entity.planName = subsData.planName;
            entity.subsStatus = subsData.subsStatus;
            entity.subsType = subsData.subsType;
            entity.period = subsData.getPeriod();
            // The outer key becomes the order id.
            entity.orderId = key;

            subsList.add(entity);
        }
        return subsList;
    }

    /**
     * Cuts at the last "UTC" and trims, dropping anything after it. Example: "12:00:00 UTC" gives
     * "12:00:00"; a string without "UTC" comes back unchanged.
     */
    private String removeTrailingUTC(String input) {
        int index = input.lastIndexOf("UTC");
        if (index > -1) {
            return input.substring(0, index).trim();
        }
        return input;
    }

    /**
     * Asks the server for a promo offer for the given purchase token and category. The callback
     * runs only for a successful reply with a body, receiving the parsed response; error replies
     * are logged, and transport failures and parse errors never reach the callback.
     */
    public void getPromoOffer(String ymkAuthToken, String developerId, String purchaseToken, String promoOfferCat,
                              RepoCallback<PlaySubscriptionPromoOfferResponse> callback) {
        PlaySubscriptionPromoOfferRequest requestBody =
                new PlaySubscriptionPromoOfferRequest("site.example", mPackageName,
                        developerId, purchaseToken, promoOfferCat);
        FL.d(TAG, "getPromoOffer()  request body data: " + new Gson().toJson(requestBody));
        String authorization = TextUtils.isEmpty(ymkAuthToken)? "" : "Bearer " + ymkAuthToken;
        subsAPI.getPromoOffer(authorization, requestBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Logs the HTTP status before anything else, whatever the outcome.
                FL.d(TAG, "getPromoOffer() onResponse: " + response.code());
                if (!response.isSuccessful()) {
                    // The error body is only logged; the caller gets no callback.
                    if (response.errorBody() != null) {
                        try {
                            FL.d(TAG, "getPromoOffer() not ok: " + response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }

                if (response.body() == null) {
                    return;
                }

                try {
                    // Body is read once into a string so it can be both logged and parsed.
                    String rawJson = response.body().string();
                    FL.d(TAG, "getPromoOffer() response rawJson " + rawJson);
                    PlaySubscriptionPromoOfferResponse apiResponse = new Gson().fromJson(rawJson, PlaySubscriptionPromoOfferResponse.class);
                    if (callback != null) {
                        callback.onFinished(apiResponse);
                    }
                }  catch (Exception e) {
                    FL.e(TAG, "getPromoOffer() Error: " + e);
                }
            }

            // Transport failure is ignored, so callers must not wait on the callback.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }
    /**
     * Asks the server to push back a Play subscription by deferDays and records the result. A 400
     * reply with a body still writes any subscription it carries and reports false; other error
     * codes, a missing body and transport failures produce no callback.
     */
    public void deferSubscription(String ymkAuthToken, String developerId, String sku, String orderId, String purchaseToken, int deferDays,
                                  RepoCallback<Boolean> callback) {
        PlaySubscriptionDeferRequest requestBody =
                new PlaySubscriptionDeferRequest("site.example", mPackageName,
                        developerId, sku, orderId, purchaseToken, deferDays);
        FL.d(TAG, "deferSubscription()  request body data: " + new Gson().toJson(requestBody));
        String authorization = TextUtils.isEmpty(ymkAuthToken)? "" : "Bearer " + ymkAuthToken;
        subsAPI.deferGoogleSubscription(authorization, requestBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    // Only a 400 reply is parsed; its body can still hold the subscription's
                    // current defer state.
                    if (response.code() == 400 && response.errorBody() != null) {
                        try {
                            String rawJson = response.errorBody().string();
                            PlaySubscriptionDeferResponse apiResponse = new Gson().fromJson(rawJson, PlaySubscriptionDeferResponse.class);
                            if (apiResponse.subscription != null) {
                                PlaySubscription sub = PlaySubscription.fromResponse(apiResponse.subscription);
                                // Server's defer days when positive, otherwise the requested
                                // count. Example: server 0, request 7, stores 7.
                                int dDays = sub.deferDays > 0? sub.deferDays : deferDays;
                                // Updates just the expiry and defer columns of the row matched by
                                // order id and sku.
                                postDatabase.playSubscriptionDao().updateDeferInfo(sub.orderId, sub.sku, sub.activeUntilMillisec,
                                        dDays, sub.deferTime);
                            }
                            if (callback != null) {
                                callback.onFinished(false);
                            }
                            // The error JSON is logged after the callback has been told the defer
                            // failed.
                            FL.e(TAG, "deferGoogleSubscription() error: " + rawJson);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }

                // A successful reply without a body ends without a callback.
                if (response.body() == null) {
                    return;
                }

                try {
                    String rawJson = response.body().string();
                    FL.e(TAG, "deferGoogleSubscription() response rawJson " + rawJson);
                    PlaySubscriptionDeferResponse apiResponse = new Gson().fromJson(rawJson, PlaySubscriptionDeferResponse.class);
                    if (apiResponse.subscription != null) {
                        PlaySubscription sub = PlaySubscription.fromResponse(apiResponse.subscription);
                        // Same fallback as the 400 path: the requested days fill in when the
                        // server sends none.
                        int dDays = sub.deferDays > 0? sub.deferDays : deferDays;
                        postDatabase.playSubscriptionDao().updateDeferInfo(sub.orderId, sub.sku, sub.activeUntilMillisec,
                                dDays, sub.deferTime);
                    }
                    // Reports success after the defer columns are written.
                    if (callback != null) {
                        callback.onFinished(true);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Transport failure is only printed; no callback.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * The same DAO query as getLocalSubscriptionsAsync.
     */
    public LiveData<List<PlaySubscription>> getLiveSubscriptions() {
        return postDatabase.playSubscriptionDao().getAllAsync();
    }

    /**
     * Observes one row by its primary key.
     */
    public LiveData<PlaySubscription> getSubscriptionAsync(int id) {
        return postDatabase.playSubscriptionDao().getSubscriptionByIdAsync(id);
    }

    /**
     * The mediator itself; observing it activates both the database and the purchase sources set
     * up in the constructor.
     */
    public MediatorLiveData<List<PlaySubscription>> getActiveSubscriptions() {
        return activeSubscriptions;
    }
}
