/*
 * Turns each posted email into a request object, and switchMap swaps in the repository's LiveData
 * for the newest request so the screen observes only that result. It also builds the form state
 * the screen checks before sending.
 */
package com.lorlevex.news.features.login

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.lorlevex.R
import com.lorlevex.news.repository.AccountRepository
import com.lorlevex.news.server.json.auth.PasswordResetResponse

class ResetPasswordViewModel(application: Application): AndroidViewModel(application) {
    private val accountRepository: AccountRepository
    private val resetPasswordQueryLiveData: MutableLiveData<ResetPasswordRequest>
    val resetPasswordResponse: LiveData<PasswordResetResponse>
    init {
        accountRepository = AccountRepository.getInstance(application)
        resetPasswordQueryLiveData = MutableLiveData()
        // Once a newer request arrives, results still coming from the previous repository LiveData
        // are no longer forwarded.
        resetPasswordResponse = resetPasswordQueryLiveData.switchMap({
            request -> accountRepository.resetPassword(request)
        })
    }

    fun resetPassword(email: String) {
        // postValue delivers on the main thread; several posts before that run collapse to the
        // last one.
        resetPasswordQueryLiveData.postValue(ResetPasswordRequest(email))
    }

    fun getResetPasswordFormState(email: String): EmailAndPasswordFormState {
        val emailError = if (!LoginViewModel.isEmailValid(email)) {
             val context = getApplication<Application>()
            context.resources.getString(R.string.invalid_email)
        } else {
            null
        }
        // The second argument is always null here; only the email is checked.
        return EmailAndPasswordFormState(emailError, null)
    }
}
