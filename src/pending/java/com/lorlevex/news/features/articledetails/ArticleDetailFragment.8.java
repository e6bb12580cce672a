package com.lorlevex.news.features.articledetails;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.PictureInPictureModeChangedInfo;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.Player;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.alexvasilkov.gestures.transition.GestureTransitions;
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;
import com.alexvasilkov.gestures.transition.tracker.FromTracker;
import com.alexvasilkov.gestures.transition.tracker.IntoTracker;
import com.bumptech.glide.Glide;
import com.alsavio.custom.VideoActivity;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker;
import com.lorlevex.R;
import com.lorlevex.news.MyEvent;
import com.lorlevex.news.SharedPrefs;
import com.lorlevex.news.common.AuthorClickListener;
import com.lorlevex.news.common.PostClickListener;
import com.lorlevex.news.common.PostModel;
import com.lorlevex.news.db.entities.PostEntity;
import com.lorlevex.news.di.ServiceLocator;
import com.lorlevex.news.features.home.ActionLogViewModel;
import com.lorlevex.news.features.home.HomeActivity;
import com.lorlevex.news.features.home.VideoContainer;
import com.lorlevex.news.features.video.VideoListConfig;
import com.lorlevex.news.offer.EmailWallFragment;
import com.lorlevex.news.offer.FragmentNavigator;
import com.lorlevex.news.pipa.PipaTemplateController;
import com.lorlevex.news.pipa.WallCallback;
import com.lorlevex.news.repository.AccountManager;
import com.lorlevex.news.repository.PostDetailsResult;
import com.lorlevex.news.server.LiveVideoApi;
import com.lorlevex.news.tracking.PageTracker;
import com.lorlevex.news.utils.DeviceUtils;
import com.lorlevex.news.utils.DisplayUtil;
import com.lorlevex.news.utils.Utils;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import j$.util.Objects;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This fragment shows one article in a RecyclerView. It has a photo pager that expands out of list
 * images, and it handles text size, bookmarking, sharing, video containers and the email wall.
 */
