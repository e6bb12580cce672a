package com.lorlevex.news.features.articledetails;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Parcelable;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.PictureInPictureModeChangedInfo;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;
import com.braze.Braze;
import com.braze.models.outgoing.BrazeProperties;
import com.alsavio.custom.CustomPlayerView;
import com.alsavio.custom.VideoActivity;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.lorlevex.R;
import com.lorlevex.news.MainApplication;
import com.lorlevex.news.MyEvent;
import com.lorlevex.news.SharedPrefs;
import com.lorlevex.news.common.AuthorClickListener;
import com.lorlevex.news.common.OnSingleClickListener;
import com.lorlevex.news.common.PostClickListener;
import com.lorlevex.news.common.PostModel;
import com.lorlevex.news.db.entities.PlaySubscription;
import com.lorlevex.news.dialog.ConfirmDialog;
import com.lorlevex.news.features.WebViewActivity;
import com.lorlevex.news.features.audio.AudioViewModel;
import com.lorlevex.news.features.home.HomeActivity;
import com.lorlevex.news.features.home.VideoContainer;
import com.lorlevex.news.features.video.VideoListConfig;
import com.lorlevex.news.features.video.VideoViewModel;
import com.lorlevex.news.filelogger.FL;
import com.lorlevex.news.offer.FragmentNavigator;
import com.lorlevex.news.pipa.PipaTemplateController;
import com.lorlevex.news.pipa.WallCallback;
import com.lorlevex.news.repository.PostDetailsResult;
import com.lorlevex.news.repository.PostRepository;
import com.lorlevex.news.server.Result;
import com.lorlevex.news.server.ResultCallback;
import com.lorlevex.news.tracking.MParticleTracker;
import com.lorlevex.news.tracking.PageTracker;
import com.lorlevex.news.tracking.WallData;
import com.lorlevex.news.utils.VideoUtils;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import j$.util.Objects;

/**
 * Article detail screen. It shows the post, a top video player backed by a player shared through
 * VideoViewModel, audio playback and recommended posts. It also reports reading and video metrics
 * when it stops.
 */
