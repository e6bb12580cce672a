/*
 * Shows the user's current subscription and, when the conditions hold, offers one upgrade product
 * and routes cancellation to the right place. Each non-null active subscription from the shared
 * SubscriptionViewModel (or one passed in the arguments) is stored in currentSubs and rendered by
 * updateUI. For a locally bought non-yearly plan, updateUI asks PipaViewModel to run the
 * "subs-upgrade" rule block. The resulting paywall action sets rawProduct, and
 * renderUpgradeContents turns it into an OfferViewItem for the RecyclerView. A click on that offer
 * comes back through offerButtonClick, which either starts a Play purchase or opens the Play
 * subscriptions page.
 */
package com.lorlevex.news.features.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.bumptech.glide.Glide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.lorlevex.R;
import com.lorlevex.databinding.FragmentSubscriptionManagementBinding;
import com.lorlevex.news.Const;
import com.lorlevex.news.MyEvent;
import com.lorlevex.news.billing.BillingClientLifecycle;
import com.lorlevex.news.billing.BillingUtilities;
import com.lorlevex.news.billing.BillingViewModel;
import com.lorlevex.news.billing.SubscriptionViewModel;
import com.lorlevex.news.common.OnSingleClickListener;
import com.lorlevex.news.db.entities.PlaySubscription;
import com.lorlevex.news.di.ServiceLocator;
import com.lorlevex.news.features.home.HomeActivity;
import com.lorlevex.news.features.magazine.Util;
import com.lorlevex.news.filelogger.FL;
import com.lorlevex.news.offer.OfferViewAdapter;
import com.lorlevex.news.offer.OfferViewItem;
import com.lorlevex.news.pipa.PipaClientV2;
import com.lorlevex.news.pipa.PipaViewModel;
import com.lorlevex.news.pipa.RuleExecuteCallback;
import com.lorlevex.news.pipa.api.SubStatus;
import com.lorlevex.news.pipa.json.RawProduct;
import com.lorlevex.news.pipa.json.RuleResponse;
import com.lorlevex.news.pipa.server.GeoLocationResponse;
import com.lorlevex.news.pipa.server.SubsRepository;
import com.lorlevex.news.repository.AccountManager;
import com.lorlevex.news.repository.GooglePlaySubsRepository;
import com.lorlevex.news.tracking.MParticleTracker;
import com.lorlevex.news.tracking.PageTracker;
import com.lorlevex.news.tracking.PageTrackingAttributes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Of the OfferViewAdapter.ActionClickListener methods, only offerButtonClick does anything here;
 * the rest are empty.
 */
public class SubscriptionManagementFragment extends Fragment implements OfferViewAdapter.ActionClickListener {

    public static final String TAG = "SubsManagementFragment";

    FragmentSubscriptionManagementBinding binding;

    AccountManager accountManager;
    BillingClientLifecycle billingClientLifecycle;
    SubsRepository subsRepository;
    MyEvent myEvent;

    private BillingViewModel billingViewModel;
    private SubscriptionViewModel subscriptionViewModel;

    /**
     * Holds the current sku only for this app's non-yearly plans, otherwise "". Each offer item
     * carries it as oldProductId, and offerButtonClick compares the clicked product against it.
     */
    private String nonYearlyGoogleProductId;
    /**
     * Starts from the "extra_product" argument and is replaced by each non-null
     * active-subscription emission. Click handlers read it when clicked, so they always see the
     * latest value.
     */
    private PlaySubscription currentSubs;
    private PipaViewModel mPipaViewModel;

    private String toBuyProductId;
    private ProductDetails toBuySku;

    /**
     * Set by renderUpgradeContents to the product it rendered; offerButtonClick reads its
     * eventClick token.
     */
    private RawProduct toBuyProduct;
    /**
     * Written by the paywall action observer; when an action lists several offers, the last one in
     * the list is kept.
     */
    private RawProduct rawProduct;

    private OfferViewAdapter offerAdapter;
    private LiveData<PlaySubscription> liveSubscription;
    /**
     * Kept so requestPipaPlan can drop the previous rule observer before fetching again. Otherwise
     * repeated updateUI calls would stack observers that each run executeRule.
     */
    private LiveData<RuleResponse> liveRule;

