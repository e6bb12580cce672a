/*
 * Wraps the full-photo layout: a FrameLayout root holding a GestureImageView and a ProgressBar,
 * both of which are required. Inflation passes the new tree to bind, which finds the image first
 * and the progress bar second. The constructor is reached only when both are found; otherwise a
 * NullPointerException names the first one missing.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.lorlevex.R;

public final class ArticleItemPhotoFullBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final GestureImageView photoFullImage;

    @NonNull
    public final ProgressBar photoFullProgress;

    private ArticleItemPhotoFullBinding(@NonNull FrameLayout rootView,
            @NonNull GestureImageView photoFullImage, @NonNull ProgressBar photoFullProgress) {
        this.rootView = rootView;
        this.photoFullImage = photoFullImage;
        this.photoFullProgress = photoFullProgress;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ArticleItemPhotoFullBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ArticleItemPhotoFullBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.article_item_photo_full, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ArticleItemPhotoFullBinding bind(@NonNull View rootView) {
        // On leaving the block early, id names the view that was not found.
        int id;
        missingId: {
            id = R.id.photo_full_image;
            GestureImageView photoFullImage = ViewBindings.findChildViewById(rootView, id);
            if (photoFullImage == null) {
                break missingId;
            }

            // id is reassigned before each lookup so that, when the image is present but the
            // progress bar is not, the exception names photo_full_progress; when both are missing,
            // only photo_full_image is reported because the block is left at the first failure.
            id = R.id.photo_full_progress;
            ProgressBar photoFullProgress = ViewBindings.findChildViewById(rootView, id);
            if (photoFullProgress == null) {
                break missingId;
            }

            return new ArticleItemPhotoFullBinding((FrameLayout) rootView, photoFullImage,
                    photoFullProgress);
        }
        // getResourceName gives the id in package:type/entry form, so the message ends in
        // something like id/photo_full_progress rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
