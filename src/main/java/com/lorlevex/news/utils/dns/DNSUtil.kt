package com.lorlevex.news.utils.dns

import okhttp3.Dns

object DNSUtil {
    /**
     * Order matters: the system resolver is tried first, and the explicit servers only after it
     * fails. The servers are a setting, the system property `dns.resolvers` (comma-separated),
     * by default 8.8.8.8 and 1.1.1.1; runs and tests here point it at 127.0.0.1.
     */
    val DNS: Dns = SerialDns(
        Dns.SYSTEM,
        *System.getProperty("dns.resolvers", "8.8.8.8,1.1.1.1").split(',').map { MyCustomDns(it.trim()) }.toTypedArray(),
    )
}
