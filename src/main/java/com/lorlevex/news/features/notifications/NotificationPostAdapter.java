/*
 * Shows notification entries as rows in a RecyclerView list. Rows are matched by id and redrawn
 * when the entities are no longer equal. Each bind works out the row's look from the entity and
 * the adapter's selectedIds: read state, media icon, author line, relative time, optional body
 * text, selection highlight and live or premiere labels. Taps and long presses go to the
 * ClickListener passed in the constructor. The helper methods read the shared Context to resolve
 * colors and strings.
 */
package com.lorlevex.news.features.notifications;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.lorlevex.R;
import com.lorlevex.news.common.OnSingleClickListener;
import com.lorlevex.news.db.entities.NotificationEntity;
import com.lorlevex.news.utils.image.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class NotificationPostAdapter extends ListAdapter<NotificationEntity, NotificationPostAdapter.TopNewsViewHolder> {

    private final Context context;
    private final ClickListener clickListener;
    private final RequestManager mGlide;
    /**
     * Selection is checked only in onBind, so the caller must notify the changed positions after
     * editing this list, or the highlight stays stale.
     */
    public List<Long> selectedIds = new ArrayList<>();

    public NotificationPostAdapter(Context ctx, ClickListener listener, RequestManager glide) {
        // DIFF_CALLBACK is a static field, so it is ready when the superclass constructor runs,
        // before any instance field is set.
        super(DIFF_CALLBACK);
        this.context = ctx;
        this.clickListener = listener;
        this.mGlide = glide;
    }

    /**
     * Both callbacks get the entity captured at the last bind. The boolean from onItemLongClick is
     * returned to the view as the long-click result.
     */
    public interface ClickListener {
        void onItemClick(NotificationEntity article);
        boolean onItemLongClick(NotificationEntity article);
    }

    @Override
    public TopNewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        return new TopNewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TopNewsViewHolder holder, int position) {
        NotificationEntity notification = getItem(position);
        holder.onBind(notification);
    }

    public class TopNewsViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail, readIndicator, postTypeIcon;
        ConstraintLayout rootView;
        TextView newsTitle, newsTime, newsAuthor, newsContent, liveNowLabel, premierNowLabel, liveTimeAlert;
        View gapView, imageOverlay;

        TopNewsViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            readIndicator = itemView.findViewById(R.id.red_circle);
            newsTitle = itemView.findViewById(R.id.news_title);
            newsTime = itemView.findViewById(R.id.news_time);
            newsAuthor = itemView.findViewById(R.id.news_author);
            newsContent = itemView.findViewById(R.id.news_content);
            liveNowLabel = itemView.findViewById(R.id.live_now_label);
            premierNowLabel = itemView.findViewById(R.id.premier_now_label);
            liveTimeAlert = itemView.findViewById(R.id.live_time_alert);
            postTypeIcon = itemView.findViewById(R.id.postTypeIcon);
            gapView = itemView.findViewById(R.id.gapView);
            imageOverlay = itemView.findViewById(R.id.image_overlay);
            rootView = itemView.findViewById(R.id.root_view);
        }

        public void onBind(NotificationEntity notificationEntity) {
            newsTitle.setText(notificationEntity.getTitle());
            mGlide.load(notificationEntity.thumbnail).into(thumbnail);

            // A read timestamp of 0 means unread: the dot shows and the title and icon background
            // use the unread colors. Any other value switches to the read colors.
            if (notificationEntity.readTimeStamp == 0) {
                readIndicator.setVisibility(View.VISIBLE);
                newsTitle.setTextColor(ContextCompat.getColor(context, R.color.article_title_color));
                postTypeIcon.setBackgroundColor(ContextCompat.getColor(context, R.color.unread_post_type_icon_background));
            } else {
                readIndicator.setVisibility(View.INVISIBLE);
                newsTitle.setTextColor(ContextCompat.getColor(context, R.color.title_after_click_color));
                postTypeIcon.setBackgroundColor(ContextCompat.getColor(context, R.color.read_post_type_icon_background));
            }

            // The video icon wins whenever a video URL is present and termTopParent is not 4. The
            // audio icon needs an audio URL and termTopParent exactly 4. With termTopParent 4 and
            // only a video URL, or null with only an audio URL, the icon is hidden.
            if (notificationEntity.featuredVideoUrl != null && !notificationEntity.featuredVideoUrl.isEmpty() && (notificationEntity.termTopParent == null || notificationEntity.termTopParent != 4)) {
                postTypeIcon.setVisibility(View.VISIBLE);
                postTypeIcon.setImageResource(R.drawable.ic_notification_video);
            } else if (notificationEntity.featuredAudioUrl != null && !notificationEntity.featuredAudioUrl.isEmpty() && notificationEntity.termTopParent != null && notificationEntity.termTopParent == 4) {
                postTypeIcon.setVisibility(View.VISIBLE);
                postTypeIcon.setImageResource(R.drawable.ic_notification_audio);
            } else {
                postTypeIcon.setVisibility(View.GONE);
            }

            // Both the author line and the time are set on every bind, so a recycled row never
            // shows the previous entity's values.
            newsAuthor.setText(getAuthor(notificationEntity.getAuthor()));
            setTime(newsTime, notificationEntity);

            if (notificationEntity.content != null && !notificationEntity.content.isEmpty()) {
                newsContent.setVisibility(View.VISIBLE);
                newsContent.setText(notificationEntity.content);
            } else {
                newsContent.setVisibility(View.GONE);
            }

            // On API 23 and above the highlight is a foreground drawable on the root layout. Older
            // versions use the overlay view instead, because View.setForeground is only available
            // from API 23.
            if (selectedIds.contains(notificationEntity.id)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    rootView.setForeground(new ColorDrawable(ContextCompat.getColor(context, R.color.colorControlActivated)));
                } else {
                    imageOverlay.setVisibility(View.VISIBLE);
                    imageOverlay.setBackgroundColor(ContextCompat.getColor(context, R.color.colorControlActivated));
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    rootView.setForeground(new ColorDrawable(ContextCompat.getColor(context, android.R.color.transparent)));
                } else {
                    imageOverlay.setVisibility(View.INVISIBLE);
                }
            }

            if (notificationEntity.liveInfo != null) {
                // startTime is in seconds, so it is multiplied by 1000L to give milliseconds. The
                // L keeps the product in long arithmetic.
                CharSequence timeAmPm = DateFormat.format("MM/dd/yyyy, hh:mm a", new Date(notificationEntity.liveInfo.startTime * 1000L));
                // The countdown stays empty once the start has passed. For example, a start 3600 s
                // ahead passes 3600 to formatElapsedTime.
                String duration = "";
                if (notificationEntity.liveInfo.startTime * 1000L > System.currentTimeMillis()) {
                    duration = Util.formatElapsedTime((notificationEntity.liveInfo.startTime * 1000L - System.currentTimeMillis()) / 1000L);
                }
                // Any type other than "live", including null, takes the premiere branch.
                if ("live".equals(notificationEntity.liveInfo.type)) {
                    liveNowLabel.setVisibility(View.VISIBLE);
                    gapView.setVisibility(View.VISIBLE);
                    premierNowLabel.setVisibility(View.GONE);
                    // With three possible states, both labels hide once the stream has ended, the
                    // "now" text shows while it is running, and the upcoming label plus the
                    // countdown alert show before it starts.
                    if (isLiveStreamStarted(notificationEntity.liveInfo.startTime)) {
                        if (isLiveStreamEnded(notificationEntity.liveInfo.endTime)) {
                            liveNowLabel.setVisibility(View.GONE);
                            liveTimeAlert.setVisibility(View.GONE);
                        } else {
                            liveNowLabel.setText(R.string.live_now);
                            liveNowLabel.setVisibility(View.VISIBLE);
                            liveTimeAlert.setVisibility(View.GONE);
                        }
                    } else {
                        liveNowLabel.setText(R.string.live_label);
                        // Compound drawables are cleared on the upcoming label.
                        liveNowLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        liveTimeAlert.setVisibility(View.VISIBLE);
                        liveTimeAlert.setText(context.getString(R.string.live_time_alert, duration, timeAmPm));
                    }
                } else {
                    liveNowLabel.setVisibility(View.GONE);
                    premierNowLabel.setVisibility(View.VISIBLE);
                    gapView.setVisibility(View.VISIBLE);
                    if (isLiveStreamStarted(notificationEntity.liveInfo.startTime)) {
                        if (isLiveStreamEnded(notificationEntity.liveInfo.endTime)) {
                            premierNowLabel.setVisibility(View.GONE);
                            liveTimeAlert.setVisibility(View.GONE);
                        } else {
                            premierNowLabel.setText(R.string.premiering);
                            premierNowLabel.setVisibility(View.VISIBLE);
                            liveTimeAlert.setVisibility(View.GONE);
                        }
                    } else {
                        premierNowLabel.setText(R.string.premier_label);
                        premierNowLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        liveTimeAlert.setVisibility(View.VISIBLE);
                        liveTimeAlert.setText(context.getString(R.string.live_time_alert, duration, timeAmPm));
                    }
                }
            } else {
                liveNowLabel.setVisibility(View.GONE);
                premierNowLabel.setVisibility(View.GONE);
                liveTimeAlert.setVisibility(View.GONE);
                gapView.setVisibility(View.GONE);
            }

            // Listeners are set again on every bind so they capture this row's entity, not one
            // from an earlier use of the recycled holder.
            itemView.setOnLongClickListener(v -> {
                if (clickListener != null) {
                    return clickListener.onItemLongClick(notificationEntity);
                }
                return false;
            });

            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(notificationEntity);
                    }
                }
            });
        }
    }


    /**
     * The text color and transparent background are reset each time, so every row gets the same
     * time style whatever it showed before.
     */
    private void setTime(TextView timeView, NotificationEntity article) {
        String daysAgo = Util.getPostTime(context, article.getDate());
        timeView.setText(daysAgo);
        setColor(timeView, R.color.normal_text, R.color.transparent);
    }

    private void setColor(TextView timeView, int colorText, int bg) {
        timeView.setTextColor(ContextCompat.getColor(context, colorText));
        timeView.setBackgroundColor(ContextCompat.getColor(context, bg));
    }

    /**
     * Every position returns the same view type, so all rows share one layout and one recycled
     * holder pool.
     */
    @Override
    public int getItemViewType(int position) {
        return 3;
    }

    /**
     * StringUtils.isEmpty treats both null and "" as empty, and in that case a fixed resource name
     * takes the author's place. Either way the line is the separator, a space, then the name.
     */
    private String getAuthor(String authorName) {
        if (StringUtils.isEmpty(authorName)) {
            return context.getResources().getString(R.string.author_separator) + " " + context.getResources().getString(R.string.epoch_times);
        } else {
            return context.getResources().getString(R.string.author_separator) + " " + authorName;
        }
    }

    /**
     * Row identity is the id. Content equality relies on NotificationEntity.equals, so a changed
     * field only redraws the row if equals compares that field.
     */
    public static final DiffUtil.ItemCallback<NotificationEntity> DIFF_CALLBACK = new DiffUtil.ItemCallback<NotificationEntity>() {
        @Override
        public boolean areItemsTheSame(NotificationEntity oldItem, NotificationEntity newItem) {
            return oldItem.id == newItem.id;
        }

        @Override
        public boolean areContentsTheSame(NotificationEntity oldItem, NotificationEntity newItem) {
            return Objects.equals(oldItem, newItem);
        }
    };

    /**
     * Times are in seconds. A startTime of 0 counts as already started. For example, startTime 100
     * counts as started once the clock passes 100000 ms.
     */
    private boolean isLiveStreamStarted(long startTime) {
        return startTime == 0 || System.currentTimeMillis() > startTime * 1000;
    }

    /**
     * An endTime of 0 or below never counts as ended, so such a stream stays "now" indefinitely
     * after it starts.
     */
    private boolean isLiveStreamEnded(long endTime) {
        return endTime > 0 && System.currentTimeMillis() > endTime * 1000;
    }
}
