/*
 * Binds the item_home_election_news layout, a ConstraintLayout row with a dot line, a news title
 * and a thumbnail. The inflate overloads inflate the layout detached, attach it when requested,
 * and call bind. bind resolves the three children in order and returns a binding with all fields
 * set. It throws a NullPointerException naming the first child that is absent.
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

import com.lorlevex.R;

public final class ItemHomeElectionNewsBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * Typed as ImageView here, so the layout's dot_line must be an image view. Another view type
     * under that id fails the cast in bind.
     */
    public final ImageView dotLine;

    public final TextView newsTitle;

    public final ImageView thumbnail;

    private ItemHomeElectionNewsBinding(ConstraintLayout rootView, ImageView dotLine,
            TextView newsTitle, ImageView thumbnail) {
        this.rootView = rootView;
        this.dotLine = dotLine;
        this.newsTitle = newsTitle;
        this.thumbnail = thumbnail;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ItemHomeElectionNewsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemHomeElectionNewsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_home_election_news, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookup order is dot_line, news_title, then thumbnail; with several children absent, only
     * the earliest is reported.
     */
    public static ItemHomeElectionNewsBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.dot_line;
            // Assigning the result to ImageView casts the found child, so a mismatched view type
            // throws ClassCastException instead of being reported as missing.
            ImageView dotLine = ViewBindings.findChildViewById(rootView, id);
            if (dotLine == null) {
                break missingId;
            }

            id = R.id.news_title;
            TextView newsTitle = ViewBindings.findChildViewById(rootView, id);
            if (newsTitle == null) {
                break missingId;
            }

            id = R.id.thumbnail;
            ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }

            // The root cast runs after all three lookups, so a root that is not a ConstraintLayout
            // fails only once every child has been found.
            return new ItemHomeElectionNewsBinding((ConstraintLayout) rootView, dotLine, newsTitle,
                    thumbnail);
        }
        // Builds the message from the failed id, e.g. "com.lorlevex:id/news_title" for a row that
        // lacks its title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
