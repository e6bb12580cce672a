/*
 * Shows one article's comment thread in an embedded WebView, under a header with the comment
 * count, the title and a prompt to sign in. onViewCreated reads the arguments packed by
 * newInstance and builds the WebView with its clients and JavaScript bridge. The page loads only
 * when the account and full-access observers deliver values, and each delivery rewrites one query
 * parameter and reloads. JavaScript confirm prompts go to a ConfirmDialog, and its answer comes
 * back through the listener registered in onCreate, which settles the JsResult held in
 * webViewJsResult. onDestroyView detaches and destroys the WebView.
 */
package com.lorlevex.news.features.articledetails

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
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
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.lorlevex.R
import com.lorlevex.news.METContext
import com.lorlevex.news.common.EETUrlFilterActions
import com.lorlevex.news.common.EETWebViewClient
import com.lorlevex.news.common.viewModel.PweViewModel
import com.lorlevex.news.db.entities.AccountEntity
import com.lorlevex.news.depreciation.HtmlUtil
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.dialog.ConfirmDialog
import com.lorlevex.news.features.account.AccountViewModel
import com.lorlevex.news.features.home.ActionLogViewModel
import com.lorlevex.news.features.home.HomeActivity
import com.lorlevex.news.filelogger.FL
import com.lorlevex.news.tracking.PageTracker
import com.lorlevex.news.utils.UrlFilter
import com.lorlevex.news.utils.Utils

import java.util.Calendar

class CommentPageFragment : Fragment(R.layout.fragment_comment_page) {
    /**
     * Starts at 0, but becomes -1 when arguments exist without this key, since onViewCreated reads
     * it with -1 as the default.
     */
    private var postId: Long = 0
    var mCommentUrl: String? = null
    private var mTitle: String? = null
    private var commentCount = 0

