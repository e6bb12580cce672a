/*
 * Shows a subscription paywall dialog from offer parameters passed as JSON in the fragment
 * arguments, lists the offered Google Play products in a RecyclerView, and runs the purchase
 * through shared billing view models. onCreateDialog parses the arguments into the sku list and
 * maps, inflates a layout chosen by resourceId, and then calls setupViewModels, which requests
 * product details and registers the observers. A button click stores the chosen product in the
 * toBuy fields and starts billing. When an active Play subscription with that sku later arrives,
 * finishBuyFlow reads those fields to track events, notify the listener and dismiss. Purchase
 * updates are sent for server verification only once a region id has been observed.
 */
package com.lorlevex.news.offer;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.bumptech.glide.Glide;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.lorlevex.R;
import com.lorlevex.news.Const;
import com.lorlevex.news.MyEvent;
import com.lorlevex.news.SharedPrefs;
import com.lorlevex.news.billing.BillingClientLifecycle;
import com.lorlevex.news.billing.BillingUtilities;
import com.lorlevex.news.billing.BillingViewModel;
import com.lorlevex.news.billing.SubscriptionViewModel;
import com.lorlevex.news.db.entities.AccountEntity;
import com.lorlevex.news.db.entities.PlaySubscription;
import com.lorlevex.news.di.ServiceLocator;
import com.lorlevex.news.features.home.HomeActivity;
import com.lorlevex.news.features.region.RegionViewModel;
import com.lorlevex.news.filelogger.FL;
import com.lorlevex.news.pipa.PipaClientV2;
import com.lorlevex.news.pipa.api.SubStatus;
import com.lorlevex.news.pipa.json.RawOfferParameters;
import com.lorlevex.news.pipa.json.RawProduct;
import com.lorlevex.news.repository.AccountManager;
import com.lorlevex.news.tracking.MParticleTracker;
import com.lorlevex.news.tracking.PageTracker;
import com.lorlevex.news.tracking.PageTrackingAttributes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the adapter's ActionClickListener, so offer buttons, login, page links and restore
 * taps in the list call back into this fragment.
 */
