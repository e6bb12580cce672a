package com.lorlevex.news.features.articledetails;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.PictureInPictureModeChangedInfo;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;
import com.alsavio.custom.CustomPlayerView;
import com.google.android.material.appbar.AppBarLayout;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.lorlevex.R;
import com.lorlevex.news.MyEvent;
import com.lorlevex.news.common.AuthorClickListener;
import com.lorlevex.news.common.PostClickListener;
import com.lorlevex.news.common.PostModel;
import com.lorlevex.news.common.viewHolder.BaseVideoViewHolder;
import com.lorlevex.news.features.home.HomeActivity;
import com.lorlevex.news.features.home.VideoContainer;
import com.lorlevex.news.features.video.VideoViewModel;
import com.lorlevex.news.filelogger.FL;
import com.lorlevex.news.offer.FragmentNavigator;
import com.lorlevex.news.pipa.PipaTemplateController;
import com.lorlevex.news.pipa.PipaViewModel;
import com.lorlevex.news.pipa.WallCallback;
import com.lorlevex.news.repository.AccountManager;
import com.lorlevex.news.repository.PostDetailsResult;
import com.lorlevex.news.tracking.MParticleTracker;
import com.lorlevex.news.tracking.PageTracker;
import com.lorlevex.news.tracking.PageTrackingAttributes;
import com.lorlevex.news.tracking.WallData;

import java.util.ArrayDeque;
import java.util.Deque;

