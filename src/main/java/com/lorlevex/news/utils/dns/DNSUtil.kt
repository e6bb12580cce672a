package com.lorlevex.news.utils.dns

import okhttp3.Dns

object DNSUtil {
    /**
     * Order matters: the system resolver is tried first, and the explicit servers only after it
     * fails.
     */
    val DNS: Dns = SerialDns(
        Dns.SYSTEM,
        MyCustomDns("8.8.8.8"),
        MyCustomDns("1.1.1.1"),
    )
}
