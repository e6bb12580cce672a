package com.lorlevex.news.features.articledetails;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.PictureInPictureModeChangedInfo;
import androidx.core.util.Consumer;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.gestures.commons.DepthPageTransformer;
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;
import com.android.billingclient.api.Purchase;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.alsavio.custom.CustomPlayerView;
import com.alsavio.custom.VideoActivity;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.lorlevex.R;
import com.lorlevex.news.Const;
import com.lorlevex.news.SharedPrefs;
import com.lorlevex.news.billing.SubscriptionViewModel;
import com.lorlevex.news.common.AuthorClickListener;
import com.lorlevex.news.common.PostClickListener;
import com.lorlevex.news.common.PostModel;
import com.lorlevex.news.db.entities.AccountEntity;
import com.lorlevex.news.db.entities.PlaySubscription;
import com.lorlevex.news.features.home.HomeActivity;
import com.lorlevex.news.features.home.VideoContainer;
import com.lorlevex.news.features.video.VideoViewModel;
import com.lorlevex.news.filelogger.FL;
import com.lorlevex.news.offer.EmailWallFragment;
import com.lorlevex.news.offer.FragmentNavigator;
import com.lorlevex.news.pipa.PipaTemplateController;
import com.lorlevex.news.pipa.PipaViewModel;
import com.lorlevex.news.pipa.RuleExecuteCallback;
import com.lorlevex.news.pipa.WallCallback;
import com.lorlevex.news.pipa.json.RawProduct;
import com.lorlevex.news.pipa.json.RuleResponse;
import com.lorlevex.news.pipa.server.GeoLocationResponse;
import com.lorlevex.news.pipa.server.SubsRepository;
import com.lorlevex.news.repository.AccountManager;
import com.lorlevex.news.repository.PostDetailsResult;
import com.lorlevex.news.tracking.PageTracker;
import com.lorlevex.news.utils.Utils;
import com.lorlevex.news.utils.VideoUrlUtil;
import com.lorlevex.news.utils.VideoUtils;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Article screen. It hosts the header video (a YouTube iframe or the in-app player), the photo
 * pager, the paywall template, and the comment and live-chat containers.
 */