public class ArticleDetailFragment extends Fragment implements
        ArticleContentAdapter.ArticleButtonClickListener,
        ArticleContentAdapter.ImageOnClick,
        ArticleContentAdapter.WebViewActionClickListener, Player.Listener,
        PipaTemplateController.TemplateControllerListener,
        PostClickListener, VideoContainer, AuthorClickListener, Consumer<PictureInPictureModeChangedInfo>, WallCallback, PageTracker, FragmentNavigator {

    public long mArticleId;

    private static final int SHARING_REQUEST_CODE = 11;
    /**
     * The text size index is 0 for small, 1 for normal, 2 for large and 3 for extra large. It is
     * read by the text size dialog and passed to the content adapter.
     */
    private int mSizeIndex;

    private ViewPager mPhotoPager;
    private View mFullBackground;
    private Toolbar mPagerToolBar;
    private TextView mPagerTitle;

    private FrameLayout mFrameLayout;
    protected RecyclerView mRecyclerViewContainer;
    protected GridLayoutManager mLayoutManager;

    private PostDetailsViewModel mViewModel;
    private ActionLogViewModel mActionLogViewModel;

    private PhotoPagerAdapter mPhotoPagerAdapter;
    private ArticleContentAdapter mArticleContentAdapter;

    private PostDetailsResult mPostDetailsResult = new PostDetailsResult(null, null);
    private String mArticleUrl = "";
    private String mArticleTitle = "";

    private ViewsTransitionAnimator<Integer> mListAnimator;
    /**
     * These are the list positions of the article's photos, in pager order. The index in this list
     * is the pager page.
     */
    private List<Integer> mPhotoPositions;
    private boolean mIsTablet, mArticleDetailOnly;
    private boolean mPagerTitleShown = true;
    private JsonFormatPresenter mPresenterJson;
    private Dialog changeTextSizeDialog;

    private long mStartReadingTime;

    private ServiceLocator serviceLocator;

    SharedPrefs sharedPrefs;

    LiveVideoApi liveVideoApi;

    VideoListConfig videoListConfig;

    AccountManager accountManager;

    DebouncedScrollPercentCalculation scrollPercentCalculation = new DebouncedScrollPercentCalculation();

    private int firstVisibleItemPosition = 0;
    private boolean isBookmarked = false;
    public YouTubePlayer mYouTubePlayer;
    private float mYouTubeCurrentTimeMillis = 0;
    private boolean mYouTubeIsPlaying = true;
    private YouTubePlayerTracker mTracker = new YouTubePlayerTracker();
    private boolean mIsEnterFullscreen = false;
    private String regionId = null;

    MyEvent myEvent;

    /**
     * applyFullPagerState honours mPagerTitleShown, so a caption hidden here stays hidden while
     * the pager animates.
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
        // On the list side, the id is the RecyclerView layout position itself. A null view means
        // the row is not currently bound, for example because it is scrolled off screen.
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
        // This maps pager pages to list rows through mPhotoPositions. For example, with [2, 5, 9],
        // pager page 1 matches list row 5, and row 9 maps back to page 2.
        IntoTracker<Integer> intoTracker = new IntoTracker<Integer>() {
            @Override
            public Integer getIdByPosition(int position) {
                // Pages outside the list return null instead of throwing.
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
     * The position runs from 0, meaning the list is showing, to 1, meaning the full photo pager is
     * showing. The background and toolbar fade in proportion to it, and the caption appears only
     * at exactly 1.
     */
    private void applyFullPagerState(float position, boolean isLeaving) {
        mFullBackground.setVisibility(position == 0f ? View.INVISIBLE : View.VISIBLE);
        mFullBackground.setAlpha(position);
        mPagerToolBar.setVisibility(position == 0f ? View.INVISIBLE : View.VISIBLE);
        // While the system UI is hidden for fullscreen, the toolbar stays fully transparent
        // whatever the position is.
        mPagerToolBar.setAlpha(isSystemUiShown() ? position : 0f);
        mPagerTitle.setVisibility(position == 1f ? View.VISIBLE : View.INVISIBLE);
        if (!mPagerTitleShown) {
            mPagerTitle.setVisibility(View.INVISIBLE);
        }

        // Once the exit animation has fully returned to the list, the article's status and
        // navigation bar colours are restored.
        if (isLeaving && position == 0f) {
            mPhotoPagerAdapter.setActivated(false);
            FragmentActivity activity = getActivity();
            if (activity != null) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
                window.setNavigationBarColor(getResources().getColor(R.color.navigation_background));
                // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR exists only from API 26, so the check keeps
                // older devices from receiving the flag.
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

    private boolean isSystemUiShown() {
        FragmentActivity activity = getActivity();
        // A missing activity counts as the system UI being hidden.
        return activity != null && (activity.getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0;
    }

    private void onPhotoInPagerSelected(int position) {
        PostModel photo = mPhotoPagerAdapter.getPhoto(position);
        // A page with no photo clears the caption instead of keeping the previous one.
        if (photo == null) {
            mPagerTitle.setText(null);
        } else {
            mPagerTitle.setText(photo.getFeaturedImageCaption());
        }
    }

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
        smallButton.setChecked(mSizeIndex == 0);
        normalButton.setChecked(mSizeIndex == 1);
        largeButton.setChecked(mSizeIndex == 2);
        extraLargeButton.setChecked(mSizeIndex == 3);

        smallButton.setOnClickListener((v) -> {
            mSizeIndex = 0;
        });

        normalButton.setOnClickListener((v) -> {
            mSizeIndex = 1;
        });

        largeButton.setOnClickListener((v) -> {
            mSizeIndex = 2;
        });

        extraLargeButton.setOnClickListener((v) -> {
            mSizeIndex = 3;
        });

        cancelBtn.setOnClickListener(v -> {
            // Restore default text size
            mSizeIndex = 1;
            changeTextSizeDialog.dismiss();
        });

        applyBtn.setOnClickListener(v -> {
            // The dialog can still be on screen after the fragment is detached. Without this
            // check, the adapter would be rebuilt against a fragment that no longer has a view.
            if (!isAdded() || isDetached()) {
                return;
            }
            // Only Apply persists the choice. The radio buttons just change mSizeIndex in memory.
            SharedPrefs.putInt(activity, "text_size_index", mSizeIndex);
            List<PostModel> currentList = mArticleContentAdapter.getCurrentList();
            // A fresh adapter is built with the new text size, and the current list is submitted
            // to it. This makes every row bind again at the new size instead of relying on the
            // diff, which would find no changed items.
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
        // The dialog window is styled after show(). requireNonNull throws if the dialog has no
        // window.
        Objects.requireNonNull(changeTextSizeDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(
                getResources().getColor(R.color.menu_background)));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mViewModel.setAdsSettingsRequest(regionId, mIsTablet);
        VideoActivity videoActivity;
        if (mIsTablet) {
            if (mYouTubePlayer != null) {
                // The YouTube position and play state are captured before any rebuild, so playback
                // can resume from where it was.
                mYouTubeCurrentTimeMillis = mTracker.getCurrentSecond();
                mYouTubeIsPlaying = mTracker.getState() == PlayerConstants.PlayerState.PLAYING;
            }
            videoActivity = (VideoActivity) getActivity();

            // Nothing is rebuilt while the activity is gone or in picture-in-picture mode.
            if (videoActivity == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && videoActivity.isInPictureInPictureMode())) {
                return;
            }

            // When the player view is the fullscreen view, this change is entering fullscreen. The
            // flag makes the next non-fullscreen change, which is the exit, skip the rebuild once
            // and then clear itself.
            if (Objects.equals(videoActivity.getPlayerView(), videoActivity.getFullscreenPlayerView())) {
                mIsEnterFullscreen = true;
            } else {
                if (!mIsEnterFullscreen) {
                    mFrameLayout.removeAllViews();

                    Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fragment_container_comment);
                    if (fragment instanceof CommentFragment || fragment instanceof LiveChatFragment) {
                        getChildFragmentManager().popBackStack();
                    }

                    LayoutInflater inflater = (LayoutInflater) videoActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view = inflater.inflate(R.layout.fragment_article_detail, mFrameLayout,false);
                    mFrameLayout.addView(view);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("BUNDLE_RETAIN_STATE", true);
                    // On tablets, a configuration change rebuilds the article layout inside
                    // mFrameLayout and calls onViewCreated again with BUNDLE_RETAIN_STATE set to
                    // true. Any comment or live chat child fragment is popped first so that it is
                    // not left attached to views that were just removed.
                    onViewCreated(mFrameLayout, bundle);
                } else {
                    mIsEnterFullscreen = false;
                }
            }
        }
    }

    private int overallYScroll = 0;
    private SimpleTooltip notificationOptionTooltip;
    private boolean isDismissedByUser = false;

    private void setupScrollListener(@NonNull RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The visible rows are inspected only once scrolling settles, so the tooltip is
                // never placed against a moving anchor.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
                    int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();

                    for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                        try {
                            int viewType = mArticleContentAdapter.getCurrentList().get(i).getViewType();
                            // Only rows whose view type is 97 are inspected further.
                            if (viewType == 97) {
                                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                                if (viewHolder instanceof ArticleContentAdapter.NotificationSettingViewHolder
                                        && !((ArticleContentAdapter.NotificationSettingViewHolder) viewHolder).notificationSwitch.isChecked()
                                        && mViewModel.shouldShowNotificationOptionTooltip()) {
                                    int[] coordinate = new int[2];
                                    ((ArticleContentAdapter.NotificationSettingViewHolder) viewHolder).notificationSwitch.getLocationOnScreen(coordinate);
                                    // Only when the switch top lies below 160dp and above the screen bottom
                                    if (coordinate[1] > DisplayUtil.convertDpToPixel(160) && coordinate[1] < DeviceUtils.getScreenHeight(viewHolder.itemView.getContext())) {
                                        // After the user taps the tooltip away, it is not shown
                                        // again for the lifetime of this fragment instance.
                                        if (!isDismissedByUser) {
                                            // At most one tooltip exists at a time. A previous one
                                            // is dismissed before the new one is built.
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
                                                // The stored display count goes up only when the
                                                // user dismisses the tooltip by tapping it, not
                                                // every time it is shown.
                                                sharedPrefs.setNotificationOptionTooltipDisplayCount(sharedPrefs.getNotificationOptionTooltipDisplayCount() + 1);
                                            });

                                            notificationOptionTooltip.show();
                                        }
                                    }
                                    // The scan stops at the first matching notification row whose
                                    // switch is off, once the view model allows the tooltip.
                                    break;
                                }
                            }
                        } catch (Exception exception) {
                        }
                    }

                    // Further posts are requested through listScrolled only when the page is not
                    // in detail-only mode.
                    if (!mArticleDetailOnly) {
                        int itemCount = mLayoutManager.getItemCount();
                        mViewModel.listScrolled(lastVisibleItemPosition, itemCount);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                onContentScroll(mLayoutManager.findLastVisibleItemPosition());

                // This is a running sum of the vertical deltas. For example, scrolling down 300px
                // and then up 100px gives 200.
                overallYScroll = overallYScroll + dy;
                onScreenScrollOverall(overallYScroll);
            }
        });
    }

    private void onContentScroll(int lastVisibleItemPosition) {
        scrollPercentCalculation.onScroll(lastVisibleItemPosition);
    }

    private void onScreenScrollOverall(int overallYScroll) {
        Fragment fragment = getChildFragmentManager().findFragmentByTag("bottom_sheet_email_wall");
        if (fragment instanceof EmailWallFragment){
            EmailWallFragment bottomSheetEmailWall = (EmailWallFragment)fragment;
            bottomSheetEmailWall.onScrollVertical(overallYScroll);
        }
    }

    @Override
    public void onAuthorNameClick(long authorId) {
        FragmentActivity activity = getActivity();
        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).openAuthorPage(authorId, "", "", null);
        }
    }

    public void onBackPressed() {
        // The exit starts only if it is not already leaving, so repeated back presses do not
        // restart it.
        if (mListAnimator != null && !mListAnimator.isLeaving()) {
            mListAnimator.exit(true);
        }
    }

    private void changeBookmarkState() {
        // A logged-out user gets a login prompt, and only when the host is HomeActivity. The
        // bookmark state is never changed on this path.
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
            // The header section is the preferred source for the bookmark data. If it is missing,
            // the first detail item is used instead. If neither exists, nothing is saved and no
            // click event is logged.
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

    private void logSaveElementClickedEvent() {
        serviceLocator.trackingRepository.logElementClickedEvent("SaveButton", "ArticlePageButton", "Save", null, null, getCurrentPageAttributes());
    }

    private void showTestJsonActivity(long articleId) {
        Intent intent = new Intent(getActivity(), TestJsonFormatActivity.class);
        intent.putExtra("extra_article_id", articleId);
        startActivity(intent);
    }

    private void showShareDialog() {
        // mPostDetailsResult starts with null details, so sharing before the post has loaded does
        // nothing.
        if (mPostDetailsResult.postDetails == null) {
            return;
        }

        // The action is logged before the title and link check, so it is recorded even when no
        // chooser opens.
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

        // The id is recorded when the chooser is launched, whether or not the user completes the
        // share.
        addGiftShareArticleToSharedPref(String.valueOf(p.id));
    }

    private void addGiftShareArticleToSharedPref(String postId){
        Set<String> shareArticles = sharedPrefs.getGiftShareArticles();
        // The update is built on a copy, so the set returned by sharedPrefs is left unchanged and
        // a new set object is written.
        Set<String> newIds = new HashSet<>(shareArticles);
        if (newIds.add(postId)){ //Do nothing if the id already exist in StringSet
            sharedPrefs.setGiftShareArticles(newIds);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // elapsedRealtime is monotonic and unaffected by wall-clock changes. The reading timer
        // restarts every time the fragment starts.
        mStartReadingTime = SystemClock.elapsedRealtime();
    }

}
