/*
 * Shows a dialog holding a web view that renders an offer template. The template comes either from
 * inline HTML in the `PipaActionParameters` or from a URL built from the site id, template id and
 * template version. `newInstance` writes the parameters as JSON into the fragment arguments, and
 * `onCreateDialog` reads them back, builds the view and starts loading. `onStart` makes the window
 * transparent, and it becomes visible only when the web view reports its content as drawn. Links
 * whose host contains "newsportal.example" close the dialog and go to the listener, and `onResume`
 * sets the window width to a percentage taken from resources.
 */
package com.lorlevex.news.offer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.lorlevex.R;
import com.lorlevex.news.MyEvent;
import com.lorlevex.news.di.ServiceLocator;
import com.lorlevex.news.pipa.PipaActionParameters;
import com.lorlevex.news.pipa.PipaClientV2;
import com.lorlevex.news.tracking.PageTracker;
import com.lorlevex.news.tracking.PageTrackingAttributes;

public class PipaTemplateDialogFragment extends DialogFragment {
    private final static String TAG = PipaTemplateDialogFragment.class.getSimpleName();
    public static final String EXTRA_PARAMETER = "parameter";

    private CustomWebView mWebViewTemplate;
    private int mWidthPercent;
    private boolean mIsTablet;
    private boolean mClosable;
    private int trackingArticleType;
    private String trackingArticleId;
    private PipaActionParameters pipaActionParameters;
    private MyEvent myEvent;

    /**
     * `showTemplate` fills the placeholders in this order: site id, template id, template version.
     */
    private final static String URL_TEMPLATE = "https://subs.offerhost.example/template/show?sid=%s&tid=%s&v=%s";

    public interface PipaTemplateDialogListener {
        public void onOpenUrl(Uri url);
        public void onCancelDialog(boolean closable);
    }

    /**
     * Only `newInstance` sets this, and it is not kept in the arguments. If the system recreates
     * the fragment through the empty constructor, the listener is null, and the null checks before
     * each call cover that case.
     */
    private PipaTemplateDialogListener dialogListener;

    public PipaTemplateDialogFragment() {
    }

