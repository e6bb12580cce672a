package com.lorlevex.news.features.video

/**
 * Two positions tracked separately: the visible item and the most recently played one.
 */
interface VideoAdapter {

    var visibleVideoItemPosition: Int
    var latestPlayedVideoItemPosition: Int

    /** Rebinds the item at the position (the adapter's own RecyclerView.Adapter method). */
    fun notifyItemChanged(position: Int)
}
