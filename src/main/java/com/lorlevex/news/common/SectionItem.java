/*
 * Wraps one raw home post with its string home view type. equals and hashCode compare post and
 * type, and isTheSame gives a looser identity check. moreLink is left out of all three.
 */
package com.lorlevex.news.common;

import android.text.TextUtils;

import com.lorlevex.news.server.json.EetRawTopPostsResponse;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class SectionItem implements HomeViewItem {
    public final EetRawTopPostsResponse.RawPostHome post;
    private final String type;
    public EetRawTopPostsResponse.MoreLink moreLink;

    public SectionItem(EetRawTopPostsResponse.RawPostHome post, String type) {
        this.post = post;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SectionItem that = (SectionItem) o;
        // When neither side has a post, only type decides equality, which agrees with hashCode
        // hashing just a null post and the type.
        if (post == null && that.post == null) return TextUtils.equals(type, that.type);
        return new EqualsBuilder()
                .append(post, that.post)
                .append(type, that.type)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(post)
                .append(type)
                .toHashCode();
    }

    /**
     * Identity check that matches on the same post id and type, or on both items having no post
     * and the same type; other must be non-null. Two items whose posts share id 42 and type match
     * even if other post fields differ, while equals also depends on the posts' own equals.
     */
    public boolean isTheSame(SectionItem other) {
        return post != null && other.post != null && post.id == other.post.id &&
                TextUtils.equals(type, other.type) ||
                post == null && other.post == null && TextUtils.equals(type, other.type);
    }

    @Override
    public String getHomeViewType() {
        return type;
    }
}
