package com.lorlevex.news.features.articledetails;
import android.content.ContentResolver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.OrientationEventListener;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.PictureInPictureModeChangedInfo;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.common.Player;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.alsavio.custom.CustomPlayerView;
import com.alsavio.custom.VideoActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.lorlevex.BuildConfig;
import com.lorlevex.R;
import com.lorlevex.news.Const;
import com.lorlevex.news.MyEvent;
import com.lorlevex.news.SharedPrefs;
import com.lorlevex.news.billing.BillingClientLifecycle;
import com.lorlevex.news.common.AuthorClickListener;
import com.lorlevex.news.common.OnSingleClickListener;
import com.lorlevex.news.common.PostClickListener;
import com.lorlevex.news.db.entities.AccountEntity;
import com.lorlevex.news.di.ServiceLocator;
import com.lorlevex.news.features.WebViewActivity;
import com.lorlevex.news.features.ads.GetAdsSettingsResponse;
import com.lorlevex.news.features.audio.AudioViewModel;
import com.lorlevex.news.features.home.ActionLogViewModel;
import com.lorlevex.news.features.home.HomeActivity;
import com.lorlevex.news.features.home.VideoContainer;
import com.lorlevex.news.features.notifications.NotificationSettingViewModel;
import com.lorlevex.news.features.region.RegionViewModel;
import com.lorlevex.news.features.video.VideoListConfig;
import com.lorlevex.news.features.video.VideoViewModel;
import com.lorlevex.news.filelogger.FL;
import com.lorlevex.news.offer.FragmentNavigator;
import com.lorlevex.news.offer.OfferSubsBottomSheetDialogFragment;
import com.lorlevex.news.offer.OfferSubscriptionFragment;
import com.lorlevex.news.pipa.PipaTemplateController;
import com.lorlevex.news.pipa.PipaViewModel;
import com.lorlevex.news.pipa.WallCallback;
import com.lorlevex.news.pipa.server.SubsRepository;
import com.lorlevex.news.repository.AccountManager;
import com.lorlevex.news.repository.PostDetailsResult;
import com.lorlevex.news.repository.PostRepository;
import com.lorlevex.news.server.LiveVideoApi;
import com.lorlevex.news.server.Result;
import com.lorlevex.news.tracking.PageTracker;
import com.lorlevex.news.utils.Utils;
import com.lorlevex.news.utils.VideoUtils;

import j$.util.Objects;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * @noinspection SpellCheckingInspection, SpellCheckingInspection
 */
