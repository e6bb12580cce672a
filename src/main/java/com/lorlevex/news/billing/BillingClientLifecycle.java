/*
 * Wraps the Google Play Billing client and ties it to a LifecycleOwner: onCreate builds the
 * client, starts the connection and creates per-SKU LiveData, and onDestroy closes the connection
 * if it is ready. When setup finishes with OK, three asynchronous queries go out: subscription
 * details for Const.Billing.SKU_LIST, subscription purchase history, and current subscription
 * purchases. Purchases from queries and from purchase flows go through processPurchases, which
 * posts per-SKU state, consumes or acknowledges, and publishes the purchase list. Product details
 * go through processProductDetailsResponse, which fills the per-SKU details LiveData and records
 * the timestamp that controls re-querying. UI-facing methods such as canPurchase, isPurchased and
 * launchBillingFlow read the two per-SKU maps, so an id must be registered there before it is
 * used.
 */
package com.lorlevex.news.billing;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.lorlevex.news.Const;
import com.lorlevex.news.features.articledetails.SingleLiveEvent;
import com.lorlevex.news.filelogger.FL;
import com.lorlevex.news.repository.GooglePlaySubsRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function1;

/**
 * BillingClientLifecycle 封装 Google Play 计费客户端，并通过 LiveData 提供商品详情和购买状态。
 * 通过 {@link DefaultLifecycleObserver} 监听 {@link Lifecycle.Event}，在创建时连接计费服务，销毁时断开连接。
 * <p>
 * 所有与 Google Play 的交互都通过 {@link BillingClient} 完成。
 */
