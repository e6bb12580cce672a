/*
 * Binds the item_first_post_video_default_in_catagory layout to typed fields, so callers reach its
 * views without doing their own lookups. Both inflate overloads end in bind, and callers that
 * already hold an inflated view can call bind directly. bind finds each required child by id,
 * wraps the three included sub-layouts in their own bindings, and hands everything to the private
 * constructor. Every field is final and set once, so an instance describes one inflated view tree.
 * A missing child stops binding with a NullPointerException that names that view's resource.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class ItemFirstPostVideoDefaultInCatagoryBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ImageView bookmarkIcon;

    public final View divider;

    public final Guideline endGuideline;

    public final TextView firstPostTitle;

    /**
     * Holds the binding for the included post-count layout, not its raw View; bind builds it from
     * the child found under post_count_base.
     */
    public final ItemHomePagePostCountBinding postCountBase;

    public final Guideline startGuideline;

    public final TextView tagLabel;

    public final ItemBaseTimeAuthorBinding timeAuthorArea;

    /**
     * Typed as the default-video sub-binding, which is the member type that separates this class
     * from its YouTube counterpart.
     */
    public final ItemBaseVideoDefaultBinding videoArea;

    private ItemFirstPostVideoDefaultInCatagoryBinding(ConstraintLayout rootView,
            ImageView bookmarkIcon, View divider, Guideline endGuideline, TextView firstPostTitle,
            ItemHomePagePostCountBinding postCountBase, Guideline startGuideline,
            TextView tagLabel, ItemBaseTimeAuthorBinding timeAuthorArea,
            ItemBaseVideoDefaultBinding videoArea) {
        this.rootView = rootView;
        this.bookmarkIcon = bookmarkIcon;
        this.divider = divider;
        this.endGuideline = endGuideline;
        this.firstPostTitle = firstPostTitle;
        this.postCountBase = postCountBase;
        this.startGuideline = startGuideline;
        this.tagLabel = tagLabel;
        this.timeAuthorArea = timeAuthorArea;
        this.videoArea = videoArea;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the root gets no layout params until some
     * caller adds it to a container.
     */
    public static ItemFirstPostVideoDefaultInCatagoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent goes to the inflater only so that it can build layout params for the root;
     * attaching happens afterwards through addView. parent may be null only when attachToParent is
     * false, because addView is called on it otherwise.
     */
    public static ItemFirstPostVideoDefaultInCatagoryBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_first_post_video_default_in_catagory, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the children in a fixed order and stops at the first lookup that returns null. If
     * several views are missing, only the first in this order is reported. Each nested layout is
     * bound right after its container is found, before the later lookups run.
     */
    public static ItemFirstPostVideoDefaultInCatagoryBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.bookmark_icon;
            // Assigning the result to ImageView casts the found view, so a child with this id of a
            // different type throws ClassCastException instead of being reported as missing.
            ImageView bookmarkIcon = ViewBindings.findChildViewById(rootView, id);
            if (bookmarkIcon == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.end_guideline;
            Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
            if (endGuideline == null) {
                break missingId;
            }

            id = R.id.first_post_title;
            TextView firstPostTitle = ViewBindings.findChildViewById(rootView, id);
            if (firstPostTitle == null) {
                break missingId;
            }

            id = R.id.post_count_base;
            View postCountBase = ViewBindings.findChildViewById(rootView, id);
            if (postCountBase == null) {
                break missingId;
            }
            // Any failure inside the nested bind surfaces here, before start_guideline and the
            // views after it are checked.
            ItemHomePagePostCountBinding binding_postCountBase = ItemHomePagePostCountBinding.bind(postCountBase);

            id = R.id.start_guideline;
            Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
            if (startGuideline == null) {
                break missingId;
            }

            id = R.id.tag_label;
            TextView tagLabel = ViewBindings.findChildViewById(rootView, id);
            if (tagLabel == null) {
                break missingId;
            }

            id = R.id.time_author_area;
            View timeAuthorArea = ViewBindings.findChildViewById(rootView, id);
            if (timeAuthorArea == null) {
                break missingId;
            }
            ItemBaseTimeAuthorBinding binding_timeAuthorArea = ItemBaseTimeAuthorBinding.bind(timeAuthorArea);

            id = R.id.video_area;
            View videoArea = ViewBindings.findChildViewById(rootView, id);
            if (videoArea == null) {
                break missingId;
            }
            ItemBaseVideoDefaultBinding binding_videoArea = ItemBaseVideoDefaultBinding.bind(videoArea);

            // The root is cast only after every lookup has succeeded; a root that is not a
            // ConstraintLayout throws ClassCastException rather than the missing-view exception.
            return new ItemFirstPostVideoDefaultInCatagoryBinding((ConstraintLayout) rootView,
                    bookmarkIcon, divider, endGuideline, firstPostTitle, binding_postCountBase,
                    startGuideline, tagLabel, binding_timeAuthorArea, binding_videoArea);
        }
        // id still holds the lookup that failed, so the message names that view, e.g.
        // "com.lorlevex:id/divider".
        String missingId = rootView.getResources().getResourceName(id);
        // Reachable only through a break, since the one complete path through the block returns.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
