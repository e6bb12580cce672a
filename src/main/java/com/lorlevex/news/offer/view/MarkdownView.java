/*
 * Renders Markdown into HTML with CommonMark and loads the result as the web view's page.
 * loadMarkdownFile fetches the text on a new background thread for each call. It then posts
 * loadMarkdown to the view's thread, because the web view must be driven from there.
 */
package com.lorlevex.news.offer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A WebView that shows Markdown text, rendered to HTML.
 */
public class MarkdownView extends WebView {
    private static final String TAG = "MarkdownView";

    public MarkdownView(Context context) {
        super(context);
    }

    public MarkdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadMarkdown(String markdown) {
        String html = HtmlRenderer.builder().build()
                .render(Parser.builder().build().parse(markdown == null ? "" : markdown));
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /**
     * Reads the Markdown file at the URL off the main thread, then shows it. A failed read leaves
     * the view as it is.
     */
    public void loadMarkdownFile(String url) {
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                // The whole body is collected in 8 KB chunks and decoded as UTF-8 only once
                // complete, so multibyte characters split across chunks stay intact.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                String markdown = new String(out.toByteArray(), StandardCharsets.UTF_8);
                // post hands the page over to the view's thread, while the read itself stays off
                // it.
                post(() -> loadMarkdown(markdown));
            } catch (Exception e) {
                // Any failure, a malformed URL included, is only logged.
                Log.w(TAG, "cannot read " + url, e);
            }
        }).start();
    }
}
