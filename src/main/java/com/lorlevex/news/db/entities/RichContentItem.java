/*
 * One block of post content: its tag type, serialized HTML, raw text, live jsoup element and any
 * embedded webview markup. getContentLength measures the block once and caches the result.
 */
package com.lorlevex.news.db.entities;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class RichContentItem {
    public long id;

    public long postId;
    public String type;
    public String html;
    public String webViewHtml;
    public String text;
    public Element element;

    /**
     * -1 marks the length as not yet computed.
     */
    private int contentLength = -1;


    public int getContentLength() {
        if (contentLength != -1) {
            return contentLength;
        }
        if (this.html == null) {
            contentLength = 0;
            return contentLength;
        }
        // Counts bytes, not characters, of the parsed visible text in the platform default
        // charset. The cached value is kept even if html changes later.
        contentLength = Jsoup.parse(this.html).text().getBytes().length;
        return contentLength;
    }

    public boolean hasWebViewHtml() {
        return webViewHtml != null;
    }
}
