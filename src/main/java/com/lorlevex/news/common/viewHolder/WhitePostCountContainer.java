/*
 * Fills the count row on a white-styled layout from the post's own PostCount, using formatted text
 * with labels and a tinted like icon. Nothing changes when the post has no count.
 */
package com.lorlevex.news.common.viewHolder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

import com.lorlevex.R;
import com.lorlevex.news.common.PostModel;
import com.lorlevex.news.db.entities.PostCount;
import com.lorlevex.news.utils.Utils;

public class WhitePostCountContainer extends HomePageBasePostCountContainer {
    public WhitePostCountContainer(View itemView) {
        super(itemView);
    }

    public void setPostCount(Context context, PostModel article) {
        PostCount postCount = article.getPostCount();
        if (postCount != null) {
            // A negative like count is shown as 0 before formatting.
            likedCount.setText(context.getString(R.string.count_likes, Utils.formatCountNumber(postCount.likeCount < 0 ? 0 : postCount.likeCount)));
            sharedCount.setText(context.getString(R.string.count_shares, Utils.formatCountNumber(postCount.shareCount)));
            // The comment text is updated only when comments are enabled, and otherwise keeps its
            // earlier value.
            if (article.enableComment()) {
                // commentCount is both the plural quantity and the format argument, so 1 picks the
                // singular form and 5 picks the plural.
                commentCount.setText(context.getResources().getQuantityString(R.plurals.n_comment, postCount.commentCount, postCount.commentCount));
            }

            // A myLike value of exactly 1 gives the filled icon with the like color; any other
            // value gives the outline icon tinted white.
            int likeRes = postCount.myLike == 1 ? R.drawable.ic_favorite_24dp : R.drawable.ic_favorite_border_24dp;
            btLike.setImageResource(likeRes);
            if (likeRes == R.drawable.ic_favorite_24dp) {
                btLike.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.like_color)));
            } else {
                btLike.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.white)));
            }
        }
    }
}
