/*
 * Binds one feed item to a thumbnail and, when it is the visible item, to the player that the
 * parent VideoContainer owns, which it borrows through attachPlayerToPlayerView. onBind chooses
 * the first state, and onVideoContainerVisible and onVideoContainerInvisible attach or release the
 * player. While attached, the holder registers as a Player.Listener, so playback-state callbacks
 * switch between the thumbnail overlay and the video and also set the subtitle buttons and the
 * keep-screen-on flag. Volume and subtitle choices are stored in the shared VideoListConfig, so
 * they carry over to the next item that plays.
 */
package com.lorlevex.news.common.viewHolder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavio.custom.SimplePlayerView;
import com.lorlevex.R;
import com.lorlevex.news.common.OnSingleClickListener;
import com.lorlevex.news.common.PostModel;
import com.lorlevex.news.features.home.VideoContainer;
import com.lorlevex.news.features.video.VideoListConfig;
import com.lorlevex.news.utils.VideoUtils;

public class BaseVideoViewHolder extends RecyclerView.ViewHolder implements VideoContainer, Player.Listener {
    @SuppressWarnings("unused")
    public static final String TAG = BaseVideoViewHolder.class.getSimpleName();

    /**
     * The thumbnail, play icon, loading bar and duration form the overlay that covers the player
     * whenever this item is not playing.
     */
    protected ImageView videoThumbnail;
    protected ImageView playIcon;
    protected ProgressBar loadingProgressbar;
    /**
     * This class never assigns duration, so it can be null, and every use checks it first.
     */
    protected TextView duration;
    public PlayerView playerView;
    public PostModel post;
    private boolean isPlayTrailer;

    /**
     * Defaults to true, and onBind overwrites it for each item.
     */
    private boolean isAutoPlay = true;
    /**
     * Shared with other holders, so a volume or subtitle change made here is applied when the next
     * item becomes visible.
     */
    private final VideoListConfig videoListConfig;

    private final VideoContainer parentVideoContainer;

    public BaseVideoViewHolder(View itemView, VideoContainer videoContainer, VideoListConfig videoListConfig) {
        super(itemView);
        videoThumbnail = itemView.findViewById(R.id.thumbnail);
        playIcon = itemView.findViewById(R.id.icon_play);
        playerView = itemView.findViewById(R.id.video_player_view);
        this.videoListConfig = videoListConfig;
        // The volume buttons are wired only for SimplePlayerView layouts, and each button hides
        // itself and shows the other one.
        if (playerView instanceof SimplePlayerView) {
            AppCompatImageButton volumeUpButton = playerView.findViewById(R.id.volumeUpButton);
            AppCompatImageButton volumeOffButton = playerView.findViewById(R.id.volumeOffButton);

            // The volume is stored in the config even when no player is attached, and
            // onVideoContainerVisible applies it later.
            volumeUpButton.setOnClickListener(v -> {
                if (playerView.getPlayer() != null) {
                    playerView.getPlayer().setVolume(0);
                    videoListConfig.volume = 0;
                }

                volumeUpButton.setVisibility(View.GONE);
                volumeOffButton.setVisibility(View.VISIBLE);
            });

            volumeOffButton.setOnClickListener(v -> {
                if (playerView.getPlayer() != null) {
                    playerView.getPlayer().setVolume(1);
                    videoListConfig.volume = 1;
                }

                volumeOffButton.setVisibility(View.GONE);
                volumeUpButton.setVisibility(View.VISIBLE);
            });
        }
        //除非需要自定义UI，否则都改成false
        playerView.setUseController(false);
        loadingProgressbar = itemView.findViewById(R.id.loadingProgressbar);
        this.parentVideoContainer = videoContainer;
    }

