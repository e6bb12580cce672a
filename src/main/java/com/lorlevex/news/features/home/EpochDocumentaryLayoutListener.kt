/*
 * Layout callback that builds the documentary carousel only after the holder's recycler view has
 * been measured, because the item sizes depend on its width. It stores the usable width on the
 * holder, creates a HomeDocumentaryAdapter from the holder's thumbnail settings and the
 * NewsTopAdapter's activity, click listener and image loader, binds the section's title and list,
 * and keeps the adapter on the holder.
 */
package com.lorlevex.news.features.home

import android.view.ViewTreeObserver

import com.lorlevex.news.features.home.components.HomeDocumentaryAdapter
import com.lorlevex.news.server.json.top.HomeNewsSection
import com.lorlevex.news.utils.DisplayUtil

class EpochDocumentaryLayoutListener(private val holder: NewsTopAdapter.HomeTabletTopBlockViewHolder,
                                     private val adapter: NewsTopAdapter,
                                     private val epochDocumentarySection: HomeNewsSection
): ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Unregistering first makes the callback run once, so later layout passes do not rebuild
        // the adapter.
        holder.epochDocumentaryRecyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)

        // Reading the width here gives the laid-out size; before layout it would be 0 and every
        // item would get a zero or negative width.
        holder.documentaryDisplayAreaWidth =
            holder.epochDocumentaryRecyclerView.width - DisplayUtil.convertDpToPixel(20f)
        val documentaryAdapter =
            HomeDocumentaryAdapter(
                adapter.activity,
                epochDocumentarySection.type,
                holder.documentaryDisplayAreaWidth,
                holder.thumbnailItemNumber,
                holder.thumbnailRatio,
                true,
                adapter.actionClickListener,
                adapter.glide
            )
        holder.epochDocumentaryRecyclerView.adapter = documentaryAdapter
        holder.bindSectionData(
            epochDocumentarySection,
            holder.epochDocumentaryTitle,
            holder.epochDocumentaryRecyclerView,
            documentaryAdapter
        )
        holder.documentaryAdapter = documentaryAdapter
    }
}
