/*
 * Shows one fixed web page in a WebView inside a fragment, with back navigation, a load progress
 * bar, back-key history and reading tracking. onCreate sets the category id, URL and title.
 * onViewCreated builds a NestedScrollWebView, sets up its settings and clients, then loads the URL
 * with a theme parameter added. A scroll listener keeps the deepest scroll percentage in
 * mMaxScroll, and onPageVisible records when reading starts. logPageViewEvent reports both and is
 * handed to WebViewPageActions for links the page opens. onDestroyView detaches and destroys the
 * WebView, so nothing may use it after that.
 */
package com.lorlevex.news.features.health

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import com.lorlevex.R
import com.lorlevex.news.common.EETWebViewClient
import com.lorlevex.news.common.OnSingleClickListener
import com.lorlevex.news.common.WebViewPageActions
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.features.home.OnCategoryLinkClickListener
import com.lorlevex.news.tracking.PageTracker
import com.lorlevex.news.tracking.PageTrackingAttributes
import com.lorlevex.news.tracking.TrackingRepository
import com.lorlevex.news.utils.UrlFilter
import com.lorlevex.news.utils.Utils
import java.util.Locale
import kotlin.math.max

class HomeHealthFragment : Fragment(), PageTracker {
    private lateinit var mWebView: WebView
    private lateinit var mProgressBar: ProgressBar
    private lateinit var trackingRepository: TrackingRepository
    private var mCategoryId = 0

