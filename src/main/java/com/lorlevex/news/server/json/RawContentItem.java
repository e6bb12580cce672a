/*
 * Gson model of one node in a rich content tree: a type, optional text, a link target, a media
 * source, width and height, and child nodes of the same class. equals and hashCode cover all seven
 * fields. Because children is a list of RawContentItem, comparing two nodes compares their whole
 * subtrees. equals accepts any RawContentItem instance, including a subclass, through instanceof.
 */
package com.lorlevex.news.server.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class RawContentItem {

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("text")
    public String text;

    @Expose
    @SerializedName("href")
    public String href;

    @Expose
    @SerializedName("src")
    public String source;

    /**
     * Width and height are kept as the strings sent, not parsed to numbers.
     */
    @Expose
    @SerializedName("width")
    public String width;

    @Expose
    @SerializedName("height")
    public String height;

    @Expose
    @SerializedName("children")
    public List<RawContentItem> children;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RawContentItem)) return false;

        RawContentItem that = (RawContentItem) o;

        return new EqualsBuilder()
                .append(type, that.type)
                .append(text, that.text)
                .append(href, that.href)
                .append(source, that.source)
                .append(width, that.width)
                .append(height, that.height)
                .append(children, that.children)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(type)
                .append(text)
                .append(href)
                .append(source)
                .append(width)
                .append(height)
                .append(children)
                .toHashCode();
    }
}
