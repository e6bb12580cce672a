/*
 * Shows a resubscribe promo offer screen built from a JSON product list passed in the fragment
 * arguments, and runs the Play purchase of one of those products. onViewCreated parses the
 * arguments into mSkuList, mSkuMap and mSkuMapOrder and resolves services, then setupViewModels
 * asks billing for product details; each details update rebuilds both lists through noTimeData or
 * expensiveData, chosen by the "category_name" argument. A button click stores the chosen product
 * in the toBuy fields and launches billing. When the active-subscription list later contains that
 * product, finishBuyFlow tracks the purchase once per order id and pops the fragment.
 */
package com.lorlevex.news.offer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lorlevex.R;
import com.lorlevex.news.Const;
import com.lorlevex.news.MyEvent;
import com.lorlevex.news.SharedPrefs;
import com.lorlevex.news.billing.BillingClientLifecycle;
import com.lorlevex.news.billing.BillingUtilities;
import com.lorlevex.news.billing.BillingViewModel;
import com.lorlevex.news.billing.SubscriptionViewModel;
import com.lorlevex.news.common.OnSingleClickListener;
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
import com.lorlevex.news.server.json.subs.PlaySubscriptionPromoOfferResponse;
import com.lorlevex.news.tracking.PageTracker;
import com.lorlevex.news.tracking.PageTrackingAttributes;
import com.lorlevex.news.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Serves as the ActionClickListener for both of its adapters, so offer buttons, login, sign-up,
 * page links and restore rows all call back into this fragment.
 */
public class OfferResubscribeFragment extends Fragment implements OfferViewAdapter.ActionClickListener {

    /**
     * Tag passed to the file logger.
     */
    public static final String TAG = "ResubscribeOfferFragment";
    /**
     * These four services are resolved from the ServiceLocator in onViewCreated, and only when
     * arguments are present.
     */
    BillingClientLifecycle billingClientLifecycle;
    AccountManager accountManager;
    MyEvent myEvent;
    SharedPrefs sharedPrefs;
    /**
     * Product ids in argument order. They are sent to querySubscriptionProductDetails, and an
     * empty list makes setupViewModels skip billing entirely.
     */
    private final ArrayList<String> mSkuList = new ArrayList<>();
    /**
     * Maps a product id to the RawProduct built from the arguments, typed as Object so readers
     * cast. A duplicate id keeps the later entry.
     */
    private final HashMap<String, Object> mSkuMap = new HashMap<>();
    /**
     * Maps a product id to its zero-based argument index, for example products [A, B] give A→0 and
     * B→1. The index is the row's sort key and selects the default badge and button colour for
     * index 0.
     */
    private final HashMap<String, Object> mSkuMapOrder = new HashMap<>();
    private BillingViewModel billingViewModel;
    private SubscriptionViewModel subscriptionViewModel;
    /**
     * Account snapshot taken at view creation. It is used for purchase verification and to route
     * login and sign-up actions.
     */
    private AccountEntity currentAccount;
    /**
     * The last list from purchaseUpdateEvent, kept so the region observer can re-verify it.
     */
    private List<Purchase> currentPurchases;
    /**
     * Stays null until RegionViewModel emits. Verification and restore wait for a value.
     */
    private String regionId;

    /**
     * Adapter for the upper list: header rows followed by a divider.
     */
    private OfferViewAdapter adapterContent;
    private List<OfferViewItem> contentViewItems = new ArrayList<>();
    /**
     * Reused field, cleared and refilled on each render.
     */
    private final ArrayList<OfferViewItem> headerSection = new ArrayList<>();

    /**
     * Adapter for the lower list: comment row, product rows, footer and restore row.
     */
    private OfferViewAdapter adapterOffer;
    private List<OfferViewItem> offerViewItems = new ArrayList<>();

