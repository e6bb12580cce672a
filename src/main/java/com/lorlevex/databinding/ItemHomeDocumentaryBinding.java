/*
 * Binds the item_home_documentary layout, a LinearLayout section with a title above a
 * RecyclerView. The inflate overloads inflate the layout without attaching it, attach it with
 * addView when asked, and then call bind. bind checks the list first and the title second. It
 * builds the binding only when both are present and throws a NullPointerException naming the first
 * absent one.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class ItemHomeDocumentaryBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final RecyclerView recyclerView;

    public final TextView title;

    private ItemHomeDocumentaryBinding(LinearLayout rootView, RecyclerView recyclerView,
            TextView title) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.title = title;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the returned root is unattached and has no parent-derived layout
     * params.
     */
    public static ItemHomeDocumentaryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is only consulted for layout params during inflation. It must be non-null when
     * attachToParent is true, because addView is called on it.
     */
    public static ItemHomeDocumentaryBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_home_documentary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Because recycler_view is checked before title, a layout missing both reports recycler_view.
     */
    public static ItemHomeDocumentaryBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after both lookups succeed; any other root
            // type fails here with ClassCastException.
            return new ItemHomeDocumentaryBinding((LinearLayout) rootView, recyclerView, title);
        }
        // id is either recycler_view or title, whichever lookup broke out of the block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
