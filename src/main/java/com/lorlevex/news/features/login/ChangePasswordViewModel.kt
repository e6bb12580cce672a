/*
 * Validates a new password and its confirmation, and submits the password to the account
 * repository as either a reset or a change. changePassword runs the repository call on the IO
 * dispatcher inside the app-provided external scope rather than the view model's own scope, then
 * posts the result to LiveData. The validation helpers build a ChangePasswordFormState from
 * string-resource messages, where null means no error.
 */
package com.lorlevex.news.features.login

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorlevex.R
import com.lorlevex.news.di.AppModule
import com.lorlevex.news.di.DispatchersModule
import com.lorlevex.news.repository.AccountRepository
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.GenericResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ChangePasswordViewModel(application: Application) : AndroidViewModel(application) {

    private val repo: AccountRepository
    private val ioDispatcher: CoroutineDispatcher
    private val externalScope: CoroutineScope

    init {
        repo = AccountRepository.getInstance(application)
        ioDispatcher = DispatchersModule.ioDispatcher
        externalScope = AppModule.externalScope
    }

    private val _liveResult = MutableLiveData<Result<GenericResponse>>()
    val liveChangePasswordResult: LiveData<Result<GenericResponse>> = _liveResult


    fun changePassword(newPassword: String, token: String, type: Int) {
        // The work runs off the main thread, so postValue is used. If several results are posted
        // before the main thread handles them, only the last one is delivered.
        externalScope.launch(ioDispatcher) {
            // Any type other than 0 selects reset. For example, 1 calls resetPassword and 0 calls
            // changePassword.
            val result: Result<GenericResponse> = if (type != 0) {
                repo.resetPassword(newPassword, token)
            } else {
                repo.changePassword(newPassword, token)
            }
            _liveResult.postValue(result)
        }
    }

    fun getChangePasswordFormState(
        newPassword: String,
        confirmNewPassword: String
    ): ChangePasswordFormState {
        return ChangePasswordFormState(
            getValidatePasswordResult(newPassword),
            getValidateConfirmPasswordResult(newPassword, confirmNewPassword)
        )
    }

    private fun getValidatePasswordResult(password: String): String? {
        val passwordError: String? = if (password == null) {
            getApplication<Application>().resources.getString(R.string.invalid_password)
        } else if (password.length < 6 || password.length > 32) {
            getApplication<Application>().resources.getString(R.string.invalid_password_length)
        } else {
            null
        }
        return passwordError
    }

    private fun getValidateConfirmPasswordResult(password: String?, confirmPassword: String?): String? {
        // The comparison uses string content and does not depend on the first check. For example,
        // "secret1" against "secret2" gives the mismatch error even when both lengths are valid.
        val confirmPasswordError: String? = if (password == confirmPassword) {
            null
        } else {
            getApplication<Application>().resources.getString(R.string.invalid_confirm_password)
        }
        return confirmPasswordError
    }

    data class ChangePasswordFormState(
        val newPasswordError: String? = null,
        val confirmNewPasswordError: String? = null
    ) {

        /**
         * The form is valid only when both error messages are null.
         */
        fun isDataValid(): Boolean {
            return newPasswordError == null && confirmNewPasswordError == null
        }
    }
}
