/*
 * Shows one onboarding offer slide: an image loaded from a URL, a title and a description.
 * newInstance packs the three strings into the fragment's arguments, onCreate copies them into
 * fields, and onViewCreated pushes them into the inflated binding and starts the image load
 * through Glide. When the bitmap arrives, setImageRatio gives the image view the bitmap's own
 * aspect ratio and then shows the bitmap.
 */
package com.lorlevex.news.features.account;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorlevex.databinding.FragmentOnboardOfferSlideBinding;

public class OnboardOfferSlideFragment extends Fragment {
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    FragmentOnboardOfferSlideBinding binding;
    RequestManager glide;
    String imageUrl;
    String title;
    String description;

    public OnboardOfferSlideFragment() {
    }

    /**
     * The values go into arguments so they come back when the system recreates the fragment
     * through the empty constructor.
     */
    public static Fragment newInstance(String offerImageUrl, String title, String description) {
        OnboardOfferSlideFragment fragment = new OnboardOfferSlideFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_offer_image_url", offerImageUrl);
        bundle.putString("extra_offer_title", title);
        bundle.putString("extra_offer_description", description);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built without newInstance; the three fields
        // then stay null and the text views show nothing.
        Bundle arguments = getArguments();
        if (arguments != null) {
            imageUrl = arguments.getString("extra_offer_image_url");
            title = arguments.getString("extra_offer_title");
            description = arguments.getString("extra_offer_description");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentOnboardOfferSlideBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound to this fragment, so Glide pauses and clears its requests with the fragment's
        // lifecycle.
        glide = Glide.with(this);
        loadImageWithUrl(binding.image, imageUrl);
        binding.title.setText(title);
        binding.description.setText(description);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    public void loadImageWithUrl(ImageView image, String url) {
        // A bitmap target is used instead of loading straight into the view, so the decoded size
        // can set the ratio before the image appears.
        CustomTarget<Bitmap> customTarget = new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                setImageRatio(image, resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        };

        glide.asBitmap().load(url).into(customTarget);
    }

    public void setImageRatio(ImageView image, Bitmap resource){
        int currentBitmapWidth = resource.getWidth();
        int currentBitmapHeight = resource.getHeight();
        String sWidth = String.valueOf(currentBitmapWidth);
        String sHeight = String.valueOf(currentBitmapHeight);

        // The cast requires the image view's parent to be a ConstraintLayout; any other params
        // type throws ClassCastException.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) image.getLayoutParams();
        // Width and height become the ratio: a 1200x600 bitmap gives "1200:600", so the view takes
        // a 2:1 shape along its constrained side.
        params.dimensionRatio = sWidth + ":" + sHeight;
        // Setting the params again makes the view re-measure with the new ratio.
        image.setLayoutParams(params);
        image.setImageBitmap(resource);
    }

}
