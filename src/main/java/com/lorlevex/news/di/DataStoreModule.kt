/*
 * Hands out the app's two DataStores from a context: the preferences store declared in
 * DataStoreModuleKt and the region store.
 */
package com.lorlevex.news.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import com.lorlevex.news.datastore.Region
import com.lorlevex.news.datastore.regionDataStore

object DataStoreModule {

    fun providesUserPreferencesDataStore(context: Context): DataStore<Preferences> {
        return context.appDataStore
    }

    fun providesRegionDataStore(context: Context): DataStore<Region> {
        return context.regionDataStore
    }
}
