/*
 * Shows a password-reset screen that takes an email, checks the network and the address, then asks
 * the view model to send the request and reports the outcome in a message dialog. The submit
 * button and the keyboard's done action both go through one validation method. That method shows a
 * progress bar and raises a pending flag before handing the email to the view model. The response
 * observer clears the flag and the bar, so only an answer that arrives while the flag is set
 * produces a dialog. The flag is saved in the instance state so a pending request survives
 * recreation of the fragment.
 */
package com.lorlevex.news.features.login

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.lorlevex.R
import com.lorlevex.news.common.OnSingleClickListener
import com.lorlevex.news.dialog.MessageDialog
import com.lorlevex.news.utils.Utils

class ResetPasswordFragment : Fragment(R.layout.fragment_reset_password) {

    private lateinit var viewModel: ResetPasswordViewModel
    private lateinit var emailEditText: EditText
    private lateinit var loadingProgressBar: ProgressBar
    /**
     * Set just before a request is sent and cleared when its response arrives; because LiveData
     * hands its latest value to every new observer, this keeps an old response from showing a
     * dialog again after the view is rebuilt.
     */
    private var awaitingResponse = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) {
            // Restores the flag written in onSaveInstanceState; the field's current value is the
            // default when the key is absent.
            awaitingResponse = savedInstanceState.getBoolean(KEY_AWAITING_RESPONSE, awaitingResponse)
        }
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                parentFragmentManager.popBackStack()
            }
        })
        // Scoped to this fragment, so the same view model and its last response outlive
        // configuration changes.
        viewModel = ViewModelProvider(this).get(ResetPasswordViewModel::class.java)
        emailEditText = view.findViewById(R.id.email)

        loadingProgressBar = view.findViewById(R.id.loading)
        val submitButton = view.findViewById<Button>(R.id.submit)

        submitButton.setOnClickListener {
            // call the server to reset user's password
            validateDataAndResetPassword()
        }
        // Called for every posted response while the view exists; a null value or one that no
        // pending request is waiting for is skipped and leaves the progress bar as it is.
        viewModel.resetPasswordResponse.observe(viewLifecycleOwner, Observer{
            if (it == null || !awaitingResponse) {
                return@Observer
            }
            awaitingResponse = false
            loadingProgressBar.visibility = View.GONE
            // Success only when status is exactly the lowercase string "ok"; any other status,
            // including null, takes the failure branch.
            if ("ok".equals(it.status)) {
                // show message dialog to tell user the reset password request succeeded
                val message = getString(R.string.reset_password_success)
                showMessage(message)
                emailEditText.setText("")
            } else {
                // show error message
                val message = getString(R.string.reset_password_failed)
                showMessage(message)
            }

        })
        emailEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                validateDataAndResetPassword()
            }
            // Returning false leaves the action unconsumed, so the keyboard's default handling for
            // it still runs.
            false
        }
    }

    private fun validateDataAndResetPassword() {
        val context = requireContext()
        // The network is checked first; when offline the email is not validated and only a message
        // is shown.
        if (Utils.isNetworkAvailable(context)) {
            val email = emailEditText.text.toString()
            val formState = viewModel.getResetPasswordFormState(email)
            if (formState.isDataValid()) {
                loadingProgressBar.visibility = View.VISIBLE
                // Must be raised before the request is posted, or the observer would skip the
                // response.
                awaitingResponse = true
                viewModel.resetPassword(email)
            } else {
                // Shows the error on the field itself; no request is sent and the pending flag is
                // left unchanged.
                emailEditText.error = formState.emailError
            }
        } else {
            val message = getString(R.string.network_not_available)
            showMessage(message)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_AWAITING_RESPONSE, awaitingResponse)
    }

    private fun showMessage(message: String) {
        // Shown through the activity's fragment manager under the tag "message", not through this
        // fragment's child manager.
        MessageDialog.newInstance(message)
                .show(requireActivity().supportFragmentManager, "message")
    }

    companion object {
        const val TAG = "ResetPasswordFragment"
        private const val KEY_AWAITING_RESPONSE = "awaiting_response"
    }
}
