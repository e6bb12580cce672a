/*
 * Adds a mutable referrer prefix, empty by default, to the raw post fields.
 */
package com.lorlevex.news.features.articledetails

import com.lorlevex.news.server.json.RawPost

data class RecommendedPost(
    var referrerPrefix: String = "",
) : RawPost()
