/*
 * Pairs two section items as one two-column home row; equality is null-safe and positional, so
 * swapping left and right gives an unequal item.
 */
package com.lorlevex.news.common;

import com.google.common.base.Objects;

public class TwoColumnsSectionItem implements HomeViewItem {
    public SectionItem left;
    public SectionItem right;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TwoColumnsSectionItem that = (TwoColumnsSectionItem) o;
        return Objects.equal(left, that.left) && Objects.equal(right, that.right);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(left, right);
    }

    @Override
    public String getHomeViewType() {
        // This literal must match PostModel.TYPE_TWO_COLUMN_SECTION_ITEM.
        return "two_column_section_item";
    }
}
