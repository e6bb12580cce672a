/*
 * Shows one web page in a WebView built in code, loaded either from a URL or from an HTML string
 * passed in the launch intent, and sends a page-view tracking event when the reader leaves a page.
 * onCreate reads the intent extras, sets up the toolbar and builds the WebView with its clients
 * and listeners. The scroll listener and shouldOverrideUrlLoading fill the shared scroll and
 * next-page fields, which logPageViewEvent reads and then resets. Back presses and the toolbar's
 * home button go through logPageViewEvent, and onDestroy detaches and destroys the WebView. The
 * two companion launchers build the intents that onCreate expects.
 */
package com.lorlevex.news.features

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.View.OnScrollChangeListener
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import com.braze.models.outgoing.BrazeProperties
import com.lorlevex.R
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.tracking.MParticleTracker
import com.lorlevex.news.tracking.TrackingRepository
import com.lorlevex.news.utils.Utils
import java.util.Locale

class WebViewActivity : AppCompatActivity() {
    private lateinit var mArticleUrl: String
    private var mWebViewBaseUrl: String? = null
    private var mWebView: WebView? = null
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mArticleData: String
    private var mMaxScroll = 0       // Counts the maximum scroll of the web page
    private var mNextPageUrl = "" ; // Records the url when the next page of WebView is clicked
    /**
     * Deepest scroll percentage seen while mNextPageUrl is non-empty, kept apart from mMaxScroll
     * so each page reports its own value.
     */
    private var mNextPageMaxScroll = 0 ;
    private var mStartReadingTime: Long = 0    // Save the time to enter the WebView page
    /**
     * Elapsed-realtime stamp of the last logged page view, which logPageViewEvent uses as the
     * start of the next reading interval.
     */
    private var mEndReadingTime: Long = 0
    private var mNextPageArticleId = 0
    /**
     * When set, onDestroy sends a "back_to_iam" custom event carrying this page name.
     */
    private var brazeIAMPageName: String? = null
    private lateinit var webViewContainer : ViewGroup
    private lateinit var toolbarTitle: String
    private lateinit var trackingRepository: TrackingRepository
    private lateinit var mPublisher: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reaching this callback means the WebView did not consume the back key, so the current
        // page is logged before the screen closes.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                logPageViewEvent()
                finish()
            }
        })

        setContentView(R.layout.activity_webview)
        val intent = intent
        trackingRepository = ServiceLocator.getInstance(this).trackingRepository
        // Elapsed realtime rather than wall-clock time, so reading durations are not changed by
        // clock adjustments.
        mStartReadingTime = SystemClock.elapsedRealtime()
        mArticleUrl = intent.getStringExtra(EXTRA_ARTICLE_URL) ?: ""
        // replace dynamic epochfun url with redirect api
        mArticleUrl = mArticleUrl.replace("https://www.lorlevex.com/epochfun","https://api.lorlevex.com/mkt_app/epochfun")
        // The base URL and HTML data are used only when no article URL was given, as the load step
        // at the end of onCreate shows.
        mWebViewBaseUrl = intent.getStringExtra(EXTRA_BASE_WEBVIEW_URL)
        mArticleData = intent.getStringExtra(EXTRA_ARTICLE_DATA) ?: ""
        mPublisher = intent.getStringExtra(EXTRA_PUBLISHER) ?: ""
        brazeIAMPageName = intent.getStringExtra(EXTRA_BRAZE_IAM_PAGE_NAME)
        webViewContainer = findViewById(R.id.web_view_container)

        // Set toolbar setting
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // Toolbar methods should called after Toolbar has been initialized with setSupportActionBar().
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setDisplayShowTitleEnabled(false)
        }

        val toolbarTextView = findViewById<TextView>(R.id.text_title)
        toolbarTitle = intent.getStringExtra(EXTRA_TOOLBAR_TITLE) ?: ""
        // The publisher takes precedence over the passed title, and the string resource is the
        // fallback when both are empty; for example, publisher "abc" is shown as "ABC" in the
        // device locale.
        if(!TextUtils.isEmpty(mPublisher)){
            toolbarTextView.text = mPublisher.uppercase(Locale.getDefault())
        } else if(!TextUtils.isEmpty(toolbarTitle)) {
            toolbarTextView.text = toolbarTitle
        } else {
            toolbarTextView.text = getString(R.string.article_details)
        }
        mProgressBar = findViewById(R.id.progress_bar)
        // The WebView is created in code and added to the container so that onDestroy can remove
        // and destroy it explicitly.
        mWebView = WebView(this)
        webViewContainer.addView(mWebView)
        mWebView?.webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                }

                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                }

                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                    // Every intercepted navigation, including mailto, tel and social links, is
                    // recorded as the next page. This switches scroll tracking to
                    // mNextPageMaxScroll and makes the next logPageViewEvent report this URL.
                    mNextPageUrl = request.url.toString()

                    // handle mailto
                    if (request.url.toString().startsWith("mailto:")) {
                        try {
                            startActivity(Intent(Intent.ACTION_SENDTO, request.url))
                        } catch (ex: ActivityNotFoundException) {
                        }
                        return true
                    }

                    // handle tel
                    if (request.url.toString().startsWith("tel:")) {
                        try {
                            startActivity(Intent(Intent.ACTION_DIAL, request.url))
                        } catch (ex: ActivityNotFoundException) {
                        }
                        return true
                    }

                    // handle social media
                    val host = request.url.host
                    if (host != null && (host.contains("youtube")|| host.contains("twitter") || host.contains("facebook")|| host.contains("instagram"))) {

                        try {
                            startActivity(Intent(Intent.ACTION_VIEW, request.url))
                        } catch (ex: ActivityNotFoundException) {
                        }
                        return true
                    }

                    if (toolbarTitle.contains("EpochFun")) {
                    }
                    // False lets the WebView load all other links in place.
                    return false
                }
            }
        val webSettings = mWebView?.settings
        if (webSettings != null) {
            webSettings.javaScriptEnabled = true
            webSettings.setSupportZoom(true)
            webSettings.builtInZoomControls = true
            webSettings.displayZoomControls = false
            webSettings.domStorageEnabled = true
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING)

            // The extra user-agent text is appended to the default string, and any exception
            // leaves the default unchanged.
            try {
                webSettings.userAgentString =
                    webSettings.userAgentString + Utils.getLocalUserAgent(this)
            } catch (e: Exception) {
            }

            // Applied only on WebView builds that report the feature; it lets the WebView darken
            // pages itself when the app theme is dark.
            if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
                WebSettingsCompat.setAlgorithmicDarkeningAllowed(webSettings, true)
            }
        }
        // The back key goes through page history first. While the WebView can go back, the current
        // page is logged and the key is consumed; otherwise returning false lets the activity's
        // back callback run.
        mWebView?.setOnKeyListener(View.OnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mWebView != null && mWebView!!.canGoBack()) {
                        logPageViewEvent()
                        mWebView?.goBack()
                        return@OnKeyListener true
                    }
                }
            }
            false
        })
        mWebView?.webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    // The bar is shown for any progress below 100 and hidden at exactly 100, so it
                    // reappears each time a new load starts.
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
        // setOnScrollChangeListener exists on View only from API 23, so below that the scroll
        // depth stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mWebView?.setOnScrollChangeListener(OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                val webViewContentHeight: Int =
                    mWebView?.contentHeight ?:1
                val webViewScale: Int = mWebView?.scaleY?.toInt() ?:1
                val webViewHeight: Int = mWebView?.height ?:1
                // Turns the scroll offset into a fraction of the scrollable range, with
                // contentHeight scaled by scaleY and density into view pixels. For example,
                // contentHeight 2000, scaleY 1, density 2 and height 1000 give 4000 - 1000 - 2 =
                // 2998, so scrollY 1499 yields 0.5.
                val pos =
                    (scrollY / (webViewContentHeight * webViewScale * resources.displayMetrics.density - webViewHeight - resources.displayMetrics.density)).toDouble()
                // The percentage is capped at 100, so 0.5 becomes 50. Only the maximum is stored,
                // so scrolling back up never lowers it.
                val scroll = Math.min(pos * 100, 100.0).toInt()
                if(TextUtils.isEmpty(mNextPageUrl)){
                    mMaxScroll = Math.max(scroll, mMaxScroll)
                } else {
                    mNextPageMaxScroll = Math.max(scroll, mNextPageMaxScroll)
                }
            })
        } else {
            mMaxScroll = 0
            mNextPageMaxScroll = 0
        }
        // A URL takes precedence over inline data, and the theme parameter from shared preferences
        // is appended directly to the URL string.
        if (!TextUtils.isEmpty(mArticleUrl)) {
            val sharedPrefs = ServiceLocator.getInstance(this).sharedPrefs
            mWebView?.loadUrl(
                mArticleUrl + Utils.getThemeParamForWebView(
                    this,
                    sharedPrefs.theme
                )
            )
        } else if (!TextUtils.isEmpty(mArticleData)) {
            // The base URL lets relative links and resources in the HTML resolve. If both the URL
            // and the data are empty, nothing is loaded.
            mWebView?.loadDataWithBaseURL(mWebViewBaseUrl, mArticleData, "text/html", "utf-8", null)
        }
    }

    /**
     * parser article id from URL
     */
    private fun getArticleIdFromUrl(url: String): Long {
        // Takes the text after the last dash and parses it as a Long, so "...-12345" gives 12345.
        // With no dash, lastIndexOf returns -1 and the whole URL is parsed; any parse failure
        // returns -1.
        var articleId: Long = -1
        try {
            val dashIndex: Int = url.lastIndexOf("-")
            val articleIdStr: String = url.substring(dashIndex + 1, url.length)
            articleId = articleIdStr.toLong()
        } catch (e: Exception) {
        }
        return articleId
    }

    /**
     * tracking api for read pages in Web view page
     */
    fun logPageViewEvent() {
        // Reports the pending next page if one was recorded, otherwise the original article, each
        // with its own maximum scroll.
        var url: String
        var maxScroll: Int = 0
        if(TextUtils.isEmpty(mNextPageUrl)){
            url = mArticleUrl
            maxScroll = mMaxScroll
        } else{
            url = mNextPageUrl
            maxScroll = mNextPageMaxScroll
        }
        var jpLabel = ""
        // The substring starts 25 characters after the label's index, which equals the label's
        // length, so jpLabel is the rest of the URL after it. URLs without the label send an empty
        // string.
        if (url.contains("https://www.epochtimes.jp")) {
            val trackingLabel = "https://www.epochtimes.jp"
            val labelEndIndex = url.indexOf(trackingLabel) + 25
            jpLabel = url.substring(labelEndIndex)
        }
        val articleId = getArticleIdFromUrl(url)
        // After the first event, mEndReadingTime is later than the start, so the start moves up to
        // it and each event reports only the time since the previous one. For example, created at
        // 1000 ms and logged at 31000 gives 30 s; logged again at 46000 gives 15 s.
        if (mStartReadingTime < mEndReadingTime) {
            mStartReadingTime = mEndReadingTime
        }
        mEndReadingTime = SystemClock.elapsedRealtime()

        // The duration is sent in whole seconds, truncated by integer division.
        trackingRepository.logPageViewEvent(
            articleId, "", "", "EpochFun", "", "", "",
            "", "", url,
            (mEndReadingTime - mStartReadingTime) / 1000, maxScroll, false, jpLabel,
            "page", false, "", "",
            null,"android_webview"
        )

        // Resetting the pending page makes the next call fall back to the original article URL and
        // mMaxScroll.
        mNextPageUrl = ""
        mNextPageMaxScroll = 0
    }

    /**
     * Home finishes the activity but logs a page view only when the toolbar title contains
     * "EpochFun". The log still runs after finish, because finish only schedules the close.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            if(toolbarTitle.contains("EpochFun")){
                logPageViewEvent()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Sent only when a page name was passed to startActivity.
        if (!brazeIAMPageName.isNullOrEmpty()) {
            MParticleTracker.getBrazeInstance(this)?.logCustomEvent(
                "back_to_iam",
                BrazeProperties().addProperty("page_name", brazeIAMPageName)
            )
        }
        // The WebView is detached from its container before it is destroyed, and the field is
        // nulled so that later listener calls see no view.
        mWebView?.removeAllViews()
        webViewContainer.removeView(mWebView)
        mWebView?.destroy()
        mWebView = null
        super.onDestroy()
    }

    companion object {
        private const val TAG = "WebViewActivity"

        const val EXTRA_ARTICLE_URL = "extra_article_url"
        const val EXTRA_ARTICLE_TITLE = "extra_article_title"
        const val EXTRA_ARTICLE_DETAIL_ONLY = "extra_article_detail_only"
        const val EXTRA_POST_TYPE = "extra_post_type"
        const val EXTRA_TOOLBAR_TITLE = "extra_toolbar_title"
        const val EXTRA_PUBLISHER = "extra_publisher"
        const val EXTRA_ARTICLE_DATA = "extra_article_data"
        const val EXTRA_BASE_WEBVIEW_URL = "extra_base_webview_url"
        const val EXTRA_BRAZE_IAM_PAGE_NAME = "EXTRA_BRAZE_IAM_PAGE_NAME"
        /**
         * Opens a URL, while publisher and title only set the toolbar text. CLEAR_TOP with
         * SINGLE_TOP brings an existing instance of this activity in the task to the front,
         * clearing those above it, instead of stacking a new one.
         */
        @JvmStatic
        fun startActivity(ctx: Context, articleUrl: String?,publisher: String?, toolbarTitle: String?, brazeIAMPageName: String? = null) {
            val intent = Intent(ctx, WebViewActivity::class.java)
            intent.putExtra(EXTRA_ARTICLE_URL, articleUrl)
            intent.putExtra(EXTRA_PUBLISHER, publisher)
            intent.putExtra(EXTRA_TOOLBAR_TITLE, toolbarTitle)
            brazeIAMPageName?.let {
                intent.putExtra(EXTRA_BRAZE_IAM_PAGE_NAME, it)
            }
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            ctx.startActivity(intent)
        }

        /**
         * Loads an HTML string against a base URL instead of a URL. No publisher is passed, so the
         * toolbar shows the title or the default text.
         */
        @JvmStatic
        fun startActivity2(ctx: Context, baseUrl: String?, webViewData: String?, toolbarTitle: String?) {
            val intent = Intent(ctx, WebViewActivity::class.java)
            intent.putExtra(EXTRA_BASE_WEBVIEW_URL, baseUrl)
            intent.putExtra(EXTRA_ARTICLE_DATA, webViewData)
            intent.putExtra(EXTRA_TOOLBAR_TITLE, toolbarTitle)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            ctx.startActivity(intent)
        }


    }
}
