/*
 * Holds its own list of top-post sections, filled with RawSection.clone copies of the given
 * sections rather than the caller's instances.
 */
package com.lorlevex.news.features.home.components

import com.lorlevex.news.server.json.EetRawTopPostsResponse.RawSection

class TopPostsContent(sections: List<RawSection>) {
    @JvmField
    val sections: MutableList<RawSection> = ArrayList(sections.size)

    init {
        for (section in sections) {
            this.sections.add(RawSection.clone(section))
        }
    }
}