public class ArticleDetailFragment extends Fragment implements ArticleContentAdapter.ArticleButtonClickListener,
        ArticleContentAdapter.ImageOnClick, ArticleContentAdapter.WebViewActionClickListener,
        Player.Listener, PipaTemplateController.TemplateControllerListener, PostClickListener, VideoContainer,
        AuthorClickListener, Consumer<PictureInPictureModeChangedInfo>, WallCallback, FragmentNavigator, PageTracker {

    private JsonFormatPresenter mPresenterJson;

    public long mArticleId;

    private Toolbar mToolbar;

    private AppBarLayout mAppbarLayout;

    private ImageView mTopPlayIcon;
    private ImageView mTopThumbnail;
    private CustomPlayerView mTopPlayerView;
    private ProgressBar mTopVideoProgressbar;
    private PostDetailsViewModel mViewModel;
    Deque<Runnable> dequeTasksByScroll = new ArrayDeque<>();
    private ArticleContentAdapter mArticleContentAdapter;
    // Details of the shown post, used for page tracking
    private PostDetailsResult mPostDetailsResult = new PostDetailsResult(null, null);
    // type of the top video: 0 = YouTube, 1 = player view
    private int mVideoType = 1;
    private View mTopVideoPlaceHolder;
    private FrameLayout mCommentSheet;
    // read percent above which the tasks queued by scrolling are run
    private int mDelayedScrollTrigger;
    private boolean mDialogPaywallShown;

    public YouTubePlayer mYouTubePlayer;

    AccountManager accountManager;
    MyEvent myEvent;

    private VideoViewModel videoViewModel;

    @Override
    public boolean isContainerVisible() {

        // This is true only when an ArticleDetailFragment sits in fragment_container_outside, this
        // fragment is visible and the full-screen player is not shown.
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

    @Override
    public void onVideoThumbnailClick(RecyclerView.ViewHolder viewHolder) {
        if(viewHolder instanceof BaseVideoViewHolder){
            // Detach from the shared player before switching videos, so events for the new item no
            // longer reach this fragment.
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
            // Refresh the previously played row before its position is overwritten, so that row
            // rebinds and drops its player.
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
                // Unbinding the player and restoring the thumbnail and play icon returns the top
                // video to its idle look.
                mTopPlayerView.setPlayer(null);
                mTopThumbnail.setVisibility(VISIBLE);
                mTopPlayIcon.setVisibility(VISIBLE);
                mTopVideoProgressbar.setVisibility(GONE);
            }


        }



    }

    @Override
    public void accept(PictureInPictureModeChangedInfo pictureInPictureModeChangedInfo) {
        // Store the mode first, because showHideCommentSheet reads it when leaving
        // picture-in-picture.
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



    private void showHideCommentSheet() {
        if (mCommentSheet == null) return;
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container_comment);
        // The sheet is shown only when neither comments nor live chat is open and
        // picture-in-picture is off.
        if (!(fragment instanceof CommentFragment) && !(fragment instanceof LiveChatFragment) && !inPictureInPictureMode) {
            mCommentSheet.setVisibility(VISIBLE);
        } else {
            mCommentSheet.setVisibility(GONE);
        }
    }

    @Override
    public boolean isLatestPlayingVideo(PostModel post,boolean isTrailer) {
        return videoViewModel.isLatestPlayingVideo(post,isTrailer);
    }

    public void openArticleDetail(long articleId, boolean articleDetailOnly, boolean isFromNotification, String linkUrl, String referrerPrefix) {
        FragmentActivity activity = getActivity();
        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).openArticleDetail(articleId, articleDetailOnly, isFromNotification, String.format("article/%d", mArticleId), linkUrl, true, null, true, TextUtils.isEmpty(referrerPrefix) ? "" : referrerPrefix + "/article/" + mArticleId, false);
        }
    }

    //--pipa callback
    PipaViewModel.PipaAction latestPipaAction = null;

    WallData wallData = null;


    @Override
    public void onWallDisplayed() {
        wallData = MParticleTracker.getWallData(latestPipaAction);
        if (mPostDetailsResult != null) {
            // Sticky walls are not logged here. A missing wallData still logs an impression.
            if (wallData == null || !"sticky".equals(wallData.getWallStyle())) {//check if it is not sticky wall then track wall impression event
                PageTrackingAttributes trackingAttributes = getCurrentPageAttributes();
                mViewModel.logWallImpressionEvent(trackingAttributes, wallData);
            }

        }

        // The player is stopped only while the dialog paywall is flagged as shown.
        if (mDialogPaywallShown) {
            stopPlayerByPaywall();
        }

    }




    @Override
    public PageTrackingAttributes getCurrentPageAttributes() {
        // mPostDetailsResult starts non-null, but postDetails may be null until details load.
        return mViewModel.getCurrentPageAttributes(mPostDetailsResult.postDetails);
    }

    @Override
    public void closeFragment(String message) {
        // The message is ignored; only the top child back-stack entry is popped.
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

        public void onScroll(int index) {
            long currentClickTime = System.currentTimeMillis();
            long elapsedTime = currentClickTime - mLastClickTime;
            // This is a throttle rather than a debounce: scrolls within 400 ms of the last
            // accepted one are dropped, not deferred. mLastClickTime starts at 0, so the first
            // scroll always passes.
            if (elapsedTime < MIN_DELAY_MS) {
                return;
            }
            // The timestamp is stamped before the empty-queue check, so scrolls with nothing
            // queued still restart the 400 ms window.
            mLastClickTime = currentClickTime;
            if (dequeTasksByScroll.isEmpty()) {
                return;
            }
            int scrollPercent = mPresenterJson.getReadPercent(index - 1);
            FL.d("ArticleDetailFragment", "AAA read percent: " + scrollPercent);
            // A trigger of 0 or below never runs the queued tasks. The comparison is strict, so
            // with a trigger of 50, a read percent of exactly 50 does not fire.
            if (mDelayedScrollTrigger > 0 && scrollPercent > mDelayedScrollTrigger) {
                //-- Run delayed actions
                int size = dequeTasksByScroll.size();
                for (int i = 0; i < size; i++) {
                    // The count is fixed before the loop, so one pass runs at most the tasks
                    // present when it started. Tasks are taken from the tail, so the end they were
                    // added to decides their order.
                    Runnable runnable = dequeTasksByScroll.pollLast();
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            }
        }
    }

    private boolean inPictureInPictureMode = false;
    //-----Epochbase Subscription------
    private void trackingEpochbaseSubscription(String productId,String orderID){
        // The type is 1 by default and 2 when the post has video.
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

    private void onPaywallHide() {
        mDialogPaywallShown = false;
    }

    private void test_show_offer() {
    }

    //--orientation ranges in degrees
    public boolean isLandscape(int degrees) {
        // Landscape covers 252 to 288 inclusive.
        return degrees >= 270 - 18 && degrees <= 270 + 18;
    }

    public boolean isPortrait(int degrees) {
        // The portrait band wraps past 0, so it needs "or": 342 to 360 and 0 to 18. Angles outside
        // all three bands, such as 45, match none.
        return degrees >= (360 - 18) || degrees <= 18;
    }

    public boolean isReverseLandscape(int degrees) {
        // Reverse landscape covers 72 to 108 inclusive.
        return degrees >= 90 - 18 && degrees <= 90 + 18;
    }


}
