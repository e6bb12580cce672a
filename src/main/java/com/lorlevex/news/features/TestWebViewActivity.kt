/*
 * Shows one web page in an activity with a toolbar, loaded either from a URL or from an HTML
 * string passed in the launching intent. The two companion starters build that intent. onCreate
 * reads the extras, picks the title, creates the WebView in code, wires its clients and settings,
 * then loads the URL if present and the HTML otherwise. Taps on mailto, tel and a few social hosts
 * go to other apps, and every other link stays in the WebView. A menu item lets the user type a
 * new URL, and onDestroy logs an optional Braze event before tearing the WebView down.
 */
package com.lorlevex.news.features

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import com.braze.models.outgoing.BrazeProperties
import com.lorlevex.R
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.tracking.MParticleTracker
import com.lorlevex.news.utils.Utils
import java.util.Locale

/**
 * Test WebView activity that loads an article URL or raw HTML content.
 */
class TestWebViewActivity : AppCompatActivity() {
    private lateinit var mProgressBar: ProgressBar
    /**
     * Never null after onCreate, because a missing extra becomes an empty string, which counts as
     * absent when choosing what to load.
     */
    private lateinit var mArticleUrl: String
    /**
     * Base URL handed to loadDataWithBaseURL; it stays null when launched through startActivity,
     * which never puts this extra.
     */
    private var mWebViewBaseUrl: String? = null
    private lateinit var mArticleData: String
    /**
     * Created in onCreate and set to null in onDestroy, so every use goes through a safe call.
     */
    private var mWebView: WebView? = null
    private lateinit var mPublisher: String

    private lateinit var toolbar: Toolbar
    private lateinit var webViewContainer: ViewGroup

    /**
     * Null or empty means no back_to_iam event is logged on destroy.
     */
    private var brazeIAMPageName: String? = null

