/*
 * An AppCompatActivity that defines no methods here, only a log tag and four public string
 * constants for keys such as the book code and toolbar title.
 */
package com.lorlevex.news.features.ebook;

import androidx.appcompat.app.AppCompatActivity;

public class EBookActivity extends AppCompatActivity {
    private static final String TAG = EBookActivity.class.getSimpleName();

    public static final String EXTRA_BOOK_CODE = "extra_book_code";
    public static final String EXTRA_BASE_WEBVIEW_URL = "extra_base_webview_url";
    public static final String EXTRA_ARTICLE_DATA = "extra_article_data";
    public static final String EXTRA_TOOLBAR_TITLE = "extra_toolbar_title";
}
