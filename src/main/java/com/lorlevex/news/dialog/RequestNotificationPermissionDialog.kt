/*
 * Shows a non-cancelable OK/Cancel dialog around a checkbox layout and reports the pressed button
 * as a fragment result under a fixed request key. The checkbox writes its choice to shared
 * preferences through ServiceLocator as soon as it changes, whichever button is pressed
 * afterwards.
 */
package com.lorlevex.news.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.lorlevex.R
import com.lorlevex.news.di.ServiceLocator

class RequestNotificationPermissionDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val view = requireActivity().layoutInflater.inflate(R.layout.dialog_request_notification_permission, null)
        // Checking stores false for the should-show flag and unchecking stores true; the write
        // happens only on a change, so a box left in its initial state writes nothing.
        view.findViewById<MaterialCheckBox>(R.id.checkbox).setOnCheckedChangeListener { _, isChecked ->
            ServiceLocator.getInstance(requireContext()).sharedPrefs.setShouldShowRequestNotificationPermissionDialog(isChecked.not())
        }

        // As in ConfirmDialog, only the two buttons can close it.
        isCancelable = false
        return MaterialAlertDialogBuilder(requireActivity(), R.style.AlertDialogStyle)
            .setView(view)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                setFragmentResult(
                    REQUEST_KEY,
                    bundleOf(ACTION_KEY to ACTION_POSITIVE_BUTTON_CLICK)
                )
                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                setFragmentResult(
                    REQUEST_KEY,
                    bundleOf(ACTION_KEY to ACTION_NEGATIVE_BUTTON_CLICK)
                )
                dialog.dismiss()
            }
            .setCancelable(false)
            .create()
    }

    companion object {

        const val REQUEST_KEY = "REQUEST_NOTIFICATION_PERMISSION_DIALOG_REQUEST_KEY"
        /**
         * These are the same strings as ConfirmDialog's action key and action values, so one
         * handler can read either dialog's result bundle.
         */
        const val ACTION_KEY = "CONFIRM_DIALOG_ACTION_KEY"
        const val ACTION_POSITIVE_BUTTON_CLICK = "ACTION_POSITIVE_BUTTON_CLICK"
        const val ACTION_NEGATIVE_BUTTON_CLICK = "ACTION_NEGATIVE_BUTTON_CLICK"

        const val TAG = "RequestNotificationPermissionDialog"

        fun newInstance(): RequestNotificationPermissionDialog {
            return RequestNotificationPermissionDialog()
        }
    }
}
