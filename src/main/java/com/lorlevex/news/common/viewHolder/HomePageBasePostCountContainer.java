/*
 * Fills the count row of a feed item (likes, shares and comments, or a bookmark slot when comments
 * are off) from a PostCountBookmarks and routes taps on each area to a PostClickListener with an
 * action code. The constructor only finds views, so subclasses can hide or restyle them.
 * setRawPostCount sets the counts first and then the click handlers, which call back with the post
 * and count object captured at bind time.
 */
package com.lorlevex.news.common.viewHolder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorlevex.R;
import com.lorlevex.news.common.OnSingleClickListener;
import com.lorlevex.news.common.PostClickListener;
import com.lorlevex.news.di.ServiceLocator;
import com.lorlevex.news.features.search.PostCountBookmarks;
import com.lorlevex.news.server.json.top.SimplePost;
import com.lorlevex.news.utils.Utils;

public class HomePageBasePostCountContainer {
    /**
     * Like, share and read layouts are public so that callers can reach them; likeLayout can be
     * null and is checked before use.
     */
    public View readLayout;
    public View likeLayout;
    public View shareLayout;
    protected ImageButton btLike;
    protected ImageButton commentButton;
    protected TextView likedCount;
    protected TextView sharedCount;
    protected TextView commentCount;

    public HomePageBasePostCountContainer(View itemView) {
        likeLayout = itemView.findViewById(R.id.news_liked_layout);
        shareLayout = itemView.findViewById(R.id.news_shared_layout);
        readLayout = itemView.findViewById(R.id.news_read_layout);
        btLike = itemView.findViewById(R.id.news_like);
        commentButton = itemView.findViewById(R.id.news_comment);
        likedCount = itemView.findViewById(R.id.news_liked_count);
        sharedCount = itemView.findViewById(R.id.news_shared_count);
        commentCount = itemView.findViewById(R.id.news_comment_count);
    }

    /**
     * When postClickListener is null no handlers are set, so handlers set on an earlier bind stay
     * in place.
     */
    public void setRawPostCount(SimplePost post, PostCountBookmarks postCount, PostClickListener postClickListener) {
        setCount(post.getEnableComment(), postCount);

        if (postClickListener != null) {
            if (likeLayout != null) {
                likeLayout.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // Action codes follow the tapped area: like is 0, share is 1 and read is
                        // 2.
                        postClickListener.onPostCountClick(post, postCount, 0);
                    }
                });
            }
            shareLayout.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The two share events are recorded before the callback runs.
                    ServiceLocator.Companion.getInstance(v.getContext()).getMyEvent().trackEvent("share_click_feed");
                    ServiceLocator.Companion.getInstance(v.getContext()).getMyEvent().trackEvent("share_click_total");
                    postClickListener.onPostCountClick(post, postCount, 1);
                }
            });
            readLayout.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    postClickListener.onPostCountClick(post, postCount, 2);
                }
            });
        }
    }

    /**
     * A null count object skips everything, so the row keeps the text and icons from its last
     * bind.
     */
    private void setCount(boolean enableComment, PostCountBookmarks postCount) {
        if (postCount != null) {
            // The like button update depends on likedCount being present, so layouts without a
            // like count keep their button icon.
            if (likedCount != null) {
                // A myLike value of exactly 1 shows the liked icon, and any other value shows the
                // plain icon.
                int iconRes = postCount.getMyLike() == 1 ? R.drawable.ic_home_page_liked : R.drawable.ic_home_page_like;
                btLike.setImageResource(iconRes);
                // The like count is clamped at zero (for example, -3 is shown as 0); shares and
                // comments are formatted as they are.
                likedCount.setText(Utils.formatCountNumber(Math.max(postCount.getLikeCount(), 0)));
            }
            sharedCount.setText(Utils.formatCountNumber(postCount.getShareCount()));

            // With comments disabled, the comment slot shows the bookmark state and no count.
            if (enableComment) {
                commentButton.setImageResource(R.drawable.ic_home_page_comment);
                commentCount.setText(Utils.formatCountNumber(postCount.getCommentCount()));
            } else {
                if (postCount.isBookmarked()) {
                    commentButton.setImageResource(R.drawable.ic_home_page_bookmarked);
                    commentCount.setText("");
                } else {
                    commentButton.setImageResource(R.drawable.ic_home_page_bookmark);
                    commentCount.setText("");
                }
            }
        }
    }
}
