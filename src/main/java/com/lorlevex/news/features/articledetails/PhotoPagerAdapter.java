/*
 * Shows one page per PostModel, with the post's featured image in a zoomable GestureImageView
 * inside a ViewPager. Pages exist only while activated is true and photos is set, and both setters
 * call notifyDataSetChanged. Gesture settings are applied when each holder is created and again on
 * every bind. Image clicks go to the ImageClickListener. Glide loads each image while a progress
 * view fades in after a delay and fades out on success or failure. Recycling resets the progress
 * view and clears the image.
 */
package com.lorlevex.news.features.articledetails;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lorlevex.R;
import com.lorlevex.news.common.PostModel;
import com.lorlevex.news.utils.Views;

import java.util.List;

public class PhotoPagerAdapter extends RecyclePagerAdapter<PhotoPagerAdapter.ViewHolder> {
    /**
     * Delay in ms before the progress view fades in. A load that finishes first cancels the
     * pending fade-in in onResourceReady.
     */
    private static final long PROGRESS_DELAY = 300L;
    private final ViewPager viewPager;
    private final RequestManager glide;
    private boolean activated;
    private List<PostModel> photos;
    /**
     * Animation duration used only when isSlow is true; otherwise applySettings uses 200 ms.
     */
    private static final long SLOW_ANIMATIONS = 1500L;

    //scrolling Settings
    private final boolean isPanEnabled = true;
    private final boolean isZoomEnabled = true;
    private final boolean isRotationEnabled = false;
    private final boolean isRestrictRotation = false;
    private final boolean isFillViewport = true;
    private final Settings.Fit fitMethod = Settings.Fit.INSIDE;
    private final Settings.Bounds boundsType = Settings.Bounds.NORMAL;
    private final int gravity = Gravity.CENTER;
    private final boolean isSlow = false;
    private final boolean isOverscrollEnabled = false;
    /**
     * Overscroll distance passed to the gesture settings; because isOverscrollEnabled is false, 0
     * is passed instead.
     */
    private static final float OVERSCROLL = 32;
    private final boolean isOverzoomEnabled = true;
    private ImageClickListener clickListener;

    public PhotoPagerAdapter(ViewPager viewPager, RequestManager glide) {
        this.viewPager = viewPager;
        this.glide = glide;
    }

    /**
     * Casts the library's holder type to this adapter's ViewHolder; a holder from another adapter
     * throws ClassCastException.
     */
    public static GestureImageView getImage(RecyclePagerAdapter.ViewHolder holder) {
        return ((ViewHolder) holder).image;
    }

    public void setPhotos(List<PostModel> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    //model 中拿到数据，通过postion取数据
    public PostModel getPhoto(int position) {
        // Returns null for a null list or an out-of-range position; with three photos, position 3
        // or -1 gives null.
        return photos != null && position >= 0 && position < photos.size() ? photos.get(position) : null;
    }

    public void setActivated(boolean activated) {
        // Refreshes the pager only on a real change, so setting the same value twice does nothing.
        if (this.activated != activated) {
            this.activated = activated;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A count of 0 while inactive or without photos keeps the pager empty, which
        // onBindViewHolder relies on when it reads photos without a null check.
        return activated && photos != null ? photos.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup container) {
        final ViewHolder holder = new ViewHolder(container);

        //点击事件，全屏展示
        holder.image.setOnClickListener(view -> onImageClick());
        applySettings(holder.image);
        // Links the image's gesture controller to the ViewPager so image panning and page swiping
        // work together.
        holder.image.getController().enableScrollInViewPager(this.viewPager);
        holder.image.getPositionAnimator().addPositionUpdateListener((position, isLeaving) -> {
            // The progress view is shown only at position 1; every other animator position hides
            // it.
            holder.progress.setVisibility(position == 1F ? View.VISIBLE : View.INVISIBLE);
        });
        return holder;
    }

    private void onImageClick() {
        if (clickListener != null) clickListener.onFullImageClick();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Reapplied on each bind so a reused holder gets the same gesture settings.
        applySettings(holder.image);
        // Starts from the alpha of 0 set in onRecycleViewHolder and fades in only after
        // PROGRESS_DELAY.
        holder.progress.animate().setStartDelay(PROGRESS_DELAY).alpha(1F);
        PostModel photo = photos.get(position);

        glide.load(photo.getFeaturedImage())
                .downsample(DownsampleStrategy.FIT_CENTER)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model,
                                                Target<Drawable> target, boolean isFirstResource) {
                        holder.progress.animate().alpha(0F);
                        // Returning false lets Glide go on with its default handling of the failed
                        // or loaded image.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model,
                                                   Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Cancels the delayed fade-in before fading out, so a fast load never
                        // shows the progress view.
                        holder.progress.animate().cancel();
                        holder.progress.animate().alpha(0F);
                        return false;
                    }
                })
                .into(holder.image);
    }


    private void applySettings(GestureImageView image) {
        Context context = image.getContext();
        image.getController().getSettings()
                .setPanEnabled(isPanEnabled)
                .setZoomEnabled(isZoomEnabled)
                .setDoubleTapEnabled(true)
                .setRotationEnabled(isRotationEnabled)
                .setRestrictRotation(isRestrictRotation)
                .setOverscrollDistance(context, isOverscrollEnabled ? OVERSCROLL : 0F,
                        isOverscrollEnabled ? OVERSCROLL : 0F)
                .setOverzoomFactor(2F)
                .setFillViewport(isFillViewport)
                .setFitMethod(fitMethod)
                .setBoundsType(boundsType)
                .setGravity(gravity)
                .setAnimationsDuration(isSlow ? SLOW_ANIMATIONS : 200L);
    }


    @Override
    public void onRecycleViewHolder(ViewHolder holder) {
        super.onRecycleViewHolder(holder);
        // Resets the holder for reuse: stops pending fades, hides the progress view and drops the
        // old image before another photo is bound.
        holder.progress.animate().cancel();
        holder.progress.setAlpha(0F);
        holder.image.setImageDrawable(null);
    }

    public boolean getActivated() {
        return activated;
    }

    public void setImageClickListener(ImageClickListener listener) {
        this.clickListener = listener;
    }

    public interface ImageClickListener {
        void onFullImageClick();
    }

    static class ViewHolder extends RecyclePagerAdapter.ViewHolder {

        final GestureImageView image;
        final View progress;

        ViewHolder(ViewGroup parent) {
            super(Views.inflate(parent, R.layout.article_item_photo_full));
            image = itemView.findViewById(R.id.photo_full_image);
            progress = itemView.findViewById(R.id.photo_full_progress);
        }

    }
}