public class ArticleDetailFragment extends Fragment implements ArticleContentAdapter.ArticleButtonClickListener,
        ArticleContentAdapter.ImageOnClick,
        ArticleContentAdapter.WebViewActionClickListener,
        Player.Listener, PipaTemplateController.TemplateControllerListener,
        PostClickListener, VideoContainer, AuthorClickListener,
        Consumer<PictureInPictureModeChangedInfo>,
        WallCallback, PageTracker, FragmentNavigator {

    public long mArticleId;

    private String mReferrer;

    private ProgressBar mProgressBar;

    /**
     * Starts with null details so the postDetails null checks in the logging methods hold before
     * the post has loaded.
     */
    private PostDetailsResult mPostDetailsResult = new PostDetailsResult(null, null);

    private Toolbar mToolbar;

    private PhotoPagerAdapter mPhotoPagerAdapter;
    private ViewsTransitionAnimator<Integer> mListAnimator;

    private CustomPlayerView mTopPlayerView;
    private ProgressBar mTopVideoProgressbar;
    private ImageView mTopPlayIcon;
    private ImageView mTopThumbnail;
    private TextView mliveInfoNowLabel;

    private YouTubePlayerView mYouTubePlayerView;

    private ConstraintLayout autoPlayNextOverlay;

    protected GridLayoutManager mLayoutManager;
    protected RecyclerView mRecyclerViewContainer;
    private ArticleContentAdapter mArticleContentAdapter;
    private JsonFormatPresenter mPresenterJson;
    private PostDetailsViewModel mViewModel;
    private VideoViewModel videoViewModel;
    private AudioViewModel audioViewModel;

    MyEvent myEvent;
    PostRepository postRepository;
    SharedPrefs sharedPrefs;
    VideoListConfig videoListConfig;
    OrientationEventListener orientationEventListener;

    private PlaySubscription firstActiveSubscription;

    private long mStartReadingTime;
    private long mEndReadingTime;
    private int firstVisibleItemPosition = 0;
    private boolean isBookmarked = false;
    private String mParticleReferrer;

    /**
     * Bound to the looper of the thread that constructs the fragment. The posted runnables are
     * removed in onDestroyView.
     */
    private final Handler mHandler = new Handler();
    private Runnable mPipaActionTask;
    private Runnable mRefreshOnlineCountTask;

    WallData wallData = null;

    private boolean inPictureInPictureMode = false;
    /**
     * Defaults to true, so audio and page-view logging treat the article as unlocked until this is
     * changed.
     */
    private boolean isPipaExecuted = true;
    private boolean hasPaywall = false;
    private boolean isPlayVideo = false;
    private boolean mDialogPaywallShown;

    private boolean closableOfferPage = true;

    private SimpleTooltip notificationSettingView;
    private SimpleTooltip notificationOptionTooltip;

    private AlertDialog giftShareDialog;
    private Dialog changeTextSizeDialog;
    private AlertDialog rewardSuccessDialog;
    private AlertDialog signupDialog;
    private ConfirmDialog requestNotificationPermissionDialog;

    private String brazeIAMPageName = null;

    @Override
    public void onStop() {
        mEndReadingTime = SystemClock.elapsedRealtime();
        // findLastVisibleItemPosition returns NO_POSITION (-1) when nothing is laid out, so
        // getReadPercent can receive -2 here.
        final int position = mLayoutManager.findLastVisibleItemPosition() - 1;
        int readPercent = mPresenterJson.getReadPercent(position);
        // A failure in any of these calls is printed and swallowed so scroll saving, logging and
        // super.onStop still run. If postReadActivity throws, the later calls in this block are
        // skipped.
        try {
            postRepository.postReadActivity(mReferrer, mArticleId, MainApplication.readSessionTs,
                    (mEndReadingTime - mStartReadingTime) / 1000f, readPercent);
            postRepository.markNotificationAsRead(mArticleId);
            mViewModel.addHistory(mArticleId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Scroll position is kept only for bookmarked articles that have a header section. It is
        // stored per article id in a map held on PostDetailsViewModel.
        if (isBookmarked && mPresenterJson.headerSection != null) {
            Parcelable savedRecyclerLayoutState = mLayoutManager.onSaveInstanceState();
            PostDetailsViewModel.recyclerViewSavedStates.put(mArticleId, savedRecyclerLayoutState);
            firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
            mViewModel.updateLastReadPosition(mArticleId, firstVisibleItemPosition);
        }
        // Each of these log calls overwrites mEndReadingTime with a fresh timestamp. The reading
        // time reported above is not reused.
        if (isPlayVideo)
            logVideoView();
        if (closableOfferPage)
            logPageView();
        super.onStop();
    }

    /**
     * Largest scroll reached in a web view article. logPageView reports it as the read percent
     * instead of the list-based value.
     */
    private int mMaxScroll = 0;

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
        // With no shared player nothing is logged, although mEndReadingTime has already been
        // updated.
        if (videoViewModel.player == null)
            return;
        long totalSec = (mEndReadingTime - mStartReadingTime) / 1000;
        // If Media3 does not know the duration yet it reports C.TIME_UNSET, so this is a large
        // negative number unless the live branch below replaces it.
        long durationSecond = videoViewModel.player.getDuration() / 1000;
        int progress = videoViewModel.getMaxVideoProgress();

        // A live stream has no meaningful progress or length, so both are sent as -1.
        if (mliveInfoNowLabel.getVisibility() == View.VISIBLE) {
            progress = -1;
            durationSecond = -1;
        }
        mViewModel.logVideoViewEvent(mPostDetailsResult.postDetails, progress,
                totalSec, durationSecond, videoViewModel.player.getPlaybackParameters().speed, wallData,
                mParticleReferrer);
    }


    @Override
    public void onDestroy() {
        // The event is sent only when a page name was set. It is skipped without a context or a
        // Braze instance.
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
        // Pairs with registering this fragment as the picture-in-picture Consumer. Without it the
        // activity keeps calling a destroyed fragment.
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
        // Stops onFinish from opening the next post after the view is gone.
        if (openNextRecommendedVideoCountDownTimer != null) {
            openNextRecommendedVideoCountDownTimer.cancel();
        }
        if (orientationEventListener != null)
            orientationEventListener.disable();
        if (mPipaActionTask != null)
            mHandler.removeCallbacks(mPipaActionTask);

        FragmentActivity activity = getActivity();
        if (activity instanceof HomeActivity) {
            // The shared current video is cleared only if it belongs to this article, or if there
            // is no header. A video started elsewhere keeps playing.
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

        // The player lives in the view model and outlives this view. Without removing the
        // listener, state callbacks would touch released views.
        if (videoViewModel.player != null) {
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
        // An empty referrer prefix is passed here. Only recommended-post clicks supply one.
        openArticleDetail(item.getId(), false, false, item.getUrl(), "");
    }

    @Override
    public void onItemClick(PostModel item) {
        openArticleDetail(item.getId(), false, false, item.getUrl(), "");

    }

    @Override
    public void onRecommendedPostClick(RecommendedPost item) {
        openArticleDetail(item.getId(), false, false, item.getUrl(), item.referrerPrefix);
    }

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
                window.getDecorView().setSystemUiVisibility(view.getSystemUiVisibility() & ~(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR));
            }
        }
    }

    @Override
    public void onShareClick(View view) {
        myEvent.trackEvent("share_click_end_of_article_page");
        myEvent.trackEvent("share_click_total");
        showShareDialog();
    }

    @Override
    public void onLinkClick(View view, String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    @Override
    public void onReadAllClick() {
        mPresenterJson.readAll();
        mArticleContentAdapter.notifyDataSetChanged();
    }

    @Override
    public void audioButtonClick(boolean audioPlay) {
        if (myEvent != null) {
            myEvent.trackEvent("listen_to_article");
        }
        // Audio is blocked while the paywall is shown. It is also blocked when there is no active
        // subscription and isPipaExecuted is false.
        if (isPaywallShown())
            return;
        if (firstActiveSubscription == null && !isPipaExecuted)
            return;
        if (audioPlay)
            playAudio();
        else
            pauseAudio();
        mPresenterJson.setIsAudioPlay(audioPlay);
        // Position 0 is rebound so its audio button reflects the new play state.
        mArticleContentAdapter.notifyItemChanged(0);
    }

    @Override
    public void notificationSettingBottomClick(boolean isChecked, ResultCallback<Long> callback) {
        // Only a successful save is logged. The caller's callback gets every result, success or
        // failure.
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

    @Override
    public void onArticleEndClick() {
        // go back to previous fragment
        FragmentManager fragmentManager = getParentFragmentManager();
        fragmentManager.popBackStack();
    }

    @Override
    public void showWordSearch(String keyword, String wordFound) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            final FragmentManager fragmentManager = activity.getSupportFragmentManager();
            WordSearchDialogFragment fragment = WordSearchDialogFragment.newInstance(keyword, wordFound);
            fragment.show(fragmentManager, "crossword");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 11 the share is recorded for this article whatever resultCode came
        // back.
        if (requestCode == 11) {
            if (mViewModel != null) {
                mViewModel.postShare(mArticleId);
            }
        }
    }

    @Override
    public void onWebViewClick(String webViewUrl, String clickButtonText) {
        WebViewActivity.startActivity2(requireActivity(), webViewUrl, clickButtonText, "");
    }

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
                // Cleared before logging so onStop does not log the same playback a second time.
                isPlayVideo = false;
                logVideoView();
                PostModel nextVideo = null;
                // Picks the first recommended post that has a video. With none, or in
                // picture-in-picture, the overlay is hidden instead.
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

    private CountDownTimer openNextRecommendedVideoCountDownTimer;

    private void showAutoPlayNextOverlay(PostModel post) {
        // The cast requires the host to be a VideoActivity. Fullscreen is left first so the
        // overlay is visible.
        VideoActivity activity = (VideoActivity) getActivity();
        if (activity != null && Objects.equals(activity.getPlayerView(), activity.getFullscreenPlayerView())) {
            activity.exitFullscreenVideo();
        }
        autoPlayNextOverlay.setVisibility(View.VISIBLE);
        TextView countDownLabel = autoPlayNextOverlay.findViewById(R.id.countDownLabel);
        TextView nextVideoTitleView = autoPlayNextOverlay.findViewById(R.id.nextVideoTitle);
        TextView watchNextLabelView = autoPlayNextOverlay.findViewById(R.id.watchNextLabel);
        nextVideoTitleView.setText(post.getTitle());
        // Counts down 5 s with 1 s ticks and opens the post when it finishes. The timer is kept in
        // a field so it can be cancelled.
        openNextRecommendedVideoCountDownTimer = new CountDownTimer(5000, 1000) {

            public void onTick(long millisUntilFinished) {
                try {
                    // The +1 shows 5 down to 1 rather than 4 down to 0, for example 4,990 ms gives
                    // 5 and 990 ms gives 1. getString throws once the fragment is detached, so
                    // that is ignored.
                    countDownLabel.setText(getString(R.string.next_video_playing_in_5_sec,
                            millisUntilFinished / 1000 + 1));
                } catch (Exception ignored) {

                }
            }

            public void onFinish() {
                autoOpenNextRecommendedVideoPost(post);
            }

        }.start();
        // Tapping "watch next" opens the post at once without waiting for the countdown.
        watchNextLabelView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                autoOpenNextRecommendedVideoPost(post);
            }
        });

    }

    private void autoOpenNextRecommendedVideoPost(PostModel post) {
        // The timer is cancelled so a tap and onFinish cannot both open the post.
        if (openNextRecommendedVideoCountDownTimer != null)
            openNextRecommendedVideoCountDownTimer.cancel();
        try {
            FragmentManager fragmentManager = getParentFragmentManager();
            // This article is popped before the next one opens. If the fragment is no longer
            // attached, the manager lookup throws and only the overlay is hidden.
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
        // -1 means no video inside the article list has been played yet.
        if (mArticleContentAdapter.getLatestPlayedVideoItemPosition() == -1) {
            // play top post video
            if (mPresenterJson.headerSection != null) {
                attachPlayerToPlayerView(mTopPlayerView);
                // The thumbnail and play icon are hidden only when the shared player already holds
                // this article's header video.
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
        // With play-when-screen-off enabled, a non-interactive screen leaves playback running.
        if (sharedPrefs.getPlayWhenScreenOff()) {
            final PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
            if (!powerManager.isInteractive()) {
                // screen off
                return;
            }
        }
        // Playback continues in picture-in-picture, which exists only on API 24 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInPictureInPictureMode()) {
            return;
        }
        if (videoViewModel.player != null) {
            videoViewModel.player.pause();
        }
        // The position is saved even when no player exists.
        videoViewModel.saveVideoPositionToDatabase();
    }

    private void hideNavButton() {
        mToolbar.setNavigationIcon(null);
    }

    private void showNavButton() {
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    }

    private void stopPlayerByPaywall() {
        // The flag is set before pausing so it is already true when any player callbacks run.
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

}
