/*
 * Asks for a password in a Material alert dialog and passes the typed text to a callback when OK
 * is pressed. The callback is set only by the secondary constructor and is not saved, so only a
 * dialog created in code has one.
 */
package com.lorlevex.news.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.lorlevex.R

class AskPasswordDialog() : DialogFragment() {

    var callback: AskPasswordDialogCallback? = null

    /**
     * The framework recreates fragments through the no-argument constructor, which leaves callback
     * null.
     */
    constructor(callback: AskPasswordDialogCallback) : this() {
        this.callback = callback
    }

    interface AskPasswordDialogCallback {
        fun onAskPasswordDialogPositiveClick(enterPassword: String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the framework (rotation, process death), the dialog has no callback to
        // answer, so it closes; the user opens it again.
        if (callback == null) {
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var builder: AlertDialog? = null

        // With no activity attached, builder stays null and the check below throws.
        this.activity?.let {
            val inflater = requireActivity().layoutInflater
            val inputView: View = inflater.inflate(R.layout.dialog_ask_password, null)
            val passwordEditText = inputView.findViewById<EditText>(R.id.passwordEditText)

            val alertBuilder: AlertDialog.Builder = MaterialAlertDialogBuilder(it, R.style.AlertDialogStyle)
            // The OK handler reads the field at click time, empty text included; Cancel does
            // nothing beyond the dismissal the alert buttons already cause.
            alertBuilder.setView(inputView)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    callback?.onAskPasswordDialogPositiveClick(passwordEditText.text.toString())
                }
                .setNegativeButton(android.R.string.cancel) { _, _ -> }
            builder = alertBuilder.create()
        }
        if (builder == null) {
            throw IllegalStateException("Activity cannot be null")
        }
        return builder
    }
}
