/*
 * Wraps the in-article banner ad layout: a ConstraintLayout root with a FrameLayout ad container,
 * a TextView note and two divider views. Inflation hands the tree to bind. bind requires all four
 * children and checks them one after another. The binding is created only when every lookup
 * succeeds; otherwise a NullPointerException names the first missing id.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class BannerAdLayoutArticleBodyBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Container found by ad_view_layout; nothing in this class adds to it or changes it after
     * inflation.
     */
    @NonNull
    public final FrameLayout adViewLayout;

    @NonNull
    public final TextView adsNote;

    /**
     * divider and divider1 are typed only as View, so a view of any class with those ids satisfies
     * bind, yet both are still required.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final View divider1;

    private BannerAdLayoutArticleBodyBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout adViewLayout, @NonNull TextView adsNote, @NonNull View divider,
            @NonNull View divider1) {
        this.rootView = rootView;
        this.adViewLayout = adViewLayout;
        this.adsNote = adsNote;
        this.divider = divider;
        this.divider1 = divider1;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BannerAdLayoutArticleBodyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BannerAdLayoutArticleBodyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.banner_ad_layout_article_body, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BannerAdLayoutArticleBodyBinding bind(@NonNull View rootView) {
        // On leaving the block early, id names the view that was not found.
        int id;
        missingId: {
            // Four lookups in a fixed order: ad_view_layout, adsNote, divider, divider1. If only
            // divider1 is absent, the first three succeed and the message names divider1.
            id = R.id.ad_view_layout;
            FrameLayout adViewLayout = ViewBindings.findChildViewById(rootView, id);
            if (adViewLayout == null) {
                break missingId;
            }

            id = R.id.adsNote;
            TextView adsNote = ViewBindings.findChildViewById(rootView, id);
            if (adsNote == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.divider1;
            View divider1 = ViewBindings.findChildViewById(rootView, id);
            if (divider1 == null) {
                break missingId;
            }

            // The root cast happens only after every child is found, so a wrong root type shows up
            // as ClassCastException, not as a missing-view message.
            return new BannerAdLayoutArticleBodyBinding((ConstraintLayout) rootView, adViewLayout,
                    adsNote, divider, divider1);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
