/*
 * Lets the user set a new password, either by changing it for the signed-in account or by
 * resetting it with a token passed in the fragment arguments. onViewCreated picks the token and a
 * type flag, binds the views and wires the submit button and the keyboard Done action to the same
 * validation routine. That routine asks the view model for a form state and, if it is valid, shows
 * the progress bar and hands the password, token and type to the view model. The result comes back
 * through the view model's LiveData, and the observer turns it into a message dialog. Because the
 * token, type and views are lateinit, they must be set in onViewCreated before any submit can run.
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
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.dialog.MessageDialog
import com.lorlevex.news.repository.AccountManager
import com.lorlevex.news.server.Result
import com.lorlevex.news.utils.Utils

class ChangePasswordFragment : Fragment(R.layout.fragment_profile_change_password) {

    private lateinit var viewModel: ChangePasswordViewModel

    lateinit var accountManager: AccountManager

    private lateinit var token: String
    private var type: Int = 0

    private lateinit var newPasswordEditText: EditText
    private lateinit var confirmPasswordEditText: EditText
    private lateinit var loadingProgressBar: ProgressBar

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                parentFragmentManager.popBackStack()
            }
        })

        val serviceLocator = ServiceLocator.getInstance(requireContext())
        accountManager = serviceLocator.accountManager

        // A reset token means the password is being reset rather than changed
        val resetPasswordToken = arguments?.getString("resetPasswordToken") ?: ""
        // With no arguments bundle, or an empty value, the current account's auth token is used
        // with type 0. Any non-empty value becomes the token with type 1, which the view model
        // sends to the reset call instead of the change call.
        if (resetPasswordToken.isEmpty()) {
            token = accountManager.currentAccountAuthToken
            type = 0
        } else {
            token = resetPasswordToken
            type = 1
        }

        // Passing the fragment as owner scopes the view model to this fragment, so it survives
        // configuration changes.
        viewModel = ViewModelProvider(this).get(ChangePasswordViewModel::class.java)

        newPasswordEditText = view.findViewById(R.id.new_password)
        confirmPasswordEditText = view.findViewById(R.id.confirm_new_password)
        loadingProgressBar = view.findViewById(R.id.loading)

        val submitButton = view.findViewById<Button>(R.id.submit)
        submitButton.setOnClickListener {
            validateDataAndChangePassword()
        }

        // Observing with viewLifecycleOwner removes the observer when the view is destroyed. A
        // newly created view gets the last posted result again as soon as it starts observing.
        viewModel.liveChangePasswordResult.observe(viewLifecycleOwner, Observer {
            // The progress bar is hidden for every outcome, since it is shown only while a request
            // is pending.
            loadingProgressBar.visibility = View.GONE
            if (it is Result.Success) {
                // A successful call still counts as a failure unless the server status is exactly
                // "ok". The fields are cleared only in that case.
                if ("ok" == it.data.status) {
                    showMessage(getString(R.string.change_password_successfully))
                    newPasswordEditText.setText("")
                    confirmPasswordEditText.setText("")
                } else {
                    showMessage(getString(R.string.change_password_failed))
                }
            } else if (it is Result.Error) {
                // The exception's own message is preferred. The generic failure text is used when
                // there is no exception or its message is null or empty.
                if (!it.exception?.message.isNullOrEmpty()) {
                    showMessage(it.exception?.message!!)
                } else {
                    showMessage(getString(R.string.change_password_failed))
                }
            }
        })

        // Returning false leaves the action unconsumed, so the keyboard's default Done handling
        // still runs after validation.
        confirmPasswordEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                validateDataAndChangePassword()
            }
            false
        }
    }

    private fun validateDataAndChangePassword() {
        // The network check comes first, so when offline the user sees only the network message
        // and no field errors.
        if (Utils.isNetworkAvailable(requireContext())) {
            val newPassword = newPasswordEditText.text.toString()
            val confirmPassword = confirmPasswordEditText.text.toString()

            val formState = viewModel.getChangePasswordFormState(newPassword, confirmPassword)
            // Each field gets its own error independently, so both fields can be flagged at once.
            if (formState.isDataValid()) {
                loadingProgressBar.visibility = View.VISIBLE
                viewModel.changePassword(newPassword, token, type)
            } else {
                formState.newPasswordError?.let {
                    newPasswordEditText.error = it
                }
                formState.confirmNewPasswordError?.let {
                    confirmPasswordEditText.error = it
                }
            }
        } else {
            showMessage(getString(R.string.network_not_available))
        }
    }

    private fun showMessage(message: String) {
        val dialog = MessageDialog.newInstance(message)
        // The dialog is shown on the activity's fragment manager under the tag "message".
        dialog.show(requireActivity().supportFragmentManager, "message")
    }

    companion object {
        const val TAG = "ChangePasswordFragment"
    }
}
