/*
 * Shows one article: PostDetailsViewModel loads the post, JsonFormatPresenter turns it into rows
 * for ArticleContentAdapter, and the same result drives the header video, the photo pager, the
 * live bar, the recommendations with ads and the audio mini player. Loaded details trigger
 * requestPipaPlan. Its rule result from PipaViewModel appears as a template, dialog, sticky bar,
 * offer screen or email wall, shown at once, after a delay or past a scroll percent. Billing
 * LiveData keeps the subscription, free-pass and ad flags current and asks for the plan again.
 * onStop reports reading and video metrics, and onDestroyView cancels the tasks, timers and
 * dialogs tied to the view.
 */
package com.lorlevex.news.features.articledetails;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.PictureInPictureModeChangedInfo;
import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentContainerView;
import androidx.media3.common.Player;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;
import com.bumptech.glide.RequestManager;
import com.alsavio.custom.CustomPlayerView;
import com.alsavio.custom.VideoActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.lorlevex.R;
import com.lorlevex.news.MyEvent;
import com.lorlevex.news.SharedPrefs;
import com.lorlevex.news.billing.BillingClientLifecycle;
import com.lorlevex.news.billing.BillingViewModel;
import com.lorlevex.news.billing.SubscriptionViewModel;
import com.lorlevex.news.common.AuthorClickListener;
import com.lorlevex.news.common.PostClickListener;
import com.lorlevex.news.db.entities.PlaySubscription;
import com.lorlevex.news.di.ServiceLocator;
import com.lorlevex.news.dialog.ConfirmDialog;
import com.lorlevex.news.features.ads.GetAdsSettingsResponse;
import com.lorlevex.news.features.audio.AudioViewModel;
import com.lorlevex.news.features.home.ActionLogViewModel;
import com.lorlevex.news.features.home.HomeActivity;
import com.lorlevex.news.features.home.VideoContainer;
import com.lorlevex.news.features.notifications.NotificationSettingViewModel;
import com.lorlevex.news.features.video.VideoListConfig;
import com.lorlevex.news.features.video.VideoViewModel;
import com.lorlevex.news.filelogger.FL;
import com.lorlevex.news.offer.FragmentNavigator;
import com.lorlevex.news.pipa.PipaJSActionListener;
import com.lorlevex.news.pipa.PipaTemplateController;
import com.lorlevex.news.pipa.PipaViewModel;
import com.lorlevex.news.pipa.WallCallback;
import com.lorlevex.news.pipa.json.RawOfferParameters;
import com.lorlevex.news.pipa.json.RawProduct;
import com.lorlevex.news.pipa.json.RuleResponse;
import com.lorlevex.news.pipa.server.SubsRepository;
import com.lorlevex.news.repository.AccountManager;
import com.lorlevex.news.repository.PostDetailsResult;
import com.lorlevex.news.repository.PostRepository;
import com.lorlevex.news.server.LiveVideoApi;
import com.lorlevex.news.server.Result;
import com.lorlevex.news.server.ResultCallback;
import com.lorlevex.news.tracking.PageTracker;
import com.lorlevex.news.tracking.WallData;
import com.lorlevex.news.utils.VideoUtils;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.util.Objects;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.Executor;
import android.content.ContentResolver;
import android.os.Parcelable;
import android.text.format.DateFormat;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import com.bumptech.glide.Glide;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.lorlevex.BuildConfig;
import com.lorlevex.news.Const;
import com.lorlevex.news.common.OnSingleClickListener;
import com.lorlevex.news.db.entities.AccountEntity;
import com.lorlevex.news.features.WebViewActivity;
import com.lorlevex.news.features.region.RegionViewModel;
import com.lorlevex.news.offer.OfferSubsBottomSheetDialogFragment;
import com.lorlevex.news.offer.OfferSubscriptionFragment;
import com.lorlevex.news.utils.Utils;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import androidx.core.view.MenuProvider;
import com.braze.Braze;
import com.alsavio.custom.download.DownloadInfo;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.lorlevex.news.features.TestWebViewActivity;
import com.lorlevex.news.tracking.MParticleTracker;
import com.lorlevex.news.utils.DeviceUtils;
import org.apache.commons.lang3.StringUtils;
import androidx.lifecycle.Observer;
import com.android.billingclient.api.BillingClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.lorlevex.news.db.entities.NotificationTermEntity;
import com.lorlevex.news.offer.OfferSubscriptionDialogFragment;
import com.lorlevex.news.offer.OfferSubscriptionDialogListener;
import com.lorlevex.news.offer.PipaTemplateDialogFragment;
import com.lorlevex.news.pipa.PipaClientV2;
import com.lorlevex.news.pipa.PipaUtils;
import com.lorlevex.news.pipa.api.SubStatus;
import java.util.Map;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.res.ColorStateList;
import androidx.fragment.app.FragmentManager;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.lorlevex.news.METContext;
import com.lorlevex.news.billing.Period;
import com.lorlevex.news.db.entities.RewardEntity;
import com.lorlevex.news.dialog.MessageDialog;
import com.lorlevex.news.pipa.PipaActionParameters;
import com.lorlevex.news.utils.PeriodUtil;
import java.util.Set;
import android.Manifest;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.lorlevex.news.common.PostModel;
import com.lorlevex.news.common.SimplePostModel;
import com.lorlevex.news.offer.EmailWallFragment;
import com.lorlevex.news.pipa.server.GeoLocationResponse;
import java.util.Collections;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import androidx.fragment.app.DialogFragment;
import com.alexvasilkov.gestures.commons.DepthPageTransformer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.lorlevex.news.pipa.RuleExecuteCallback;
import com.lorlevex.news.utils.VideoUrlUtil;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.alexvasilkov.gestures.transition.GestureTransitions;
import com.alexvasilkov.gestures.transition.tracker.FromTracker;
import com.alexvasilkov.gestures.transition.tracker.IntoTracker;
import com.lorlevex.news.db.entities.PostEntity;
import com.lorlevex.news.utils.DisplayUtil;
import java.util.HashSet;
import android.os.PowerManager;
import androidx.media3.ui.PlayerView;
import com.braze.models.outgoing.BrazeProperties;
import com.lorlevex.news.MainApplication;
import com.lorlevex.news.common.viewHolder.BaseVideoViewHolder;
import com.lorlevex.news.tracking.PageTrackingAttributes;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

/**
 * Article detail screen: it hosts the content list, the top video player and the audio mini
 * player, and acts as the listener for all of them through the interfaces it implements.
 *
 * Article screen that also hosts paywall templates, offer dialogs, login walls and the video
 * player.
 *
 * Article screen. It hosts the header video (a YouTube iframe or the in-app player), the photo
 * pager, the paywall template, and the comment and live-chat containers.
 *
 * This fragment shows one article in a RecyclerView. It has a photo pager that expands out of list
 * images, and it handles text size, bookmarking, sharing, video containers and the email wall.
 *
 * Article detail screen. It shows the post, a top video player backed by a player shared through
 * VideoViewModel, audio playback and recommended posts. It also reports reading and video metrics
 * when it stops.
 *
 * @noinspection SpellCheckingInspection, SpellCheckingInspection
 */
