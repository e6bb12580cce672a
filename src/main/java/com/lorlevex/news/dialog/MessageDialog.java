/*
 * Shows an alert dialog with a blank title, a message passed in at creation time, and an OK button
 * that dismisses it. newInstance stores the message in the fragment arguments, and onCreateDialog
 * reads it back from there.
 */
package com.lorlevex.news.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lorlevex.R;

public class MessageDialog extends DialogFragment {

    public static final String TAG = "MessageDialog";
    private static final String MESSAGE = "MESSAGE";

    /**
     * Create the dialog through this factory so the message travels in the arguments Bundle, which
     * the fragment keeps when the system recreates it.
     */
    public static MessageDialog newInstance(String message) {
        MessageDialog messageDialog = new MessageDialog();
        Bundle args = new Bundle();
        args.putString(MESSAGE, message);
        messageDialog.setArguments(args);
        return messageDialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // An empty message is shown when there are no arguments or the key is absent.
        String message = "";
        if (getArguments() != null) {
            message = getArguments().getString(MESSAGE, "");
        }

        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogStyle)
                .setTitle("")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                .setCancelable(false);
        return alertDialogBuilder.create();
    }


}
