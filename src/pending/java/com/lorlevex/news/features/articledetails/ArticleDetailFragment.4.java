package com.lorlevex.news.features.articledetails;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.PictureInPictureModeChangedInfo;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.common.Player;
import com.android.billingclient.api.BillingClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.lorlevex.R;
import com.lorlevex.news.Const;
import com.lorlevex.news.MyEvent;
import com.lorlevex.news.billing.BillingClientLifecycle;
import com.lorlevex.news.billing.BillingViewModel;
import com.lorlevex.news.billing.SubscriptionViewModel;
import com.lorlevex.news.common.AuthorClickListener;
import com.lorlevex.news.common.PostClickListener;
import com.lorlevex.news.db.entities.AccountEntity;
import com.lorlevex.news.db.entities.NotificationTermEntity;
import com.lorlevex.news.db.entities.PlaySubscription;
import com.lorlevex.news.dialog.ConfirmDialog;
import com.lorlevex.news.features.home.HomeActivity;
import com.lorlevex.news.features.home.VideoContainer;
import com.lorlevex.news.features.notifications.NotificationSettingViewModel;
import com.lorlevex.news.filelogger.FL;
import com.lorlevex.news.offer.FragmentNavigator;
import com.lorlevex.news.offer.OfferSubscriptionDialogFragment;
import com.lorlevex.news.offer.OfferSubscriptionDialogListener;
import com.lorlevex.news.offer.PipaTemplateDialogFragment;
import com.lorlevex.news.pipa.PipaClientV2;
import com.lorlevex.news.pipa.PipaTemplateController;
import com.lorlevex.news.pipa.PipaUtils;
import com.lorlevex.news.pipa.PipaViewModel;
import com.lorlevex.news.pipa.WallCallback;
import com.lorlevex.news.pipa.api.SubStatus;
import com.lorlevex.news.pipa.json.RawProduct;
import com.lorlevex.news.repository.AccountManager;
import com.lorlevex.news.repository.PostDetailsResult;
import com.lorlevex.news.server.Result;
import com.lorlevex.news.server.ResultCallback;
import com.lorlevex.news.tracking.MParticleTracker;
import com.lorlevex.news.tracking.PageTracker;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Map;

/**
 * Article screen that also hosts paywall templates, offer dialogs, login walls and the video
 * player.
 */
