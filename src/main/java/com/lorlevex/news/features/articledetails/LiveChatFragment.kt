/*
 * Shows a live comment page in a WebView inside a host fragment's child container, with an
 * optional live viewer count. openLiveChat puts the count endpoint, comment URL and article id
 * into the arguments, and onCreate reads them back. onViewCreated builds and configures the
 * WebView, clears cookies and sets up the observers. The account and full-access observers both
 * rewrite the shared currentCommentUrl and reload it, so the page always gets the newest token and
 * access flag. onDestroy removes and destroys the WebView.
 */
package com.lorlevex.news.features.articledetails

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import com.lorlevex.R
import com.lorlevex.news.common.EETWebViewClient
import com.lorlevex.news.common.viewModel.PweViewModel
import com.lorlevex.news.features.account.AccountViewModel
import com.lorlevex.news.features.home.ActionLogViewModel
import com.lorlevex.news.utils.Utils
import java.util.Calendar

class LiveChatFragment : Fragment() {
    private var liveCountApi: String? = null
    private var commentUrl: String? = null
    private var articleId: Long = 0
    private var webView: WebView? = null
    private lateinit var webViewContainer: ViewGroup
    private var isLoggedIn = false
    private var watchCount: Long = 0
    private var title: String? = null
    private lateinit var tvWatchCount: TextView
    private lateinit var btnCloseComment: ImageButton
    private lateinit var mCommentCountGroup: View
    private lateinit var mViewModel: PostDetailsViewModel
    private lateinit var mActionLogViewModel: ActionLogViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            liveCountApi = getString(EXTRA_LIVE_COUNT_API)
            commentUrl = getString(EXTRA_ARTICLE_COMMENT_URL)
            // A missing id argument gives -1. If there are no arguments at all, the field keeps 0.
            articleId = getLong(EXTRA_ARTICLE_ID, -1)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_live_chat, container, false)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webViewContainer = view.findViewById(R.id.web_view_container)
        tvWatchCount = view.findViewById(R.id.tv_comment)
        mCommentCountGroup = view.findViewById(R.id.comment_count_group)
        btnCloseComment = view.findViewById<ImageButton>(R.id.btnClose)
        btnCloseComment.setOnClickListener {
            // This fragment was added to the host's child manager with a back stack entry, so
            // popping here removes it.
            parentFragmentManager.popBackStack()
        }

        // If the fragment is not attached, setup stops here: no WebView is created and no
        // observers are registered.
        val hostActivity = activity ?: return
        webView = WebView(hostActivity)
        webViewContainer.addView(webView)
        webView?.webViewClient = EETWebViewClient(hostActivity, "DeepLink $commentUrl")
        webView?.settings?.let { webSettings: WebSettings ->
            webSettings.javaScriptEnabled = true

            // If building the local user-agent suffix throws, the WebView keeps its default user
            // agent.
            try {
                webSettings.userAgentString =
                    "${webSettings.userAgentString}${Utils.getLocalUserAgent(hostActivity.applicationContext)}"
            } catch (e: Exception) {
                // Nothing to do
            }
            webSettings.setSupportZoom(true)
            webSettings.domStorageEnabled = true
            webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        }

        // Only key-down events are handled. Back moves through the page history and consumes the
        // key; otherwise false is returned so the back press reaches the rest of the app.
        webView?.setOnKeyListener { _, keyCode, event ->
            if (event.action != KeyEvent.ACTION_DOWN) {
                return@setOnKeyListener false
            }
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> if (webView?.canGoBack() == true) {
                    webView?.goBack()
                    return@setOnKeyListener true
                }
            }
            false
        }

        webView?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, progress: Int) {
            }
        }

        context?.let {
            webView?.setBackgroundColor(ContextCompat.getColor(it, R.color.transparent))
        }

        // All stored cookies are wiped before the page loads, so the page does not start with
        // earlier cookie state. The login token is sent through the URL instead.
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()

        val mFactory = ViewModelProvider(this)
        mViewModel = mFactory.get(PostDetailsViewModel::class.java)
        // let returns the Unit from observe, so the run branch runs only when no count endpoint
        // was passed. In that case the count group is hidden.
        liveCountApi?.let {
            mViewModel.getLiveOnlineCount(it)
            mViewModel.onlineCountLiveData.observe(viewLifecycleOwner) {
                it?.let {
                    watchCount = it.liveCount.toLong()
                    tvWatchCount.text = "$watchCount"
                }
            }
        } ?: run {
            mCommentCountGroup.visibility = View.GONE
        }
        // currentCommentUrl is shared by both observers below. Each one replaces only its own
        // parameter, so the token and hasFullAccess build up on the same Uri.
        var currentCommentUrl = Uri.parse(commentUrl)
        ViewModelProvider(requireActivity()).get(AccountViewModel::class.java)
            .liveCurrentAccount.observe(viewLifecycleOwner) {
                (it)?.let {
                    // This runs again every time a non-null account is emitted. Each time it
                    // requests the post details, sets the token parameter from the view model and
                    // reloads the page.
                    mViewModel.getPostDetailsData(articleId, false)
                    currentCommentUrl =
                        Utils.replaceUriParameter(currentCommentUrl, "token", mViewModel.userAuthToken)
                    webView?.loadUrl("$currentCommentUrl")
                }
            }
        // Every emission reloads the page. For example, if the account emits first and then true
        // arrives here, the second load has both the token and hasFullAccess=1.
        ViewModelProvider(requireActivity()).get(PweViewModel::class.java).isFullAccessLiveData.observe(
            viewLifecycleOwner
        ) { isFullAccess ->
            currentCommentUrl = Utils.replaceUriParameter(
                currentCommentUrl,
                "hasFullAccess",
                if (isFullAccess) "1" else "0"
            )
            webView?.loadUrl("$currentCommentUrl")
        }
        mActionLogViewModel = ViewModelProvider(this).get(ActionLogViewModel::class.java)
        // Logs action code 3 with the current time each time the view is created.
        mActionLogViewModel.insertAction(
            3,
            Calendar.getInstance().timeInMillis
        )
    }

    override fun onDestroy() {
        // The let guard means the lateinit webViewContainer is only used when a WebView exists.
        // That WebView was created after the container was assigned.
        webView?.let {
            it.removeAllViews()
            webViewContainer.removeView(it)
            it.destroy()
            webView = null
        }
        super.onDestroy()
    }

    companion object {
        private const val TAG = "LiveChatFragment"

        const val EXTRA_LIVE_COUNT_API = "extra_live_count_api"
        const val EXTRA_ARTICLE_ID = "extra_article_id"
        const val EXTRA_ARTICLE_COMMENT_URL = "extra_article_url"
        const val EXTRA_ARTICLE_TITLE = "extra_article_title"
        /**
         * Only the count endpoint, comment URL and article id are put in the bundle; onCreate
         * reads these same keys.
         */
        private fun getBundle(liveCountApiEndpoint: String?, commentUrl: String?, articleId: Long) =
            Bundle().apply {
                putString(EXTRA_LIVE_COUNT_API, liveCountApiEndpoint)
                putString(EXTRA_ARTICLE_COMMENT_URL, commentUrl)
                putLong(EXTRA_ARTICLE_ID, articleId)
            }

        @JvmStatic
        fun openLiveChat(
            fragment: Fragment?,
            liveCountApiEndpoint: String?,
            commentUrl: String?,
            articleId: Long
        ) {
            // A null host fragment makes this call do nothing.
            fragment?.let {
                getBundle(liveCountApiEndpoint, commentUrl, articleId).also {
                    val currentFragmentTag = "LiveChatFragment"
                    // add keeps any fragment already in fragment_container_comment under this one.
                    // The back stack entry lets the close button or system back remove it.
                    fragment.childFragmentManager.beginTransaction()
                        .setReorderingAllowed(true)
                        .setTransition(
                            FragmentTransaction.TRANSIT_FRAGMENT_OPEN
                        ).add(
                            R.id.fragment_container_comment,
                            LiveChatFragment::class.java, it, currentFragmentTag
                        )
                        .addToBackStack(currentFragmentTag)
                        .commit()
                }
            }
        }
    }
}