public class ArticleDetailFragment extends Fragment implements
        ArticleContentAdapter.ArticleButtonClickListener, ArticleContentAdapter.ImageOnClick,
        ArticleContentAdapter.WebViewActionClickListener, Player.Listener,
        PipaTemplateController.TemplateControllerListener, PostClickListener,
        VideoContainer, AuthorClickListener, Consumer<PictureInPictureModeChangedInfo>, WallCallback, PageTracker, FragmentNavigator {

    public static final String TAG = "ArticleDetailFragment";
    /**
     * Keys of the argument bundle that newInstance writes and onCreate reads. BUNDLE_RETAIN_STATE
     * is never an argument. It is the flag onConfigurationChanged puts in the bundle it hands to
     * onViewCreated when a tablet rebuilds the layout.
     */
    public static final String EXTRA_ARTICLE_ID = "extra_article_id";
    public static final String EXTRA_MPARTICLE_REFERRER = "extra_mparticle_referrer";
    public static final String EXTRA_REFERRER = "extra_referrer";
    public static final String EXTRA_FROM_NOTIFICATION = "extra_from_notification";
    public static final String EXTRA_ARTICLE_DETAIL_ONLY = "extra_article_detail_only";
    public static final String EXTRA_LINKURL = "extra_LINKURL";
    public static final String EXTRA_BRAZE_IAM_PAGE_NAME = "EXTRA_BRAZE_IAM_PAGE_NAME";
    public static final String BUNDLE_RETAIN_STATE = "BUNDLE_RETAIN_STATE";
    public static final String EXTRA_ENABLE_PAYWALL = "EXTRA_ENABLE_PAYWALL";

    /**
     * Request key under which onCreate listens for ConfirmDialog results. showNotificationDialog
     * creates the dialog with the same string, and the result bundle carries the pressed button
     * under "CONFIRM_DIALOG_ACTION_KEY".
     */
    public static final String CONFIRM_DIALOG_REQUEST_KEY_NOTIFICATION_SETTING = "CONFIRM_DIALOG_REQUEST_KEY_NOTIFICATION_SETTING";

    private RequestManager glideRequests;
    private ServiceLocator serviceLocator;
    private TextView mPagerTitle;
    private TextView mCommentTextView;
    private ImageButton btLike;
    private TextView mLikeTextView;
    private TextView mSharedTextView;
    private ProgressBar mProgressBar;

    protected GridLayoutManager mLayoutManager;

    /**
     * Scoped to this fragment, so it outlives view rebuilds and trips through the back stack. It
     * owns the post details, counters, bookmark state, ads flag and the PIPA event LiveData
     * observed in onViewCreated and initSubscriptionModels.
     */
    private PostDetailsViewModel mViewModel;
    private NotificationSettingViewModel mNotificationSettingViewModel;

    /**
     * Created by initPager. initPhotoAdapter gives it a new photo list each time post details are
     * drawn.
     */
    private PhotoPagerAdapter mPhotoPagerAdapter;

    /**
     * For each pager page, the index of the matching item in mPresenterJson.allDetails. This is
     * also its adapter position in the article list, because allDetails is placed first in the
     * submitted list. The pager animator's into-tracker converts between the two through this
     * list.
     */
    private List<Integer> mPhotoPositions;
    private ConfirmDialog requestNotificationPermissionDialog;
    /**
     * Callback from the latest showNotificationDialog call. It receives Success when the user
     * returns from the settings screen with POST_NOTIFICATIONS granted. It receives Error when the
     * permission is still missing or the negative button was pressed.
     */
    private ResultCallback<String> requestNotificationPermissionResultCallback;
    /**
     * Registered while the fragment is constructed, as the Activity Result API requires
     * registration before the fragment is created. The settings screen's result code is ignored;
     * the outcome is decided only by checking the notification permission again after the user
     * returns.
     */
    ActivityResultLauncher<Intent> requestNotificationPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                final Context context = getContext();
                if (requestNotificationPermissionResultCallback != null) {
                    if (context != null && ContextCompat.checkSelfPermission(context, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                        requestNotificationPermissionResultCallback.onResult(new Result.Success<>(""));
                    } else {
                        requestNotificationPermissionResultCallback.onResult(new Result.Error());
                    }
                }
            });

    /**
     * Handles the calls a paywall template or sticky bar makes back into the app; it is handed to
     * PipaTemplateController.show and to the PipaUtils sticky helpers. Navigation goes through
     * HomeActivity, so nothing opens when the host is another activity.
     */
    private final PipaJSActionListener pipaJsActionListener = new PipaJSActionListener() {
        @Override
        public void login(@Nullable String eventData) {
            final Context context = getContext();
            if (context == null) return;
            final FragmentActivity activity = getActivity();
            // A logged-out user is sent to the login page and a logged-in one to the profile page.
            // The event is tracked in both cases once the context check has passed.
            if (!accountManager.getCurrentAccount().loggedIn) {
                if (activity instanceof HomeActivity) {
                    ((HomeActivity) activity).openLoginPage(null);
                }
            } else {
                if (activity instanceof HomeActivity) {
                    ((HomeActivity) activity).openUserProfilePage();
                }
            }
            myEvent.trackEvent(eventData);
        }

        @Override
        public void logout(@Nullable String eventData) {
            myEvent.trackEvent(eventData);
        }

        @Override
        public void register(@Nullable String eventData) {
            final Context context = getContext();
            // Tracked before the context check, so the start of registration is counted even when
            // the fragment has already lost its context.
            myEvent.trackEvent("registration_start");

            if (context == null) return;
            final FragmentActivity activity = getActivity();
            if (!accountManager.getCurrentAccount().loggedIn) {
                // The template's event data travels to the sign-up screen in the bundle under
                // "event_data".
                Bundle bundle = new Bundle();
                bundle.putString("event_data", eventData);
                if (activity instanceof HomeActivity) {
                    ((HomeActivity) activity).openSignupFragment(bundle);
                }
            } else {
                if (activity instanceof HomeActivity) {
                    ((HomeActivity) activity).openUserProfilePage();
                }
            }
        }

        @Override
        public void showOffer(@Nullable RawOfferParameters offerParameters) {
            // Pauses the video and this article's audio and marks a paywall as shown before the
            // offer opens. The region is 2 for posts with video and 1 otherwise. The same split
            // gives the post type of inline offers and the subscription type in
            // trackingEpochbaseSubscription.
            stopPlayerByPaywall();
            int region = (mPostDetailsResult != null && mPostDetailsResult.postDetails != null
                    && mPostDetailsResult.postDetails.hasVideo()) ? 2 : 1;
            final FragmentActivity activity = getActivity();
            if (activity instanceof HomeActivity) {
                ((HomeActivity) activity).openOfferSubscriptionFragment(
                        offerParameters, region, String.valueOf(mArticleId));
            }
        }

        @Override
        public void onSubscribeButtonClicked() {
            serviceLocator.trackingRepository.logElementClickedEvent(
                    "SubscribeButton", "ArticleBottomSticky", "Subscribe", null, null,
                    getCurrentPageAttributes());
        }

        @Override
        public void customEvent(String rawJson) {

        }

        @Override
        public void hidePayWall(String eventData) {
            FL.d(TAG, "AAA hidePayWall");
            // An empty event string is replaced by a fixed soft-dismiss event, so every hide is
            // tracked under some name.
            if (TextUtils.isEmpty(eventData)) {
                eventData = "subscription_soft_next_time";
            }
            myEvent.trackEvent(eventData);
            // The views are hidden through mainThreadExecutor rather than directly, so the change
            // runs on that executor whichever thread called hidePayWall.
            mainThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (mWebViewTemplate != null) {
                        mWebViewTemplate.setVisibility(View.GONE);
                    }
                    if (mPayWallTemplate != null) {
                        mPayWallTemplate.setVisibility(View.GONE);
                    }
                }
            });
        }

    };
    /**
     * Starts with null fields rather than null itself, so readers only need to check postDetails.
     *
     * Starts as an empty result, so mPostDetailsResult itself is never null before loading. Its
     * postDetails can still be null and is checked before use.
     *
     * Starts with empty details so the field itself is not null, but postDetails may be null until
     * a result arrives.
     *
     * Starts as an empty result so the UI code can read it before any details load.
     *
     * Starts with null details so the postDetails null checks in the logging methods hold before
     * the post has loaded.
     *
     * Details of the shown post, used for page tracking
     */
    private PostDetailsResult mPostDetailsResult = new PostDetailsResult(null, null);
    private ArticleContentAdapter mArticleContentAdapter;
    private ArticleContentAdapter mRecommendationAdapter;
    private String mArticleUrl = "";
    /**
     * Public so other code can read which article is shown. It is -1 when the arguments carry no
     * id.
     */
    public long mArticleId;
    private String mArticleTitle = "";
    private boolean mIsFromNotification;
    /**
     * force show article detail post without recommendation
     */
    private boolean mArticleDetailOnly;
    private String mReferrer;
    private String mParticleReferrer;
    private String mLinkUrl;

    /**
     * Set by stopPlayerByPaywall and cleared by onPaywallHide. isPaywallShown combines it with the
     * inline template's visibility. While it is true, the orientation listener will not enter
     * fullscreen and audioButtonClick only tracks.
     */
    private boolean mDialogPaywallShown;

    /**
     * Service references filled from ServiceLocator in onViewCreated; they stay null until the
     * first view is created.
     */
    AccountManager accountManager;

    LiveVideoApi liveVideoApi;
    BillingClientLifecycle billingClientLifecycle;
    PostRepository postRepository;
    SubsRepository subsRepository;
    SharedPrefs sharedPrefs;
    Executor mainThreadExecutor;
    VideoListConfig videoListConfig;
    MyEvent myEvent;
    /**
     * Created once per fragment instance in onViewCreated and reused after rebuilds.
     * playTopDefaultVideo enables it on phones only, and onDestroyView disables it.
     */
    OrientationEventListener orientationEventListener;

    /**
     * Extra view names passed to the rule engine. JsonFormatPresenter.getPipaTagList takes them
     * from the post's tags once details load.
     */
    private List<String> mPipaTagList;
    /**
     * Animates an image from the article list into mPhotoPager and back. Item ids are adapter
     * positions in the list, and the back callback and the pager toolbar use it to close the
     * pager.
     */
    private ViewsTransitionAnimator<Integer> mListAnimator;

    FragmentContainerView commentContainerView;

    /**
     * The view pager for viewing expanded photo
     */
    private ViewPager mPhotoPager;
    /**
     * Holds the YouTube player's own fullscreen view while it is fullscreen, and is emptied on
     * exit.
     */
    private FrameLayout mFullscreenViewContainer;
    /**
     * Root returned by onCreateView. Because the inflated layout sits inside it,
     * onConfigurationChanged can swap in a freshly inflated layout on tablets while the fragment
     * keeps the same root view.
     */
    private FrameLayout mFrameLayout;
    private boolean mIsTablet;
    private int recommendedColumn;
    /**
     * Configuration orientation read in onViewCreated. It is handed back to
     * setRequestedOrientation when YouTube fullscreen ends or back is pressed during it.
     */
    private int mActivityRequestOrientation;

    private ConstraintLayout autoPlayNextOverlay;
    private CountDownTimer openNextRecommendedVideoCountDownTimer;
    private ActionLogViewModel mActionLogViewModel;

    private TextView mliveInfoNowLabel;
    private TextView mLiveStartTimeLabel;
    private View mLiveOnlineCountGroup;
    private TextView mLiveOnlineCount;
    private View mLiveInfoGroup;
    private View mLiveInfoChatLabel;
    private View mBottomAnchor;
    /**
     * A no-argument Handler binds to the looper of the thread constructing the fragment.
     *
     * Bound to the looper of the thread that constructs the fragment. The posted runnables are
     * removed in onDestroyView.
     */
    private final Handler mHandler = new Handler();
    /**
     * Polls the online viewer count. It is posted again after each count result and removed in
     * onDestroyView.
     */
    private Runnable mRefreshOnlineCountTask;
    private WebView mWebViewTemplate;

    private View mFullBackground;
    private View mPayWallTemplate;

    /**
     * Mirrors bookmarkStateLiveData. It picks the bookmark menu icon and the comment button icon
     * when comments are off, decides whether changeBookmarkState adds or deletes, and decides
     * whether onStop saves the list position.
     */
    private boolean isBookmarked = false;
    private AlertDialog giftShareDialog;
    private AlertDialog signupDialog;
    private AlertDialog rewardSuccessDialog;
    private FrameLayout giftShareActionView;
    /**
     * Set from the URL in showTopVideo.
     *
     * type of the top video: 0 = YouTube, 1 = player view
     */
    private int mVideoType = 1; // 1: default player, 0: iframe
    private boolean isVideoPost = false;
    private View mTopVideoPlaceHolder;
    private ImageView mTopThumbnail;
    private View mThumbnailOverlay;
    private ProgressBar mTopVideoProgressbar;
    private TextView mThumbnailOverlayLabel;
    private ImageView mTopPlayIcon;
    /**
     * URL last loaded by showTopVideo. The same URL is not loaded again while the placeholder is
     * visible.
     */
    private String currentTopVideoUrl;
    /**
     * True between the YouTube player's enter-fullscreen and exit-fullscreen callbacks; while it
     * is set, the back callback leaves fullscreen first.
     */
    private boolean mYouTubeIsFullScreen = false;
    /**
     * Holds the tracker's current second, not milliseconds. It is captured before orientation or
     * configuration changes and used as the start position in loadVideo when the iframe player
     * becomes ready.
     */
    private float mYouTubeCurrentTimeMillis = 0.0f;
    private CustomPlayerView mTopPlayerView;
    private View mTopPlayerViewFrame;
    private VideoViewModel videoViewModel;
    private AppBarLayout mAppbarLayout;
    protected RecyclerView mRecyclerViewContainer;
    private RecyclerView mRecommendContainer;
    private Button bottomSheetButton;
    private TextView bottomSheetTitle;
    private ConstraintLayout layoutBottomSheet;
    private View bottomSheetCloseButton;
    /**
     * First subscription with ACTIVE status in the latest activeSubscriptionList. Null means the
     * user is treated as free for ads, the gift menu item is hidden and audio needs an executed
     * plan.
     */
    private PlaySubscription firstActiveSubscription;
    /**
     * Set by requestPipaPlan before it fetches a rule, and while it is true further calls return
     * at once. Only the restart branch in onViewCreated sets it back to false.
     */
    private boolean mIsRuleApplied;
    private RawProduct toBuyProduct;
    private String toBuyProductOfferToken;
    /**
     * The product the user picked on the sticky offer bar. When an ACTIVE subscription with this
     * sku arrives, finishBuyFlow claims the reward for toBuyProduct.
     */
    private String toBuyProductId;
    private SubscriptionViewModel subscriptionViewModel;
    private Dialog changeTextSizeDialog;
    private BillingViewModel billingViewModel;

    /**
     * Tasks queued here are held for later scroll handling, first-in first-out or last-in
     * first-out depending on which end the deque is read from.
     *
     * Tasks held until the user scrolls. They are cleared when a subscription change re-requests
     * the plan.
     *
     * Pipa actions delayed by scroll wait here. The threshold they wait for is held in
     * mDelayedScrollTrigger.
     */
    Deque<Runnable> dequeTasksByScroll = new java.util.ArrayDeque<>();
    /**
     * Runs the tasks in dequeTasksByScroll once the read percent passes mDelayedScrollTrigger.
     * onScrolled feeds it through onContentScroll.
     */
    DebouncedScrollPercentCalculation scrollPercentCalculation = new DebouncedScrollPercentCalculation();
    /**
     * Limits the gift tooltip attempt to the first menu creation of this fragment instance.
     */
    private boolean mToolTipShown = false;
    public View mLikeLayout;
    public View mCommentLayout;
    public View mShareLayout;
    /**
     * Used only on tablets. A configuration change that finds the player in fullscreen sets it,
     * and the next change, the one leaving fullscreen, clears it instead of rebuilding the layout.
     */
    private boolean mIsEnterFullscreen = false;
    /**
     * Latest region from RegionViewModel. It is passed to the ads settings request and to purchase
     * verification, and new purchases are ignored while it is null.
     */
    private String regionId=null;
    /**
     * read percent above which the tasks queued by scrolling are run
     */
    private int mDelayedScrollTrigger;
    /**
     * Working text size index. The radio buttons change it, Apply saves it and rebuilds the
     * adapter, and Cancel reloads the saved value.
     */
    private int mSizeIndex;
    private boolean inPictureInPictureMode=false;

    /**
     * Featured audio URL of the loaded post, reset on each view creation. The audio observers use
     * it to tell whether the shared audio player is playing this article.
     */
    private String featuredAudioUrl = null;

    /**
     * Starts true and is set again whenever a scheduled sticky or offer action runs.
     *
     * Defaults to true, so audio and page-view logging treat the article as unlocked until this is
     * changed.
     */
    private boolean isPipaExecuted=true;
    /**
     * Becomes true when a non-null paywall action arrives while attached, even one without
     * parameters, and is reported with the page view.
     */
    private boolean hasPaywall=false;
    /**
     * True after the header player starts through playTopDefaultVideo. onStop logs a video view
     * only then, and the end of playback logs one and clears it.
     */
    private boolean isPlayVideo=false;
    /**
     * onStop logs a page view only while this is true. The offer listeners set it to the closable
     * value the offer was cancelled with.
     */
    private boolean closableOfferPage=true;
    /**
     * Set from a cmt=1 link parameter. The comment page then opens as soon as details load, and
     * openCommentPage clears the flag.
     */
    private boolean needToOpenCommentPage =false;
    private RuleResponse mRuleResponse;

    private String brazeIAMPageName=null;
    /**
     * False makes requestPipaPlan return at once, so no paywall rule runs for this article.
     */
    private boolean enablePaywall=true;
    /**
     * Once the user taps the notification tooltip, no more tooltips are built for this fragment
     * instance.
     */
    private boolean isDismissedByUser =false;
    /**
     * True only when the active subscription grants free-pass access. Such users get the free-user
     * ad settings and the "article-freepass" view name.
     */
    private boolean hasFreePass =false;
    private FrameLayout mCommentSheet;

    /**
     * Null until a cached ads settings result succeeds. Until then, getAdsSetting and
     * updateShowAdsFlag use their defaults.
     */
    private GetAdsSettingsResponse getAdsSettingsResponse = null;

    private AudioViewModel audioViewModel;
    private View elevationDivider;
    private boolean mCurrentIsLiked;
    /**
     * Both stamps use SystemClock.elapsedRealtime, so reading times ignore wall-clock changes.
     * onStart sets the start, and each logging call updates the end.
     */
    private long mStartReadingTime;
    private long mEndReadingTime;
    private ViewPager.OnPageChangeListener mPagerListener;
    private Toolbar mPagerToolBar;
    private Toolbar mToolbar;
    /**
     * Latest task built for a sticky, offer or email-wall action. onDestroyView removes only this
     * one from mHandler; tasks waiting for scroll are held in dequeTasksByScroll.
     */
    private Runnable mPipaActionTask;
    /**
     * True once post details have loaded and the plan was requested. Only then does the
     * subscriptions observer ask for a new plan.
     */
    public boolean mPipaRequested;
    private PipaViewModel mPipaViewModel;
    private JsonFormatPresenter mPresenterJson;
    /**
     * Limits refreshSubscriptions to once per fragment instance, since nothing resets it.
     */
    private boolean mSubscriptionRefreshed;
    public YouTubePlayer mYouTubePlayer;
    private YouTubePlayerView mYouTubePlayerView;
    private SimpleTooltip notificationOptionTooltip;
    private SimpleTooltip notificationSettingView;
    /**
     * Running sum of vertical scroll deltas, handed to the email wall so it can react to
     * scrolling.
     */
    private int overallYScroll;
    private boolean mPagerTitleShown = true;
    /**
     * Saved in onStop for bookmarked articles and passed to addBookmark. It stays 0 until then.
     */
    private int firstVisibleItemPosition = 0;
    /**
     * Makes the bookmark position restore at most once per view creation. It is set true at once
     * when the article is not bookmarked.
     */
    private boolean isScrolledByBookmark = false;
    /**
     * Starts true so the first iframe load plays. Orientation and configuration changes store the
     * tracker's play state here.
     */
    private boolean mYouTubeIsPlaying = true;
    private YouTubePlayerTracker mTracker = new YouTubePlayerTracker();
    /**
     * --pipa callback
     */
    PipaViewModel.PipaAction latestPipaAction = null;
    /**
     * Describes the wall last shown. onWallDisplayed sets it, and it is sent with page-view and
     * video-view events.
     */
    WallData wallData = null;
    /**
     * Highest scroll percent reached in the list. It is used as the read percent for web-view
     * articles.
     */
    private int mMaxScroll = 0;
    private ImageButton commentButton;

    /**
     * Request code of the share chooser. onActivityResult reports a share for it whatever the
     * result code.
     */
    private static final int SHARING_REQUEST_CODE = 11;

    /**
     * Bundles the arguments that onCreate reads back. The IAM page name is stored only when
     * non-null; the other strings are stored even when null.
     */
    public static ArticleDetailFragment newInstance(long articleId, boolean isFromNotification,
                                                    boolean articleDetailOnly, String referrer, String linkURL,
                                                    String brazeIAMPageName,boolean enablePaywall,String mparticleReferrer) {
        ArticleDetailFragment articleDetailFragment = new ArticleDetailFragment();
        Bundle args = new Bundle();
        args.putLong(EXTRA_ARTICLE_ID, articleId);
        args.putBoolean(EXTRA_FROM_NOTIFICATION, isFromNotification);
        args.putBoolean(EXTRA_ARTICLE_DETAIL_ONLY, articleDetailOnly);
        args.putBoolean(EXTRA_ENABLE_PAYWALL, enablePaywall);
        args.putString(EXTRA_REFERRER, referrer);
        args.putString(EXTRA_MPARTICLE_REFERRER, mparticleReferrer);
        args.putString(EXTRA_LINKURL, linkURL);
        if (brazeIAMPageName != null) {
            args.putString(EXTRA_BRAZE_IAM_PAGE_NAME, brazeIAMPageName);
        }
        articleDetailFragment.setArguments(args);
        return articleDetailFragment;
    }

    /**
     * Counts the read. The flag tells the view model whether to clear the article's notification.
     */
    private void increaseReadCount(long articleId, boolean shouldClearNotif) {
        mViewModel.increaseReadCount(articleId, shouldClearNotif);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The defaults apply only to a missing key: id -1, from-notification true, detail-only
        // false and paywall enabled.
        if (getArguments() != null) {
            mArticleId = getArguments().getLong(EXTRA_ARTICLE_ID, -1);

            mIsFromNotification = getArguments().getBoolean(EXTRA_FROM_NOTIFICATION, true);
            mArticleDetailOnly = getArguments().getBoolean(EXTRA_ARTICLE_DETAIL_ONLY, false);
            enablePaywall = getArguments().getBoolean(EXTRA_ENABLE_PAYWALL, true);
            mReferrer = getArguments().getString(EXTRA_REFERRER);
            mParticleReferrer = getArguments().getString(EXTRA_MPARTICLE_REFERRER);
            mLinkUrl =getArguments().getString(EXTRA_LINKURL);
            brazeIAMPageName=getArguments().getString(EXTRA_BRAZE_IAM_PAGE_NAME);

            if(!TextUtils.isEmpty(mLinkUrl)){
                Uri linkUri= Uri.parse(mLinkUrl);
                // "cmt=1" in the link asks to open the comment page
                String hasComment=linkUri.getQueryParameter("cmt");
                // Only the exact value "1" opens comments. Any other value, or no parameter,
                // leaves the flag false.
                if ("1".equals(hasComment)) {
                    needToOpenCommentPage = true;
                }
            }
        }
        // Attaches the shared video container observer from VideoUtils to this fragment's
        // lifecycle.
        getLifecycle().addObserver(VideoUtils.getVideoContainerObserver());

        // Back handling runs in order. First it leaves YouTube fullscreen and restores the saved
        // orientation. Next it closes the photo pager if its animator is not already leaving. Next
        // it leaves player fullscreen when the activity's player view is its fullscreen view.
        // Otherwise it pops this fragment from the parent back stack.
        androidx.activity.OnBackPressedCallback backPressedCallback = new androidx.activity.OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (mYouTubeIsFullScreen && mYouTubePlayer != null) {
                    mYouTubePlayer.toggleFullscreen();
                    requireActivity().setRequestedOrientation(mActivityRequestOrientation);
                } else if(mListAnimator!=null && !mListAnimator.isLeaving()){
                    mListAnimator.exit(true);
                } else {
                    VideoActivity videoActivity = (VideoActivity) getActivity();
                    if (videoActivity != null) {
                        if (Objects.equals(videoActivity.getPlayerView(), videoActivity.getFullscreenPlayerView())) {
                            videoActivity.exitFullscreenVideo();
                        } else {
                            getParentFragmentManager().popBackStack();
                        }
                    } else {
                        getParentFragmentManager().popBackStack();
                    }
                }
            }
        };

        // Positive opens the system notification settings for this app through
        // requestNotificationPermissionLauncher, so the callback learns the outcome when the user
        // returns. That is the app notification screen on API 26 and later, and the app details
        // screen before that. Negative reports Error at once.
        getParentFragmentManager().setFragmentResultListener(
                CONFIRM_DIALOG_REQUEST_KEY_NOTIFICATION_SETTING, this, (requestKey, bundle) -> {
                    String action = bundle.getString("CONFIRM_DIALOG_ACTION_KEY");
                    if ("ACTION_POSITIVE_BUTTON_CLICK".equals(action)) {
                        Intent intent = new Intent();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, requireActivity().getPackageName());
                        } else {
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(Uri.parse("package:" + requireActivity().getPackageName()));
                        }
                        requestNotificationPermissionLauncher.launch(intent);
                    } else if ("ACTION_NEGATIVE_BUTTON_CLICK".equals(action)) {
                        if (requestNotificationPermissionResultCallback != null) {
                            requestNotificationPermissionResultCallback.onResult(new Result.Error());
                        }
                    }
                });

        // Registered with this fragment as owner, so the dispatcher uses the callback only while
        // the fragment is started and drops it when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
        // Makes accept receive picture-in-picture changes; onDestroy removes the listener.
        requireActivity().addOnPictureInPictureModeChangedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_detail, container, false);
        // The inflated layout is wrapped in a new FrameLayout; see mFrameLayout for why.
        mFrameLayout = new FrameLayout(requireContext());
        mFrameLayout.addView(view);

        mIsTablet = getResources().getBoolean(R.bool.isTablet);

        return mFrameLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        VideoActivity videoActivity = (VideoActivity) getActivity();
        if (videoActivity == null)
            return;
        // Set when a tablet's configuration change builds the view again for the article already
        // open (onConfigurationChanged).
        boolean isRetainState = savedInstanceState != null && savedInstanceState.getBoolean(BUNDLE_RETAIN_STATE);

        // Captured before any player here changes the requested orientation, so leaving YouTube
        // fullscreen can restore it.
        mActivityRequestOrientation = videoActivity.getResources().getConfiguration().orientation;
        mViewModel = new ViewModelProvider(this).get(PostDetailsViewModel.class);
        mNotificationSettingViewModel = new ViewModelProvider(this).get(NotificationSettingViewModel.class);

        // Scoped to the activity, so region changes made elsewhere reach this screen. Each new
        // region requests the ads settings again with the tablet flag.
        RegionViewModel viewModel = new ViewModelProvider(videoActivity).get(RegionViewModel.class);
        viewModel.getLiveRegionId().observe(
                getViewLifecycleOwner(), regionId -> {
                    this.regionId = regionId;
                    mViewModel.setAdsSettingsRequest(regionId, mIsTablet);
                }
        );

        // Only successful results replace the settings; errors keep the previous response and
        // flags.
        mViewModel.liveGetCachedAdsSettingsResult.observe(getViewLifecycleOwner(), result -> {
            if (result instanceof Result.Success) {
                this.getAdsSettingsResponse = ((Result.Success<GetAdsSettingsResponse>) result).getData();
                updateShowAdsFlag();
            }
        });

        // Reset because the fragment instance can outlive its view, and these must describe the
        // post about to load.
        featuredAudioUrl = null;
        isPlayVideo = false;
        serviceLocator = ServiceLocator.Companion.getInstance(view.getContext());
        accountManager = serviceLocator.getAccountManager();
        billingClientLifecycle = serviceLocator.getBillingClientLifecycle();
        subsRepository = serviceLocator.getSubscriptionRepository();
        myEvent = serviceLocator.getMyEvent();
        mainThreadExecutor = serviceLocator.getMainThreadExecutor();
        sharedPrefs = serviceLocator.getSharedPrefs();
        postRepository = serviceLocator.getPostRepository();
        liveVideoApi = serviceLocator.getLiveVideoApi();
        videoListConfig = serviceLocator.getVideoListConfig();
        // Cleared so the bookmark observer may restore the saved position again for this new view.
        isScrolledByBookmark = false;
        mToolbar = view.findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                getParentFragmentManager().popBackStack();
            }
        });
        // The menu provider reads isBookmarked and firstActiveSubscription each time the menu is
        // invalidated, so one registration per view covers later changes.
        setupOptionMenu();
        mToolbar.setTitle("");
        mAppbarLayout = view.findViewById(R.id.app_bar);
        // Load saved text size index from SharedPreferences; default to 1
        mSizeIndex = SharedPrefs.getInt(videoActivity, "text_size_index", SharedPrefs.TEXT_SIZE_NORMAL_INDEX);
        mProgressBar = view.findViewById(R.id.progressbar);
        mBottomAnchor = view.findViewById(R.id.bottom_anchor);
        mRecyclerViewContainer = view.findViewById(R.id.content_list);
        mRecommendContainer = view.findViewById(R.id.recommend_list);
        mPhotoPager = view.findViewById(R.id.image_pager);
        mFullBackground = view.findViewById(R.id.image_full_background);
        mPagerToolBar = view.findViewById(R.id.image_pager_toolbar);
        mPagerTitle = view.findViewById(R.id.image_pager_title);
        mLikeTextView = view.findViewById(R.id.news_liked_count);
        btLike = view.findViewById(R.id.news_like);
        commentButton = view.findViewById(R.id.news_comment);
        mLikeLayout = view.findViewById(R.id.news_liked_layout);
        mShareLayout = view.findViewById(R.id.news_shared_layout);
        mCommentLayout = view.findViewById(R.id.news_read_layout);
        mSharedTextView = view.findViewById(R.id.news_shared_count);
        mCommentTextView = view.findViewById(R.id.news_comment_count);

        mYouTubePlayerView = view.findViewById(R.id.youtube_player_view);
        mFullscreenViewContainer = view.findViewById(R.id.full_screen_view_container);
        mYouTubePlayerView.setVisibility(View.GONE);
        mFullscreenViewContainer.setVisibility(View.GONE);

        recommendedColumn = getResources().getInteger(R.integer.recommended_column);
        // The span count comes from recommendedColumn. createLayoutManager later makes article
        // rows full width and gives each recommended row one column.
        mLayoutManager = new GridLayoutManager(requireContext(), recommendedColumn);
        mRecyclerViewContainer.setLayoutManager(mLayoutManager);

        mRecyclerViewContainer.setItemAnimator(null);
        setupScrollListener(mRecyclerViewContainer);
        // Keeps video rows in step with scrolling. An attaching video row triggers a state update
        // across the list. A detaching one is paused through onVideoContainerInvisible, but only
        // while isContainerVisible says this screen is the one on show.
        mRecyclerViewContainer.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                RecyclerView.ViewHolder holder = mRecyclerViewContainer.getChildViewHolder(view);
                if (holder instanceof VideoContainer) {
                    VideoUtils.updateVideoItemState(mRecyclerViewContainer, ArticleDetailFragment.this, false, false);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                if (!isContainerVisible()) {
                    return;
                }
                RecyclerView.ViewHolder holder = mRecyclerViewContainer.getChildViewHolder(view);
                if (holder instanceof VideoContainer) {
                    ((VideoContainer) holder).onVideoContainerInvisible();
                }
            }
        });
        mTopPlayerViewFrame = view.findViewById(R.id.player_view_frame);
        mTopVideoPlaceHolder = view.findViewById(R.id.top_video_place_holder);
        mTopPlayerView = view.findViewById(R.id.video_player_view);
        mTopThumbnail = view.findViewById(R.id.thumbnail);
        mThumbnailOverlay = view.findViewById(R.id.thumbnail_overlay);
        mThumbnailOverlayLabel = view.findViewById(R.id.overlay_label);
        autoPlayNextOverlay = view.findViewById(R.id.autoPlayNextOverlay);
        mTopPlayIcon = view.findViewById(R.id.icon_play);
        elevationDivider = view.findViewById(R.id.elevation_divider);
        commentContainerView = view.findViewById(R.id.fragment_container_comment);

        videoViewModel = new ViewModelProvider(videoActivity).get(VideoViewModel.class);
        audioViewModel = new ViewModelProvider(videoActivity).get(AudioViewModel.class);
        mTopVideoProgressbar = view.findViewById(R.id.topVideoProgressbar);
        glideRequests = Glide.with(this);
        mArticleContentAdapter = new ArticleContentAdapter(videoActivity,
                this, this, this, this, mArticleDetailOnly, this,
                mArticleId, this, liveVideoApi, videoListConfig, Glide.with(this));
        mArticleContentAdapter.setTextSizeIndex(mSizeIndex);
        mArticleContentAdapter.setPostType(PostModel.TYPE_DEFAULT);
        // With PREVENT_WHEN_EMPTY, the RecyclerView holds back its saved scroll state until the
        // adapter has items. A restored position therefore applies to the loaded list rather than
        // to an empty one.
        mArticleContentAdapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
        mRecyclerViewContainer.setAdapter(mArticleContentAdapter);

        // API 23 and later only; below that mMaxScroll stays 0, so web-view articles report a read
        // percent of 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mRecyclerViewContainer.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Example: offset 500, extent 1000 and range 3000 give 500 * 100 / 2000 = 25.
                    // Because only the maximum is kept, scrolling back up never lowers it.
                    int position = mRecyclerViewContainer.computeVerticalScrollOffset();
                    int height = mRecyclerViewContainer.computeVerticalScrollExtent();
                    int range = mRecyclerViewContainer.computeVerticalScrollRange();
                    // Calculate how far the user has scrolled as a percentage of total content
                    int newPercent = (int) (position * 100f / (range - height));
                    // Keep track of the maximum scroll percentage
                    mMaxScroll = Math.max(newPercent, mMaxScroll);
                }
            });
        } else {
            mMaxScroll = 0;
        }
        // Tapping the live info bar opens the live chat with the presenter's chat URL and count
        // endpoint. It also expands the app bar so the player is visible.
        view.findViewById(R.id.live_info_foreground).setOnClickListener(v -> {
            String chatUrl = mPresenterJson.liveChatUrl;
            openLiveChat(chatUrl, mPresenterJson.liveInfo != null ? mPresenterJson.liveInfo.liveCountApiEndpoint : null);
            mAppbarLayout.setExpanded(true, true);
        });

        mLiveStartTimeLabel = view.findViewById(R.id.live_start_time_label);
        mliveInfoNowLabel = view.findViewById(R.id.live_info_now_label);
        mLiveOnlineCount = view.findViewById(R.id.live_info_online_counter);
        mLiveOnlineCountGroup = view.findViewById(R.id.live_info_online_count_group);
        mLiveInfoChatLabel = view.findViewById(R.id.live_info_label);
        mLiveInfoGroup = view.findViewById(R.id.live_info_group);

        // Second adapter, for the recommended list. Only some layouts have recommend_list; without
        // it, formatDataAndUpdateUI appends the recommended posts to the article list instead.
        mRecommendationAdapter = new ArticleContentAdapter(videoActivity, this,
                this, this, this, mArticleDetailOnly, this,
                mArticleId, this, liveVideoApi, videoListConfig, Glide.with(this));
        mRecommendationAdapter.setTextSizeIndex(mSizeIndex);

        if(mRecommendContainer != null){
            mRecommendContainer.setAdapter(mRecommendationAdapter);
        }

        mCommentSheet = view.findViewById(R.id.comment_sheet);
        // Setting a null listener still marks the view clickable, so taps on the sheet are
        // consumed instead of reaching the list beneath.
        mCommentSheet.setOnClickListener(null);

        layoutBottomSheet = view.findViewById(R.id.bottom_sheet);
        // Consumes clicks so they do not reach the views below the sheet
        layoutBottomSheet.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

            }
        });
        bottomSheetTitle = layoutBottomSheet.findViewById(R.id.tv_bottom_sheet_title);
        bottomSheetButton = layoutBottomSheet.findViewById(R.id.bt_action);
        bottomSheetCloseButton = layoutBottomSheet.findViewById(R.id.btnClose);
        bottomSheetCloseButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                layoutBottomSheet.setVisibility(View.GONE);
            }
        });
        // Stays hidden until a sticky action or an offer bar fills it.
        layoutBottomSheet.setVisibility(View.GONE);

        // The top player view becomes both the normal and the current player view of the activity,
        // and the activity gets the shared player, before anything in this view starts playback.
        videoActivity.setNormalPlayerView(mTopPlayerView);
        videoActivity.setPlayerView(mTopPlayerView);
        videoActivity.setPlayer(videoViewModel.player);

        // initPager creates mPhotoPagerAdapter and sets it on mPhotoPager before initPagerAnimator
        // wires the transition into that pager.
        initPager();
        initPagerAnimator();
        initPayWallTemplate(view);

        // A new presenter and an empty result on every view creation make the first delivery from
        // postDetailsMediatorLiveData differ from mPostDetailsResult. The loaded post is therefore
        // drawn into the new views even when the LiveData still holds the earlier value.
        mPresenterJson = new JsonFormatPresenter();
        mPostDetailsResult = new PostDetailsResult(null, null);

        // savedInstanceState is null while latestPipaAction is set when this instance gets a new
        // view after a plan has already run, for example on return from the back stack. The old
        // paywall state is then cleared so a new plan can run.
        if (savedInstanceState == null && latestPipaAction != null) {
            // Hide the paywall UI first
            mPayWallTemplate.setVisibility(View.GONE);
            layoutBottomSheet.setVisibility(View.GONE);
            mWebViewTemplate.setVisibility(View.GONE);
            onPaywallHide();
            resetLayoutState();
            dequeTasksByScroll.clear();
            // Reset rule applied flag for PIPA rule processing
            mIsRuleApplied = false;
            // Request the PIPA plan again for a fresh state
            String pipaUrl = TextUtils.isEmpty(mLinkUrl) ? mArticleUrl : mLinkUrl;
            requestPipaPlan(pipaUrl);
            mViewModel.changeBookmarkRequest();
        }

        // The second argument is false for detail-only screens; the referrer is passed on as
        // received.
        mViewModel.getPostDetailsData(mArticleId, !mArticleDetailOnly, mReferrer);
        updateShowAdsFlag();

        mPhotoPositions = new ArrayList<>();
        mViewModel.postDetailsMediatorLiveData.observe(getViewLifecycleOwner(), postDetailsResult -> {
            // When isEpochGamesArticle matches, the link opens in WebViewActivity and this screen
            // is popped. The observer still goes on to process the result.
            if (isEpochGamesArticle(postDetailsResult)) {
                WebViewActivity.startActivity(videoActivity, mLinkUrl, "", "EpochFun", null);
                videoActivity.getSupportFragmentManager().popBackStack();
            }
            // Redraws only when the delivered result differs from the stored copy, so a repeated
            // delivery of the same value does not rebuild the list or restart the players.
            if (!Objects.equals(mPostDetailsResult, postDetailsResult)) {

                mPostDetailsResult = postDetailsResult.clone();
                if (postDetailsResult != null
                        && postDetailsResult.postDetails != null
                        && postDetailsResult.postDetails.post != null
                        && postDetailsResult.postDetails.post.contentJson != null) {
                    featuredAudioUrl = postDetailsResult.postDetails.post.featuredAudioUrl;
                    // The seventh argument is true when no recommendations are shown, either
                    // because the screen is detail-only or because the list came back empty.
                    mPresenterJson.presentDetails(postDetailsResult.postDetails,
                            postDetailsResult.notificationOptionInfo,
                            mViewModel.shouldShowNotificationOptionTooltip(),
                            postDetailsResult.isShowAds(),
                            getAdsSetting(),
                            postDetailsResult.adCustomTargets,
                            mArticleDetailOnly || postDetailsResult.getRecommendedPosts().isEmpty(),
                            mViewModel.getThemeParam()
                    );

                    // The header's audio button shows as playing only if the shared audio player
                    // is playing this article's featured audio right now.
                    mPresenterJson.setIsAudioPlay(audioViewModel.isCurrentPlayingAudio(featuredAudioUrl)
                            && audioViewModel.player != null
                            && audioViewModel.player.isPlaying());

                    initPhotoAdapter(mPresenterJson.allDetails);
                    showHideCommentSheet();
                    // Called by hand so the caption matches the current page after the photo list
                    // changes.
                    mPagerListener.onPageSelected(mPhotoPager.getCurrentItem());
                    // A pending cmt=1 request opens comments now that the post, and with it the
                    // comment setting, is known.
                    if (needToOpenCommentPage) {
                        openCommentPage();
                    }

                    // Ads are turned off for posts whose header video is type 0, the YouTube
                    // iframe, and for builds with ALLOW_ADS_FLAG off.
                    if ((mPostDetailsResult.postDetails != null && VideoUtils.getVideoType(mPostDetailsResult.postDetails.getVideoUrl()) == 0)
                            || !BuildConfig.ALLOW_ADS_FLAG
                    ) {
                        mViewModel.showAds.setValue(false);
                    }

                    // Comments and ads are turned off for this one article id.
                    if (mArticleId == 2211458L) {
                        mPostDetailsResult.postDetails.disableComment();
                        mViewModel.showAds.setValue(false);
                    }
                }

                // Nothing below runs until the presenter has produced items. The URL and title are
                // stored before requestPipaEvent fires, because the plan request reads mArticleUrl
                // when no link URL was given.
                if (!mPresenterJson.allDetails.isEmpty()) {
                    formatDataAndUpdateUI();

                    if (mPostDetailsResult.postDetails != null && mPostDetailsResult.postDetails.post != null) {
                        mArticleUrl = mPostDetailsResult.postDetails.getUrl();
                        mArticleTitle = mPostDetailsResult.postDetails.getTitle();
                        mPipaTagList = mPresenterJson.getPipaTagList(postDetailsResult.postDetails, mIsFromNotification);
                        // Observed in initSubscriptionModels, which calls requestPipaPlan. That
                        // observer exists only when the PIPA paywall feature is on.
                        mViewModel.requestPipaEvent.setValue(mArticleUrl);
                        mPipaRequested = true;
                    }
                }

                trackingFirstReadArticle();
            }
        });

        // Shows the live bar for live or premiere posts. A missing liveInfo hides the counter and
        // the badge and ends the update there.
        mViewModel.liveInfoLiveData.observe(getViewLifecycleOwner(), liveData -> {
            mLiveInfoGroup.setVisibility(View.VISIBLE);
            if (liveData.liveInfo == null) {
                mLiveOnlineCountGroup.setVisibility(View.GONE);
                mliveInfoNowLabel.setVisibility(View.GONE);
                return;
            }
            mLiveOnlineCountGroup.setVisibility(View.VISIBLE);
            String url = liveData.liveInfo.liveCountApiEndpoint;
            // Fetches the count once now. Each count result then posts mRefreshOnlineCountTask
            // again after intervalSec seconds, for example 30 gives 30000 ms, and that task
            // fetches again. The loop repeats while the interval stays above 0, and onDestroyView
            // removes the pending task.
            mViewModel.refreshLiveOnlineCountFromServer(url);
            mRefreshOnlineCountTask = () -> {
                FL.d("ArticleDetailFragment", "AAA refreshLiveOnlineCountFromServer", new Object[0]);
                mViewModel.refreshLiveOnlineCountFromServer(url);
            };
            mViewModel.onlineCountLiveData.observe(getViewLifecycleOwner(), onlineCountData -> {
                mLiveOnlineCount.setText(String.valueOf(onlineCountData.liveCount));
                if (onlineCountData.intervalSec > 0) {
                    mHandler.postDelayed(mRefreshOnlineCountTask, onlineCountData.intervalSec * 1000L);
                }
            });
            // Handles three states. Not yet started shows the start time. Started and not ended
            // shows the live or premiere badge, opens the live chat, reports a view and expands
            // the app bar. Ended shows only the chat label.
            if (isLiveStreamStarted(liveData.liveInfo.scheduleTimeUTCSec)) {
                if (!isLiveStreamEnded(liveData.liveInfo.finishTimeUTCSec)) {
                    if ("live".equals(liveData.liveInfo.type)) {
                        mliveInfoNowLabel.setText(getText(R.string.live_now));
                        mliveInfoNowLabel.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.red_button_background, null));
                        updateLiveLabelForPlayerView(getString(R.string.live));
                    } else {
                        mliveInfoNowLabel.setText(getText(R.string.premiering));
                        mliveInfoNowLabel.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.yellow_button_background, null));
                        updateLiveLabelForPlayerView(getString(R.string.premier_label).toUpperCase());
                    }
                    mliveInfoNowLabel.setVisibility(View.VISIBLE);
                    mLiveInfoChatLabel.setVisibility(View.GONE);
                    openLiveChat(liveData.liveChatUrl, liveData.liveInfo.liveCountApiEndpoint);
                    reportVideoViewCount(liveData.liveInfo.liveCountApiEndpoint);
                    mAppbarLayout.setExpanded(true, true);
                } else {
                    mliveInfoNowLabel.setVisibility(View.GONE);
                    mLiveInfoChatLabel.setVisibility(View.VISIBLE);
                }
                mLiveStartTimeLabel.setVisibility(View.GONE);
            } else {
                mliveInfoNowLabel.setVisibility(View.GONE);
                mLiveStartTimeLabel.setVisibility(View.VISIBLE);
                // The schedule is in seconds since the epoch, so it is multiplied by 1000 for
                // Date. The pattern gives a 12-hour time with AM or PM.
                CharSequence formattedDate = DateFormat.format("MM/dd/yyyy, hh:mm a",
                        new Date(liveData.liveInfo.scheduleTimeUTCSec * 1000L));
                String liveTimeLabel;
                if ("live".equals(liveData.liveInfo.type)) {
                    liveTimeLabel = String.format(getString(R.string.live_time_label), formattedDate);
                } else {
                    liveTimeLabel = String.format(getString(R.string.premier_time_label), formattedDate);
                }
                mLiveStartTimeLabel.setText(liveTimeLabel);
            }
        });
        mViewModel.likeCountLiveData.observe(this.getViewLifecycleOwner(), (likeCount) -> {
            if (likeCount != null) {
                mLikeTextView.setText(String.valueOf(likeCount));
                // Negative counts show as 0, and the formatted value replaces the plain number set
                // just before.
                long displayCount = likeCount < 0 ? 0 : likeCount;
                mLikeTextView.setText(Utils.formatCountNumber(displayCount));
            } else {
                mLikeTextView.setText("0");
            }
        });
        mViewModel.sharedCountLiveData.observe(this.getViewLifecycleOwner(), (shareCount) -> {
            if (shareCount != null) {
                mSharedTextView.setText(String.valueOf(shareCount));
                long displayCount = shareCount < 0 ? 0 : shareCount;
                mSharedTextView.setText(Utils.formatCountNumber(displayCount));
            } else {
                mSharedTextView.setText("0");
            }
        });
        mViewModel.myLikeLiveData.observe(this.getViewLifecycleOwner(), (isLiked) -> {
            if (isLiked != null) {
                // The view model reports 1 for liked; any other value counts as not liked.
                int icon = isLiked == 1 ? R.drawable.ic_home_page_liked : R.drawable.ic_home_page_like;
                mCurrentIsLiked = isLiked == 1;
                btLike.setImageResource(icon);
             }
        });
        if (mViewModel.commentCountLiveData != null) {
            mViewModel.commentCountLiveData.observe(this.getViewLifecycleOwner(), (commentCount) -> {
                // When comments are off the label reads "bookmark", set in formatDataAndUpdateUI,
                // so the count is not written over it.
                if (mPostDetailsResult.postDetails != null
                        && !mPostDetailsResult.postDetails.enableComment()) {
                    return;
                }
                if (commentCount != null) {
                    long displayCount =  commentCount < 0 ? 0 : commentCount;
                    mCommentTextView.setText(Utils.formatCountNumber(displayCount));
                } else {
                    mCommentTextView.setText("0");
                }
            });
        }

        mViewModel.bookmarkStateLiveData.observe(this.getViewLifecycleOwner(), bookmarkState -> {
            // The saved layout state lives in a static map keyed by article id and is written in
            // onStop, so it survives this fragment. When no state exists, only the stored item
            // position is used. The 300 ms delay and isScrolledByBookmark make the restore run
            // once per view, after the first bookmarked delivery.
            if (bookmarkState != null && bookmarkState.isBookmarked) {
                isBookmarked = true;
                // Restore the reading position after a short delay
                android.os.Handler handler = new android.os.Handler();
                handler.postDelayed(() -> {
                    if (!isScrolledByBookmark) {
                        isScrolledByBookmark = true;
                        if (mLayoutManager != null) {
                            // Try to restore full offset first
                            Parcelable savedState = PostDetailsViewModel.recyclerViewSavedStates.get(mArticleId);
                            if (savedState != null) {
                                mLayoutManager.onRestoreInstanceState(savedState);
                            } else {
                                // Fallback: scroll to the saved item position
                                mLayoutManager.scrollToPosition(bookmarkState.lastReadPosition);
                            }
                        }
                    }
                }, 300);
            } else {
                isScrolledByBookmark = true;
                isBookmarked = false;
            }
            // With comments disabled, the comment button shows the bookmark state
            if (mPostDetailsResult.postDetails != null) {
                if (!mPostDetailsResult.postDetails.enableComment()) {
                    if (isBookmarked) {
                        commentButton.setImageResource(R.drawable.ic_home_page_bookmarked);
                    } else {
                        commentButton.setImageResource(R.drawable.ic_home_page_bookmark);
                    }
                }
            }
            
            // Rebuilds the menu so the bookmark item's icon and title follow the new state.
            mToolbar.invalidateMenu();
        });

        // Observe notification option sheet
        mViewModel.getLiveNotificationOptionInfo().observe(getViewLifecycleOwner(), notificationOptionInfo -> {
            if (notificationOptionInfo != null &&
                    notificationOptionInfo.selectedNotificationTerm != null &&
                    notificationOptionInfo.shouldDisplay) {
                // The bottom sheet shows only while Utils allows it for the number of times it has
                // already been shown. showNotificationSetting raises that count.
                if (Utils.shouldShowNotificationOptionBottomSheet(requireActivity(),
                        sharedPrefs.getShowNotificationOptionBottomSheetCount())) {
                    showNotificationSetting(notificationOptionInfo.selectedNotificationTerm);
                }
            }
        });

        mViewModel.networkError.observe(getViewLifecycleOwner(), s -> {
            if (!TextUtils.isEmpty(s)) {
                // The "no internet" message maps to a network error. Any other non-empty message
                // maps to a generic connection error.
                Toast.makeText(requireContext(), getString(getString(R.string.no_internet_error).equals(s) ?
                        R.string.network_error : R.string.connection_error_and_try_again), Toast.LENGTH_LONG).show();
            }
        });

        mNotificationSettingViewModel.getNetworkError().observe(getViewLifecycleOwner(), s -> {
            if (!TextUtils.isEmpty(s)) {
                Toast.makeText(getContext(), getString(s.equals(getString(R.string.no_internet_error)) ? R.string.network_error : R.string.connection_error_and_try_again), Toast.LENGTH_LONG).show();
            }
        });

        mLikeLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The like and unlike event names follow the current state, read before
                // updateLikeStatus flips it.
                if (Const.FeatureConfig.ENABLE_TRACKING) {
                    if (!mCurrentIsLiked) {
                        myEvent.trackEvent("like_click_details");
                        myEvent.trackEvent("like_click_total");
                    } else {
                        myEvent.trackEvent("unlike_cick_detailes");
                        myEvent.trackEvent("unlike_click_total");
                    }
                }
                serviceLocator.trackingRepository.logElementClickedEvent("LikeButton",
                        "ArticlePageButton", "Like", null, null, getCurrentPageAttributes());
                mViewModel.updateLikeStatus(mArticleId);
            }
        });

        mShareLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                trackShareEvent();
                serviceLocator.trackingRepository.logElementClickedEvent("ShareButton",
                        "ArticlePageButton", "Share", null, null, getCurrentPageAttributes());
                showShareDialog();
            }
        });

        mCommentLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (Const.FeatureConfig.ENABLE_TRACKING) {
                    myEvent.trackEvent("comment_click_details");
                    myEvent.trackEvent("comment_click_total");
                }
                // With comments disabled, the comment button acts as the bookmark toggle, matching
                // its bookmark icon.
                if (mPostDetailsResult.postDetails != null
                        && !mPostDetailsResult.postDetails.enableComment()) {
                    changeBookmarkState();
                } else {
                    openCommentPage();
                }
            }
        });

        mActionLogViewModel = new ViewModelProvider(requireActivity()).get(ActionLogViewModel.class);
        if (!isRetainState) {
            // Action code 1 is stored on each view creation except a tablet rebuild; the share
            // dialogs store code 2.
            mActionLogViewModel.insertAction(1, Calendar.getInstance().getTimeInMillis());
        }
        AccountEntity accountEntity = accountManager.getCurrentAccount();
        initSubscriptionModels(accountEntity);
        // A session older than 3,600,000 ms, one hour, triggers a token refresh. With no session
        // id, a leftover auth token is cleared instead.
        if (accountEntity.sessionId != null) {
            Date date = new Date();
            long sessionLive = date.getTime() - accountEntity.sessionTimestamp;
            FL.d("ArticleDetailFragment", "account sessionLive " + sessionLive, new Object[0]);
            if (sessionLive > 3600000) {
                FL.d("ArticleDetailFragment", "will refreshToken()", new Object[0]);
                refreshToken(accountEntity);
            };
        } else {
            if (!TextUtils.isEmpty(accountEntity.authToken)) {
                FL.d("ArticleDetailFragment", "clearCurrentToken() ", new Object[0]);
                mViewModel.clearCurrentToken();
            }
        }
        // Each view creation counts one read, except a tablet's rebuild of the view, and the count
        // also records whether the article was opened from a notification.
        if (!isRetainState) {
            increaseReadCount(mArticleId, mIsFromNotification);
        }

        // Created once per fragment instance, it keeps the activity of that first view. It acts
        // only when auto-rotate is on, the photo pager is closed, state is not saved and the
        // activity is not in picture-in-picture. mViewModel.orientation holds 1 for portrait and 2
        // for landscape, so each switch is handled once. With a YouTube player, it only saves the
        // player's position and play state. Otherwise portrait leaves player fullscreen and
        // landscape enters it.
        if (orientationEventListener == null) {
            orientationEventListener = new OrientationEventListener(videoActivity) {
                @Override
                public void onOrientationChanged(int orientation) {
                    if (orientation == ORIENTATION_UNKNOWN) return;
                    if (ArticleDetailFragment.this.mPhotoPagerAdapter.getActivated()) return;
                    ContentResolver resolver = videoActivity.getContentResolver();
                    // ACCELEROMETER_ROTATION is 1 when auto-rotate is on; the default of 0 treats
                    // a missing setting as rotation locked.
                    if (android.provider.Settings.System.getInt(resolver, android.provider.Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                        if (isStateSaved()) {
                            return;
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && videoActivity.isInPictureInPictureMode()) {
                            return;
                        }
                        if (isPortrait(orientation)) {
                            if (ArticleDetailFragment.this.mViewModel.orientation.get() != 1) {
                                ArticleDetailFragment.this.mViewModel.orientation.set(1);
                                if (mYouTubePlayer != null) {
                                    mYouTubeCurrentTimeMillis = mTracker.getCurrentSecond();
                                    mYouTubeIsPlaying = mTracker.getState() == PlayerConstants.PlayerState.PLAYING;
                                } else {
                                    VideoActivity videoActivity = (VideoActivity) getActivity();
                                    if (videoActivity != null) {
                                        // Not while an ad plays, so ad playback keeps its view.
                                        if (Objects.equals(videoActivity.getPlayerView(), videoActivity.getFullscreenPlayerView())
                                                && (videoViewModel.player == null || !videoViewModel.player.isPlayingAd())
                                        ) {
                                            videoActivity.exitFullscreenVideo();
                                        }
                                    }
                                }
                            }
                        } else {
                            if (isReverseLandscape(orientation) || isLandscape(orientation)) {
                                if (ArticleDetailFragment.this.mViewModel.orientation.get() != 2) {
                                    ArticleDetailFragment.this.mViewModel.orientation.set(2);
                                    if (mYouTubePlayer != null) {
                                        mYouTubeCurrentTimeMillis = mTracker.getCurrentSecond();
                                        mYouTubeIsPlaying = mTracker.getState() == PlayerConstants.PlayerState.PLAYING;
                                    } else {
                                        VideoActivity videoActivity = (VideoActivity) getActivity();
                                        if (videoActivity != null) {
                                            // Fullscreen is entered only when not already in it,
                                            // no paywall is shown, no ad plays and the audio
                                            // player is not playing.
                                            if (!Objects.equals(videoActivity.getPlayerView(), videoActivity.getFullscreenPlayerView())
                                                    && !isPaywallShown()
                                                    && (videoViewModel.player == null || !videoViewModel.player.isPlayingAd())
                                                    && (audioViewModel.player == null || !audioViewModel.player.isPlaying())) {
                                                videoActivity.enterFullscreenVideo();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            };
        }
        // Casts the host to HomeActivity, because the mini player opens through it.
        setupAudioUI(view, (HomeActivity) videoActivity);
        // The listener registered for the first view reads the fields, which a rebuild points at
        // the new views, so a rebuild adds none.
        if (isRetainState) {
            return;
        }
        // Observe CommentFragment and OfferSubsBottomSheetDialogFragment to show/hide comment button
        getChildFragmentManager().addOnBackStackChangedListener(() -> {
            boolean isCommentScreenVisible = false;

            Fragment commentFragment = getChildFragmentManager().findFragmentById(R.id.fragment_container_comment);
            if (commentFragment instanceof CommentFragment || commentFragment instanceof LiveChatFragment) {
                isCommentScreenVisible = true;
            }

            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fragment_container_offer);
            boolean isBottomSheetVisible = fragment instanceof OfferSubsBottomSheetDialogFragment ||
                    fragment instanceof OfferSubscriptionFragment;
            // An offer screen, or a comment or live chat fragment, hides both the comment sheet
            // and the sticky bar. Otherwise only the comment sheet comes back, because the sticky
            // bar is shown by its own actions.
            if (isBottomSheetVisible || isCommentScreenVisible) {
                mCommentSheet.setVisibility(View.GONE);
                layoutBottomSheet.setVisibility(View.GONE);
            } else {
                mCommentSheet.setVisibility(View.VISIBLE);
            }
        });
    }

    // Free users (or users on a free pass) get the free-user article ad settings, paid users the paid ones
    private GetAdsSettingsResponse.Article getAdsSetting() {
        // Returns null when settings have not loaded or the matching user group is missing;
        // callers then use their own defaults.
        if (getAdsSettingsResponse != null && getAdsSettingsResponse.getMeta() != null) {
            if ((firstActiveSubscription == null || hasFreePass) && getAdsSettingsResponse.getMeta().getFreeUser() != null) {
                return getAdsSettingsResponse.getMeta().getFreeUser().getArticle();
            }
            if (firstActiveSubscription != null && !hasFreePass && getAdsSettingsResponse.getMeta().getPaidUser() != null) {
                return getAdsSettingsResponse.getMeta().getPaidUser().getArticle();
            }
        }
        return null;
    }

    /**
     * Binds the mini player at the bottom to the shared AudioViewModel. accept runs this again
     * when picture-in-picture ends.
     */
    private void setupAudioUI(View view, HomeActivity activity) {
        View audioBarView = view.findViewById(R.id.article_detail_mini_player);
        TextView tvTitle = audioBarView.findViewById(R.id.miniPlayerTitle);
        TextView tvDescription = audioBarView.findViewById(R.id.miniPlayerDescription);
        ImageView thumbnail = audioBarView.findViewById(R.id.miniPlayerThumbnail);
        ImageView btPlayPause = audioBarView.findViewById(R.id.miniPlayerPlayPauseButton);
        ImageView btClose = audioBarView.findViewById(R.id.miniPlayerCloseButton);
        LinearProgressIndicator simpleSeekBar = audioBarView.findViewById(R.id.miniPlayerProgressbar);

        audioViewModel.getLiveCurrentPost().observe(getViewLifecycleOwner(), post -> {
            // A null current post means no audio is selected, which hides the bar.
            if (post == null) {
                audioBarView.setVisibility(View.GONE);
            } else {
                audioBarView.setVisibility(View.VISIBLE);
                tvTitle.setText(post.getTitle());
                tvDescription.setText(post.getAuthor());
                Glide.with(this)
                        .load(post.getFeaturedImage())
                        .into(thumbnail);
                // Tapping the bar hands the post id to HomeActivity.miniPlayerClicked.
                audioBarView.setOnClickListener(v -> activity.miniPlayerClicked(false, post.getId()));
            }
        });

        audioViewModel.getLiveIsPlaying().observe(getViewLifecycleOwner(), isPlaying -> {
            // Refresh the header audio state only when this article's featured audio is the one playing
            if (featuredAudioUrl != null && audioViewModel.isCurrentPlayingAudio(featuredAudioUrl)) {
                mPresenterJson.setIsAudioPlay(isPlaying);
                mArticleContentAdapter.notifyItemChanged(0);
            }
            btPlayPause.setImageResource(isPlaying
                    ? com.google.android.gms.cast.framework.R.drawable.cast_ic_mini_controller_pause
                    : com.google.android.gms.cast.framework.R.drawable.cast_ic_mini_controller_play);
        });

        audioViewModel.getLiveProgress().observe(getViewLifecycleOwner(), progress -> simpleSeekBar.setProgressCompat(progress, true));

        if (audioViewModel.player != null) {
            btPlayPause.setImageResource(audioViewModel.player.isPlaying()
                    ? com.google.android.gms.cast.framework.R.drawable.cast_ic_mini_controller_pause
                    : com.google.android.gms.cast.framework.R.drawable.cast_ic_mini_controller_play);
        }

        btPlayPause.setOnClickListener(v -> {
            if (audioViewModel.player.isPlaying()) {
                audioViewModel.player.pause();
            } else {
                // After playback has ended, play alone would not restart it, so the player first
                // seeks to the default position.
                if (audioViewModel.player.getPlaybackState() == Player.STATE_ENDED) {
                    audioViewModel.player.seekToDefaultPosition();
                }
                audioViewModel.player.play();
            }
        });

        btClose.setOnClickListener(v -> {
            audioViewModel.player.pause();
            // Clearing the current audio makes getLiveCurrentPost deliver null, which hides the
            // bar.
            audioViewModel.setCurrentAudio(null, null, false);
        });
    }

    /**
     * Sends a one-time first-watch or first-read event. The shared-preference flags are read and
     * cleared on the locator's executor. A video post counts as a watch and any other post as a
     * read, which is also logged to Braze while a context is still available.
     */
    private void trackingFirstReadArticle() {
        if (mPostDetailsResult.postDetails != null && mPostDetailsResult.postDetails.post != null && serviceLocator != null) {
            if (mPostDetailsResult.postDetails.hasVideo()) {
                serviceLocator.getExecutorService().execute(() -> {
                    if (sharedPrefs.getFirstWatchVideo()) {
                        myEvent.trackEvent("first_video_watch");
                        sharedPrefs.setFirstWatchVideo(false);
                    }
                });
            } else {
                serviceLocator.getExecutorService().execute(() -> {
                    if (sharedPrefs.getFirstReadArticle()) {
                        myEvent.trackEvent("first_article_read");
                        sharedPrefs.setFirstReadArticle(false);
                        Context context = getContext();
                        if (context != null) {
                            Braze braze = MParticleTracker.getBrazeInstance(context);
                            if (braze != null)
                                braze.logCustomEvent("first_article_read");
                        }
                    }
                });
            }
        }
    }

    /**
     * Matches raw text in tagsJson instead of parsing it. It finds the fixed tag id or the fixed
     * slug only when they are written exactly as quoted, with no space after the colon.
     */
    private boolean isEpochGamesArticle(PostDetailsResult postDetailsResult) {
        return postDetailsResult.postDetails != null && postDetailsResult.postDetails.post != null && postDetailsResult.postDetails.post.tagsJson != null
                && (postDetailsResult.postDetails.post.tagsJson.contains("\"id\":137957") || postDetailsResult.postDetails.post.tagsJson.contains("\"slug\":\"epoch-games\""));
    }

    /**
     * The provider's onCreateMenu runs again on every invalidateMenu call, so the bookmark and
     * gift items show isBookmarked and firstActiveSubscription as they are at that moment. The
     * test and download items are always hidden.
     */
    private void setupOptionMenu() {
        mToolbar.addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                menuInflater.inflate(R.menu.article_detail_menu, menu);

                MenuItem menuItem = menu.findItem(R.id.menu_item_bookmark);
                if (isBookmarked) {
                    menuItem.setIcon(R.drawable.ic_bookmark_24dp);
                    menuItem.setTitle(R.string.saved);
                } else {
                    menuItem.setIcon(R.drawable.ic_bookmark_border_24dp);
                    menuItem.setTitle(R.string.save);
                }

                FL.d("ArticleDetailFragment", "AAA onCreateOptionsMenu ");
                MenuItem testItem = menu.findItem(R.id.test_json);
                testItem.setVisible(false);
                menu.findItem(R.id.test_execute_pipa).setVisible(false);
                menu.findItem(R.id.test_show_offer).setVisible(false);
                menu.findItem(R.id.test_reset_pageview).setVisible(false);
                menu.findItem(R.id.download).setVisible(false);
                menu.findItem(R.id.test_webview).setVisible(false);

                final MenuItem giftShareItem = menu.findItem(R.id.menu_item_gift_sharing);
                boolean hasSubscription = firstActiveSubscription != null;
                // Gift sharing is offered only to users with an active subscription.
                giftShareItem.setVisible(hasSubscription);
                giftShareActionView = (FrameLayout) giftShareItem.getActionView();
                if (giftShareActionView != null) {
                    giftShareActionView.findViewById(R.id.image_button)
                            .setOnClickListener(v -> {
                                serviceLocator.trackingRepository.logElementClickedEvent("ArticleTopWidget", "ArticlePageButton", "Gift", null, null, getCurrentPageAttributes());
                                showGiftShareCountDialog();
                            });
                }

                // The tooltip is attempted once per fragment instance, 500 ms after the first menu
                // creation, and at most five times overall because the shown count is kept in
                // sharedPrefs. maxWidth is the space to the right of the anchor minus 50, doubled:
                // a screen of 1080 and an anchor at x 900 give (1080 - 900 - 50) * 2 = 260. A
                // negative value falls back to 500.
                if (!mToolTipShown) {
                    new Handler().postDelayed(() -> {
                        int count = sharedPrefs.getGiftShareTipsCount();
                        if (count >= 5) return;

                        int[] location = new int[2];
                        giftShareActionView.getLocationInWindow(location);
                        if (giftShareActionView != null && giftShareItem.isVisible() && getActivity() != null && !getActivity().isFinishing()) {
                            int maxWidth = DeviceUtils.getScreenWidth(getActivity()) - location[0] - 50;
                            SimpleTooltip tooltip = new SimpleTooltip.Builder(giftShareActionView.getContext())
                                    .anchorView(giftShareActionView)
                                    .gravity(Gravity.BOTTOM)
                                    .maxWidth(maxWidth < 0 ? 500f : maxWidth * 2)
                                    .text(R.string.gift_share_tips)
                                    .backgroundColor(getResources().getColor(R.color.subscription_plans_color_blue))
                                    .arrowColor(getResources().getColor(R.color.subscription_plans_color_blue))
                                    .textColor(getResources().getColor(android.R.color.white))
                                    .transparentOverlay(true)
                                    .margin(R.dimen.simpletooltip_margin)
                                    .build();
                            // The count goes up only when the anchor is attached to a window and
                            // the tooltip really shows.
                            if (giftShareActionView.getWindowToken() != null) {
                                tooltip.show();
                                sharedPrefs.setGiftShareTipsCount(count + 1);
                            }
                        }
                    }, 500);
                    mToolTipShown = true;
                }
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                // Every selection returns true, so an unmatched item is also reported as handled.
                int itemId = menuItem.getItemId();
                if (itemId == R.id.change_text_size) {
                    serviceLocator.trackingRepository.logElementClickedEvent("ArticleTopWidget", "ArticlePageButton", "Font", null, null, getCurrentPageAttributes());
                    showChangeTextSizeDialog();
                    return true;
                } else if (itemId == R.id.menu_item_bookmark) {
                    changeBookmarkState();
                    return true;
                } else if (itemId == R.id.test_json) {
                    showTestJsonActivity(mArticleId);
                    return true;
                } else if (itemId == R.id.menu_item_share) {
                    trackShareEvent();
                    showShareDialog();
                    return true;
                } else if (itemId == R.id.menu_item_gift_sharing) {
                    showGiftShareDialog();
                    return true;
                } else if (itemId == R.id.test_execute_pipa) {
                    if (Const.FeatureConfig.ENABLE_PIPA_PAYWALL && !StringUtils.isEmpty(mArticleUrl)) {
                        requestPipaPlan(mArticleUrl);
                    }
                    return true;
                } else if (itemId == R.id.test_show_offer) {
                    testShowEmailWall();
                    return true;
                } else if (itemId == R.id.test_reset_pageview) {
                    sharedPrefs.setGiftShareCalendarMonth(0);
                    return true;
                } else if (itemId == R.id.download) {
                    // Downloads are offered only for posts that need no rental access. Quality
                    // selection opens when nothing is downloaded yet, and the actions sheet opens
                    // otherwise.
                    if (!mPostDetailsResult.needRentalAccess) {
                        FragmentActivity activity = getActivity();
                        if (activity instanceof VideoActivity) {
                            VideoActivity videoActivity = (VideoActivity) activity;
                            DownloadInfo downloadInfo = videoActivity.getCurrentDownloadInfo();
                            if (downloadInfo != null) {
                                if (!downloadInfo.isDownloadExist())
                                    videoActivity.showDownloadQualityFragment();
                                else {
                                    videoActivity.showDownloadActionsFragment();
                                }
                            }
                        }
                    }
                    return true;
                } else if (itemId == R.id.test_webview) {
                    // Asks for a URL to open in TestWebViewActivity; an empty input falls back to
                    // the built-in URL.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Input the URL");

                    final EditText input = new EditText(getActivity());

                    builder.setView(input);

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String url = input.getText().toString();
                            if (TextUtils.isEmpty(url)) {
                                url = "https://news.example/us/live-udpates-trump-set-to-attend-appeals-hearing-on-presidential-immunity-claims-5561445";
                            }

                            TestWebViewActivity.startActivity(getActivity(), url, "", "WebViewTest", null);
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    builder.show();
                    return true;
                }
                return true;
            }
        });
    }

    /**
     * Needs a loaded header post. The per-type event is the detail one for non-video headers and
     * the video one otherwise, and the total is always counted.
     */
    private void trackShareEvent() {
        if (myEvent != null && mPresenterJson != null && mPresenterJson.headerSection != null && mPresenterJson.headerSection.post != null) {
            if (mPresenterJson.isHeaderNonVideo()) {
                myEvent.trackEvent("share_click_detail");
            } else {
                myEvent.trackEvent("share_click_video");
            }
            myEvent.trackEvent("share_click_total");
        }
    }

    /**
     * Makes the header section the current audio, stamps the start time and plays at full volume.
     * With no player, only the current audio changes.
     */
    private void playAudio() {
        audioViewModel.setCurrentAudio(mPresenterJson.headerSection, null, false);
        if (audioViewModel.player != null) {
            audioViewModel.setStartTime(SystemClock.elapsedRealtime());
            audioViewModel.player.setVolume(1f);
            audioViewModel.player.play();
        }
    }

    /**
     * Pauses whatever the shared audio player is playing, not only this article's audio.
     */
    private void pauseAudio() {
        if (audioViewModel.player != null) {
            if (audioViewModel.player.isPlaying())
                audioViewModel.player.pause();
        }
    }

    /**
     * Writes the label into both the fullscreen player view and the top player view, so it stays
     * right when playback moves between them.
     */
    private void updateLiveLabelForPlayerView(String label) {
        FragmentActivity activity = getActivity();
        if (activity instanceof VideoActivity) {
            CustomPlayerView playerView = ((VideoActivity) activity).getFullscreenPlayerView();
            if (playerView != null) {
                View view = playerView.findViewById(R.id.live_label);
                if (view instanceof TextView) {
                    ((TextView) view).setText(label);
                }
            }
        }

        View view = mTopPlayerView.findViewById(R.id.live_label);
        if (view instanceof TextView) {
            ((TextView) view).setText(label);
        }
    }

    /**
     * True while the inline template is visible, or while a dialog-style paywall has not yet been
     * hidden.
     */
    private boolean isPaywallShown() {
        return mPayWallTemplate.getVisibility() == View.VISIBLE || mDialogPaywallShown;
    }

    /**
     * With the PIPA paywall feature off there is never a cover, and none of the paywall, billing
     * or plan-request observers below are registered.
     */
    private void initSubscriptionModels(AccountEntity currentAccount) {

        if (!Const.FeatureConfig.ENABLE_PIPA_PAYWALL) {
            mViewModel.liveHasPaywallCover.setValue(false);
            return;
        }

        hasPaywall = false;

        mPipaViewModel = new ViewModelProvider(this).get(PipaViewModel.class);
        // Turns each rule result into UI. Type 3 shows a template inline after the video delay, or
        // as a modal dialog. Type 5 schedules an offer, or falls back to an inline template
        // without Google Play services. Type 1 schedules a sticky bar, only with Play services.
        // Type 4 shows a login wall to logged-out users. liveHasPaywallCover ends true for types 3
        // and 4, and for type 5 when Play services are available.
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

                hasPaywall = true;

                // hasPaywall is already true here. An action without parameters therefore still
                // counts as a paywall in page views, but shows nothing and leaves the cover flag
                // as it was.
                if (pipaAction.pipaActionParameters == null) return;
                switch (pipaAction.actionType) {
                    case 3:
                        show = true;
                        if ( !TextUtils.isEmpty(pipaAction.pipaActionParameters.event) && Const.FeatureConfig.ENABLE_TRACKING) {
                            PipaClientV2.trackEvent(pipaAction.pipaActionParameters.event);
                        }
                        if (pipaAction.pipaActionParameters.isStyleInline()) {
                            // The delay is in seconds: 30 for a video post becomes 30000 ms, and 0
                            // posts the template to run on the next pass of the loop.
                            new Handler().postDelayed(() -> {
                                PipaTemplateController.show(activity, pipaJsActionListener, mPayWallTemplate, mWebViewTemplate, pipaAction.pipaActionParameters, ArticleDetailFragment.this);
                                stopPlayerByPaywall();
                            }, delay * 1000);
                        } else if (pipaAction.pipaActionParameters.isStyleModal()) {
                            stopPlayerByPaywall();
                            logPageView();
                            // A link opened from the template goes to whichever app handles
                            // ACTION_VIEW.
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
                            mPipaActionTask = () -> {
                                mViewModel.showOffersEvent.postValue(pipaAction);
                                invalidateMenuAfterExecutingPipa();
                            };

                            // Closable offers ignore the video delay, but an offer delayed by time
                            // still waits for its own delay.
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
                        show = true;
                        AccountEntity account = accountManager.getCurrentAccount();
                        // Logged-in users skip the wall, yet show stays true, so the cover flag is
                        // still set.
                        if (account == null || !account.loggedIn) {
                            if (!TextUtils.isEmpty(pipaAction.pipaActionParameters.event) && Const.FeatureConfig.ENABLE_TRACKING) {
                                PipaClientV2.trackEvent(pipaAction.pipaActionParameters.event);
                            }

                            // Inline login walls go through showEmailWallEvent and can wait for
                            // time or scroll. Other styles open the login page at once.
                            if (pipaAction.pipaActionParameters.isStyleInline()) {
                                FL.d("ArticleDetailFragment", "TYPE_SHOW_LOGIN inline ", new Object[0]);
                                mPipaActionTask = () -> {
                                    mViewModel.showEmailWallEvent.postValue(pipaAction);
                                };
                                schedulePipaAction(pipaAction, 0);
                            } else {
                                if (activity instanceof HomeActivity) {
                                    ((HomeActivity) activity).openLoginPage(null);
                                }
                                onWallDisplayed();
                            }
                        }
                        break;
                }
                // Type 1 never sets show, so sticky bars never raise the cover.
                mViewModel.liveHasPaywallCover.setValue(show);
            }
        });


        // Shows a sticky action. Without a template type, the HTML is a pattern in which $1
        // becomes the meter count and $2 the maximum views, so "$1 of $2" with 3 and 10 becomes "3
        // of 10".
        mViewModel.showStickyEvent.observe(getViewLifecycleOwner(), pipaAction -> {

            FragmentActivity activity = getActivity();
            if (activity == null || pipaAction == null || pipaAction.pipaActionParameters == null) return;
            String html = pipaAction.pipaActionParameters.html;

            String actualHtml = TextUtils.isEmpty(pipaAction.pipaActionParameters.templateType) ? pipaAction.pipaActionParameters.html.replace("$1", String.valueOf(mPipaViewModel.meterCount)).replace("$2", String.valueOf(mPipaViewModel.meterMaxViews)) : html;

            // Dialog style shows a countdown dialog. Its cancel closes the article screen and its
            // positive button runs the helper.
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
                // Offer style uses only the first Google offer. Its track id is recorded for
                // purchase tracking, and the bar shows the product title, or the HTML when the
                // title is empty.
                if (pipaAction.pipaActionParameters.googleOffers == null) {
                    return;
                }
                RawProduct rawProduct = pipaAction.pipaActionParameters.googleOffers.get(0);
                if (rawProduct == null) return;
                MParticleTracker.offerTrackIdMap.put(rawProduct.productId, rawProduct.offerTrackId);
                prepareStickyOfferAction(TextUtils.isEmpty(rawProduct.title) ? pipaAction.pipaActionParameters.html : rawProduct.title, rawProduct, pipaAction.closable);

            } else {
                // Any other style fills the bottom sheet through PipaUtils. If that throws, the
                // trace is printed and the sheet stays hidden, because the visibility change comes
                // afterwards.
                try {
                    PipaUtils.prepareStickyCountDownAction(activity, pipaJsActionListener, null, bottomSheetTitle, bottomSheetButton, actualHtml, pipaAction.pipaActionParameters, myEvent, this);
                    layoutBottomSheet.setVisibility(View.VISIBLE);
                    bottomSheetCloseButton.setVisibility(pipaAction.closable?View.VISIBLE:View.GONE);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });

        // Dialog and inline offers pause playback and log the page view before showing; standalone
        // offers do neither here. In each, a non-closable cancel closes the article screen and a
        // closable one only clears the paywall flag.
        mViewModel.showOffersEvent.observe(getViewLifecycleOwner(), pipaAction -> {
            FragmentActivity activity = getActivity();
            if (activity == null || pipaAction.pipaActionParameters == null) return;
            if (pipaAction.pipaActionParameters.isStyleDialog()) {
                stopPlayerByPaywall();
                logPageView();
                showOfferSubscriptionDialog(pipaAction.pipaActionParameters, pipaAction.closable, new OfferSubscriptionDialogFragment.OfferSubscriptionDialogListener() {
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

        // The email wall pauses playback, logs the page view and hides the toolbar's back button
        // before it opens.
        mViewModel.showEmailWallEvent.observe(getViewLifecycleOwner(), pipaAction -> {
            stopPlayerByPaywall();
            logPageView();
            hideNavButton();

            showLoginInline(pipaAction.pipaActionParameters,pipaAction.closable,null);
        });

        // Scoped to the activity, so purchases and the subscription list are shared with other
        // screens.
        billingViewModel = new ViewModelProvider(requireActivity()).get(BillingViewModel.class);
        subscriptionViewModel = new ViewModelProvider(requireActivity()).get(SubscriptionViewModel.class);


        billingClientLifecycle.liveNewPurchaseBillingResponseCode.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer responseCode) {
                // Any code other than OK is logged as a subscription error with this page's
                // attributes.
                if(responseCode!=BillingClient.BillingResponseCode.OK){
                    billingViewModel.logSubscriptionErrorEvent(responseCode,getCurrentPageAttributes());

                }

            }
        });

        // Runs on each change to the subscription list. It picks the first ACTIVE entry, updates
        // the free-pass and ad flags and rebuilds the menu. Once details are loaded it asks for a
        // new plan. It also finishes a pending purchase whose sku is now active, and refreshes
        // subscriptions when needed.
        billingViewModel.activeSubscriptionList.observe(getViewLifecycleOwner(), new Observer<List<PlaySubscription>>() {
            @Override
            public void onChanged(List<PlaySubscription> subscriptions) {
                FL.d("ArticleDetailFragment", "billingViewModel subscriptions changed", new Object[0]);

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

                if (mPipaRequested) {
                    FL.d("ArticleDetailFragment", "mPipaRequested so hide paywall template", new Object[0]);

                    mPayWallTemplate.setVisibility(View.GONE);
                    layoutBottomSheet.setVisibility(View.GONE);
                    // The old sticky bar and any actions waiting for scroll are dropped before the
                    // plan is requested, so actions from the previous subscription state do not
                    // appear.
                    dequeTasksByScroll.clear();
                    requestPipaPlan(TextUtils.isEmpty(mLinkUrl) ? mArticleUrl : mLinkUrl);
                }

                boolean needsRefresh = false;
                // The loop stops at the first NOT_SURE or EXPIRED entry; ACTIVE entries seen
                // before it can still finish a pending purchase.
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

                // Refreshes when a logged-in account has a refresh pending, when the list is
                // empty, or when an entry was NOT_SURE or EXPIRED, and only once per fragment
                // instance.
                if (((currentAccount.loggedIn && accountManager.isPendingRefreshSubscriptions())
                        || subscriptions.size() == 0
                        || needsRefresh) && !mSubscriptionRefreshed) {
                    FL.d("ArticleDetailFragment", "AAA refreshSubscriptions()", new Object[0]);
                    refreshSubscriptions(currentAccount);
                    mSubscriptionRefreshed = true;
                }
            }
        });


        // The delivered value is ignored; requestPipaPlan receives the link URL when one was
        // given, and the article URL otherwise.
        mViewModel.requestPipaEvent.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                requestPipaPlan(TextUtils.isEmpty(mLinkUrl) ? mArticleUrl : mLinkUrl);
            }
        });

    }

    @Override
    public void showNotificationDialog(ResultCallback<String> callback) {
        // The callback is kept in a field because the answer arrives later, through the fragment
        // result listener or through the activity result launcher of this fragment.
        requestNotificationPermissionResultCallback = callback;
        requestNotificationPermissionDialog = ConfirmDialog.newInstance(
                getString(R.string.notification_dialog_title),
                getString(R.string.notification_dialog_message),
                "CONFIRM_DIALOG_REQUEST_KEY_NOTIFICATION_SETTING");
        requestNotificationPermissionDialog.show(requireActivity().getSupportFragmentManager(), "confirm");
    }

    /**
     * Writes the selected term's flag into the settings map, uploads it and answers with the term
     * id on success. With no selected term or no settings map, nothing is uploaded and the
     * callback is not called.
     */
    private void saveNotificationSetting(boolean flag, ResultCallback<Long> callback) {
        if (mPostDetailsResult.notificationOptionInfo != null && mPostDetailsResult.notificationOptionInfo.selectedNotificationTerm != null) {
            NotificationTermEntity notificationTermEntity = mPostDetailsResult.notificationOptionInfo.selectedNotificationTerm;
            Map settings = mPostDetailsResult.notificationOptionInfo.getNotificationTermEntities();
            if (settings != null) {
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

    private void invalidateMenuAfterExecutingPipa() {
        // Marks the plan as executed, which lets free users play audio and is reported with page
        // views, then rebuilds the menu.
        isPipaExecuted = true;
        mToolbar.invalidateMenu();
    }

    /**
     * Leaves player fullscreen first, then pops the activity back stack. Once state is saved the
     * pop is skipped, because a back-stack change at that point throws IllegalStateException.
     */
    public void closeArticleDetailScreen() {
        final FragmentActivity activity = getActivity();
        if (activity == null) return;
        if (activity instanceof VideoActivity) {
            VideoActivity videoActivity = (VideoActivity) activity;
            if (Objects.equals(videoActivity.getPlayerView(), videoActivity.getFullscreenPlayerView())) {
                videoActivity.exitFullscreenVideo();
            }
        }
        final FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager.isStateSaved()) return; // no ops
        fragmentManager.popBackStack();
    }

    /**
     * A time-delayed action waits the larger of its own delay and the video delay, in seconds, so
     * 10 and 30 give 30000 ms. A scroll-delayed action is queued to wait for the read percent, and
     * each new one overwrites the trigger. Anything else is posted to run next.
     */
    private void schedulePipaAction(PipaViewModel.PipaAction pipaAction, int delayForVideoPost) {
        if (pipaAction.pipaActionParameters.isDelayedByTime()) {
            int delay = pipaAction.pipaActionParameters.delayBy.value;
            mHandler.postDelayed(mPipaActionTask, Math.max(delay, delayForVideoPost) * 1000L);
        } else if (pipaAction.pipaActionParameters.isDelayedByScroll()) {
            mDelayedScrollTrigger = pipaAction.pipaActionParameters.delayBy.value;
            dequeTasksByScroll.add(mPipaActionTask);
        } else {
            mHandler.post(mPipaActionTask);
        }
    }

    /**
     * Claims the reward tied to a purchase, and the result picks the dialog. A requested claim
     * shows success, a positive process time asks the user to sign up, and anything else shows an
     * error.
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

    /**
     * Cannot be cancelled by tapping outside; onDestroyView dismisses it if the view goes away
     * first.
     */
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
     * Users may gift up to 15 different articles. freeShareLeft is 15 minus the number stored,
     * never below 0, so 12 stored articles leave 3. An article already gifted can be gifted again
     * even when none are left.
     */
    private void showGiftShareCountDialog() {
        if (mPostDetailsResult.postDetails == null) return;
        String articleId = String.valueOf(mPostDetailsResult.postDetails.post.id);
        final int freeShareMax = 15;
        final FragmentActivity activity = getActivity();
        if (activity == null) return;
        final Set<String> giftShareArticles = sharedPrefs.getGiftShareArticles();
        int freeShareLeft = giftShareArticles.size() <= freeShareMax ? freeShareMax - giftShareArticles.size() : 0;
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.AlertDialogStyle);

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

    /**
     * Cannot be cancelled by tapping outside. OK opens sign-up through HomeActivity, and only when
     * that is the host.
     */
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

    /**
     * Shown on the activity's fragment manager under a fixed tag, through which resetLayoutState
     * later finds and dismisses it.
     */
    private void showStickyCountDownDialog(String title, boolean closable,
                                           StickyCountDownDialogFragment.StickyCountDownDialogListener stickyCountDownDialogListener) {
        final FragmentActivity activity = getActivity();
        if (activity == null) return;
        final FragmentManager fm = activity.getSupportFragmentManager();
        StickyCountDownDialogFragment dialog =
                StickyCountDownDialogFragment.newInstance(title, closable, stickyCountDownDialogListener);
        dialog.show(fm, "fragment_sticky_countdown");
        onWallDisplayed();
    }

    /**
     * Null parameters or a missing activity show nothing and record no wall impression.
     */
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

    private void showOfferSubscriptionInline(PipaActionParameters parameters, boolean closable,
                                             OfferSubscriptionDialogListener dialogListener) {

        if (parameters != null) {
            // Post type 2 means the post has video; 1 covers everything else, including a post not
            // yet loaded.
            int postType = 1;
            if (mPostDetailsResult != null && mPostDetailsResult.postDetails != null) postType = mPostDetailsResult.postDetails.hasVideo() ? 2 : 1;
            // Pops any earlier offer screen with this name, so only one stays on the child back
            // stack.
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

    /**
     * Uses the same back-stack name as the inline offer, so each of the two replaces the other.
     */
    private void showOfferSubscriptionStandalone(PipaActionParameters parameters, boolean closable, OfferSubscriptionDialogListener dialogListener) {
        if (parameters == null) return;

        int postType = 1;
        if (mPostDetailsResult != null && mPostDetailsResult.postDetails != null) postType = mPostDetailsResult.postDetails.hasVideo() ? 2 : 1;
        getChildFragmentManager().popBackStack("bottom_sheet_offer_subscription", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        final OfferSubscriptionFragment offerSubscriptionFragment = new OfferSubscriptionFragment();
        // The parameters travel as JSON in the arguments, while the listener is assigned on the
        // instance.
        offerSubscriptionFragment.dialogListener = dialogListener;

        final Gson gson = new Gson();
        Bundle bundle = new Bundle();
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
     * Queries the product details and waits for them; only the entry whose key equals the product
     * id shows the bar.
     */
    private void prepareStickyOfferAction(String title, final RawProduct rawProduct, boolean closable) {
        ArrayList<String> skusList = new ArrayList<>();
        skusList.add(rawProduct.productId);
        billingViewModel.querySubscriptionProductDetails(skusList);
        billingViewModel.skusWithProductDetails.observe(getViewLifecycleOwner(), map -> {
            for (String skuId : map.keySet()) {
                if (rawProduct.productId.equals(skuId)) {
                    displayStickyOffer(title, closable, rawProduct, map.get(skuId));
                }
            }
        });
    }

    private void displayStickyOffer(String title, boolean closable, final RawProduct rawProduct, ProductDetails productDetails) {
        // describe price
        String priceDisplay;
        // The button text from the offer wins; otherwise the text is built from the pricing
        // phases. An empty result hides the bar and skips the wall impression.
        if (!TextUtils.isEmpty(rawProduct.buttonText)) {
            priceDisplay = rawProduct.buttonText;
        } else {
            // onlyRegularPrice is true whenever allowIntro() is true; otherwise it takes
            // emptyHistorySubscription() from the billing client.
            boolean onlyRegularPrice = rawProduct.allowIntro() ? rawProduct.allowIntro() : billingClientLifecycle.emptyHistorySubscription();
            boolean shortStyle = rawProduct.style != null && rawProduct.isStyleShort();
            priceDisplay = getPriceDisplay(rawProduct, productDetails, onlyRegularPrice, shortStyle);
        }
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

                // The pending product is stored so the subscriptions observer can finish the buy
                // flow once the subscription becomes active.
                toBuyProductId = rawProduct.productId; // store pending purchase
                toBuyProduct = rawProduct;
                // Purchases reported while this view lives are tracked, reset the cached PIPA
                // result and are sent for verification with the current region.
                billingClientLifecycle.purchaseUpdateEvent.observe(getViewLifecycleOwner(), new Observer<List<Purchase>>() {
                    @Override
                    public void onChanged(List<Purchase> purchases) {
                        if (regionId == null) return;
                        FL.d("ArticleDetailFragment", "AAA observeNewPurchases() " + purchases.size());
                        if (!TextUtils.isEmpty(rawProduct.eventPurchase)) myEvent.trackEvent(rawProduct.eventPurchase);
                        myEvent.trackEvent("subscription_complete", productDetails.getProductId(), "");
                        trackingEpochbaseSubscription(rawProduct.productId, "");

                        PipaClientV2.resetCachedNodeResult();
                        verifyGooglePurchases(purchases, regionId);
                    }
                });
                // Buys with the offer token that getPriceDisplay chose while building the button
                // text.
                billingViewModel.buySimple(fragmentActivity, productDetails, toBuyProductOfferToken, null, getCurrentPageAttributes());
            }
        });
        bottomSheetCloseButton.setVisibility(closable ? View.VISIBLE : View.GONE);

        // transparent first
        layoutBottomSheet.setBackgroundColor(getResources().getColor(R.color.sticky_bar_background_color));
        layoutBottomSheet.setAlpha(0);
        layoutBottomSheet.setVisibility(View.VISIBLE);

        // animate from 0 to 1
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(layoutBottomSheet, PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f));
        // The bar fades from invisible to fully shown over 1500 ms.
        anim.setDuration(1500);
        anim.start();
    }

    /**
     * Builds the offer button text from the free trial, introductory and regular
     * pricing phases of the first usable subscription offer.
     */
    private String getPriceDisplay(RawProduct rawProduct, ProductDetails productDetails, boolean onlyRegularPrice, boolean shortStyle) {
        // The loop stops after the first offer it reads, and that offer's token becomes
        // toBuyProductOfferToken. Its phases alone decide the text.
        FL.d("ArticleDetailFragment", String.format("getPriceDisplay bind product %s -> %s with %d offer, %s", rawProduct.oldProductId, rawProduct.productId, productDetails.getSubscriptionOfferDetails().size(), productDetails.getTitle()));
        ProductDetails.PricingPhase freePhase = null;
        ProductDetails.PricingPhase introPhase = null;
        ProductDetails.PricingPhase regularPhase = null;
        for (ProductDetails.SubscriptionOfferDetails offerDetail : productDetails.getSubscriptionOfferDetails()) {
            List<ProductDetails.PricingPhase> pricingPhases = offerDetail.getPricingPhases().getPricingPhaseList();
            if (onlyRegularPrice && pricingPhases.size() > 0) {
                continue;
            }
            toBuyProductOfferToken = offerDetail.getOfferToken();
            for (ProductDetails.PricingPhase phase : pricingPhases) {
                int recurrenceMode = phase.getRecurrenceMode();
                switch (recurrenceMode) {
                    // A finite phase priced at 0 is the free trial and a paid one is the
                    // introductory price. The infinite phase is the regular price, and one-time
                    // phases are ignored.
                    case ProductDetails.RecurrenceMode.FINITE_RECURRING: // free trial or introductory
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
                // A single cycle shows the whole period as the intro length. With several cycles
                // the price gets a per-unit suffix and the length becomes the unit multiplied by
                // the cycle count, so n cycles of one unit show a price per unit over n units.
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

        // Without a regular phase there is nothing to build, so the caller hides the bar.
        if (regularPhase == null) return "";
        String regularPrice = regularPhase.getFormattedPrice(); // $4.95
        Period period = PeriodUtil.parse(regularPhase.getBillingPeriod()); // 1y, 3M, 1M ...
        // An unparsable regular period shows as "/???".
        String regularPeriodUnit = "/" + (period != null ? PeriodUtil.unit(getContext(), period) : "???");

        // There are four outcomes: regular price only, intro then regular, free trial then
        // regular, and trial with intro and regular. shortStyle returns only the first line.
        if (freeTrialStr.equals("") && introOfferPeriod.equals("")) {
            // select regular price
            if (METContext.isJpET()) {
                // For the Japanese edition the yen signs are dropped, slashes become full-width
                // and 円 is appended, so "¥980" becomes "980円".
                regularPrice = regularPrice.replace("¥", "").replace("￥", "").replace("/", "／") + "円";
                regularPeriodUnit = regularPeriodUnit.replace("/", "／");
            }
            return getResources().getString(R.string.offer_price, regularPrice, regularPeriodUnit);
        } else {
            if (freeTrialStr.equals("")) {
                if (METContext.isJpET()) {
                    // A one-month intro is relabelled as the first month.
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
                    return freeTrialStr + "\n" + Utils.getOfferPriceIntro(getView(), introOfferPeriod, regularPeriodUnit, regularPrice);
                } else {
                    if (shortStyle) return freeTrialStr;
                    return freeTrialStr + "\n" + getResources().getString(R.string.offer_price_trial_intro_regular, freeTrialStr, introOfferPeriod, introOfferPrice, regularPrice, regularPeriodUnit);
                }
            }
        }
    }

    /**
     * The email wall is added to the child back stack under its tag, which resetLayoutState pops
     * and onScreenScrollOverall looks up. The sticky bar is hidden even when no wall is added.
     */
    private void showLoginInline(PipaActionParameters params, boolean extraBoolean, OfferSubscriptionDialogListener offerSubscriptionDialogListener) {
        if (getActivity() != null && params != null) {
            EmailWallFragment fragment = new EmailWallFragment();

            Bundle bundle = new Bundle();
            bundle.putString("offer_parameter", new Gson().toJson(params));
            bundle.putBoolean("extra_bool", extraBoolean);
            fragment.setArguments(bundle);
            fragment.dialogListener = offerSubscriptionDialogListener;

            getChildFragmentManager()
                    .beginTransaction()
                    .setReorderingAllowed(true)
                    .add(R.id.fragment_container_offer, fragment, "bottom_sheet_email_wall")
                    .addToBackStack("bottom_sheet_email_wall")
                    .commit();

            onWallDisplayed();
        }

        FL.d("ArticleDetailFragment", "showLoginInline()");
        layoutBottomSheet.setVisibility(View.GONE);
    }

    /**
     * Show the notification setting and listen to click event
     */
    private void showNotificationSetting(NotificationTermEntity notificationTerm) {

        final Context context = getContext();
        if (context == null) {
            return;
        }

        // Counted before showing, so a dismissed sheet still uses up one of the allowed shows.
        sharedPrefs.setShowNotificationOptionBottomSheetCount(sharedPrefs.getShowNotificationOptionBottomSheetCount() + 1);

        View view = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_notification_setting, null);

        // Built once per fragment instance and reused; each call binds the title and switch again
        // for the new term.
        if (notificationSettingView == null) {
            notificationSettingView = new SimpleTooltip.Builder(requireContext())
                    .anchorView(mBottomAnchor)
                    .gravity(Gravity.TOP)
                    .contentView(view, R.id.option_title)
                    // transparent overlay keeps the tooltip at the desired position
                    .transparentOverlay(true)
                    .dismissOnOutsideTouch(false)
                    .dismissOnInsideTouch(false)
                    .setWidth(DeviceUtils.getScreenWidth(context))
                    .showArrow(false)
                    .margin(R.dimen.simpletooltip_margin)
                    .build();

        }
        TextView askMeLaterText = notificationSettingView.findViewById(R.id.ask_me_later);
        TextView optionTitle = notificationSettingView.findViewById(R.id.option_title);
        SwitchMaterial notificationSwitch = notificationSettingView.findViewById(R.id.notification_switch);
        optionTitle.setText(String.format(getString(R.string.notification_option_content_title), notificationTerm.getName()));

        askMeLaterText.setOnClickListener(view1 -> notificationSettingView.dismiss());
        notificationSwitch.setChecked(notificationTerm.isUnMute());
        // Turning the switch on first asks for the notification permission when it is missing. Any
        // failure puts the switch back to where it was before the tap.
        notificationSwitch.setOnClickListener(view1 -> {
            if (notificationSwitch.isChecked()) {
                if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    // request notification permission
                    showNotificationDialog(result -> {
                        if (result instanceof Result.Error) {
                            notificationSwitch.setChecked(false);
                        } else {
                            notificationSettingBottomClick(true, notificationResult -> {
                                if (notificationResult instanceof Result.Error) {
                                    notificationSwitch.setChecked(false);
                                }
                            });
                        }
                    });
                } else {
                    // subscribe
                    notificationSettingBottomClick(true, notificationResult -> {
                        if (notificationResult instanceof Result.Error) {
                            notificationSwitch.setChecked(false);
                        }
                    });
                }
            } else {
                notificationSettingBottomClick(false, notificationResult -> {
                    // unsubscribe
                    if (notificationResult instanceof Result.Error) {
                        notificationSwitch.setChecked(true);
                    }
                });
            }
        });
        notificationSettingView.show();
    }

    void updateFrePassFlag() {
        // A free pass needs an active subscription that grants free-pass access.
        hasFreePass = firstActiveSubscription != null && firstActiveSubscription.isFreePassAccess();
    }

    /**
     * check show ads and update value for live data
     */
    void updateShowAdsFlag() {

        // Without settings, ads follow the user type: free and free-pass users see ads,
        // subscribers do not. With settings, ads show only when the group's noAds is explicitly
        // false. A null noAds hides them, and a missing group leaves the value unchanged.
        if (getAdsSettingsResponse == null || getAdsSettingsResponse.getMeta() == null) {
            mViewModel.showAds.setValue(firstActiveSubscription == null || hasFreePass);
        } else if (firstActiveSubscription == null || hasFreePass) {
            if (getAdsSettingsResponse.getMeta().getFreeUser() != null) {
                mViewModel.showAds.setValue(Boolean.FALSE.equals(getAdsSettingsResponse.getMeta().getFreeUser().getNoAds()));
            }
        } else if (getAdsSettingsResponse.getMeta().getPaidUser() != null) {
            mViewModel.showAds.setValue(Boolean.FALSE.equals(getAdsSettingsResponse.getMeta().getPaidUser().getNoAds()));
        }
    }

    /**
     * Refreshes with the account's auth token and username.
     */
    private void refreshSubscriptions(@NonNull AccountEntity accountEntity) {
        billingViewModel.refreshSubscriptions(accountEntity.authToken, accountEntity.username);
    }

    /**
     * Hides both template views; neither call clears mDialogPaywallShown.
     */
    @Override
    public void onTemplateClosed() {
        FL.d("ArticleDetailFragment", "onTemplateClosed");
        if (mPayWallTemplate != null)
            mPayWallTemplate.setVisibility(View.GONE);

        if (mWebViewTemplate != null)
            mWebViewTemplate.setVisibility(View.GONE);
    }

    /**
     * Delegates to the view model with the whole account.
     */
    private void refreshToken(@NonNull AccountEntity account) {
        mViewModel.refreshToken(account);
    }

    /**
     * Rebuilds the header player and the whole list from mPresenterJson. A live post shows the
     * live player, its trailer or a thumbnail. A non-video header hides the top video. A video
     * blocked by country or rental shows a labelled thumbnail, and any other video plays through
     * showTopVideo.
     */
    private void formatDataAndUpdateUI() {
        createLayoutManager();
        List allDataList = new ArrayList<>();
        if (mPresenterJson.headerSection != null) {
            if (mPresenterJson.liveInfo != null) {
                // show the live player
                mTopVideoPlaceHolder.setVisibility(View.VISIBLE);
                if (isLiveStreamStarted(mPresenterJson.liveInfo.scheduleTimeUTCSec)) {
                    isVideoPost = true;
                    showDefaultPlayerView(false);
                } else if (!TextUtils.isEmpty(mPresenterJson.headerSection.getTrailerVideoUrl())) {
                    isVideoPost = true;
                    showDefaultPlayerView(true);
                } else {
                    mTopThumbnail.setVisibility(View.VISIBLE);
                    glideRequests.load(mPresenterJson.headerSection.getFeaturedImage()).into(mTopThumbnail);
                }
            } else if (mPresenterJson.isHeaderNonVideo()) {
                hideTopVideo();
            } else {
                isVideoPost = true;
                // Reads as (countries listed and not allowed) or rental needed, so a rental
                // requirement blocks playback even without a country list.
                if (!mPresenterJson.headerSection.countries.isEmpty() && !isCountryAllowed(mPresenterJson.headerSection.countries) || mPostDetailsResult.needRentalAccess) {

                    // hide top video
                    if (videoViewModel.player != null)
                        videoViewModel.player.pause();
                    mTopPlayerViewFrame.setVisibility(View.GONE);
                    mTopPlayIcon.setVisibility(View.GONE);

                    // overlay video thumbnail with text
                    mTopVideoPlaceHolder.setVisibility(View.VISIBLE);
                    mTopThumbnail.setVisibility(View.VISIBLE);
                    glideRequests.load(mPresenterJson.headerSection.getFeaturedImage()).into(mTopThumbnail);
                    mThumbnailOverlay.setVisibility(View.VISIBLE);
                    if (mPostDetailsResult.needRentalAccess) {
                        mThumbnailOverlayLabel.setText(R.string.rent_to_watch_the_full_movie_online);
                    } else {
                        mThumbnailOverlayLabel.setText(R.string.country_restricted_notice);
                    }
                    mThumbnailOverlayLabel.setVisibility(View.VISIBLE);
                } else {
                    showTopVideo(mPresenterJson.getHeaderVideoUrl(), false);
                }
            }
        }

        if (mPresenterJson.allDetails.size() > 0) {

            mProgressBar.setVisibility(View.GONE);
            allDataList.addAll(mPresenterJson.allDetails);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        /////////////////////////////////////////////////////////////////////////
        // add recommend posts list
        /////////////////////////////////////////////////////////////////////////
        if (mArticleDetailOnly || mPresenterJson.isWebViewType) {
            // clear recommendation
            if (mRecommendContainer != null) {
                // Detail-only and web-view articles get an empty recommendation list, which clears
                // whatever a previous post showed there.
                ArrayList<PostModel> recommendPostsList = new ArrayList<>();
                mRecommendContainer.setVisibility(View.VISIBLE);
                updateRecommendedUI(recommendPostsList);
            }
        } else if (!mPostDetailsResult.getRecommendedPosts().isEmpty()) {
            ArrayList<PostModel> recommendPostsList = new ArrayList<>();

            // Native ads go among the recommended posts. index counts posts other than section
            // titles from 0. The first ad comes at index start, then one every interval posts
            // while unused units remain or repeat is true. With start 3, interval 3 and units [a,
            // b] without repeat, a goes before the 4th post, b before the 7th, and none before the
            // 10th. With repeat, the units cycle by path modulo their count.
            if (mPostDetailsResult.isShowAds()) {
                // put ads between the posts: first at "start", then at each "interval"
                if (mPostDetailsResult.postDetails != null && mPostDetailsResult.postDetails.hasVideo()) {
                    // this post has video, use the video ads settings
                    int path = 0;
                    int start = 3;
                    int section = 3;
                    GetAdsSettingsResponse.Article.Recommended config = null;
                    if (getAdsSetting() != null) {
                        config = getAdsSetting().recommendedForVideo;
                    }
                    if (config != null && config.adsUnids != null) {
                        if (config.start != null) {
                            start = config.start;
                        }
                        if (config.interval != null) {
                            section = config.interval;
                        }

                        // zero-based position among the non native ad posts
                        int index = -1;
                        for (PostModel postModel : mPostDetailsResult.getRecommendedPosts()) {
                            if (postModel.getViewType() == PostModel.TYPE_RECOMMENDED_SECTION_TITLE) {
                                recommendPostsList.add(postModel);
                                continue;
                            }
                            index += 1;

                            if (index == start) {
                                // add first ads
                                SimplePostModel adsPost = new SimplePostModel();
                                adsPost.id = path;
                                adsPost.type = PostModel.TYPE_RECOMMENDED_VIDEO_NATIVE_AD;
                                adsPost.adId = config.adsUnids.get(0);
                                adsPost.adCustomTargets = mPostDetailsResult.adCustomTargets;
                                // When the last item is a section title, the ad goes in front of
                                // it, so the title stays directly above the posts that follow it.
                                if (!recommendPostsList.isEmpty() && recommendPostsList.get(recommendPostsList.size() - 1).getViewType() == PostModel.TYPE_RECOMMENDED_SECTION_TITLE) {
                                    // last item is Native Ads, insert before this item
                                    recommendPostsList.add(recommendPostsList.size() - 1, adsPost);
                                } else {
                                    recommendPostsList.add(adsPost);
                                }
                                path += 1;
                            } else if (index > start && (index - start) % section == 0 && (path < config.adsUnids.size() || Boolean.TRUE.equals(config.repeat))) {
                                // add ads at each interval
                                SimplePostModel adsPost = new SimplePostModel();
                                adsPost.id = path;
                                adsPost.type = PostModel.TYPE_RECOMMENDED_VIDEO_NATIVE_AD;
                                adsPost.adId = config.adsUnids.get(path % config.adsUnids.size());
                                adsPost.adCustomTargets = mPostDetailsResult.adCustomTargets;
                                if (!recommendPostsList.isEmpty() && recommendPostsList.get(recommendPostsList.size() - 1).getViewType() == PostModel.TYPE_RECOMMENDED_SECTION_TITLE) {
                                    // last item is Native Ads, insert before this item
                                    recommendPostsList.add(recommendPostsList.size() - 1, adsPost);
                                } else {
                                    recommendPostsList.add(adsPost);
                                }
                                path += 1;
                            }

                            // add post after ads
                            recommendPostsList.add(postModel);
                        }
                    } else {
                        // With no ad units set for video posts, the recommended posts are shown
                        // unchanged.
                        recommendPostsList = new ArrayList<>(mPostDetailsResult.getRecommendedPosts());
                    }
                } else {
                    // no video
                    int path = 0;
                    // Same placement as for video posts, but with the article settings and the
                    // article ad type.
                    int start = 3;
                    int section = 3;
                    GetAdsSettingsResponse.Article.Recommended config = null;
                    if (getAdsSetting() != null) {
                        config = getAdsSetting().recommendedForArticle;
                    }
                    if (config != null && config.adsUnids != null) {
                        if (config.start != null) {
                            start = config.start;
                        }
                        if (config.interval != null) {
                            section = config.interval;
                        }

                        // zero-based position among the non native ad posts
                        int index = -1;
                        for (PostModel postModel : mPostDetailsResult.getRecommendedPosts()) {
                            if (postModel.getViewType() == PostModel.TYPE_RECOMMENDED_SECTION_TITLE) {
                                recommendPostsList.add(postModel);
                                continue;
                            }
                            index += 1;

                            if (index == start) {
                                // add first ads
                                SimplePostModel adsPost = new SimplePostModel();
                                adsPost.id = path;
                                adsPost.type = PostModel.TYPE_RECOMMENDED_ARTICLE_NATIVE_AD;
                                adsPost.adId = config.adsUnids.get(0);
                                adsPost.adCustomTargets = mPostDetailsResult.adCustomTargets;
                                if (!recommendPostsList.isEmpty() && recommendPostsList.get(recommendPostsList.size() - 1).getViewType() == PostModel.TYPE_RECOMMENDED_SECTION_TITLE) {
                                    // last item is Native Ads, insert before this item
                                    recommendPostsList.add(recommendPostsList.size() - 1, adsPost);
                                } else {
                                    recommendPostsList.add(adsPost);
                                }
                                path += 1;
                            } else if (index > start && (index - start) % section == 0 && (path < config.adsUnids.size() || Boolean.TRUE.equals(config.repeat))) {
                                // add ads at each interval
                                SimplePostModel adsPost = new SimplePostModel();
                                adsPost.id = path;
                                adsPost.type = PostModel.TYPE_RECOMMENDED_ARTICLE_NATIVE_AD;
                                adsPost.adId = config.adsUnids.get(path % config.adsUnids.size());
                                adsPost.adCustomTargets = mPostDetailsResult.adCustomTargets;
                                if (!recommendPostsList.isEmpty() && recommendPostsList.get(recommendPostsList.size() - 1).getViewType() == PostModel.TYPE_RECOMMENDED_SECTION_TITLE) {
                                    // last item is Native Ads, insert before this item
                                    recommendPostsList.add(recommendPostsList.size() - 1, adsPost);
                                } else {
                                    recommendPostsList.add(adsPost);
                                }
                                path += 1;
                            }

                            // add post after ads
                            recommendPostsList.add(postModel);
                        }
                    } else {
                        // With no ad units set for articles, the posts are shown unchanged.
                        recommendPostsList = new ArrayList<>(mPostDetailsResult.getRecommendedPosts());
                    }
                }
            }

            // When the layout has no separate recommendation list, the posts are appended after
            // the article items, where createLayoutManager gives each of them one column.
            if (mRecommendContainer != null) {
                mRecommendContainer.setVisibility(View.VISIBLE);
                updateRecommendedUI(recommendPostsList);
            } else {
                // no separate recommendation container, append to the article list
                allDataList.addAll(recommendPostsList);
            }
        }

        // The article list is replaced in full. The wrapper keeps the adapter's list from being
        // changed through this reference.
        mArticleContentAdapter.submitList(Collections.unmodifiableList(allDataList));

        // toggle fab icon
        if (mPostDetailsResult.postDetails != null && mPostDetailsResult.postDetails.enableComment()) {
            // show comment icon
            commentButton.setImageResource(R.drawable.ic_home_page_comment);
        } else {
            // With comments off, the comment button becomes a bookmark toggle with a matching icon
            // and label.
            if (isBookmarked) {
                commentButton.setImageResource(R.drawable.ic_home_page_bookmarked);
            } else {
                commentButton.setImageResource(R.drawable.ic_home_page_bookmark);
            }
            mCommentTextView.setText(R.string.bookmark);
        }
    }

    /**
     * A schedule of 0 counts as already started; otherwise the current time in seconds must be
     * past it.
     */
    private boolean isLiveStreamStarted(long scheduleTimeUTCSec) {
        return scheduleTimeUTCSec == 0 || PipaClientV2.now() / 1000 > scheduleTimeUTCSec;
    }

    /**
     * An end time of 0 means no end; otherwise the stream has ended once the current second
     * reaches it.
     */
    private boolean isLiveStreamEnded(long scheduleEndTimeUTCSec) {
        return scheduleEndTimeUTCSec > 0 && PipaClientV2.now() / 1000 >= scheduleEndTimeUTCSec;
    }

    /**
     * With no cached location every country is allowed; otherwise the location's country must
     * exactly match an entry.
     */
    private boolean isCountryAllowed(List<String> countries) {
        GeoLocationResponse.GeoLocation geoLocation = subsRepository.cachedLocation.getValue();
        if (geoLocation != null) {
            for (String country : countries) {
                if (country.equals(geoLocation.country)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    private void updateRecommendedUI(ArrayList<PostModel> recommendedPostsList) {
        mRecommendationAdapter.submitList(Collections.unmodifiableList(recommendedPostsList));
    }

    private void createLayoutManager() {
        // Positions below allDetails.size() + 1 take the full row and later ones take one column.
        // With 2 columns and 10 details, positions 0 to 10 span both columns, and recommended
        // posts from 11 on sit two to a row.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position < mPresenterJson.allDetails.size() + 1) {
                    return recommendedColumn;
                } else {
                    return 1;
                }
            }
        });
        mRecyclerViewContainer.setLayoutManager(mLayoutManager);
    }

    /**
     * Type 1 is the in-app player and type 0 the YouTube iframe, as VideoUtils.getVideoType
     * decides from the URL.
     */
    private void showTopVideo(String topVideoUrl, boolean isTrailer) {
        // check for updating
        if (mTopVideoPlaceHolder.getVisibility() == View.VISIBLE && Objects.equals(currentTopVideoUrl, topVideoUrl)) {
            return;
        }
        currentTopVideoUrl = topVideoUrl;
        mVideoType = VideoUtils.getVideoType(currentTopVideoUrl);
        showTopPlayerView(mVideoType, isTrailer);

        // youmaker view count
        if (mVideoType == 1) {
            // only report view count for the default player
            Uri parsedUri = Uri.parse(currentTopVideoUrl);
            // For default-player URLs on the host checked here, the first path segment that is 36
            // characters long is reported as the video id for a view count.
            if (parsedUri.getHost() != null && parsedUri.getHost().contains("youmaker.com")) {
                List<String> pathSegments = parsedUri.getPathSegments();
                for (String segment : pathSegments) {
                    if (segment.length() == 36) {
                        mViewModel.reportVideoViewCount(segment);
                        break;
                    }
                }
            }
        }
    }

    private void showTopPlayerView(int videoType, boolean isTrailer) {
        mTopVideoPlaceHolder.setVisibility(View.VISIBLE);
        if (videoType == 1) {
            showDefaultPlayerView(isTrailer);
        } else if (videoType == 0) {
            // The ad flag is computed again before the iframe shows.
            updateShowAdsFlag();
            showYoutubePlayerViewWithIframe();
        }

    }

    /**
     * Hides every part of the header player and the live bar, leaving only the list.
     */
    private void hideTopVideo() {
        mTopPlayerViewFrame.setVisibility(View.GONE);
        mTopVideoPlaceHolder.setVisibility(View.GONE);
        mTopPlayerView.setVisibility(View.GONE);
        mTopThumbnail.setVisibility(View.GONE);
        mTopPlayIcon.setVisibility(View.GONE);
        mLiveInfoGroup.setVisibility(View.GONE);
        if (elevationDivider != null) {
            elevationDivider.setVisibility(View.GONE);
        }

    }

    /**
     * Each call adds a fullscreen listener and initializes the view. The player view observes this
     * fragment's lifecycle, so it follows pauses and destruction.
     */
    private void showYoutubePlayerViewWithIframe() {

        FragmentActivity activity = getActivity();
        if (activity == null) return;

        mYouTubePlayerView.setVisibility(View.VISIBLE);
        String videoUrl = mPresenterJson.headerSection.getVideoUrl();
        IFramePlayerOptions iFramePlayerOptions = new IFramePlayerOptions.Builder()
                .controls(1)
                .fullscreen(1) // enable full screen button
                .build();

        // Entering fullscreen moves the player's own fullscreen view into mFullscreenViewContainer
        // and forces landscape. Leaving empties the container and restores the saved orientation.
        mYouTubePlayerView.addFullscreenListener(new FullscreenListener() {
            @Override
            public void onEnterFullscreen(View fullscreenView, Function0<Unit> exitFullscreen) {
                mYouTubeIsFullScreen = true;
                mYouTubePlayerView.setVisibility(View.GONE);
                mFullscreenViewContainer.setVisibility(View.VISIBLE);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mFullscreenViewContainer.addView(fullscreenView);
            }

            @Override
            public void onExitFullscreen() {
                mYouTubeIsFullScreen = false;
                mYouTubePlayerView.setVisibility(View.VISIBLE);
                activity.setRequestedOrientation(mActivityRequestOrientation);
                mFullscreenViewContainer.setVisibility(View.GONE);
                mFullscreenViewContainer.removeAllViews();
            }
        });

        mYouTubePlayerView.initialize(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer) {
                mYouTubePlayer = youTubePlayer;
                mYouTubePlayer.addListener(mTracker);
                // Resumes at the saved second, then plays or pauses according to the state saved
                // before the change.
                youTubePlayer.loadVideo(VideoUrlUtil.extractYoutubeId(videoUrl), mYouTubeCurrentTimeMillis);
                if (mYouTubeIsPlaying) {
                    mYouTubePlayer.play();
                } else {
                    mYouTubePlayer.pause();
                }
            }

            // On error the thumbnail replaces the player. Tapping it tries the YouTube app first,
            // then any app for the URL, and otherwise shows a toast.
            @Override
            public void onError(@NonNull com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerError error) {
                super.onError(youTubePlayer, error);
                mYouTubePlayerView.setVisibility(View.GONE);
                mTopThumbnail.setVisibility(View.VISIBLE);

                glideRequests.load(mPresenterJson.headerSection.getFeaturedImage())
                        .into(mTopThumbnail);

                mTopThumbnail.setOnClickListener(v -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setPackage("com.google.android.youtube");
                    intent.setData(Uri.parse(mPresenterJson.headerSection.getVideoUrl()));
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        intent.setPackage(null);
                        if (intent.resolveActivity(activity.getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            Toast.makeText(activity, getString(R.string.player_please_install_youtube_app), Toast.LENGTH_LONG).show();
                        }
                    }
                });

                mTopPlayIcon.setVisibility(View.VISIBLE);
            }
        }, iFramePlayerOptions);
        getLifecycle().addObserver(mYouTubePlayerView);
    }

    /**
     * Autoplay follows the user's setting. Otherwise the thumbnail and play icon wait for a tap,
     * and any playing shared video is paused.
     */
    private void showDefaultPlayerView(boolean isTrailer) {
        if ((HomeActivity) getActivity() == null) return;

        mTopPlayerView.setVisibility(View.VISIBLE);

        mTopThumbnail.setOnClickListener(v -> {
            playTopDefaultVideo(isTrailer);
        });

        glideRequests.load(mPresenterJson.headerSection.getFeaturedImage())
                .into(mTopThumbnail);

        if (sharedPrefs.getAutoPlayWhenOpenArticle()) {
            playTopDefaultVideo(isTrailer);
        } else {
            mTopThumbnail.setVisibility(View.VISIBLE);
            mTopPlayIcon.setVisibility(View.VISIBLE);

            if (videoViewModel.player != null && videoViewModel.player.isPlaying())
                videoViewModel.player.pause();
        }
    }

    /**
     * Plays the header through the shared player. If this post is already the latest playing
     * video, the thumbnail and spinner are hidden at once. Otherwise they show until the player
     * reports buffering or ready.
     */
    private void playTopDefaultVideo(boolean isTrailer) {
        if (isLatestPlayingVideo(mPresenterJson.headerSection, isTrailer)) {
            mTopThumbnail.setVisibility(View.GONE);
            mTopVideoProgressbar.setVisibility(View.GONE);
        } else {
            mTopThumbnail.setVisibility(View.VISIBLE);
            mTopVideoProgressbar.setVisibility(View.VISIBLE);
        }
        mTopPlayIcon.setVisibility(View.GONE);

        // Both positions reset to -1, so onVideoContainerVisible treats the header rather than a
        // list row as the active video.
        mArticleContentAdapter.setLatestPlayedVideoItemPosition(-1);
        mArticleContentAdapter.setVisibleVideoItemPosition(-1);
        VideoUtils.updateVideoItemState(
                mRecyclerViewContainer,
                this,
                false,
                isTrailer);

        // When ads are shown, the player view is handed over with the video; both paths label the
        // source "post".
        if (mPostDetailsResult != null && mPostDetailsResult.isShowAds())
            videoViewModel.setCurrentVideoWithAds(mPresenterJson.headerSection, isTrailer, mTopPlayerView, "post");
        else
            videoViewModel.setCurrentVideo(mPresenterJson.headerSection, isTrailer, "post");

        // This fragment listens for playback states to switch between the thumbnail and the
        // player.
        if (videoViewModel.player != null)
            videoViewModel.player.addListener(this);

        VideoActivity videoActivity = (VideoActivity) getActivity();
        // Automatic fullscreen on rotation exists only on phones.
        if (!mIsTablet)
            orientationEventListener.enable();

        if (videoActivity != null) {
            // Marks that onStop should log a video view.
            isPlayVideo = true;
            videoActivity.setNormalPlayerView(mTopPlayerView);
            videoActivity.setPlayerView(mTopPlayerView);
            videoActivity.setCurrentMediaItem(videoViewModel.currentMediaItem);
            videoViewModel.player.setVolume(1);
            videoActivity.playVideo();
        }
        mTopPlayerView.hideController();
    }

    /**
     * Picks the photo items in list order and records their list positions for the pager trackers.
     */
    private void initPhotoAdapter(ArrayList<PostModel> itemList) {
        List<PostModel> photos = new ArrayList<>();

        mPhotoPositions.clear();
        for (int i = 0; i < itemList.size(); i++) {
            PostModel model = itemList.get(i);
            // 52 and 72 are the photo item view types
            if (model.getViewType() == PostModel.TYPE_CONTENT_FIGURE || model.getViewType() == PostModel.TYPE_ARTICLE_DETAIL_NON_VIDEO) {
                photos.add(model);
                mPhotoPositions.add(i);
            }
        }

        mPhotoPagerAdapter.setPhotos(photos);
    }

    /**
     * Both template views start hidden. The paywall template gets a null click listener, which
     * still marks it clickable, so touches stop there. The web view is configured with JavaScript
     * and cache-first loading only when the PIPA paywall is on.
     */
    private void initPayWallTemplate(View rootView) {
        mPayWallTemplate = rootView.findViewById(R.id.paywall_template);
        mPayWallTemplate.setOnClickListener(null);
        mPayWallTemplate.setVisibility(View.GONE);
        mWebViewTemplate = rootView.findViewById(R.id.web_view_pipa_template);
        if (!Const.FeatureConfig.ENABLE_PIPA_PAYWALL) return;
        mWebViewTemplate.setWebChromeClient(new WebChromeClient());
        mWebViewTemplate.getSettings().setJavaScriptEnabled(true);
        mWebViewTemplate.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebViewTemplate.setBackgroundColor(Color.TRANSPARENT);
    }

    private void finishBuyFlow(String transactionId) {
        // A reward is claimed only when the product names both a campaign and a reward type.
        if (!TextUtils.isEmpty(toBuyProduct.campaign) && !TextUtils.isEmpty(toBuyProduct.rewardType)) {
            postSubscribeAction(toBuyProduct, transactionId);
        }
    }

    /**
     * Sends one verification for each product of each purchase, all with that purchase's token.
     */
    private void verifyGooglePurchases(List<Purchase> purchases, String regionId) {
        AccountEntity account = accountManager.getCurrentAccount();
        for (Purchase p : purchases) {
            for (String pid : p.getProducts()) {
                String verifyToken = p.getPurchaseToken();

                subscriptionViewModel.verifyGoogleSubscription(account, accountManager.getDeviceId(), pid, p.getPurchaseTime(), verifyToken, regionId, getCurrentPageAttributes());
            }
        }
    }

    /**
     * Fetches the rule and runs it with view names: "article-page" or "article-freepass", then the
     * post's PIPA tags. For each UTM parameter in Const.UTM_PARAMS present in the URL it adds both
     * the name and name_value, so a parameter p=v adds "p" and "p_v". Without a cached location
     * the rule is not executed.
     */
    private void requestPipaPlan(String articleUrl) {
        if (!Const.FeatureConfig.ENABLE_PIPA_PAYWALL) return;
        if (mIsRuleApplied || !enablePaywall) return;
        mIsRuleApplied = true;
        subsRepository.fetchRule("").observe(getViewLifecycleOwner(), new Observer<RuleResponse>() {
            @Override
            public void onChanged(RuleResponse ruleResponse) {

                FL.d("ArticleDetailFragment", "fetchExperiencePlan() onChanged ruleResponseData hasFreePass: " + hasFreePass, new Object[0]);

                mRuleResponse = ruleResponse;

                List<String> viewNames = new ArrayList<>();
                if (!hasFreePass) {
                    viewNames.add("article-page");
                } else {
                    viewNames.add("article-freepass");
                }
                if (mPipaTagList != null)
                    viewNames.addAll(mPipaTagList);

                if (!TextUtils.isEmpty(articleUrl)) {
                    Uri uri = Uri.parse(articleUrl);
                    if (uri != null) {
                        for (String utmParam : Const.UTM_PARAMS) {
                            String utmValue = uri.getQueryParameter(utmParam);
                            if (!TextUtils.isEmpty(utmValue)) {
                                viewNames.add(utmParam);
                                viewNames.add(utmParam + "_" + utmValue);
                            }
                        }
                    }
                }

                // Open dialogs and the email wall are dismissed before the new result arrives.
                resetLayoutState();

                GeoLocationResponse.GeoLocation location = subsRepository.cachedLocation.getValue();
                if (location != null)
                    mPipaViewModel.executeRule(location, ruleResponse, accountManager.getCurrentAccount(), accountManager, mArticleId, articleUrl, viewNames, new RuleExecuteCallback() {
                        @Override
                        public void onCompleted(PipaViewModel.PipaAction pipaAction) {
                            // For sticky (1) and offer (5) actions, menu invalidation is left
                            // until they actually run, unless a subscription exists. Every other
                            // case, including no action, invalidates now.
                            if (firstActiveSubscription != null || pipaAction == null
                                    || (pipaAction.actionType != 1 && pipaAction.actionType != 5)) {
                                invalidateMenuAfterExecutingPipa();
                            }

                            if (pipaAction == null)
                                mViewModel.liveHasPaywallCover.setValue(false);
                        }

                        @Override
                        public void onCompleted() {

                        }
                    });
            }
        });
    }

    /**
     * Dismisses the open offer dialogs and the email wall.
     */
    private void resetLayoutState() {
        FragmentActivity parent = getActivity();
        if (parent == null) return;
        FragmentManager fragmentManager = parent.getSupportFragmentManager();
        Fragment countdownFragment = fragmentManager.findFragmentByTag("fragment_sticky_countdown");
        if (countdownFragment != null) {
            ((DialogFragment) countdownFragment).dismiss();
        }

        Fragment offerFragment = fragmentManager.findFragmentByTag("fragment_offer_subscription");
        if (offerFragment != null) {
            ((DialogFragment) offerFragment).dismiss();
        }
        // The email wall lives on the child back stack, unlike the dialogs on the activity's
        // manager.
        getChildFragmentManager().popBackStack("bottom_sheet_email_wall", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Adds an email wall with no arguments; it is reached only from the test menu item.
     */
    void testShowEmailWall() {
        EmailWallFragment emailWallFragment = new EmailWallFragment();
        getChildFragmentManager().beginTransaction()
                .setReorderingAllowed(true)
                .add(R.id.fragment_container_offer, emailWallFragment, "bottom_sheet_email_wall")
                .addToBackStack("bottom_sheet_email_wall")
                .commit();
    }

    /**
     * With comments disabled, the button toggles the bookmark. Otherwise the comment fragment
     * opens in this screen when the header has video or the layout has a recommendation list, and
     * through HomeActivity in all other cases.
     */
    public void openCommentPage() {

        if (mPostDetailsResult.postDetails == null) return;

        if (!mPostDetailsResult.postDetails.enableComment()) {
            changeBookmarkState();
        } else {
            needToOpenCommentPage = false;
            // Evaluates as (presenter exists and the header has video) or a recommendation
            // container exists.
            if (mPresenterJson != null && !mPresenterJson.isHeaderNonVideo() || mRecommendContainer != null){
                // Skipped when a CommentFragment is already in the container, so repeated taps do
                // not stack copies.
                if (!(getChildFragmentManager().findFragmentById(R.id.fragment_container_comment) instanceof CommentFragment)) {

                // The title is URI-encoded so it fits in the query string.
                CommentFragment.openComment(
                        this,
                        mPostDetailsResult.postDetails.getTitle(),
                        String.format("https://comment.youmaker.com/web/iframe.html?site_id=fr.news.example&url=%s&url_id=%s&page_title=%s&components=embed,counter&provider=youmaker&locale=fr&token=",
                                Utils.getArticleUrlForComment(mPostDetailsResult.postDetails.getUrl()), mPostDetailsResult.postDetails.getId(),
                                Uri.encode(mPostDetailsResult.postDetails.getTitle())),
                        mArticleId);
                }
            } else {
                FragmentActivity activity = getActivity();
                if (activity instanceof HomeActivity) {
                    ((HomeActivity)activity).openCommentPage(mPostDetailsResult.postDetails.getUrl(),
                            mPostDetailsResult.postDetails.getId(),
                            mPostDetailsResult.postDetails.getTitle(),
                            mViewModel.getCommentCount());
                }
            }
        }

    }

    /**
     * The auth token goes after "token=", and that parameter is added first when the URL does not
     * already end with it. Nothing happens without a chat URL or a container, and nothing opens
     * while a LiveChatFragment is already showing.
     */
    private void openLiveChat(String liveChatURL, String reportLiveCountApiEndPoint) {
        if (TextUtils.isEmpty(liveChatURL) || commentContainerView == null) return;
        String url;
        if (liveChatURL.endsWith("token=")) {
            url = liveChatURL + accountManager.getCurrentAccountAuthToken();
        } else url = liveChatURL + "&token=" + accountManager.getCurrentAccountAuthToken();

        if (!(getChildFragmentManager().findFragmentById(
                R.id.fragment_container_comment) instanceof LiveChatFragment)
        ) {
            LiveChatFragment.openLiveChat(this, reportLiveCountApiEndPoint, url, mArticleId);
        }
    }

    /**
     * Only the endpoint's "id" query parameter is reported; a URL without it reports nothing.
     */
    private void reportVideoViewCount(String urlReport) {
        Uri uri = Uri.parse(urlReport);
        String id = uri.getQueryParameter("id");
        if (id != null) {
            mViewModel.reportVideoViewCount(id);
        }
    }

    /**
     * Sets up the photo pager. Captions follow the selected page, a tap on a photo toggles the
     * caption while the pager is open, and the pager toolbar fades with the system bars.
     */
    private void initPager() {
        mPhotoPagerAdapter = new PhotoPagerAdapter(mPhotoPager, Glide.with(this));
        mPagerListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPhotoInPagerSelected(position);
            }
        };

        mPhotoPager.setAdapter(mPhotoPagerAdapter);
        mPhotoPager.addOnPageChangeListener(mPagerListener);
        mPhotoPager.setPageTransformer(true, new DepthPageTransformer());

        mPagerToolBar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mPagerToolBar.setNavigationOnClickListener(v -> onBackPressed());

        mPhotoPagerAdapter.setImageClickListener(() -> {
            ViewsTransitionAnimator<Integer> listAnimator = mListAnimator;
            if (listAnimator != null && !listAnimator.isLeaving()) {
                togglePagerTitle();
            }
        });

        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.getWindow().getDecorView()
                    .setOnSystemUiVisibilityChangeListener(visibility -> mPagerToolBar.animate()
                            .alpha(isSystemUiShown() ? 1f : 0f));
        }
    }

    /**
     * Flips the caption; applyFullPagerState also keeps this choice while the pager animates.
     */
    private void togglePagerTitle() {
        if (mPagerTitleShown) {
            mPagerTitle.setVisibility(View.INVISIBLE);
            mPagerTitleShown = false;
        } else {
            mPagerTitle.setVisibility(View.VISIBLE);
            mPagerTitleShown = true;
        }
    }

    private void initPagerAnimator() {
        // Ids are list adapter positions, so the from-side position is the id itself, and its view
        // is the image in the row at that layout position.
        FromTracker<Integer> fromTracker = new FromTracker<Integer>() {
            @Override
            public int getPositionById(final Integer id) {
                return id;
            }

            @Override
            public View getViewById(final Integer id) {
                RecyclerView.ViewHolder holder = mRecyclerViewContainer.findViewHolderForLayoutPosition(id);
                return holder == null ? null : ArticleContentAdapter.getImage(holder);
            }
        };
        // Converts between pager pages and list positions through mPhotoPositions. With [2, 5, 9],
        // page 1 is id 5, id 9 is page 2, and an id that is not a photo gives -1.
        IntoTracker<Integer> intoTracker = new IntoTracker<Integer>() {
            @Override
            public Integer getIdByPosition(int position) {
                if (position >= 0 && position < mPhotoPositions.size()) {
                    return mPhotoPositions.get(position);
                } else {
                    return null;
                }
            }

            @Override
            public int getPositionById(final Integer id) {
                return mPhotoPositions.indexOf(id);
            }

            @Override
            public View getViewById(final Integer id) {
                int pos = getPositionById(id);
                RecyclePagerAdapter.ViewHolder holder = mPhotoPagerAdapter.getViewHolder(pos);
                return holder == null ? null : PhotoPagerAdapter.getImage(holder);
            }
        };
        mListAnimator = GestureTransitions.from(mRecyclerViewContainer, fromTracker).into(mPhotoPager, intoTracker);
        mListAnimator.addPositionUpdateListener(this::applyFullPagerState);
    }

    /**
     * position runs from 0 (closed) to 1 (open) and sets the background and toolbar alpha. When a
     * leaving animation reaches 0, the pager is marked inactive, which lets the orientation
     * listener act again, and the bar colours set by onImageClick are restored.
     */
    private void applyFullPagerState(float position, boolean isLeaving) {
        mFullBackground.setVisibility(position == 0f ? View.INVISIBLE : View.VISIBLE);
        mFullBackground.setAlpha(position);
        mPagerToolBar.setVisibility(position == 0f ? View.INVISIBLE : View.VISIBLE);
        mPagerToolBar.setAlpha(isSystemUiShown() ? position : 0f);
        mPagerTitle.setVisibility(position == 1f ? View.VISIBLE : View.INVISIBLE);
        if (!mPagerTitleShown) {
            mPagerTitle.setVisibility(View.INVISIBLE);
        }

        if (isLeaving && position == 0f) {
            mPhotoPagerAdapter.setActivated(false);
            FragmentActivity activity = getActivity();
            if (activity != null) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
                window.setNavigationBarColor(getResources().getColor(R.color.navigation_background));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (getResources().getBoolean(R.bool.use_light_system_bars)) {
                        window.getDecorView().setSystemUiVisibility(
                                window.getDecorView().getSystemUiVisibility()
                                        | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                    }
                }
            }
        }
    }

    /**
     * System UI counts as shown while the fullscreen flag is clear.
     */
    private boolean isSystemUiShown() {
        FragmentActivity activity = getActivity();
        return activity != null && (activity.getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0;
    }

    /**
     * A page without a photo clears the caption.
     */
    private void onPhotoInPagerSelected(int position) {
        PostModel photo = mPhotoPagerAdapter.getPhoto(position);
        if (photo == null) {
            mPagerTitle.setText(null);
        } else {
            mPagerTitle.setText(photo.getFeaturedImageCaption());
        }
    }

    /**
     * Changes take effect only on Apply. Apply saves the index and builds a new adapter with the
     * current list, so every row is bound again at the new size.
     */
    private void showChangeTextSizeDialog() {
        final FragmentActivity activity = getActivity();
        if (activity == null) return;
        changeTextSizeDialog = new Dialog(activity);
        changeTextSizeDialog.setContentView(R.layout.change_text_size);

        RadioButton smallButton = changeTextSizeDialog.findViewById(R.id.small_button);
        RadioButton normalButton = changeTextSizeDialog.findViewById(R.id.normal_button);
        RadioButton largeButton = changeTextSizeDialog.findViewById(R.id.large_button);
        RadioButton extraLargeButton = changeTextSizeDialog.findViewById(R.id.extra_large_button);
        TextView cancelBtn = changeTextSizeDialog.findViewById(R.id.cancel_btn);
        TextView applyBtn = changeTextSizeDialog.findViewById(R.id.apply_btn);
        smallButton.setChecked(mSizeIndex == SharedPrefs.TEXT_SIZE_SMALL_INDEX);
        normalButton.setChecked(mSizeIndex == SharedPrefs.TEXT_SIZE_NORMAL_INDEX);
        largeButton.setChecked(mSizeIndex == SharedPrefs.TEXT_SIZE_LARGE_INDEX);
        extraLargeButton.setChecked(mSizeIndex == SharedPrefs.TEXT_SIZE_EXTRA_LARGE_INDEX);

        // Radio clicks only change the working index; nothing is saved until Apply.
        smallButton.setOnClickListener((v) -> {
            mSizeIndex = SharedPrefs.TEXT_SIZE_SMALL_INDEX;
        });

        normalButton.setOnClickListener((v) -> {
            mSizeIndex = SharedPrefs.TEXT_SIZE_NORMAL_INDEX;
        });

        largeButton.setOnClickListener((v) -> {
            mSizeIndex = SharedPrefs.TEXT_SIZE_LARGE_INDEX;
        });

        extraLargeButton.setOnClickListener((v) -> {
            mSizeIndex = SharedPrefs.TEXT_SIZE_EXTRA_LARGE_INDEX;
        });

        cancelBtn.setOnClickListener(v -> {
            // Restore saved text size
            mSizeIndex = SharedPrefs.getInt(activity, "text_size_index", SharedPrefs.TEXT_SIZE_NORMAL_INDEX);
            changeTextSizeDialog.dismiss();
        });

        applyBtn.setOnClickListener(v -> {
            // The dialog can outlive the fragment, and a fragment that is no longer added must not
            // touch its list.
            if (!isAdded() || isDetached()) {
                return;
            }
            SharedPrefs.putInt(activity, "text_size_index", mSizeIndex);
            List<PostModel> currentList = mArticleContentAdapter.getCurrentList();
            mArticleContentAdapter = new ArticleContentAdapter(activity,
                    this,
                    this,
                    this,
                    this,
                    mArticleDetailOnly,
                    this,
                    mArticleId,
                    this,
                    liveVideoApi,
                    videoListConfig,
                    Glide.with(this));
            mArticleContentAdapter.setTextSizeIndex(mSizeIndex);
            mArticleContentAdapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
            mRecyclerViewContainer.setAdapter(mArticleContentAdapter);
            mArticleContentAdapter.submitList(Collections.unmodifiableList(currentList));
            changeTextSizeDialog.dismiss();
        });

        changeTextSizeDialog.show();
        Objects.requireNonNull(changeTextSizeDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(
                getResources().getColor(R.color.menu_background)));
    }

    /**
     * The ads settings are requested again on every configuration change. On tablets the layout is
     * inflated again for the new configuration, except when the change enters or leaves player
     * fullscreen or happens in picture-in-picture.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mViewModel.setAdsSettingsRequest(regionId, mIsTablet);
        VideoActivity videoActivity;
        if (mIsTablet) {
            if (mYouTubePlayer != null) {
                mYouTubeCurrentTimeMillis = mTracker.getCurrentSecond();
                mYouTubeIsPlaying = mTracker.getState() == PlayerConstants.PlayerState.PLAYING;
            }
            videoActivity = (VideoActivity) getActivity();

            if (videoActivity == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && videoActivity.isInPictureInPictureMode())) {
                return;
            }

            if (Objects.equals(videoActivity.getPlayerView(), videoActivity.getFullscreenPlayerView())) {
                mIsEnterFullscreen = true;
            } else {
                if (!mIsEnterFullscreen) {
                    mFrameLayout.removeAllViews();

                    // An open comment or live chat fragment is popped before the layout is
                    // replaced.
                    Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fragment_container_comment);
                    if (fragment instanceof CommentFragment || fragment instanceof LiveChatFragment) {
                        getChildFragmentManager().popBackStack();
                    }

                    LayoutInflater inflater = (LayoutInflater) videoActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view = inflater.inflate(R.layout.fragment_article_detail, mFrameLayout,false);
                    mFrameLayout.addView(view);
                    // The view lifecycle owner outlives this rebuild, so the observers that
                    // onViewCreated bound to the removed views are removed before it observes again.
                    for (LiveData<?> liveData : new LiveData<?>[]{
                            new ViewModelProvider(videoActivity).get(RegionViewModel.class).getLiveRegionId(),
                            mViewModel.liveGetCachedAdsSettingsResult, mViewModel.postDetailsMediatorLiveData,
                            mViewModel.liveInfoLiveData, mViewModel.onlineCountLiveData,
                            mViewModel.likeCountLiveData, mViewModel.sharedCountLiveData, mViewModel.myLikeLiveData,
                            mViewModel.commentCountLiveData, mViewModel.bookmarkStateLiveData, mViewModel.networkError,
                            mNotificationSettingViewModel.getNetworkError(), audioViewModel.getLiveCurrentPost(),
                            audioViewModel.getLiveIsPlaying(), audioViewModel.getLiveProgress()}) {
                        liveData.removeObservers(getViewLifecycleOwner());
                    }
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("BUNDLE_RETAIN_STATE", true);
                    // Runs the same setup on the new views. The flag skips the read count, the
                    // action log and the listener registrations already done.
                    onViewCreated(mFrameLayout, bundle);
                } else {
                    mIsEnterFullscreen = false;
                }
            }
        }
    }

    /**
     * When scrolling stops, it may show the notification tooltip, then passes the last visible
     * position to the view model for paging. On every scroll it feeds the scroll-delayed tasks and
     * the email wall.
     */
    private void setupScrollListener(@NonNull RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
                    int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();

                    for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                        try {
                            int viewType = mArticleContentAdapter.getCurrentList().get(i).getViewType();
                            if (viewType == PostModel.TYPE_NOTIFICATION_SETTING) {
                                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                                if (viewHolder instanceof ArticleContentAdapter.NotificationSettingViewHolder
                                        && !((ArticleContentAdapter.NotificationSettingViewHolder) viewHolder).notificationSwitch.isChecked()
                                        && mViewModel.shouldShowNotificationOptionTooltip()) {
                                    int[] coordinate = new int[2];
                                    ((ArticleContentAdapter.NotificationSettingViewHolder) viewHolder).notificationSwitch.getLocationOnScreen(coordinate);
                                    // Only when the switch top lies below 160dp and above the screen bottom
                                    if (coordinate[1] > DisplayUtil.convertDpToPixel(160) && coordinate[1] < DeviceUtils.getScreenHeight(viewHolder.itemView.getContext())) {
                                        // Each qualifying stop rebuilds the tooltip and replaces
                                        // the previous one, until the user taps it.
                                        if (!isDismissedByUser) {
                                            if (notificationOptionTooltip != null) {
                                                notificationOptionTooltip.dismiss();
                                            }

                                            notificationOptionTooltip = new SimpleTooltip.Builder(viewHolder.itemView.getContext())
                                                    .anchorView(((ArticleContentAdapter.NotificationSettingViewHolder) viewHolder).notificationSwitch)
                                                    .gravity(Gravity.TOP)
                                                    .contentView(R.layout.notification_tooltip)
                                                    .dismissOnInsideTouch(false)
                                                    .transparentOverlay(true)
                                                    .showArrow(true)
                                                    .arrowColor(getResources().getColor(R.color.notification_tooltip))
                                                    .margin(R.dimen.simpletooltip_margin)
                                                    .build();

                                            notificationOptionTooltip.findViewById(R.id.tooltip_layout).setOnClickListener(view -> {
                                                isDismissedByUser = true;
                                                notificationOptionTooltip.dismiss();
                                                sharedPrefs.setNotificationOptionTooltipDisplayCount(sharedPrefs.getNotificationOptionTooltipDisplayCount() + 1);
                                            });

                                            notificationOptionTooltip.show();
                                        }
                                    }
                                    // Only the first notification row in view is handled.
                                    break;
                                }
                            }
                        } catch (Exception exception) {
                        }
                    }

                    // Detail-only screens load no further recommendations.
                    if (!mArticleDetailOnly) {
                        int itemCount = mLayoutManager.getItemCount();
                        mViewModel.listScrolled(lastVisibleItemPosition, itemCount);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The debounce inside scrollPercentCalculation limits how often the read percent
                // is checked.
                onContentScroll(mLayoutManager.findLastVisibleItemPosition());

                overallYScroll = overallYScroll + dy;
                onScreenScrollOverall(overallYScroll);
            }
        });
    }

    /**
     * Passes the last visible position to the debounced read-percent check.
     */
    private void onContentScroll(int lastVisibleItemPosition) {
        scrollPercentCalculation.onScroll(lastVisibleItemPosition);
    }

    /**
     * Does something only while the email wall is in the child container.
     */
    private void onScreenScrollOverall(int overallYScroll) {
        Fragment fragment = getChildFragmentManager().findFragmentByTag("bottom_sheet_email_wall");
        if (fragment instanceof EmailWallFragment){
            EmailWallFragment bottomSheetEmailWall = (EmailWallFragment)fragment;
            bottomSheetEmailWall.onScrollVertical(overallYScroll);
        }
    }

    /**
     * Opens the author page through HomeActivity, only when that is the host.
     */
    @Override
    public void onAuthorNameClick(long authorId) {
        FragmentActivity activity = getActivity();
        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).openAuthorPage(authorId, "", "", null);
        }
    }

    /**
     * Used by the pager toolbar; it closes the pager unless the animator is already leaving.
     */
    public void onBackPressed() {
        if (mListAnimator != null && !mListAnimator.isLeaving()) {
            mListAnimator.exit(true);
        }
    }

    /**
     * Logged-out users get the login-to-bookmark dialog. Adding uses the header post when there is
     * one and the first detail item otherwise, and either way stores firstVisibleItemPosition as
     * the reading position.
     */
    private void changeBookmarkState() {
        if (!accountManager.getCurrentAccount().loggedIn) {
            FragmentActivity activity = getActivity();
            if (activity instanceof HomeActivity) {
                ((HomeActivity) activity).showLoginToAddBookmarkDialog();
            }
            return;
        }

        if (isBookmarked) {
            mViewModel.deleteBookmark(mArticleId);
        } else {
            if (mPresenterJson.headerSection != null && mPresenterJson.headerSection.post != null ) {
                String thumbnailUrl = mPresenterJson.headerSection.post.link != null ? mPresenterJson.headerSection.post.link : "";
                String trackPublished = mPresenterJson.headerSection.post.thumbnail != null ?
                        mPresenterJson.headerSection.post.thumbnail : "";
                String trackAuthors = mPresenterJson.headerSection.getTrackAuthors();
                mViewModel.addBookmark(mArticleId, mArticleTitle, thumbnailUrl, trackPublished,
                        TextUtils.isEmpty(trackAuthors) ? "" : trackAuthors, firstVisibleItemPosition);
                logSaveElementClickedEvent();
            } else if (mPresenterJson.allDetails.size() > 0) {
                PostModel post = mPresenterJson.allDetails.get(0);
                String thumbnail = post.getThumbnailImage();
                String author = post.getTrackAuthors();
                mViewModel.addBookmark(mArticleId, mArticleTitle, mArticleUrl, thumbnail,
                        author, firstVisibleItemPosition);
                logSaveElementClickedEvent();
            }
        }
    }

    /**
     * Logs the save tap with this page's attributes.
     */
    private void logSaveElementClickedEvent() {
        serviceLocator.trackingRepository.logElementClickedEvent("SaveButton", "ArticlePageButton", "Save", null, null, getCurrentPageAttributes());
    }

    /**
     * Opens the test JSON screen for this article id.
     */
    private void showTestJsonActivity(long articleId) {
        Intent intent = new Intent(getActivity(), TestJsonFormatActivity.class);
        intent.putExtra("extra_article_id", articleId);
        startActivity(intent);
    }

    /**
     * Logs share action 2 even when the post lacks a title or link and no chooser opens. The share
     * is reported to the server from onActivityResult.
     */
    private void showShareDialog() {
        if (mPostDetailsResult.postDetails == null) {
            return;
        }

        mActionLogViewModel.insertAction(2, Calendar.getInstance().getTimeInMillis());

        PostEntity p = mPostDetailsResult.postDetails.post;
        if (TextUtils.isEmpty(p.title) || TextUtils.isEmpty(p.link)) {
            return;
        }

        Intent shareIntent = Utils.makeShareIntent(p.title, p.link, getString(R.string.download_title));
        startActivityForResult(Intent.createChooser(shareIntent,
                getString(R.string.share_article_chooser)),
                SHARING_REQUEST_CODE);
    }

    /**
     * Records the article as gifted right after the chooser opens, whether or not the user
     * finishes sharing. This feeds the limit in showGiftShareCountDialog.
     */
    private void showGiftShareDialog() {
        if (mPostDetailsResult.postDetails == null) {
            return;
        }

        myEvent.trackEvent("share_gift_article_start");

        mActionLogViewModel.insertAction(2, Calendar.getInstance().getTimeInMillis());

        PostEntity p = mPostDetailsResult.postDetails.post;
        if (TextUtils.isEmpty(p.title) || TextUtils.isEmpty(p.link)) {
            return;
        }

        Intent shareIntent = Utils.makeGiftShareIntent(p.title, p.link, getString(R.string.download_title));
        startActivityForResult(Intent.createChooser(shareIntent,
                getString(R.string.share_article_chooser)),
                SHARING_REQUEST_CODE);

        addGiftShareArticleToSharedPref(String.valueOf(p.id));
    }

    private void addGiftShareArticleToSharedPref(String postId){
        Set<String> shareArticles = sharedPrefs.getGiftShareArticles();
        // Works on a copy and writes only when the id is new, so a repeat neither changes the
        // stored set nor counts twice.
        Set<String> newIds = new HashSet<>(shareArticles);
        if (newIds.add(postId)){ //Do nothing if the id already exist in StringSet
            sharedPrefs.setGiftShareArticles(newIds);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the reading time each time the screen becomes visible, so time spent in the
        // background is not counted.
        mStartReadingTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onStop() {
        mEndReadingTime = SystemClock.elapsedRealtime();
        // getReadPercent receives the last visible position minus 1 here, in logPageView and in
        // the scroll debounce alike.
        final int position = mLayoutManager.findLastVisibleItemPosition() - 1;
        int readPercent = mPresenterJson.getReadPercent(position);
        try {
            // The duration is in seconds as a float, so 12500 ms gives 12.5.
            postRepository.postReadActivity(mReferrer, mArticleId, MainApplication.readSessionTs,
                    (mEndReadingTime - mStartReadingTime) / 1000f, readPercent);
            postRepository.markNotificationAsRead(mArticleId);
            mViewModel.addHistory(mArticleId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Bookmarked articles keep the full layout state in the static map and send the first
        // visible position through updateLastReadPosition; the bookmark observer reads both back.
        if (isBookmarked && mPresenterJson.headerSection != null) {
            Parcelable savedRecyclerLayoutState = mLayoutManager.onSaveInstanceState();
            PostDetailsViewModel.recyclerViewSavedStates.put(mArticleId, savedRecyclerLayoutState);
            firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
            mViewModel.updateLastReadPosition(mArticleId, firstVisibleItemPosition);
        }
        if (isPlayVideo)
            logVideoView();
        // Skipped once a non-closable offer has been cancelled, because the screen is then being
        // closed.
        if (closableOfferPage)
            logPageView();
        super.onStop();
    }

    /**
     * The seconds here are whole, so 12500 ms gives 12. Web-view articles report mMaxScroll as the
     * read percent and "android_webview" as the source.
     */
    private void logPageView() {
        if (mPostDetailsResult.postDetails == null)
            return;
        mEndReadingTime = SystemClock.elapsedRealtime();
        final int position = mLayoutManager.findLastVisibleItemPosition() - 1;
        int readPercent = mPresenterJson.getReadPercent(position);
        String pageLoadSource = null;
        if (mPresenterJson.isWebViewType) {
            readPercent = mMaxScroll;
            pageLoadSource = "android_webview";
        }
        mViewModel.logPageViewEvent(mPostDetailsResult.postDetails, isPipaExecuted, hasPaywall, wallData,
                (mEndReadingTime - mStartReadingTime) / 1000, readPercent, mParticleReferrer, pageLoadSource);
    }

    private void logVideoView() {
        if (mPostDetailsResult.postDetails == null)
            return;
        mEndReadingTime = SystemClock.elapsedRealtime();
        if (videoViewModel.player == null)
            return;
        long totalSec = (mEndReadingTime - mStartReadingTime) / 1000;
        long durationSecond = videoViewModel.player.getDuration() / 1000;
        int progress = videoViewModel.getMaxVideoProgress();

        // A visible live badge means a live stream, which is reported with -1 for both progress
        // and duration.
        if (mliveInfoNowLabel.getVisibility() == View.VISIBLE) {
            progress = -1;
            durationSecond = -1;
        }
        mViewModel.logVideoViewEvent(mPostDetailsResult.postDetails, progress,
                totalSec, durationSecond, videoViewModel.player.getPlaybackParameters().speed, wallData,
                mParticleReferrer);
    }


    /**
     * Logs the back-to-IAM event when the screen was opened from an in-app message, and removes
     * the picture-in-picture listener. It also destroys web views still held by attached rows and
     * releases the YouTube player.
     */
    @Override
    public void onDestroy() {
        if (!TextUtils.isEmpty(brazeIAMPageName)) {
            BrazeProperties brazeProperties = new BrazeProperties();
            brazeProperties.addProperty("page_name", brazeIAMPageName);
            Context context = getContext();
            if (context != null) {
                Braze braze = MParticleTracker.getBrazeInstance(context);
                if (braze != null)
                    braze.logCustomEvent("back_to_iam", brazeProperties);
            }
        }
        requireActivity().removeOnPictureInPictureModeChangedListener(this);
        // release the web views held by the attached view holders
        if (mRecyclerViewContainer != null) {
            int childCount = mRecyclerViewContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                RecyclerView.ViewHolder vh = mRecyclerViewContainer.getChildViewHolder(mRecyclerViewContainer.getChildAt(i));
                if (vh instanceof ArticleContentAdapter.MultiMediaWebViewHolder)
                    ((ArticleContentAdapter.MultiMediaWebViewHolder) vh).webView.destroy();
            }
        }
        mYouTubePlayerView.release();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Cancels the work tied to the view: the countdown, the orientation listener, the
        // scheduled PIPA task and the online count poll.
        if (openNextRecommendedVideoCountDownTimer != null) {
            openNextRecommendedVideoCountDownTimer.cancel();
        }
        if (orientationEventListener != null)
            orientationEventListener.disable();
        if (mPipaActionTask != null)
            mHandler.removeCallbacks(mPipaActionTask);

        FragmentActivity activity = getActivity();
        if (activity != null)
            activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
        if (activity instanceof HomeActivity) {
            // Clears the shared current video and media item only when there is no header or the
            // header is the latest playing video. A video from another source keeps playing.
            if (mPresenterJson.headerSection == null ||
                    isLatestPlayingVideo(mPresenterJson.headerSection, false)) {
                videoViewModel.setCurrentVideo(null, false, "post");
                ((HomeActivity) activity).setCurrentMediaItem(null);
            }
        }

        if (mRefreshOnlineCountTask != null)
            mHandler.removeCallbacks(mRefreshOnlineCountTask);
        if (notificationSettingView != null && notificationSettingView.isShowing()) {
            notificationSettingView.dismiss();
        }
        if (notificationOptionTooltip != null && notificationOptionTooltip.isShowing()) {
            notificationOptionTooltip.dismiss();
        }

        if (videoViewModel.player != null) {
            // Removes this fragment as a player listener, because the shared player outlives the
            // view.
            videoViewModel.player.removeListener(this);
        }
        if (giftShareDialog != null && giftShareDialog.isShowing())
            giftShareDialog.dismiss();
        if (changeTextSizeDialog != null && changeTextSizeDialog.isShowing())
            changeTextSizeDialog.dismiss();

        if (rewardSuccessDialog != null && rewardSuccessDialog.isShowing())
            rewardSuccessDialog.dismiss();
        if (signupDialog != null && signupDialog.isShowing())
            signupDialog.dismiss();
        if (requestNotificationPermissionDialog != null)
            requestNotificationPermissionDialog.dismiss();
        super.onDestroyView();
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, View view, PostModel item) {
        // Both item click forms open the article through HomeActivity, as not from a notification
        // and with recommendations.
        openArticleDetail(item.getId(), false, false, item.getUrl(), "");
    }

    @Override
    public void onItemClick(PostModel item) {
        openArticleDetail(item.getId(), false, false, item.getUrl(), "");

    }

    @Override
    public void onRecommendedPostClick(RecommendedPost item) {
        // Recommended posts pass their referrer prefix, which openArticleDetail joins with this
        // article's id.
        openArticleDetail(item.getId(), false, false, item.getUrl(), item.getReferrerPrefix());
    }

    /**
     * Opens the pager at the clicked list position and marks it active so rotation is ignored. The
     * system bars turn black while the pager shows.
     */
    @Override
    public void onImageClick(View view, PostModel article, int position) {
        mPhotoPagerAdapter.setActivated(true);
        mListAnimator.enter(position, true);
        mProgressBar.setVisibility(View.GONE);

        FragmentActivity activity = getActivity();
        if (activity != null) {
            final Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
            window.setNavigationBarColor(getResources().getColor(R.color.black));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// API 26
                // Clear the light navigation bar flag so its icons show on the black bar
                window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() & ~(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR));
            }
        }
    }

    @Override
    public void onShareClick(View view) {
        myEvent.trackEvent("share_click_end_of_article_page");
        myEvent.trackEvent("share_click_total");
        showShareDialog();
    }

    /**
     * Any app that handles ACTION_VIEW opens the link; when there is none, the click is only
     * logged.
     */
    @Override
    public void onLinkClick(View view, String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            FL.d(TAG, "No activity can open link: " + url);
        }
    }

    @Override
    public void onReadAllClick() {
        // Expands the article and binds every row again.
        mPresenterJson.readAll();
        mArticleContentAdapter.notifyDataSetChanged();
    }

    /**
     * Tracked before the checks, so presses blocked by a paywall, or by a free user without an
     * executed plan, are still counted. Row 0, the header, is bound again to show the new state.
     */
    @Override
    public void audioButtonClick(boolean audioPlay) {
        if (myEvent != null) {
            myEvent.trackEvent("listen_to_article");
        }
        if (isPaywallShown())
            return;
        if (firstActiveSubscription == null && !isPipaExecuted)
            return;
        if (audioPlay)
            playAudio();
        else
            pauseAudio();
        mPresenterJson.setIsAudioPlay(audioPlay);
        mArticleContentAdapter.notifyItemChanged(0);
    }

    /**
     * The bottom sheet and the inline row share saveNotificationSetting and differ only in the
     * source logged with the change.
     */
    @Override
    public void notificationSettingBottomClick(boolean isChecked, ResultCallback<Long> callback) {
        saveNotificationSetting(isChecked, result -> {
            if (result instanceof Result.Success) {
                mViewModel.logPushUpdatedEvent(isChecked, ((Result.Success<Long>) result).getData(),
                        "bottom");
            }
            callback.onResult(result);
        });
    }

    @Override
    public void notificationSettingInlineClick(boolean isChecked, ResultCallback<Long> callback) {
        saveNotificationSetting(isChecked, result -> {
            if (result instanceof Result.Success) {
                mViewModel.logPushUpdatedEvent(isChecked, ((Result.Success<Long>) result).getData(),
                        "inline");
            }
            callback.onResult(result);
        });
    }

    /**
     * Pops this screen from the parent back stack.
     */
    @Override
    public void onArticleEndClick() {
        // go back to previous fragment
        FragmentManager fragmentManager = getParentFragmentManager();
        fragmentManager.popBackStack();
    }

    /**
     * Shown on the activity's fragment manager under the "crossword" tag.
     */
    @Override
    public void showWordSearch(String keyword, String wordFound) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            final FragmentManager fragmentManager = activity.getSupportFragmentManager();
            WordSearchDialogFragment fragment = WordSearchDialogFragment.newInstance(keyword, wordFound);
            fragment.show(fragmentManager, "crossword");
        }
    }

    /**
     * Any result for the share request counts as a share.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SHARING_REQUEST_CODE) {
            if (mViewModel != null) {
                mViewModel.postShare(mArticleId);
            }
        }
    }

    /**
     * Opens the URL in WebViewActivity with the clicked button's text.
     */
    @Override
    public void onWebViewClick(String webViewUrl, String clickButtonText) {
        WebViewActivity.startActivity2(requireActivity(), webViewUrl, clickButtonText, "");
    }

    /**
     * Buffering and ready hide the thumbnail overlay. Ended logs the video view, offers the first
     * recommended post with video as the next one unless in picture-in-picture, then falls through
     * so the thumbnail and play icon return.
     */
    @Override
    public void onPlaybackStateChanged(int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING:
            case Player.STATE_READY:
                mTopThumbnail.setVisibility(View.GONE);
                mTopPlayIcon.setVisibility(View.GONE);
                mTopVideoProgressbar.setVisibility(View.GONE);
                break;
            case Player.STATE_ENDED:
                isPlayVideo = false;
                logVideoView();
                PostModel nextVideo = null;
                for (PostModel i : mPostDetailsResult.getRecommendedPosts()) {
                    if (i.hasVideo()) {
                        nextVideo = i;
                        break;
                    }
                }
                if (nextVideo != null && !inPictureInPictureMode) {
                    showAutoPlayNextOverlay(nextVideo);
                } else {
                    autoPlayNextOverlay.setVisibility(View.GONE);
                }
                // fall through to show the thumbnail and play icon again
            case Player.STATE_IDLE:
                mTopThumbnail.setVisibility(View.VISIBLE);
                mTopPlayIcon.setVisibility(View.VISIBLE);
                mTopVideoProgressbar.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Leaves fullscreen, then counts down 5 seconds in 1-second ticks before opening the next
     * video. The label shows whole seconds left plus one, so 4999 ms shows 5 and 3999 ms shows 4.
     * Tapping "watch next" opens the video at once.
     */
    private void showAutoPlayNextOverlay(PostModel post) {
        VideoActivity activity = (VideoActivity) getActivity();
        if (activity != null && Objects.equals(activity.getPlayerView(), activity.getFullscreenPlayerView())) {
            activity.exitFullscreenVideo();
        }
        autoPlayNextOverlay.setVisibility(View.VISIBLE);
        TextView countDownLabel = autoPlayNextOverlay.findViewById(R.id.countDownLabel);
        TextView nextVideoTitleView = autoPlayNextOverlay.findViewById(R.id.nextVideoTitle);
        TextView watchNextLabelView = autoPlayNextOverlay.findViewById(R.id.watchNextLabel);
        nextVideoTitleView.setText(post.getTitle());
        openNextRecommendedVideoCountDownTimer = new CountDownTimer(5000, 1000) {

            public void onTick(long millisUntilFinished) {
                try {
                    countDownLabel.setText(getString(R.string.next_video_playing_in_5_sec,
                            millisUntilFinished / 1000 + 1));
                } catch (Exception ignored) {

                }
            }

            public void onFinish() {
                autoOpenNextRecommendedVideoPost(post);
            }

        }.start();
        watchNextLabelView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                autoOpenNextRecommendedVideoPost(post);
            }
        });

    }

    /**
     * Cancels the countdown, pops this screen and opens the next article; any exception only hides
     * the overlay.
     */
    private void autoOpenNextRecommendedVideoPost(PostModel post) {
        if (openNextRecommendedVideoCountDownTimer != null)
            openNextRecommendedVideoCountDownTimer.cancel();
        try {
            FragmentManager fragmentManager = getParentFragmentManager();
            fragmentManager.popBackStack();
            openArticleDetail(post.getId(), false, false, post.getUrl(), "");
        } catch (Exception ignored) {
            autoPlayNextOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * If no video of the list was played yet, attach the player to the top player view.
     * Otherwise reset the state of the list's video view holders.
     */
    @Override
    public void onVideoContainerVisible() {
        if (mArticleContentAdapter == null)
            return;
        // -1 means no list video has played since the header started, so the header player is
        // attached again.
        if (mArticleContentAdapter.getLatestPlayedVideoItemPosition() == -1) {
            // play top post video
            if (mPresenterJson.headerSection != null) {
                attachPlayerToPlayerView(mTopPlayerView);
                if (isLatestPlayingVideo(mPresenterJson.headerSection, false)) {
                    mTopThumbnail.setVisibility(View.GONE);
                    mTopPlayIcon.setVisibility(View.GONE);
                    mTopVideoProgressbar.setVisibility(View.GONE);
                }
            }
        } else {
            VideoUtils.resetVideoViewHolderState(videoListConfig, mRecyclerViewContainer,
                    mArticleContentAdapter, videoViewModel, false);
        }

    }

    /**
     * Clearing first detaches the player from the view's previous state before it is set again.
     */
    @Override
    public void attachPlayerToPlayerView(PlayerView playerView) {
        // Detach player from old receiver if it exists
        playerView.setPlayer(null);
        // reuse the shared player
        playerView.setPlayer(videoViewModel.player);
    }

    @Override
    public void onVideoContainerInvisible() {
        FragmentActivity activity = getActivity();
        if (activity == null)
            return;
        // When play-with-screen-off is on and the screen is off, playback continues, and
        // picture-in-picture keeps it too. Otherwise the shared player pauses and its position is
        // saved.
        if (sharedPrefs.getPlayWhenScreenOff()) {
            final PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
            if (!powerManager.isInteractive()) {
                // screen off
                return;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInPictureInPictureMode()) {
            return;
        }
        if (videoViewModel.player != null) {
            videoViewModel.player.pause();
        }
        videoViewModel.saveVideoPositionToDatabase();
    }

    /**
     * Only hides the icon; showNavButton puts the same icon back.
     */
    private void hideNavButton() {
        mToolbar.setNavigationIcon(null);
    }

    private void showNavButton() {
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    }

    /**
     * Marks a dialog paywall as shown and pauses the video, and also the audio when it is playing
     * this article.
     */
    private void stopPlayerByPaywall() {
        mDialogPaywallShown = true;
        FL.d("ArticleDetailFragment", "AAA paywall attempt to stop playback", new Object[0]);
        if (videoViewModel.player != null) {
            videoViewModel.player.pause();
        }

        // pause audio only when it plays this article
        if (Objects.equals(mPresenterJson.headerSection, audioViewModel.getCurrentPost()) &&
                audioViewModel.player != null) {
            audioViewModel.player.pause();
        }
    }

    /**
     * True only while the fragment in fragment_container_outside is an ArticleDetailFragment, this
     * fragment is visible, and the fullscreen player view is not visible.
     */
    @Override
    public boolean isContainerVisible() {

        boolean isVisible=false;
        FragmentActivity activity = getActivity();
        Fragment fragment = null;
        boolean inFullScreen =false;
        if (activity instanceof HomeActivity) {
            fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container_outside);
            CustomPlayerView fullscreenPlayer = ((HomeActivity)activity).getFullscreenPlayerView();
            if(fullscreenPlayer!=null){
                inFullScreen=(fullscreenPlayer.getVisibility()==View.VISIBLE);
            }
        }
        if (fragment instanceof ArticleDetailFragment) {
            if(isVisible()&&!inFullScreen){
                isVisible=true;
            }
        }
        return isVisible;
    }

    /**
     * Moves the shared player to the tapped list video. It stops listening for header states,
     * plays in the row's player view, remembers the row and binds the previously played row again.
     * It also stops the header video while the header placeholder is showing.
     */
    @Override
    public void onVideoThumbnailClick(RecyclerView.ViewHolder viewHolder) {
        if(viewHolder instanceof BaseVideoViewHolder){
            if(this.videoViewModel.player!=null) this.videoViewModel.player.removeListener(this);
            this.videoViewModel.setCurrentVideo(((BaseVideoViewHolder)viewHolder).post,false, "post");
            // call play video on home activity
            HomeActivity activity = (HomeActivity) getActivity();
            if (activity != null) {

                // set player view for normal playback state
                activity.setNormalPlayerView((CustomPlayerView) ((BaseVideoViewHolder)viewHolder).playerView);
                activity.setPlayerView((CustomPlayerView) ((BaseVideoViewHolder)viewHolder).playerView);

                // play video on player view
                activity.setCurrentMediaItem(this.videoViewModel.currentMediaItem);
                activity.playVideo();

            }
            mArticleContentAdapter.setVisibleVideoItemPosition(viewHolder.getAbsoluteAdapterPosition());
            if(viewHolder.getAbsoluteAdapterPosition()!=mArticleContentAdapter.getLatestPlayedVideoItemPosition()){
                mArticleContentAdapter.notifyItemChanged(mArticleContentAdapter.getLatestPlayedVideoItemPosition());
                mArticleContentAdapter.setLatestPlayedVideoItemPosition(viewHolder.getAbsoluteAdapterPosition());
            }
        }
        // stop the top video while its place holder is shown
        if(mTopVideoPlaceHolder.getVisibility()== VISIBLE){
            if(mVideoType==0){
                if(mYouTubePlayer!=null) {
                    mYouTubePlayer.pause();
                }
            }else if(mVideoType==1){
                // Detaching the shared player from the top view and showing the thumbnail leaves
                // the header ready for a tap.
                mTopPlayerView.setPlayer(null);
                mTopThumbnail.setVisibility(VISIBLE);
                mTopPlayIcon.setVisibility(VISIBLE);
                mTopVideoProgressbar.setVisibility(GONE);
            }


        }



    }

    /**
     * Picture-in-picture hides the mini player, toolbar and comment sheet and expands the app bar.
     * Leaving it binds the mini player again and restores the toolbar and comment sheet.
     */
    @Override
    public void accept(PictureInPictureModeChangedInfo pictureInPictureModeChangedInfo) {
        inPictureInPictureMode = pictureInPictureModeChangedInfo.isInPictureInPictureMode();

        View contentView = getView();
        if (inPictureInPictureMode) {
            if (contentView != null) {
                View miniPlayer = contentView.findViewById(R.id.article_detail_mini_player);
                if (miniPlayer != null) {
                    miniPlayer.setVisibility(View.GONE);
                }
            }
            if (mToolbar != null)
                mToolbar.setVisibility(GONE);

            // Hide comment container view in PiP mode
            if (mCommentSheet != null) {
                mCommentSheet.setVisibility(GONE);
            }
            if (mAppbarLayout != null)
                mAppbarLayout.setExpanded(true);

        } else {
            FragmentActivity activity = getActivity();
            if (contentView!=null&&activity instanceof HomeActivity){
                setupAudioUI(contentView,(HomeActivity) activity);
            }
            if (mToolbar != null)
                mToolbar.setVisibility(VISIBLE);

            showHideCommentSheet();
        }

    }



    /**
     * The comment sheet shows only when neither a comment nor a live chat fragment is open and the
     * activity is not in picture-in-picture.
     */
    private void showHideCommentSheet() {
        if (mCommentSheet == null) return;
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container_comment);
        if (!(fragment instanceof CommentFragment) && !(fragment instanceof LiveChatFragment) && !inPictureInPictureMode) {
            mCommentSheet.setVisibility(VISIBLE);
        } else {
            mCommentSheet.setVisibility(GONE);
        }
    }

    /**
     * Delegates to the shared VideoViewModel, which knows what last played.
     */
    @Override
    public boolean isLatestPlayingVideo(PostModel post,boolean isTrailer) {
        return videoViewModel.isLatestPlayingVideo(post,isTrailer);
    }

    /**
     * The referrer becomes "article/" plus this article's id. A non-empty prefix adds
     * prefix/article/id, so prefix "rec" with id 42 gives "rec/article/42".
     */
    public void openArticleDetail(long articleId, boolean articleDetailOnly, boolean isFromNotification, String linkUrl, String referrerPrefix) {
        FragmentActivity activity = getActivity();
        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).openArticleDetail(articleId, articleDetailOnly, isFromNotification, String.format("article/%d", mArticleId), linkUrl, true, null, true, TextUtils.isEmpty(referrerPrefix) ? "" : referrerPrefix + "/article/" + mArticleId, false);
        }
    }


    /**
     * Derives wallData from the latest action and logs a wall impression unless the wall is
     * sticky. It also pauses playback again while a dialog paywall is up.
     */
    @Override
    public void onWallDisplayed() {
        wallData = MParticleTracker.getWallData(latestPipaAction);
        if (mPostDetailsResult != null) {
            if (wallData == null || !"sticky".equals(wallData.getWallStyle())) {//check if it is not sticky wall then track wall impression event
                PageTrackingAttributes trackingAttributes = getCurrentPageAttributes();
                mViewModel.logWallImpressionEvent(trackingAttributes, wallData);
            }

        }

        if (mDialogPaywallShown) {
            stopPlayerByPaywall();
        }

    }




    /**
     * Built from the current post details, which are null until the post loads.
     */
    @Override
    public PageTrackingAttributes getCurrentPageAttributes() {
        return mViewModel.getCurrentPageAttributes(mPostDetailsResult.postDetails);
    }

    /**
     * The message is ignored; the top child entry, such as an offer screen or email wall, is
     * popped.
     */
    @Override
    public void closeFragment(String message) {
        getChildFragmentManager().popBackStack();
    }


    //--Debounced Scroll event
    /**
     * Runs the tasks queued by scrolling once the read percent passes the trigger,
     * checking at most once every {@link #MIN_DELAY_MS}.
     */
    class DebouncedScrollPercentCalculation {
        /**
         * The minimum amount of time that has to pass before the action will be executed again.
         */
        private static final long MIN_DELAY_MS = 400;

        /**
         * The time when perform an action last time was executed.
         */
        long mLastClickTime;

        /**
         * Runs the scroll-delayed actions. It checks at most every 400 ms, and only when tasks are
         * queued. Once the read percent is above mDelayedScrollTrigger, every queued task runs,
         * newest first. A trigger of 50 with a read percent of 55 runs them; 50 does not, and
         * neither does a trigger of 0.
         */
        public void onScroll(int index) {
            long currentClickTime = System.currentTimeMillis();
            long elapsedTime = currentClickTime - mLastClickTime;
            if (elapsedTime < MIN_DELAY_MS) {
                return;
            }
            // The timestamp is updated even when nothing is queued.
            mLastClickTime = currentClickTime;
            if (dequeTasksByScroll.isEmpty()) {
                return;
            }
            int scrollPercent = mPresenterJson.getReadPercent(index - 1);
            FL.d("ArticleDetailFragment", "AAA read percent: " + scrollPercent);
            if (mDelayedScrollTrigger > 0 && scrollPercent > mDelayedScrollTrigger) {
                //-- Run delayed actions
                int size = dequeTasksByScroll.size();
                for (int i = 0; i < size; i++) {
                    Runnable runnable = dequeTasksByScroll.pollLast();
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            }
        }
    }

    //-----Epochbase Subscription------
    private void trackingEpochbaseSubscription(String productId,String orderID){
        // The subscription type is 2 for posts with video and 1 otherwise; the device id, username
        // and article id are sent with it.
        int subscriptionType=1;
        if(mPostDetailsResult!=null&&mPostDetailsResult.postDetails!=null&&mPostDetailsResult.postDetails.hasVideo()){
            subscriptionType=2;
        }
        myEvent.trackEpochBaseBookSubscriptionEvent("android_app_subscription",
                accountManager.getOrCreateDeviceId(),
                accountManager.getCurrentAccount().getUsername(),
                orderID,
                productId,
                subscriptionType,
                String.valueOf(mArticleId));
    }

    /**
     * Only clears the dialog flag; the template views are hidden elsewhere.
     */
    private void onPaywallHide() {
        mDialogPaywallShown = false;
    }

    private void test_show_offer() {
    }

    //--orientation ranges in degrees
    public boolean isLandscape(int degrees) {
        // Each range spans 18 degrees either side of its centre: landscape 252 to 288, reverse
        // landscape 72 to 108, and portrait 342 through 0 to 18. Angles between them, such as 45,
        // match none and change nothing.
        return degrees >= 270 - 18 && degrees <= 270 + 18;
    }

    public boolean isPortrait(int degrees) {
        return degrees >= (360 - 18) || degrees <= 18;
    }

    public boolean isReverseLandscape(int degrees) {
        return degrees >= 90 - 18 && degrees <= 90 + 18;
    }

}
