/*
 * Keeps the notification-term list shown to the user in step with the local database and the
 * server, and uploads the user's chosen unmuted terms. The term list comes from a cached term-list
 * result that is merged with a per-term mute map, which is rebuilt from the live database term
 * rows. loadNotificationTerms refreshes the database from the server, and the mute map re-emits
 * from those rows. uploadAPNSetting sends the selection and saves the statuses locally only after
 * the server confirms it. The UI is driven by the shared isLoading, networkError, isEditing and
 * isSubmitSuccess flags.
 */
package com.lorlevex.news.features.notifications

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.lorlevex.news.braze.setTerms
import com.lorlevex.news.db.entities.NotificationTermEntity
import com.lorlevex.news.di.AppModule
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.ResultCallback
import com.lorlevex.news.server.json.NotificationTerm
import com.lorlevex.news.server.json.social.UploadAPNSettingResponse
import com.lorlevex.news.tracking.MParticleTracker
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A ViewModel to manage Notification Settings
 */
class NotificationSettingViewModel(application: Application) :
    AndroidViewModel(application) {

    val postRepository = ServiceLocator.getInstance(application).postRepository

    private val mParticleRepository =
        ServiceLocator.getInstance(application).trackingRepository

    private val externalScope = AppModule.externalScope

    /**
     * Maps term id to isUnMute and is rebuilt only when the term list changes. Null rows are
     * dropped, and if two rows share an id the later one wins.
     */
    private val liveMuteStatusHashMap: LiveData<Map<Long, Boolean>> =
        postRepository.getLiveNotificationTerms().distinctUntilChanged().map { termList ->
            mutableMapOf<Long, Boolean>().apply {
                termList.filterNotNull().forEach {
                    this[it.id] = it.isUnMute
                }
            }
        }

    private val liveGetCachedNotificationTermListResult =
        postRepository.getCachedNotificationTermList()

    /**
     * Starts as an empty list, so observers see an empty list until both sources have produced a
     * value.
     */
    private val _liveNotificationTerms = MediatorLiveData(emptyList<NotificationTerm>())

    val liveNotificationTerms: LiveData<List<NotificationTerm>>

    val isLoading = MutableLiveData(false)

    val networkError = MutableLiveData<String?>(null)

    val isEditing = MutableLiveData(false)

    val isSubmitSuccess = MutableLiveData(false)

    init {
        // Each source passes its own new value together with the other source's current value, so
        // the merge happens whichever source arrives last.
        _liveNotificationTerms.addSource(liveMuteStatusHashMap) { muteStatusHashMap ->
            updateLiveNotificationTerms(muteStatusHashMap, liveGetCachedNotificationTermListResult.value)
        }

        _liveNotificationTerms.addSource(liveGetCachedNotificationTermListResult) { getTermsResult ->
            isLoading.value = false
            updateLiveNotificationTerms(liveMuteStatusHashMap.value, getTermsResult)
        }

        // Stops a re-emission when the merge produces a list equal to the previous one.
        liveNotificationTerms = _liveNotificationTerms.distinctUntilChanged()
    }

    // Update [_liveNotificationTerms] against latest [muteStatusHashMap]
    private fun updateLiveNotificationTerms(
        muteStatusHashMap: Map<Long, Boolean>?,
        getTermsResult: Result<List<NotificationTerm>>?
    ) {
        // Until both inputs exist, nothing is published and isLoading is left untouched.
        muteStatusHashMap ?: return
        getTermsResult ?: return

        isLoading.value = false
        // An error result keeps the previous list. For example, remote terms 1 and 2 with the map
        // {1=false} give term 1 copied with isUnMute=false and term 2 unchanged.
        if (getTermsResult is Result.Success) {
            _liveNotificationTerms.value = getTermsResult.data.map { remoteTerm ->
                val status = muteStatusHashMap[remoteTerm.id]
                if (status != null) {
                    remoteTerm.copy(isUnMute = status)
                } else {
                    remoteTerm
                }
            }
        }
    }

    fun loadNotificationTerms() {
        // This coroutine clears the flag when the fetch and any writes finish. It is also cleared
        // when the cached term list emits (see the second source in init).
        isLoading.value = true
        networkError.value = null

        // Runs on the IO dispatcher so the DAO calls stay off the main thread. That is why
        // LiveData is updated with postValue here.
        viewModelScope.launch(Dispatchers.IO) {
            val getTermsResult = postRepository.fetchNotificationTermList()
            if (getTermsResult is Result.Success) {
                val remoteTermIds = mutableListOf<Long>()
                // The list index is stored as displayOrder, which keeps the server's order. An
                // existing row is updated only when its text, avatar or order differs. Its
                // isUnMute is not passed to that update, so local mute choices are kept across a
                // refresh.
                getTermsResult.data.orEmpty().forEachIndexed { index, term ->
                    remoteTermIds.add(term.id)
                    val localTerm = postRepository.notificationTermDao.getNotificationTerm(term.id)
                    if (localTerm == null) {
                        postRepository.notificationTermDao.insert(
                            NotificationTermEntity(
                                id = term.id,
                                name = term.name,
                                description = term.description,
                                avatar = term.avatar,
                                isUnMute = term.isUnMute,
                                displayOrder = index
                            )
                        )
                    } else if (localTerm.name != term.name
                        || localTerm.description != term.description
                        || localTerm.avatar != term.avatar
                        || localTerm.displayOrder != index
                    ) {
                        postRepository.notificationTermDao.updateTermDescription(
                            id = term.id,
                            name = term.name,
                            desc = term.description,
                            avatar = term.avatar,
                            displayOrder = index
                        )
                    }
                }

                // Drops local terms whose ids were absent from this response.
                postRepository.notificationTermDao.removeNotExistTerms(remoteTermIds)
            } else if (getTermsResult is Result.Error) {
                // The exception or its message may be null, and posting null clears the shown
                // error.
                networkError.postValue(getTermsResult.exception?.message)
            }
            isLoading.postValue(false)
        }
    }

    fun uploadAPNSetting(
        muteStatusHashMap: Map<Long, Boolean>,
        resultCallback: ResultCallback<Map<Long, Boolean>>? = null
    ) {
        // These flags are set with setValue, so this method has to be called on the main thread.
        isLoading.value = true
        isSubmitSuccess.value = false

        // For {3=true, 5=false, 7=true} this gives "(3,7)" for the server and "3,7" for Braze.
        // With nothing selected it gives "()" and "". The id order follows the map's iteration
        // order.
        val unMuteTermIds =
            muteStatusHashMap.filter { it.value }
                .keys
                .joinToString(separator = ",", prefix = "(", postfix = ")")
        val unMuteTerms =
            muteStatusHashMap.filter { it.value }
                .keys
                .joinToString(separator = ",")

        // The Braze attribute is set before the upload and whatever its outcome.
        MParticleTracker.getBrazeInstance(getApplication())?.getCurrentUser {
            it.setTerms(unMuteTerms)
        }

        postRepository.uploadAPNSetting(
            getApplication(),
            unMuteTermIds,
            object : Callback<UploadAPNSettingResponse> {
                override fun onFailure(
                    call: Call<UploadAPNSettingResponse>,
                    t: Throwable
                ) {
                    // Editing is re-enabled so the user can resubmit the same selection.
                    isLoading.value = false
                    networkError.value = t.message
                    isEditing.value = true
                    resultCallback?.onResult(Result.Error())
                }

                override fun onResponse(
                    call: Call<UploadAPNSettingResponse>,
                    response: Response<UploadAPNSettingResponse>
                ) {
                    isLoading.value = false
                    // Both an HTTP success and a body status of "ok" are required. A 2xx response
                    // with any other status goes to the error branch.
                    if (response.isSuccessful && response.body()?.status == "ok") {
                        // The save runs on externalScope, not viewModelScope. The result callback
                        // and the success flag fire only after the save returns.
                        externalScope.launch {
                            // The cast widens the keys and values to the nullable types that
                            // saveNotificationTermStatus takes.
                            postRepository.saveNotificationTermStatus(muteStatusHashMap as Map<Long?, Boolean?>)
                            resultCallback?.onResult(Result.Success(muteStatusHashMap))
                            isSubmitSuccess.postValue(true)
                        }
                    } else {
                        isEditing.value = true
                        resultCallback?.onResult(Result.Error())
                        try {
                            // Reading the error body can throw IOException. In that case
                            // networkError keeps its earlier value, but the callback has already
                            // received the error.
                            networkError.value = response.errorBody()?.string() ?: "unknown error"
                        } catch (ioException: IOException) {
                            ioException.printStackTrace()
                        }
                    }
                }
            }
        )
    }

    /**
     * Every event from here is logged under the fixed screen name "notification_setting".
     */
    fun logPushUpdatedEvent(action: String, terms: String) {
        mParticleRepository.logPushUpdatedEvent("notification_setting", action, terms)
    }
}
