/*
 * Callback contract for post-related taps and events in lists. Every method is an empty default,
 * so an implementer overrides only the events its screen handles. onItemClick and onPostCountClick
 * each have two overloads, and overriding one does not route calls made to the other.
 */
package com.lorlevex.news.common;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.news.features.articledetails.RecommendedPost;
import com.lorlevex.news.features.search.PostCountBookmarks;
import com.lorlevex.news.server.json.top.SimplePost;

public interface PostClickListener {

    default void promotionClick(String type, long id, String url) {

    }

    default void onRecommendedPostClick(RecommendedPost recommendedPost) {

    }

    default void onCategoryClick(int categoryId, String tag) {

    }

    default void onAudioClick(PostModel link) {

    }

    default void onItemClick(RecyclerView.ViewHolder holder, View view, PostModel link) {
    }

    default void onSaveVideoPosition(long postId, long position) {

    }

    default void onItemClick(PostModel link) {

    }

    default void onPostClick(long postId, String postUrl) {
    }

    default void onAuthorClick(long authorId) {
    }

    /**
     * The parameter named postId carries a whole SimplePost, not a numeric id.
     */
    default void onBookmarkClick(SimplePost postId, boolean shouldBookmark) {

    }

    default void inviteApp() {

    }

    default void onPostCountClick(SimplePost simplePost, PostCountBookmarks postCountBookmarks, int result) {

    }

    default void onPostCountClick(HomeViewItem homeViewItem, int result) {

    }
}
