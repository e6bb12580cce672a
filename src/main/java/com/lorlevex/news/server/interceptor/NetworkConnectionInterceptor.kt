/*
 * OkHttp interceptor that picks each request's cache policy from the device's connection state at
 * call time. With no connection, the request is forced to use the cache; otherwise it is forced to
 * the network and skips any cached copy.
 */
package com.lorlevex.news.server.interceptor

import android.content.Context

import com.lorlevex.news.utils.Utils

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

class NetworkConnectionInterceptor(private val context: Context) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // Under FORCE_CACHE with nothing cached, OkHttp returns a 504 response rather than
        // contacting the server.
        return chain.proceed(
            if (!Utils.isNetworkAvailable(context))
                chain.request()
                    .newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build()
            else
                chain.request()
                    .newBuilder()
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .build()
        )
    }

}
