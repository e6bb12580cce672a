/*
 * Groups two section items into one home entry for the second tablet block, with null-safe
 * equality over both fields through Guava Objects.
 */
package com.lorlevex.news.common;

import com.google.common.base.Objects;

public class TabletSecondBlock implements HomeViewItem {
    public SectionItem inviteBlock;
    public SectionItem externalCode;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TabletSecondBlock that = (TabletSecondBlock) o;
        return Objects.equal(inviteBlock, that.inviteBlock) &&
                Objects.equal(externalCode, that.externalCode);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(inviteBlock, externalCode);
    }

    @Override
    public String getHomeViewType() {
        // Must stay equal to PostModel.TYPE_TABLET_SECOND_BLOCK.
        return "tablet_second_block";
    }
}
