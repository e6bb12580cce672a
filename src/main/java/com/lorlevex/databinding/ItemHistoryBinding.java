/*
 * Binds the item_history layout, a news row with a title, author, time, thumbnail, dotted line and
 * a barrier. The inflate overloads inflate the layout detached, attach it on request, and call
 * bind. bind resolves the children by id in order and stops with a NullPointerException naming the
 * first missing one. The root ConstraintLayout is stored twice: privately for getRoot and publicly
 * as rootView. Both references point to the same object.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class ItemHistoryBinding implements ViewBinding {
    /**
     * The private root returned by getRoot. It is a separate field because the public name
     * rootView is taken by the layout's own root view.
     */
    private final ConstraintLayout root;

    public final Barrier barrier;

    public final View dotLine;

    public final TextView newsAuthor;

    public final TextView newsTime;

    public final TextView newsTitle;

    /**
     * Holds the same object as root, since bind passes the root view for both constructor
     * arguments.
     */
    public final ConstraintLayout rootView;

    public final ImageView thumbnail;

    private ItemHistoryBinding(ConstraintLayout root, Barrier barrier, View dotLine,
            TextView newsAuthor, TextView newsTime, TextView newsTitle, ConstraintLayout rootView,
            ImageView thumbnail) {
        this.root = root;
        this.barrier = barrier;
        this.dotLine = dotLine;
        this.newsAuthor = newsAuthor;
        this.newsTime = newsTime;
        this.newsTitle = newsTitle;
        this.rootView = rootView;
        this.thumbnail = thumbnail;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ItemHistoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemHistoryBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Six lookups share the labeled block. The root cast that fills rootView runs between
     * news_title and thumbnail.
     */
    public static ItemHistoryBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.barrier;
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            id = R.id.dot_line;
            View dotLine = ViewBindings.findChildViewById(rootView, id);
            if (dotLine == null) {
                break missingId;
            }

            id = R.id.news_author;
            TextView newsAuthor = ViewBindings.findChildViewById(rootView, id);
            if (newsAuthor == null) {
                break missingId;
            }

            id = R.id.news_time;
            TextView newsTime = ViewBindings.findChildViewById(rootView, id);
            if (newsTime == null) {
                break missingId;
            }

            id = R.id.news_title;
            TextView newsTitle = ViewBindings.findChildViewById(rootView, id);
            if (newsTitle == null) {
                break missingId;
            }

            // Casting here means that a root which is not a ConstraintLayout throws
            // ClassCastException before thumbnail is checked. A layout with both faults therefore
            // reports the cast, not the missing thumbnail.
            ConstraintLayout rootView_ = (ConstraintLayout) rootView;

            id = R.id.thumbnail;
            ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }

            // The first and seventh arguments are the same root: one is cast again, and the other
            // is rootView_ from above.
            return new ItemHistoryBinding((ConstraintLayout) rootView, barrier, dotLine, newsAuthor,
                    newsTime, newsTitle, rootView_, thumbnail);
        }
        // For example, a row without a thumbnail yields "com.lorlevex:id/thumbnail".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
