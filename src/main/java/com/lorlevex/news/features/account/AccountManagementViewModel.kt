/*
 * Tells the account screen whether the signed-in user may delete their account, and runs the
 * deletion request. Each non-null current account from the repository flow starts a server lookup
 * of the sign-up device when the user is logged in, and the outcome is written into a mediator
 * that starts at false. deleteUser reports Loading at once and then posts the repository result
 * from a background coroutine. Both public streams drop repeated equal values.
 */
package com.lorlevex.news.features.account

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import com.lorlevex.news.db.entities.AccountEntity
import com.lorlevex.news.repository.AccountRepository
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.auth.DeleteUserResponse
import com.lorlevex.news.server.json.auth.GetSignUpDeviceInfoResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

class AccountManagementViewModel(application: Application) : AndroidViewModel(application) {
    internal val accountRepository: AccountRepository =
        AccountRepository.getInstance(application)

    /**
     * Null accounts are dropped before conversion, and an emission equal to the previous one does
     * not start a new lookup.
     */
    private val liveCurrentAccount: LiveData<AccountEntity> =
        accountRepository.currentAccountFlow
            .filterNotNull()
            .asLiveData().distinctUntilChanged()
    /**
     * Starts at false, so observers see deletion as unavailable until a lookup succeeds.
     */
    internal val _liveCouldDeleteAccount: MediatorLiveData<Boolean> = MediatorLiveData(false)
    val liveCouldDeleteAccount = _liveCouldDeleteAccount.distinctUntilChanged()

    private val _liveDeleteUserResult =
        MutableLiveData<Result<DeleteUserResponse>>()
    val liveDeleteUserResult = _liveDeleteUserResult.distinctUntilChanged()

    init {
        // As with any MediatorLiveData source, this runs only while the mediator has an active
        // observer.
        _liveCouldDeleteAccount.addSource(liveCurrentAccount) { accountEntity ->
            if (accountEntity != null && accountEntity.loggedIn == true) {
                viewModelScope.launch(Dispatchers.IO) {
                    // A missing auth token is sent as an empty string rather than skipping the
                    // request.
                    when (val getSignUpDeviceInfoResponse = accountRepository.getSignUpDeviceInfo(
                        accountEntity.authToken ?: ""
                    )) {
                        is Result.Success<*> -> {
                            val signupDevice =
                                (getSignUpDeviceInfoResponse.data as GetSignUpDeviceInfoResponse).signupDevice
                            // postValue is needed because this runs on the IO dispatcher; the
                            // result is true only when the device string contains the given
                            // package-like substring.
                            _liveCouldDeleteAccount.postValue(signupDevice?.contains("com.lorlevex.fr"))
                        }

                        else -> {
                            // Any non-success result, such as an error, disables deletion.
                            _liveCouldDeleteAccount.postValue(false)
                        }
                    }
                }
            } else {
                // A logged-out account resets the flag synchronously, since this callback runs on
                // the main thread.
                _liveCouldDeleteAccount.value = false
            }
        }
    }
    
    fun deleteUser(username: String, authToken: String) {
        // Set with value, so this must be called on the main thread; observers see Loading before
        // the request starts.
        _liveDeleteUserResult.value = Result.Loading
        viewModelScope.launch(Dispatchers.IO) {
            _liveDeleteUserResult.postValue(
                accountRepository.deleteUser(
                    username,
                    authToken
                )
            )
        }
    }

}
