/*
 * Binds the item_high_profile_cases layout, a titled section that holds a RecyclerView between a
 * divider and a spacer view. The inflate overloads create the view tree detached, attach it when
 * asked, and delegate to bind. bind resolves the four children in a fixed order and stops at the
 * first missing one. When all are present, it casts the root to ConstraintLayout and stores every
 * view in a final field.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class ItemHighProfileCasesBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final View divider;

    /**
     * The list container of the section; this binding only exposes it, and the adapter and layout
     * manager are set by callers.
     */
    public final RecyclerView recyclerView;

    public final TextView title;

    /**
     * Typed as a plain View, so any view class with id whiteSpace satisfies the lookup.
     */
    public final View whiteSpace;

    private ItemHighProfileCasesBinding(ConstraintLayout rootView, View divider,
            RecyclerView recyclerView, TextView title, View whiteSpace) {
        this.rootView = rootView;
        this.divider = divider;
        this.recyclerView = recyclerView;
        this.title = title;
        this.whiteSpace = whiteSpace;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ItemHighProfileCasesBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent, because addView is called on it. The parent is
     * also given to the inflater so that it can supply layout params.
     */
    public static ItemHighProfileCasesBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_high_profile_cases, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks divider, recycler_view, title and whiteSpace in that order. If divider and title are
     * both missing, only divider is reported.
     */
    public static ItemHighProfileCasesBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            // Assigning the result to RecyclerView casts the found view, so a different view type
            // under recycler_view throws ClassCastException.
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.whiteSpace;
            View whiteSpace = ViewBindings.findChildViewById(rootView, id);
            if (whiteSpace == null) {
                break missingId;
            }

            // The root cast runs only after all four lookups succeed.
            return new ItemHighProfileCasesBinding((ConstraintLayout) rootView, divider,
                    recyclerView, title, whiteSpace);
        }
        // id names the failed lookup, e.g. "com.lorlevex:id/whiteSpace".
        String missingId = rootView.getResources().getResourceName(id);
        // Reachable only through a break, with id pointing at the first absent child.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