    /**
     * Bound to the main looper so the adapter update in renderUpgradeContents runs on the UI
     * thread, whatever thread the billing callback uses.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered with this fragment as lifecycle owner, so the callback is removed when the
        // fragment is destroyed. While active, back pops this fragment instead of using the
        // activity's default handling.
        OnBackPressedCallback o = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                getParentFragmentManager().popBackStack();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, o);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentSubscriptionManagementBinding.inflate(inflater, container, false);
        return binding.getRoot();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                getParentFragmentManager().popBackStack();
            }
        });

        // Without arguments currentSubs stays null, and updateUI returns early until the LiveData
        // supplies a subscription.
        if (getArguments() != null) {
            currentSubs = (PlaySubscription) getArguments().getSerializable("extra_product");
        }

        ServiceLocator serviceLocator = ServiceLocator.Companion.getInstance(view.getContext());
        billingClientLifecycle = serviceLocator.getBillingClientLifecycle();
        accountManager = serviceLocator.getAccountManager();
        subsRepository = serviceLocator.getSubscriptionRepository();
        myEvent = serviceLocator.getMyEvent();

        // Both of these view models are activity-scoped and shared across the activity's
        // fragments. PipaViewModel below is scoped to this fragment.
        billingViewModel = new ViewModelProvider(requireActivity()).get(BillingViewModel.class);
        subscriptionViewModel = new ViewModelProvider(getActivity()).get(SubscriptionViewModel.class);


        // Only non-OK purchase response codes are logged, tagged with the hosting page's tracking
        // attributes.
        billingClientLifecycle.liveNewPurchaseBillingResponseCode.observe(getViewLifecycleOwner(),
                integer -> {
                    if (integer != BillingClient.BillingResponseCode.OK) {
                        billingViewModel.logSubscriptionErrorEvent(integer, getCurrentPageAttributes());
                    }
                });


        mPipaViewModel = new ViewModelProvider(this).get(PipaViewModel.class);

        mPipaViewModel.livePaywallAction.observe(getViewLifecycleOwner(), new Observer<PipaViewModel.PipaAction>() {
            @Override
            public void onChanged(PipaViewModel.PipaAction pipaAction) {
                if (pipaAction == null) return;

                // Only actions of type 5 are handled. Each offer's track id is stored in the
                // tracker map, keyed by product id, and rawProduct ends up as the last offer
                // listed.
                if (pipaAction.actionType == 5) {
                    // store the product_id and offer_track_id
                    final Set<String> productIds = new HashSet<>();
                    for (RawProduct rawProduct : pipaAction.pipaActionParameters.googleOffers) {
                        MParticleTracker.offerTrackIdMap.put(rawProduct.productId, rawProduct.offerTrackId);
                        SubscriptionManagementFragment.this.rawProduct = rawProduct;
                        productIds.add(rawProduct.productId);
                    }
                    MParticleTracker.paywallData = null;
                }
            }
        });

        // Passes this fragment as the action listener, so offer button taps arrive in
        // offerButtonClick.
        offerAdapter = new OfferViewAdapter(this, myEvent, Glide.with(this));
        binding.recyclerViewOffers.setAdapter(offerAdapter);
        // A null animator turns off item animations when the offer list is resubmitted or cleared.
        binding.recyclerViewOffers.setItemAnimator(null);

        // Each emission triggers a full re-render, so updateUI may run many times during one view
        // lifetime.
        subscriptionViewModel.firstActiveSubLiveData.observe(getViewLifecycleOwner(), new Observer<PlaySubscription>() {
            @Override
            public void onChanged(PlaySubscription activeSub) {
                if (activeSub == null) return;

                currentSubs = activeSub;

                FL.d(TAG, "activeSubscriptionLiveData" + currentSubs, new Object[0]);
                updateUI();
            }
        });
    }

    private void updateUI() {
        if (currentSubs == null) return;

        // Example: this app's monthly plan with sku "m1" gives "m1"; a yearly plan or one from
        // another app gives "".
        nonYearlyGoogleProductId = currentSubs.isThisAppSubs() && !currentSubs.isYearlyPeriod() ? currentSubs.sku : "";

        binding.subscriptionTypeTitle.setText(R.string.subs_subscription);
        // Falls back to the raw sku when no display title is stored.
        binding.subscriptionPlan.setText(TextUtils.isEmpty(currentSubs.subscriptionTitle) ? currentSubs.sku : currentSubs.subscriptionTitle);
        // A purchase time of zero or less is shown as "N/A"; the next date below follows the same
        // rule.
        binding.startDate.setText(currentSubs.purchaseTime > 0 ?
                Util.getDateDisplay(currentSubs.purchaseTime) : "N/A");
        binding.nextDateTitle.setText(getString(currentSubs.willRenew ? R.string.subs_renewal_date : R.string.subs_expire_date));
        binding.nextDate.setText(currentSubs.activeUntilMillisec > 0 ?
                Util.getDateDisplay(currentSubs.activeUntilMillisec) : "N/A");

        // Empty or null periods hide both period views; other values are mapped by
        // getBillingPeriod.
        if (currentSubs.period != null && !"".equals(currentSubs.period)) {
            binding.billingPeriodTitle.setVisibility(View.VISIBLE);
            binding.billingPeriod.setVisibility(View.VISIBLE);
            binding.billingPeriod.setText(getBillingPeriod(currentSubs.period));
        } else {
            binding.billingPeriodTitle.setVisibility(View.GONE);
            binding.billingPeriod.setVisibility(View.GONE);
        }

        // Any exception here is swallowed. Both branches keep the defer views hidden and differ
        // only in whether the order id is shown.
        try {
            if (!TextUtils.isEmpty(currentSubs.orderId)) {
                binding.orderIdTitle.setVisibility(View.VISIBLE);
                binding.orderId.setText(currentSubs.orderId);
                binding.orderId.setVisibility(View.VISIBLE);

                // Alert for subscription defer
                binding.deferTitle.setVisibility(View.GONE);
                binding.deferDays.setVisibility(View.GONE);
            } else {
                binding.orderIdTitle.setVisibility(View.GONE);
                binding.orderId.setVisibility(View.GONE);

                // Alert for subscription defer
                binding.deferTitle.setVisibility(View.GONE);
                binding.deferDays.setVisibility(View.GONE);
            }
        } catch (Exception ignore) {
        }

        boolean canShowUpgrades = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext()) ==
                ConnectionResult.SUCCESS;
        // Example: a monthly plan bought on this device with Play services available shows
        // upgrades; the same plan with a yearly period, or bought elsewhere, hides them.
        boolean showUpgrade = currentSubs.isLocalPurchase && !currentSubs.isYearlyPeriod() && canShowUpgrades;
        binding.recyclerViewOffers.setVisibility(showUpgrade ? View.VISIBLE : View.GONE);
        binding.cancelAnytime.setVisibility(showUpgrade ? View.VISIBLE : View.GONE);

        if (showUpgrade) {
            // Runs after the rule has executed, by which time the paywall observer may have set
            // rawProduct. An offer for the same sku as the current plan counts as no upgrade, so
            // the list is cleared.
            requestPipaPlan(new RuleExecuteCallback() {
                @Override
                public void onCompleted() {
                    FL.d(TAG, String.format("showUpgrade() %s --> %s", currentSubs.sku, rawProduct == null ? "" : rawProduct.productId), new Object[0]);
                    if (rawProduct != null && !rawProduct.productId.equals(currentSubs.sku)) {
                        ArrayList<String> list = new ArrayList<>();
                        list.add(rawProduct.productId);
                        // Product details are queried through the view model here, and
                        // renderUpgradeContents runs its own query through billingClientLifecycle
                        // to build the items.
                        billingViewModel.querySubscriptionProductDetails(list);

                        renderUpgradeContents();
                    } else {
                        binding.cancelAnytime.setVisibility(View.GONE);
                        offerAdapter.submitList(null);
                    }
                }
            });
        }

        // The listener is reassigned on every render. The in-app cancel flow runs only for this
        // app's uncancelled, undeferred plans, and only when hosted by HomeActivity. In every
        // other case the Play subscriptions page opens: the general page when the plan has
        // expired, otherwise a deep link with the package and sku.
        binding.cancelSubscription.setOnClickListener(view -> {
            if (!currentSubs.isCancelled && currentSubs.isThisAppSubs() && currentSubs.deferDays == 0) {
                FragmentActivity activity = getActivity();
                if (activity instanceof HomeActivity) {
                    ((HomeActivity) activity).openCancelSubscription(currentSubs);
                }
            } else {
                final String launchUrl = currentSubs.isActive(PipaClientV2.now()) == SubStatus.EXPIRED ?
                        "https://play.google.com/store/account/subscriptions" :
                        String.format("https://play.google.com/store/account/subscriptions?package=%s&sku=%s",
                                currentSubs.packageName, currentSubs.sku);
                // Failures to start the viewer, for example no app able to open the link, are
                // ignored.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(launchUrl));
                    startActivity(intent);
                } catch (Exception ignore) {
                }
            }
        });

        // Subscriptions not from Google hide the offer and cancel group and instead show a
        // redirect hint with Apple or web wording.
        if (currentSubs.isGoogleSubs()) {
            binding.redirectHint.setVisibility(View.GONE);
        } else {
            binding.offerCancelGroup.setVisibility(View.GONE);

            showRedirectLinkContents(currentSubs.isAppleSubs());
        }
    }

    /**
     * With the feature flag off, the callback runs at once, so updateUI continues without a rule.
     */
    private void requestPipaPlan(final RuleExecuteCallback callback) {
        if (!Const.FeatureConfig.ENABLE_PIPA_PAYWALL) {
            if (callback != null) callback.onCompleted();
            return;
        }

        if (liveRule != null) liveRule.removeObservers(getViewLifecycleOwner());
        // Fetches the rule with an empty argument. The rule is executed only when a geolocation is
        // already cached; otherwise that emission neither executes it nor calls the callback.
        liveRule = subsRepository.fetchRule("");
        liveRule.observe(getViewLifecycleOwner(), new Observer<RuleResponse>() {
            @Override
            public void onChanged(RuleResponse ruleResponse) {
                FL.d(TAG, "fetchExperiencePlan() onChanged ruleResponseData", new Object[0]);
                ArrayList<String> blocks = new ArrayList<String>();
                // Restricts rule execution to the block that supplies upgrade offers.
                blocks.add("subs-upgrade");

                GeoLocationResponse.GeoLocation geoLocation = subsRepository.cachedLocation.getValue();
                if (geoLocation != null) {
                    mPipaViewModel.executeRule(geoLocation, ruleResponse, accountManager.getCurrentAccount(), accountManager, 0,
                            "", blocks, callback);
                }
            }
        });
    }