    /**
     * Nullable because it is created only when comments are enabled, and it is set back to null in
     * onDestroyView.
     */
    var mWebView: WebView? = null
    private lateinit var mProgressBar: ProgressBar
    lateinit var tvMessage: TextView
    lateinit var btAddComment: Button
    private lateinit var webViewContainer: ViewGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Answers the pending JavaScript confirm prompt with the button the user picked in the
        // dialog that onJsConfirm shows.
        parentFragmentManager.setFragmentResultListener(
            CONFIRM_DIALOG_KEY_WEB_VIEW,
            this
        ) { requestKey: String, bundle: Bundle ->
            val action = bundle.getString("CONFIRM_DIALOG_ACTION_KEY")
            // Without a stored JsResult there is nothing to answer; action strings other than the
            // two buttons leave the prompt unresolved.
            if (action != null && webViewJsResult != null) {
                if ("ACTION_POSITIVE_BUTTON_CLICK" == action) {
                    webViewJsResult?.confirm()
                } else if ("ACTION_NEGATIVE_BUTTON_CLICK" == action) {
                    webViewJsResult?.cancel()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stops if the fragment is detached; the non-null activity captured here is reused by the
        // clients and click handlers below.
        val activity = activity ?: return

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener {
            parentFragmentManager.popBackStack()
        }
        webViewContainer = view.findViewById(R.id.web_view_container)

        val tvComment = view.findViewById<TextView>(R.id.tv_comment)
        val tvTitle = view.findViewById<TextView>(R.id.title)
        tvMessage = view.findViewById(R.id.message)
        btAddComment = view.findViewById(R.id.bt_add_comment)
        val guidelines = view.findViewById<TextView>(R.id.guidelines)
        // Missing keys give postId -1, commentCount -1 and null for the URL and title.
        if (getArguments() != null) {
            postId = requireArguments().getLong(EXTRA_ARTICLE_ID, -1L)
            mCommentUrl = requireArguments().getString(EXTRA_COMMENT_URL)
            mTitle = requireArguments().getString(EXTRA_ARTICLE_TITLE)
            commentCount = requireArguments().getInt(EXTRA_COMMENT_COUNT, -1)
            FL.d(TAG, "AAA mArticle: $mCommentUrl")
        }


        // With comments disabled, the header shows the disable message and the method returns
        // before any WebView is created, so mWebView stays null and no URL is ever loaded.
        if (!METContext.isEnabledComment()) {
            val strDisableCommentMessage = getString(R.string.disable_comment_message)
            tvTitle.text = Html.fromHtml(strDisableCommentMessage)
            tvMessage.visibility = View.GONE
            btAddComment.visibility = View.GONE
            return
        }

        // The count is passed twice: once to choose the plural form and once as the format
        // argument, so 1 picks the singular text and -1 appears when the argument was missing.
        tvComment.text = resources
            .getQuantityString(R.plurals.n_comment, commentCount, commentCount)
        if (TextUtils.isEmpty(mTitle)) {
            tvTitle.visibility = View.GONE
        } else {
            tvTitle.visibility = View.VISIBLE
            tvTitle.text = HtmlUtil.fromHtml(mTitle)
        }

        val strComment = getString(R.string.comment_message)
        tvMessage.text = HtmlUtil.fromHtml((strComment))

        mProgressBar = view.findViewById(R.id.progress_bar)
        val context = requireContext()

        // Created in code rather than inflated, so onDestroyView can remove it from the container
        // and destroy it.
        mWebView = WebView(context)
        webViewContainer.addView(mWebView)

        // Opens the guidelines through HomeActivity; with any other host activity the click does
        // nothing.
        guidelines.setOnClickListener {
            if (activity is HomeActivity) {
                (activity as HomeActivity).openSettingPageFragment(
                    1940895,
                    "Règles et consignes pour les commentaires"
                )
            }
        }

        mWebView?.let { webView ->
            webView.webViewClient = object : EETWebViewClient(
                activity,
                "DeepLink $mCommentUrl"
            ) {
                // Every navigation inside the page is intercepted, and returning true keeps the
                // WebView from loading it itself. UrlFilter routes the URL, and its fallback opens
                // it in a separate web view fragment with an empty title.
                override fun shouldOverrideUrlLoading(view1: WebView, request: WebResourceRequest): Boolean {
                    UrlFilter.handleUrl(request.url.toString(), object : EETUrlFilterActions(
                            activity,
                            "DeepLink $mCommentUrl",
                            request.url
                        ) {
                            override fun defaultAction(result: UrlFilter.Result) {
                                val homeActivity = activity as? HomeActivity
                                homeActivity?.openWebViewFragment(request.url.toString(), "")
                            }
                        })

                    return true
                }
            }
        }

        // Enables JavaScript and DOM storage for the comment page's scripts and appends the local
        // user-agent suffix; if building the suffix throws, the default user agent stays.
        mWebView?.settings?.apply {
            javaScriptEnabled = true
            try {
                userAgentString = requireContext().let {
                    userAgentString + Utils.getLocalUserAgent(it)
                }
            } catch (e: Exception) {
            }
            setSupportZoom(true)
            domStorageEnabled = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        }

        // The bridge is exposed to page scripts as "Android" only when the host activity
        // implements PageTracker.
        if (activity is PageTracker) {
            mWebView?.addJavascriptInterface(
                CommentWebpageInterface(view.context, postId, activity as PageTracker),
                "Android"
            )
        }

        // On key-down, Back steps through the WebView history first; returning false otherwise
        // lets the fragment's normal back handling run.
        mWebView?.setOnKeyListener { v: View?, keyCode: Int, event: KeyEvent? ->
            if (event?.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        if (mWebView != null && mWebView!!.canGoBack()) {
                            mWebView?.goBack()
                            return@setOnKeyListener true
                        }
                    }
                }
            }
            return@setOnKeyListener false
        }

        mWebView?.setWebChromeClient(object : WebChromeClient() {
            // The bar is shown while progress is below 100 and hidden at 100. For example, 40
            // shows it at 40, and 100 sets it full and then hides it.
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

            // Returning true tells the WebView the app handles the prompt, so the page waits until
            // the onCreate listener calls confirm or cancel on the stored result.
            override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean {
                webViewJsResult = result
                ConfirmDialog.newInstance("", message, CONFIRM_DIALOG_KEY_WEB_VIEW)
                    .show(activity.supportFragmentManager, "confirm")
                return true
            }
        })
        mWebView?.setBackgroundColor(resources.getColor(R.color.transparent))

        // Clears every cookie before the first load so the page starts without earlier session
        // cookies; the account token is passed as a query parameter below.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();

        // Both observers capture this variable and each rewrites only its own parameter on the
        // latest value, so the others survive. After both have fired, the URL carries theme, token
        // and is_full_access together.
        var commentUri = Uri.parse(mCommentUrl)
        commentUri = Utils.replaceUriParameter(
            commentUri,
            "theme",
            Utils.getThemeParamForCommentPage(
                activity,
                ServiceLocator.getInstance(requireContext()).sharedPrefs.theme
            )
        )

        // A null account loads nothing. Otherwise the token is set and the page reloads, and the
        // sign-in prompt is hidden only when the token is non-empty and emailVerified is 1.
        val accountViewModel = ViewModelProvider(this).get(AccountViewModel::class.java)
        accountViewModel.liveCurrentAccount.observe(
            viewLifecycleOwner
        ) { account: AccountEntity? ->
            if (account != null) {
                val authToken = account.authToken
                commentUri = Utils.replaceUriParameter(commentUri, "token", authToken)
                mWebView?.loadUrl(commentUri.toString())

                if (!TextUtils.isEmpty(authToken) && account.emailVerified == 1) {
                    tvMessage.visibility = View.GONE
                    btAddComment.visibility = View.GONE
                } else {
                    tvMessage.visibility = View.VISIBLE
                    btAddComment.visibility = View.VISIBLE
                    btAddComment.setOnClickListener {
                        if (activity is HomeActivity) {
                            // With no token the button leads to login; with a token but an
                            // unverified email it opens the profile page.
                            if (TextUtils.isEmpty(authToken)) {
                                (activity as HomeActivity).openLoginPage(null)
                            } else {
                                (activity as HomeActivity).openUserProfilePage()
                            }
                        }
                    }
                }
            }
        }

        // Activity-scoped, so the value is shared with other screens; each emitted value reloads
        // the page, and together with the account observer the page can load more than once.
        val pweViewModel: PweViewModel = ViewModelProvider(requireActivity()).get(
            PweViewModel::class.java
        )
        pweViewModel.isFullAccessLiveData.observe(
            viewLifecycleOwner
        ) { isFullAccess: Boolean ->
            commentUri = Utils.replaceUriParameter(commentUri, "is_full_access",
                if (isFullAccess) "1" else "0")
            mWebView?.loadUrl(commentUri.toString())
        }

        val actionLogViewModel: ActionLogViewModel =
            ViewModelProvider(this).get(ActionLogViewModel::class.java)
        // Records action code 3 with the current time on every view creation.
        actionLogViewModel.insertAction(3, Calendar.getInstance().timeInMillis)
    }

