/*
 * Shows one news category as a web page inside a WebView that the fragment builds in code and adds
 * to the inflated layout's container. newInstance packs the category id, title and URL into
 * arguments. onCreate reads them, onCreateView picks a layout with or without a toolbar, and
 * onViewCreated configures the WebView and loads the URL with a theme parameter appended. While
 * the user scrolls, the deepest scroll percentage goes into mMaxScroll, and onPageVisible stamps
 * the start time. Both feed logPageViewEvent, which runs when the back handler or toolbar pops the
 * fragment, or when UrlFilter invokes it as a callback.
 */
package com.lorlevex.news.features.home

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
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import com.lorlevex.R
import com.lorlevex.news.common.EETWebViewClient
import com.lorlevex.news.common.OnSingleClickListener
import com.lorlevex.news.common.WebViewPageActions
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.features.health.NestedScrollWebView
import com.lorlevex.news.tracking.PageTracker
import com.lorlevex.news.tracking.PageTrackingAttributes
import com.lorlevex.news.tracking.TrackingRepository
import com.lorlevex.news.utils.UrlFilter
import com.lorlevex.news.utils.Utils
import com.lorlevex.news.utils.VideoUtils
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

class NewsCategoryWebFragment : Fragment(), PageTracker {

    private lateinit var mProgressBar: ProgressBar
    private var mWebView: WebView? = null

    /**
     * Elapsed-realtime stamp set in onPageVisible; logPageViewEvent subtracts it to get the
     * reading duration.
     */
    private var mStartReadingTime: Long = 0
    /**
     * Highest scroll percentage seen, capped at 100 and only ever raised by the scroll listener;
     * it stays 0 below API 23.
     */
    private var mMaxScroll: Int = 0

    /**
     * Becomes -1 when the arguments lack "category_id", and stays 0 when there are no arguments at
     * all.
     */
    private var mTabCategoryId: Int = 0
    private var mWebUrl: String? = null
    /**
     * Chooses both the layout and whether a back handler is registered, so it must be set here in
     * onCreate, before onCreateView runs.
     */
    private var mShowToolbar = false
    private var mTitle: String? = null