public class ArticleDetailFragment extends Fragment implements
        ArticleContentAdapter.ArticleButtonClickListener,
        ArticleContentAdapter.ImageOnClick,
        ArticleContentAdapter.WebViewActionClickListener, Player.Listener,
        PipaTemplateController.TemplateControllerListener, PostClickListener,
        VideoContainer, AuthorClickListener, Consumer<PictureInPictureModeChangedInfo>, WallCallback,
        PageTracker, FragmentNavigator {


    /**
     * Tasks held until the user scrolls. They are cleared when a subscription change re-requests
     * the plan.
     */
    Deque<Runnable> dequeTasksByScroll = new ArrayDeque<>();
    private String mArticleUrl = "";

    private Button bottomSheetButton;
    private TextView bottomSheetTitle;
    private View bottomSheetCloseButton;
    private ConstraintLayout layoutBottomSheet;

    MyEvent myEvent;
    private PostDetailsResult mPostDetailsResult = new PostDetailsResult(null, null);
    private boolean isVideoPost = false;
    PipaViewModel.PipaAction latestPipaAction = null;

    /**
     * Starts true and is set again whenever a scheduled sticky or offer action runs.
     */
    private boolean isPipaExecuted = true;

    private boolean hasPaywall = false;

    private boolean closableOfferPage = true;
    private ConfirmDialog requestNotificationPermissionDialog;
    private ResultCallback<String> requestNotificationPermissionResultCallback;
    private NotificationSettingViewModel mNotificationSettingViewModel;
    AccountManager accountManager;
    BillingClientLifecycle billingClientLifecycle;

    private BillingViewModel billingViewModel;
    private SubscriptionViewModel subscriptionViewModel;
    private PlaySubscription firstActiveSubscription;
    private String mLinkUrl;
    private View mPayWallTemplate;
    private WebView mWebViewTemplate;
    private Runnable mPipaActionTask;
    public boolean mPipaRequested;
    private PipaViewModel mPipaViewModel;
    private boolean mSubscriptionRefreshed;
    private Toolbar mToolbar;
    private PostDetailsViewModel mViewModel;
    private RawProduct toBuyProduct;
    private String toBuyProductId;

    /**
     * Wires PIPA paywall actions and billing updates to the article screen. It must run after
     * mViewModel, accountManager and billingClientLifecycle are set, and while a view exists.
     */
    private void initSubscriptionModels(AccountEntity currentAccount) {

        // With the paywall feature off, the cover is cleared and none of the PIPA or billing
        // observers below are registered.
        if (!Const.FeatureConfig.ENABLE_PIPA_PAYWALL) {
            mViewModel.liveHasPaywallCover.setValue(false);
            return;
        }

        // This resets the paywall flag for the new setup; only a received action sets it again.
        hasPaywall = false;

        // PIPA state is scoped to this fragment, while the billing and subscription models below
        // are shared at activity scope.
        mPipaViewModel = new ViewModelProvider(this).get(PipaViewModel.class);
        // Bound to the view lifecycle, so the observer is removed when the view is destroyed and
        // added again on the next view.
        mPipaViewModel.livePaywallAction.observe(getViewLifecycleOwner(), new Observer<PipaViewModel.PipaAction>() {
            @Override
            public void onChanged(PipaViewModel.PipaAction pipaAction) {
                latestPipaAction = pipaAction;
                boolean show = false;
                if (pipaAction == null) {
                    mViewModel.liveHasPaywallCover.setValue(false);
                    return;
                }
                // Video posts get the paywall after a 30 second delay
                int delay = isVideoPost ? 30 : 0;
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    mViewModel.liveHasPaywallCover.setValue(false);
                    return;
                }

                // Any non-null action that reaches this point marks the page as paywalled, even if
                // its actionType matches no case below.
                hasPaywall = true;

                // This returns before the cover flag is set at the end, so liveHasPaywallCover
                // keeps its previous value while hasPaywall is already true.
                if (pipaAction.pipaActionParameters == null) return;
                switch (pipaAction.actionType) {
                    case 3:
                        show = true;
                        if ( !TextUtils.isEmpty(pipaAction.pipaActionParameters.event) && Const.FeatureConfig.ENABLE_TRACKING) {
                            PipaClientV2.trackEvent(pipaAction.pipaActionParameters.event);
                        }
                        if (pipaAction.pipaActionParameters.isStyleInline()) {
                            // The delay is in seconds and becomes milliseconds here, so a video
                            // post waits 30000 ms before the inline template shows and the player
                            // stops.
                            new Handler().postDelayed(() -> {
                                PipaTemplateController.show(activity, pipaJsActionListener, mPayWallTemplate, mWebViewTemplate, pipaAction.pipaActionParameters, ArticleDetailFragment.this);
                                stopPlayerByPaywall();
                            }, delay * 1000);
                        } else if (pipaAction.pipaActionParameters.isStyleModal()) {
                            // A modal template stops playback immediately, without the video delay
                            // used by the inline style.
                            stopPlayerByPaywall();
                            logPageView();
                            showTemplateDialog(pipaAction.pipaActionParameters, pipaAction.closable, new PipaTemplateDialogFragment.PipaTemplateDialogListener() {
                                @Override
                                public void onOpenUrl(Uri url) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(url);
                                    startActivity(intent);
                                }

                                @Override
                                public void onCancelDialog(boolean closable) {
                                }
                            });
                        }
                        break;

                    case 5:
                        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(requireContext()) == ConnectionResult.SUCCESS) {
                            if (!TextUtils.isEmpty(pipaAction.pipaActionParameters.event) && Const.FeatureConfig.ENABLE_TRACKING) {
                                PipaClientV2.trackEvent(pipaAction.pipaActionParameters.event);
                            }
                            // Only one pending task is held, so a later action overwrites one not
                            // yet run.
                            mPipaActionTask = () -> {
                                mViewModel.showOffersEvent.postValue(pipaAction);
                                invalidateMenuAfterExecutingPipa();
                            };

                            // A closable offer is scheduled at once. A non-closable one waits the
                            // video delay, which is 0 for non-video posts.
                            if(pipaAction.closable){
                                schedulePipaAction(pipaAction, 0);
                            }else{
                                schedulePipaAction(pipaAction, delay);
                            }
                            show = true;
                        } else {
                            // Without Google Play services the offer falls back to the default template
                            pipaAction.pipaActionParameters.templateId = "";
                            new Handler().postDelayed(() -> {
                                PipaTemplateController.show(activity, pipaJsActionListener, mPayWallTemplate, mWebViewTemplate, pipaAction.pipaActionParameters, ArticleDetailFragment.this);
                                stopPlayerByPaywall();
                            }, delay * 1000);
                        }

                        break;

                    // Without Google Play services a sticky action does nothing, and show stays
                    // false, so the cover is cleared.
                    case 1:
                        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(requireContext()) == ConnectionResult.SUCCESS) {
                            mPipaActionTask = () -> {
                                mViewModel.showStickyEvent.postValue(pipaAction);
                                invalidateMenuAfterExecutingPipa();
                            };
                            schedulePipaAction(pipaAction, delay);
                        }
                        break;

                    case 4:
                        // show is set before the login check, so every type-4 action sets the
                        // cover flag.
                        show = true;
                        AccountEntity account = accountManager.getCurrentAccount();
                        if (account == null || !account.loggedIn) {
                            if (!TextUtils.isEmpty(pipaAction.pipaActionParameters.event) && Const.FeatureConfig.ENABLE_TRACKING) {
                                PipaClientV2.trackEvent(pipaAction.pipaActionParameters.event);
                            }

                            if (pipaAction.pipaActionParameters.isStyleInline()) {
                                FL.d("ArticleDetailFragment", "TYPE_SHOW_LOGIN inline ", new Object[0]);
                                mPipaActionTask = () -> {
                                    mViewModel.showEmailWallEvent.postValue(pipaAction);
                                };
                                // An inline login wall is scheduled with no delay, even on video
                                // posts.
                                schedulePipaAction(pipaAction, 0);
                            } else {
                                if (activity instanceof HomeActivity) {
                                    ((HomeActivity) activity).openLoginPage(null);
                                }
                                // The wall counts as displayed as soon as the login page is
                                // requested.
                                onWallDisplayed();
                            }
                        }
                        break;
                }
                // The early returns above skip this, leaving the previous cover value.
                mViewModel.liveHasPaywallCover.setValue(show);
            }
        });


        mViewModel.showStickyEvent.observe(getViewLifecycleOwner(), pipaAction -> {

            FragmentActivity activity = getActivity();
            if (activity == null || pipaAction == null || pipaAction.pipaActionParameters == null) return;
            String html = pipaAction.pipaActionParameters.html;

            // In plain-HTML mode, with an empty templateType, "$1" becomes the meter count and
            // "$2" the meter limit. For example, "Article $1 of $2" with count 3 and limit 5 reads
            // "Article 3 of 5". String.replace is literal, so "$" is not a regex token here.
            String actualHtml = TextUtils.isEmpty(pipaAction.pipaActionParameters.templateType) ? pipaAction.pipaActionParameters.html.replace("$1", String.valueOf(mPipaViewModel.meterCount)).replace("$2", String.valueOf(mPipaViewModel.meterMaxViews)) : html;

            if (pipaAction.pipaActionParameters.isStyleDialog()) {

                String finalActualHtml = TextUtils.isEmpty(pipaAction.pipaActionParameters.templateType) ? pipaAction.pipaActionParameters.html.replace("$1", String.valueOf(mPipaViewModel.meterCount)).replace("$2", String.valueOf(mPipaViewModel.meterMaxViews)) : actualHtml;
                PipaUtils.StickyCountDownActionHelper stickyCountDownActionHelper = new PipaUtils.StickyCountDownActionHelper(activity, pipaJsActionListener, null, pipaAction.pipaActionParameters);
                showStickyCountDownDialog(finalActualHtml, pipaAction.closable, new StickyCountDownDialogFragment.StickyCountDownDialogListener() {
                    @Override
                    public void onCancelDialog() {
                        closeArticleDetailScreen();
                    }

                    @Override
                    public void onPositiveActionClicked() {
                        stickyCountDownActionHelper.handleClick();
                    }
                });
            } else if (pipaAction.pipaActionParameters.isStyleOffer()) {
                if (pipaAction.pipaActionParameters.googleOffers == null) {
                    return;
                }
                // Only the first Google offer is used.
                RawProduct rawProduct = pipaAction.pipaActionParameters.googleOffers.get(0);
                if (rawProduct == null) return;
                // Its track id is stored per product id, and a later offer for the same product
                // replaces it.
                MParticleTracker.offerTrackIdMap.put(rawProduct.productId, rawProduct.offerTrackId);
                prepareStickyOfferAction(TextUtils.isEmpty(rawProduct.title) ? pipaAction.pipaActionParameters.html : rawProduct.title, rawProduct, pipaAction.closable);

            } else {
                // If preparation throws, the exception is only printed, and the bottom sheet stays
                // hidden because the visibility change is never reached.
                try {
                    PipaUtils.prepareStickyCountDownAction(activity, pipaJsActionListener, null, bottomSheetTitle, bottomSheetButton, actualHtml, pipaAction.pipaActionParameters, myEvent, this);
                    layoutBottomSheet.setVisibility(View.VISIBLE);
                    bottomSheetCloseButton.setVisibility(pipaAction.closable?View.VISIBLE:View.GONE);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });

        mViewModel.showOffersEvent.observe(getViewLifecycleOwner(), pipaAction -> {
            FragmentActivity activity = getActivity();
            if (activity == null || pipaAction.pipaActionParameters == null) return;
            if (pipaAction.pipaActionParameters.isStyleDialog()) {
                stopPlayerByPaywall();
                logPageView();
                showOfferSubscriptionDialog(pipaAction.pipaActionParameters, pipaAction.closable, new OfferSubscriptionDialogFragment.OfferSubscriptionDialogListener() {
                    @Override
                    public void onCancelDialog(boolean closable) {
                        // The last closable state is remembered. A non-closable cancel leaves the
                        // article screen, while a closable one just hides the paywall.
                        closableOfferPage = closable;
                        if(closable==false){
                            closeArticleDetailScreen();
                        }else{
                            onPaywallHide();
                        }
                    }

                    @Override
                    public void onSubscribeSuccess(RawProduct productId, String orderId) {
                        postSubscribeAction(productId, orderId);
                    }
                });
            } else if (pipaAction.pipaActionParameters.isStyleInline()) {
                stopPlayerByPaywall();
                logPageView();
                showOfferSubscriptionInline(pipaAction.pipaActionParameters, pipaAction.closable, new OfferSubscriptionDialogListener() {
                    @Override
                    public void onCancelDialog(boolean closable) {
                        closableOfferPage = closable;
                        if(closable==false){
                            closeArticleDetailScreen();
                        }else{
                            onPaywallHide();
                        }
                    }

                    @Override
                    public void onSubscribeSuccess(RawProduct productId, String orderId) {
                        postSubscribeAction(productId, orderId);
                    }
                });
            } else if (pipaAction.pipaActionParameters.isStyleOffer()) {
                showOfferSubscriptionStandalone(pipaAction.pipaActionParameters, pipaAction.closable, new OfferSubscriptionDialogListener() {
                    @Override
                    public void onCancelDialog(boolean closable) {
                        closableOfferPage = closable;
                        if(closable==false){
                            closeArticleDetailScreen();
                        }else{
                            onPaywallHide();
                        }
                    }

                    @Override
                    public void onSubscribeSuccess(RawProduct productId, String orderId) {
                        postSubscribeAction(productId, orderId);
                    }
                });
            }
        });

        mViewModel.showEmailWallEvent.observe(getViewLifecycleOwner(), pipaAction -> {
            stopPlayerByPaywall();
            logPageView();
            hideNavButton();

            showLoginInline(pipaAction.pipaActionParameters,pipaAction.closable,null);
        });

        // Activity scope shares billing state with other screens of the same activity.
        billingViewModel = new ViewModelProvider(requireActivity()).get(BillingViewModel.class);
        subscriptionViewModel = new ViewModelProvider(requireActivity()).get(SubscriptionViewModel.class);


        // Only non-OK purchase responses are logged, together with the current page attributes.
        billingClientLifecycle.liveNewPurchaseBillingResponseCode.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer responseCode) {
                if(responseCode!=BillingClient.BillingResponseCode.OK){
                    billingViewModel.logSubscriptionErrorEvent(responseCode,getCurrentPageAttributes());

                }

            }
        });

        billingViewModel.activeSubscriptionList.observe(getViewLifecycleOwner(), new Observer<List<PlaySubscription>>() {
            @Override
            public void onChanged(List<PlaySubscription> subscriptions) {
                FL.d("ArticleDetailFragment", "billingViewModel subscriptions changed", new Object[0]);

                // firstActiveSubscription is not cleared when no entry is active, so it keeps the
                // last active one found.
                if (subscriptions != null) {
                    for (PlaySubscription subscription : subscriptions) {
                        SubStatus status = subscription.isActive(PipaClientV2.now());
                        if (status == SubStatus.ACTIVE) {
                            firstActiveSubscription = subscription;
                            break;
                        }
                    }
                }

                updateFrePassFlag();
                updateShowAdsFlag();

                mToolbar.invalidateMenu();

                // After a subscription change, a page that already asked for a plan drops its
                // visible wall, its bottom sheet and any scroll-deferred tasks. It then asks
                // again, so the new plan reflects the current entitlement.
                if (mPipaRequested) {
                    FL.d("ArticleDetailFragment", "mPipaRequested so hide paywall template", new Object[0]);

                    mPayWallTemplate.setVisibility(View.GONE);
                    layoutBottomSheet.setVisibility(View.GONE);
                    dequeTasksByScroll.clear();
                    // The link URL takes precedence, and the article URL is used only when the
                    // link URL is null or empty.
                    requestPipaPlan(TextUtils.isEmpty(mLinkUrl) ? mArticleUrl : mLinkUrl);
                }

                boolean needsRefresh = false;
                // Only an active subscription whose sku equals the pending product finishes the
                // buy flow. The first NOT_SURE or EXPIRED entry stops the loop, so active matches
                // after it are not finished in this pass.
                for (PlaySubscription subscription : subscriptions) {
                    SubStatus status = subscription.isActive(PipaClientV2.now());
                    if (status == SubStatus.ACTIVE) {
                        if (toBuyProductId != null && toBuyProductId.equals(subscription.sku)) {
                            finishBuyFlow(subscription.orderId);
                        }
                    } else if (status == SubStatus.NOT_SURE || status == SubStatus.EXPIRED) {
                        needsRefresh = true;
                        break;
                    }
                }

                // Subscriptions are refreshed at most once per observer lifetime. A refresh
                // happens when a logged-in account has a pending refresh, the list is empty, or
                // some status is uncertain or expired.
                if (((currentAccount.loggedIn && accountManager.isPendingRefreshSubscriptions())
                        || subscriptions.size() == 0
                        || needsRefresh) && !mSubscriptionRefreshed) {
                    FL.d("ArticleDetailFragment", "AAA refreshSubscriptions()", new Object[0]);
                    refreshSubscriptions(currentAccount);
                    // This is set after the call so later emissions of the list do not start
                    // another refresh.
                    mSubscriptionRefreshed = true;
                }
            }
        });


        mViewModel.requestPipaEvent.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                requestPipaPlan(TextUtils.isEmpty(mLinkUrl) ? mArticleUrl : mLinkUrl);
            }
        });

    }

    @Override
    public void showNotificationDialog(ResultCallback<String> callback) {
        // Only the latest callback is kept, and a second dialog request replaces it.
        requestNotificationPermissionResultCallback = callback;
        requestNotificationPermissionDialog = ConfirmDialog.newInstance(
                getString(R.string.notification_dialog_title),
                getString(R.string.notification_dialog_message),
                "CONFIRM_DIALOG_REQUEST_KEY_NOTIFICATION_SETTING");
        // Shown on the activity's fragment manager under the tag "confirm".
        requestNotificationPermissionDialog.show(requireActivity().getSupportFragmentManager(), "confirm");
    }

    /**
     * The callback is invoked only when both a selected term and its settings map exist. Otherwise
     * it is never called.
     */
    private void saveNotificationSetting(boolean flag, ResultCallback<Long> callback) {
        if (mPostDetailsResult.notificationOptionInfo != null && mPostDetailsResult.notificationOptionInfo.selectedNotificationTerm != null) {
            NotificationTermEntity notificationTermEntity = mPostDetailsResult.notificationOptionInfo.selectedNotificationTerm;
            Map settings = mPostDetailsResult.notificationOptionInfo.getNotificationTermEntities();
            if (settings != null) {
                // The shared settings map is updated in place with this term's flag before the
                // whole map is uploaded.
                settings.put(notificationTermEntity.getId(), flag);
                mNotificationSettingViewModel.uploadAPNSetting(settings, result -> {
                    if (result instanceof Result.Success) {
                        callback.onResult(new Result.Success<>(notificationTermEntity.getId()));
                    } else {
                        callback.onResult(new Result.Error());
                    }
                });
            }}

    }

    /**
     * The flag is set before the menu is invalidated so the rebuilt menu sees the executed state.
     */
    private void invalidateMenuAfterExecutingPipa() {
        isPipaExecuted = true;
        mToolbar.invalidateMenu();
    }
}
