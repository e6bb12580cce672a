package com.lorlevex.news.features.account;

import java.util.Objects;

/**
 * One row of the cancel and defer screens; type picks the row layout, image is a drawable id.
 */
public class SubscriptionCancelItem {
    public int type;
    public String title;
    public String content;
    public int image;
    public boolean checked;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SubscriptionCancelItem that = (SubscriptionCancelItem) o;
        return type == that.type && image == that.image && checked == that.checked
                && Objects.equals(title, that.title) && Objects.equals(content, that.content);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, title, content, image, checked);
    }
}
