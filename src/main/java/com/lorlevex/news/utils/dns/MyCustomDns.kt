/*
 * Resolves a hostname to IPv4 addresses by querying one given DNS server through dnsjava, for use
 * as an OkHttp Dns. lookup builds a resolver for the server, gets a Lookup from performLookup,
 * runs it and keeps only A records. Any failure or empty result surfaces as UnknownHostException.
 */
package com.lorlevex.news.utils.dns

import android.util.Log
import okhttp3.Dns
import org.xbill.DNS.ARecord
import org.xbill.DNS.Lookup
import org.xbill.DNS.SimpleResolver
import org.xbill.DNS.Type
import java.net.InetAddress
import java.net.UnknownHostException

class MyCustomDns(private val dnsHostname: String) : Dns {
    private val TAG = "MyCustomDns"

    @Throws(UnknownHostException::class)
    override fun lookup(hostname: String): List<InetAddress> {
        // A new SimpleResolver pointing at dnsHostname is created on every call.
        val dnsResolver = SimpleResolver(dnsHostname)
        val addressLookup = performLookup(hostname)

        addressLookup.setResolver(dnsResolver)
        val records = addressLookup.run()

        // run gives null when the query fails or has no answer.
        if (records != null) {

            // Only A records are kept, so a host with only IPv6 addresses ends in
            // UnknownHostException.
            val addresses = records.filter { it.type == Type.A }.map { it as ARecord }.map { it.address }.toList()
            if (addresses.isNotEmpty()) {
                return addresses
            }
        }
        throw UnknownHostException(hostname)
    }

    @Throws(UnknownHostException::class)
    private fun performLookup(hostname: String): Lookup {

        return try {
            // A malformed name makes the Lookup constructor throw; rethrowing it as
            // UnknownHostException lets callers such as SerialDns treat it as an ordinary
            // resolution failure.
            Lookup(hostname)
        } catch (t: Throwable) {
            Log.e(TAG, "error in performLookup", t)
            throw UnknownHostException()
        }
    }
}