    protected var mTextZoom: Int = 100
    protected var mCurrentZoom: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_webview)

        val intent: Intent = this@TestWebViewActivity.getIntent()
        mArticleUrl = intent.getStringExtra(EXTRA_ARTICLE_URL) ?: "" ;


        // Rewrite epochfun URLs to the API host
        mArticleUrl = mArticleUrl.replace("https://www.news.example/epochfun", "https://api.news.example/mkt_app/epochfun")

        // Only startActivity2 supplies this extra and the HTML data extra.
        mWebViewBaseUrl = intent.getStringExtra(EXTRA_BASE_WEBVIEW_URL)
        mArticleData = intent.getStringExtra(EXTRA_ARTICLE_DATA) ?: ""
        mPublisher = intent.getStringExtra(EXTRA_PUBLISHER) ?: ""
        // extract brazeIAMPageName to use at onDestroy method
        // if empty, don't fire event
        brazeIAMPageName = intent.getStringExtra(EXTRA_BRAZE_IAM_PAGE_NAME)


        webViewContainer = this@TestWebViewActivity.findViewById(R.id.web_view_container)
        toolbar = this@TestWebViewActivity.findViewById(R.id.toolbar)
        this@TestWebViewActivity.setSupportActionBar(toolbar)
        val actionBar: ActionBar? = this@TestWebViewActivity.supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
            actionBar.setDisplayShowTitleEnabled(false)
        }
        var newsTitle: TextView = this@TestWebViewActivity.findViewById(R.id.text_title)
        val toolBarTitle = intent.getStringExtra(EXTRA_TOOLBAR_TITLE)
        // Title precedence: the publisher upper-cased in the default locale, else the toolbar
        // title extra, else the article_details string; e.g. publisher "daily" shows "DAILY" even
        // when a toolbar title is also passed.
        if (!TextUtils.isEmpty(mPublisher)) {
            newsTitle.text = mPublisher.uppercase(Locale.getDefault())
        } else {
            if (!TextUtils.isEmpty(toolBarTitle)) {
                newsTitle.text = toolBarTitle
            } else {
                newsTitle.text = getString(R.string.article_details)
            }
        }
        mProgressBar = this@TestWebViewActivity.findViewById(R.id.progress_bar)
        // Built in code and added to the container so onDestroy can detach and destroy this exact
        // instance.
        mWebView = WebView(this@TestWebViewActivity)
        webViewContainer.addView(mWebView)

        mWebView?.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)

            }

            // Returning true means the WebView does not load the link itself; false lets it
            // navigate in place. When no app handles the intent, the exception is swallowed but
            // true is still returned, so the tap does nothing.
            override fun shouldOverrideUrlLoading(
                view: WebView, request: WebResourceRequest
            ): Boolean {
                val uri = request.url

                if(uri.toString().startsWith("mailto:")) {
                    val emailIntent = Intent(Intent.ACTION_SENDTO, uri)
                    try {
                        startActivity(emailIntent)
                    } catch (_: ActivityNotFoundException) {
                    }
                    return true
                } else if(uri.toString().startsWith("tel:")) {
                    val phoneIntent = Intent(Intent.ACTION_DIAL, uri)
                    try {
                        startActivity(phoneIntent)
                    } catch (_: ActivityNotFoundException) {
                    }
                    return true
                } else if (uri.host?.isNotEmpty() == true) {
                    val host = uri.host
                    if (host?.contains("youtube") == true || host?.contains("twitter") == true || host?.contains("facebook") == true || host?.contains("instagram") == true) {
                        try {
                            val uriIntent = Intent(Intent.ACTION_VIEW, uri)
                            startActivity(uriIntent)
                        } catch (_: ActivityNotFoundException) {

                        }

                        return true
                    }
                }

                return false
            }

        }

        val webSettings = mWebView?.getSettings()
        
        webSettings?.apply {
            javaScriptEnabled = true;
            setSupportZoom(true);
            builtInZoomControls = true
            displayZoomControls = false
            domStorageEnabled = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING;

            // Appends to the WebView's default user agent rather than replacing it; if
            // Utils.getLocalUserAgent throws, the default string is kept unchanged.
            val webUserAgent = StringBuilder(userAgentString)

            try {
                webUserAgent.append(Utils.getLocalUserAgent(this@TestWebViewActivity))
                userAgentString = webUserAgent.toString()
            } catch (_: Exception) {
            }


            // Algorithmic darkening is only requested on WebView versions that report the feature,
            // since the compat setter depends on it.
            if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
                WebSettingsCompat.setAlgorithmicDarkeningAllowed(this, true)
            }
        }

        // Back first walks the page history. Only when there is nothing to go back to does it
        // return false, leaving the key to the activity's normal back handling.
        mWebView?.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (mWebView?.canGoBack() == true) {
                            mWebView?.goBack()
                            return true
                        }
                    }
                }
                return false
            }
        })

        mWebView?.webChromeClient = object : WebChromeClient() {
            // Visible while progress is below 100, hidden at exactly 100; e.g. 30, 70, 100 shows
            // the bar, advances it, then hides it.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (newProgress < 100) {
                    if (mProgressBar.visibility == View.GONE) {
                        mProgressBar.visibility = View.VISIBLE
                    }
                }
                mProgressBar.progress = newProgress
                if (newProgress == 100) {
                    mProgressBar.visibility = View.GONE
                }
            }
        }
        // A URL takes priority over HTML data. If both are empty nothing loads and the page stays
        // blank.
        if (!TextUtils.isEmpty(mArticleUrl)) {
            mWebView?.loadUrl(mArticleUrl)
        } else if (!TextUtils.isEmpty(mArticleData)) {
                mWebView?.loadDataWithBaseURL(mWebViewBaseUrl, mArticleData, "text/html", "utf-8", null)
        }

    }

    /**
     * Home finishes the activity and still reaches super. The test_webview item opens a dialog
     * prefilled with the start URL as rewritten in onCreate, not with the page currently shown.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        if (item.itemId == R.id.test_webview) {
            val alert = AlertDialog.Builder(this)
            alert.setTitle("URL")
            val input = EditText(this)
            input.setText(mArticleUrl)
            alert.setView(input)

            alert.setPositiveButton("OK") { dialog, whichButton ->
                val value = input.text.toString()
                // An empty entry loads nothing. Otherwise the text is loaded with the theme
                // parameter for the saved theme appended straight onto it, so the entered URL must
                // already be in a form that accepts that suffix.
                if (!TextUtils.isEmpty(value)) {
                    mWebView?.loadUrl(
                            value + Utils.getThemeParamForWebView(
                                    this@TestWebViewActivity, ServiceLocator.getInstance(this).sharedPrefs.getTheme()
                            )
                    )
                }
            }
            alert.setNegativeButton(
                "Cancel"
            ) { dialog, whichButton -> dialog.cancel() }
            alert.show()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {

        // Fire Braze back_to_iam event when WebView closes
        if (!brazeIAMPageName.isNullOrEmpty()) {
            // If no Braze instance is returned, the safe call skips logging.
            val braze = MParticleTracker.getBrazeInstance(this)
            braze?.logCustomEvent(
                "back_to_iam", BrazeProperties()
                    .addProperty("page_name", brazeIAMPageName)
            )
        }

        // The WebView is detached from its container before destroy, and the field is nulled so
        // any later safe call does nothing.
        mWebView?.removeAllViews()
        webViewContainer.removeView(mWebView)
        mWebView?.destroy()
        mWebView = null
        super.onDestroy()
    }

    /**
     * Returning true makes the inflated menu, including the test_webview item, visible.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.test_webview_menu, menu)

        return true
    }

    companion object {
        private const val TAG = "TestWebViewActivity"
        const val EXTRA_POST_TYPE = "extra_post_type"
        const val EXTRA_ARTICLE_URL = "extra_article_url"
        const val EXTRA_BASE_WEBVIEW_URL = "extra_base_webview_url"
        const val EXTRA_PUBLISHER = "extra_publisher"
        const val EXTRA_TOOLBAR_TITLE = "extra_toolbar_title"
        const val EXTRA_ARTICLE_TITLE = "extra_article_title"
        const val EXTRA_ARTICLE_DETAIL_ONLY = "extra_article_detail_only"
        const val EXTRA_ARTICLE_DATA = "extra_article_data"
        const val EXTRA_BRAZE_IAM_PAGE_NAME = "EXTRA_BRAZE_IAM_PAGE_NAME"

        /**
         * URL mode. The Braze page name extra is only put when non-null, so the activity sees null
         * and skips the event. With CLEAR_TOP plus SINGLE_TOP, an instance already in the task is
         * brought to the top and reused rather than recreated, so its onCreate does not run again
         * with these extras.
         */
        @JvmStatic
        fun startActivity(ctx: Context, articleUrl: String?, publisher: String?, toolbarTitle: String?, brazeIAMPageName: String? = null) {
            val intent = Intent(ctx, TestWebViewActivity::class.java)
            intent.putExtra(EXTRA_ARTICLE_URL,articleUrl)
            intent.putExtra(EXTRA_PUBLISHER, publisher)
            intent.putExtra(EXTRA_TOOLBAR_TITLE, toolbarTitle)
            if (brazeIAMPageName != null) {
                intent.putExtra(EXTRA_BRAZE_IAM_PAGE_NAME, brazeIAMPageName)
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            ctx.startActivity(intent)
        }

        @JvmStatic
        fun startActivity2(ctx: Context, baseUrl: String?, webViewData: String?, toolbarTitle: String?) {
            val intent = Intent(ctx, TestWebViewActivity::class.java)
            intent.putExtra(EXTRA_BASE_WEBVIEW_URL,baseUrl)
            intent.putExtra(EXTRA_ARTICLE_DATA, webViewData)
            intent.putExtra(EXTRA_TOOLBAR_TITLE, toolbarTitle)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            ctx.startActivity(intent)
        }
    }
}