    /**
     * Holds the prompt between onJsConfirm and the dialog's answer; it is not cleared after being
     * answered.
     */
    var webViewJsResult: JsResult? = null

    /**
     * Starts the intent only if some activity resolves it, otherwise shows a long toast instead of
     * throwing.
     */
    fun launchOtherApp(intent: Intent) {
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(intent)
        } else {
            Toast.makeText(
                requireContext(),
                this.resources.getString(R.string.no_apps_can_perform_this_action),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Detaches and destroys the WebView before super and drops the reference; when comments are
     * disabled mWebView is null, so only removeView runs, with null.
     */
    override fun onDestroyView() {
        mWebView?.removeAllViews();
        webViewContainer.removeView(mWebView)
        mWebView?.destroy();
        mWebView = null
        super.onDestroyView();
    }

    companion object {
        const val TAG = "CommentPageFragment"
        const val EXTRA_ARTICLE_ID = "extra_article_id"
        const val EXTRA_COMMENT_URL = "extra_article_url"
        const val EXTRA_ARTICLE_TITLE = "extra_article_title"
        const val EXTRA_COMMENT_COUNT = "extra_comment_count"

        /**
         * Prefixed with TAG so this dialog result key is distinct to this fragment.
         */
        const val CONFIRM_DIALOG_KEY_WEB_VIEW = "${TAG}_CONFIRM_DIALOG_KEY_WEB_VIEW"
        /**
         * Packs the values under the EXTRA keys that onViewCreated reads back; null URL or title
         * are stored as null.
         */
        fun newInstance(
            postId: Long,
            commentUrl: String?,
            title: String?,
            commentCount: Int
        ): CommentPageFragment {
            val fragment = CommentPageFragment()
            val bundle = Bundle()
            bundle.putLong(EXTRA_ARTICLE_ID, postId)
            bundle.putString(EXTRA_COMMENT_URL, commentUrl)
            bundle.putString(EXTRA_ARTICLE_TITLE, title)
            bundle.putInt(EXTRA_COMMENT_COUNT, commentCount)
            fragment.arguments = bundle
            return fragment
        }
    }
}
