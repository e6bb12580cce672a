/*
 * Wraps the auto-play-next overlay: a ConstraintLayout root holding three TextViews for a
 * countdown, the next video's title and a watch-next label. The inflate overloads create the tree
 * and pass it to bind. bind looks up all three in a fixed order and builds the binding only when
 * every one is found. Otherwise it throws a NullPointerException naming the first id that failed.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class AutoPlayNextOverlayBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView countDownLabel;

    @NonNull
    public final TextView nextVideoTitle;

    @NonNull
    public final TextView watchNextLabel;

    private AutoPlayNextOverlayBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView countDownLabel, @NonNull TextView nextVideoTitle,
            @NonNull TextView watchNextLabel) {
        this.rootView = rootView;
        this.countDownLabel = countDownLabel;
        this.nextVideoTitle = nextVideoTitle;
        this.watchNextLabel = watchNextLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AutoPlayNextOverlayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AutoPlayNextOverlayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, is used only to resolve layout parameters; it changes only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.auto_play_next_overlay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AutoPlayNextOverlayBinding bind(@NonNull View rootView) {
        // On leaving the block early, id names the view that was not found.
        int id;
        missingId: {
            // Lookups run in the order countDownLabel, nextVideoTitle, watchNextLabel and stop at
            // the first failure; with the title and the label both missing, the message names only
            // nextVideoTitle.
            id = R.id.countDownLabel;
            TextView countDownLabel = ViewBindings.findChildViewById(rootView, id);
            if (countDownLabel == null) {
                break missingId;
            }

            id = R.id.nextVideoTitle;
            TextView nextVideoTitle = ViewBindings.findChildViewById(rootView, id);
            if (nextVideoTitle == null) {
                break missingId;
            }

            id = R.id.watchNextLabel;
            TextView watchNextLabel = ViewBindings.findChildViewById(rootView, id);
            if (watchNextLabel == null) {
                break missingId;
            }

            return new AutoPlayNextOverlayBinding((ConstraintLayout) rootView, countDownLabel,
                    nextVideoTitle, watchNextLabel);
        }
        // The name comes from the id value still held when the block was left, so it matches the
        // lookup that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