public class OfferSubscriptionDialogFragment extends DialogFragment
        implements OfferViewAdapter.ActionClickListener  {
    /**
     * Bundle key for the JSON form of RawOfferParameters; the two newInstance methods write it and
     * onCreateDialog reads it back with Gson.
     */
    public static final String EXTRA_PARAMETER = "parameter";
    /**
     * Product ids in offer order. They are sent to querySubscriptionProductDetails, and the list
     * size decides when the offer list counts as complete.
     */
    private final ArrayList<String> mSkuList = new ArrayList<>();
    /**
     * Maps productId to its RawProduct; values are typed Object and cast back in the
     * product-details observer.
     */
    private final HashMap<String, Object> mSkuMap = new HashMap<>();
    /**
     * Maps productId to its position among the offers, e.g. offers A, B, C get 0, 1, 2, so items
     * can be sorted back into that order.
     */
    private final HashMap<String, Object> mSkuMapOrder = new HashMap<>();
    /**
     * Read from a resource integer in onCreateDialog and applied to the window in onResume; 100
     * means full width.
     */
    private int mWidthPercent; // percentage
    private RawOfferParameters mOfferParameter;
    private boolean mClosable;
    private boolean mIsTablet;
    private OfferViewAdapter adapter;
    /**
     * Set by offerButtonClick and matched against active Play subscriptions to detect that this
     * purchase completed.
     */
    private String toBuyProductId;
    private ProductDetails toBuySku;
    private int trackingArticleType;
    private String trackingArticleId;
    /**
     * The RawProduct whose productId matches the clicked product; its event and campaign fields
     * drive tracking and the listener call in finishBuyFlow.
     */
    private RawProduct toBuyProduct;

    private BillingViewModel billingViewModel;
    private SubscriptionViewModel subscriptionViewModel;
    /**
     * Latest list from purchaseUpdateEvent.
     */
    private List<Purchase> currentPurchases;
    /**
     * Null until RegionViewModel emits; purchase verification is skipped while it is null.
     */
    private String regionId;
    private AccountEntity currentAccount;

    /**
     * Replaced with a new list on every product-details emission before it is submitted to the
     * adapter.
     */
    private List<OfferViewItem> offerViewItems = new ArrayList<>();

    /**
     * These dependencies come from ServiceLocator in onCreateDialog and are null before it runs.
     */
    BillingClientLifecycle billingClientLifecycle;
    AccountManager accountManager;
    MyEvent myEvent;
    SharedPrefs sharedPrefs;

    private static final String TAG = "OfferSubscriptionDialogFragment";


    /**
     * Maps an offer resourceId to a bundled layout; any other id uses the default layout, which
     * gets a banner image or logo title.
     */
    private static final Map<String, Integer> DIALOG_LOCAL_MAPPING = new HashMap<>();
    static {
        DIALOG_LOCAL_MAPPING.put("roman01", R.layout.fragment_offer_subscription_roman01);
        DIALOG_LOCAL_MAPPING.put("pricechange", R.layout.fragment_offer_subscription_pricechange);
    }

    /**
     * Set only by newInstance; it lives in this instance and is not part of the arguments Bundle.
     */
    public OfferSubscriptionDialogListener dialogListener;

    /**
     * Lets the caller learn about a campaign purchase success and about the dialog being
     * cancelled.
     */
    public interface OfferSubscriptionDialogListener {
        void onSubscribeSuccess(RawProduct product, String orderId);
        void onCancelDialog(boolean closable);
    }

    /**
     * Variant without article tracking: stores post type 0 and an empty article id.
     */
    public static OfferSubscriptionDialogFragment newInstance(
            boolean closable,
            RawOfferParameters parameters,
            OfferSubscriptionDialogListener listener) {
        OfferSubscriptionDialogFragment instance = new OfferSubscriptionDialogFragment();
        instance.dialogListener = listener;

        // Supply parameters as an argument.
        Gson gson = new Gson();
        Bundle args = new Bundle();
        // Parameters go into the Bundle as JSON so they can be rebuilt in onCreateDialog.
        args.putString(EXTRA_PARAMETER, gson.toJson(parameters));
        args.putInt("extra_post_type", 0);
        args.putString("extra_article_id", "");
        args.putBoolean("extra_bool", closable);
        instance.setArguments(args);

        return instance;
    }

    /**
     * Same as the variant above, but it also records the article type and id that finishBuyFlow
     * sends with the purchase event.
     */
    public static OfferSubscriptionDialogFragment newInstance(
            boolean closable,
            RawOfferParameters parameters,
            OfferSubscriptionDialogListener listener,
            int trackingArticleType,
            String trackingArticleId) {
        OfferSubscriptionDialogFragment instance = new OfferSubscriptionDialogFragment();
        instance.dialogListener = listener;

        // Supply parameters as an argument.
        Gson gson = new Gson();
        Bundle args = new Bundle();
        args.putString(EXTRA_PARAMETER, gson.toJson(parameters));
        args.putInt("extra_post_type", trackingArticleType);
        args.putString("extra_article_id", trackingArticleId);
        args.putBoolean("extra_bool", closable);
        instance.setArguments(args);

        return instance;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        mIsTablet = getResources().getBoolean(R.bool.isTablet);

        // Defaults to not closable when there are no arguments.
        mClosable = false;
        // Fetch arguments from bundle
        if (getArguments() != null) {
            mClosable = getArguments().getBoolean("extra_bool");
            trackingArticleType = getArguments().getInt("extra_post_type", 0);
            trackingArticleId = getArguments().getString("extra_article_id");
            Gson gson = new Gson();
            mOfferParameter = gson.fromJson(getArguments().getString(EXTRA_PARAMETER),
                    RawOfferParameters.class);
            // The collections are cleared before filling, so a repeated call does not duplicate
            // entries.
            if (mOfferParameter.googleOffers != null) {
                mSkuList.clear();
                mSkuMap.clear();
                mSkuMapOrder.clear();
                int index = 0;
                for (RawProduct product : mOfferParameter.googleOffers) {
                    // Records each product's offerTrackId in the tracker's static map, keyed by
                    // productId.
                    MParticleTracker.offerTrackIdMap.put(product.productId, product.offerTrackId);
                    mSkuList.add(product.productId);
                    mSkuMap.put(product.productId, product);
                    // The post-increment gives the first offer 0, the second 1, and so on.
                    mSkuMapOrder.put(product.productId, index++);
                }
            }
        }

        // A resourceId without an entry in DIALOG_LOCAL_MAPPING yields null, which selects the
        // default dialog layout below.
        Integer localLayoutId = DIALOG_LOCAL_MAPPING.get(mOfferParameter.resourceId);
        final View dialogView = inflater.inflate(localLayoutId == null ?
                        R.layout.fragment_offer_subscription_dialog : localLayoutId,
                null
        );

        // 顶部标题
        TextView titleView = dialogView.findViewById(R.id.dialog_msg);
        // An empty title hides its view instead of showing blank space.
        if (TextUtils.isEmpty(mOfferParameter.titleText)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(mOfferParameter.titleText);
        }

        // 顶部副标题
        TextView titleSubView = dialogView.findViewById(R.id.dialog_msg_sub);
        if (TextUtils.isEmpty(mOfferParameter.titleSubText)) {
            titleSubView.setVisibility(View.GONE);
        } else {
            titleSubView.setVisibility(View.VISIBLE);
            titleSubView.setText(mOfferParameter.titleSubText);
        }

        View closeButton = dialogView.findViewById(R.id.close_button);

        // Dependencies must be fetched before setupViewModels, which uses billingClientLifecycle.
        ServiceLocator serviceLocator = ServiceLocator.Companion.getInstance(requireContext());
        billingClientLifecycle = serviceLocator.getBillingClientLifecycle();
        accountManager = serviceLocator.getAccountManager();
        myEvent = serviceLocator.getMyEvent();
        sharedPrefs = serviceLocator.getSharedPrefs();
        currentAccount = accountManager.getCurrentAccount();

        RecyclerView recyclerView = dialogView.findViewById(R.id.recycler_view_offers);
        // 取消item动画
        recyclerView.setItemAnimator(null);
        // The adapter calls back through this fragment as its ActionClickListener.
        adapter = new OfferViewAdapter(this, myEvent, Glide.with(this));
        adapter.showContent = true;
        recyclerView.setAdapter(adapter);

        // Runs after mSkuList is filled and the dependencies are set, because it queries details
        // for mSkuList and observes billingClientLifecycle.
        setupViewModels();

        // Build and return the dialog.
        final MaterialAlertDialogBuilder dialogBuilder =
                new MaterialAlertDialogBuilder(requireActivity(), R.style.AlertDialogStyle);

        // If no image, using default logo
        if (localLayoutId == null) {
            // Only the default layout uses images: the first image URL becomes a banner, and
            // without one a logo is set as the dialog's custom title.
            String titleImageUrl = null;
            if (mOfferParameter.images != null && mOfferParameter.images.size() > 0) {
                titleImageUrl = mOfferParameter.images.get(0).url;
            }
            if (TextUtils.isEmpty(titleImageUrl)) {
                View customTitleView = inflater.inflate(R.layout.dialog_title_logo, null);
                dialogBuilder.setCustomTitle(customTitleView);
            } else {
                // The dot line is hidden whenever a banner image is shown.
                dialogView.findViewById(R.id.dot_line).setVisibility(View.INVISIBLE);
                ImageView bannerImage = dialogView.findViewById(R.id.banner_image);
                bannerImage.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(titleImageUrl)) {
                    Glide.with(this).load(titleImageUrl).into(bannerImage);
                }
                bannerImage.setVisibility(View.VISIBLE);
            }
        } else {
            // Bundled local layouts hide the dot line too.
            dialogView.findViewById(R.id.dot_line).setVisibility(View.INVISIBLE);
        }

        // Paywall bottom cancel text and close button
        TextView cancelText = dialogView.findViewById(R.id.cancel);
        // Closable dialogs show the close button and show the cancel text only if one is given;
        // non-closable dialogs hide both.
        if (mClosable) {
            if (!TextUtils.isEmpty(mOfferParameter.cancelText)) {
                cancelText.setText(mOfferParameter.cancelText);
            } else {
                cancelText.setVisibility(View.GONE);
            }
            closeButton.setVisibility(View.VISIBLE);
        } else {
            cancelText.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
        }
        // The listener is attached in both cases; when closable is false the button is GONE and
        // cannot be tapped.
        closeButton.setOnClickListener(v -> {
            cancelPaywall();
        });

        dialogBuilder.setView(dialogView);

        AlertDialog dialog = dialogBuilder.create();
        // Outside taps do not cancel; back-press cancelling is not turned off here, so onCancel
        // can still run.
        dialog.setCanceledOnTouchOutside(false);

        // 计算对话框宽度
        mWidthPercent = getContext().getResources().getInteger(R.integer.offer_dialog_width);

        // mWidthPercent, read just above, is applied in onResume, where the window can be resized.
        return dialog;
    }

    /**
     * Fades the dialog's decor view from alpha 0 to 1 over 1000 ms each time the fragment starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        // With no dialog or window there is nothing to animate.
        if (getDialog() == null) {
            return;
        }
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow == null) {
            return;
        }
        // 手动做淡入动画
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(
                dialogWindow.getDecorView(),
                PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
        );
        anim.setDuration(1000L);
        anim.start();
    }


    /**
     * Tracks the offer's eventCancel, or the default name when it is empty, then dismisses.
     * dismiss does not call onCancel, so the listener's onCancelDialog is not invoked on this
     * path.
     */
    private void cancelPaywall() {
        String eventName = "subscription_soft_next_time";
        if (!TextUtils.isEmpty(mOfferParameter.eventCancel)) {
            eventName = mOfferParameter.eventCancel;
        }

        myEvent.trackEvent(eventName);
        dismiss();
    }

    /**
     * Wires all data flow for the dialog: region id, product details for the offer list, purchase
     * updates, Play Store redirects, active subscriptions and restore results.
     */
    private void setupViewModels() {
        final FragmentActivity activity = getActivity();
        // Without an activity no observers are registered and billingViewModel stays null.
        if (activity == null) {
            return;
        }

        // The region view model is fragment-scoped, but it is observed with the activity as
        // lifecycle owner.
        new ViewModelProvider(this).get(RegionViewModel.class).getLiveRegionId().observe(activity,
                regionId -> this.regionId = regionId);

        // Activity-scoped view models, shared with other fragments of the same activity.
        billingViewModel = new ViewModelProvider(activity).get(BillingViewModel.class);
        subscriptionViewModel = new ViewModelProvider(activity).get(SubscriptionViewModel.class);

        billingClientLifecycle.liveNewPurchaseBillingResponseCode.observe(
                activity,
                responseCode -> {
                    // Only non-OK response codes are logged, together with the host page's
                    // tracking attributes.
                    if (responseCode != BillingClient.BillingResponseCode.OK) {
                        // Something went wrong
                        billingViewModel.logSubscriptionErrorEvent(responseCode, getCurrentPageAttributes());
                    }
                });

        // Request the billing client to fetch the product details for the skus.
        // Once they are available, the observer below will receive the data.
        billingViewModel.querySubscriptionProductDetails(mSkuList);
        // Observe product details to build the offer list
        billingViewModel.skusWithProductDetails.observe(
                activity,
                new Observer<Map<String, ProductDetails>>() {
                    // Builds one item per requested sku that has both product details and a
                    // RawProduct, then sorts the items into the original offer order.
                    @Override
                    public void onChanged(Map<String, ProductDetails> stringProductDetailsMap) {
                        offerViewItems = new ArrayList<>();
                        List<OfferViewItem> offerItemTempList = new ArrayList<>();

                        // 确保顺序根据原来的顺序排序
                        for (String skuId : stringProductDetailsMap.keySet()) {
                            // Product ids outside this offer give a null rawSku and produce no
                            // item.
                            RawProduct rawSku = (RawProduct) mSkuMap.get(skuId);
                            ProductDetails productDetails = stringProductDetailsMap.get(skuId);
                            if (productDetails == null) {
                                continue;
                            }
                            String highLight = rawSku == null ? null : rawSku.highLight;
                            Object orderObj = mSkuMapOrder.get(skuId);
                            // An id with no recorded order falls back to the current list size,
                            // e.g. 2 when two items are already collected.
                            int order = orderObj == null ? offerItemTempList.size() : (int)orderObj;
                            if (rawSku != null) {
                                // The intro flag is true if the product allows it; otherwise it is
                                // emptyHistorySubscription from the billing client.
                                OfferViewItem offerItem = new OfferViewItem(order, OfferViewItem.ITEM_SUBSCRIPTION_PRODUCT, rawSku.style,
                                        skuId, productDetails,
                                        rawSku.allowIntro() ? rawSku.allowIntro() : billingClientLifecycle.emptyHistorySubscription(),
                                        rawSku.title, highLight, rawSku.rewardTitle, rawSku.badge, rawSku.buttonText, rawSku.buttonTextColor, rawSku.bgColor);
                                // Top-style products switch to the top-price view type.
                                if (rawSku.isStyleTop()) {
                                    offerItem.type = OfferViewItem.ITEM_SUBSCRIPTION_PRODUCT_TOPPRICE;
                                }
                                offerItemTempList.add(offerItem);
                            }
                        }

                        // Sorting uses OfferViewItem's own compareTo.
                        Collections.sort(offerItemTempList);
                        offerViewItems.addAll(offerItemTempList);

                        // The list is submitted only when every requested sku produced an item.
                        // For example, 3 skus with details for only 2 leaves the adapter unchanged
                        // until a later emission.
                        if (offerItemTempList.size() == mSkuList.size()) {
                            adapter.submitList(offerViewItems);
                        }
                    }
                });
        // Observed with the fragment as owner, so updates stop when the fragment is destroyed,
        // unlike the activity-owned observers above.
        billingClientLifecycle.purchaseUpdateEvent.observe(this, new Observer<List<Purchase>>() {
            @Override
            public void onChanged(List<Purchase> purchases) {
                currentPurchases = purchases;
                onPurchasesChanged(purchases, regionId);
            }
        });
        billingViewModel.openPlayStoreSubscriptionsEvent.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String sku) {
                // The subscriptions page is opened with no query when sku is null, and with
                // package and sku parameters otherwise.
                FL.d(TAG, "Viewing subscriptions on the Google Play Store, already bought");
                // If the user has subscribed in the past, go to subscription screen in Google Play
                String url = sku == null
                        ? "https://play.google.com/store/account/subscriptions"
                        : String.format(
                        "https://play.google.com/store/account/subscriptions?package=%s&sku=%s",
                        activity.getApplicationContext().getPackageName(),
                        sku);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
            }
        });
        // 有效的位于billingclient play上的订阅
        billingViewModel.activeSubscriptionList.observe(this, new Observer<List<PlaySubscription>>() {
            @Override
            public void onChanged(List<PlaySubscription> playSubscriptions) {
                // Looks for an active or uncertain Play subscription whose sku is the product just
                // bought.
                FL.d(TAG, "AAA " + "billingViewModel subscriptions changed " + playSubscriptions.size() + " tobuy: " + toBuyProductId);
                for (PlaySubscription playSubscription : playSubscriptions) {
                    // NOT_SURE counts as active here, so an uncertain status also completes the
                    // flow.
                    SubStatus status = playSubscription.isActive(PipaClientV2.now());
                    if (status == SubStatus.NOT_SURE || status == SubStatus.ACTIVE) {
                        if (toBuyProductId != null
                                && toBuyProductId.equals(playSubscription.sku)) {
                            // break ensures finishBuyFlow runs at most once per emission.
                            finishBuyFlow(playSubscription.orderId, playSubscription);
                            break;
                        }
                    }
                }
            }
        });
        subscriptionViewModel.subscriptionsUpdated.observe(
                this,
                integer -> {
                    // A positive count means some subscriptions were updated, and the user sees
                    // the restored message.
                    if (integer > 0) {
                        Toast.makeText(
                                activity, R.string.offer_purchase_restored,
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(
                                activity, R.string.subs_no_android_purchases,
                                Toast.LENGTH_LONG).show();
                    }
                });
    }

    // 通过regionId获取validate result
    private void onPurchasesChanged(List<Purchase> purchases, String regionId) {
        // Both values are required; before the region id arrives, purchase updates are dropped.
        if (purchases == null || regionId == null) return;

        // The cached result is cleared before new verification requests are sent.
        PipaClientV2.resetCachedNodeResult();
        verifyGooglePurchases(purchases, regionId);
    }

    /**
     * Completes a purchase: it tracks events once per new order, calls the listener for campaign
     * products, and dismisses.
     */
    private void finishBuyFlow(String googleOrderId, PlaySubscription playSubscription) {
        if (Const.FeatureConfig.ENABLE_TRACKING_EVENT) {
            // The class lock makes the read and write of the last tracked order id one step across
            // all instances.
            synchronized (OfferSubscriptionDialogFragment.class) {
                // A detached fragment returns here from the whole method, which also skips the
                // listener call and dismiss.
                if (getContext() == null) {
                    return;
                }
                String lastOrderId = sharedPrefs.getLastSubOrderId();
                // 不统计以前的订单
                if ((googleOrderId == null || !googleOrderId.contains(".."))
                        && !lastOrderId.equals(googleOrderId)) {
                    // Subscribe Events
                    String period = BillingUtilities.getPeriod(toBuySku);
                    // The purchase event is the product's eventPurchase, or a token derived from
                    // the period with click=false and the closable flag.
                    String eventToken = toBuyProduct != null && !TextUtils.isEmpty(toBuyProduct.eventPurchase)
                            ? toBuyProduct.eventPurchase
                            : MyEvent.getEventToken(period, false, mClosable);

                    // Success-subscription tokens are sent with currency, price, title and period;
                    // other tokens are sent with only product and order id.
                    if (MyEvent.isSuccessSubscriptionEventTracking(eventToken)) {
                        myEvent.trackEvent(
                                eventToken,
                                toBuyProductId,
                                googleOrderId,
                                playSubscription.priceCurrencyCode,
                                playSubscription.priceAmountMicros,
                                playSubscription.subscriptionTitle,
                                playSubscription.period
                        );
                    } else {
                        // 普通购买
                        myEvent.trackEvent(
                                eventToken,
                                toBuyProductId,
                                googleOrderId
                        );
                    }
                    // Tablets get an extra event.
                    if (mIsTablet) {
                        myEvent.trackEvent(
                                "subscription_tablet",
                                toBuyProductId,
                                googleOrderId
                        );
                    }
                    // subscription_complete is sent for every tracked order, with full price
                    // details.
                    myEvent.trackEvent(
                            "subscription_complete",
                            toBuyProductId,
                            googleOrderId,
                            playSubscription.priceCurrencyCode,
                            playSubscription.priceAmountMicros,
                            playSubscription.subscriptionTitle,
                            playSubscription.period
                    );
                    myEvent.trackEpochBaseBookSubscriptionEvent("android_app_subscription", accountManager.getOrCreateDeviceId(), accountManager.getCurrentAccount().getUsername(),
                            playSubscription.orderId, toBuyProductId, trackingArticleType, trackingArticleId);
                    // Remember the last tracked order
                    sharedPrefs.putLastValidatedSubOrder(googleOrderId);
                }
            }
        }
        // 抢购促销支付回调
        if (!TextUtils.isEmpty(toBuyProduct.campaign) && !TextUtils.isEmpty(toBuyProduct.rewardType)
                && dialogListener != null) {
            // The listener is told only for products that have both a campaign and a reward type.
            dialogListener.onSubscribeSuccess(toBuyProduct, googleOrderId);
        }
        // The dialog closes after every completed purchase, tracked or not.
        dismiss();
    }

    /**
     * Sends one verification request per product id in each purchase; ids from the same purchase
     * share its token and purchase time.
     */
    private void verifyGooglePurchases(List<Purchase> purchases, String regionId) {
        for (Purchase purchase : purchases) {
            for (String sku : purchase.getProducts()) {
                String token = purchase.getPurchaseToken();
                subscriptionViewModel.verifyGoogleSubscription(currentAccount,
                        accountManager.getDeviceId(),
                        sku, purchase.getPurchaseTime(), token,
                        regionId, getCurrentPageAttributes());
            }
        }
    }

    /**
     * Records the selection before launching billing, because finishBuyFlow reads these fields
     * when the subscription shows up.
     */
    @Override
    public void offerButtonClick(ProductDetails productDetails,
                                 String subscriptionOfferId,
                                 String oldProductId,
                                 String subscribeButtonName) {
        toBuyProductId = productDetails.getProductId();
        toBuySku = productDetails;
        if (mOfferParameter.googleOffers != null) {
            for (RawProduct offer : mOfferParameter.googleOffers) {
                // toBuyProduct is not cleared first, so if no offer matches it keeps any earlier
                // value; if several match, the last one wins.
                if (this.toBuyProductId.equals(offer.productId)) {
                    this.toBuyProduct = offer;
                }
            }
        }
        billingViewModel.buySimple(
                getActivity(),
                productDetails,
                subscriptionOfferId,
                oldProductId,
                getCurrentPageAttributes()
        );

        // 点击统计事件
        String period = BillingUtilities.getPeriod(toBuySku);
        // The click event is the product's eventClick, or a token derived from the period with
        // click=true and the closable flag.
        String eventToken = toBuyProduct != null && !TextUtils.isEmpty(toBuyProduct.eventClick)
                ? toBuyProduct.eventClick
                : MyEvent.getEventToken(period, true, mClosable);

        myEvent.trackEvent(eventToken);
    }

    /**
     * Only inside HomeActivity: opens login for a logged-out account or the profile otherwise,
     * then dismisses; in other hosts it does nothing.
     */
    @Override
    public void showLogin() {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof HomeActivity) {
            if (!currentAccount.loggedIn) {
                ((HomeActivity) fragmentActivity).openLoginPage(null);
            } else {
                ((HomeActivity) fragmentActivity).openUserProfilePage();
            }
            dismiss();
        }
    }

    /**
     * Sign-up clicks have no effect here.
     */
    @Override
    public void showSignUp() {

    }

    /**
     * Opens a settings page in HomeActivity; the dialog is dismissed in every host.
     */
    @Override
    public void showPage(long contentId, String titleText) {
        FragmentActivity fragmentActivity = requireActivity();
        if (fragmentActivity instanceof HomeActivity) {
            ((HomeActivity) fragmentActivity).openSettingPageFragment(contentId, titleText);
        }
        dismiss();
    }

    @Override
    public void showRestorePurchase() {
        // Null means nothing to restore; an empty list shows the no-purchases toast; otherwise it
        // verifies only when the region id is known. The restored toast is shown as soon as the
        // requests are sent, not after a result.
        List<Purchase> value = billingClientLifecycle.purchases.getValue();
        // Nothing to restore
        if (value == null) {
            return;
        }
        if (value.isEmpty()) {
            Toast.makeText(getActivity(), R.string.subs_no_android_purchases,
                    Toast.LENGTH_LONG).show();
        } else if (regionId != null) {
            verifyGooglePurchases(value, regionId);
            Toast.makeText(
                    getActivity(), R.string.offer_purchase_restored,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs on cancel (such as back press), not on dismiss; it passes the closable flag to the
     * listener.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);

        if (dialogListener != null) {
            dialogListener.onCancelDialog(mClosable);
        }
    }

    /**
     * Sets the window width to a share of the display width with integer math. For example, 1080
     * px at 90 gives 1080 * 90 / 100 = 972 px; 100 uses MATCH_PARENT. Height wraps content.
     */
    @Override
    public void onResume() {
        super.onResume();
        AlertDialog d = (AlertDialog)getDialog();
        if(d != null) {
            Window window = d.getWindow();
            Point size = new Point();
            Display display = window.getWindowManager().getDefaultDisplay();
            display.getSize(size);
            int width = size.x;
            if (mWidthPercent == 100) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                window.setLayout(width * mWidthPercent / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * Returns the host's attributes if the host is a PageTracker, and otherwise a new empty
     * PageTrackingAttributes.
     */
    public PageTrackingAttributes getCurrentPageAttributes() {
        FragmentActivity fragmentActivity = getActivity();
        PageTrackingAttributes pageTrackingAttributes = new PageTrackingAttributes();

        if (fragmentActivity instanceof PageTracker) {
            pageTrackingAttributes = ((PageTracker) fragmentActivity)
                    .getCurrentPageAttributes();
        }
        return pageTrackingAttributes;
    }
}
