/*
 * Exposes developer-option flags and a stored region through DataStore, and the device id through
 * SharedPrefs. The boolean flows read the preferences store and fall back to false when a key was
 * never written. The non-suspending setters launch their write on the app-wide external scope with
 * the IO dispatcher, so they return before the write lands and do not depend on the caller's
 * lifecycle. The suspend functions wait for their read or write to finish. Instances come from the
 * companion's SingletonHolder, which is given this constructor.
 */
package com.lorlevex.news

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit

import com.alsavio.custom.utils.SingletonHolder
import com.lorlevex.news.datastore.Region
import com.lorlevex.news.datastore.regionDataStore
import com.lorlevex.news.di.AppModule
import com.lorlevex.news.di.DispatchersModule
import com.lorlevex.news.di.developerOptions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * User preferences stored in DataStore, plus the device id from shared prefs
 */
@Suppress("UNUSED")
class PreferencesDataSource(context: Context) {
    val regionDataStore: DataStore<Region> = context.regionDataStore
    private val devOptionsDataStore: DataStore<Preferences> = context.developerOptions
    private val sharedPrefs: SharedPrefs = SharedPrefs.getInstance(context)

    private val ioDispatcher = DispatchersModule.ioDispatcher
    private val externalScope = AppModule.externalScope

    /**
     * Get the preference for enabling/disabling developer options
     */
    val enableDeveloperOptionsFlow: Flow<Boolean> =
        devOptionsDataStore.data
            .map { preferences ->
                // Get the boolean value, defaulting to false
                preferences[ENABLE_DEVELOPER_OPTIONS] ?: false
            }

    /**
     * Set the preference for enabling/disabling developer options
     */
    fun setEnableDeveloperOptions(isEnable: Boolean) {
        // Launched writes are not awaited, so a read made right after this call may still see the
        // old value.
        externalScope.launch(ioDispatcher) {
            devOptionsDataStore.edit {
                it[ENABLE_DEVELOPER_OPTIONS] = isEnable
            }
        }
    }

    /**
     * Get the preference for enabling/disabling dev server
     */
    val useDevServerFlow: Flow<Boolean> =
        devOptionsDataStore.data.map { preferences ->
            // Get the boolean value, defaulting to false
            preferences[USE_DEV_SERVER] ?: false
        }

    /**
     * Takes a single snapshot of the store instead of observing it, and returns false when the key
     * is absent.
     */
    suspend fun isUsingDevServer(): Boolean = devOptionsDataStore.data.first()[USE_DEV_SERVER] ?: false

    /**
     * Null strings keep the stored value, but latitude and longitude are always overwritten. For
     * example, setRegion(null, null, "Paris", null, 1f, 2f, null) changes only city and the
     * coordinates.
     */
    suspend fun setRegion(
        country: String?,
        subdivision: String?,
        city: String?,
        timezone: String?,
        latitude: Float,
        longitude: Float,
        regionId: String?,
    ) {
        // updateData applies the transform atomically to the latest stored Region, so concurrent
        // calls do not lose each other's fields.
        regionDataStore.updateData {
            it.toBuilder()
                .setCountry(country ?: it.country)
                .setSubdivision(subdivision ?: it.subdivision)
                .setCity(city ?: it.city)
                .setTimezone(timezone ?: it.timezone)
                .setLatitude(latitude)
                .setLongitude(longitude)
                .setRegionId(regionId ?: it.regionId)
                .build()
        }
    }

    fun setRegionId(regionId: String) {
        externalScope.launch(ioDispatcher) {
            regionDataStore.updateData {
                it.toBuilder().setRegionId(regionId).build()
            }
        }
    }

    /**
     * If reading the store fails, this returns the regionId of the default Region instead of
     * throwing.
     */
    suspend fun getRegionId(): String =
        regionDataStore.data.catch { emit(Region.getDefaultInstance()) }
            .first().regionId

    /**
     * Set the preference for enabling/disabling dev server
     */
    fun setUseDevServer(isEnable: Boolean) {
        externalScope.launch(ioDispatcher) {
            devOptionsDataStore.edit {
                it[USE_DEV_SERVER] = isEnable
            }
        }
    }

    /**
     * Get the device id.
     */
    val deviceIdFlow: Flow<String> =
        flow {
            // The device id is read each time the flow is collected, not when this object is
            // built, and each collection emits one value.
            emit(sharedPrefs.deviceId)
        }.distinctUntilChanged()

    companion object : SingletonHolder<PreferencesDataSource, Context>(::PreferencesDataSource) {
        // These key names are what is persisted, so renaming them would stop previously saved
        // values from being found.
        val ENABLE_DEVELOPER_OPTIONS = booleanPreferencesKey("ENABLE_DEVELOPER_OPTIONS")
        val USE_DEV_SERVER = booleanPreferencesKey("USE_DEV_SERVER")
    }
}
