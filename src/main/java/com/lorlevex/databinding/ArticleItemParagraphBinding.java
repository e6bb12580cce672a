/*
 * Wraps the paragraph layout, whose root is a FrameLayout holding one TextView, and exposes both
 * views as fields. The inflate overloads create the tree and pass it to bind. bind looks up the
 * text view, throws if it is absent, and otherwise builds the binding from the root and that view.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class ArticleItemParagraphBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView articleText;

    private ArticleItemParagraphBinding(@NonNull FrameLayout rootView, @NonNull TextView articleText) {
        this.rootView = rootView;
        this.articleText = articleText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ArticleItemParagraphBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout attributes are not resolved against any container, and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ArticleItemParagraphBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.article_item_paragraph, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ArticleItemParagraphBinding bind(@NonNull View rootView) {
        // On leaving the block early, id names the view that was not found.
        int id;
        missingId: {
            id = R.id.article_text;
            TextView articleText = ViewBindings.findChildViewById(rootView, id);
            if (articleText == null) {
                break missingId;
            }

            // The root must really be a FrameLayout: this cast throws ClassCastException
            // otherwise, and it is reached only after the text view lookup has passed.
            return new ArticleItemParagraphBinding((FrameLayout) rootView, articleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
