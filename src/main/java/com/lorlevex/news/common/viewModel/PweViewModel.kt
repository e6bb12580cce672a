/*
 * Publishes whether the current user has full access, as LiveData built from three account
 * repository flows. Each combined emission re-runs the access decision. Guests get false and
 * logged-in users outside epochtimes.fr get true. Logged-in epochtimes.fr users trigger a server
 * rule check. The result is shared eagerly in viewModelScope and deduplicated before reaching
 * observers.
 */
package com.lorlevex.news.common.viewModel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.asLiveData

import com.lorlevex.news.db.entities.AccountEntity
import com.lorlevex.news.db.entities.PlaySubscription
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.pipa.server.SubsRepository
import com.lorlevex.news.repository.AccountRepository
import com.lorlevex.news.repository.getBearerToken
import com.lorlevex.news.server.Result

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.stateIn

/**
 * Because currentAccountFlow is filtered by id, a change to the same account's loggedIn flag alone
 * does not trigger a recomputation.
 */
class PweViewModel(application: Application) : AndroidViewModel(application) {

    private val subsRepository: SubsRepository =
        ServiceLocator.getInstance(application).subscriptionRepository

    private val accountRepository = AccountRepository.getInstance(application)

    /**
     * Recomputed when region id, account id or active subscription change.
     */
    val isFullAccessLiveData: LiveData<Boolean> =
        combine(
            accountRepository.regionIdFlow,
            accountRepository.currentAccountFlow.distinctUntilChangedBy { it.id },
            accountRepository.activeSubscriptionStream
        ) { regionId: String?, account: AccountEntity, subscriptionEntity: PlaySubscription? ->
            kotlin.run {
                // Checked first, so guests never cause a server request.
                if(!account.loggedIn) {
                    //guests have no full access
                    false
                }else if(regionId != "epochtimes.fr"){
                    //regions other than this one grant full access to logged-in users
                    true
                }else{
                    //ask the server whether the account has full access
                    kotlin.run {
                        // Suspending network call made inside combine on every qualifying
                        // emission; a slow reply delays the new value.
                        when (val rulesRes = subsRepository.checkFullAccessRule(account.getBearerToken())) {
                            is Result.Success -> {
                                // Only an explicit true counts; null data or a null result falls
                                // through to false.
                                if (rulesRes.data.data?.result == true) {
                                    // Labelled returns: return@combine yields true as the lambda
                                    // result, while return@run false yields false through the
                                    // nested run blocks. Both end up as the emitted value.
                                    return@combine true
                                } else {
                                    return@run false
                                }
                            }
                            else -> {
                                // A failed or non-success response is treated as no full access
                                // rather than an error.
                                return@run false
                            }
                        }
                    }
                }
            }
        }.stateIn(
            viewModelScope,
            //make it hot-publisher
            SharingStarted.Eagerly,
            false
        ).asLiveData().distinctUntilChanged()
}
