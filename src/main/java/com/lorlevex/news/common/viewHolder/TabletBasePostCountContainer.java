/*
 * Fills the tablet count row with like and comment counts plus a separate bookmark control, and
 * wires each area to a PostClickListener action code. When comments are off, the comment slot
 * turns into a bookmark indicator and the separate bookmark image is hidden, so bookmarking
 * appears in only one place. Counts are set only when a count object exists, while visibility and
 * handlers are set on every call.
 */
package com.lorlevex.news.common.viewHolder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorlevex.R;
import com.lorlevex.news.common.OnSingleClickListener;
import com.lorlevex.news.common.PostClickListener;
import com.lorlevex.news.features.search.PostCountBookmarks;
import com.lorlevex.news.server.json.top.SimplePost;
import com.lorlevex.news.utils.Utils;

public class TabletBasePostCountContainer {
    public View readLayout;
    public View likeLayout;
    public View bookmarkLayout;
    protected ImageButton btLike;
    protected ImageButton commentButton;
    protected TextView likedCount;
    protected ImageButton bookmarkImage;
    protected TextView commentCount;

    public TabletBasePostCountContainer(View itemView) {
        likeLayout = itemView.findViewById(R.id.news_liked_layout);
        bookmarkLayout = itemView.findViewById(R.id.news_bookmark_layout);
        readLayout = itemView.findViewById(R.id.news_read_layout);
        btLike = itemView.findViewById(R.id.news_like);
        commentButton = itemView.findViewById(R.id.news_comment);
        likedCount = itemView.findViewById(R.id.news_liked_count);
        bookmarkImage = itemView.findViewById(R.id.news_bookmark);
        commentCount = itemView.findViewById(R.id.news_comment_count);
    }

    public void setRawPostCount(SimplePost post, PostCountBookmarks articleCount, PostClickListener postClickListener) {
        if (articleCount != null) {
            // Both counts are clamped at zero before formatting.
            likedCount.setText(Utils.formatCountNumber(Math.max(articleCount.getLikeCount(), 0)));
            commentCount.setText(Utils.formatCountNumber(Math.max(articleCount.getCommentCount(), 0)));
            // When comments are disabled, the comment slot shows the bookmark icon and the
            // bookmark label in place of a number.
            if (post.getEnableComment()) {
                commentButton.setImageResource(R.drawable.ic_home_page_comment);
            } else {
                if (articleCount.isBookmarked()) {
                    commentButton.setImageResource(R.drawable.ic_home_page_bookmarked);
                } else {
                    commentButton.setImageResource(R.drawable.ic_home_page_bookmark);
                }
                commentCount.setText(R.string.bookmark);
            }
            // A myLike value of exactly 1 selects the liked icon.
            int iconRes = articleCount.getMyLike() == 1 ? R.drawable.ic_home_page_liked : R.drawable.ic_home_page_like;
            btLike.setImageResource(iconRes);

            if (articleCount.isBookmarked()) {
                bookmarkImage.setImageResource(R.drawable.ic_home_page_bookmarked);
            } else {
                bookmarkImage.setImageResource(R.drawable.ic_home_page_bookmark);
            }
        }

        // The standalone bookmark image is shown only when comments are enabled, because otherwise
        // the comment slot already shows the bookmark.
        if (post.getEnableComment()) {
            bookmarkImage.setVisibility(View.VISIBLE);
            // This handler is set even without a listener, so it checks for null inside the
            // lambda.
            bookmarkImage.setOnClickListener((view) -> {
                if (postClickListener != null) {
                    postClickListener.onPostCountClick(post, articleCount, 3);
                }
            });
        } else {
            bookmarkImage.setVisibility(View.GONE);
        }
        if (postClickListener != null) {
            if (likeLayout != null) {
                likeLayout.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // Code 0 is sent for the like area, 3 for both bookmark controls and 2 for
                        // the read area.
                        postClickListener.onPostCountClick(post, articleCount, 0);
                    }
                });
            }
            bookmarkLayout.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    postClickListener.onPostCountClick(post, articleCount, 3);
                }
            });

            readLayout.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    postClickListener.onPostCountClick(post, articleCount, 2);
                }
            });
        }
    }
}