    private var mCategoryClickedListener: OnCategoryLinkClickListener? = null
    private var mWebUrl: String? = null
    private var mTitle: String? = null
    /**
     * Deepest scroll depth reached, as a whole percentage from 0 to 100. It only ever grows while
     * the view lives.
     */
    private var mMaxScroll = 0
    /**
     * elapsedRealtime stamp from onPageVisible; logPageViewEvent subtracts it to get seconds read,
     * so it stays 0 until the page has been made visible.
     */
    private var mStartReadingTime: Long = 0
    private var mCategoryName = "EpochHealth"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mCategoryId = 53
        mWebUrl = "https://www.news-site.example/health"
        mTitle = "Health"
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_web_news, container, false)

        return rootView
    }


    @SuppressLint("SetJavaScriptEnabled", "NewApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mToolbar: Toolbar? = view.findViewById(R.id.toolbar)
        if (mToolbar != null) {
            mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
            mToolbar.setNavigationOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    parentFragmentManager.popBackStack()
                }
            })
        }

        val serviceLocator = ServiceLocator.getInstance(requireActivity())
        trackingRepository = serviceLocator.trackingRepository

        val writeWebContainer: ViewGroup = view.findViewById(R.id.web_view_container)
        view.findViewById<TextView?>(R.id.text_title)?.setText(mTitle)
        mProgressBar = view.findViewById(R.id.progress_bar)

        // The WebView is built in code rather than inflated, so the container holds a
        // NestedScrollWebView that passes vertical drags to a nested-scrolling parent.
        mWebView = NestedScrollWebView(requireContext())
        writeWebContainer.addView(mWebView)


        var referrer = ""
        activity?.let{ hostActivity ->
            referrer = String.format(Locale.getDefault(),"category/%d/%s", mCategoryId, mWebUrl)
            // The client is set only while an activity is attached. Every link the page tries to
            // open goes through UrlFilter.handleUrl, and a true result stops the WebView from
            // loading it itself.
            mWebView.webViewClient = object : EETWebViewClient(hostActivity, referrer) {
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest
                ): Boolean {
                    return UrlFilter.handleUrl(
                        request.url.toString(),
                        WebViewPageActions(hostActivity, referrer, request.url, this@HomeHealthFragment::logPageViewEvent)
                    )
                }
            }
        }
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, Paint())

        var ws = mWebView.settings
        ws.javaScriptEnabled = true
        ws.setSupportZoom(true)
        ws.domStorageEnabled = true
        ws.databaseEnabled = true

        ws.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        try {
            // The local user agent is appended to the default one; if building it throws, the
            // default string stays unchanged.
            ws.userAgentString = ws.userAgentString + Utils.getLocalUserAgent(requireContext())
        } catch (e: Exception) {
            // just ignore
        }

        // Darkening is requested only when the installed WebView reports support; otherwise the
        // page keeps its own colours.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
            WebSettingsCompat.setAlgorithmicDarkeningAllowed(ws, true)
        }
        // Back presses first walk the WebView history. Once no history is left, returning false
        // lets the press reach the host.
        mWebView.setOnKeyListener { v, keyCode, event ->
            if ((event!!.action == KeyEvent.ACTION_DOWN) &&
                (keyCode == KeyEvent.KEYCODE_BACK)
            ) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack()
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }

        mWebView.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // The bar reappears when a new load reports under 100 after being hidden, and
                // hides again at exactly 100.
                if (newProgress < 100 && mProgressBar.getVisibility() == ProgressBar.GONE) {
                    mProgressBar.setVisibility(ProgressBar.VISIBLE)
                }

                mProgressBar.setProgress(newProgress)
                if (newProgress == 100) {
                    mProgressBar.setVisibility(ProgressBar.GONE)
                }
            }
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                return super.onConsoleMessage(consoleMessage)
            }
        })

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mWebView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
                val contentHeight = mWebView.contentHeight
                val scale: Int = mWebView.scaleY.toInt()

                val webViewHeight = mWebView.height
                val density = resources.displayMetrics.density
                val silentError = 1f * density
                val scrollPosition =
                    (scrollY / (contentHeight * scale * density - webViewHeight - silentError)).toDouble() * 100
                scrollPosition.coerceAtMost(100.0).let {
                    mMaxScroll = max(it.toInt(), mMaxScroll)
                }
            }
        } else {
            // Below API 23 no scroll listener is attached, so the reported depth stays 0.
            mMaxScroll = 0
        }

        val urlString = mWebUrl
        // A null or empty URL leaves the WebView blank. Otherwise the parameter for the stored
        // theme is appended straight onto the URL string.
        if (urlString != null && urlString.isNotEmpty()) {
            mWebView.loadUrl(
                urlString + Utils.getThemeParamForWebView(
                    requireContext(),
                    ServiceLocator.getInstance(requireContext()).sharedPrefs.getTheme()
                )
            )
        }
        // A parent that does not implement OnCategoryLinkClickListener makes this cast throw; no
        // parent gives null.
        mCategoryClickedListener = parentFragment as OnCategoryLinkClickListener?
    }

    override fun onStop() {
        super<Fragment>.onStop()
        // clearCache(true) also removes disk files, each time the fragment stops.
        mWebView.clearCache(true)
    }

    override fun onDestroyView() {
        (mWebView.parent as? ViewGroup)?.removeView(mWebView)
        mWebView.destroy()
        super.onDestroyView()
    }


    fun refresh() {}

    companion object {
        fun newInstance(): HomeHealthFragment {
            return HomeHealthFragment()
        }

        const val TAG: String = "HomeHealthFragment"
    }

    override fun onPageVisible() {
        mStartReadingTime = SystemClock.elapsedRealtime()
    }

    override fun getCurrentPageAttributes(): PageTrackingAttributes {
        // current_url and primary_category_top_parent both reuse the category name, not the loaded
        // URL.
        return PageTrackingAttributes(
            primary_category = mCategoryId.toString(),
            primary_category_name = mCategoryName,
            primary_category_top_parent = mCategoryName,
            current_url = mCategoryName,
            page_type = "category"
        )
    }

    fun logPageViewEvent() {
        // Read time is whole seconds by integer division, e.g. 12 500 ms gives 12.
        trackingRepository.logPageViewEvent(
            -1L,
            "",
            mCategoryId.toString(),
            mCategoryName,
            "",
            "",
            "",
            "",
            "",
            mCategoryName,
            (SystemClock.elapsedRealtime() - mStartReadingTime) / 1000,
            mMaxScroll,
            false,
            mCategoryName,
            "category",
            referrer = ""
        )
    }
}