    /**
     * The string resource is parsed as HTML, then Linkify.ALL turns plain URLs, emails and phone
     * numbers in the text into clickable links.
     */
    private void showRedirectLinkContents(boolean isApple) {
        binding.redirectHint.setVisibility(View.VISIBLE);
        if (isApple) {
            binding.redirectHint.setText(Html.fromHtml(getString(R.string.subs_cancel_journey_redirect_apple_link)));
        } else {
            binding.redirectHint.setText(Html.fromHtml(getString(R.string.subs_cancel_journey_redirect_web_link)));
        }
        Linkify.addLinks(binding.redirectHint, Linkify.ALL);
    }

    /**
     * Maps duration codes to labels; for example "P3M" gives the three-month string, and an
     * unlisted code such as "P2M" gives "N/A".
     */
    private String getBillingPeriod(String p) {
        switch (p) {
            case "P1W":
                return getString(R.string.subs_period_weekly);
            case "P4W":
                return getString(R.string.subs_period_4week);
            case "P1M":
                return getString(R.string.subs_period_monthly);
            case "P3M":
                return getString(R.string.subs_period_3month);
            case "P6M":
                return getString(R.string.subs_period_6month);
            case "P1Y":
                return getString(R.string.subs_period_yearly);
            default:
                return "N/A";
        }
    }