    /**
     * Runs on every (re)bind of a recycled holder, so all visibility and listener state is set
     * again from the arguments.
     */
    public void onBind(PostModel media, int latestPlayingPosition, int visiblePosition, boolean isAutoPlay, boolean isPlayTrailer) {
        this.isAutoPlay = isAutoPlay;
        post = media;
        this.isPlayTrailer = isPlayTrailer;

        // Re-attaches at once only if this adapter position is the last one that played and the
        // container still reports the same post and trailer flag, so scrolling back onto a playing
        // item does not flash the thumbnail.
        if (latestPlayingPosition == getAbsoluteAdapterPosition() && parentVideoContainer.isLatestPlayingVideo(post, isPlayTrailer) && parentVideoContainer.isContainerVisible()) {
            parentVideoContainer.attachPlayerToPlayerView(playerView);
            playIcon.setVisibility(View.GONE);
            videoThumbnail.setVisibility(View.GONE);
            if (null != duration) {
                duration.setVisibility(View.GONE);
            }
        } else {
            // Drops the listener so that a recycled holder stops reacting to a player that now
            // belongs to another item.
            if (playerView.getPlayer() != null) {
                playerView.getPlayer().removeListener(this);
            }
            showUIWhenNotPlay();
        }
        loadingProgressbar.setVisibility(View.GONE);
        // A tap attaches the player first; if another video was playing, the loading bar shows
        // until STATE_READY hides it.
        videoThumbnail.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                parentVideoContainer.attachPlayerToPlayerView(playerView);
                if (!parentVideoContainer.isLatestPlayingVideo(post, isPlayTrailer)) {
                    loadingProgressbar.setVisibility(View.VISIBLE);
                    Player exoPlayer = playerView.getPlayer();
                    if (exoPlayer != null) {
                        // Removing before adding keeps exactly one registration when the listener
                        // is already attached.
                        exoPlayer.removeListener(BaseVideoViewHolder.this);
                        exoPlayer.addListener(BaseVideoViewHolder.this);
                    }
                } else {
                    videoThumbnail.setVisibility(View.GONE);
                    playIcon.setVisibility(View.GONE);
                    if (duration != null) {
                        duration.setVisibility(View.GONE);
                    }
                    loadingProgressbar.setVisibility(View.GONE);
                }
                // The container is told last, after the overlay state is set.
                parentVideoContainer.onVideoThumbnailClick(BaseVideoViewHolder.this);
            }
        });

        // Only the holder at visiblePosition tries to play, and every other holder releases the
        // player.
        if (getAbsoluteAdapterPosition() == visiblePosition && parentVideoContainer.isContainerVisible()) {
            onVideoContainerVisible();
        } else {
            onVideoContainerInvisible();
        }
    }

    @Override
    public void onVideoContainerVisible() {
        if (post == null) {
            return;
        }

        String videoUrl;
        if (isPlayTrailer) {
            // nothing to play without a trailer URL
            videoUrl = post.getTrailerVideoUrl();
            if (TextUtils.isEmpty(videoUrl)) {
                return;
            }
        }

        // With auto-play off, becoming visible does nothing, and playback starts only from a
        // thumbnail tap.
        if (isAutoPlay) {
            parentVideoContainer.attachPlayerToPlayerView(playerView);
            // check if player not null for avoid ExoPlayer leaks
            Player exoPlayer = playerView.getPlayer();
            if (exoPlayer != null) {
                // Applies the shared volume and normal speed on each attach, because the player
                // may have been changed by another item.
                exoPlayer.setVolume(videoListConfig.volume);
                exoPlayer.setPlaybackSpeed(1);
                exoPlayer.removeListener(this);
                exoPlayer.addListener(this);
            }
            // A different video is about to load, so the overlay and loading bar stay until
            // STATE_READY arrives.
            if (!parentVideoContainer.isLatestPlayingVideo(post, isPlayTrailer)) {
                showUIWhenNotPlay();
                loadingProgressbar.setVisibility(View.VISIBLE);
            } else {
                if (null != exoPlayer) {
                    // The same video is already loaded, so no new state event may come, and the
                    // current state is replayed to update the UI.
                    onPlaybackStateChanged(exoPlayer.getPlaybackState());
                }
            }
            parentVideoContainer.playVideoInRecyclerView(this);
        }
    }

    @Override
    public void onVideoContainerInvisible() {
        // The listener is removed before pausing, so the pause does not call back into this
        // holder.
        Player exoPlayer = playerView.getPlayer();
        if (exoPlayer != null) {
            exoPlayer.removeListener(this);
        }

        // The shared player is paused only when it is playing this item; otherwise another item's
        // playback would stop.
        if (parentVideoContainer.isLatestPlayingVideo(post, isPlayTrailer)) {
            if (null != exoPlayer) {
                exoPlayer.pause();
            }
        }

        // Detaching the player from this view lets the container attach it to another holder's
        // PlayerView.
        playerView.setPlayer(null);
        showUIWhenNotPlay();
    }

    @Override
    public boolean isContainerVisible() {
        // Both tests must pass: this player view's visible-area offset must be above 0.36 (0.5
        // passes, 0.36 does not), and the parent must be visible.
        return (VideoUtils.visibleAreaOffset(playerView, itemView.getParent()) > 0.36 && parentVideoContainer.isContainerVisible());
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        Player exoPlayerItem = playerView.getPlayer();
        if (exoPlayerItem == null) {
            showUIWhenNotPlay();
            return;
        }

        switch (playbackState) {
            // The overlay is left as it was, so a loading bar shown earlier stays on screen while
            // buffering.
            case Player.STATE_BUFFERING:
                break;
            case Player.STATE_READY:
                videoThumbnail.setVisibility(View.GONE);
                playIcon.setVisibility(View.GONE);
                if (duration != null) {
                    duration.setVisibility(View.GONE);
                }
                loadingProgressbar.setVisibility(View.GONE);
                updateSubtitleButtonState();
                break;
            case Player.STATE_ENDED:
                showUIWhenNotPlay();
                break;
            case Player.STATE_IDLE:
                showUIWhenNotPlay();
                break;
        }
        // Runs for every state, including the ones that restore the overlay.
        updateKeepScreenOnFlag();
    }

    /**
     * Sets the text track and the subtitle buttons from the shared config each time the player
     * becomes ready.
     */
    private void updateSubtitleButtonState() {
        Player player = playerView.getPlayer();
        if (player == null) {
            return;
        }

        AppCompatImageButton subtitleOnButton = playerView.findViewById(com.alsavio.custom.R.id.subtitleOnButton);
        AppCompatImageButton subtitleOffButton = playerView.findViewById(com.alsavio.custom.R.id.subtitleOffButton);

        if (subtitleOnButton != null && subtitleOffButton != null) {
            // An empty result means the loaded media has no usable subtitle, and the buttons then
            // show only a toast.
            String preferredSubtitle = VideoUtils.getPreferredSubtitle(player, true);

            if (videoListConfig.isSubtitleOn && !TextUtils.isEmpty(preferredSubtitle)) {
                player.setTrackSelectionParameters(
                        player.getTrackSelectionParameters()
                                .buildUpon()
                                .setPreferredTextLanguage(preferredSubtitle)
                                .build()
                );
                subtitleOnButton.setVisibility(View.VISIBLE);
                subtitleOffButton.setVisibility(View.GONE);
            } else {
                // If subtitles are on but none are available, the track parameters are left
                // unchanged, and only the off button is shown.
                if (!videoListConfig.isSubtitleOn) {
                    player.setTrackSelectionParameters(
                            player.getTrackSelectionParameters()
                                    .buildUpon()
                                    .setPreferredTextLanguage(null)
                                    .build()
                    );
                }
                subtitleOnButton.setVisibility(View.GONE);
                subtitleOffButton.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(preferredSubtitle)) {
                // These listeners capture the current player and subtitle, so they are set again
                // on each READY and change the shared config for later items.
                subtitleOnButton.setOnClickListener(view -> {
                    player.setTrackSelectionParameters(
                            player.getTrackSelectionParameters()
                                    .buildUpon()
                                    .setPreferredTextLanguage(null)
                                    .build()
                    );
                    videoListConfig.setSubtitleOnFeedStatus(false);
                    subtitleOnButton.setVisibility(View.GONE);
                    subtitleOffButton.setVisibility(View.VISIBLE);
                });

                subtitleOffButton.setOnClickListener(view -> {
                    player.setTrackSelectionParameters(
                            player.getTrackSelectionParameters()
                                    .buildUpon()
                                    .setPreferredTextLanguage(preferredSubtitle)
                                    .build()
                    );
                    videoListConfig.setSubtitleOnFeedStatus(true);
                    subtitleOnButton.setVisibility(View.VISIBLE);
                    subtitleOffButton.setVisibility(View.GONE);
                });
            } else {
                subtitleOnButton.setOnClickListener(view -> {
                    Toast.makeText(itemView.getContext(), itemView.getResources().getString(R.string.no_captions_available), Toast.LENGTH_SHORT).show();
                });
                subtitleOffButton.setOnClickListener(view -> {
                    Toast.makeText(itemView.getContext(), itemView.getResources().getString(R.string.no_captions_available), Toast.LENGTH_SHORT).show();
                });
            }
        }
    }

    /**
     * Also clears keep-screen-on, and shows the duration only when it has text.
     */
    public void showUIWhenNotPlay() {
        playerView.setKeepScreenOn(false);
        videoThumbnail.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.VISIBLE);
        if (null != duration && !TextUtils.isEmpty(duration.getText().toString())) {
            duration.setVisibility(View.VISIBLE);
        }
        loadingProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        updateKeepScreenOnFlag();
    }

    /**
     * The activity comes from the parent container when that container is a Fragment or a
     * ComponentActivity; for any other container the flag is left unchanged.
     */
    private void updateKeepScreenOnFlag() {
        final Player player = playerView.getPlayer();
        ComponentActivity activity = null;
        if (parentVideoContainer instanceof Fragment) {
            activity = (ComponentActivity) (((Fragment) parentVideoContainer).getActivity());
        } else if (parentVideoContainer instanceof ComponentActivity) {
            activity = (ComponentActivity) parentVideoContainer;
        }

        // The flag is changed only while the activity is resumed and a player is attached;
        // otherwise the flag keeps its current value.
        if (activity != null && activity.getWindow() != null && activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED) && player != null) {
            // The screen stays on while the player is loading or playing with playWhenReady set:
            // BUFFERING with playWhenReady true keeps it on, and READY while paused turns it off.
            playerView.setKeepScreenOn(player.getPlaybackState() != Player.STATE_IDLE &&
                    player.getPlaybackState() != Player.STATE_ENDED &&
                    player.getPlayWhenReady());
        }
    }
}
