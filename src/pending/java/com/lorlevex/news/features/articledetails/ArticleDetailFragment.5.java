package com.lorlevex.news.features.articledetails;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.PictureInPictureModeChangedInfo;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.media3.common.Player;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.alsavio.custom.VideoActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.lorlevex.R;
import com.lorlevex.news.METContext;
import com.lorlevex.news.MyEvent;
import com.lorlevex.news.SharedPrefs;
import com.lorlevex.news.billing.BillingClientLifecycle;
import com.lorlevex.news.billing.BillingViewModel;
import com.lorlevex.news.billing.Period;
import com.lorlevex.news.common.AuthorClickListener;
import com.lorlevex.news.common.OnSingleClickListener;
import com.lorlevex.news.common.PostClickListener;
import com.lorlevex.news.db.entities.AccountEntity;
import com.lorlevex.news.db.entities.RewardEntity;
import com.lorlevex.news.dialog.MessageDialog;
import com.lorlevex.news.features.home.HomeActivity;
import com.lorlevex.news.features.home.VideoContainer;
import com.lorlevex.news.filelogger.FL;
import com.lorlevex.news.offer.FragmentNavigator;
import com.lorlevex.news.offer.OfferSubsBottomSheetDialogFragment;
import com.lorlevex.news.offer.OfferSubscriptionDialogFragment;
import com.lorlevex.news.offer.OfferSubscriptionDialogListener;
import com.lorlevex.news.offer.OfferSubscriptionFragment;
import com.lorlevex.news.offer.PipaTemplateDialogFragment;
import com.lorlevex.news.pipa.PipaActionParameters;
import com.lorlevex.news.pipa.PipaClientV2;
import com.lorlevex.news.pipa.PipaTemplateController;
import com.lorlevex.news.pipa.PipaViewModel;
import com.lorlevex.news.pipa.WallCallback;
import com.lorlevex.news.pipa.json.RawProduct;
import com.lorlevex.news.repository.AccountManager;
import com.lorlevex.news.repository.PostDetailsResult;
import com.lorlevex.news.tracking.PageTracker;
import com.lorlevex.news.utils.PeriodUtil;
import com.lorlevex.news.utils.Utils;

import j$.util.Objects;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Set;

