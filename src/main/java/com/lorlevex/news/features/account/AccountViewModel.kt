/*
 * Backs account screens: it exposes the current account, stores the user's web subscriptions
 * locally, sends a verification email and limits how often email verification status is checked.
 * The account manager, subscription API and shared prefs come from the service locator in init. A
 * web subscription fetch replaces all stored subscriptions with the server's list and strips a
 * trailing UTC marker from term dates. Verification checks are skipped for verified users, users
 * without an email, and calls made within a minute of the last one.
 */
package com.lorlevex.news.features.account

import android.app.Application
import android.text.TextUtils

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.asLiveData

import com.lorlevex.news.SharedPrefs
import com.lorlevex.news.db.entities.AccountEntity
import com.lorlevex.news.db.entities.WebSubscriptionEntity
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.repository.AccountManager
import com.lorlevex.news.repository.AccountRepository
import com.lorlevex.news.server.SubsAPI
import com.lorlevex.news.server.json.subs.ListCardResponse
import com.lorlevex.news.server.json.subs.WebSubscriptionHistoryResponse
import com.lorlevex.news.server.json.subs.WebSubscriptionResponse
import com.lorlevex.news.server.json.subs.YmkSendMailResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AccountViewModel(application: Application) : AndroidViewModel(application) {
    private val accountRepository: AccountRepository = AccountRepository.getInstance(application)
    var liveSubsData = MutableLiveData<MutableList<WebSubscriptionEntity>>()
    var liveSubsHistories = MutableLiveData<MutableList<WebSubscriptionHistoryResponse.History>>()
    var liveSubsCard = MutableLiveData<ListCardResponse.Card>()

    val liveCurrentAccount =
        accountRepository.currentAccountFlow.asLiveData().distinctUntilChanged()
    val accountManager: AccountManager
    private val subsAPI: SubsAPI
    /**
     * Nullable, but checkVerifyStatus dereferences it with !! and so assumes the locator supplied
     * it.
     */
    private val mPrefs: SharedPrefs?

    init {
        val serviceLocator = ServiceLocator.getInstance(application)
        accountManager = serviceLocator.accountManager
        subsAPI = serviceLocator.subsAPI
        mPrefs = serviceLocator.sharedPrefs
    }

    fun getUserId(): String {
        return accountManager.getCurrentUserId()
    }

    /**
     * Asynchronous Retrofit call; on Android its callbacks are delivered on the main thread.
     */
    private fun fetchWebSubscription(ymkUserId: String, authToken: String) {
        subsAPI.getWebSubscription("fr.news-site.example", ymkUserId, authToken)
            .enqueue(object : Callback<WebSubscriptionResponse?> {
                override fun onResponse(
                    call: Call<WebSubscriptionResponse?>,
                    response: Response<WebSubscriptionResponse?>
                ) {
                    val response1 = response.body()

                    // A null body, as with an error response, leaves the stored subscriptions
                    // untouched.
                    if (response1 != null) {
                        // Stored rows are cleared before inserting, so the local set mirrors only
                        // the latest response.
                        accountManager.deleteAllWebSubscriptions()
                        val data = response1.data

                        for (key in data.keys) {
                            val map = data[key] ?: emptyMap()

                            // Only the first entry of each inner map is read; any further entries
                            // are ignored.
                            val value = map.entries.iterator()
                                .next().value
                            if (value != null) {
                                val subsData: WebSubscriptionEntity = WebSubscriptionEntity()
                                subsData.currentTermEnd = removeTrailingUTC(value.currentTermEnd)
                                subsData.currentTermStart =
                                    removeTrailingUTC(value.currentTermStart)
                                subsData.planName = value.planName
                                subsData.subsStatus = value.subsStatus
                                subsData.subsType = value.subsType
                                accountManager.addWebSubscription(subsData)
                            }
                        }
                    }
                }

                // Network failures are ignored and the previously stored subscriptions remain.
                override fun onFailure(call: Call<WebSubscriptionResponse?>, t: Throwable) {
                }
            })
    }

    /**
     * Cuts at the last "UTC" and trims characters up to a space, so "12:00:00 UTC" becomes
     * "12:00:00"; a string without "UTC" is returned unchanged.
     */
    private fun removeTrailingUTC(currentTermStart: String): String {
        val trailingString = "UTC"
        val utcIndex = currentTermStart.lastIndexOf(trailingString)

        if (utcIndex > -1) {
            val timeWithoutUTC = currentTermStart.substring(0, utcIndex)

            return timeWithoutUTC.trim { it <= ' ' }
        } else {
            return currentTermStart
        }
    }

    fun sendVerifyEmail(): LiveData<YmkSendMailResponse> {
        val email = accountManager.getCurrentAccount().email

        // The repository sends the email with this base URL for the verification link and returns
        // its response as LiveData.
        return accountRepository.sendVerifyEmail(email, "https://www.news-site.example/?pipa_verify_email=");
    }

    fun checkVerifyStatus(accountEntity: AccountEntity) {
        // emailVerified uses 1 for verified, so no check is needed.
        if (accountEntity.emailVerified == 1) return;
        if (TextUtils.isEmpty(accountEntity.email)) return;
        // Throttles to one check per 60 000 ms: a last check 30 s ago returns here, while one 61 s
        // ago proceeds.
        if (System.currentTimeMillis() - mPrefs!!.lastVerifiedStatusCheckDate < 60 * 1000) return;

        // check verify status
        accountRepository.checkVerifyStatus(accountEntity.email!!)
        // The timestamp is saved after the request is issued, whatever it returns, so a call
        // within the next minute is skipped even if this check fails.
        mPrefs.lastVerifiedStatusCheckDate = System.currentTimeMillis()
    }
}
