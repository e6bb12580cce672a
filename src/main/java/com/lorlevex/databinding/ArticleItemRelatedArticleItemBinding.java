/*
 * Wraps the related-article row: a LinearLayout root holding a TextView and an ImageView
 * thumbnail, both required. The inflate overloads build the tree and pass it to bind. bind looks
 * up the text first and the thumbnail second and constructs the binding only when both exist;
 * otherwise it throws a NullPointerException naming the first missing id.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class ArticleItemRelatedArticleItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView articleText;

    @NonNull
    public final ImageView thumbnail;

    private ArticleItemRelatedArticleItemBinding(@NonNull LinearLayout rootView,
            @NonNull TextView articleText, @NonNull ImageView thumbnail) {
        this.rootView = rootView;
        this.articleText = articleText;
        this.thumbnail = thumbnail;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ArticleItemRelatedArticleItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ArticleItemRelatedArticleItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A given parent only supplies layout parameters here; it is changed only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.article_item_related_article_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ArticleItemRelatedArticleItemBinding bind(@NonNull View rootView) {
        // On leaving the block early, id names the view that was not found.
        int id;
        missingId: {
            // Text is checked before the thumbnail, so a layout missing both reports article_text.
            id = R.id.article_text;
            TextView articleText = ViewBindings.findChildViewById(rootView, id);
            if (articleText == null) {
                break missingId;
            }

            id = R.id.thumbnail;
            ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after both lookups succeed, so a root of
            // another type surfaces as ClassCastException rather than as the missing-view message.
            return new ArticleItemRelatedArticleItemBinding((LinearLayout) rootView, articleText,
                    thumbnail);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
