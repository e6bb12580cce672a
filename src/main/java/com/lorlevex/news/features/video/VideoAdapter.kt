package com.lorlevex.news.features.video

/**
 * Two positions tracked separately: the visible item and the most recently played one.
 */
interface VideoAdapter {

    var visibleVideoItemPosition: Int
    var latestPlayedVideoItemPosition: Int
}
