/*
 * Shows an article's comment page in a WebView placed inside a host fragment's child container.
 * openComment packs the title, comment URL and article id into arguments and adds this fragment to
 * the host's child back stack, and onCreate reads them back and wires up back handling and the
 * confirm-dialog result. onViewCreated either shows a disabled-comments message or builds and
 * configures the WebView, clears cookies and loads the page. The page is reloaded whenever the
 * current account or the full-access state changes, and each reload rewrites query parameters on
 * one shared uri. JavaScript confirm prompts go through a ConfirmDialog, and the stored JsResult
 * is confirmed or cancelled when that dialog reports back.
 */
package com.lorlevex.news.features.articledetails

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider

import com.lorlevex.R
import com.lorlevex.news.METContext
import com.lorlevex.news.common.EETUrlFilterActions
import com.lorlevex.news.common.EETWebViewClient
import com.lorlevex.news.common.viewModel.PweViewModel
import com.lorlevex.news.depreciation.HtmlUtil
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.dialog.ConfirmDialog
import com.lorlevex.news.features.account.AccountViewModel
import com.lorlevex.news.features.home.ActionLogViewModel
import com.lorlevex.news.features.home.HomeActivity
import com.lorlevex.news.tracking.PageTracker
import com.lorlevex.news.utils.UrlFilter
import com.lorlevex.news.utils.Utils

import java.util.Calendar

class CommentFragment : Fragment(R.layout.fragment_comment) {
    private var title: String? = null
    private var commentUrl: String? = null
    /**
     * Stays 0 when there are no arguments; onCreate stores -1 when arguments exist but lack the id
     * key.
     */
    private var articleId: Long = 0
    private var commentCount = 0
    private lateinit var mViewModel: PostDetailsViewModel

    private lateinit var progressBar: ProgressBar

    private lateinit var webViewContainer: ViewGroup
    /**
     * Null until onViewCreated builds one. It stays null when comments are disabled or there is no
     * activity, which is what onDestroy checks before cleanup.
     */
    internal var webView: WebView? = null

    private lateinit var tvMessage: TextView
    private lateinit var btAddComment: Button

    /**
     * Holds the prompt from the latest onJsConfirm until the dialog result arrives; a newer prompt
     * replaces it.
     */
    var webViewJsResult: JsResult? = null