    private lateinit var trackingRepository: TrackingRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        if (args != null) {
            mTabCategoryId = args.getInt("category_id", -1)
            mWebUrl = args.getString("web_url")
            // Bundle.getString with a default also returns "" when newInstance stored a null
            // title.
            mTitle = args.getString("extra_title", "")
            if (args.getBoolean("extra_show_toolbar")) {
                mShowToolbar = true

                // Registered with this fragment as lifecycle owner, so it is active only while the
                // fragment is started and is removed when it is destroyed; it does the same
                // pop-then-log pair as the toolbar click.
                val callback = object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        parentFragmentManager.popBackStack()
                        logPageViewEvent()
                    }
                }
                requireActivity().onBackPressedDispatcher.addCallback(this, callback)
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val rootView: View
        rootView = if (mShowToolbar) {
            inflater.inflate(R.layout.fragment_web_with_toolbar, container, false)
        } else {
            inflater.inflate(R.layout.fragment_web_news, container, false)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // findViewById returns null when the inflated layout has no such view, and the safe calls
        // then skip the setup.
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar?.setNavigationOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                parentFragmentManager.popBackStack()
                logPageViewEvent()
            }
        })

        lifecycle.addObserver(VideoUtils.getVideoContainerObserver())

        val webViewContainer = view.findViewById<ViewGroup>(R.id.web_view_container)

        trackingRepository = ServiceLocator.getInstance(requireContext()).trackingRepository

        val textTitle = view.findViewById<TextView>(R.id.text_title)
        textTitle?.text = mTitle

        mProgressBar = view.findViewById(R.id.progress_bar)

        // Created in code rather than inflated, which is why onDestroyView must detach and destroy
        // it itself.
        mWebView = NestedScrollWebView(requireContext())
        webViewContainer.addView(mWebView)

        // For category 5 the referrer is "category/5/" followed by the URL, or by "null" when no
        // URL was given.
        activity?.let { activity ->
            val referrer = String.format(Locale.getDefault(), "category/%d/%s", mTabCategoryId, mWebUrl)
            mWebView?.webViewClient = object : EETWebViewClient(activity, referrer) {
                // Each navigation goes to UrlFilter.handleUrl; returning false lets the WebView
                // load the URL itself, true means the app took it over.
                override fun shouldOverrideUrlLoading(webView: WebView, request: WebResourceRequest): Boolean {
                    val url = request.url.toString()
                    return UrlFilter.handleUrl(url, WebViewPageActions(activity,
                        referrer, request.url, ::logPageViewEvent))
                }
            }
        }

        mWebView?.settings?.apply {
            javaScriptEnabled = true
            setSupportZoom(true)
            domStorageEnabled = true
            databaseEnabled = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
            try {
                // The app's local user agent text is appended to the WebView's default string.
                userAgentString = userAgentString + Utils.getLocalUserAgent(requireContext())
            } catch (e: Exception) {
                // keep the default user agent
            }
            // allow algorithmic darkening of the web content
            if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
                WebSettingsCompat.setAlgorithmicDarkeningAllowed(this, true)
            }
        }

        mWebView?.setOnKeyListener { v: View?, keyCode: Int, event: KeyEvent ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    // Back first walks the WebView's own history; with no history the listener
                    // returns false so the key reaches the activity.
                    KeyEvent.KEYCODE_BACK -> if (mWebView?.canGoBack() == true) {
                        mWebView?.goBack()
                        return@setOnKeyListener true
                    }
                }
            }
            false
        }

        mWebView?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // A new load reporting under 100 shows the bar again; reaching 100 hides it.
                if (newProgress < 100 && mProgressBar.visibility == View.GONE) {
                    mProgressBar.visibility = View.VISIBLE
                }

                mProgressBar.progress = newProgress
                if (newProgress == 100) {
                    mProgressBar.visibility = View.GONE
                }
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                return super.onConsoleMessage(consoleMessage)
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mWebView?.setOnScrollChangeListener { _, _, scrollY, _, _ ->
                val webViewContentHeight = mWebView?.contentHeight ?: 1
                // scaleY is truncated to Int, so a scale of 1.0 gives 1.
                val webViewContentScale = mWebView?.scaleY?.toInt() ?: 1
                val webViewHeight = mWebView?.height ?: 1
                val scrollAmount =
                    webViewContentHeight * webViewContentScale * resources.displayMetrics.density
                // Example: contentHeight 2000, scale 1, density 2.0 give 4000 px; with a view
                // height of 1000 the divisor is 4000 - 1000 - 2 = 2998, so scrollY 1499 yields 50.
                // Results above 100 are capped at 100.
                val scrollPercent = min((scrollY / (scrollAmount - webViewHeight - resources.displayMetrics.density)).toDouble() * 100, 100.0)
                mMaxScroll = max(scrollPercent.toInt(), mMaxScroll)
            }
        } else mMaxScroll = 0

        // A null or empty URL leaves the WebView blank.
        val url = mWebUrl?.takeIf { it.isNotEmpty() }
        if (url != null) {
            mWebView?.loadUrl(url + Utils.getThemeParamForWebView(requireContext(),
                ServiceLocator.getInstance(requireContext()).sharedPrefs.theme))
        }
    }

    override fun onStop() {
        super.onStop()

        // Runs on every stop; clearCache(true) also removes cached files on disk.
        mWebView?.clearCache(true)
    }

    override fun onDestroyView() {
        // Detaching before destroy keeps the destroyed WebView out of the view hierarchy.
        mWebView?.let { webView ->
            (webView.parent as? ViewGroup)?.removeView(webView)
            webView.destroy()
        }
        // After this, every mWebView?. call, such as those in the scroll listener, does nothing.
        mWebView = null
        super.onDestroyView()
    }

    override fun onPageVisible() {
        // Each call restarts the reading timer, so the duration counts from the latest time the
        // page became visible.
        mStartReadingTime = SystemClock.elapsedRealtime()
    }

    override fun getCurrentPageAttributes(): PageTrackingAttributes {
        // Category 5 titled "Sports" gives "category/5/Sports"; a null title prints as "null". The
        // same id fills both the current and the clean URL fields.
        val pageId = String.format("category/%d/%s", mTabCategoryId, mTitle)
        return PageTrackingAttributes(
            0,
            "",
            mTabCategoryId.toString(),
            if (mTitle.equals("Election")) {
                mTitle
            } else {
                mTitle
            } ?: "",
            "",
            null,
            "",
            "",
            "",
            "",
            pageId,
            null,
            pageId,
            "category"
        )
    }

    /**
     * Sends the category page view with no post id and articleRead false, using the timer and
     * scroll depth gathered above.
     */
    fun logPageViewEvent() {
        val pageId = String.format("category/%d/%s", mTabCategoryId, mTitle)
        // duration is whole seconds since onPageVisible; until that call the start time is 0,
        // so the span counts from device boot.
        trackingRepository.logPageViewEvent(
            postId = -1,
            title = "",
            primaryCategory = mTabCategoryId.toString(),
            primaryCategoryName = if (mTitle.equals("Election")) {
                mTitle
            } else {
                mTitle
            } ?: "",
            primaryCategoryTopParent = "",
            publishDate = "",
            catIds = "",
            allTermIds = "",
            tagsSlugs = "",
            currentUrl = pageId,
            duration = (SystemClock.elapsedRealtime() - mStartReadingTime) / 1000,
            maxScroll = mMaxScroll,
            articleRead = false,
            cleanUrl = pageId,
            pageType = "category",
            isPremiumArticle = false,
            authorNames = "",
            referrer = "",
            wallData = null,
        )
    }

    // Intentionally empty: this page has nothing to reload.
    fun refresh() {
    }

    companion object {
        const val TAG = "NewsCategoryWebFragment"
        /**
         * The keys written here must match those read in onCreate; any missing value falls back to
         * the defaults there.
         */
        fun newInstance(
            categoryId: Int,
            title: String?,
            webUrl: String?,
            viewPagerMode: Boolean
        ): NewsCategoryWebFragment {
            val fragment = NewsCategoryWebFragment()
            val args = Bundle()
            args.apply {
                putInt("category_id", categoryId)
                putBoolean("viewpager_mode", viewPagerMode)
                putString("extra_title", title)
                putString("web_url", webUrl)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
