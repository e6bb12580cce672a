/*
 * Tries each Dns in the given order and returns the first non-empty address list. An empty result
 * or an UnknownHostException moves on to the next resolver, while other exception types are not
 * caught and propagate to the caller.
 */
package com.lorlevex.news.utils.dns

import android.util.Log
import okhttp3.Dns
import java.net.InetAddress
import java.net.UnknownHostException

class SerialDns(vararg dns: Dns) : Dns {
    private val TAG = "SerialDns"
    private val dnsList = dns.toList()
    @Throws(UnknownHostException::class)
    override fun lookup(hostname: String): List<InetAddress> {
        for (dns in dnsList) {
            try {
                val addresses = dns.lookup(hostname)
                if (addresses.isNotEmpty()) {
                    return addresses
                } else {
                    Log.d(TAG, "Didn't find any addresses for $hostname using ${dns.javaClass.simpleName}. Continuing.")
                }
            } catch (e: UnknownHostException) {
                Log.d(TAG, "Failed to resolve $hostname using ${dns.javaClass.simpleName}. Continuing.")
            }
        }
        Log.e(TAG, "Failed to resolve using any DNS.")
        // Reached when every resolver failed or returned nothing, including when the list is
        // empty.
        throw UnknownHostException(hostname)
    }
}
