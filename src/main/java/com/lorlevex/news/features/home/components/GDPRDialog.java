/*
 * Shows a full-screen consent dialog and records the user's choice in SharedPrefs. The constructor
 * builds a location upload service, inflates the layout, links the privacy-policy phrase inside
 * the description to a web page and wires two buttons. show() then displays the inner full-screen
 * Dialog rather than this one. When METContext.isFrET() is true, the policy button closes the
 * dialog as a refusal; otherwise it opens the policy page. The accept button stores a GUID,
 * uploads it and closes the dialog once the server answers.
 */
package com.lorlevex.news.features.home.components;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorlevex.R;
import com.lorlevex.news.METContext;
import com.lorlevex.news.SharedPrefs;
import com.lorlevex.news.features.WebViewActivity;
import com.lorlevex.news.server.LocationAPI;
import com.lorlevex.news.utils.ConfirmCallback;
import com.lorlevex.news.utils.OkHttpUtil;

import java.util.UUID;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GDPRDialog extends Dialog {
  private final Dialog dialog;

  public GDPRDialog(Context context, ConfirmCallback confirmCallback, SharedPrefs sharedPrefs) {
    super(context);
    Retrofit retrofit = new Retrofit.Builder()
        .baseUrl("https://api.newsapp.example/")
        .client(OkHttpUtil.getInstance().getClient())
        .addConverterFactory(GsonConverterFactory.create())
        .build();
    LocationAPI mService = retrofit.create(LocationAPI.class);
    View view = getLayoutInflater().inflate(R.layout.fragment_gdpr, null);
    dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
    TextView textView = view.findViewById(R.id.gdpr_description);
    String des = context.getString(R.string.gdpr_des);
    String privacyPolicy = context.getString(R.string.signup_privacy_policy);
    SpannableString span1 = new SpannableString(des);
    ClickableSpan clickableSpan1 = new ClickableSpan() {
      @Override
      public void onClick(@NonNull View widget) {
        WebViewActivity.startActivity(context, "https://www.newsapp.example/cookies", null, context.getString(R.string.privacy_policy_title), null);
      }
    };
    // indexOf gives -1 when the phrase is absent. The clamp then starts the link at 0, so the
    // first characters of the description become clickable.
    int start = des.indexOf(privacyPolicy);
    if (start <= 0) {
      start = 0;
    }
    span1.setSpan(clickableSpan1, start, start + privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    textView.setText(span1);
    textView.setMovementMethod(LinkMovementMethod.getInstance());
    view.findViewById(R.id.view_policy).setOnClickListener(v -> {
      if (METContext.isFrET()) {
        dialog.dismiss();
        if (confirmCallback != null) {
          confirmCallback.onNegativeButtonClick();
        }
        sharedPrefs.setShowGdprDialog(false);
        if (METContext.isFrET()) {
          // Each op is stored under a key such as RGDP_MANAGE_COOKIE_OP_NAME_9, for ops 9 through
          // 12, and every one is set to true.
          Integer[] checkedOps = new Integer[]{9, 10, 11, 12};
          for (Integer checkedOp : checkedOps) {
            sharedPrefs.setCNILCookieValueOp(String.format("%s_%d", "RGDP_MANAGE_COOKIE_OP_NAME", checkedOp), true);
          }
        }
      } else {
        WebViewActivity.startActivity(context, "https://www.newsapp.example/cookies", null, context.getString(R.string.privacy_policy_title), null);
      }
    });
    view.findViewById(R.id.accept_continue).setOnClickListener(v -> {
      String guid = sharedPrefs.getGDPRGUID();
      // An existing GUID is reused, so repeated accepts upload the same id. A fresh random UUID is
      // made only when none is stored, and it is saved before the upload starts.
      if (guid.length() == 0) {
        guid = UUID.randomUUID().toString();
      }
      sharedPrefs.setGDPRGUID(guid);
      if (METContext.isFrET()) {
        Integer[] checkedOps = new Integer[]{9, 10, 11, 12};
        for (Integer checkedOp : checkedOps) {
          sharedPrefs.setCNILCookieValueOp(String.format("%s_%d", "RGDP_MANAGE_COOKIE_OP_NAME", checkedOp), true);
        }
      }
      mService.uploadEuropeLocation(guid).enqueue(new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
          // Agreement is stored only on a 2xx response. Any response still hides the dialog for
          // later launches and reports a positive click.
          if (response.isSuccessful()) {
            sharedPrefs.setGDPRAgree(true);
          }
          sharedPrefs.setShowGdprDialog(false);
          dialog.dismiss();
          if (confirmCallback != null) {
            confirmCallback.onPositiveButtonClick();
          }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
          // On a network failure the dialog only closes. The show flag is left as it was and no
          // callback runs.
          dialog.dismiss();
        }
      });
    });
    ColorDrawable colorDrawable = new ColorDrawable(context.getResources().getColor(R.color.colorPrimary));
    // An alpha of 230 out of 255 leaves the primary-colour backdrop about 90% opaque.
    colorDrawable.setAlpha(230);
    //noinspection ConstantConditions
    dialog.getWindow().setBackgroundDrawable(colorDrawable);
    dialog.setContentView(view);
    // Because it is not cancelable, back presses and outside taps do not close it; only the button
    // handlers dismiss it.
    dialog.setCancelable(false);
  }

  @Override
  public void show() {
    dialog.show();
  }
}