public class ArticleDetailFragment extends Fragment
        implements ArticleContentAdapter.ArticleButtonClickListener, ArticleContentAdapter.ImageOnClick,
        ArticleContentAdapter.WebViewActionClickListener,
        Player.Listener, PipaTemplateController.TemplateControllerListener,
        PostClickListener, VideoContainer, AuthorClickListener,
        Consumer<PictureInPictureModeChangedInfo>, WallCallback, PageTracker, FragmentNavigator {

    public long mArticleId;
    private String mReferrer;
    private boolean mArticleDetailOnly;
    private boolean mIsFromNotification;
    private boolean mIsTablet;
    private String mArticleUrl = "";

    private String mArticleTitle = "";
    private WebView mWebViewTemplate;
    private View mPayWallTemplate;
    private PostDetailsResult mPostDetailsResult = new PostDetailsResult(null, null);
    private ProgressBar mProgressBar;
    private AppBarLayout mAppbarLayout;
    private RecyclerView mRecommendContainer;
    private ViewPager mPhotoPager;
    private JsonFormatPresenter mPresenterJson;
    private PhotoPagerAdapter mPhotoPagerAdapter;
    private String mLinkUrl;
    private boolean isBookmarked = false;
    private boolean isScrolledByBookmark = false;
    private boolean mIsRuleApplied;
    private List<Integer> mPhotoPositions;
    private List<String> mPipaTagList;
    private TextView mLiveStartTimeLabel;
    private TextView mliveInfoNowLabel;
    private TextView mLiveOnlineCount;
    private TextView mThumbnailOverlayLabel;
    private View mLiveOnlineCountGroup;
    private View mLiveInfoChatLabel;
    private Toolbar mPagerToolBar;
    private TextView mPagerTitle;
    private View mFullBackground;
    private YouTubePlayerView mYouTubePlayerView;
    public YouTubePlayer mYouTubePlayer;
    private float mYouTubeCurrentTimeMillis = 0;
    private boolean mYouTubeIsPlaying = true;
    private View mLiveInfoGroup;
    private CustomPlayerView mTopPlayerView;
    private View mThumbnailOverlay;
    private ConstraintLayout autoPlayNextOverlay;
    private ProgressBar mTopVideoProgressbar;
    private ImageView mTopThumbnail;
    private ImageView mTopPlayIcon;
    private View mTopVideoPlaceHolder;
    private View mTopPlayerViewFrame;
    private FrameLayout mFullscreenViewContainer;
    private final Handler mHandler = new Handler();
    private YouTubePlayerTracker mTracker = new YouTubePlayerTracker();
    private Runnable mRefreshOnlineCountTask;
    protected GridLayoutManager mLayoutManager;
    private int mActivityRequestOrientation;
    private int mSizeIndex;
    private Toolbar mToolbar;

    public View mLikeLayout;
    public View mShareLayout;
    public View mCommentLayout;
    private TextView mLikeTextView;
    private TextView mSharedTextView;
    private TextView mCommentTextView;
    private VideoViewModel videoViewModel;
    private AudioViewModel audioViewModel;

    private ImageButton btLike;
    private boolean mCurrentIsLiked;
    private ImageButton commentButton;
    private ViewPager.OnPageChangeListener mPagerListener;
    private PostDetailsViewModel mViewModel;
    private NotificationSettingViewModel mNotificationSettingViewModel;
    private ActionLogViewModel mActionLogViewModel;
    private View mBottomAnchor;
    PipaViewModel.PipaAction latestPipaAction = null;
    private ArticleContentAdapter mArticleContentAdapter;
    private ArticleContentAdapter mRecommendationAdapter;
    private GetAdsSettingsResponse getAdsSettingsResponse = null;
    OrientationEventListener orientationEventListener;
    private String regionId = null;
    private String featuredAudioUrl = null;
    private boolean isPlayVideo = false;
    private boolean needToOpenCommentPage = false;
    protected RecyclerView mRecyclerViewContainer;
    private FrameLayout mCommentSheet;
    private ConstraintLayout layoutBottomSheet;
    private TextView bottomSheetTitle;
    private Button bottomSheetButton;
    private View bottomSheetCloseButton;
    FragmentContainerView commentContainerView;
    Executor mainThreadExecutor;
    private View elevationDivider;
    public boolean mPipaRequested;
    private int mMaxScroll = 0;
    Deque<Runnable> dequeTasksByScroll = new ArrayDeque<>();

    private ServiceLocator serviceLocator;
    AccountManager accountManager;
    BillingClientLifecycle billingClientLifecycle;
    SubsRepository subsRepository;
    MyEvent myEvent;
    SharedPrefs sharedPrefs;
    PostRepository postRepository;
    LiveVideoApi liveVideoApi;
    VideoListConfig videoListConfig;
    private RequestManager glideRequests;
    private int recommendedColumn;

    /**
     * Wires the view models, views, adapters and observers each time the view is created. The
     * fragment instance and its fields can outlive the view, so state tied to a single view is
     * reset here rather than in the constructor.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be a VideoActivity, and further down also a HomeActivity, or the casts
        // throw. A null activity returns before anything is wired.
        VideoActivity videoActivity = (VideoActivity) getActivity();
        if (videoActivity == null)
            return;

        // Records the orientation the view was created in, read from the activity's current
        // configuration.
        mActivityRequestOrientation = videoActivity.getResources().getConfiguration().orientation;
        mViewModel = new ViewModelProvider(this).get(PostDetailsViewModel.class);
        mNotificationSettingViewModel = new ViewModelProvider(this).get(NotificationSettingViewModel.class);

        // RegionViewModel is scoped to the activity, so a region change made elsewhere reaches
        // this screen and requests ads settings again for the new region.
        RegionViewModel viewModel = new ViewModelProvider(videoActivity).get(RegionViewModel.class);
        viewModel.getLiveRegionId().observe(
                getViewLifecycleOwner(), regionId -> {
                    this.regionId = regionId;
                    mViewModel.setAdsSettingsRequest(regionId, mIsTablet);
                }
        );

        // Only a Success result replaces the stored ads settings; any other result keeps the
        // previous response.
        mViewModel.liveGetCachedAdsSettingsResult.observe(getViewLifecycleOwner(), result -> {
            if (result instanceof Result.Success) {
                this.getAdsSettingsResponse = ((Result.Success<GetAdsSettingsResponse>) result).getData();
                updateShowAdsFlag();
            }
        });

        // These fields survive while the fragment sits on the back stack, so they are cleared for
        // each new view.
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
        // Allows the bookmark reading-position restore below to run once for this view.
        isScrolledByBookmark = false;
        mToolbar = view.findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                getParentFragmentManager().popBackStack();
            }
        });
        setupOptionMenu();
        mToolbar.setTitle("");
        mAppbarLayout = view.findViewById(R.id.app_bar);
        // Load saved text size index from SharedPreferences; default to 1
        mSizeIndex = SharedPrefs.getInt(videoActivity, "text_size_index", 1);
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
        mLayoutManager = new GridLayoutManager(requireContext(), recommendedColumn);
        mRecyclerViewContainer.setLayoutManager(mLayoutManager);

        // With no ItemAnimator, item changes are applied immediately without change animations.
        mRecyclerViewContainer.setItemAnimator(null);
        setupScrollListener(mRecyclerViewContainer);
        // A video holder that attaches triggers a recompute of all video item states. A holder
        // that detaches is told it is invisible, but only while the container is visible.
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
        mArticleContentAdapter.setPostType(-1);
        // The RecyclerView waits to restore saved scroll state until this adapter has items, so
        // the position is not lost while content is still loading.
        mArticleContentAdapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
        mRecyclerViewContainer.setAdapter(mArticleContentAdapter);

        // View.OnScrollChangeListener exists only from API 23. Below that, mMaxScroll stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mRecyclerViewContainer.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Example: an offset of 500, an extent of 1000 and a range of 3000 give 500 *
                    // 100 / 2000 = 25 percent. mMaxScroll only grows, so it holds the deepest
                    // point reached.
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
        // When liveInfo is null, a null count endpoint is passed to openLiveChat.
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

        // A second adapter, built with the same arguments, serves the recommendation list.
        mRecommendationAdapter = new ArticleContentAdapter(videoActivity, this,
                this, this, this, mArticleDetailOnly, this,
                mArticleId, this, liveVideoApi, videoListConfig, Glide.with(this));
        mRecommendationAdapter.setTextSizeIndex(mSizeIndex);

        // findViewById returns null when the inflated layout has no recommend_list, so the adapter
        // is attached only when that list exists.
        if(mRecommendContainer != null){
            mRecommendContainer.setAdapter(mRecommendationAdapter);
        }

        mCommentSheet = view.findViewById(R.id.comment_sheet);
        // Setting even a null click listener makes the sheet clickable, so taps on it stop there
        // and do not reach the content underneath.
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
        layoutBottomSheet.setVisibility(View.GONE);

        // The top player view is registered as both the normal and the current player view. The
        // orientation handler later tells fullscreen apart by comparing the current player view
        // with the fullscreen one.
        videoActivity.setNormalPlayerView(mTopPlayerView);
        videoActivity.setPlayerView(mTopPlayerView);
        // The player belongs to the activity-scoped VideoViewModel, so playback can outlive this
        // view.
        videoActivity.setPlayer(videoViewModel.player);

        initPager();
        initPagerAnimator();
        initPayWallTemplate(view);

        mPresenterJson = new JsonFormatPresenter();
        // Reset to empty parts, so the first result from the observer below counts as new unless
        // it also has null parts.
        mPostDetailsResult = new PostDetailsResult(null, null);

        // A fragment returning from the back stack has no saved state but may keep
        // latestPipaAction. In that case the old paywall is hidden and queued scroll tasks are
        // dropped first. The rule flag is then reset before the plan is requested again, so the
        // new response applies to a clean layout.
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

        // The second argument is the inverse of mArticleDetailOnly.
        mViewModel.getPostDetailsData(mArticleId, !mArticleDetailOnly, mReferrer);
        updateShowAdsFlag();

        mPhotoPositions = new ArrayList<>();
        mViewModel.postDetailsMediatorLiveData.observe(getViewLifecycleOwner(), postDetailsResult -> {
            // After opening the web view and popping, the rest of this observer still runs for the
            // same result.
            if (isEpochGamesArticle(postDetailsResult)) {
                WebViewActivity.startActivity(videoActivity, mLinkUrl, "", "EpochFun", null);
                videoActivity.getSupportFragmentManager().popBackStack();
            }
            // Repeated emissions of an equal result are ignored. A clone is stored instead of the
            // emitted object, so later comparisons are made against a separate instance.
            if (!Objects.equals(mPostDetailsResult, postDetailsResult)) {

                mPostDetailsResult = postDetailsResult.clone();
                // Rendering and the steps after it happen only when the post has contentJson.
                if (postDetailsResult != null
                        && postDetailsResult.postDetails != null
                        && postDetailsResult.postDetails.post != null
                        && postDetailsResult.postDetails.post.contentJson != null) {
                    featuredAudioUrl = postDetailsResult.postDetails.post.featuredAudioUrl;
                    mPresenterJson.presentDetails(postDetailsResult.postDetails,
                            postDetailsResult.notificationOptionInfo,
                            mViewModel.shouldShowNotificationOptionTooltip(),
                            postDetailsResult.isShowAds(),
                            getAdsSetting(),
                            postDetailsResult.adCustomTargets,
                            mArticleDetailOnly || postDetailsResult.getRecommendedPosts().isEmpty(),
                            mViewModel.getThemeParam()
                    );

                    // The audio-playing flag is set only when this article's featured audio is the
                    // current audio and its player is actually playing.
                    mPresenterJson.setIsAudioPlay(audioViewModel.isCurrentPlayingAudio(featuredAudioUrl)
                            && audioViewModel.player != null
                            && audioViewModel.player.isPlaying());

                    initPhotoAdapter(mPresenterJson.allDetails);
                    showHideCommentSheet();
                    mPagerListener.onPageSelected(mPhotoPager.getCurrentItem());
                    // A comment-page request made before the details arrived is carried out here,
                    // once the content is presented.
                    if (needToOpenCommentPage) {
                        openCommentPage();
                    }

                    // Ads are turned off when the video type is 0 or when the build does not allow
                    // ads. This runs after presentDetails.
                    if ((mPostDetailsResult.postDetails != null && VideoUtils.getVideoType(mPostDetailsResult.postDetails.getVideoUrl()) == 0)
                            || !BuildConfig.ALLOW_ADS_FLAG
                    ) {
                        mViewModel.showAds.setValue(false);
                    }

                    // For this one article id, comments are disabled and ads are hidden.
                    if (mArticleId == 2211458L) {
                        mPostDetailsResult.postDetails.disableComment();
                        mViewModel.showAds.setValue(false);
                    }
                }

                // The URL and title are taken, and the PIPA request is made, only when the
                // presenter produced at least one item.
                if (!mPresenterJson.allDetails.isEmpty()) {
                    formatDataAndUpdateUI();

                    if (mPostDetailsResult.postDetails != null && mPostDetailsResult.postDetails.post != null) {
                        mArticleUrl = mPostDetailsResult.postDetails.getUrl();
                        mArticleTitle = mPostDetailsResult.postDetails.getTitle();
                        mPipaTagList = mPresenterJson.getPipaTagList(postDetailsResult.postDetails, mIsFromNotification);
                        // The PIPA request is keyed by the article URL. mPipaRequested records
                        // that it was made.
                        mViewModel.requestPipaEvent.setValue(mArticleUrl);
                        mPipaRequested = true;
                    }
                }

                trackingFirstReadArticle();
            }
        });

        mViewModel.liveInfoLiveData.observe(getViewLifecycleOwner(), liveData -> {
            // The live info group is shown even when liveInfo is null; only the online count and
            // the "now" label are hidden then.
            mLiveInfoGroup.setVisibility(View.VISIBLE);
            if (liveData.liveInfo == null) {
                mLiveOnlineCountGroup.setVisibility(View.GONE);
                mliveInfoNowLabel.setVisibility(View.GONE);
                return;
            }
            String url = liveData.liveInfo.liveCountApiEndpoint;
            // Polling: one fetch happens now, and each count response schedules the next fetch
            // after intervalSec. For example, 30 gives 30000 ms. An interval of 0 or less stops
            // the polling.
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
            // Three states. Not started: show the scheduled start time. Started and not finished:
            // show the live or premiere label, open the chat, report a view and expand the app
            // bar. Finished: show only the chat label.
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
                // The schedule time is in seconds and Date takes milliseconds; the long literal
                // keeps the product in long. For example, 1700000000 s becomes 1700000000000 ms.
                CharSequence formattedDate = DateFormat.format("MM/dd/yyyy, HH:mm a",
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
        // Negative counts are shown as 0 and a null count as "0". The same rule applies to the
        // share and comment counts.
        mViewModel.likeCountLiveData.observe(this.getViewLifecycleOwner(), (likeCount) -> {
            if (likeCount != null) {
                mLikeTextView.setText(String.valueOf(likeCount));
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
        // A value of 1 means liked; any other non-null value means not liked. mCurrentIsLiked
        // decides which tracking events the like click sends.
        mViewModel.myLikeLiveData.observe(this.getViewLifecycleOwner(), (isLiked) -> {
            if (isLiked != null) {
                int icon = isLiked == 1 ? R.drawable.ic_home_page_liked : R.drawable.ic_home_page_like;
                mCurrentIsLiked = isLiked == 1;
                btLike.setImageResource(icon);
             }
        });
        // With no comment-count LiveData, no observer is attached.
        if (mViewModel.commentCountLiveData != null) {
            mViewModel.commentCountLiveData.observe(this.getViewLifecycleOwner(), (commentCount) -> {
                // When comments are disabled, the comment button shows the bookmark state, so the
                // count is left untouched.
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
            if (bookmarkState != null && bookmarkState.isBookmarked) {
                isBookmarked = true;
                // Restore the reading position after a short delay
                android.os.Handler handler = new android.os.Handler();
                handler.postDelayed(() -> {
                    // The restore happens at most once per view. A non-bookmarked state sets the
                    // same flag, so a later bookmark emission does not move the list.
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
            
            // Rebuilds the toolbar menu so it reflects the new bookmark state.
            mToolbar.invalidateMenu();
        });

        // Observe notification option sheet
        mViewModel.getLiveNotificationOptionInfo().observe(getViewLifecycleOwner(), notificationOptionInfo -> {
            // The sheet needs info, a selected term and shouldDisplay, and Utils must also allow
            // it based on the stored show count.
            if (notificationOptionInfo != null &&
                    notificationOptionInfo.selectedNotificationTerm != null &&
                    notificationOptionInfo.shouldDisplay) {
                if (Utils.shouldShowNotificationOptionBottomSheet(requireActivity(),
                        sharedPrefs.getShowNotificationOptionBottomSheetCount())) {
                    showNotificationSetting(notificationOptionInfo.selectedNotificationTerm);
                }
            }
        });

        // Only an error exactly equal to no_internet_error maps to network_error. Any other
        // non-empty text gets the generic retry message, and empty or null text shows nothing.
        mViewModel.networkError.observe(getViewLifecycleOwner(), s -> {
            if (!TextUtils.isEmpty(s)) {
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
                // The named events are sent only when tracking is enabled, and their names are
                // used as they stand. The element-click event below is always logged.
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
                // With comments disabled, this button toggles the bookmark instead of opening
                // comments.
                if (mPostDetailsResult.postDetails != null
                        && !mPostDetailsResult.postDetails.enableComment()) {
                    changeBookmarkState();
                } else {
                    openCommentPage();
                }
            }
        });

        // The action log is scoped to the activity and stores action 1 with the current time.
        mActionLogViewModel = new ViewModelProvider(requireActivity()).get(ActionLogViewModel.class);
        mActionLogViewModel.insertAction(1, Calendar.getInstance().getTimeInMillis());
        AccountEntity accountEntity = accountManager.getCurrentAccount();
        initSubscriptionModels(accountEntity);
        // A session older than 3600000 ms (one hour) triggers a token refresh. An account with no
        // session id but a leftover auth token has that token cleared.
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
        // Each view creation counts one read, and the count also records whether the article was
        // opened from a notification.
        increaseReadCount(mArticleId, mIsFromNotification);

        // The field survives view recreation, so the listener is built only once per fragment
        // instance.
        if (orientationEventListener == null) {
            orientationEventListener = new OrientationEventListener(videoActivity) {
                @Override
                public void onOrientationChanged(int orientation) {
                    // Rotation handling is skipped for an unknown orientation, while the photo
                    // pager is active, when system auto-rotate is off, after state is saved, and
                    // in picture-in-picture (API 24+).
                    if (orientation == ORIENTATION_UNKNOWN) return;
                    if (ArticleDetailFragment.this.mPhotoPagerAdapter.getActivated()) return;
                    ContentResolver resolver = videoActivity.getContentResolver();
                    if (android.provider.Settings.System.getInt(resolver, android.provider.Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                        if (isStateSaved()) {
                            return;
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && videoActivity.isInPictureInPictureMode()) {
                            return;
                        }
                        if (isPortrait(orientation)) {
                            // 1 and 2 match Configuration's portrait and landscape values. Work
                            // happens only on a change. With a YouTube player, only its time and
                            // playing state are captured.
                            if (ArticleDetailFragment.this.mViewModel.orientation.get() != 1) {
                                ArticleDetailFragment.this.mViewModel.orientation.set(1);
                                if (mYouTubePlayer != null) {
                                    mYouTubeCurrentTimeMillis = mTracker.getCurrentSecond();
                                    mYouTubeIsPlaying = mTracker.getState() == PlayerConstants.PlayerState.PLAYING;
                                } else {
                                    VideoActivity videoActivity = (VideoActivity) getActivity();
                                    if (videoActivity != null) {
                                        // Portrait leaves fullscreen only when the fullscreen view
                                        // is current and no ad is playing.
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
                                            // Landscape enters fullscreen only when it is not
                                            // already fullscreen, no paywall is shown, no video ad
                                            // is playing and no audio is playing.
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
        // This cast requires the host to also be a HomeActivity.
        setupAudioUI(view, (HomeActivity) videoActivity);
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
            if (isBottomSheetVisible || isCommentScreenVisible) {
                mCommentSheet.setVisibility(View.GONE);
                layoutBottomSheet.setVisibility(View.GONE);
            } else {
                mCommentSheet.setVisibility(View.VISIBLE);
            }
        });
    }

}
