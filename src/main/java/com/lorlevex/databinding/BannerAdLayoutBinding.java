/*
 * Binds the banner ad layout, whose root FrameLayout is itself the ad container. Inflation passes
 * the tree to bind, which does no id lookup and stores the root in both fields.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorlevex.R;

public final class BannerAdLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Same object that getRoot returns.
     */
    @NonNull
    public final FrameLayout adViewLayout;

    private BannerAdLayoutBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout adViewLayout) {
        this.rootView = rootView;
        this.adViewLayout = adViewLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BannerAdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BannerAdLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.banner_ad_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BannerAdLayoutBinding bind(@NonNull View rootView) {
        // With no lookups there is no missing-id path, so null is checked here directly; a root
        // that is not a FrameLayout still fails at the cast below with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The ad view layout is the root view itself.
        FrameLayout adViewLayout = (FrameLayout) rootView;

        return new BannerAdLayoutBinding((FrameLayout) rootView, adViewLayout);
    }
}
