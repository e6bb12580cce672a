/*
 * Turns HTML markup into styled Spanned text for display.
 */
package com.lorlevex.news.depreciation;

import android.text.Html;
import android.text.Spanned;

public class HtmlUtil {

    public static Spanned fromHtml(String html) {
        // Null input becomes an empty string; legacy mode puts a blank line between block
        // elements.
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }
}
