/*
 * Wraps the recommended-title layout: a LinearLayout root with a required title TextView and an
 * optional dot-line view. Inflation passes the new tree to bind. bind looks up the dot line
 * without checking the result, then looks up the title and throws if only the title is missing.
 * The dot line is stored as found, null included.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class ArticleItemRecommendedTitleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Null when the bound tree has no dot_line view, so callers must check it before use.
     */
    @Nullable
    public final View dotLine;

    @NonNull
    public final TextView recommendTitle;

    private ArticleItemRecommendedTitleBinding(@NonNull LinearLayout rootView,
            @Nullable View dotLine, @NonNull TextView recommendTitle) {
        this.rootView = rootView;
        this.dotLine = dotLine;
        this.recommendTitle = recommendTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ArticleItemRecommendedTitleBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing no parent and no attachment; the root gets no parent-derived layout
        // parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ArticleItemRecommendedTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.article_item_recommended_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ArticleItemRecommendedTitleBinding bind(@NonNull View rootView) {
        // On leaving the block early, id names the view that was not found.
        int id;
        missingId: {
            // dot_line is optional and may be null
            View dotLine = ViewBindings.findChildViewById(rootView, R.id.dot_line);

            // Only the title lookup can break out of the block, so the thrown message names
            // recommend_title whenever bind fails on a missing view.
            id = R.id.recommend_title;
            TextView recommendTitle = ViewBindings.findChildViewById(rootView, id);
            if (recommendTitle == null) {
                break missingId;
            }

            return new ArticleItemRecommendedTitleBinding((LinearLayout) rootView, dotLine,
                    recommendTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
