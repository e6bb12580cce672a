/*
 * Shows a modal dialog whose message and submit label are taken from an HTML snippet, with a
 * cancel button and outside-touch dismissal only when closable. newInstance puts the message and
 * closable flag in the arguments bundle and keeps the listener in a field. onCreateDialog reads
 * the arguments back and forwards submit clicks to the listener. onCancel reports cancellation to
 * the listener only for non-closable dialogs.
 */
package com.lorlevex.news.features.articledetails;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lorlevex.R;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class StickyCountDownDialogFragment extends DialogFragment {
    private final static String TAG = "StickyCountDownDialogFragment";
    public static final String MESSAGE = "message";
    public static final String TITLE_IMAGE = "title_image";
    public static final String CLOSABLE = "closable";
    /**
     * Held only in a field, not the bundle, so a fragment recreated by the system has no listener;
     * the null checks then make clicks do nothing.
     */
    public StickyCountDownDialogListener stickyCountDownDialogListener;
    /**
     * Set in onCreateDialog and read later by onCancel.
     */
    private boolean mClosable;
    private TextView mMsgText;

    public interface StickyCountDownDialogListener {
        void onPositiveActionClicked();

        void onCancelDialog();
    }

    public static StickyCountDownDialogFragment newInstance(
            String content,
            boolean closable,
            StickyCountDownDialogListener stickyCountDownDialogListener) {

        StickyCountDownDialogFragment fragment = new StickyCountDownDialogFragment();
        fragment.stickyCountDownDialogListener = stickyCountDownDialogListener;

        Bundle args = new Bundle();
        args.putString(MESSAGE, content);
        args.putBoolean(CLOSABLE, closable);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Get the layout inflater
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.fragment_offer_sticky_countdown, null);
        mMsgText = view.findViewById(R.id.dialog_msg);
        final Button submit = view.findViewById(R.id.submit);
        Button cancel = view.findViewById(R.id.cancel);
        String positiveText = "";

        mClosable = false;

        if (getArguments() != null) {
            String message = getArguments().getString(MESSAGE, "");
            mClosable = getArguments().getBoolean(CLOSABLE, false);

            Element htmlElement = Jsoup.parseBodyFragment(message).body();
            Elements paragraph = htmlElement.getElementsByTag("p");
            // Shows the joined text of all p elements; if there are none or they are blank, the
            // raw message is shown, markup included.
            mMsgText.setText(paragraph != null && !TextUtils.isEmpty(paragraph.text()) ? paragraph.text() : message);
            Elements submitButton = htmlElement.getElementsByTag("button");
            // The submit label is the joined text of all button tags; otherwise it stays empty.
            if (submitButton != null && !TextUtils.isEmpty(submitButton.text())) {
                positiveText = submitButton.text();
            }
        }

        // Use the Builder class for convenient dialog construction
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity(), R.style.AlertDialogStyle);
        if (TextUtils.isEmpty("")) {
            builder.setCustomTitle(inflater.inflate(R.layout.dialog_title_logo, null));
        } else {
            ImageView imageView = view.findViewById(R.id.banner_image);
            View dotLineView = view.findViewById(R.id.dot_line);
            dotLineView.setVisibility(View.INVISIBLE);
            imageView.setVisibility(View.VISIBLE);
            Glide.with(this).load("").into(imageView);
        }

        if (mClosable) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            // A non-closable dialog hides its cancel button entirely.
            cancel.setVisibility(View.GONE);
        }

        builder.setView(view);
        submit.setText(positiveText);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stickyCountDownDialogListener != null) {
                    stickyCountDownDialogListener.onPositiveActionClicked();
                }
            }
        });
        // Create the AlertDialog object and return it
        AlertDialog alert = builder.create();
        // Outside touches cancel only a closable dialog.
        alert.setCanceledOnTouchOutside(mClosable);
        return alert;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Back presses still cancel a non-closable dialog because the fragment stays cancelable,
        // so the listener hears of it. A closable dialog cancels silently, and the cancel button's
        // dismiss() does not reach onCancel at all.
        if (!mClosable && stickyCountDownDialogListener != null) {
            stickyCountDownDialogListener.onCancelDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        final AlertDialog d = (AlertDialog) getDialog();
        if (d != null) {
            Window window = d.getWindow();
            if (window != null) {
                // Done in onResume, once the dialog window exists, to stretch it to full screen
                // width with a height that follows its content.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }

            Button positiveButton = (d.getButton(Dialog.BUTTON_POSITIVE));
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stickyCountDownDialogListener != null) {
                        stickyCountDownDialogListener.onPositiveActionClicked();
                    }
                }
            });
        }

    }
}