    /**
     * Depends on rawProduct having been set by the paywall action; without it nothing is rendered.
     */
    private void renderUpgradeContents() {
        if (rawProduct == null) {
            FL.d(TAG, "renderUpgradeContents rawProduct null", new Object[0]);
            return;
        }

        ArrayList<String> productIds = new ArrayList<>();
        productIds.add(rawProduct.productId);

        billingClientLifecycle.querySubscriptionProductDetailsAsync(productIds, new GooglePlaySubsRepository.RepoCallback<Map<String, ProductDetails>>() {
            @Override
            public void onFinished(Map<String, ProductDetails> skuDetailsMap) {
                final List<OfferViewItem> combinedUIData = new ArrayList<>();
                // Products with no details in the map are skipped, so an empty or all-null map
                // submits an empty list.
                for (String productId : skuDetailsMap.keySet()) {
                    ProductDetails productDetails = skuDetailsMap.get(productId);
                    if (productDetails == null) {
                        continue;
                    }

                    // The intro price is offered when the raw product allows it or the billing
                    // client reports no subscription history.
                    OfferViewItem offerViewItem = new OfferViewItem(0, OfferViewItem.ITEM_SUBSCRIPTION_PRODUCT,
                            rawProduct.style,
                            productId,
                            productDetails,
                            (rawProduct.allowIntro() || billingClientLifecycle.emptyHistorySubscription()),
                            rawProduct.title,
                            rawProduct.highLight,
                            null,
                            rawProduct.badge, rawProduct.buttonText,
                            rawProduct.buttonTextColor, rawProduct.bgColor);
                    // The "top" style switches the item to the top-price layout type.
                    if (rawProduct.isStyleTop()) {
                        offerViewItem.type = OfferViewItem.ITEM_SUBSCRIPTION_PRODUCT_TOPPRICE;
                    }
                    // Carries the current plan's sku to the adapter, which passes it back as
                    // oldProductId on click.
                    offerViewItem.oldProductId = nonYearlyGoogleProductId;
                    combinedUIData.add(offerViewItem);

                    toBuyProduct = rawProduct;
                }

                // Posted so submitList runs on the main thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        offerAdapter.submitList(combinedUIData);
                    }
                });
            }
        });
    }

    /**
     * Falls back to empty attributes when the host activity is not a PageTracker.
     */
    public PageTrackingAttributes getCurrentPageAttributes() {
        FragmentActivity activity = getActivity();
        PageTrackingAttributes pageTrackingAttributes = new PageTrackingAttributes();
        if (activity instanceof PageTracker) {
            pageTrackingAttributes = ((PageTracker) activity).getCurrentPageAttributes();
        }
        return pageTrackingAttributes;
    }

    @Override
    public void showPage(long id, String title) {
    }

    @Override
    public void showLogin() {
    }

    @Override
    public void showSignUp() {
    }

    @Override
    public void showRestorePurchase() {
    }

    /**
     * Clicking the plan the user already owns opens the Play subscriptions page instead of buying
     * it again. Otherwise the purchase starts with oldProductId ("" when the current plan is
     * yearly or from another app), and a click event is tracked.
     */
    @Override
    public void offerButtonClick(ProductDetails productDetails,
                                 String offerIdToken, String oldProductId, String elementType) {
        toBuyProductId = productDetails.getProductId();
        toBuySku = productDetails;

        if (toBuyProductId.equals(oldProductId)) {
            // submit intent to play store
            final String launchUrl = currentSubs.isActive(PipaClientV2.now()) == SubStatus.EXPIRED ?
                    "https://play.google.com/store/account/subscriptions" :
                    String.format("https://play.google.com/store/account/subscriptions?package=%s&sku=%s",
                            currentSubs.packageName, currentSubs.sku);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(launchUrl));
                startActivity(intent);
            } catch (Exception ignore) {
            }
        } else {
            billingViewModel.buySimple(getActivity(), productDetails,
                    offerIdToken, oldProductId, getCurrentPageAttributes());

            // The event token is the product's own eventClick when set; otherwise it is derived
            // from the purchased billing period.
            String period = BillingUtilities.getPeriod(toBuySku);
            String eventToken = toBuyProduct == null || TextUtils.isEmpty(toBuyProduct.eventClick) ?
                    MyEvent.getEventToken(period, true, false) : toBuyProduct.eventClick;
            myEvent.trackEvent(eventToken);
        }
    }
}
