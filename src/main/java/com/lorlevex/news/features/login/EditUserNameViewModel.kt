/*
 * Checks both names against one pattern to build a form state, and sends accepted names to the
 * server. The update runs on the application-wide externalScope with the IO dispatcher, so it
 * continues after this ViewModel is cleared. An "ok" success is also written to the local account
 * record before the result is posted to liveEditUserNameResult.
 */
package com.lorlevex.news.features.login

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorlevex.news.di.AppModule
import com.lorlevex.news.di.DispatchersModule
import com.lorlevex.news.repository.AccountRepository
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.GenericResponse
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class EditUserNameViewModel(application: Application) : AndroidViewModel(application) {
    private val repo = AccountRepository.getInstance(application)
    private val ioDispatcher: CoroutineDispatcher = DispatchersModule.ioDispatcher
    private val externalScope: CoroutineScope = AppModule.externalScope
    companion object {
        /**
         * matches() needs the whole string to fit: 1 to 50 ASCII letters or digits, so "Ann"
         * passes while "", "Ann-Marie" and a 51-character name fail.
         */
        val NAME_PATTERN: Pattern = Pattern.compile("[A-Za-z0-9]{1,50}")
    }

    private val _liveResult = MutableLiveData<Result<GenericResponse>>()
    val liveEditUserNameResult: LiveData<Result<GenericResponse>> = _liveResult

    /**
     * Each name is checked on its own, so both errors can be returned together; null means valid.
     */
    fun getChangeUserNameFormState(firstName: String, lastName: String) : EditUserNameFormState {
        val firstNameError = if (!isFirstNameValid(firstName))
            getApplication<Application>().resources.getString(com.lorlevex.R.string.invalid_first_name)
        else {
            null
        }
        val lastNameError = if (!isLastNameValid(lastName)) {
            getApplication<Application>().resources.getString(com.lorlevex.R.string.invalid_last_name)
        }
        else {
            null
        }
        return EditUserNameFormState(firstNameError, lastNameError)
    }

    fun updateUserName(firstName : String, lastName: String, authToken: String, accountId: Long) {
        externalScope.launch(ioDispatcher) {
            val result = repo.updateDisplayName(firstName, lastName, authToken)

            // Only a success with status "ok" touches the database; errors and other statuses are
            // posted unchanged.
            if (result is Result.Success && ("ok" == result.data.status)) {
                repo.updateDisplayNameInDB(firstName, lastName, accountId)
            }

            // Uses postValue because this runs on the IO dispatcher rather than the main thread.
            _liveResult.postValue(result)
        }
    }

    private fun isFirstNameValid(firstName: String) : Boolean {
        return NAME_PATTERN.matcher(firstName).matches()
    }

    private fun isLastNameValid(lastName: String) : Boolean {
        return NAME_PATTERN.matcher(lastName).matches()
    }

    data class EditUserNameFormState(val firstNameError: String? = null,
                                     val lastNameError: String? = null) {
        /**
         * True only when neither field has an error.
         */
        fun isDataValid(): Boolean {
            return firstNameError == null && lastNameError == null
        }
    }
}
