/*
 * Adds a Context property that yields the Region DataStore, stored in region.pb and encoded by
 * RegionSerializer.
 */
@file:JvmName("RegionSerializerKt")

package com.lorlevex.news.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.dataStore

val Context.regionDataStore: DataStore<Region> by dataStore(
    fileName = "region.pb",
    serializer = RegionSerializer
)
