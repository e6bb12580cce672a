/*
 * Binds the share-image layout: a ConstraintLayout root containing an ImageView, with the root
 * also exposed a second time as shareLayout. Inflation passes the new tree to bind. bind requires
 * article_image and then builds the binding from the root, that image and the root again.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class ArticleItemShareImageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView articleImage;

    /**
     * Same object as the one getRoot returns, not a separate child, so changes through either
     * reference act on one view.
     */
    @NonNull
    public final ConstraintLayout shareLayout;

    private ArticleItemShareImageBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView articleImage, @NonNull ConstraintLayout shareLayout) {
        this.rootView = rootView;
        this.articleImage = articleImage;
        this.shareLayout = shareLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ArticleItemShareImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ArticleItemShareImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must not be null, because the addView call below
        // uses it.
        View root = inflater.inflate(R.layout.article_item_share_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ArticleItemShareImageBinding bind(@NonNull View rootView) {
        // On leaving the block early, id names the view that was not found.
        int id;
        missingId: {
            id = R.id.article_image;
            ImageView articleImage = ViewBindings.findChildViewById(rootView, id);
            if (articleImage == null) {
                break missingId;
            }

            // The share layout is the root view itself.
            ConstraintLayout shareLayout = (ConstraintLayout) rootView;

            // findChildViewById only searches below the root, so shareLayout is taken from the
            // root directly rather than by lookup, and a non-ConstraintLayout root fails at these
            // casts with ClassCastException.
            return new ArticleItemShareImageBinding((ConstraintLayout) rootView, articleImage,
                    shareLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
