package com.lorlevex.news.features.articledetails;

import android.app.Dialog;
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

import j$.util.Objects;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.Executor;

public class ArticleDetailFragment extends Fragment implements
        ArticleContentAdapter.ArticleButtonClickListener, ArticleContentAdapter.ImageOnClick,
        ArticleContentAdapter.WebViewActionClickListener, Player.Listener,
        PipaTemplateController.TemplateControllerListener, PostClickListener,
        VideoContainer, AuthorClickListener, Consumer<PictureInPictureModeChangedInfo>, WallCallback, PageTracker, FragmentNavigator {

    public static final String TAG = "ArticleDetailFragment";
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
     * Request key shared with the confirm dialog. Its result bundle carries the chosen action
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

    private PostDetailsViewModel mViewModel;
    private NotificationSettingViewModel mNotificationSettingViewModel;

    private PhotoPagerAdapter mPhotoPagerAdapter;

    private List<Integer> mPhotoPositions;
    private ConfirmDialog requestNotificationPermissionDialog;
    private ResultCallback<String> requestNotificationPermissionResultCallback;
    /**
     * Registered in a field initializer so the launcher exists before the fragment is created, as
     * the activity result API requires. The settings screen's result code is ignored; success is
     * decided only by re-checking POST_NOTIFICATIONS when the user returns. With no pending
     * callback, the result is dropped.
     */
    ActivityResultLauncher<Intent> requestNotificationPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                final Context context = getContext();
                if (requestNotificationPermissionResultCallback != null) {
                    // A detached fragment (null context) is reported as an error, the same as a
                    // denied permission.
                    if (context != null && ContextCompat.checkSelfPermission(context, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                        requestNotificationPermissionResultCallback.onResult(new Result.Success<>(""));
                    } else {
                        requestNotificationPermissionResultCallback.onResult(new Result.Error<>());
                    }
                }
            });

    private final PipaJSActionListener pipaJsActionListener = new PipaJSActionListener() {
        @Override
        public void login(@Nullable String eventData) {
            final Context context = getContext();
            // Returns before tracking, so no login event is sent while detached.
            if (context == null) return;
            final FragmentActivity activity = getActivity();
            // Logged-out users go to login and logged-in users to their profile. Navigation
            // happens only when hosted by HomeActivity; other hosts still get the event tracked.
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
            // Logout only tracks the event; no account or navigation change happens here.
            myEvent.trackEvent(eventData);
        }

        @Override
        public void register(@Nullable String eventData) {
            final Context context = getContext();
            // Tracked before the context check, so "registration_start" is sent even when the
            // fragment is detached and nothing opens.
            myEvent.trackEvent("registration_start");

            if (context == null) return;
            final FragmentActivity activity = getActivity();
            if (!accountManager.getCurrentAccount().loggedIn) {
                Bundle bundle = new Bundle();
                // The original event data is forwarded to the signup screen under "event_data".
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
            // Playback stops before the offer screen opens, so video does not keep playing behind
            // it.
            stopPlayerByPaywall();
            // Region is 2 when the loaded post has video, else 1. A missing result or missing
            // details counts as no video, giving 1.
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
            // Logged as a click on "SubscribeButton" in "ArticleBottomSticky" with this page's
            // attributes. No navigation happens here.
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
            // A null or empty event name falls back to "subscription_soft_next_time", so a
            // tracking event is always sent.
            if (TextUtils.isEmpty(eventData)) {
                eventData = "subscription_soft_next_time";
            }
            myEvent.trackEvent(eventData);
            // Visibility changes go through the main-thread executor, so both views are only
            // touched on the main thread, whichever thread this callback arrives on.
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
     */
    private PostDetailsResult mPostDetailsResult = new PostDetailsResult(null, null);
    private ArticleContentAdapter mArticleContentAdapter;
    private ArticleContentAdapter mRecommendationAdapter;
    private String mArticleUrl = "";
    public long mArticleId;
    private String mArticleTitle = "";
    private boolean mIsFromNotification;
    private boolean mArticleDetailOnly;
    private String mReferrer;
    private String mParticleReferrer;
    private String mLinkUrl;

    private boolean mDialogPaywallShown;

    AccountManager accountManager;

    LiveVideoApi liveVideoApi;
    BillingClientLifecycle billingClientLifecycle;
    PostRepository postRepository;
    SubsRepository subsRepository;
    SharedPrefs sharedPrefs;
    Executor mainThreadExecutor;
    VideoListConfig videoListConfig;
    MyEvent myEvent;
    OrientationEventListener orientationEventListener;

    private List<String> mPipaTagList;
    private ViewsTransitionAnimator<Integer> mListAnimator;

    FragmentContainerView commentContainerView;

    /**
     * The view pager for viewing expanded photo
     */
    private ViewPager mPhotoPager;
    private FrameLayout mFullscreenViewContainer;
    private FrameLayout mFrameLayout;
    private boolean mIsTablet;
    private int recommendedColumn;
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
     */
    private final Handler mHandler = new Handler();
    private Runnable mRefreshOnlineCountTask;
    private WebView mWebViewTemplate;

    private View mFullBackground;
    private View mPayWallTemplate;

    private boolean isBookmarked = false;
    private AlertDialog giftShareDialog;
    private AlertDialog signupDialog;
    private AlertDialog rewardSuccessDialog;
    private FrameLayout giftShareActionView;
    private int mVideoType = 1;
    private boolean isVideoPost = false;
    private View mTopVideoPlaceHolder;
    private ImageView mTopThumbnail;
    private View mThumbnailOverlay;
    private ProgressBar mTopVideoProgressbar;
    private TextView mThumbnailOverlayLabel;
    private ImageView mTopPlayIcon;
    private String currentTopVideoUrl;
    private boolean mYouTubeIsFullScreen = false;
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
    private PlaySubscription firstActiveSubscription;
    private boolean mIsRuleApplied;
    private RawProduct toBuyProduct;
    private String toBuyProductOfferToken;
    private String toBuyProductId;
    private SubscriptionViewModel subscriptionViewModel;
    private Dialog changeTextSizeDialog;
    private BillingViewModel billingViewModel;

    /**
     * Tasks queued here are held for later scroll handling, first-in first-out or last-in
     * first-out depending on which end the deque is read from.
     */
    Deque<Runnable> dequeTasksByScroll = new java.util.ArrayDeque<>();
    DebouncedScrollPercentCalculation scrollPercentCalculation = new DebouncedScrollPercentCalculation();
    private boolean mToolTipShown = false;
    public View mLikeLayout;
    public View mCommentLayout;
    public View mShareLayout;
    private boolean mIsEnterFullscreen = false;
    private String regionId=null;
    private int mDelayedScrollTrigger;
    private int mSizeIndex;
    private boolean inPictureInPictureMode=false;

    private String featuredAudioUrl = null;

    private boolean isPipaExecuted=true;
    private boolean hasPaywall=false;
    private boolean isPlayVideo=false;
    private boolean closableOfferPage=true;
    private boolean needToOpenCommentPage =false;
    private RuleResponse mRuleResponse;

    private String brazeIAMPageName=null;
    private boolean enablePaywall=true;
    private boolean isDismissedByUser =false;
    private boolean hasFreePass =false;
    private FrameLayout mCommentSheet;

    private GetAdsSettingsResponse getAdsSettingsResponse = null;

    private AudioViewModel audioViewModel;
    private View elevationDivider;
    private boolean mCurrentIsLiked;
    private long mStartReadingTime;
    private long mEndReadingTime;
    private ViewPager.OnPageChangeListener mPagerListener;
    private Toolbar mPagerToolBar;
    private Toolbar mToolbar;
    private Runnable mPipaActionTask;
    public boolean mPipaRequested;
    private PipaViewModel mPipaViewModel;
    private JsonFormatPresenter mPresenterJson;
    private boolean mSubscriptionRefreshed;
    public YouTubePlayer mYouTubePlayer;
    private YouTubePlayerView mYouTubePlayerView;
    private SimpleTooltip notificationOptionTooltip;
    private SimpleTooltip notificationSettingView;
    private int overallYScroll;
    private boolean mPagerTitleShown = true;
    private int firstVisibleItemPosition = 0;
    private boolean isScrolledByBookmark = false;
    private boolean mYouTubeIsPlaying = true;
    private YouTubePlayerTracker mTracker = new YouTubePlayerTracker();
    PipaViewModel.PipaAction latestPipaAction = null;
    WallData wallData = null;
    private int mMaxScroll = 0;

    /**
     * Builds the fragment through arguments so values survive recreation. The Braze page name is
     * stored only when non-null; reading an absent key gives null anyway.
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

    private void increaseReadCount(long articleId, boolean shouldClearNotif) {
        mViewModel.increaseReadCount(articleId, shouldClearNotif);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments every field keeps its initializer: article id 0, paywall enabled, not
        // from a notification.
        if (getArguments() != null) {
            // -1 marks an argument bundle lacking an article id.
            mArticleId = getArguments().getLong(EXTRA_ARTICLE_ID, -1);

            // Defaults to true when the key is absent. Bundles from newInstance always contain it.
            mIsFromNotification = getArguments().getBoolean(EXTRA_FROM_NOTIFICATION, true);
            mArticleDetailOnly = getArguments().getBoolean(EXTRA_ARTICLE_DETAIL_ONLY, false);
            enablePaywall = getArguments().getBoolean(EXTRA_ENABLE_PAYWALL, true);
            mReferrer = getArguments().getString(EXTRA_REFERRER);
            mParticleReferrer = getArguments().getString(EXTRA_MPARTICLE_REFERRER);
            mLinkUrl =getArguments().getString(EXTRA_LINKURL);
            brazeIAMPageName=getArguments().getString(EXTRA_BRAZE_IAM_PAGE_NAME);

            // Only a non-empty link is parsed; null or "" leaves needToOpenCommentPage false.
            if(!TextUtils.isEmpty(mLinkUrl)){
                Uri linkUri= Uri.parse(mLinkUrl);
                // "cmt=1" in the link asks to open the comment page
                String hasComment=linkUri.getQueryParameter("cmt");
                // Only the exact value "1" counts: "...?cmt=1" opens comments, while "cmt=0",
                // "cmt=true" or no cmt parameter do not.
                if ("1".equals(hasComment)) {
                    needToOpenCommentPage = true;
                }
            }
        }
        // The shared video container observer follows this fragment's lifecycle events.
        getLifecycle().addObserver(VideoUtils.getVideoContainerObserver());

        // Back handling order: leave YouTube fullscreen first, then close the expanded photo view,
        // then leave the host's fullscreen video, and only then pop this fragment. The callback is
        // always enabled, so this fragment consumes every back press while it is registered.
        androidx.activity.OnBackPressedCallback backPressedCallback = new androidx.activity.OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (mYouTubeIsFullScreen && mYouTubePlayer != null) {
                    mYouTubePlayer.toggleFullscreen();
                    // Restores the orientation saved in mActivityRequestOrientation before
                    // fullscreen changed it.
                    requireActivity().setRequestedOrientation(mActivityRequestOrientation);
                } else if(mListAnimator!=null && !mListAnimator.isLeaving()){
                    mListAnimator.exit(true);
                } else {
                    VideoActivity videoActivity = (VideoActivity) getActivity();
                    // Without a host activity, the fragment is popped directly.
                    if (videoActivity != null) {
                        // The host is in fullscreen video exactly when its current player view is
                        // the fullscreen one.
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

        // Fired by the confirm dialog. Positive opens system settings and reports later through
        // the launcher. Negative reports an error at once. Any other action leaves the pending
        // callback unanswered.
        getParentFragmentManager().setFragmentResultListener(
                CONFIRM_DIALOG_REQUEST_KEY_NOTIFICATION_SETTING, this, (requestKey, bundle) -> {
                    String action = bundle.getString("CONFIRM_DIALOG_ACTION_KEY");
                    if ("ACTION_POSITIVE_BUTTON_CLICK".equals(action)) {
                        Intent intent = new Intent();
                        // From Android O (API 26) the per-app notification settings screen exists;
                        // older versions fall back to the app details page, addressed as
                        // "package:<name>".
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
                            requestNotificationPermissionResultCallback.onResult(new Result.Error<>());
                        }
                    }
                });

        // Tied to this fragment's lifecycle, so the dispatcher drops the callback when the
        // fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
        // This fragment is the consumer for picture-in-picture changes of its host activity.
        requireActivity().addOnPictureInPictureModeChangedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_detail, container, false);
        // The returned root is this wrapper holding the inflated layout, so getView() is the
        // FrameLayout, not the layout's own root.
        mFrameLayout = new FrameLayout(requireContext());
        mFrameLayout.addView(view);

        // Read from a boolean resource, so the value follows the resource qualifiers of the
        // current configuration.
        mIsTablet = getResources().getBoolean(R.bool.isTablet);

        return mFrameLayout;
    }

}
