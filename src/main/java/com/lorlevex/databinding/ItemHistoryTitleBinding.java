/*
 * Binds the item_history_title layout, whose LinearLayout root holds one required TextView. The
 * inflate overloads inflate the layout detached, optionally attach it, and pass the root to bind.
 * With only one child, bind needs no labeled block: it either returns the binding or throws.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class ItemHistoryTitleBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView historyTitle;

    private ItemHistoryTitleBinding(LinearLayout rootView, TextView historyTitle) {
        this.rootView = rootView;
        this.historyTitle = historyTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemHistoryTitleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemHistoryTitleBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_history_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * attachToParent true needs a non-null parent in the inflate overload, because addView is
     * called on it.
     */
    public static ItemHistoryTitleBinding bind(View rootView) {
        // This is the only required child, so a failure always names history_title.
        int id = R.id.history_title;
        TextView historyTitle = ViewBindings.findChildViewById(rootView, id);
        if (historyTitle != null) {
            // The root is cast to LinearLayout, so a layout whose root is of another type throws
            // ClassCastException once the title is found.
            return new ItemHistoryTitleBinding((LinearLayout) rootView, historyTitle);
        }
        // Reached only when the lookup returned null, for example "com.lorlevex:id/history_title".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
