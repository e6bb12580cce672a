package com.lorlevex.news

import android.content.SharedPreferences
import androidx.lifecycle.LiveData

/** A boolean preference as LiveData: observers see its value and each later change while active. */
class SharedPreferenceBooleanLiveData(
    private val prefs: SharedPreferences,
    private val key: String,
    private val defValue: Boolean
) : LiveData<Boolean>() {

    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changedKey ->
        if (changedKey == key) value = prefs.getBoolean(key, defValue)
    }

    override fun onActive() {
        value = prefs.getBoolean(key, defValue)
        prefs.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun onInactive() {
        prefs.unregisterOnSharedPreferenceChangeListener(listener)
    }
}