public class BillingClientLifecycle implements DefaultLifecycleObserver,
        PurchasesUpdatedListener,
        BillingClientStateListener,
        PurchasesResponseListener {

    /**
     * Log tag shared by every FL and Log call in this class.
     */
    private static final String TAG = "BillingLifecycle";

    /**
     * Only used in onCreate to build the billing client.
     */
    private final Context context;

    /**
     * 在 onCreate 中创建的计费客户端
     */
    private BillingClient billingClient;

    /**
     * 商品详情的重新查询间隔（一小时）
     */
    private static final long SKU_DETAILS_REQUERY_TIME = 1000 * 60 * 60;
    /**
     * Keyed by product id and filled by addSkuLiveData. processProductDetailsResponse posts into
     * these entries, and canPurchase and launchBillingFlow read them. launchBillingFlow calls
     * getValue on the lookup result, so the id must have been registered first.
     */
    private final Map<String, MutableLiveData<ProductDetails>> productDetailsLiveDataMap = new HashMap<>();
    // 每个 SKU 的购买状态
    private final Map<String, MutableLiveData<SkuState>> skuStateMap = new HashMap<>();
    /**
     * Set to false by initializeLiveData. It is posted true when launchBillingFlow gets an OK
     * launch result, and posted false at the end of every onPurchasesUpdated.
     */
    private final MutableLiveData<Boolean> billingFlowInProcess = new MutableLiveData<>();

    /**
     * processPurchases consumes a purchase instead of acknowledging it when its products pass the
     * check against this set.
     */
    private final Set<String> knownAutoConsumeSKUs = new HashSet<>();

    /**
     * Holds purchases whose consume request is still outstanding, so consumePurchase does not send
     * a second request for an equal Purchase. Entries are removed in the consume callback whatever
     * the result.
     */
    private final Set<Purchase> purchaseConsumptionInProcess = new HashSet<>();
    /**
     * Receives the product ids of a purchase after a successful consume. Read through
     * observeConsumedPurchases.
     */
    private final SingleLiveEvent<List<String>> purchaseConsumed = new SingleLiveEvent<>();

    // 订阅购买历史，按购买时间索引
    private final Map<Long, PurchaseHistoryRecord> historySubscriptionMap = new HashMap<>();

    /**
     * 购买列表更新时发出的一次性事件
     */
    public SingleLiveEvent<List<Purchase>> purchaseUpdateEvent = new SingleLiveEvent<>();
    /**
     * Last purchase list posted by processPurchases. isUnchangedPurchaseList compares against it.
     * Because postValue is asynchronous, getValue only reflects a post once the main thread has
     * dispatched it.
     */
    public MutableLiveData<List<Purchase>> purchases = new MutableLiveData<>();

    /**
     * Every product returned by a successful details response is added here, keyed by product id.
     * A later response replaces entries for the same id. This class never removes entries.
     */
    public Map<String, ProductDetails> skusWithProductDetails = new HashMap<>();

    /**
     * 上次成功查询商品详情的时间
     */
    private long productDetailsResponseTime = -SKU_DETAILS_REQUERY_TIME;

    /**
     * 已知的一次性商品 SKU
     */
    private final List<String> knownInappSKUs = new ArrayList<>();

    /**
     * 已知的订阅 SKU
     */
    private final List<String> knownSubscriptionSKUs = new ArrayList<>();

    /**
     * Declared as MutableLiveData but created as a SingleLiveEvent. It is posted with a purchase's
     * product ids after a successful acknowledge in processPurchases or a successful consume, and
     * is read through observeNewPurchases.
     */
    private final MutableLiveData<List<String>> newPurchase = new SingleLiveEvent<>();

    /**
     * launchBillingFlow clears this set and then adds only the product it was asked to buy.
     */
    public HashSet<String> newVerifyPendingProducts = new HashSet<>();

    /**
     * onPurchasesUpdated sets this for every response code, including user cancel and codes the
     * switch does not list. It uses setValue, so that callback must run on the main thread.
     */
    public SingleLiveEvent<Integer> liveNewPurchaseBillingResponseCode = new SingleLiveEvent<>();

    /**
     * Reset to null at the start of every launchBillingFlow. In the upgrade path it takes the
     * upgrade SKU that matched a held subscription; when several match, the last match in loop
     * order remains.
     */
    public String previousProductId = null;


    /**
     * Per-SKU purchase state posted into skuStateMap. Only SKU_STATE_PURCHASED_AND_ACKNOWLEDGED
     * makes isPurchased emit true, and only a missing state or SKU_STATE_UNPURCHASED lets
     * canPurchase emit true.
     */
    public static enum SkuState {

        /**
         * 表示未找到购买，也是收到 Google Play 数据前的默认状态
         */
        SKU_STATE_UNPURCHASED,

        /**
         * 表示购买处于待处理状态
         */
        SKU_STATE_PENDING,

        /**
         * 表示已购买，但尚未确认
         */
        SKU_STATE_PURCHASED,

        /**
         * 表示已购买并已确认
         */
        SKU_STATE_PURCHASED_AND_ACKNOWLEDGED
    }


    /**
     * Registers one in-app SKU before onCreate, so initializeLiveData creates its LiveData. The
     * subscription list starts empty.
     */
    public BillingClientLifecycle(Context context) {
        this.context = context;
        knownInappSKUs.add("google.met.fr.donation.10");
    }


    /**
     * 为每个已知 SKU 创建 {@link LiveData} 对象。
     */
    private void initializeLiveData() {
        // knownSubscriptionSKUs is private and nothing in this class adds to it, so subscription
        // SKUs get their LiveData from querySubscriptionProductDetails or queryInAppProductDetails
        // instead.
        addSkuLiveData(knownInappSKUs);
        addSkuLiveData(knownSubscriptionSKUs);
        billingFlowInProcess.setValue(false);
    }

    /**
     * Creates a fresh state LiveData and details LiveData for each id. Map.put replaces any
     * existing pair for the same id, so registering an id twice gives new, empty objects, and
     * holders of the earlier objects stop receiving posts.
     */
    private void addSkuLiveData(List<String> productIdList) {
        for (String productId : productIdList) {
            MutableLiveData<SkuState> skuState = new MutableLiveData<>();

            MutableLiveData<ProductDetails> productDetailsLiveData =
                    new MutableLiveData<ProductDetails>() {

                        @Override
                        protected void onActive() {
                            // Runs when a details LiveData gets its first active observer. With
                            // the initial time of -3,600,000 ms and elapsedRealtime 5,000, the gap
                            // is 3,605,000, which exceeds 3,600,000, so a query is sent. The time
                            // is written before querying so that other details LiveData becoming
                            // active right after do not send duplicate requests.
                            // processProductDetailsResponse later overwrites it with the success
                            // time, or with -1h on failure.
                            if (SystemClock.elapsedRealtime() - productDetailsResponseTime >
                                    SKU_DETAILS_REQUERY_TIME) {
                                productDetailsResponseTime = SystemClock.elapsedRealtime();
                                FL.d(TAG, "Skus not fresh, requerying");
                                queryProductDetailsAsync();
                            }
                        }
                    };
            skuStateMap.put(productId, skuState);
            productDetailsLiveDataMap.put(productId, productDetailsLiveData);
        }
    }

    /**
     * 查询所有已知 SKU 的 {@link ProductDetails}，结果写入 {@link #productDetailsLiveDataMap}。
     */
    private void queryProductDetailsAsync() {
        FL.d(TAG, "AAA go here queryProductDetailsAsync");
        // Before onCreate there is no client, so the re-query from onActive does nothing.
        if (null == billingClient) {
            return;
        }

        // 一次性商品和订阅分别查询
        if (knownInappSKUs != null && !knownInappSKUs.isEmpty()) {

            // Each in-app id becomes one Product entry of type INAPP inside a single request.
            List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            for (String productId : knownInappSKUs) {
                productList.add(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(productId)
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build());
            }

            QueryProductDetailsParams params =
                    QueryProductDetailsParams.newBuilder().
                            setProductList(productList)
                            .build();

            billingClient.queryProductDetailsAsync(params,
                    (billingResult, productDetailsList) -> {
                        // The callback does nothing; these results reach callers only through
                        // productDetailsLiveDataMap and skusWithProductDetails.
                        processProductDetailsResponse(
                                billingResult,
                                productDetailsList,
                                (map) -> {
                                });

                    });
        }

        // Same request built for the subscription ids, with type SUBS.
        if (knownSubscriptionSKUs != null && !knownSubscriptionSKUs.isEmpty()) {

            List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            for (String productId : knownSubscriptionSKUs) {
                productList.add(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(productId)
                                .setProductType(BillingClient.ProductType.SUBS)
                                .build());
            }

            QueryProductDetailsParams params =
                    QueryProductDetailsParams.newBuilder().
                            setProductList(productList)
                            .build();

            billingClient.queryProductDetailsAsync(params,
                    (billingResult, productDetailsList) -> {
                        processProductDetailsResponse(
                                billingResult,
                                productDetailsList,
                                (map) -> {
                                });
                    });

        }
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // onCreate builds the client with this object as the purchases listener, with pending
        // purchases enabled.
        FL.d(TAG, Lifecycle.Event.ON_CREATE.name());
         // 创建计费客户端并开始连接
        billingClient = BillingClient.newBuilder(context).setListener(this)
                .enablePendingPurchases()
                .build();
        // A newly built client is not yet connected, so startConnection is requested here. The
        // outcome arrives in onBillingSetupFinished on this object.
        if (!billingClient.isReady()) {
            FL.d(TAG, "BillingClient: Start connection...");
            billingClient.startConnection(this);
        }
        // Runs after the client is assigned, so an onActive triggered by the new LiveData finds a
        // non-null billingClient in queryProductDetailsAsync.
        initializeLiveData();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        FL.d(TAG, Lifecycle.Event.ON_DESTROY.name());
        // endConnection is only called on a ready client. The field keeps its reference
        // afterwards.
        if (billingClient != null && billingClient.isReady()) {
            FL.d(TAG, "BillingClient can only be used once -- closing connection");
			// BillingClient：BillingClient 一次性使用 - 关闭连接
            billingClient.endConnection();
        }
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        // Only an OK result starts the follow-up queries. Any other code just logs, and
        // onBillingServiceDisconnected only logs too, so nothing here starts the connection again.
        @BillingClient.BillingResponseCode
        int responseCode = billingResult.getResponseCode();
        FL.d(TAG, "onBillingSetupFinished: " + responseCode + " "
                + billingResult.getDebugMessage());

        if (responseCode == BillingClient.BillingResponseCode.OK) {
            if (!Const.Billing.SKU_LIST.isEmpty()) {
                // A one-parameter lambda matches RepoCallback, not the two-parameter
                // ProductDetailsResponseListener. That selects the overload that registers
                // LiveData for these ids and routes the results through
                // processProductDetailsResponse.
                querySubscriptionProductDetails(Const.Billing.SKU_LIST, s -> {
                });
            }

            querySubscriptionPurchaseHistory(new PurchaseHistoryResponseListener() {
                @Override
                public void onPurchaseHistoryResponse(@NonNull BillingResult billingResult, @Nullable List<PurchaseHistoryRecord> list) {
                    // Records are stored only on OK; other codes are only logged.
                    int responseCode = billingResult.getResponseCode();
                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                        FL.d(TAG, String.format("onPurchaseHistoryResponse() got %d history record", list.size()));
                        for (PurchaseHistoryRecord record : list) {
                            // Keyed by purchase time, so two records with the same time leave only
                            // the later one. emptyHistorySubscription reads only the size of this
                            // map.
                            historySubscriptionMap.put(record.getPurchaseTime(), record);
                        }
                    } else {
                        FL.d(TAG, "onPurchaseHistoryResponse() query failed, code: " + responseCode);
                    }
                }
            });

            // The results come back in onQueryPurchasesResponse and then go through
            // processPurchases.
            querySubscriptions();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        FL.d(TAG, "onBillingServiceDisconnected");
    }


    /**
     * Queries the current SUBS purchases with this object as the listener. A not-ready client is
     * only logged, and the query is still sent.
     */
    public void querySubscriptions() {
        if (null == billingClient) {
            return;
        }
        if (!billingClient.isReady()) {
            FL.d(TAG, "queryPurchases: BillingClient is not ready");
        }
        FL.d(TAG, "queryPurchases: SUBS");
        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build(), this);
    }

    // 查询订阅的购买历史
    public void querySubscriptionPurchaseHistory(PurchaseHistoryResponseListener listener) {
        // Same pattern as querySubscriptions, but for SUBS history. The caller's listener receives
        // the raw result; storing records is left to that listener.
        if (null == billingClient) {
            return;
        }
        if (!billingClient.isReady()) {
            FL.d(TAG, "querySubscriptionPurchaseHistory: BillingClient is not ready");
        }
        FL.d(TAG, "querySubscriptionPurchaseHistory: SUBS");
        billingClient.queryPurchaseHistoryAsync(
                QueryPurchaseHistoryParams.newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(), listener);

    }

    /**
     * In-app history variant. Nothing here stores the records; they go only to the caller's
     * listener.
     */
    public void queryInAppPurchaseHistory(PurchaseHistoryResponseListener listener) {
        if (null == billingClient) {
            return;
        }
        if (!billingClient.isReady()) {
            FL.d(TAG, "queryPurchases: BillingClient is not ready");
        }
        FL.d(TAG, "queryPurchasesHistory: INAPP");
        billingClient.queryPurchaseHistoryAsync(
                QueryPurchaseHistoryParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(), listener);

    }



    /**
     * Returns true until the history callback from onBillingSetupFinished has stored at least one
     * record, including the time before that asynchronous response arrives.
     */
    public boolean emptyHistorySubscription() {
        FL.e(TAG, "emptyHistorySubscription() size: " + historySubscriptionMap.size());
        return historySubscriptionMap.isEmpty();
    }

    // PurchasesResponseListener 回调：处理查询到的购买
    @Override
    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
        // The response code is not checked here; the list is handed straight to processPurchases.
        processPurchases(list);
    }

    /**
     * 购买流程结束后由 Google Play 回调，处理返回的购买并记录响应码。
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchaseList) {
        // Android's PurchasesUpdatedListener is also called after purchase flows started by
        // launchBillingFlow.
        if (billingResult == null) {
            Log.wtf(TAG, "onPurchasesUpdated: null BillingResult");
            return;
        }
        @BillingClient.BillingResponseCode int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        FL.d(TAG, String.format("onPurchasesUpdated: %d, %s", responseCode, debugMessage));
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                if (purchaseList == null) {
                    FL.d(TAG, "onPurchasesUpdated: null purchase list");
                    // A null list still goes through processPurchases. There it compares as
                    // unchanged only when purchases also holds null.
                    processPurchases(null);
                } else {
                    processPurchases(purchaseList);
                }
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                FL.d(TAG, "onPurchasesUpdated: User canceled the purchase");
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                FL.d(TAG, "onPurchasesUpdated: The user already owns this item");
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                FL.d(TAG, "onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys."
                );
                break;
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                FL.d(TAG, "onPurchasesUpdated: BILLING_UNAVAILABLE");
                // On BILLING_UNAVAILABLE, consumeInappPurchase is given the in-app SKU registered
                // in the constructor.
                consumeInappPurchase("google.met.fr.donation.10");
                break;
        }
        liveNewPurchaseBillingResponseCode.setValue(responseCode);
        // postValue rather than setValue, so this flag update is queued for the main thread.
        billingFlowInProcess.postValue(false);

    }

    /**
     * 处理来自 {@link #onPurchasesUpdated} 和 {@link #querySubscriptions} 的购买：
     * - 更新 {@link #skuStateMap}
     * - 消耗或确认购买
     * - 购买列表变化时发布到 {@link #purchaseUpdateEvent}
     */
    private void processPurchases(List<Purchase> purchasesList) {
        Set<String> purchaseSkusInList = new HashSet<>();
        if (null != purchasesList) {

            FL.d(TAG, "processPurchases: " + purchasesList.size() + " purchase(s)");
            // Each purchase is handled independently: state is posted first, then it is consumed,
            // acknowledged, or left as is.
            for (Purchase purchase : purchasesList) {
                // 记录列表中已知的 SKU
                for (String sku : purchase.getProducts()) {
                    MutableLiveData<SkuState> skuStateLiveData = skuStateMap.get(sku);
                    if (null == skuStateLiveData) {
                        FL.d(TAG, "Unknown SKU " + sku
                                + ". Check to make sure SKU matches SKUS in the Play developer console.");
                    } else {
                        purchaseSkusInList.add(sku);
                    }
                }
                // 非已购状态的购买只更新状态
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // isSignatureValid is only consulted for PURCHASED purchases. A false result
                    // would skip both the state update and acknowledgement for that purchase.
                    if (!isSignatureValid(purchase)) {
                        FL.d(TAG, "Invalid signature on purchase. Check to make sure your public key is correct.");
                        continue;
                    }
                } else {
                    setSkuStateFromPurchase(purchase);
                    continue;
                }

                // 更新已购商品的状态
                setSkuStateFromPurchase(purchase);

                // Walks the products in order. A non-consumable product that follows a consumable
                // one resets the flag to false and stops the loop. Otherwise the flag ends true if
                // any product is in knownAutoConsumeSKUs. For example, [consumable, other] gives
                // false, and [other, consumable] gives true.
                boolean shouldAutoConsume = false;
                for (String sku : purchase.getProducts()) {
                    if (knownAutoConsumeSKUs.contains(sku)) {
                        shouldAutoConsume = true;
                    } else {
                        if (shouldAutoConsume) {
                            FL.d(TAG, "Purchase cannot contain a mixture of consumable" +
                                    "and non-consumable items: " + purchase.getProducts());
                            shouldAutoConsume = false;
                            break;
                        }
                    }
                }
                // 消耗可自动消耗的商品
                if (shouldAutoConsume) {
                    // A consumed purchase skips acknowledgement. consumePurchase posts UNPURCHASED
                    // for its products once the consume succeeds.
                    consumePurchase(purchase);
                    continue;
                }

                // 确认尚未确认的购买
                if (!purchase.isAcknowledged()) {
                    // Reads the field into a local once, so the null check and the call use the
                    // same reference.
                    BillingClient billingClient = this.billingClient;

                    if (null != billingClient) {
                        billingClient.acknowledgePurchase(
                                AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build(), billingResult -> {
                                    // On OK, each product becomes PURCHASED_AND_ACKNOWLEDGED and
                                    // the product ids go to newPurchase. On any other code the
                                    // state posted earlier (PURCHASED) stays.
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        for (String productId : purchase.getProducts()) {
                                            setSkuState(productId, SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED);
                                        }
                                        newPurchase.postValue(purchase.getProducts());
                                    }
                                });

                        // Posted inside the loop as soon as an acknowledge request is sent. With
                        // several unacknowledged purchases, the same list is posted once per
                        // purchase.
                        purchaseUpdateEvent.postValue(purchasesList);
                        purchases.postValue(purchasesList);
                    }
                }
            }
        } else {
            FL.d(TAG, "processPurchases: with no purchases");
        }
        // Compares against purchases.getValue(). A post made earlier in this same call may not be
        // visible yet, because postValue delivers later on the main thread.
        if (isUnchangedPurchaseList(purchasesList)) {
            FL.d(TAG, "processPurchases: Purchase list has not changed");
            return;
        }
        FL.d(TAG, "processPurchases: Purchase list has changed");
        // Posts only while purchaseUpdateEvent has no value. Once it holds a list, a changed list
        // reaches purchases and purchaseUpdateEvent only through the acknowledge branch above.
        if (purchaseUpdateEvent.getValue() == null) {
            FL.d(TAG, "AAA: go here purchases.postValue");
            purchaseUpdateEvent.postValue(purchasesList);
            purchases.postValue(purchasesList);
        }
    }

    /**
     * 设置数据状态 (purchased or not purchased)
     * 根据给定参数进行。
     * @param sku productId
     * @param newSkuState  SKU State
     */
    private void setSkuState(String sku, SkuState newSkuState) {
        // Uses postValue, so it can be called from billing callbacks off the main thread. Ids
        // missing from skuStateMap are only logged.
        MutableLiveData<SkuState> skuStateLiveData = skuStateMap.get(sku);
        if (null == skuStateLiveData) {
            FL.d(TAG, "Unknown SKU " + sku
                    + ". Check to make sure SKU matches SKUS in the Play developer console.");
        } else {
            skuStateLiveData.postValue(newSkuState);
        }
    }

    /**
     * 查询已购的一次性商品，并消耗与给定 SKU 匹配的购买。
     */
    public void consumeInappPurchase(String productId) {
        // Queries current INAPP purchases and consumes the first purchase that lists productId.
        // The return inside the lambda stops the scan after that first match.
        if (null == billingClient) {
            return;
        }
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
        billingClient.queryPurchasesAsync(queryPurchasesParams,(billingResult, list) -> {
            for (Purchase purchase : list) {
                // The response code is checked per purchase, so an empty list logs nothing at all.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    FL.d(TAG, "Problem getting InApp purchases: " + billingResult.getDebugMessage());
                } else {
                    for (String product : purchase.getProducts()) {
                        if (product.equals(productId)) {
                            consumePurchase(purchase);
                            return;
                        }
                    }
                }
                // Reached once for each purchase that does not contain productId.
                FL.d(TAG, "Unable to consume SKU: " + productId + " Sku not found.");
            }
        });
    }

    /**
     * Take a valid purchase from Google Play billing and map it to our single liveData object
     *
     * @param purchase An already pre-verified purchase.
     */
    private void setSkuStateFromPurchase(Purchase purchase) {
        // Maps the billing purchase state to SkuState for every product the purchase lists:
        // PENDING to pending, UNSPECIFIED_STATE to unpurchased, and PURCHASED to acknowledged or
        // plain purchased depending on isAcknowledged.
        for (String purchaseSku : purchase.getProducts()) {
            MutableLiveData<SkuState> skuStateLiveData = skuStateMap.get(purchaseSku);
            if (null == skuStateLiveData) {
                FL.d(TAG, "Unknown SKU " + purchaseSku
                        + ". Check to make sure SKU matches SKUS in the Play developer console.");
            } else {
                switch (purchase.getPurchaseState()) {
                    case Purchase.PurchaseState.PENDING:
                        skuStateLiveData.postValue(SkuState.SKU_STATE_PENDING);
                        break;
                    case Purchase.PurchaseState.UNSPECIFIED_STATE:
                        skuStateLiveData.postValue(SkuState.SKU_STATE_UNPURCHASED);
                        break;
                    case Purchase.PurchaseState.PURCHASED:
                        if (purchase.isAcknowledged()) {
                            skuStateLiveData.postValue(SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED);
                        } else {
                            skuStateLiveData.postValue(SkuState.SKU_STATE_PURCHASED);
                        }
                        break;
                    default:
                        FL.d(TAG, "Purchase in unknown state: " + purchase.getPurchaseState());
                }
            }
        }
    }

    /**
     * 记录已确认和未确认的购买数量。
     */
    private void logAcknowledgementStatus(List<Purchase> purchasesList) {
        // Counts purchases by isAcknowledged and logs both totals. Three purchases with two
        // acknowledged log acknowledged=2 unacknowledged=1.
        int ack_yes = 0;
        int ack_no = 0;
        for (Purchase purchase : purchasesList) {
            if (purchase.isAcknowledged()) {
                ack_yes++;
            } else {
                ack_no++;
            }
        }
        FL.d(TAG, "logAcknowledgementStatus: acknowledged=" + ack_yes +
                " unacknowledged=" + ack_no);
    }

    /**
     * 检查 Google Play 返回的购买清单与
     * {@link #purchases} 相比是否未变化。
     */
    private boolean isUnchangedPurchaseList(List<Purchase> purchasesList) {
        // If both lists are null the result is true; if exactly one is null it is false. Otherwise
        // the purchase tokens are sorted and compared, so order does not matter but duplicates do:
        // new [b, a] against old [a, b] is unchanged, while [a, a] against [a] is changed.
        List<Purchase> newPurchases = purchasesList;
        List<Purchase> oldPurchases = purchases.getValue();

        if (newPurchases == null || oldPurchases == null) {
            return newPurchases == null && oldPurchases == null;
        }

        // 按购买令牌比较两个列表
        List<String> newPurchaseTokens = new ArrayList<>();
        for (Purchase purchase : newPurchases) {
            newPurchaseTokens.add(purchase.getPurchaseToken());
        }

        List<String> oldPurchaseTokens = new ArrayList<>();
        for (Purchase oldPurchase : oldPurchases) {
            oldPurchaseTokens.add(oldPurchase.getPurchaseToken());
        }

        Collections.sort(newPurchaseTokens);
        Collections.sort(oldPurchaseTokens);

        return newPurchaseTokens.equals(oldPurchaseTokens);
    }

    /**
     * 查询订阅 SKU 的商品详情，并为这些 SKU 创建 LiveData。
     */
    void querySubscriptionProductDetails(ArrayList<String> productIds, RepoCallback<Map<String, ProductDetails>> callback) {
        // Returns without calling the callback when there is no client. Otherwise it registers
        // LiveData for the ids before querying, so processProductDetailsResponse finds entries to
        // post into; earlier entries for the same ids are replaced.
        if (null == billingClient) {
            return;
        }
        FL.d(TAG, "querySubscriptionProductDetails " + productIds.size());

        addSkuLiveData(productIds);

        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String productId : productIds) {
            productList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productId)
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build());
        }

        QueryProductDetailsParams params =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList) 
                        .build();

        billingClient.queryProductDetailsAsync(params,
                (billingResult, productDetailsList) -> {
                    processProductDetailsResponse(
                            billingResult,
                            productDetailsList,
                            callback);

                });

    }

    /**
     * Overload that passes the raw listener straight to the client. It does not register LiveData,
     * fill skusWithProductDetails, or touch the re-query timestamp.
     */
    public void querySubscriptionProductDetails(List<String> productIds, ProductDetailsResponseListener productDetailsResponseListener) {
        if (null == billingClient) {
            return;
        }
        FL.d(TAG, "querySubscriptionProductDetails " + productIds.size());
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String productId : productIds) {
            productList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productId)
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build());
        }

        QueryProductDetailsParams params =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        billingClient.queryProductDetailsAsync(params, productDetailsResponseListener);
    }

    /**
     * Takes the repository's callback type. The callback runs only for an OK response, with an
     * empty map when the list is null; for other codes it is never invoked. No LiveData,
     * skusWithProductDetails entry or timestamp is updated.
     */
    public void querySubscriptionProductDetailsAsync(ArrayList<String> productIds, GooglePlaySubsRepository.RepoCallback<Map<String, ProductDetails>> callback) {
        if (null == billingClient) {
            return;
        }

        FL.d(TAG, "querySubscriptionProductDetailsAsync SUBS: " + productIds.size());

        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String productId : productIds) {
            productList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productId)
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build());
        }

        QueryProductDetailsParams params =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<ProductDetails> list) {
                int responseCode = billingResult.getResponseCode();
                String debugMessage = billingResult.getDebugMessage();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    if (list == null) {
                        callback.onFinished(Collections.emptyMap());
                    } else {
                        Map<String, ProductDetails> skuDetailsMap = new HashMap<>();
                        for (ProductDetails productDetails : list) {
                            skuDetailsMap.put(productDetails.getProductId(), productDetails);
                        }
                        callback.onFinished(skuDetailsMap);
                    }
                }
            }
        });
    }

    // 查询一次性商品的详情
    public void queryInAppProductDetails(ArrayList<String> productIdList, RepoCallback<Map<String, ProductDetails>> callback) {

        // Unlike the subscription variant, this registers LiveData even when billingClient is
        // null. Only the query itself is skipped in that case, and the callback is then never
        // called.
        FL.d(TAG, "queryInAppProductDetails " + productIdList.size());

        addSkuLiveData(productIdList);
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String productId : productIdList) {
            productList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productId)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build());
        }

        QueryProductDetailsParams params =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        if (null != billingClient) {
            billingClient.queryProductDetailsAsync(params,
                    (billingResult, productDetailsList) -> {
                        processProductDetailsResponse(
                                billingResult,
                                productDetailsList,
                                callback);

                    });
        }
    }

    /**
     * 消耗购买；同一购买正在消耗时不重复处理。
     */
    private void consumePurchase(Purchase purchase) {
        // Uses equality on Purchase, so a second call for an equal purchase while the first
        // request is outstanding returns at once.
        if (purchaseConsumptionInProcess.contains(purchase)) {
            return;
        }
        purchaseConsumptionInProcess.add(purchase);
        if (null != billingClient) {
            billingClient
                    .consumeAsync(
                            ConsumeParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build(),
                            (billingResult, s) -> {
                                // Removed before checking the result, so a consume that failed can
                                // be attempted again later.
                                purchaseConsumptionInProcess.remove(purchase);
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    FL.d(TAG, "Consumption successful. Delivering entitlement.");
                                    // On success three posts follow in order: the consumed product
                                    // ids, then UNPURCHASED for each product, then the same ids on
                                    // newPurchase.
                                    purchaseConsumed.postValue(purchase.getProducts());

                                    for (String productId : purchase.getProducts()) {
                                        setSkuState(productId, SkuState.SKU_STATE_UNPURCHASED);
                                    }
                                    newPurchase.postValue(purchase.getProducts());
                                } else {
                                    FL.d(TAG, "Error while consuming: " + billingResult.getDebugMessage());
                                }
                                FL.d(TAG, "End consumption flow.");
                            });
        }
    }

    /**
     * 返回给定 SKU 是否已购买并已确认。
     */
    public LiveData<Boolean> isPurchased(String productId) {
        // The source is looked up in skuStateMap, so productId must be registered first. The
        // mapped value is false for PURCHASED that is not yet acknowledged, as well as for PENDING
        // and UNPURCHASED.
        return Transformations.map(skuStateMap.get(productId),
                (Function1<SkuState, Boolean>) input -> input == SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED);
    }

    /**
     * 返回给定 SKU 的购买状态。
     */
    public LiveData<SkuState> getPurchaseStatus(String productId) {
        // Returns null for an id that was never registered through addSkuLiveData.
        return skuStateMap.get(productId);
    }

    /**
     * Returns whether or not the user can purchase a given SKU.
     */
    private void canPurchaseFromProductDetailsAndPurchaseLiveData(
            MediatorLiveData<Boolean> result,
            LiveData<ProductDetails> productDetailsLiveData,
            LiveData<SkuState> skuStateLiveData) {

        // Without product details the answer is false. With details, it is true when the state is
        // still unset or UNPURCHASED. For example, details present with PENDING gives false.
        SkuState skuState = skuStateLiveData.getValue();
        ProductDetails productDetails = productDetailsLiveData.getValue();

        if (productDetails == null) {
            result.setValue(false);
        } else {
            result.setValue(skuState == null || skuState == SkuState.SKU_STATE_UNPURCHASED);
        }
    }

    /**
     * 返回用户能否购买给定 SKU 的 LiveData。
     */
    public LiveData<Boolean> canPurchase(String productId) {
        // The value is computed once right away, then again whenever either source changes.
        // MediatorLiveData only follows its sources while it has an active observer.
        MediatorLiveData<Boolean> productDetailsCanPurchaseResult =
                new MediatorLiveData<>();

        LiveData<ProductDetails> productDetailsLiveData = productDetailsLiveDataMap.get(productId);

        LiveData<SkuState> skuStateLiveData = skuStateMap.get(productId);
        canPurchaseFromProductDetailsAndPurchaseLiveData(
                productDetailsCanPurchaseResult, productDetailsLiveData, skuStateLiveData);

        productDetailsCanPurchaseResult.addSource(
                productDetailsLiveData,
                value -> canPurchaseFromProductDetailsAndPurchaseLiveData(
                        productDetailsCanPurchaseResult, productDetailsLiveData, skuStateLiveData));

        productDetailsCanPurchaseResult.addSource(
                skuStateLiveData,
                value -> canPurchaseFromProductDetailsAndPurchaseLiveData(
                        productDetailsCanPurchaseResult, productDetailsLiveData, skuStateLiveData));

        return productDetailsCanPurchaseResult;
    }

    /**
     * 启动 Billing 进程 Used by UI to launch in-app purchase flow for a given SKU.
     */
    public void launchBillingFlow(Activity activity, String productId, String anOffer, String... upgradeSkus) {
        // These resets run before any early return, so even a launch that ends immediately clears
        // the previous upgrade SKU and pending set.
        previousProductId = null;

        newVerifyPendingProducts.clear();
        newVerifyPendingProducts.add(productId);

        // Throws if productId was never registered. The details value is null until a details
        // response has been posted and dispatched.
        ProductDetails productDetails = productDetailsLiveDataMap.get(productId).getValue();
        if (null == productDetails || null == billingClient) {
            Log.e(TAG, String.format("launchBillingFlow() end %s ", null == productDetails));
            return;
        }
        // Subscription offers are null for an in-app product, which then has to rely on its
        // one-time offer.
        List<ProductDetails.SubscriptionOfferDetails> offerDetails = productDetails.getSubscriptionOfferDetails();
        // 一次性商品没有订阅优惠，但仍可走一次性购买流程
        if (null == offerDetails
                && ((null != upgradeSkus && upgradeSkus.length > 0)
                || null == productDetails.getOneTimePurchaseOfferDetails())) {
            // For example, an in-app product with a one-time offer and no upgrade SKUs does not
            // return here and reaches the one-time branch. The same product with upgrade SKUs
            // returns here.
            return;
        }
        // Upgrade path: looks for a currently held subscription among upgradeSkus and replaces it
        // using its purchase token.
        if (null != upgradeSkus && upgradeSkus.length > 0) {
            FL.d(TAG, String.format("launchBillingFlow() upgrade: %d ", upgradeSkus.length));
            billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build(),

                    new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                FL.d(TAG, "launchBillingFlow() QueryPurchasesResponse error: " + billingResult.getDebugMessage());
                                return;
                            }
                            // 持有的、需要升级的订阅
                            List<Purchase> heldSubscriptions = new LinkedList<>();
                            // Collects each held purchase at most once, even if it matches several
                            // upgrade SKUs.
                            for (Purchase purchase : list) {
                                for (String upgradeSku : upgradeSkus) {
                                    for (String product : purchase.getProducts()) {
                                        // 指定要升级的产品 SKU。
                                        if (product.equals(upgradeSku) && !heldSubscriptions.contains(purchase)) {
                                            previousProductId = upgradeSku;
                                            heldSubscriptions.add(purchase);
                                        }
                                    }
                                }
                            }

                            FL.d(TAG, String.format("launchBillingFlow() upgrade, held subs: %d ", heldSubscriptions.size()));

                            // Only exactly one held subscription launches an upgrade. Zero does
                            // nothing, and more than one is only logged.
                            switch (heldSubscriptions.size()) {
                                case 1:
                                    // 如果 SKU 升级或更改
                                    // 使用 BillingFlowParams。SubscriptionUpdateParams。
                                    String oldSkuPurchaseToken = heldSubscriptions.get(0).getPurchaseToken();
                                    BillingFlowParams.SubscriptionUpdateParams subscriptionUpdateParams =
                                            BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                                    .setOldPurchaseToken(oldSkuPurchaseToken)
                                                    .build();


                                    // An empty or null anOffer falls back to the first
                                    // subscription offer's token.
                                    String offerToken = TextUtils.isEmpty(anOffer) ? offerDetails.get(0).getOfferToken() : anOffer;
                                    ImmutableList productDetailsParamsList =
                                            ImmutableList.of(
                                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                                            // 为第一个 Product 提供之前检查到的产品详细信息
                                                            .setProductDetails(productDetails)
                                                            // 设置第一个产品要检索的优惠令牌
                                                            .setOfferToken(offerToken)
                                                            .build());

                                    // 购买流程参数
                                    BillingFlowParams billingFlowParams =
                                            BillingFlowParams.newBuilder()
                                                    .setProductDetailsParamsList(productDetailsParamsList)
                                                    .setSubscriptionUpdateParams(subscriptionUpdateParams)
                                                    .build();

                                    // An OK launch only means the purchase screen opened; the
                                    // purchase outcome arrives later in onPurchasesUpdated.
                                    BillingResult result = billingClient.launchBillingFlow(activity, billingFlowParams);
                                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        billingFlowInProcess.postValue(true);
                                    } else {
                                        FL.d(TAG, "AAAAAAAAA Upgrade subs Billing failed: + " + result.getDebugMessage());
                                    }
                                    break;
                                case 0:
                                    break;
                                default:
                                    // 持有多个订阅，无法升级
                                    FL.d(TAG, "AAAAAAA Subscriptions subscribed to. Upgrade not possible, has subs: " + heldSubscriptions.size());
                                    break;
                            }
                        }
                    });
        } else if (null != productDetails.getOneTimePurchaseOfferDetails()) {

            // One-time purchase: no offer token is set, only the product details.
            FL.d(TAG, String.format("launchBillingFlow() try Purchase InApp Product: %s ", productId));

            ImmutableList productDetailsParamsList =
                    ImmutableList.of(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    // 为第一个 Product 提供之前检查到的产品详细信息
                                    .setProductDetails(productDetails)
                                    .build());

            // 购买流程参数
            BillingFlowParams billingFlowParams =
                    BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productDetailsParamsList)
                            .build();

            // 检查 responseCode 来确定发生的情况是什么，
            BillingResult result = billingClient.launchBillingFlow(activity, billingFlowParams);
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                billingFlowInProcess.postValue(true);
            } else {
                FL.d(TAG, String.format("launchBillingFlow() try Purchase InApp Product: %s,  Billing failed: %s ",
                        productId, result.getDebugMessage()));
            }
        } else {
            // Query to find a previous valid subscription that can be held
            billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build(),
                    (billingResult, list) -> {

                        // A local copy is needed because the lambda captures anOffer, which cannot
                        // be reassigned inside it.
                        String theOffer = anOffer;
                        List<Purchase> heldSubscriptions = new LinkedList<>();
                        for (Purchase purchase : list) {
                            for (String procutId : purchase.getProducts()) {
                                if (procutId.equals(productId) && !heldSubscriptions.contains(purchase)) {
                                    heldSubscriptions.add(purchase);
                                }
                            }
                        }
                        FL.d(TAG, String.format("launchBillingFlow() try sub %s , held subs: ", productId, heldSubscriptions.size()));
                        // If the product is already held as a subscription, nothing launches and
                        // billingFlowInProcess is left unchanged.
                        if (heldSubscriptions.size() > 0) {
                            // 已持有该订阅
                            return;
                        }

                        // Same fallback as the upgrade path: the first offer's token is used when
                        // no offer was passed in.
                        if (TextUtils.isEmpty(theOffer)) {
                            theOffer = offerDetails.get(0).getOfferToken();
                        }
                        // Logs the base plan, offer id and token for every offer, to trace which
                        // token was chosen.
                        for (ProductDetails.SubscriptionOfferDetails offer : offerDetails) {
                            FL.d(TAG, String.format("launchBillingFlow() try sub %s, base:%s , offerId: %s,  token: %s ",
                                    productId, offer.getBasePlanId(), offer.getOfferId(), offer.getOfferToken()));
                        }
                        // 需要进行购买的产品
                        ImmutableList productDetailsParamsList =
                                ImmutableList.of(
                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                                // 为第一个 Product 提供之前检查到的产品详细信息
                                                .setProductDetails(productDetails)
                                                // 设置第一个产品要检索的优惠令牌
                                                .setOfferToken(theOffer)
                                                .build());

                        // 购买流程参数
                        BillingFlowParams billingFlowParams =
                                BillingFlowParams.newBuilder()
                                        .setProductDetailsParamsList(productDetailsParamsList)
                                        .build();

                        // 检查 responseCode 来确定发生的情况是什么，
                        BillingResult result = billingClient.launchBillingFlow(activity, billingFlowParams);
                        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            billingFlowInProcess.postValue(true);
                        } else {
                            FL.d(TAG, String.format("launchBillingFlow() try sub %s,  Billing failed: %s ",
                                    productId, result.getDebugMessage()));
                        }
                    }
            );
        }
    }

    /**
     * Acknowledges a purchase by token supplied by the caller. On OK it posts
     * PURCHASED_AND_ACKNOWLEDGED for that one productId; unlike processPurchases, it does not post
     * newPurchase.
     */
    public void acknowledgePurchase(String purchaseToken, String productId) {
        FL.d(TAG, "AAAAAAAA acknowledgePurchase, donation acknowledgePurchase status: ");
        if (null == billingClient) {
            return;
        }
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();

        billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                FL.d(TAG, "AAAAAAAA acknowledgePurchase, donation acknowledgePurchase status: " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    setSkuState(productId, SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED);
                }
            }
        });
    }


    /**
     * Shared handler for the details responses that carry a RepoCallback. It posts each result
     * into the matching details LiveData, adds it to skusWithProductDetails, calls the callback,
     * and records whether the re-query timer restarts.
     */
    public void processProductDetailsResponse(BillingResult billingResult,
                                              List<ProductDetails> productDetailsList,
                                              RepoCallback<Map<String, ProductDetails>> callback) {

        if (billingResult == null) {
            Log.wtf(TAG, "onProductDetailsResponse: null BillingResult");
            return;
        }

        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        FL.d(TAG, "onProductDetailsResponse: retCode: " + responseCode + " " + debugMessage);
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                if (productDetailsList == null) {
                    FL.d(TAG, "onProductDetailsResponse: null ProductDetails list");
                    // A null list with OK still finishes the callback, with an empty map.
                    callback.onFinished(Collections.<String, ProductDetails>emptyMap());
                } else {
                    // 更新对应 SKU 的 LiveData
                    Map<String, ProductDetails> skuDetailsMap = new HashMap<>();
                    for (ProductDetails productDetails : productDetailsList) {
                        String sku = productDetails.getProductId();
                        // A product with no registered LiveData is logged, but is still added to
                        // the returned map and to skusWithProductDetails.
                        MutableLiveData<ProductDetails> productLiveData = productDetailsLiveDataMap.get(sku);
                        if (null == productLiveData) {
                            FL.d(TAG, "Unknown sku: " + sku);
                        } else {
                            productLiveData.postValue(productDetails);
                        }
                        skuDetailsMap.put(productDetails.getProductId(), productDetails);
                    }
                    skusWithProductDetails.putAll(skuDetailsMap);
                    callback.onFinished(skuDetailsMap);

                    FL.d(TAG, "onProductDetailsResponse: count " + skuDetailsMap.size());
                }
                break;
            // For these codes the callback is never called, so a caller waiting on it gets no
            // answer.
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
            case BillingClient.BillingResponseCode.USER_CANCELED:
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                // 请求的项目当前无法购买
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                // 传递给 API 的参数无效
            case BillingClient.BillingResponseCode.ERROR:
                // Google Play 返回错误
                FL.d(TAG, "onProductDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            // SERVICE_UNAVAILABLE is the only error that still answers the callback, with an empty
            // map.
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                // 网络存在问题
                callback.onFinished(Collections.<String, ProductDetails>emptyMap());
                break;
            default:
                Log.wtf(TAG, "onProductDetailsResponse: " + responseCode + " " + debugMessage);
        }

        // On OK the current time is stored, so onActive waits an hour before re-querying. Any
        // other code stores -1h, so the next onActive re-queries at once. For example, after a
        // failure, an onActive at 12,000 gives 12,000 + 3,600,000 = 3,612,000 > 3,600,000.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            productDetailsResponseTime = SystemClock.elapsedRealtime();
        } else {
            productDetailsResponseTime = -SKU_DETAILS_REQUERY_TIME;
        }
    }

    /**
     * Exposes purchaseConsumed as read-only LiveData.
     */
    public final LiveData<List<String>> observeConsumedPurchases() {
        return purchaseConsumed;
    }

    /**
     * Exposes newPurchase as read-only LiveData.
     */
    public final LiveData<List<String>> observeNewPurchases() {
        return newPurchase;
    }

    private boolean isSignatureValid(Purchase purchase) {
        // 签名校验未启用，始终视为有效
        return true;
    }

    /**
     * 异步查询结果回调
     *
     */
    public interface RepoCallback<T> {
        /**
         * Called with a map keyed by product id, or with an empty map on a null list or
         * SERVICE_UNAVAILABLE. It is a different type from GooglePlaySubsRepository.RepoCallback,
         * which querySubscriptionProductDetailsAsync takes.
         */
        void onFinished(T object);
    }
}