public class ArticleDetailFragment extends Fragment
        implements ArticleContentAdapter.ArticleButtonClickListener,
        ArticleContentAdapter.ImageOnClick, ArticleContentAdapter.WebViewActionClickListener, Player.Listener, PipaTemplateController.TemplateControllerListener,
        PostClickListener, VideoContainer, AuthorClickListener, Consumer<PictureInPictureModeChangedInfo>, WallCallback, PageTracker, FragmentNavigator {

    public long mArticleId;
    protected RecyclerView mRecyclerViewContainer;
    FragmentContainerView commentContainerView;
    private RecyclerView mRecommendContainer;
    private ArticleContentAdapter mArticleContentAdapter;

    public YouTubePlayer mYouTubePlayer;
    private YouTubePlayerView mYouTubePlayerView;
    private FrameLayout mFullscreenViewContainer;
    private ProgressBar mTopVideoProgressbar;
    private ImageView mTopThumbnail;
    private ImageView mTopPlayIcon;
    private CustomPlayerView mTopPlayerView;
    private ViewPager.OnPageChangeListener mPagerListener;
    private ViewPager mPhotoPager;
    private PhotoPagerAdapter mPhotoPagerAdapter;
    private ViewsTransitionAnimator<Integer> mListAnimator;
    private Toolbar mPagerToolBar;
    private View mPayWallTemplate;
    private WebView mWebViewTemplate;
    private boolean mIsRuleApplied;
    private RuleResponse mRuleResponse;
    private RequestManager glideRequests;
    private boolean mYouTubeIsFullScreen = false;
    private float mYouTubeCurrentTimeMillis = 0f;
    private boolean mYouTubeIsPlaying = true;
    private YouTubePlayerTracker mTracker = new YouTubePlayerTracker();
    private boolean isPlayVideo = false;
    private boolean needToOpenCommentPage = false;
    private boolean enablePaywall = true;
    private boolean hasFreePass = false;
    private boolean mIsTablet;
    private int mActivityRequestOrientation;
    private List<Integer> mPhotoPositions;
    private List<String> mPipaTagList;
    private RawProduct toBuyProduct;
    private PipaViewModel mPipaViewModel;
    private PlaySubscription firstActiveSubscription;

    AccountManager accountManager;
    SharedPrefs sharedPrefs;
    SubsRepository subsRepository;

    private PostDetailsViewModel mViewModel;
    private VideoViewModel videoViewModel;
    private PostDetailsResult mPostDetailsResult = new PostDetailsResult(null, null);

    private JsonFormatPresenter mPresenterJson;

    OrientationEventListener orientationEventListener;

    private SubscriptionViewModel subscriptionViewModel;

    /**
     * Returns early once detached. The player is rebuilt from the stored position and play state,
     * so a re-created view resumes where it stopped.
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

        // Entering fullscreen swaps the inline view for the library's fullscreen view and forces
        // landscape. Exiting restores the earlier orientation and removes the view, so the next
        // entry does not add a second child.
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
                // The tracker is attached before loading, so it follows this video from its start.
                mYouTubePlayer.addListener(mTracker);
                youTubePlayer.loadVideo(VideoUrlUtil.extractYoutubeId(videoUrl), mYouTubeCurrentTimeMillis);
                // Applies the stored play or pause state after loading.
                if (mYouTubeIsPlaying) {
                    mYouTubePlayer.play();
                } else {
                    mYouTubePlayer.pause();
                }
            }

            // On error the player is replaced by the featured image and a play icon. Tapping it
            // opens the video outside the app.
            @Override
            public void onError(@NonNull com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerError error) {
                super.onError(youTubePlayer, error);
                mYouTubePlayerView.setVisibility(View.GONE);
                mTopThumbnail.setVisibility(View.VISIBLE);

                glideRequests.load(mPresenterJson.headerSection.getFeaturedImage())
                        .into(mTopThumbnail);

                mTopThumbnail.setOnClickListener(v -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Tries the YouTube app first. Clearing the package lets any handler open the
                    // URL, and the toast appears only when none resolves.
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
        // Ties the player view to this fragment's lifecycle.
        getLifecycle().addObserver(mYouTubePlayerView);
    }

    /**
     * The cast is used only for the null check. With autoplay off, the view model's player is
     * paused if still playing, so only the thumbnail and play icon remain.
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
     * If the header is already the latest playing video, playback simply continues, so the
     * thumbnail and spinner are hidden. Otherwise they stay up until the new item loads.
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

        // Resetting both positions to -1 and updating item state hands the active-video role from
        // in-list videos to the header.
        mArticleContentAdapter.setLatestPlayedVideoItemPosition(-1);
        mArticleContentAdapter.setVisibleVideoItemPosition(-1);
        VideoUtils.updateVideoItemState(
                mRecyclerViewContainer,
                this,
                false,
                isTrailer);

        // The ads variant is used only when loaded post details request ads.
        if (mPostDetailsResult != null && mPostDetailsResult.isShowAds())
            videoViewModel.setCurrentVideoWithAds(mPresenterJson.headerSection, isTrailer, mTopPlayerView, "post");
        else
            videoViewModel.setCurrentVideo(mPresenterJson.headerSection, isTrailer, "post");

        if (videoViewModel.player != null)
            videoViewModel.player.addListener(this);

        VideoActivity videoActivity = (VideoActivity) getActivity();
        // Rotation tracking is enabled only on phones.
        if (!mIsTablet)
            orientationEventListener.enable();

        if (videoActivity != null) {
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
     * mPhotoPositions maps each pager index to its list position. Item types [10, 52, 10, 72] give
     * two photos and positions [1, 3]. Clearing first keeps repeated calls from appending.
     */
    private void initPhotoAdapter(ArrayList<PostModel> itemList) {
        List<PostModel> photos = new ArrayList<>();

        mPhotoPositions.clear();
        for (int i = 0; i < itemList.size(); i++) {
            PostModel model = itemList.get(i);
            // 52 and 72 are the photo item view types
            if (model.getViewType() == 52 || model.getViewType() == 72) {
                photos.add(model);
                mPhotoPositions.add(i);
            }
        }

        mPhotoPagerAdapter.setPhotos(photos);
    }

    private void initPayWallTemplate(View rootView) {
        mPayWallTemplate = rootView.findViewById(R.id.paywall_template);
        // setOnClickListener, even with null, makes the view clickable. Taps on the template are
        // then consumed and never reach the article beneath it.
        mPayWallTemplate.setOnClickListener(null);
        mPayWallTemplate.setVisibility(View.GONE);
        mWebViewTemplate = rootView.findViewById(R.id.web_view_pipa_template);
        // With the feature off, the template WebView is left unconfigured, with JavaScript off.
        if (!Const.FeatureConfig.ENABLE_PIPA_PAYWALL) return;
        mWebViewTemplate.setWebChromeClient(new WebChromeClient());
        mWebViewTemplate.getSettings().setJavaScriptEnabled(true);
        // Cached copies are used even when stale, and the network only on a miss.
        mWebViewTemplate.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Transparent, so the template overlays the article instead of blanking it.
        mWebViewTemplate.setBackgroundColor(Color.TRANSPARENT);
    }

    private void finishBuyFlow(String transactionId) {
        // The subscribe action is posted only when both campaign and rewardType are set.
        // toBuyProduct must be non-null here.
        if (!TextUtils.isEmpty(toBuyProduct.campaign) && !TextUtils.isEmpty(toBuyProduct.rewardType)) {
            postSubscribeAction(toBuyProduct, transactionId);
        }
    }

    /**
     * Sends one verification per product id, reusing that purchase's token and time. A purchase
     * with two products sends two requests, and an empty list sends none.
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
     * mIsRuleApplied is set before the fetch, so this runs once per fragment instance. It stays
     * set even when no location is cached and the rule never executes.
     */
    private void requestPipaPlan(String articleUrl) {
        if (!Const.FeatureConfig.ENABLE_PIPA_PAYWALL) return;
        if (mIsRuleApplied || !enablePaywall) return;
        mIsRuleApplied = true;
        // Each emission rebuilds the view names and runs the rule again. For example, with no free
        // pass, tags ["a"], and a URL carrying utm_source=x (if UTM_PARAMS lists utm_source), the
        // list is ["article-page", "a", "utm_source", "utm_source_x"].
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

                // Earlier offers are cleared before the new rule result can show its own.
                resetLayoutState();

                GeoLocationResponse.GeoLocation location = subsRepository.cachedLocation.getValue();
                // Without a cached location the rule is not executed and no paywall decision is
                // made.
                if (location != null)
                    mPipaViewModel.executeRule(location, ruleResponse, accountManager.getCurrentAccount(), accountManager, mArticleId, articleUrl, viewNames, new RuleExecuteCallback() {
                        @Override
                        public void onCompleted(PipaViewModel.PipaAction pipaAction) {
                            // The menu is refreshed unless there is no active subscription and the
                            // action type is 1 or 5.
                            if (firstActiveSubscription != null || pipaAction == null
                                    || (pipaAction.actionType != 1 && pipaAction.actionType != 5)) {
                                invalidateMenuAfterExecutingPipa();
                            }

                            // No action means no paywall cover.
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
        // Dismisses the countdown and offer dialogs by tag, so either can be absent. Popping the
        // email wall by name with POP_BACK_STACK_INCLUSIVE also removes that entry itself, and
        // nothing is popped when it is not on the stack.
        FragmentActivity parent = getActivity();
        if (parent == null) return;
        FragmentManager fragmentManager = parent.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("fragment_sticky_countdown");
        if (fragment != null) {
            ((DialogFragment) fragment).dismiss();
        }

        Fragment fragment1 = fragmentManager.findFragmentByTag("fragment_offer_subscription");
        if (fragment1 != null) {
            ((DialogFragment) fragment1).dismiss();
        }
        getChildFragmentManager().popBackStack("bottom_sheet_email_wall", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * The tag and back-stack name match what resetLayoutState pops.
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
     * Does nothing until post details have loaded. When comments are disabled, the same call
     * toggles the bookmark instead.
     */
    public void openCommentPage() {

        if (mPostDetailsResult.postDetails == null) return;

        if (!mPostDetailsResult.postDetails.enableComment()) {
            changeBookmarkState();
        } else {
            needToOpenCommentPage = false;
            // && binds tighter than ||, so this reads (presenter set and header is video) or a
            // recommend container exists.
            if (mPresenterJson != null && !mPresenterJson.isHeaderNonVideo() || mRecommendContainer != null){
                // Skips reopening when the comment fragment already occupies the container.
                if (!(getChildFragmentManager().findFragmentById(R.id.fragment_container_comment) instanceof CommentFragment)) {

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
                // Hosts other than HomeActivity get no comment page.
                if (activity instanceof HomeActivity) {
                    ((HomeActivity)activity).openCommentPage(mPostDetailsResult.postDetails.getUrl(),
                            mPostDetailsResult.postDetails.getId(),
                            mPostDetailsResult.postDetails.getTitle(),
                            mViewModel.getCommentCount());
                }
            }
        }

    }

    private void openLiveChat(String liveChatURL, String reportLiveCountApiEndPoint) {
        if (TextUtils.isEmpty(liveChatURL) || commentContainerView == null) return;
        String url;
        // A URL already ending in "token=" gets the value appended directly. Otherwise "&token="
        // is added, e.g. "...?room=1" becomes "...?room=1&token=abc".
        if (liveChatURL.endsWith("token=")) {
            url = liveChatURL + accountManager.getCurrentAccountAuthToken();
        } else url = liveChatURL + "&token=" + accountManager.getCurrentAccountAuthToken();

        // Skipped when live chat is already shown, so repeated calls do not stack fragments.
        if (!(getChildFragmentManager().findFragmentById(
                R.id.fragment_container_comment) instanceof LiveChatFragment)
        ) {
            LiveChatFragment.openLiveChat(this, reportLiveCountApiEndPoint, url, mArticleId);
        }
    }

    /**
     * Only the "id" query parameter is reported. A URL without it reports nothing.
     */
    private void reportVideoViewCount(String urlReport) {
        Uri uri = Uri.parse(urlReport);
        String id = uri.getQueryParameter("id");
        if (id != null) {
            mViewModel.reportVideoViewCount(id);
        }
    }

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
            // Taps toggle the title only while the transition animator exists and is not animating
            // out.
            if (listAnimator != null && !listAnimator.isLeaving()) {
                togglePagerTitle();
            }
        });

        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Fades the pager toolbar in and out with the system bars.
            activity.getWindow().getDecorView()
                    .setOnSystemUiVisibilityChangeListener(visibility -> mPagerToolBar.animate()
                            .alpha(isSystemUiShown() ? 1f : 0f));
        }
    }
}
