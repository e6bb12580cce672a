/*
 * Drives auto-play in a vertical list of video items. It picks which laid-out item should play,
 * rebinds the items that gain or lose that role, and offers helpers for visible area, subtitle
 * language, video source type and pause rules. setupAutoPlayVideoList wires listeners so that
 * updateVideoItemState runs once after the first child appears and again whenever scrolling comes
 * to rest. The chosen position and the last played position live in the VideoAdapter, which
 * updateVideoItemState reads and writes. Every rebinding goes through BaseVideoViewHolder.onBind
 * with both positions.
 */
package com.lorlevex.news.utils;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.news.common.viewHolder.BaseVideoViewHolder;
import com.lorlevex.news.features.home.HomeActivity;
import com.lorlevex.news.features.home.VideoContainer;
import com.lorlevex.news.features.video.VideoAdapter;
import com.lorlevex.news.features.video.VideoListConfig;
import com.lorlevex.news.features.video.VideoViewModel;
import com.lorlevex.news.tracking.PageTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields, so there is no shared state; every method gets the list, adapter, player or
 * activity it works on as an argument.
 */
public class VideoUtils {
    /**
     * Returns the fraction of the view's area that is on screen, from 0 (hidden) to 1 (fully
     * shown).
     */
    public static float visibleAreaOffset(View playerView, ViewParent viewParent) {
        // The parent is only checked for null: a view with no parent counts as not visible.
        if (viewParent == null) {
            return 0.0f;
        }
        Rect rect = new Rect();
        // The drawing rect has the view's full measured width and height, so its area is the
        // denominator of the ratio.
        playerView.getDrawingRect(rect);
        // Find out how much of the view is visible on screen.
        int size = rect.width() * rect.height();
        Rect currentView = new Rect();
        // getGlobalVisibleRect clips the view by its ancestors and the window and returns false
        // when nothing is visible. Example: a 400x300 view with only its top 150 rows on screen
        // gives 400*150 / 120000 = 0.5.
        if (playerView.getGlobalVisibleRect(currentView, new Point())) {
            // The size > 0 check keeps a view with zero width or height from causing a division by
            // zero; it reports 0 instead.
            return size > 0 ? (currentView.height() * currentView.width() / (float) size) : 0.0f;
        }

        return 0.0f;
    }

