/*
 * Shows a non-cancelable OK/Cancel dialog whose title, message and request key come from its
 * arguments, and reports the pressed button as a fragment result. newInstance packs the three
 * values into the arguments bundle so they survive recreation. Each button sends a bundle with
 * ACTION_KEY set to the positive or negative action under the caller's request key.
 */
package com.lorlevex.news.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.lorlevex.R

class ConfirmDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var title: String? = ""
        var message: String? = ""
        var requestKey = ""

        // getString with a default returns the default for a missing key or a null value, so
        // newInstance(null, null, k) shows an empty title and message.
        arguments?.let {
            title = it.getString(TITLE, "")
            message = it.getString(MESSAGE, "")
            requestKey = it.getString(REQUEST_KEY, "")
        }

        // Back and outside touches cannot close it; the user closes it only through a button, and
        // each button sends a result.
        isCancelable = false
        return MaterialAlertDialogBuilder(requireActivity(), R.style.AlertDialogStyle)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                setFragmentResult(
                    requestKey,
                    bundleOf(ACTION_KEY to ACTION_POSITIVE_BUTTON_CLICK)
                )
                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                setFragmentResult(
                    requestKey,
                    bundleOf(ACTION_KEY to ACTION_NEGATIVE_BUTTON_CLICK)
                )
                dialog.dismiss()
            }
            .setCancelable(false)
            .create()
    }

    companion object {

        /**
         * Also the arguments key under which newInstance stores the caller's request key.
         */
        const val REQUEST_KEY = "CONFIRM_DIALOG_REQUEST_KEY"
        const val ACTION_KEY = "CONFIRM_DIALOG_ACTION_KEY"
        const val ACTION_POSITIVE_BUTTON_CLICK = "ACTION_POSITIVE_BUTTON_CLICK"
        const val ACTION_NEGATIVE_BUTTON_CLICK = "ACTION_NEGATIVE_BUTTON_CLICK"

        private const val TITLE = "TITLE"
        private const val MESSAGE = "MESSAGE"
        const val TAG = "ConfirmDialog"

        @JvmStatic
        fun newInstance(title: String?, message: String?, requestKey: String): ConfirmDialog {
            val confirmDialog = ConfirmDialog()
            val bundle = Bundle()
            bundle.putString(TITLE, title)
            bundle.putString(MESSAGE, message)
            bundle.putString(REQUEST_KEY, requestKey)
            confirmDialog.arguments = bundle
            return confirmDialog
        }
    }
}
