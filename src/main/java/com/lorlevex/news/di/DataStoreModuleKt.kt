/*
 * Declares two preference DataStores as Context extension delegates, one file per name.
 */
@file:JvmName("DataStoreModuleKt")

package com.lorlevex.news.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The top-level delegate keeps one store per name in the process.
 */
val Context.appDataStore: DataStore<Preferences> by preferencesDataStore("EETNewsAppPrefs")
val Context.developerOptions: DataStore<Preferences> by preferencesDataStore(name = "developer_options")