    /**
     * Installs three listeners on the list. One runs the first auto-play check, one tells items
     * that scroll out that they are hidden, and one re-runs the check when scrolling stops.
     */
    public static void setupAutoPlayVideoList(VideoListConfig videoListConfig, RecyclerView recyclerView,
                                              VideoContainer videoContainer, boolean isPlayTrailer) {
        // With no item animator, item change notifications are applied right away with no change
        // animation.
        recyclerView.setItemAnimator(null);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // The listener removes itself on the first attached child, so the delayed initial
                // check is scheduled only once per setup call.
                recyclerView.removeOnChildAttachStateChangeListener(this);
                // Runs the check on the main thread one second later, once the list has laid out
                // the children whose positions it queries. isAutoPlayInList is read when the
                // callback runs, not when it is posted.
                Handler handler = new Handler(Looper.getMainLooper());
                // Delay the initial auto play check
                handler.postDelayed(() -> updateVideoItemState(recyclerView, videoContainer, videoListConfig.isAutoPlayInList, isPlayTrailer),
                        1000);
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {

            }
        });
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // When the whole container is hidden, detached items get no call here.
                if (!videoContainer.isContainerVisible()) {
                    return;
                }
                RecyclerView.ViewHolder detachedViewHolder = recyclerView.getChildViewHolder(view);
                // Only holders that implement VideoContainer are told they went off screen; other
                // rows are ignored.
                if (detachedViewHolder instanceof VideoContainer) {
                    ((VideoContainer) detachedViewHolder).onVideoContainerInvisible();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Drag and settle states are skipped, so a fling leads to a single check when the
                // list stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Idle state means scrolling stops
                    updateVideoItemState(recyclerView, videoContainer, videoListConfig.isAutoPlayInList, isPlayTrailer);
                }
            }
        });
    }

    /**
     * Picks the one item that should play and rebinds the items involved. It keeps the current
     * item if it is still on screen and visible. Otherwise it takes the first visible video
     * container from the top and rebinds both the previously played item and the new target. It
     * returns early when the container is hidden or the adapter or layout manager has an
     * unexpected type.
     */
    public static void updateVideoItemState(RecyclerView recyclerView, VideoContainer videoContainer, boolean isAutoPlay, boolean isPlayTrailer) {
        if (!videoContainer.isContainerVisible()) {
            return;
        }
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grid layouts also pass this check.
        if (!(adapter instanceof VideoAdapter) || !(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        // Both positions are RecyclerView.NO_POSITION (-1) when the list shows nothing, so the
        // scan below finds no target.
        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        VideoAdapter videoAdapter = (VideoAdapter) adapter;
        int visibleVideoItemPosition = videoAdapter.getVisibleVideoItemPosition();
        int latestPlayedVideoItemPosition = videoAdapter.getLatestPlayedVideoItemPosition();

        // Keeps the current choice when it is still within the visible range, so scrolling a
        // little never moves playback to another item above it.
        if (visibleVideoItemPosition >= firstVisibleItem && visibleVideoItemPosition <= lastVisibleItem) {
            RecyclerView.ViewHolder visibleItem = recyclerView.findViewHolderForAdapterPosition(visibleVideoItemPosition);
            if (visibleItem instanceof BaseVideoViewHolder && ((BaseVideoViewHolder) visibleItem).isContainerVisible()) {
                BaseVideoViewHolder item = (BaseVideoViewHolder) visibleItem;
                Player player = item.playerView.getPlayer();
                // With no player attached, the holder gets a full bind. With a player, only its
                // playback state is pushed again, so the current video isn't restarted.
                if (player == null) {
                    item.onBind(item.post, latestPlayedVideoItemPosition, visibleVideoItemPosition, isAutoPlay, isPlayTrailer);
                } else {
                    // The item is already bound, only refresh its playback state.
                    item.onPlaybackStateChanged(player.getPlaybackState());
                }
                return;
            }
        }

        // -1 means no visible video item; it is also the value stored in the adapter when nothing
        // qualifies.
        int targetItemPosition = -1;

        // Scans from the top. The first holder that is a VideoContainer and reports itself visible
        // wins. Example: positions 5..8 on screen, 5 is an article and 6 a visible video, so the
        // target is 6.
        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            RecyclerView.ViewHolder visibleItem = recyclerView.findViewHolderForAdapterPosition(i);
            if (visibleItem instanceof VideoContainer && ((VideoContainer) visibleItem).isContainerVisible()) {
                targetItemPosition = i;
                break;
            }
        }

        // The previously played item is rebound with the new target as the visible position, so
        // its bind sees that it is no longer the chosen one. When it is off screen,
        // findViewHolderForAdapterPosition returns null and nothing happens.
        if (latestPlayedVideoItemPosition != -1 && latestPlayedVideoItemPosition != targetItemPosition) {
            RecyclerView.ViewHolder latestPlayedItem = recyclerView.findViewHolderForAdapterPosition(latestPlayedVideoItemPosition);
            if (latestPlayedItem instanceof BaseVideoViewHolder) {
                BaseVideoViewHolder item = (BaseVideoViewHolder) latestPlayedItem;
                item.onBind(item.post,
                        latestPlayedVideoItemPosition, targetItemPosition, isAutoPlay, isPlayTrailer);
            }
        }

        // The adapter's position is updated before the new target is bound, so the bind and any
        // adapter rebinds see the new value.
        if (visibleVideoItemPosition != targetItemPosition) {
            // -1 is stored too, clearing the choice when no video is on screen.
            videoAdapter.setVisibleVideoItemPosition(targetItemPosition);
            if (targetItemPosition != -1) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(targetItemPosition);
                if (holder instanceof BaseVideoViewHolder) {
                    BaseVideoViewHolder item = (BaseVideoViewHolder) holder;
                    item.onBind(item.post, latestPlayedVideoItemPosition, targetItemPosition, isAutoPlay, isPlayTrailer);
                }
            }
        }
    }

    /**
     * Returns a new observer for a lifecycle owner that may also be a VideoContainer and/or a
     * PageTracker. On resume it marks the container user-visible and starts it only if the
     * container then reports itself visible. On pause it clears the flag and tells the container
     * it is hidden.
     */
    public static DefaultLifecycleObserver getVideoContainerObserver() {
        return new DefaultLifecycleObserver() {
            @Override
            public void onResume(@NonNull LifecycleOwner owner) {
                if (owner instanceof VideoContainer) {
                    VideoContainer videoContainer = (VideoContainer) owner;
                    videoContainer.setUserVisible(true);
                    if (videoContainer.isContainerVisible()) {
                        videoContainer.onVideoContainerVisible();
                    }
                }
                // Checked separately from VideoContainer, so an owner that is both gets both
                // calls, and a PageTracker alone is still notified.
                if (owner instanceof PageTracker) {
                    PageTracker pageTracker = (PageTracker) owner;
                    pageTracker.onPageVisible();
                }
            }

            @Override
            public void onPause(@NonNull LifecycleOwner owner) {
                if (owner instanceof VideoContainer) {
                    VideoContainer videoContainer = (VideoContainer) owner;
                    videoContainer.setUserVisible(false);
                    // Unlike onResume, pause hides the container without checking
                    // isContainerVisible.
                    videoContainer.onVideoContainerInvisible();
                }
            }
        };
    }

    /**
     * Returns 0 for YouTube, 2 for Vimeo and 1 for any other video url.
     */
    public static int getVideoType(String url) {
        // Starts at 1 for any other url. YouTube is tested first, so a url that both checks accept
        // gets 0.
        int videoPlayerType = 1;
        if (VideoUrlUtil.isYoutubeVideo(url)) {
            videoPlayerType = 0;
        } else if (VideoUrlUtil.isVimeoVideo(url)) {
            videoPlayerType = 2;
        }
        return videoPlayerType;
    }

    /**
     * Refresh the view holder state of the latest played video item
     */
    public static void resetVideoViewHolderState(VideoListConfig videoListConfig, RecyclerView recyclerView, VideoAdapter adapter, VideoViewModel videoViewModel, boolean isPlayTrailer) {
        // The position may be -1 or refer to an item that isn't laid out. In both cases
        // findViewHolderForAdapterPosition returns null and the else branch runs.
        int latestPlayedVideoItemPosition = adapter.getLatestPlayedVideoItemPosition();
        // Rebind the latest played view holder if it is currently laid out
        RecyclerView.ViewHolder latestPlayedItem = recyclerView.findViewHolderForAdapterPosition(latestPlayedVideoItemPosition);
        // A laid-out video holder is rebound in place with the adapter's current latest and
        // visible positions.
        if (latestPlayedItem instanceof BaseVideoViewHolder) {
            BaseVideoViewHolder item = (BaseVideoViewHolder) latestPlayedItem;
            item.onBind(item.post, adapter.getLatestPlayedVideoItemPosition(),
                    adapter.getVisibleVideoItemPosition(), videoListConfig.isAutoPlayInList, isPlayTrailer);
        } else {
            // The shared player is paused only when a holder exists but isn't a video holder, and
            // a view model is given. The adapter is then asked to rebind the item in every case of
            // this branch.
            if (latestPlayedItem != null && videoViewModel != null) {
                videoViewModel.player.pause();
            }
            // Otherwise let the adapter rebind the item
            adapter.notifyItemChanged(latestPlayedVideoItemPosition);
        }
    }

    /**
     * Returns the language of the selected subtitle track, or the first available one
     * when autoSelectDefault is set
     */
    public static String getPreferredSubtitle(Player player, boolean autoSelectDefault) {
        // Returns null for a null player, and also when no text track has a language and
        // autoSelectDefault is false.
        if (player == null) {
            return null;
        }
        List<String> trackAvailable = new ArrayList<>();
        Tracks playerTracks = player.getCurrentTracks();
        for (Tracks.Group trackGroup : playerTracks.getGroups()) {
            // Unsupported groups and every non-text group (audio, video) are skipped.
            if (!trackGroup.isSupported()) {
                continue;
            }
            if (trackGroup.getMediaTrackGroup().type == C.TRACK_TYPE_TEXT) {
                for (int i = 0; i < trackGroup.getMediaTrackGroup().length; i++) {
                    if (trackGroup.isTrackSupported(i)) {
                        Format track = trackGroup.getMediaTrackGroup().getFormat(i);
                        // Tracks with an empty or null language are ignored even when selected.
                        if (!TextUtils.isEmpty(track.language)) {
                            // A selected track returns at once, even if unselected tracks were
                            // collected earlier. Example: an unselected English track then a
                            // selected Spanish one gives Spanish.
                            if (trackGroup.isTrackSelected(i)) {
                                return track.language;
                            }
                            trackAvailable.add(track.language);
                        }
                    }
                }
            }
        }
        // With nothing selected, the first supported language in group order is returned, but only
        // if autoSelectDefault is set.
        if (!trackAvailable.isEmpty() && autoSelectDefault) {
            return trackAvailable.get(0);
        }
        return null;
    }

    public static boolean isNotInPIPMode(Activity activity) {
        // Picture-in-picture exists from API 24 (N) on. Older devices, like a null activity, count
        // as not in that mode, and the version check keeps isInPictureInPictureMode from being
        // called where it doesn't exist.
        return activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !activity.isInPictureInPictureMode();
    }

    public static boolean canPauseVideo(boolean isTablet, Activity activity) {
        if (!(activity instanceof HomeActivity)) {
            return false;
        }
        // Pausing is allowed only on a phone, outside picture-in-picture, and with background
        // playback turned off in HomeActivity. Any other activity always returns false.
        return !isTablet && isNotInPIPMode(activity) && !((HomeActivity) activity).isBackgroundPlayingEnabled();
    }
}