    companion object {
        const val TAG: String = "CommentFragment"

        const val EXTRA_ARTICLE_TITLE = "extra_article_title"
        const val EXTRA_ARTICLE_COMMENT_URL = "extra_article_url"
        const val EXTRA_ARTICLE_ID = "extra_article_id"

        /**
         * Serves both as ConfirmDialog's request key and as the key the result listener in
         * onCreate waits on, so the two must match.
         */
        const val CONFIRM_DIALOG_KEY_WEB_VIEW: String =
            "CommentFragment_CONFIRM_DIALOG_KEY_WEB_VIEW"


        /**
         * Null title or URL values are stored as null entries and read back as null in onCreate.
         */
        private fun getBundle(articleTitle: String?, commentUrl: String?, articleId: Long): Bundle {
            val bundle = Bundle()
            bundle.putString(EXTRA_ARTICLE_TITLE, articleTitle)
            bundle.putString(EXTRA_ARTICLE_COMMENT_URL, commentUrl)
            bundle.putLong(EXTRA_ARTICLE_ID, articleId)
            return bundle
        }


        /**
         * Does nothing for a null fragment. The host's view must contain
         * fragment_container_comment, because the fragment is added to the host's
         * childFragmentManager rather than replacing the host, and the TAG back stack entry is
         * what later pops remove.
         */
        @JvmStatic
        fun openComment(
            fragment: Fragment?,
            articleTitle: String?,
            commentUrl: String?,
            articleId: Long
        ) {
            if (fragment != null) {
                val bundle = getBundle(articleTitle, commentUrl, articleId)
                fragment.childFragmentManager
                    .beginTransaction()
                    .setReorderingAllowed(true)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .add(
                        R.id.fragment_container_comment,
                        CommentFragment::class.java,
                        bundle,
                        TAG
                    )
                    .addToBackStack(TAG)
                    .commit()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            title = requireArguments().getString(EXTRA_ARTICLE_TITLE)
            commentUrl = requireArguments().getString(EXTRA_ARTICLE_COMMENT_URL)
            articleId = requireArguments().getLong(EXTRA_ARTICLE_ID, -1)
        }
        // Registered on childFragmentManager because onJsConfirm shows the dialog on that same
        // manager.
        childFragmentManager.setFragmentResultListener(
            CONFIRM_DIALOG_KEY_WEB_VIEW,
            this
        ) { _, bundle ->
            val action: String =
                bundle.getString("CONFIRM_DIALOG_ACTION_KEY") ?: return@setFragmentResultListener
            // With no pending prompt the result is ignored. An action other than the two handled
            // leaves the JsResult unanswered.
            if (webViewJsResult == null) return@setFragmentResultListener
            if (action == "ACTION_POSITIVE_BUTTON_CLICK") {
                webViewJsResult?.confirm()
            } else if (action == "ACTION_NEGATIVE_BUTTON_CLICK") {
                webViewJsResult?.cancel()
            }
        }

        // The callback is enabled from the start and bound to this fragment's lifecycle, so while
        // the fragment is started, system back removes it instead of running the activity's
        // default.
        activity?.onBackPressedDispatcher?.addCallback(this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    onBackPressed()
                }

            })
    }

    /**
     * Pops the top entry of the manager that openComment added this fragment to. The Boolean
     * result is not used by the callback.
     */
    private fun onBackPressed():Boolean{
        parentFragment?.childFragmentManager?.popBackStack()
        return true
    }


    @SuppressLint("ClickableViewAccessibility", "SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        webViewContainer = view.findViewById(R.id.web_view_container)

        val mTitle = view.findViewById<TextView>(R.id.title)
        tvMessage = view.findViewById(R.id.message)
        btAddComment = view.findViewById(R.id.bt_add_comment)
        progressBar = view.findViewById<ProgressBar>(R.id.progress_bar)

        val btnClose: ImageButton = view.findViewById<ImageButton>(R.id.btnClose)
        // For a child fragment, parentFragmentManager is the host's childFragmentManager, so this
        // closes the page the same way back does.
        btnClose.setOnClickListener { parentFragmentManager.popBackStack() }

        mTitle.visibility = View.GONE

        val disableComment: Boolean = !METContext.isEnabledComment()

        // When METContext.isEnabledComment() returns false, only the message is shown. No WebView
        // is created, so webView stays null and onDestroy skips its cleanup.
        if (disableComment) {
            tvMessage.text = HtmlUtil.fromHtml(getString(R.string.disable_comment_message))
            return
        } else {
            tvMessage.text = HtmlUtil.fromHtml(getString(R.string.comment_message))
        }

        // Without an attached activity no WebView is built, and only the message set above is
        // shown.
        val activity = activity ?: return

        // If the view is created again for the same fragment instance, the earlier WebView is
        // destroyed before a new one is attached.
        webView?.destroy()
        webView = WebView(activity)
        webViewContainer.addView(webView)

        // Every navigation is intercepted, and returning true keeps the WebView from loading it.
        // UrlFilter decides the action; its default opens the URL in HomeActivity's web view
        // screen and does nothing under any other activity.
        webView!!.webViewClient = object : EETWebViewClient(activity, "") {

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                UrlFilter.handleUrl(
                    request.url.toString(),
                    object : EETUrlFilterActions(activity, "", request.url) {
                        override fun defaultAction(result: UrlFilter.Result) {
                            if (activity is HomeActivity) {
                                activity.openWebViewFragment(request.url.toString(), "")
                            }
                        }
                    })

                return true
            }
        }


        val webSettings = webView!!.settings
        if (webSettings != null) {
            webSettings.javaScriptEnabled = true
            try {
                // The local agent string is appended to the platform default; if that fails, the
                // default agent is kept unchanged.
                val userAgent = webSettings.userAgentString
                webSettings.userAgentString =
                    (userAgent + Utils.getLocalUserAgent(activity.applicationContext))
            } catch (_: Exception) {
            }
            webSettings.setSupportZoom(true)
            webSettings.domStorageEnabled = true
            webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        }

        // The page gets the "Android" bridge only when the host implements PageTracker.
        if (parentFragment is PageTracker) {
            webView?.addJavascriptInterface(
                CommentWebpageInterface(
                    view.context,
                    articleId,
                    parentFragment as PageTracker
                ),
                "Android"
            )
        }

        // Back key navigates inside the web view history first
        webView?.setOnKeyListener { _: View?, keyCode: Int, event: KeyEvent ->
            if ((event.action == KeyEvent.ACTION_DOWN) &&
                keyCode == KeyEvent.KEYCODE_BACK &&
                webView != null &&
                webView!!.canGoBack()
            ) {
                webView?.goBack()
                return@setOnKeyListener true
            }
            // Any other key, or back with no history, is left for other handlers.
            false
        }

        webView!!.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // For example, progress 40 makes the bar visible and sets it to 40, and progress
                // 100 hides it again.
                if (newProgress < 100 && progressBar.visibility == View.GONE) {
                    progressBar.visibility = View.VISIBLE
                }
                progressBar.progress = newProgress
                if (newProgress == 100) {
                    progressBar.visibility = View.GONE
                }
            }

            override fun onJsConfirm(
                view: WebView,
                url: String,
                message: String,
                result: JsResult
            ): Boolean {
                // Stored before the dialog is shown so the result listener can answer it.
                // Returning true tells the WebView the app owns the prompt, so the page waits for
                // confirm or cancel.
                webViewJsResult = result
                ConfirmDialog.newInstance(
                    "",
                    message,
                    CONFIRM_DIALOG_KEY_WEB_VIEW,
                ).show(
                    childFragmentManager, "confirm"
                )
                return true
            }
        }


        webView?.setBackgroundColor(resources.getColor(R.color.transparent))

        // Clear cookies
        CookieManager.getInstance().removeAllCookies(null)
        // Flushing applies the removal before the first loadUrl below, so no earlier cookies reach
        // the comment page.
        CookieManager.getInstance().flush()

        mViewModel = ViewModelProvider(this)[PostDetailsViewModel::class.java]

        // This var is captured by both observers below, so each rewrite keeps the parameters the
        // other one set. For example, after theme and token are set, an is_full_access change
        // loads a URL carrying all three.
        var uri = Uri.parse(commentUrl)
        uri = Utils.replaceUriParameter(
            uri, "theme", Utils.getThemeParamForCommentPage(
                activity,
                ServiceLocator.getInstance(
                    requireContext()
                ).sharedPrefs.theme
            )
        )

        ViewModelProvider(requireActivity())[AccountViewModel::class.java].liveCurrentAccount.observe(
            viewLifecycleOwner,
        ) { account ->
            if (account != null) {
                // The token is read straight after this call and written into the token parameter.
                // A null account loads nothing from this observer.
                mViewModel.getPostDetailsData(articleId, false)
                val userAuthToken = mViewModel.userAuthToken
                uri = Utils.replaceUriParameter(uri, "token", userAuthToken)
                webView?.loadUrl(uri.toString())

                // With an empty token the button opens login. With a token but emailVerified other
                // than 1 it opens the profile page. Otherwise both prompts are hidden.
                if (TextUtils.isEmpty(userAuthToken) || account.emailVerified != 1) {
                    tvMessage.visibility = View.VISIBLE
                    btAddComment.visibility = View.VISIBLE
                    btAddComment.setOnClickListener { _: View? ->
                        if (activity is HomeActivity) {
                            if (TextUtils.isEmpty(userAuthToken)) {
                                activity.openLoginPage(null)
                            } else {
                                activity.openUserProfilePage()
                            }
                        }
                    }
                } else {
                    tvMessage.visibility = View.GONE
                    btAddComment.visibility = View.GONE
                }
            }
        }


        // Every change reloads the page, so an account update and a full-access update each
        // trigger their own load.
        ViewModelProvider(requireActivity())[PweViewModel::class.java].isFullAccessLiveData.observe(
            viewLifecycleOwner
        ) { isFullAccess ->
            uri = Utils.replaceUriParameter(
                uri, "is_full_access",
                if (isFullAccess) "1" else "0"
            )
            webView?.loadUrl(uri.toString())
        }

        // Logs action 3 with the current time each time the view is created.
        val viewModel = ViewModelProvider(this)[ActionLogViewModel::class.java]
        viewModel.insertAction(
            3,
            Calendar.getInstance().timeInMillis
        )
    }


    /**
     * The WebView is detached from its container before being destroyed. The container was
     * initialized whenever webView is non-null, since both are set in onViewCreated.
     */
    override fun onDestroy() {
        if (webView != null) {
            webView?.removeAllViews()
            webViewContainer.removeView(webView)
            webView?.destroy()
            webView = null
        }

        super.onDestroy()
    }


}
