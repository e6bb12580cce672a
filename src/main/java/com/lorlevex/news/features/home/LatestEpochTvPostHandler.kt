/*
 * Finds the newest post publish date in a UI state and records it on the activity. If that date is
 * newer than the last seen date, it marks it seen when the video fragment is active. Otherwise it
 * shows the EpochTV badge.
 */
package com.lorlevex.news.features.home

import com.lorlevex.news.features.author.Item
import com.lorlevex.news.features.author.UiState
import com.lorlevex.news.features.video.HomeVideoFragment

import java.util.Collections

internal class LatestEpochTvPostHandler(private val activity: HomeActivity) : (UiState) -> Unit {
    override fun invoke(state: UiState) {
        val items: List<Item> = state.items
        // Collections.max throws on an empty list, so an empty state is skipped and nothing
        // changes.
        if (items.isNotEmpty()) {
            val latestItem = Collections.max(items) { first, second ->
                first.post.publishDate.compareTo(second.post.publishDate)
            }.post
            activity.latestEpochTVPostPublishDate = latestItem.publishDate
            // An equal date counts as already seen, so neither the badge nor the seen date is
            // touched.
            if (activity.latestEpochTVPostPublishDate > activity.epochTVViewModel.latestEpochTVSeenDate) {
                val fragment = activity.mActiveFragment
                if (fragment is HomeVideoFragment) {
                    activity.epochTVViewModel.updateLatestEpochTVSeenDate(activity.latestEpochTVPostPublishDate)
                } else {
                    activity.setEpochTVBadgeVisibility(true)
                }
            }
        }
    }
}