public class ArticleDetailFragment extends Fragment implements
        ArticleContentAdapter.ArticleButtonClickListener,
        ArticleContentAdapter.ImageOnClick,
        ArticleContentAdapter.WebViewActionClickListener,
        Player.Listener,
        PipaTemplateController.TemplateControllerListener,
        PostClickListener,
        VideoContainer,
        AuthorClickListener,
        Consumer<PictureInPictureModeChangedInfo>,
        WallCallback,
        PageTracker,
        FragmentNavigator {
    /**
     * Pipa actions delayed by scroll wait here. The threshold they wait for is held in
     * mDelayedScrollTrigger.
     */
    Deque<Runnable> dequeTasksByScroll = new ArrayDeque<>();
    AccountManager accountManager;
    SharedPrefs sharedPrefs;
    MyEvent myEvent;
    BillingClientLifecycle billingClientLifecycle;
    private ConstraintLayout layoutBottomSheet;
    private TextView bottomSheetTitle;
    private Button bottomSheetButton;
    private View bottomSheetCloseButton;
    private AlertDialog giftShareDialog;
    private AlertDialog rewardSuccessDialog;
    private AlertDialog signupDialog;
    public long mArticleId;
    /**
     * Starts with empty details so the field itself is not null, but postDetails may be null until
     * a result arrives.
     */
    private PostDetailsResult mPostDetailsResult = new PostDetailsResult(null, null);
    private int mDelayedScrollTrigger;
    private Runnable mPipaActionTask;
    private String regionId = null;
    private String toBuyProductId;
    private String toBuyProductOfferToken;
    private RawProduct toBuyProduct;
    private BillingViewModel billingViewModel;
    private final Handler mHandler = new Handler();

    public void closeArticleDetailScreen() {
        final FragmentActivity activity = getActivity();
        if (activity == null) return;
        if (activity instanceof VideoActivity) {
            VideoActivity videoActivity = (VideoActivity) activity;
            // Fullscreen playback is left before the pop, so the player view is not left in the
            // fullscreen container.
            if (Objects.equals(videoActivity.getPlayerView(), videoActivity.getFullscreenPlayerView())) {
                videoActivity.exitFullscreenVideo();
            }
        }
        final FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // popBackStack after the state is saved would throw, so the screen stays open in that
        // case.
        if (fragmentManager.isStateSaved()) return; // no ops
        fragmentManager.popBackStack();
    }

    /**
     * Runs mPipaActionTask after a time delay, queues it for a scroll threshold, or posts it
     * immediately. A time delay never fires earlier than delayForVideoPost.
     */
    private void schedulePipaAction(PipaViewModel.PipaAction pipaAction, int delayForVideoPost) {
        if (pipaAction.pipaActionParameters.isDelayedByTime()) {
            int delay = pipaAction.pipaActionParameters.delayBy.value;
            // delayBy.value and delayForVideoPost are in seconds, and the longer of the two wins.
            // For example, a delay of 5 with a video delay of 10 posts the task after 10000 ms.
            mHandler.postDelayed(mPipaActionTask, Math.max(delay, delayForVideoPost) * 1000L);
        } else if (pipaAction.pipaActionParameters.isDelayedByScroll()) {
            // Only one scroll threshold is kept. A later scroll-delayed action overwrites the
            // threshold of an earlier one, while both tasks remain in the deque.
            mDelayedScrollTrigger = pipaAction.pipaActionParameters.delayBy.value;
            dequeTasksByScroll.add(mPipaActionTask);
        } else {
            mHandler.post(mPipaActionTask);
        }
    }

    /**
     * Requests the reward for a completed subscription with the current account's token. The
     * outcome is shown as a success dialog, a signup prompt or an error message.
     */
    private void postSubscribeAction(RawProduct rawProduct, String orderId) {
        final AccountEntity me = accountManager.getCurrentAccount();
        accountManager.postSubscribeAction(
                getContext(),
                me.authToken,
                rawProduct.rewardType,
                rawProduct.campaign,
                orderId).observe(getViewLifecycleOwner(), new Observer<RewardEntity>() {
            @Override
            public void onChanged(RewardEntity rewardEntity) {
                // A null reward is ignored. Afterwards, isRequested takes precedence over
                // processTime, and a reward with neither set is reported as an error.
                if (rewardEntity == null) return;
                if (rewardEntity.isRequested) {
                    FL.d("ArticleDetailFragment", "AAA request claim success");
                    showRewardSuccessDialog();
                } else if (rewardEntity.processTime > 0) {
                    // not log in -> dialog
                    FL.d("ArticleDetailFragment", "AAA not logged in or signed up");
                    showSignupDialog();
                } else {
                    MessageDialog.newInstance("There was an error when requesting gift card")
                            .show(requireActivity().getSupportFragmentManager(), "message");
                }
            }
        });
    }

    private void showRewardSuccessDialog() {
        rewardSuccessDialog = new MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogStyle)
                .setTitle(R.string.offer_reward_title_subscribe)
                .setMessage(R.string.offer_reward_check_email)
                .setPositiveButton(android.R.string.ok, (dialog, whichButton) ->
                        dialog.dismiss())
                .setCancelable(false)
                .create();
        rewardSuccessDialog.show();
    }

    /**
     * Returns without a dialog until post details are loaded or when the fragment is detached.
     */
    private void showGiftShareCountDialog() {
        if (mPostDetailsResult.postDetails == null) return;
        String articleId = String.valueOf(mPostDetailsResult.postDetails.post.id);
        final int freeShareMax = 15;
        final FragmentActivity activity = getActivity();
        if (activity == null) return;
        final Set<String> giftShareArticles = sharedPrefs.getGiftShareArticles();
        // Each article in the stored set uses up one of the 15 free shares. For example, 12 stored
        // articles leave 3, and 15 or more leave 0 rather than a negative count.
        int freeShareLeft = giftShareArticles.size() <= freeShareMax ? freeShareMax - giftShareArticles.size() : 0;
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.AlertDialogStyle);

        // An article that was already shared can be shared again even after the quota is spent,
        // because its id is already in the set.
        if (freeShareLeft > 0 || giftShareArticles.contains(articleId)) {
            giftShareDialog =
                    builder.setTitle("")
                            .setMessage(String.format(getString(R.string.gift_free_gift_article_notice), freeShareLeft))
                            .setPositiveButton(R.string.share_now, (dialog, whichButton) -> {
                                dialog.dismiss();
                                showGiftShareDialog();
                                myEvent.trackEvent("share_gift_article_complete");
                            })
                            .setNegativeButton(android.R.string.cancel, (dialog, whichButton) -> dialog.dismiss())
                            .setCancelable(true)
                            .create();
        } else {
            giftShareDialog =
                    builder.setTitle("")
                            .setMessage(R.string.gift_try_next_month)
                            .setPositiveButton(android.R.string.ok, (dialog, whichButton) -> {
                                dialog.dismiss();
                                myEvent.trackEvent("share_gift_article_complete");
                            })
                            .setCancelable(true)
                            .create();
        }
        giftShareDialog.show();
    }

    private void showSignupDialog() {
        signupDialog = new MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogStyle)
                .setTitle(R.string.offer_reward_title_subscribe)
                .setMessage(R.string.offer_reward_signup_2_receive)
                .setPositiveButton(android.R.string.ok, (dialog, whichButton) -> {
                    dialog.dismiss();
                    final FragmentActivity activity = getActivity();
                    if (activity instanceof HomeActivity) {
                        ((HomeActivity) activity).openSignupFragment(null);
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, whichButton) -> dialog.dismiss())
                .setCancelable(false)
                .create();
        signupDialog.show();
    }

    private void showStickyCountDownDialog(String title, boolean closable,
                                           StickyCountDownDialogFragment.StickyCountDownDialogListener stickyCountDownDialogListener) {
        final FragmentActivity activity = getActivity();
        if (activity == null) return;
        final FragmentManager fm = activity.getSupportFragmentManager();
        StickyCountDownDialogFragment dialog =
                StickyCountDownDialogFragment.newInstance(title, closable, stickyCountDownDialogListener);
        dialog.show(fm, "fragment_sticky_countdown");
        // The wall is reported only after the dialog has been shown, and likewise for the other
        // wall dialogs.
        onWallDisplayed();
    }

    private void showOfferSubscriptionDialog(PipaActionParameters parameters, boolean closable,
                                             OfferSubscriptionDialogFragment.OfferSubscriptionDialogListener dialogListener) {
        final FragmentActivity activity = getActivity();
        if (activity == null) return;
        if (parameters == null) return;
        final FragmentManager fm = activity.getSupportFragmentManager();
        OfferSubscriptionDialogFragment dialog =
                OfferSubscriptionDialogFragment.newInstance(closable, parameters, dialogListener);
        dialog.show(fm, "fragment_offer_subscription");
        onWallDisplayed();
    }

    private void showTemplateDialog(PipaActionParameters parameters, boolean closable,
                                    PipaTemplateDialogFragment.PipaTemplateDialogListener dialogListener) {
        final FragmentActivity activity = getActivity();
        if (activity == null) return;
        if (parameters == null) return;
        final FragmentManager fm = activity.getSupportFragmentManager();
        PipaTemplateDialogFragment dialog =
                PipaTemplateDialogFragment.newInstance(closable, parameters, dialogListener);
        dialog.show(fm, "fragment_pipa_template");
        onWallDisplayed();
    }

    /**
     * With null parameters nothing is added and no wall is reported; only the log line runs.
     */
    private void showOfferSubscriptionInline(PipaActionParameters parameters, boolean closable,
                                             OfferSubscriptionDialogListener dialogListener) {

        if (parameters != null) {
            int postType = 1;
            // The post type is 2 when the post has video and 1 otherwise. It stays 1 when details
            // are not loaded yet.
            if (mPostDetailsResult != null && mPostDetailsResult.postDetails != null) postType = mPostDetailsResult.postDetails.hasVideo() ? 2 : 1;
            // Any offer already added under this back-stack name is popped inclusively first, so
            // the container holds only one offer fragment.
            getChildFragmentManager().popBackStack("bottom_sheet_offer_subscription", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            final OfferSubsBottomSheetDialogFragment offerSubsDialogFragment = OfferSubsBottomSheetDialogFragment.newInstance(closable, parameters, dialogListener, postType, String.valueOf(mArticleId));
            getChildFragmentManager().beginTransaction()
                    .setReorderingAllowed(true)
                    .add(R.id.fragment_container_offer, offerSubsDialogFragment, "bottom_sheet_offer_subscription")
                    .addToBackStack("bottom_sheet_offer_subscription")
                    .commit();
            onWallDisplayed();
        }

        FL.d("ArticleDetailFragment", "AAA showOfferSubscriptionInline");
    }

    private void showOfferSubscriptionStandalone(PipaActionParameters parameters, boolean closable, OfferSubscriptionDialogListener dialogListener) {
        if (parameters == null) return;

        int postType = 1;
        if (mPostDetailsResult != null && mPostDetailsResult.postDetails != null) postType = mPostDetailsResult.postDetails.hasVideo() ? 2 : 1;
        // The previous offer is removed the same way as in the inline variant before this one is
        // added.
        getChildFragmentManager().popBackStack("bottom_sheet_offer_subscription", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        final OfferSubscriptionFragment offerSubscriptionFragment = new OfferSubscriptionFragment();
        // The listener is held in a field, not in the arguments bundle, so it is not part of what
        // the arguments carry when the fragment is recreated.
        offerSubscriptionFragment.dialogListener = dialogListener;

        final Gson gson = new Gson();
        Bundle bundle = new Bundle();
        // Parameters travel as JSON in the arguments, together with the post type, the article id
        // and the closable flag.
        bundle.putString("offer_parameter", gson.toJson(parameters));
        bundle.putInt("extra_post_type", postType);
        bundle.putString("extra_article_id", String.valueOf(mArticleId));
        bundle.putBoolean("extra_bool", closable);
        offerSubscriptionFragment.setArguments(bundle);
        getChildFragmentManager()
                .beginTransaction()
                .setReorderingAllowed(true)
                .add(R.id.fragment_container_offer, offerSubscriptionFragment, "bottom_sheet_offer_subscription")
                .addToBackStack("bottom_sheet_offer_subscription")
                .commit();

        onWallDisplayed();
    }

    /**
     * Queries the product details, then shows the sticky bar once the details for this product id
     * appear.
     */
    private void prepareStickyOfferAction(String title, final RawProduct rawProduct, boolean closable) {
        ArrayList<String> skusList = new ArrayList<>();
        skusList.add(rawProduct.productId);
        billingViewModel.querySubscriptionProductDetails(skusList);
        // Every emission is scanned for this product's id. The bar is rebuilt each time the map
        // contains it.
        billingViewModel.skusWithProductDetails.observe(getViewLifecycleOwner(), map -> {
            for (String skuId : map.keySet()) {
                if (rawProduct.productId.equals(skuId)) {
                    displayStickyOffer(title, closable, rawProduct, map.get(skuId));
                }
            }
        });
    }

    /**
     * Fills and fades in the sticky offer bar. The button text from the raw product, when present,
     * overrides the computed price.
     */
    private void displayStickyOffer(String title, boolean closable, final RawProduct rawProduct, ProductDetails productDetails) {
        // describe price
        String priceDisplay;
        if (!TextUtils.isEmpty(rawProduct.buttonText)) {
            priceDisplay = rawProduct.buttonText;
        } else {
            boolean onlyRegularPrice = rawProduct.allowIntro() ? rawProduct.allowIntro() : billingClientLifecycle.emptyHistorySubscription();
            boolean shortStyle = rawProduct.style != null && rawProduct.isStyleShort();
            priceDisplay = getPriceDisplay(rawProduct, productDetails, onlyRegularPrice, shortStyle);
        }
        // An empty price text hides the bar and returns before onWallDisplayed, so no wall is
        // counted.
        if (TextUtils.isEmpty(priceDisplay)) {
            layoutBottomSheet.setVisibility(View.GONE);
            return;
        }
        onWallDisplayed();

        final FragmentActivity fragmentActivity = getActivity();

        bottomSheetTitle.setText(title);
        bottomSheetTitle.setTextColor(getResources().getColor(R.color.normal_text));
        bottomSheetTitle.setTextSize(17f);

        bottomSheetButton.setText(priceDisplay);
        bottomSheetButton.setTextColor(getResources().getColor(R.color.white));
        bottomSheetButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.sticky_bar_offer_color)));
        bottomSheetButton.setLines(2);
        bottomSheetButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                myEvent.trackEvent(rawProduct.eventClick); // our event

                myEvent.trackEvent(productDetails.getName());

                // The pending purchase is stored in fields before the purchase flow starts.
                toBuyProductId = rawProduct.productId; // store pending purchase
                toBuyProduct = rawProduct;
                billingClientLifecycle.purchaseUpdateEvent.observe(getViewLifecycleOwner(), new Observer<List<Purchase>>() {
                    @Override
                    public void onChanged(List<Purchase> purchases) {
                        // Purchases are ignored while regionId is null, so nothing is tracked or
                        // verified.
                        if (regionId == null) return;
                        FL.d("ArticleDetailFragment", "AAA observeNewPurchases() " + purchases.size());
                        if (!TextUtils.isEmpty(rawProduct.eventPurchase)) myEvent.trackEvent(rawProduct.eventPurchase);
                        myEvent.trackEvent("subscription_complete", productDetails.getProductId(), "");
                        trackingEpochbaseSubscription(rawProduct.productId, "");

                        // The cached node result is dropped whenever a purchase arrives, before
                        // verification starts.
                        PipaClientV2.resetCachedNodeResult();
                        verifyGooglePurchases(purchases, regionId);
                    }
                });
                billingViewModel.buySimple(fragmentActivity, productDetails, toBuyProductOfferToken, null, getCurrentPageAttributes());
            }
        });
        bottomSheetCloseButton.setVisibility(closable ? View.VISIBLE : View.GONE);

        // transparent first
        layoutBottomSheet.setBackgroundColor(getResources().getColor(R.color.sticky_bar_background_color));
        // Alpha is set to 0 before the bar becomes visible, so it does not flash at full opacity
        // before the 1500 ms fade-in.
        layoutBottomSheet.setAlpha(0);
        layoutBottomSheet.setVisibility(View.VISIBLE);

        // animate from 0 to 1
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(layoutBottomSheet, PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f));
        anim.setDuration(1500);
        anim.start();
    }

    /**
     * Builds the offer button text from the free trial, introductory and regular
     * pricing phases of the first usable subscription offer.
     */
    private String getPriceDisplay(RawProduct rawProduct, ProductDetails productDetails, boolean onlyRegularPrice, boolean shortStyle) {
        FL.d("ArticleDetailFragment", String.format("getPriceDisplay bind product %s -> %s with %d offer, %s", rawProduct.oldProductId, rawProduct.productId, productDetails.getSubscriptionOfferDetails().size(), productDetails.getTitle()));
        ProductDetails.PricingPhase freePhase = null;
        ProductDetails.PricingPhase introPhase = null;
        ProductDetails.PricingPhase regularPhase = null;
        for (ProductDetails.SubscriptionOfferDetails offerDetail : productDetails.getSubscriptionOfferDetails()) {
            List<ProductDetails.PricingPhase> pricingPhases = offerDetail.getPricingPhases().getPricingPhaseList();
            if (onlyRegularPrice && pricingPhases.size() > 0) {
                continue;
            }
            // This field is the offer token later passed to buySimple on line 362, so
            // getPriceDisplay must run before the button is clicked. It keeps the token of the
            // offer that was examined last, even when that offer produces no price text.
            toBuyProductOfferToken = offerDetail.getOfferToken();
            for (ProductDetails.PricingPhase phase : pricingPhases) {
                int recurrenceMode = phase.getRecurrenceMode();
                switch (recurrenceMode) {
                    case ProductDetails.RecurrenceMode.FINITE_RECURRING: // free trial or introductory
                        // A finite phase costing 0 micros counts as the free trial, and any other
                        // finite phase counts as the introductory price. If an offer has several
                        // of either kind, the last one wins.
                        if (phase.getPriceAmountMicros() == 0) {
                            freePhase = phase;
                        } else {
                            introPhase = phase;
                        }
                        break;
                    case ProductDetails.RecurrenceMode.NON_RECURRING:
                        break;
                    case ProductDetails.RecurrenceMode.INFINITE_RECURRING: // regular
                        regularPhase = phase;
                        break;
                }
            }
            // Only the first offer that is not skipped is read. Offers after it never contribute
            // phases or a token, so the order of getSubscriptionOfferDetails decides which price
            // is shown.
            break;
        }

        String freeTrialStr = "";
        if (freePhase != null) {
            String billingPeriod = freePhase.getBillingPeriod();
            if (!TextUtils.isEmpty(billingPeriod)) {
                Period period = PeriodUtil.parse(billingPeriod);
                if (period != null) {
                    freeTrialStr = getResources().getString(R.string.offer_free_trial, PeriodUtil.parseToDays(period));
                }
            }
        }

        String introOfferPrice = "";
        String introOfferPeriod = "";
        if (introPhase != null) {
            introOfferPrice = introPhase.getFormattedPrice(); // $4.95
            Period period = PeriodUtil.parse(introPhase.getBillingPeriod()); // 1y, 3M, 1M
            if (period != null) {
                int billingCycleCount = introPhase.getBillingCycleCount();
                // With one cycle, the billing period is shown as is, for example "1 year". With
                // more cycles, the price becomes per-unit and the period is multiplied. For
                // example, P1M with 3 cycles gives "$1/month" for "3 months".
                if (billingCycleCount == 1) {
                    // 1 year for $2
                    String periodUnit = PeriodUtil.format(getContext(), period);
                    introOfferPeriod += periodUnit;
                } else if (billingCycleCount > 1) {
                    // for 3 months, $1/month
                    introOfferPrice += "/" + PeriodUtil.unit(getContext(), period);
                    period = PeriodUtil.multiplyUnit(period, billingCycleCount);
                    introOfferPeriod += PeriodUtil.unit(getContext(), period);
                }
            }
        }

        // Without an infinite-recurring phase no text is built. The empty result makes
        // displayStickyOffer hide the bar.
        if (regularPhase == null) return "";
        String regularPrice = regularPhase.getFormattedPrice(); // $4.95
        Period period = PeriodUtil.parse(regularPhase.getBillingPeriod()); // 1y, 3M, 1M ...
        // "???" is shown as the unit when the regular billing period cannot be parsed.
        String regularPeriodUnit = "/" + (period != null ? PeriodUtil.unit(getContext(), period) : "???");

        if (freeTrialStr.equals("") && introOfferPeriod.equals("")) {
            // select regular price
            if (METContext.isJpET()) {
                // On the Japanese edition, yen signs are removed, slashes become full-width, and 円
                // is appended. For example, "¥980" becomes "980円".
                regularPrice = regularPrice.replace("¥", "").replace("￥", "").replace("/", "／") + "円";
                regularPeriodUnit = regularPeriodUnit.replace("/", "／");
            }
            return getResources().getString(R.string.offer_price, regularPrice, regularPeriodUnit);
        } else {
            if (freeTrialStr.equals("")) {
                if (METContext.isJpET()) {
                    // A one-month introductory period is shown as "初月" instead of "1月".
                    if (introOfferPeriod.equals("1月")) {
                        introOfferPeriod = "初月";
                    }
                    introOfferPrice = introOfferPrice.replace("¥", "").replace("￥", "").replace("/", "／") + "円";
                }
                String introPrice = getResources().getString(R.string.offer_price_intro_2, introOfferPeriod, introOfferPrice);
                if (shortStyle) return introPrice;
                introPrice = getResources().getString(R.string.offer_price_intro_2, introOfferPeriod, introOfferPrice);
                return introPrice + "\n" + Utils.getOfferPriceIntro(getView(), introOfferPeriod, regularPeriodUnit, regularPrice);
            } else {
                if (introOfferPeriod.equals("")) {
                    if (shortStyle) return freeTrialStr;
                    // The intro period passed here is empty, because this branch has a free trial
                    // but no introductory price.
                    return freeTrialStr + "\n" + Utils.getOfferPriceIntro(getView(), introOfferPeriod, regularPeriodUnit, regularPrice);
                } else {
                    if (shortStyle) return freeTrialStr;
                    return freeTrialStr + "\n" + getResources().getString(R.string.offer_price_trial_intro_regular, freeTrialStr, introOfferPeriod, introOfferPrice, regularPrice, regularPeriodUnit);
                }
            }
        }
    }

}
