package com.lorlevex.news.common

/**
 * Home item for the tablet top block together with its latest news posts.
 */
data class TabletTopBlockWithLatestItems(
    var latestNewsPosts: MutableList<HomeViewItem> = mutableListOf()
) : TabletTopBlock() {
    /**
     * Fixed view-type key, independent of the latest posts it holds.
     */
    override fun getHomeViewType() = "tablet_top_block_with_latest_items"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TabletTopBlockWithLatestItems) return false
        return latestNewsPosts == other.latestNewsPosts && super.equals(other)
    }

    override fun hashCode(): Int = 31 * super.hashCode() + latestNewsPosts.hashCode()
}