    /**
     * Read from "extra_bool". It feeds the event token choice and is passed back through
     * onCancelDialog.
     */
    private boolean mClosable;
    private boolean mIsTablet;
    /**
     * Built only when the arguments carry at least one product. offerButtonClick scans its
     * googleOffers.
     */
    private RawOfferParameters mOfferParameter;
    /**
     * Set by the host. onSubscribeSuccess and onCancelDialog are reported through it.
     */
    public OfferSubscriptionDialogListener dialogListener;
    /**
     * toBuyProduct, toBuySku and toBuyProductId are written by offerButtonClick and read by the
     * active-subscription observer and finishBuyFlow.
     */
    private RawProduct toBuyProduct;
    private ProductDetails toBuySku;
    private String toBuyProductId;
    /**
     * Either "promo_offer_cancel_1" or "promo_offer_cancel_2" selects a layout builder. Any other
     * value renders nothing.
     */
    private String promoOfferCat;

    public OfferResubscribeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_resubscribe_offer, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Wires the toolbar, parses the product arguments, resolves services, attaches both
        // adapters and starts observation. Without arguments, none of this beyond the toolbar and
        // tablet flag runs.
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // The single-click wrapper prevents a rapid double tap from popping two back stack
        // entries.
        toolbar.setNavigationOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                getParentFragmentManager().popBackStack();
            }
        });

        // Tablet flag from resources, used to add an extra "subscription_tablet" event after a
        // purchase.
        mIsTablet = getResources().getBoolean(R.bool.isTablet);

        if (getArguments() != null) {
            mClosable = getArguments().getBoolean("extra_bool", false);
            Gson gson = new Gson();
            // With the empty default, Gson's fromJson returns null, so the guard below leaves all
            // the product collections empty.
            String jsonDataString = getArguments().getString("extra_product", "");
            promoOfferCat = getArguments().getString("category_name");
            PlaySubscriptionPromoOfferResponse productsWrapper = gson.fromJson(jsonDataString, PlaySubscriptionPromoOfferResponse.class);
            // All three collections are cleared before refilling, so they stay consistent with
            // each other.
            if (productsWrapper != null && productsWrapper.data != null && productsWrapper.data.products != null && productsWrapper.data.products.size() > 0) {
                mSkuList.clear();
                mSkuMap.clear();
                mSkuMapOrder.clear();
                mOfferParameter = new RawOfferParameters();
                mOfferParameter.googleOffers = new ArrayList<>();
                HashSet<String> skuIdSet = new HashSet<>();
                // The running index becomes the product's order, for example the third product
                // gets order 2.
                int order = 0;
                for (PlaySubscriptionPromoOfferResponse.ItemOfferProduct itemProduct : productsWrapper.data.products) {
                    mSkuList.add(itemProduct.productId);
                    skuIdSet.add(itemProduct.productId);
                    RawProduct productFromGoogle = new RawProduct(itemProduct.productId, itemProduct.oldProductId, itemProduct.title, "", itemProduct.buttonText, "", "", itemProduct.style);
                    // These display fields are copied from the response after construction.
                    productFromGoogle.badge = itemProduct.badge;
                    productFromGoogle.buttonTextColor = itemProduct.buttonTextColor;
                    productFromGoogle.bgColor = itemProduct.bgColor;
                    mSkuMap.put(productFromGoogle.productId, productFromGoogle);
                    mSkuMapOrder.put(productFromGoogle.productId, order);
                    mOfferParameter.googleOffers.add(productFromGoogle);
                    order++;
                }
            }
            ServiceLocator serviceLocator = ServiceLocator.Companion.getInstance(requireActivity());
            billingClientLifecycle = serviceLocator.getBillingClientLifecycle();
            accountManager = serviceLocator.getAccountManager();
            myEvent = serviceLocator.getMyEvent();
            sharedPrefs = serviceLocator.getSharedPrefs();
            currentAccount = accountManager.getCurrentAccount();

            RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
            // Glide.with(this) ties image loading to this fragment's lifecycle.
            recyclerView.setAdapter(adapterContent = new OfferViewAdapter(this, myEvent, Glide.with(this)));
            // Each details update replaces the whole list, and with no animator those swaps apply
            // without item animations.
            recyclerView.setItemAnimator(null);
            // decorator to show the review block overlapping the item above it
            int h = DisplayUtil.convertDpToPixel(150.0F);
            recyclerView.addItemDecoration(new OverlapItemDecorator(-h + 2, OfferViewAdapter.OfferReviewMoreViewHolder.class));

            // offers part...
            RecyclerView rViewOffer = view.findViewById(R.id.recycler_view_offers);
            rViewOffer.setAdapter(adapterOffer = new OfferViewAdapter(this, myEvent, Glide.with(this)));
            rViewOffer.setItemAnimator(null);

            // Called even when parsing produced null. The empty-product path inside
            // setupViewModels then handles it.
            setupViewModels(productsWrapper);
        }
    }

    /**
     * Registers every observer that drives this screen. Billing-related setup happens only when
     * products were parsed.
     */
    private void setupViewModels(@Nullable PlaySubscriptionPromoOfferResponse alProductResponse) {
        final FragmentActivity activity = getActivity();
        // The method needs a host activity for view-model scoping and observer ownership, so it
        // does nothing when detached.
        if (activity == null) {
            return;
        }

        // The view model is scoped to the fragment but observed with the activity as lifecycle
        // owner.
        RegionViewModel regionViewModel = new ViewModelProvider(this).get(RegionViewModel.class);

        // Region and purchases can arrive in either order. onPurchasesChanged ignores a null in
        // either one, so verification starts when the second value arrives and repeats on every
        // later change.
        regionViewModel.getLiveRegionId().observe(activity, regionId -> {
            this.regionId = regionId;
            onPurchasesChanged(currentPurchases, regionId);
        });

        // With no products, the screen renders from an empty details map, giving header, comment,
        // footer and restore rows only. It then schedules closing and returns before any billing
        // setup.
        if (mSkuList.isEmpty()) {
            HashMap<String, ProductDetails> mask = new HashMap<>();
            if ("promo_offer_cancel_1".equals(promoOfferCat)) {
                expensiveData(alProductResponse, mask);
            } else if ("promo_offer_cancel_2".equals(promoOfferCat)) {
                noTimeData(alProductResponse, mask);
            }
            // The no-argument Handler posts to the current thread's looper, so the back press runs
            // 3000 ms later on that thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.onBackPressed();
                }
            }, 3000);
            return;
        }

        // These view models are activity-scoped, so the instances are shared with other screens of
        // the same activity.
        billingViewModel = new ViewModelProvider(activity).get(BillingViewModel.class);
        subscriptionViewModel = new ViewModelProvider(activity).get(SubscriptionViewModel.class);

        billingClientLifecycle.liveNewPurchaseBillingResponseCode.observe(getViewLifecycleOwner(), integer -> {
            // A code of 0 means OK in Play Billing. Only other codes are logged as subscription
            // errors, together with the page attributes.
            if(integer!=0){
                billingViewModel.logSubscriptionErrorEvent(integer,getCurrentPageAttributes());
            }
        });


        // Refreshes the known subscriptions, which feed purchaseUpdateEvent and
        // activeSubscriptionList.
        billingClientLifecycle.querySubscriptions();

        // Results arrive asynchronously through skusWithProductDetails below.
        billingViewModel.querySubscriptionProductDetails(mSkuList);

        // observe live-data from 'billingviewmodel'
        billingViewModel.skusWithProductDetails.observe(activity, new Observer<Map<String, ProductDetails>>() {
            @Override
            public void onChanged(Map<String, ProductDetails> skuWithSkuDetails) {
                if ("promo_offer_cancel_1".equals(promoOfferCat)) {
                    expensiveData(alProductResponse, skuWithSkuDetails);
                } else if ("promo_offer_cancel_2".equals(promoOfferCat)) {
                    noTimeData(alProductResponse, skuWithSkuDetails);
                }

            }
        });

        // observe live-data from 'billingclientlifecycle'
        billingClientLifecycle.purchaseUpdateEvent.observe(getViewLifecycleOwner(), new Observer<List<Purchase>>() {
            @Override
            public void onChanged(List<Purchase> purchases) {
                // Cached so that a later region change can re-verify the same purchases.
                currentPurchases = purchases;
                onPurchasesChanged(purchases, regionId);
            }
        });

        // Opens the Play Store subscription management page. With a product id the query names
        // this package and that id; with null it opens the general list.
        billingViewModel.openPlayStoreSubscriptionsEvent.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String sku) {
                FL.d(TAG, "Viewing subscriptions on the Google Play Store, already bought", new Object[0]);
                String url;
                if (sku == null) {
                    url = "https://play.google.com/store/account/subscriptions";
                } else {
                    url = String.format("https://play.google.com/store/account/subscriptions?package=%s&sku=%s", activity.getApplicationContext().getPackageName(), sku);
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });

        billingViewModel.activeSubscriptionList.observe(getViewLifecycleOwner(), new Observer<List<PlaySubscription>>() {
            @Override
            public void onChanged(List<PlaySubscription> subscriptions) {
                // Before any offer click, toBuyProductId is null, so no entry can match.
                FL.d(TAG, "AAA billingViewModel subscriptions changed " + subscriptions.size() + " tobuy: " + toBuyProductId, new Object[0]);
                // The first subscription whose status is ACTIVE or NOT_SURE and whose sku equals
                // the product being bought finishes the flow. The break prevents a second finish
                // for the same emission.
                for (PlaySubscription ps : subscriptions) {
                    SubStatus status = ps.isActive(PipaClientV2.now());
                    if (status == SubStatus.NOT_SURE || status == SubStatus.ACTIVE) {
                        if (toBuyProductId != null && toBuyProductId.equals(ps.sku)) {
                            finishBuyFlow(ps.orderId, ps);
                            break;
                        }
                    }
                }
            }
        });

        subscriptionViewModel.subscriptionsUpdated.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer subscriptionCount) {
                // Reports the outcome of a restore: a count above 0 shows "restored", and 0 shows
                // "no Android purchases".
                if (subscriptionCount > 0) {
                    Toast.makeText(activity, R.string.offer_purchase_restored, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, R.string.subs_no_android_purchases, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Builds both lists for "promo_offer_cancel_2". Server title, paragraph and benefits are used
     * when present, otherwise the no-time defaults and the benefit string array. New list
     * instances are allocated each call, so a list already handed to an adapter is never mutated
     * afterwards.
     */
    private void noTimeData(PlaySubscriptionPromoOfferResponse alProductResponse, Map<String, ProductDetails> skuWithSkuDetails) {
        contentViewItems = new ArrayList<>();
        offerViewItems = new ArrayList<>();
        headerSection.clear();

        headerSection.add(new OfferViewItem(OfferViewItem.ITEM_LOGO_IMAGE));
        headerSection.add(new OfferViewItem(OfferViewItem.ITEM_TITLE, TextUtils.isEmpty(alProductResponse.data.title) ? getString(R.string.offer_resubscribe_title) : alProductResponse.data.title));
        headerSection.add(new OfferViewItem(OfferViewItem.ITEM_CENTER_TEXT_PARAGRAPH, TextUtils.isEmpty(alProductResponse.data.paragraph) ? getString(R.string.offer_resubscribe_paragraph_no_time) : alProductResponse.data.paragraph));

        OfferViewItem offerViewItem;
        // A null or empty benefits list falls back to resource strings, so this variant always
        // shows benefits.
        if (alProductResponse.data.benefits == null || alProductResponse.data.benefits.size() == 0) {
            for (String s : getResources().getStringArray(R.array.resubscribe_offer_benefit_array)) {
                headerSection.add(new OfferViewItem(OfferViewItem.ITEM_BENEFIT, s));
            }
        } else {
            for (PlaySubscriptionPromoOfferResponse.ItemBenefit s : alProductResponse.data.benefits) {
                headerSection.add(new OfferViewItem(OfferViewItem.ITEM_BENEFIT, s.text));
            }
        }

        contentViewItems.addAll(headerSection);
        contentViewItems.add(new OfferViewItem(OfferViewItem.ITEM_DIVIDER));
        adapterContent.submitList(contentViewItems);

        List<OfferViewItem> itemList = new ArrayList<>();

        // Added before the products. Its final position depends on OfferViewItem's ordering in the
        // sort below.
        offerViewItem = new OfferViewItem(OfferViewItem.ITEM_CENTER_TEXT_PARAGRAPH, getString(R.string.offer_resubscribe_comment));
        itemList.add(offerViewItem);

        // Details are keyed by product id, and their iteration order is not relied on, because
        // each row carries its argument index as the sort key.
        if (!skuWithSkuDetails.isEmpty()) {
            for (String sku : skuWithSkuDetails.keySet()) {
                RawProduct product = (RawProduct) mSkuMap.get(sku);
                ProductDetails skuDetail = skuWithSkuDetails.get(sku);

                // A product id with no details yields no row.
                if (skuDetail == null) continue;

                int order = 0;
                String strHighlight = null;
                String strTitle = null;
                String buttonText = null;

                // A product not found in mSkuMap leaves these null, and the row is not added
                // below.
                if (product != null) {
                    strHighlight = product.highLight;
                    strTitle = product.title;
                    buttonText = product.buttonText;
                }

                Object objOrder = mSkuMapOrder.get(sku);
                if (objOrder == null) {
                    order = itemList.size();
                } else {
                    order = (Integer) objOrder;
                }

                if (product != null) {
                    // An empty style falls back to "twoline".
                    String style = TextUtils.isEmpty(product.style) ? "twoline" : product.style;
                    // Intro eligibility is true when the product allows it, otherwise it comes
                    // from emptyHistorySubscription(). Defaults for badge and colours depend on
                    // order, as in the helpers below.
                    OfferViewItem viewItemProduct = new OfferViewItem(
                            order,
                            OfferViewItem.ITEM_SUBSCRIPTION_PRODUCT,
                            style, // defaults to 'twoline'
                            sku,
                            skuDetail,
                            product.allowIntro() ? product.allowIntro() : billingClientLifecycle.emptyHistorySubscription(),
                            strTitle,
                            strHighlight,
                            product.rewardTitle,
                            getProductBadge(product.badge, order),
                            buttonText,
                            getProductButtonColor(product.buttonTextColor),
                            getProductButtonBgColor(product.bgColor, order)
                    );
                    // Carried on the row so that offerButtonClick receives it and passes it on to
                    // buySimple.
                    viewItemProduct.oldProductId = product.oldProductId;
                    // Top-price products switch to their own view type after construction.
                    if (product.isStyleTop()) {
                        viewItemProduct.type = OfferViewItem.ITEM_SUBSCRIPTION_PRODUCT_TOPPRICE;
                    }
                    itemList.add(viewItemProduct);
                }
            }
        }

        // Footer and restore rows are appended after the products and positioned by the sort.
        OfferViewItem viewItemFooter = new OfferViewItem(OfferViewItem.ITEM_CENTER_TEXT_PARAGRAPH, getString(R.string.offer_cancel_any_time));
        itemList.add(viewItemFooter);

        OfferViewItem viewItemSpace = new OfferViewItem(OfferViewItem.ITEM_LOGIN_RESTORE);
        itemList.add(viewItemSpace);

        // Sorting uses OfferViewItem's natural ordering, which places the product rows by their
        // argument order.
        Collections.sort(itemList);
        offerViewItems.addAll(itemList);
        adapterOffer.submitList(offerViewItems);
    }

    /**
     * Builds both lists for "promo_offer_cancel_1". The paragraph falls back to the
     * expensive-variant default. Benefits come only from the server, so a null or empty list shows
     * no benefit rows.
     */
    private void expensiveData(PlaySubscriptionPromoOfferResponse alProductResponse, Map<String, ProductDetails> skuWithSkuDetails) {
        contentViewItems = new ArrayList<>();
        offerViewItems = new ArrayList<>();
        headerSection.clear();

        headerSection.add(new OfferViewItem(OfferViewItem.ITEM_LOGO_IMAGE));
        headerSection.add(new OfferViewItem(OfferViewItem.ITEM_TITLE, TextUtils.isEmpty(alProductResponse.data.title) ? getString(R.string.offer_resubscribe_title) : alProductResponse.data.title));
        headerSection.add(new OfferViewItem(OfferViewItem.ITEM_CENTER_TEXT_PARAGRAPH, TextUtils.isEmpty(alProductResponse.data.paragraph) ? getString(R.string.offer_resubscribe_paragraph_expensive) : alProductResponse.data.paragraph));

        OfferViewItem offerViewItem;

        if (alProductResponse.data.benefits != null && alProductResponse.data.benefits.size() > 0) {
            for (PlaySubscriptionPromoOfferResponse.ItemBenefit s : alProductResponse.data.benefits) {
                headerSection.add(new OfferViewItem(OfferViewItem.ITEM_BENEFIT, s.text));
            }
        }

        contentViewItems.addAll(headerSection);
        contentViewItems.add(new OfferViewItem(OfferViewItem.ITEM_DIVIDER));
        adapterContent.submitList(contentViewItems);

        List<OfferViewItem> itemList = new ArrayList<>();

        offerViewItem = new OfferViewItem(OfferViewItem.ITEM_CENTER_TEXT_PARAGRAPH, getString(R.string.offer_resubscribe_comment));
        itemList.add(offerViewItem);

        if (!skuWithSkuDetails.isEmpty()) {
            for (String sku : skuWithSkuDetails.keySet()) {
                RawProduct product = (RawProduct) mSkuMap.get(sku);
                ProductDetails skuDetail = skuWithSkuDetails.get(sku);

                if (skuDetail == null) continue;

                // The order index comes from mSkuMapOrder and drives sorting, the default badge
                // and the default background colour.
                int order = 0;

                Object objOrder = mSkuMapOrder.get(sku);
                if (objOrder == null) {
                    order = itemList.size();
                } else {
                    order = (Integer) objOrder;
                }

                if (product != null) {
                    String style = TextUtils.isEmpty(product.style) ? "twoline" : product.style;
                    OfferViewItem viewItemProduct = new OfferViewItem(
                            order,
                            OfferViewItem.ITEM_SUBSCRIPTION_PRODUCT,
                            style, // defaults to 'twoline'
                            sku,
                            skuDetail,
                            product.allowIntro() ? product.allowIntro() : billingClientLifecycle.emptyHistorySubscription(),
                            product.title,
                            product.highLight,
                            product.rewardTitle,
                            getProductBadge(product.badge, order),
                            product.buttonText,
                            getProductButtonColor(product.buttonTextColor),
                            getProductButtonBgColor(product.bgColor, order)
                    );
                    // Top-price products switch to their own view type after construction.
                    if (product.isStyleTop()) {
                        viewItemProduct.type = OfferViewItem.ITEM_SUBSCRIPTION_PRODUCT_TOPPRICE;
                    }
                    itemList.add(viewItemProduct);
                }
            }
        }

        OfferViewItem viewItemFooter = new OfferViewItem(OfferViewItem.ITEM_CENTER_TEXT_PARAGRAPH, getString(R.string.offer_cancel_any_time));
        itemList.add(viewItemFooter);

        OfferViewItem viewItemSpace = new OfferViewItem(OfferViewItem.ITEM_LOGIN_RESTORE);
        itemList.add(viewItemSpace);

        // Sorted by OfferViewItem's natural ordering before the list is submitted.
        Collections.sort(itemList);
        offerViewItems.addAll(itemList);
        adapterOffer.submitList(offerViewItems);
    }

    private void onPurchasesChanged(List<Purchase> alPurchase, String validatedRegionId) {
        // Both region and purchases must be known. The region and purchase observers both call
        // this method.
        if (alPurchase == null || validatedRegionId == null) {
            return;
        }
        // make sure we query the server to find out current sub status...
        PipaClientV2.resetCachedNodeResult();
        // Each call re-sends every purchase for verification.
        verifyGooglePurchases(alPurchase, validatedRegionId);
    }

    /**
     * Reports a completed purchase: tracks it once per order id when tracking is enabled, fires
     * the reward callback when it applies, then leaves the screen.
     */
    private void finishBuyFlow(String orderId, PlaySubscription subscription) {
        if (Const.FeatureConfig.ENABLE_TRACKING_EVENT) {
            // Locks on the dialog fragment's class object, so any code that synchronizes on the
            // same object cannot interleave this read, compare and store of the last order id.
            synchronized (OfferSubscriptionDialogFragment.class) {
                Context context = getContext();
                if (context == null) {
                    // Returning here also skips the reward callback and popBackStack below.
                    return;
                }

                // workaround best effort to track individual purchase order success event just once
                String lastOrderId = sharedPrefs.getLastSubOrderId();
                boolean eventPurchase = false;

                // orders containing ".." are not tracked
                if (orderId == null || !orderId.contains("..")) {
                    // a 'true' first purchase?
                    eventPurchase = !lastOrderId.equals(orderId);
                }
                if (eventPurchase) {
                    final String period = BillingUtilities.getPeriod(toBuySku);
                    // The product's own eventPurchase wins. Otherwise the token is derived from
                    // the billing period, with false marking a purchase (the click path passes
                    // true) and mClosable.
                    final String eventPublishType = toBuyProduct != null && !TextUtils.isEmpty(toBuyProduct.eventPurchase) ? toBuyProduct.eventPurchase : MyEvent.getEventToken(period, false, mClosable);
                    // Success-type tokens carry price, currency, title and period; other tokens
                    // carry only the product id and order id.
                    if (MyEvent.isSuccessSubscriptionEventTracking(eventPublishType)) {
                        myEvent.trackEvent(eventPublishType, toBuyProductId, orderId, subscription.priceCurrencyCode, subscription.priceAmountMicros, subscription.subscriptionTitle, subscription.period);
                    } else {
                        myEvent.trackEvent(eventPublishType, toBuyProductId, orderId);
                    }
                    if (mIsTablet) {
                        myEvent.trackEvent("subscription_tablet", toBuyProductId, orderId);
                    }
                    myEvent.trackEvent("subscription_complete", toBuyProductId, orderId, subscription.priceCurrencyCode, subscription.priceAmountMicros, subscription.subscriptionTitle, subscription.period);
                    myEvent.trackEpochBaseBookSubscriptionEvent("android_app_subscription", accountManager.getOrCreateDeviceId(), accountManager.getCurrentAccount().getUsername(), subscription.orderId, toBuyProductId, 0, "");
                    // Stores the order id so that later emissions of the same active subscription
                    // do not track it again.
                    sharedPrefs.putLastValidatedSubOrder(orderId);
                }
            }
        }

        // The reward callback fires only for a product that has both a campaign and a rewardType.
        if (toBuyProduct != null && !TextUtils.isEmpty(toBuyProduct.campaign) && !TextUtils.isEmpty(toBuyProduct.rewardType)) {
            dialogListener.onSubscribeSuccess(toBuyProduct, orderId);
        }
        // Runs whether or not tracking happened, so every completed purchase closes the screen.
        getParentFragmentManager().popBackStack();
    }

    /**
     * Sends one verification request per product id in each purchase. For example, two purchases
     * holding 1 and 2 product ids give 3 requests, and the two from the same purchase share its
     * token.
     */
    private void verifyGooglePurchases(List<Purchase> googlePurchases, String regionId) {
        for (Purchase purchase : googlePurchases) {
            List<String> skuList = purchase.getProducts();
            for (String sku : skuList) {
                String purchaseToken = purchase.getPurchaseToken();
                subscriptionViewModel.verifyGoogleSubscription(
                        currentAccount,
                        accountManager.getDeviceId(),
                        sku,
                        purchase.getPurchaseTime(),
                        purchaseToken,
                        regionId,
                        getCurrentPageAttributes());
            }
        }
    }

    @Override
    public void showMoreReview() {
    }

    @Override
    public void offerButtonClick(ProductDetails productDetails, String offerToken, String oldProductId, String elementType) {
        // keep track of the product being bought
        toBuyProductId = productDetails.getProductId();
        toBuySku = productDetails;
        if (mOfferParameter.googleOffers != null) {
            for (RawProduct product : mOfferParameter.googleOffers) {
                if (toBuyProductId.equals(product.productId)) {
                    toBuyProduct = product;
                }
            }
        }
        billingViewModel.buySimple(getActivity(), productDetails, offerToken, oldProductId, getCurrentPageAttributes());
        final String period = BillingUtilities.getPeriod(toBuySku);
        // The product's eventClick wins. Otherwise the token is derived from the period, with true
        // marking a click.
        final String eventPublishType = toBuyProduct != null && !TextUtils.isEmpty(toBuyProduct.eventClick) ? toBuyProduct.eventClick : MyEvent.getEventToken(period, true, mClosable);
        myEvent.trackEvent(eventPublishType);
    }

    @Override
    public void showLogin() {
        if (currentAccount != null && currentAccount.loggedIn) {
            requireActivity().onBackPressed();
        } else {
            FragmentActivity context = getActivity();
            if (context instanceof HomeActivity) {
                ((HomeActivity) context).openLoginPage(null);
            }
        }
    }

    @Override
    public void showSignUp() {
        if (currentAccount != null && !currentAccount.loggedIn) {
            FragmentActivity context = getActivity();
            if (context instanceof HomeActivity) {
                ((HomeActivity) context).openSignupFragment(null);
            }
        }
    }

    @Override
    public void showPage(long pageId, String pageSlug) {
        FragmentActivity activity = requireActivity();
        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).openSettingPageFragment(pageId, pageSlug);
        }
    }

    @Override
    public void showRestorePurchase() {
        List<Purchase> purchases = billingClientLifecycle.purchases.getValue();
        if (purchases == null) return;
        if (purchases.isEmpty()) {
            Toast.makeText(getActivity(), R.string.subs_no_android_purchases, Toast.LENGTH_LONG).show();
        } else {
            if (regionId != null) {
                verifyGooglePurchases(purchases, regionId);
                Toast.makeText(getActivity(), R.string.offer_purchase_restored, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapterOffer = null;
        if (billingViewModel != null) {
            billingViewModel.skusWithProductDetails.removeObservers(requireActivity());
        }
        if (dialogListener != null) {
            dialogListener.onCancelDialog(mClosable);
        }
    }

    private String getProductButtonColor(String buttonTextColor) {
        // An empty value falls back to the white colour resource, read through getString.
        return TextUtils.isEmpty(buttonTextColor) ? getString(R.color.white) : buttonTextColor;
    }

    private String getProductButtonBgColor(String bgColor, int order) {
        // Only an empty value is replaced: order 0 gets the blue resource and any other order gets
        // the red one, for example order 1 gives red.
        if (TextUtils.isEmpty(bgColor)) {
            return order == 0 ? getString(R.color.subscription_plans_color_blue) : getString(R.color.subscription_plans_color_red);
        }
        return bgColor;
    }

    private String getProductBadge(String badge, int order) {
        // An empty badge becomes the "best value" string only for order 0; any other order keeps
        // the empty value passed in.
        if (TextUtils.isEmpty(badge)) {
            return order == 0 ? getString(R.string.offer_best_value) : badge;
        }
        return badge;
    }

    /**
     * Returns the host's attributes when it is a PageTracker, otherwise a default
     * PageTrackingAttributes. It is used for error logging, verification and purchases.
     */
    public PageTrackingAttributes getCurrentPageAttributes() {
        FragmentActivity context = getActivity();
        PageTrackingAttributes pageTrackingAttributes = new PageTrackingAttributes();
        if (context instanceof PageTracker) {
            pageTrackingAttributes = ((PageTracker) context).getCurrentPageAttributes();
        }
        return pageTrackingAttributes;
    }
}
