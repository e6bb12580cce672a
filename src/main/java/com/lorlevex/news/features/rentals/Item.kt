/*
 * Pairs one accessible-for-user rental record with its bookmark post count, defaulting to a
 * default-constructed record and a count of zero.
 */
package com.lorlevex.news.features.rentals

import com.lorlevex.news.features.search.PostCountBookmarks
import com.lorlevex.news.server.json.subs.GetAccessibleForUserResponse

data class Item(
    val rentalData: GetAccessibleForUserResponse.Data = GetAccessibleForUserResponse.Data(),
    val postCount: PostCountBookmarks = PostCountBookmarks(0L),
)
