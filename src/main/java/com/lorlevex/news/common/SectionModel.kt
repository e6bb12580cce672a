package com.lorlevex.news.common

import com.lorlevex.news.server.json.EetRawTopPostsResponse

/**
 * Model class for a section container.
 * In list validation, this object only check type and title of container.
 * The children items of container is covered by other inner HomeViewItem.
 */
data class SectionModel(@JvmField val section: EetRawTopPostsResponse.RawSection) : HomeViewItem {
    /**
     * A non-empty type overrides section.type for view-type selection.
     */
    override fun getHomeViewType() = if (type.isNotEmpty()) type else section.type

    /**
     * Only section type and title are compared. The type override and child items are ignored.
     */
    fun isTheSame(sectionModel: SectionModel): Boolean {
        return section.type == sectionModel.section.type && section.title == sectionModel.section.title
    }

    @JvmField
    var type: String = ""
}
