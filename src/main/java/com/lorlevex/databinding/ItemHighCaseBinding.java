/*
 * Binds the item_high_case layout to a title, a thumbnail inside a card container, and a nested
 * post-count binding. The inflate overloads inflate the layout detached, attach it only on
 * request, and then call bind. bind checks the four required children in order and fails on the
 * first one that is absent. Only after all four are found does it cast the root to
 * ConstraintLayout and build the instance.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.lorlevex.R;

public final class ItemHighCaseBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * Holds a sub-binding of the high-profile post-count type rather than a View, created in bind
     * from the post_count_base child.
     */
    public final ItemBasePostCountForHighProfileBinding postCountBase;

    public final ImageView thumbnail;

    public final MaterialCardView thumbnailContainer;

    public final TextView title;

    private ItemHighCaseBinding(ConstraintLayout rootView,
            ItemBasePostCountForHighProfileBinding postCountBase, ImageView thumbnail,
            MaterialCardView thumbnailContainer, TextView title) {
        this.rootView = rootView;
        this.postCountBase = postCountBase;
        this.thumbnail = thumbnail;
        this.thumbnailContainer = thumbnailContainer;
        this.title = title;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent with no attachment; the caller must add the root to a container itself.
     */
    public static ItemHighCaseBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater receives the parent only for layout params. The root is attached by addView,
     * which needs a non-null parent when attachToParent is true.
     */
    public static ItemHighCaseBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_high_case, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * post_count_base is checked first, so its nested bind runs before the thumbnail, container
     * and title are checked.
     */
    public static ItemHighCaseBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.post_count_base;
            View postCountBase = ViewBindings.findChildViewById(rootView, id);
            if (postCountBase == null) {
                break missingId;
            }
            // Any failure in the nested bind ends this method before thumbnail is looked up.
            ItemBasePostCountForHighProfileBinding binding_postCountBase = ItemBasePostCountForHighProfileBinding.bind(postCountBase);

            id = R.id.thumbnail;
            ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }

            id = R.id.thumbnailContainer;
            // Assigning the result to MaterialCardView casts the found child, so a view of another
            // type under thumbnailContainer throws ClassCastException.
            MaterialCardView thumbnailContainer = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailContainer == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root is cast here, after the last lookup, so a root that is not a
            // ConstraintLayout fails only once every child exists.
            return new ItemHighCaseBinding((ConstraintLayout) rootView, binding_postCountBase,
                    thumbnail, thumbnailContainer, title);
        }
        // Turns the failing id into its resource name, e.g. "com.lorlevex:id/title" when only the
        // title is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
