/*
 * Shows a bottom email-wall sign-up screen built on the sign-up fragment. Once its content is laid
 * out, the content slides up from below while the root background fades in. Its arguments decide
 * whether the wall may be closed and can supply a JSON offer; the offer's title is shown only when
 * it is non-empty. Back presses and the close and back buttons either pop the parent fragment's
 * child back stack (when closable) or hand the press on to the activity. closePage instead slides
 * the content down and then asks the nearest FragmentNavigator to close.
 */
package com.lorlevex.news.offer;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.lorlevex.R;
import com.lorlevex.news.features.login.SignUpFragment;
import com.lorlevex.news.pipa.json.RawOfferParameters;
import com.lorlevex.news.utils.FragmentListenerUtil;

public class EmailWallFragment extends SignUpFragment {

  private static final String TAG = "EmailWallFragment";

  private View rootLayout;
  private View contentRoot;

  /**
   * Read from the "extra_bool" argument. When true, back and close simply pop the parent's child
   * back stack instead of leaving through the activity.
   */
  private boolean mClosable;
  /**
   * Measured height of the content root. Both animations use it as the off-screen TRANSLATION_Y,
   * and the background fade uses it as the divisor; it stays 0 until the first layout.
   */
  private int contentHeight;
  private RawOfferParameters mOfferParameter;

  public OfferSubscriptionDialogListener dialogListener;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
      @Override
      public void handleOnBackPressed() {

        if (mClosable) {
          closeWithoutAnimation();
          return;
        }

        // Disabling this callback before forwarding makes the activity's dispatcher skip it and
        // run the next handler; left enabled, the press would come straight back here. It is
        // re-enabled so later presses still arrive.
        setEnabled(false);
        requireActivity().onBackPressed();
        setEnabled(true);
      }

    });
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_bottom_email_wall, container, false);
    binding = new MyBinding(rootView);
    return rootView;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    rootLayout = view.findViewById(R.id.root_layout);
    contentRoot = view.findViewById(R.id.content_root);
    // Both buttons take the same path as a hardware back press. When the wall is not closable,
    // that path goes through the activity and re-enters the back callback above.
    view.findViewById(R.id.close_btn).setOnClickListener(v -> onBackPressed());
    view.findViewById(R.id.back_btn).setOnClickListener(v -> onBackPressed());

    // Measure the content once laid out, then slide it in
    contentRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // Removed on the first call so the height is measured and the enter animation started only
        // once, not on every later layout pass.
        contentRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        contentHeight = contentRoot.getHeight();
        startEnterAnimator();
      }
    });

    // A missing "offer_parameter" string yields a null offer, which hides the title below.
    if (getArguments() != null) {
      mClosable = getArguments().getBoolean("extra_bool", false);
      Gson gson = new Gson();
      String offerStr = getArguments().getString("offer_parameter");
      mOfferParameter = gson.fromJson(offerStr, RawOfferParameters.class);
    }

    TextView titleView = view.findViewById(R.id.title);

    if (mOfferParameter != null && (!TextUtils.isEmpty(mOfferParameter.titleText))) {
      titleView.setText(mOfferParameter.titleText);
      titleView.setVisibility(View.VISIBLE);
    } else {
      titleView.setVisibility(View.GONE);
    }
  }

  /**
   * The result only says whether the wall handled the press itself; the button listeners ignore
   * it.
   */
  private boolean onBackPressed() {
    if (mClosable) {
      closeWithoutAnimation();
      return true;
    }

    requireActivity().onBackPressed();
    return false;
  }

  private void closeWithoutAnimation() {
    Fragment fragment = getParentFragment();
    if (fragment != null) {
      fragment.getChildFragmentManager().popBackStack();
    }
  }

  /**
   * The navigator is looked up only after the 250 ms slide-out, so the content stays visible while
   * it moves off. closeFragment gets no result string.
   */
  private void closeWithAnimation() {
    startExitAnimator(() -> {
      FragmentNavigator navigator = FragmentListenerUtil.findListener(FragmentNavigator.class, this);
      if (navigator != null) {
        navigator.closeFragment(null);
      }
    });
  }

  @Override
  public void closePage() {
    closeWithAnimation();
  }

  public void onScrollVertical(int overAllYScroll) {
  }

  private void startEnterAnimator() {

    // Slides the content from contentHeight below its resting place up to 0 over 500 ms,
    // decelerating.
    @SuppressLint("ObjectAnimatorBinding")
    ObjectAnimator animator = ObjectAnimator.ofFloat(contentRoot, View.TRANSLATION_Y, contentHeight, 0);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        // The ratio falls from 1 to 0 as the content rises, so the background goes from
        // transparent to opaque. For example, halfway through value / contentHeight = 0.5, which
        // gives alpha round(0.5 × 255) = 128.
        setBackgroundAlpha(value / contentHeight);
      }
    });

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(animator);

    animatorSet.setInterpolator(new DecelerateInterpolator());
    animatorSet.setDuration(500);
    animatorSet.start();
  }

  private void setBackgroundAlpha(float overAlpha) {
    Drawable drawable = rootLayout.getBackground();
    // Drawable alpha runs from 0 to 255. An overAlpha of 1 gives a fully transparent background,
    // and 0 gives a fully opaque one.
    drawable.setAlpha(Math.round((1 - overAlpha) * 255));
  }

  private void startExitAnimator(final Runnable onAnimationEnd) {

    @SuppressLint("ObjectAnimatorBinding")
    ObjectAnimator animator = ObjectAnimator.ofFloat(contentRoot, View.TRANSLATION_Y, 0, contentHeight);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
      }
    });

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(animator);

    animatorSet.setInterpolator(new DecelerateInterpolator());
    animatorSet.setDuration(250);
    animatorSet.start();

    // Runs the caller's Runnable once the slide-out set ends; a null Runnable is allowed.
    animatorSet.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        if (onAnimationEnd != null) {
          onAnimationEnd.run();
        }
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });
  }

}
