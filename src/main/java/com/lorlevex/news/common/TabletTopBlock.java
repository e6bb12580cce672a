/*
 * Bundles a top recommended item and two title-plus-section pairs into one home entry for the top
 * tablet block. equals and hashCode compare all five fields null-safely and rely on the equality
 * of SectionItem, SectionModel and SectionTitle. The fields are public and mutable, so changing
 * one after the block is stored in a hash-based collection changes its hash.
 */
package com.lorlevex.news.common;

import com.google.common.base.Objects;

public class TabletTopBlock implements HomeViewItem {

    public SectionItem topRecommend;
    public SectionModel hotTopicsSections;
    public SectionTitle hotTopicsTitle;
    public SectionTitle epochDocumentaryTitle;
    public SectionModel epochDocumentarySections;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TabletTopBlock that = (TabletTopBlock) o;
        return Objects.equal(topRecommend, that.topRecommend) &&
                Objects.equal(hotTopicsTitle, that.hotTopicsTitle) &&
                Objects.equal(hotTopicsSections, that.hotTopicsSections) &&
                Objects.equal(epochDocumentaryTitle, that.epochDocumentaryTitle) &&
                Objects.equal(epochDocumentarySections, that.epochDocumentarySections);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(topRecommend, hotTopicsTitle, hotTopicsSections, epochDocumentaryTitle, epochDocumentarySections);
    }

    @Override
    public String getHomeViewType() {
        // Same string as PostModel.TYPE_TABLET_TOP_BLOCK, not
        // TYPE_TABLET_TOP_BLOCK_WITH_LATEST_ITEMS.
        return "tablet_top_block";
    }
}
