/*
 * Connects PreferencesDataSource to the UI: two preference flows become LiveData that skip
 * repeated values, and two setters write new values back. Each flow is collected only while its
 * LiveData has an active observer.
 */
package com.lorlevex.news.features.developer

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import com.lorlevex.news.PreferencesDataSource

class DeveloperOptionsViewModel(application: Application) : AndroidViewModel(application) {

    private val preferencesDataSource = PreferencesDataSource.getInstance(application)

    @JvmField
    val liveIsDeveloperOptionsEnabled: LiveData<Boolean> = preferencesDataSource
        .enableDeveloperOptionsFlow
        .asLiveData()
        .distinctUntilChanged()

    private val _liveUseDevServerOption =
        preferencesDataSource.useDevServerFlow.asLiveData().distinctUntilChanged()

    val liveUseDevServerOption : LiveData<Boolean>
        get() = _liveUseDevServerOption

    /**
     * Writes go only to the preference source, and observers see the new value once the flow emits
     * it.
     */
    fun setEnableDeveloperOptions(isEnable: Boolean) {
        preferencesDataSource.setEnableDeveloperOptions(isEnable)
    }

    fun setUseDevServerOption(isEnable: Boolean) {
        preferencesDataSource.setUseDevServer(isEnable)
    }
}
