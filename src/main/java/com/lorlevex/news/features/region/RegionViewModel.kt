/*
 * Exposes the stored region, region id and geolocation to the UI as LiveData, and refreshes the
 * region from the server on a background dispatcher. The no-argument fetchRegionAsync finds the
 * current account's token and passes it to the overload. The overload calls fetchRegion and writes
 * the result with prefs.setRegion, or falls back to setDefaultRegion on any failure or missing
 * country. The preferences region store is the shared state: what the fetch writes there flows
 * back out through liveRegion and liveGeoLocation.
 */
package com.lorlevex.news.features.region

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged

import com.lorlevex.news.PreferencesDataSource
import com.lorlevex.news.datastore.Region
import com.lorlevex.news.di.AppModule
import com.lorlevex.news.di.DispatchersModule
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.pipa.server.GeoLocationResponse
import com.lorlevex.news.repository.AccountRepository

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class RegionViewModel(
    application: Application
) : AndroidViewModel(application) {

    private val prefs = PreferencesDataSource.getInstance(application)

    private val pweEpochBaseAPI = ServiceLocator.getInstance(application).pweEpochBaseAPI
    private val accountRepository = AccountRepository.getInstance(application)
    private val ioDispatcher = DispatchersModule.ioDispatcher
    private val externalScope = AppModule.externalScope

    /**
     * A read error in the data store is replaced by the default Region instance, and
     * distinctUntilChanged drops repeated equal values.
     */
    val liveRegion: LiveData<Region> = prefs.regionDataStore.data
        .catch { emit(Region.getDefaultInstance()) }
        .asLiveData()
        .distinctUntilChanged()

    val liveRegionId: LiveData<String> = accountRepository.regionIdFlow
        .asLiveData()
        .distinctUntilChanged()

    /**
     * Emits only once a country is stored. An empty country maps to null, which filterNotNull
     * drops, so observers get nothing until setRegion or setDefaultRegion writes one. On a read
     * error, a fixed New York location is emitted instead.
     */
    val liveGeoLocation: LiveData<GeoLocationResponse.GeoLocation> = prefs.regionDataStore.data
        .map {
            if (it.country.isEmpty()) null else GeoLocationResponse.GeoLocation(
                it.country,
                it.subdivision,
                it.city,
                it.timezone,
                it.latitude,
                it.longitude
            )
        }
        .catch {emit(GeoLocationResponse.GeoLocation("US", "NY", "NY", "America/New_York", 40.6179F, -73.9856F))}
        .filterNotNull()
        .asLiveData()
        .distinctUntilChanged()


    /**
     * With no current account the token is null, and the overload sends it as an empty string.
     */
    fun fetchRegionAsync(){
        externalScope.launch(ioDispatcher) {
            val entity = accountRepository.getCurrentAccount()
            val authToken = entity?.authToken
            fetchRegionAsync(authToken)
        }
    }

    fun fetchRegionAsync(authToken:String?) {

        val scope = externalScope
        scope.launch(ioDispatcher) {

            try {

                val res = pweEpochBaseAPI.fetchRegion(authToken.orEmpty())
                if (!res.isSuccessful) {
                    setDefaultRegion()
                } else {
                    val body = res.body()
                    val geo = body
                        ?.data?.geoLocation
                    if (geo == null) {
                        setDefaultRegion()
                    } else {

                        val country = geo.country

                        if (!country.isNullOrEmpty()) {
                            // Falls back to a fixed region id when the body has none.
                            val regionId = body?.data?.regionId ?: "epochtimes.fr"
                            prefs.setRegion(
                                country,
                                geo.subdivision() ?: "",
                                geo.city ?: "",
                                geo.timezone ?: "",
                                geo.latitude,
                                geo.longitude,
                                regionId
                            )
                        } else {
                            setDefaultRegion()
                        }
                    }
                }
            } catch (ex: Exception) {
               // Any exception, including a network failure, ends in the default region instead of
               // propagating.
               setDefaultRegion()
            }
        }
    }

    /**
     * Writes the default only when no country is stored yet, so a region fetched earlier survives
     * later failures. Errors while reading or writing are swallowed.
     */
    private suspend fun setDefaultRegion(){
        try {
            val region = prefs.regionDataStore.data.first()
            if (region.country.isEmpty()) {
                prefs.setRegion("US", "NY", "NY", "America/New_York", 40.6179F, -73.9856F, "epochtimes.fr")
            }
        } catch (ex: Exception) {
            //Ignored
        }
    }

    fun setRegionId(regionId: String) {
        prefs.setRegionId(regionId)
    }
}
