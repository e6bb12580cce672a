/*
 * Holds the thumbnail, play icon and featured label of a feed item that has a YouTube-style video
 * area. bind copies the article's image URL and video data into fields, and if no playable video
 * exists it shows the thumbnail at once. showThumbnail loads the stored image URL with Glide and
 * sets the play icon from the video flag stored by bind, so bind must run first.
 */
package com.lorlevex.news.common.viewHolder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.lorlevex.R;
import com.lorlevex.news.common.PostModel;
import com.lorlevex.news.features.video.components.PlayerStateListener;
import com.lorlevex.news.utils.Utils;

import java.lang.ref.WeakReference;

public class BaseYouTubeVideoViewHolder extends RecyclerView.ViewHolder {
    /**
     * The video area and the player view are both looked up from R.id.video_area.
     */
    private final ViewGroup mVideoArea;
    private final ImageView mVideoThumbnail;
    private final ImageView mIconPlay;
    private final TextView mLabelFeatured;
    private final ViewGroup mPlayerView;
    protected PlayerStateListener mPlayerStateListener;

    /**
     * These fields are filled by bind and keep their last values when bind gets null.
     */
    private long mArticleId = 0;
    private long mInitialResumePos = 0;
    private String mFeaturedImg;
    private String mVideoId;
    private int mPosition;
    private boolean mHasVideo;

    private final RequestManager glide;
    /**
     * A weak reference, so this holder does not keep the RecyclerView reachable.
     */
    private final WeakReference<RecyclerView> mRecyclerViewContainerRef;

    public BaseYouTubeVideoViewHolder(View rootView, RecyclerView recyclerView, RequestManager glide) {
        super(rootView);
        this.mRecyclerViewContainerRef = new WeakReference<>(recyclerView);
        this.glide = glide;

        mVideoArea = itemView.findViewById(R.id.video_area);
        mVideoThumbnail = itemView.findViewById(R.id.video_thumbnail);
        mIconPlay = rootView.findViewById(R.id.icon_play);
        mLabelFeatured = itemView.findViewById(R.id.featured_label);
        mPlayerView = rootView.findViewById(R.id.video_area);
    }

    public void setThumbnailOnClickListener(View.OnClickListener thumbnailOnClickListener) {
        if (mVideoThumbnail != null) {
            mVideoThumbnail.setOnClickListener(thumbnailOnClickListener);
        }
    }

    public void showThumbnail(boolean visible) {
        if (visible) {
            // The image is loaded only when the context passes Glide's validity check, but the
            // visibility below is set either way.
            if (Utils.isValidContextForGlide(mVideoThumbnail.getContext())) {
                glide.load(mFeaturedImg).into(mVideoThumbnail);
            }
            mVideoThumbnail.setVisibility(View.VISIBLE);
            // The play icon appears only for items that bind marked as having a video; others keep
            // the icon invisible but still take its space.
            mIconPlay.setVisibility(mHasVideo ? View.VISIBLE : View.INVISIBLE);
        } else {
            mVideoThumbnail.setVisibility(View.INVISIBLE);
            mIconPlay.setVisibility(View.INVISIBLE);
        }
    }

    public void showFeaturedLabel(boolean visible) {
        if (visible) {
            mLabelFeatured.setVisibility(View.VISIBLE);
        } else {
            mLabelFeatured.setVisibility(View.GONE);
        }
    }

    public void bind(PostModel article) {
        if (article == null) {
            return;
        }

        mArticleId = article.getId();
        mInitialResumePos = article.getVideoPosition();
        mFeaturedImg = article.getFeaturedImage();
        mVideoId = article.getVideoId();

        // A video counts only when the post says it has one and also has a non-empty URL.
        if (article.hasVideo() && !TextUtils.isEmpty(article.getVideoUrl())) {
            mHasVideo = true;
        } else {
            mHasVideo = false;
            showThumbnail(true);
        }
    }
}
