/*
 * Reuses the home-page count row but hides the like count, like layout and like button as soon as
 * the views are found.
 */
package com.lorlevex.news.common.viewHolder;

import android.view.View;

public class BasePostCountContainer extends HomePageBasePostCountContainer {
    public BasePostCountContainer(View itemView) {
        super(itemView);

        likedCount.setVisibility(View.GONE);
        likeLayout.setVisibility(View.GONE);
        btLike.setVisibility(View.GONE);
    }
}
