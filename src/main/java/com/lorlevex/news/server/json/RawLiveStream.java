/*
 * Gson model of a live stream. Its body arrives as a list of RawContentItem trees and becomes
 * RichContentItem objects only when deserializeContent is called. That call walks each raw item
 * recursively into a jsoup Element, setting href or src from the item type, embedding webview text
 * as parsed HTML and adding text children as text nodes. It then wraps each element with its tag
 * name, outer HTML and raw text. equals and hashCode compare link, type, title, times, image, the
 * three stream fields and the raw content, but not id, label, livechatId or contentItems.
 */
package com.lorlevex.news.server.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorlevex.news.db.entities.RichContentItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.jsoup.nodes.Element;

public class RawLiveStream {

    @Expose
    @SerializedName("id")
    public long id;

    @Expose
    @SerializedName("link")
    public String link;

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("start_time")
    public long startTime;

    @Expose
    @SerializedName("end_time")
    public long endTime;

    @Expose
    @SerializedName("featured_img")
    public String featureImage;

    @SerializedName("stream_shortlines")
    public String streamShortLines;

    @SerializedName("stream_url")
    public String streamUrlVimeo;

    @SerializedName("stream_url2")
    public String streamUrlYoutube;

    @Expose
    @SerializedName("content")
    public List<RawContentItem> content;

    @Expose
    @SerializedName("label")
    public String label;

    @Expose
    @SerializedName("livechat_id")
    public Long livechatId;

    /**
     * Derived list, null until deserializeContent fills it. It holds one entry per content item,
     * in the same order.
     */
    public ArrayList<RichContentItem> contentItems;


    /**
     * content must be non-null, since the conversion iterates it directly. Each call replaces the
     * previous list with a new one.
     */
    public void deserializeContent() {
        this.contentItems = convertToRichPostItems(content);
    }


    private ArrayList<RichContentItem> convertToRichPostItems(List<RawContentItem> rawContentItems) {
        ArrayList<RichContentItem> richContentItems = new ArrayList<>();

        for (RawContentItem rawContentItem : rawContentItems) {
            Element jsItem = convertToJsoupElement(rawContentItem);
            richContentItems.add(convertToRichItem(jsItem, rawContentItem));
        }

        return richContentItems;
    }

    /**
     * The item's type is the element's tag name, which is the raw type. webViewHtml is set only
     * when the first child element is a webview tag, for example a p wrapping a webview child.
     */
    private RichContentItem convertToRichItem(Element element, RawContentItem rawContentItem) {
        RichContentItem item = new RichContentItem();
        item.type = element.tagName();
        item.html = element.outerHtml();
        item.text = rawContentItem.text;
        item.element = element;

        if (!element.children().isEmpty() && element.child(0).tagName().equals("webview")) {
            item.webViewHtml = element.child(0).outerHtml();
        }

        return item;
    }

    private Element convertToJsoupElement(RawContentItem rawContentItem) {

        // The tag comes from the raw type, so type must be non-null here and in every child.
        Element element = new Element(rawContentItem.type);

        // a gets href, and img and video get src. For webview, the text goes through append, which
        // parses it as HTML. Other types get no attributes.
        if (rawContentItem.type.equals("a")) {
            element.attr("href", rawContentItem.href);
        } else if (rawContentItem.type.equals("img")) {
            element.attr("src", rawContentItem.source);
        } else if (rawContentItem.type.equals("video")) {
            element.attr("src", rawContentItem.source);
        } else if (rawContentItem.type.equals("webview")) {
            element.append(rawContentItem.text);
        }

        // Children of type text become text nodes and are escaped on output; every other child is
        // converted recursively. For example, p with children [text "Hi ", a with href /x holding
        // text "go"] becomes <p>Hi <a href="/x">go</a></p>.
        if (rawContentItem.children != null && !rawContentItem.children.isEmpty()) {
            for (RawContentItem child : rawContentItem.children) {
                if (child.type.equals("text")) {
                    element.appendText(child.text);
                } else {
                    element.appendChild(convertToJsoupElement(child));
                }
            }
        }

        return element;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof RawLiveStream)) return false;

        RawLiveStream that = (RawLiveStream) o;

        return new EqualsBuilder()
                .append(link, that.link)
                .append(type, that.type)
                .append(title, that.title)
                .append(startTime, that.startTime)
                .append(endTime, that.endTime)
                .append(featureImage, that.featureImage)
                .append(streamShortLines, that.streamShortLines)
                .append(streamUrlVimeo, that.streamUrlVimeo)
                .append(streamUrlYoutube, that.streamUrlYoutube)
                .append(content, that.content)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(link)
                .append(type)
                .append(title)
                .append(startTime)
                .append(endTime)
                .append(featureImage)
                .append(streamShortLines)
                .append(streamUrlVimeo)
                .append(streamUrlYoutube)
                .append(content)
                .toHashCode();
    }
}