    public static PipaTemplateDialogFragment newInstance(boolean closable, PipaActionParameters item, PipaTemplateDialogListener listener) {
        PipaTemplateDialogFragment instance = new PipaTemplateDialogFragment();
        instance.dialogListener = listener;
        Gson gson = new Gson();
        Bundle args = new Bundle();
        // The parameters travel as a Gson JSON string, so `PipaActionParameters` must survive a
        // Gson round trip. The post type and article id are written as fixed values.
        args.putString(EXTRA_PARAMETER, gson.toJson(item));
        args.putInt("extra_post_type", 0);
        args.putString("extra_article_id", "");
        args.putBoolean("extra_bool", closable);

        instance.setArguments(args);

        return instance;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        mIsTablet = getResources().getBoolean(R.bool.isTablet);
        // If there are no arguments, the dialog is not closable and the tracking fields and
        // parameters keep their defaults.
        mClosable = false;
        if (getArguments() != null) {
            mClosable = getArguments().getBoolean("extra_bool");
            trackingArticleType = getArguments().getInt("extra_post_type", 0);
            trackingArticleId = getArguments().getString("extra_article_id");
            pipaActionParameters = new Gson().fromJson(getArguments().getString(EXTRA_PARAMETER), PipaActionParameters.class);
        }

        View rootView = inflater.inflate(R.layout.fragment_pipa_template_dialog, null);
        mWebViewTemplate = rootView.findViewById(R.id.web_view_pipa_template);
        // `showUI` sets the window alpha back to 1, undoing the 0 set in `onStart`.
        mWebViewTemplate.setListener(new CustomWebView.Callback() {
            @Override
            public void onContentDrawn() {
                showUI();
            }
        });
        mWebViewTemplate.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                String host = uri.getHost();
                // The check is a substring match, so any host whose name contains this text is
                // intercepted. The dialog is dismissed before the listener gets the URI, and
                // returning true stops the web view from loading it. All other URLs fall through
                // to the default handling.
                if (host != null && host.contains("newsportal.example")) {
                    closeDialog();
                    if (dialogListener != null) {
                        dialogListener.onOpenUrl(uri);
                    }
                    return true;
                } else
                    return super.shouldOverrideUrlLoading(view, request);
            }
        });
        mWebViewTemplate.getSettings().setJavaScriptEnabled(true);
        // The web view uses a cached copy of a page even if it has expired, and goes to the
        // network only when nothing is cached.
        mWebViewTemplate.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        View closeIcon = rootView.findViewById(R.id.close_button);
        myEvent = ServiceLocator.Companion.getInstance(requireContext()).getMyEvent();
        if (mClosable) {
            closeIcon.setVisibility(View.VISIBLE);
        } else {
            closeIcon.setVisibility(View.GONE);
        }
        // The listener is attached even when the icon is hidden, but a `GONE` view gets no clicks.
        closeIcon.setOnClickListener(v -> {
            cancelPaywall();
        });

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(
                requireActivity(), R.style.AlertDialogStyle);
        builder.setView(rootView);
        AlertDialog dialog = builder.create();
        // A touch outside the window no longer cancels the dialog, but the back key still does,
        // and that ends in `onCancel`.
        dialog.setCanceledOnTouchOutside(false);
        // This value is read here and applied later in `onResume`.
        mWidthPercent = getContext().getResources().getInteger(R.integer.offer_dialog_width);

        // Loading starts before the dialog is shown, and the window stays transparent until the
        // content is drawn.
        showTemplate();

        return dialog;
    }

    private void closeDialog() {
        dismiss();
    }

    private void hideUI() {
        // This sets alpha 0 the same way `onStart` does. `getDialog()` must be non-null at this
        // point, because there is no check.
        Dialog dialog = getDialog();
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null)
            return;

        dialog.getWindow().getDecorView().setAlpha(0);
    }

    private void showUI() {
        Dialog dialog = getDialog();
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null)
            return;

        dialog.getWindow().getDecorView().setAlpha(1);
    }

    private void cancelPaywall() {
        // The event is recorded first, and then `dismiss` runs. `dismiss` does not call
        // `onCancel`, so closing through the icon does not reach `onCancelDialog`.
        myEvent.trackEvent("subscription_soft_next_time");
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null)
            return;

        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow == null)
            return;

        // `super.onStart` has just shown the dialog, so this hides it straight away until
        // `onContentDrawn` fires.
        getDialog().getWindow().getDecorView().setAlpha(0);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void showTemplate() {
        // Inline HTML wins over the remote template. The base URL makes relative links and
        // resources resolve against the offer host, and passing null for the encoding and history
        // URL leaves the web view's defaults in place.
        if (!TextUtils.isEmpty(pipaActionParameters.html)) {
            mWebViewTemplate.loadDataWithBaseURL("https://subs.offerhost.example/", pipaActionParameters.html,
                    "text/html",
                    null,
                    null);
        } else {
            String urlTemplate = String.format(URL_TEMPLATE, PipaClientV2.getSiteId(), pipaActionParameters.templateId, pipaActionParameters.templateVersion);
            Log.d(TAG, "AAA urlTemplate: " + urlTemplate);
            mWebViewTemplate.loadUrl(urlTemplate);
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // This runs when the dialog is cancelled, for example with the back key, and reports
        // whether it was closable.
        super.onCancel(dialog);
        if (dialogListener != null) {
            dialogListener.onCancelDialog(mClosable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With a 1080-pixel-wide display and `mWidthPercent` set to 80, the width becomes 1080 *
        // 80 / 100 = 864 pixels. A value of 100 uses `MATCH_PARENT` instead. In both cases the
        // height wraps its content.
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog == null)
            return;

        Window dialogWindow = dialog.getWindow();
        Point size = new Point();
        Display display = dialogWindow.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        int width = size.x;
        if (mWidthPercent == 100) {
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        } else {
            width = width * mWidthPercent / 100;
            dialogWindow.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public PageTrackingAttributes getCurrentPageAttributes() {
        // When the fragment is detached, `getActivity()` is null and `instanceof` is false, so the
        // caller gets a new, empty attributes object. An activity that does not implement
        // `PageTracker` gives the same result.
        FragmentActivity activity = getActivity();

        PageTrackingAttributes attributes = new PageTrackingAttributes();
        if (activity instanceof PageTracker) {
            attributes = ((PageTracker) activity).getCurrentPageAttributes();
        }

        return attributes;
    }

}
