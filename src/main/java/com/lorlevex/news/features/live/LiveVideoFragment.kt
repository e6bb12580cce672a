/*
 * Shows a live stream screen that loads the live page through LiveVideoViewModel and, from the
 * first stream's URL, chooses a playback path: a Vimeo iframe in the main WebView, the YouTube
 * iframe player view, the activity-owned media3 player for HLS or DASH paths, or a plain iframe
 * for anything else. An empty URL instead fills the content list with a "stream has ended" entry.
 * Next to the video, a separately created live-chat WebView reloads whenever the chat parameters
 * or the full-access flag change, and both observers rebuild one shared URI. onCreate registers
 * the back and picture-in-picture callbacks, onViewCreated wires every view before starting the
 * observers, and onDestroyView and onDestroy undo the player listener, the PiP listener and the
 * YouTube view.
 */
package com.lorlevex.news.features.live

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.core.app.PictureInPictureModeChangedInfo
import androidx.core.net.toUri
import androidx.core.util.Consumer
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.Player
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.alsavio.custom.CustomPlayerView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.lorlevex.R
import com.lorlevex.news.SharedPrefs
import com.lorlevex.news.common.AuthorClickListener
import com.lorlevex.news.common.EETWebViewClient
import com.lorlevex.news.common.OnSingleClickListener
import com.lorlevex.news.common.PostClickListener
import com.lorlevex.news.common.PostModel
import com.lorlevex.news.common.viewModel.PweViewModel
import com.lorlevex.news.db.entities.PostEntity
import com.lorlevex.news.db.entities.PostWrapper
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.features.articledetails.ArticleContentAdapter
import com.lorlevex.news.features.home.HomeActivity
import com.lorlevex.news.features.video.VideoListConfig
import com.lorlevex.news.features.video.VideoViewModel
import com.lorlevex.news.server.LiveVideoApi
import com.lorlevex.news.server.json.RawLiveStream
import com.lorlevex.news.utils.Utils
import com.lorlevex.news.utils.VideoUrlUtil

/**
 * Most adapter and author callbacks are empty, so taps inside the content list do nothing here.
 * Player.Listener receives state changes from the shared media3 player, and the Consumer receives
 * picture-in-picture mode changes.
 */
class LiveVideoFragment : Fragment(), ArticleContentAdapter.ArticleButtonClickListener,
    ArticleContentAdapter.ImageOnClick, ArticleContentAdapter.WebViewActionClickListener,
    PostClickListener, Player.Listener, AuthorClickListener, Consumer<PictureInPictureModeChangedInfo> {
    /**
     * Stays null until the first live page arrives. playStream, the YouTube onReady handler and
     * the YouTube error fallback all read the value set by the page observer.
     */
    private var streamUrl: String? = null
    /**
     * Read from a resource, and only checked in onConfigurationChanged to decide whether to save
     * the YouTube position.
     */
    private var mIsTablet: Boolean = false
    /**
     * Set from whether the chat userToken is empty. showNormalUI uses it to decide whether the
     * login button comes back after picture-in-picture.
     */
    var loggedIn = false
    private lateinit var mPlayerView: CustomPlayerView
    private lateinit var mWebView: VideoEnabledWebView
    private lateinit var mTopThumbnail: ImageView
    private lateinit var mLoadStreamProgressBar: ProgressBar
    private lateinit var mArticleDetailsAdapter: ArticleContentAdapter
    private lateinit var mVideoViewModel: VideoViewModel
    private lateinit var mTopVideoLayout: ViewGroup
    private lateinit var mVideoLayout: ViewGroup
    lateinit var mLoginButton: Button
    /**
     * Created in initLiveChatWebView, so it is null before that. Observers reach it through safe
     * calls.
     */
    var mLiveChatWebView: WebView? = null
    private lateinit var webViewContainer: ViewGroup
    private lateinit var mWebChromeClient: VideoEnabledWebChromeClient
    /**
     * Saved when the WebView enters fullscreen and written back on exit. It is 0 if exit runs
     * before any entry.
     */
    private var windowSystemUiVisibility = 0
    /**
     * Captured in onViewCreated before anything changes the orientation. Leaving YouTube
     * fullscreen, by the back key or by the player, restores this value.
     */
    private var mActivityRequestOrientation = 0

    /**
     * Added as a listener once the YouTube player is ready. onConfigurationChanged reads its
     * current second and state.
     */
    private val mTracker = YouTubePlayerTracker()

    private lateinit var mFullscreenViewContainer: FrameLayout
    private lateinit var mYouTubePlayerView: YouTubePlayerView
    /**
     * Toggled only by the YouTube FullscreenListener. The back callback checks it first.
     */
    private var mYouTubeIsFullScreen = false
    private var mYouTubePlayer: YouTubePlayer? = null
    /**
     * Starts true, so the first onReady plays the video instead of pausing it.
     */
    private var mYouTubeIsPlaying: Boolean = true
    /**
     * Filled from the tracker's currentSecond and passed to loadVideo as the start position, so it
     * holds seconds. The default of 0 starts the video from the beginning.
     */
    private var mYouTubeCurrentTimeMillis: Float = 0.toFloat()

    var videoListConfig: VideoListConfig? = null

    var liveVideoApi: LiveVideoApi? = null

    private lateinit var toolbar: Toolbar

    /**
     * The callback is always enabled, so it handles every back press while the fragment is alive.
     * It tries, in order: YouTube fullscreen, the WebView's custom fullscreen view, WebView
     * history, and finally popping this fragment.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (mYouTubeIsFullScreen && (mYouTubePlayer != null)) {
                mYouTubePlayer?.toggleFullscreen()
                // Puts back the orientation that was captured when the view was created.
                requireActivity().requestedOrientation = mActivityRequestOrientation
            } else {
                // A true result means the chrome client consumed the press, so nothing else runs.
                if (mWebChromeClient.onBackPressed()) {
                    return
                } else {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack()
                        return
                    } else {
                        // Reached only when no fullscreen view is showing and the WebView has no
                        // history left.
                        parentFragmentManager.popBackStack()
                    }
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering with this fragment as the lifecycle owner ties the back callback to its
        // lifecycle. The PiP listener is added here and removed in onDestroy.
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        requireActivity().addOnPictureInPictureModeChangedListener(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_live_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returns without wiring anything if the fragment is no longer attached.
        val activity: FragmentActivity = activity ?: return
        mActivityRequestOrientation = activity.requestedOrientation
        mIsTablet = resources.getBoolean(R.bool.isTablet)
        val serviceLocator: ServiceLocator = ServiceLocator.getInstance(view.context)
        this.liveVideoApi = serviceLocator.liveVideoApi
        this.videoListConfig = serviceLocator.videoListConfig

        toolbar = view.findViewById(R.id.toolbar)

        // The title comes from EXTRA_TOOLBAR_TITLE. With no arguments, the layout's own title text
        // stays.
        arguments?.let {
            toolbar.findViewById<TextView>(R.id.text_title).text = it.getString(EXTRA_TOOLBAR_TITLE)
        }
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        // The toolbar arrow pops straight away and skips the fullscreen and WebView-history checks
        // that the back callback makes.
        toolbar.setNavigationOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                parentFragmentManager.popBackStack()
            }
        })
        mWebView = view.findViewById(R.id.web_view)
        mWebView.setBackgroundColor(Color.BLACK)
        mPlayerView = view.findViewById(R.id.playerView)
        mTopThumbnail = view.findViewById(R.id.mTopThumbnail)
        mLoadStreamProgressBar = view.findViewById(R.id.loadStreamProgressBar)
        mTopVideoLayout = view.findViewById(R.id.topVideoLayout)
        mVideoLayout = view.findViewById(R.id.videoLayout)
        mLoginButton = view.findViewById(R.id.login_btn)

        mYouTubePlayerView = view.findViewById(R.id.youtube_player_view)
        mFullscreenViewContainer = view.findViewById(R.id.full_screen_view_container)
        // The YouTube view starts visible and the fullscreen container stays hidden until
        // onEnterFullscreen adds a view to it.
        mYouTubePlayerView.visibility = View.VISIBLE
        mFullscreenViewContainer.visibility = View.GONE

        // Only a HomeActivity host can open the login page; in any other host a tap does nothing.
        mLoginButton.setOnClickListener {
            if (activity is HomeActivity) {
                activity.openLoginPage(null)
            }
        }
        // The chrome client gets the top video layout, the video layout and the WebView. The empty
        // onProgressChanged override means page progress updates have no effect.
        mWebChromeClient = object : VideoEnabledWebChromeClient(mTopVideoLayout, mVideoLayout,
            null,
            mWebView
        ) {
            override fun onProgressChanged(view: WebView, progress: Int) {
            }
        }
        // The callback receives true on entering fullscreen and false on leaving it.
        mWebChromeClient.setOnToggledFullscreen(VideoEnabledWebChromeClient.ToggledFullscreenCallback {
            if (it) {
                // Enter immersive fullscreen in landscape and hide the toolbar
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                val window: Window? = activity.window
                if (window != null) {
                    // Saved before overwriting, so the exit branch can put the previous system UI
                    // flags back.
                    windowSystemUiVisibility = window.decorView.windowSystemUiVisibility
                    window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LOW_PROFILE)
                    window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                }
                toolbar.visibility = View.GONE

            } else {
                // Restore the previous window state, show the toolbar and go back to portrait
                val window: Window? = activity.window
                if (window != null) {
                    // Exit clears the no-limits and fullscreen window flags and re-enables system
                    // bar backgrounds before restoring the saved visibility.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.decorView.systemUiVisibility = windowSystemUiVisibility
                }
                toolbar.visibility = View.VISIBLE
                // Exit always forces portrait, not the orientation saved in
                // mActivityRequestOrientation.
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        })
        mWebView.webChromeClient = mWebChromeClient
        // JavaScript and DOM storage are on because the embedded players run script, including the
        // player.js tag in the Vimeo page.
        mWebView.settings.javaScriptEnabled = true
        mWebView.settings.domStorageEnabled = true
        mWebView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING

        val rv: RecyclerView = view.findViewById(R.id.content_list)
        // The adapter only ever receives the "stream has ended" list from this screen. It runs at
        // normal text size with the default post type.
        mArticleDetailsAdapter = ArticleContentAdapter(
            activity,
            this, this, this, this,
            true, null, 0L,
            this, liveVideoApi, videoListConfig, Glide.with(this)
        )
        mArticleDetailsAdapter.setTextSizeIndex(SharedPrefs.TEXT_SIZE_NORMAL_INDEX)
        mArticleDetailsAdapter.setPostType(PostModel.TYPE_DEFAULT)
        rv.adapter = mArticleDetailsAdapter

        // The view model is scoped to this fragment. The page request starts before observing, and
        // LiveData hands over its latest value once the observer is attached.
        val viewModel: LiveVideoViewModel = ViewModelProvider(this).get(LiveVideoViewModel::class.java)
        viewModel.getLiveVideoPage()
        viewModel.liveVideoPages.observe(viewLifecycleOwner, Observer { raws ->
            if (raws != null && raws.isNotEmpty()) {
                val presenter: LiveVideoPresenter = LiveVideoPresenter(raws[0])
                streamUrl = presenter.parseLiveStreamUrl()
                if (TextUtils.isEmpty(streamUrl).not()) {
                    val uri: Uri = streamUrl?.toUri() ?: return@Observer
                    // autoplay=1 is added to the builder for every path, but only the two iframe
                    // branches use the built URL. The HLS or DASH path plays streamUrl unchanged.
                    val uriBuilder: Uri.Builder = uri.buildUpon().appendQueryParameter("autoplay", "1")
                    val path: String? = uri.path
                    // A URL without a host, such as a relative path, stops the observer here
                    // without showing anything.
                    val host: String = uri.host ?: return@Observer
                    // The substring test matches any host containing "vimeo", for example
                    // player.vimeo.com.
                    if (host.contains("vimeo")) {
                        mPlayerView.visibility = View.GONE
                        mTopThumbnail.visibility = View.GONE
                        mLoadStreamProgressBar.visibility = View.GONE
                        uriBuilder.appendQueryParameter("playsinline", "0")
                        val embedUrl: String = uriBuilder.build().toString()
                        // A top padding of 56.25% creates a 16:9 box, since 9 divided by 16 is
                        // 0.5625. The iframe is positioned absolutely inside it to fill it.
                        val videoHtml: String = "<div style=\"padding:56.25% 0 0 0;position:relative;\">" +
                                "<iframe src=\"" + embedUrl + "\" " +
                                "style=\"position:absolute;top:0;left:0;width:100%;height:100%;\" " +
                                "frameborder=\"0\" " +
                                "allow=\"autoplay; fullscreen\" " +
                                "allowfullscreen>" +
                                "</iframe>" +
                                "</div>" +
                                "<script src=\"https://player.vimeo.com/api/player.js\"></script>"

                        // The base URL gives the inline page an https origin on the player host
                        // instead of a blank one.
                        mWebView.loadDataWithBaseURL(
                            "https://player.vimeo.com/",
                            videoHtml, "text/html", "utf-8", null
                        )
                    } else if (VideoUrlUtil.isYoutubeVideo(streamUrl)) {
                        mVideoLayout.visibility = View.GONE
                        mTopVideoLayout.visibility = View.GONE
                        mTopThumbnail.visibility = View.GONE
                        mLoadStreamProgressBar.visibility = View.GONE
                        showYoutubePlayerViewWithIframe(raws[0])
                    } else {
                        // Uri.path excludes the query, so "/live/index.m3u8?token=x" still counts
                        // as an HLS stream.
                        if (path != null && (path.endsWith(".m3u8") || path.endsWith(".dash"))) {
                            playStream(raws[0])
                        } else {
                            mPlayerView.visibility = View.GONE
                            mTopThumbnail.visibility = View.GONE
                            mLoadStreamProgressBar.visibility = View.GONE
                            uriBuilder.appendQueryParameter("playsinline", "0")
                            val embedUrl: String = uriBuilder.build().toString()
                            // Unlike the Vimeo page, this iframe has no aspect-ratio wrapper, and
                            // it loads with no base URL.
                            val videoHtml: String = "<iframe " +
                                    "src=\"" + embedUrl + "\" " +
                                    "style=\"position:absolute;top:0;left:0;width:100%;height:100%;\" " +
                                    "frameborder=\"0\" " +
                                    "allow=\"autoplay; fullscreen\" " +
                                    "allowfullscreen>" +
                                    "</iframe>"

                            mWebView.loadDataWithBaseURL(null, videoHtml, "text/html", "utf-8", null)
                        }
                    }
                } else {
                    // An empty stream URL is treated as a finished stream. The placeholder and
                    // spinner go away and the presenter's message list fills the content view.
                    val vph = view.findViewById<View>(R.id.top_video_place_holder)
                    vph.visibility = View.GONE
                    mLoadStreamProgressBar.visibility = View.GONE
                    val postModels: ArrayList<PostModel> =
                        presenter.streamHasEnded(getString(R.string.live_stream_has_ended))
                    mArticleDetailsAdapter.submitList(postModels)
                }
            }
        })

        webViewContainer = view.findViewById(R.id.livechat_webview_container)
        initLiveChatWebView(viewModel)
        // This local var is captured by both observers below. Each observer edits the latest URI,
        // so chat parameters and the hasFullAccess flag build on each other.
        var liveChatWebViewUri: Uri = "https://newsportal.example/livechat-webview".toUri()
        viewModel.liveChatWebViewParam.observe(viewLifecycleOwner, Observer {
            // Each call replaces one query parameter, in order: livechat_id, user_id, user_name,
            // user_token.
            liveChatWebViewUri =
                Utils.replaceUriParameter(liveChatWebViewUri, "livechat_id", "${it.liveChatId}").let { uri ->
                    Utils.replaceUriParameter(uri, "user_id", it.userId).let { uri ->
                        Utils.replaceUriParameter(uri, "user_name", it.userName).let { uri ->
                            Utils.replaceUriParameter(uri, "user_token", it.userToken)
                        }
                    }
                }

            // The chat page reloads each time new parameters arrive.
            mLiveChatWebView?.loadUrl(liveChatWebViewUri.toString())
            if (TextUtils.isEmpty(it.userToken)) {
                loggedIn = false
                // isInPictureInPictureMode exists from API 24 on. Below that the button always
                // shows; from 24 up it stays hidden during PiP.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !activity.isInPictureInPictureMode) {
                    mLoginButton.visibility = View.VISIBLE
                }
            } else {
                loggedIn = true
                mLoginButton.visibility = View.GONE
            }

        })
        // PweViewModel is scoped to the activity, so the access flag is shared beyond this
        // fragment. It is added as hasFullAccess=1 or 0, and the chat reloads.
        ViewModelProvider(requireActivity()).get(PweViewModel::class.java).isFullAccessLiveData
            .observe(viewLifecycleOwner, Observer {
                liveChatWebViewUri = Utils.replaceUriParameter(
                    liveChatWebViewUri, "hasFullAccess", (if (it) "1" else "0")
                )
                mLiveChatWebView?.loadUrl(liveChatWebViewUri.toString())
            })

        // Marks the live stream entry as read each time the view is created.
        viewModel.markAsRead(PostModel.LIVE_STREAM_ID, true)
    }

    /**
     * Builds the chat WebView in code and adds it to its container. It must run before the
     * parameter observer in onViewCreated loads a URL into it.
     */
    private fun initLiveChatWebView(viewModel: LiveVideoViewModel) {
        val mActivity = activity ?: return
        // Creates the parameter source if it is unset, because onViewCreated observes it right
        // after this call returns.
        if (viewModel.liveChatWebViewParam == null) {
            viewModel.initLiveChatWebViewParam()
        }
        mLiveChatWebView = WebView(mActivity)
        webViewContainer.addView(mLiveChatWebView)
        mLiveChatWebView?.webViewClient = EETWebViewClient(mActivity, "Live video")
        val webSettings: WebSettings? = mLiveChatWebView?.settings
        webSettings?.let {
            it.javaScriptEnabled = true
            it.setSupportZoom(true)
            it.domStorageEnabled = true
            it.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
            try {
                // Adds a local suffix to the default user agent. Any exception is ignored, and the
                // chat then keeps the default agent.
                webSettings.userAgentString += Utils.getLocalUserAgent(mActivity)
            } catch (e: Exception) {
            }
        }

        // Consumes BACK only while the chat page has history. Returning false lets other keys, and
        // BACK with no history, pass on.
        mLiveChatWebView?.setOnKeyListener(View.OnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK && mLiveChatWebView != null && mLiveChatWebView!!.canGoBack()) {
                    mLiveChatWebView!!.goBack()
                    return@OnKeyListener true
                }
            }
            false
        })

        // The console override only calls the default handler.
        mLiveChatWebView?.webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                return super.onConsoleMessage(consoleMessage)
            }
        }
    }

    override fun onArticleEndClick() {
    }

    override fun onImageClick(view: View, article: PostModel, position: Int) {
    }

    override fun onWebViewClick(baseUrl: String, htmlStr: String) {
    }

    override fun onLinkClick(view: View, url: String) {
    }

    override fun onShareClick(view: View) {
    }

    override fun onReadAllClick() {
    }

    override fun onAuthorNameClick(authorId: Long) {
    }

    /**
     * Checks that some app can handle the intent before starting it, and shows a toast when none
     * can.
     */
    fun launchOtherApp(intent: Intent) {
        val mActivity = activity ?: return
        if (intent.resolveActivity(mActivity.packageManager) != null) {
            startActivity(intent)
        } else {
            Toast.makeText(mActivity, resources.getString(R.string.no_apps_can_perform_this_action),
                Toast.LENGTH_LONG).show()
        }
    }

    fun playStream(liveStream: RawLiveStream) {
        // Playback goes through the HomeActivity's shared player, so any other host leaves this
        // path without showing anything.
        val activity: HomeActivity = activity as? HomeActivity ?: return
        // An empty feature image falls back to the launch screen drawable, and Glide uses the same
        // drawable when loading fails.
        if (TextUtils.isEmpty(liveStream.featureImage)) {
            mTopThumbnail.setImageResource(R.drawable.launch_screen)
        } else {
            Glide.with(this).load(liveStream.featureImage)
                .error(R.drawable.launch_screen)
                .centerCrop().into(mTopThumbnail)
        }
        // The activity-scoped VideoViewModel owns the player, so this fragment only attaches its
        // view and listener.
        mVideoViewModel = ViewModelProvider(activity).get(VideoViewModel::class.java)
        mWebView.visibility = View.GONE
        mPlayerView.visibility = View.VISIBLE
        // The player and views are handed to the activity before the media item is set and
        // playVideo is called, so playback renders into mPlayerView.
        activity.setPlayer(mVideoViewModel.player)
        activity.normalPlayerView = mPlayerView
        activity.playerView = mPlayerView
        // This listener drives onPlaybackStateChanged and is removed in onDestroyView.
        mVideoViewModel.player?.addListener(this)
        // This PostEntity only carries the stream URL, a fixed "Live" title and the thumbnail into
        // setCurrentVideo.
        val postEntity = PostEntity()
        postEntity.featuredVideoUrl = (streamUrl)
        postEntity.title = "Live"
        postEntity.thumbnail = (liveStream.featureImage)
        mVideoViewModel.setCurrentVideo(PostWrapper(postEntity), false, "post")
        activity.currentMediaItem = mVideoViewModel.currentMediaItem
        activity.playVideo()
        mPlayerView.hideController()
    }

    /**
     * Shows the YouTube iframe player with controls and a fullscreen button. It returns early
     * without a stream URL or an attached activity.
     */
    private fun showYoutubePlayerViewWithIframe(liveStream: RawLiveStream?) {
        val mActivity = activity ?: return
        if (TextUtils.isEmpty(streamUrl)) return
        mYouTubePlayerView.visibility = View.VISIBLE
        val iFramePlayerOptions: IFramePlayerOptions = IFramePlayerOptions.Builder()
            .controls(1)
            .fullscreen(1)
            .build()
        mYouTubePlayerView.addFullscreenListener(object : FullscreenListener {
            // Moves the library's fullscreen view into the container, hides the inline player and
            // forces landscape.
            override fun onEnterFullscreen(fullscreenView: View, exitFullscreen: () -> Unit) {
                mYouTubeIsFullScreen = true
                mYouTubePlayerView.visibility = View.GONE
                mFullscreenViewContainer.visibility = View.VISIBLE
                mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                mFullscreenViewContainer.addView(fullscreenView)
            }

            // Reverses entry: restores the saved orientation and empties the container.
            override fun onExitFullscreen() {
                mYouTubeIsFullScreen = false
                mYouTubePlayerView.visibility = View.VISIBLE
                mActivity.requestedOrientation = mActivityRequestOrientation
                mFullscreenViewContainer.visibility = View.GONE
                mFullscreenViewContainer.removeAllViews()
            }
        })
        mYouTubePlayerView.initialize(object : AbstractYouTubePlayerListener() {
            // Saves the player, attaches the tracker, then loads the ID taken from streamUrl at
            // the saved second. After loading it plays or pauses according to the saved flag.
            override fun onReady(youTubePlayer: YouTubePlayer) {
                mYouTubePlayer = youTubePlayer
                mYouTubePlayer?.addListener(mTracker)
                val videoId: String = VideoUrlUtil.extractYoutubeId(streamUrl)!!
                youTubePlayer.loadVideo(videoId, mYouTubeCurrentTimeMillis)
                if (mYouTubeIsPlaying) {
                    mYouTubePlayer?.play()
                } else {
                    mYouTubePlayer?.pause()
                }
            }

            // On any player error the player view is swapped for the feature image. Tapping the
            // image opens the stream in the YouTube app, then in any app that can view it, and
            // otherwise shows a toast.
            override fun onError(youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError) {
                super.onError(youTubePlayer, error)
                mYouTubePlayerView.visibility = View.GONE
                mTopThumbnail.visibility = View.VISIBLE
                Glide.with(this@LiveVideoFragment)
                    .load(liveStream?.featureImage)
                    .into(mTopThumbnail)
                // Fall back to opening the stream in the YouTube app, or any app that can view it
                mTopThumbnail.setOnClickListener {
                    val intent: Intent = Intent(Intent.ACTION_VIEW)
                    intent.setPackage("com.google.android.youtube")
                    intent.data = streamUrl?.toUri()
                    if (intent.resolveActivity(mActivity.packageManager) != null) {
                        startActivity(intent)
                    } else {
                        // Clearing the package widens resolution to any app that handles
                        // ACTION_VIEW for this URI.
                        intent.setPackage(null)
                        if (intent.resolveActivity(mActivity.packageManager) != null) {
                            startActivity(intent)
                        } else {
                            Toast.makeText(mActivity,
                                getString(R.string.player_please_install_youtube_app),
                                Toast.LENGTH_LONG)
                                .show()
                        }
                    }
                }
            }
        }, iFramePlayerOptions)

        // Observing the view lifecycle lets the player view follow the fragment's view lifecycle;
        // it is also released explicitly in onDestroy.
        viewLifecycleOwner.lifecycle.addObserver(mYouTubePlayerView)
    }

    /**
     * Only tablets with a ready YouTube player save the position and playing state. onReady reads
     * them the next time the player initialises.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (mIsTablet && mYouTubePlayer != null) {
            mYouTubeCurrentTimeMillis = mTracker.currentSecond
            mYouTubeIsPlaying = mTracker.state == PlayerConstants.PlayerState.PLAYING
        }
    }

    /**
     * Only the main video WebView is paused and resumed here; the chat WebView keeps running.
     */
    override fun onPause() {
        super.onPause()
        mWebView.onPause()
    }

    override fun onResume() {
        super.onResume()
        mWebView.onResume()
    }

    /**
     * The thumbnail covers the player while it is idle or ended. READY removes the cover and
     * spinner, and BUFFERING leaves the views as they are.
     */
    override fun onPlaybackStateChanged(state: Int) {
        when (state) {
            Player.STATE_IDLE -> mTopThumbnail.visibility = View.VISIBLE
            Player.STATE_BUFFERING -> {}
            Player.STATE_READY -> {
                mTopThumbnail.visibility = View.GONE
                mLoadStreamProgressBar.visibility = View.GONE
            }
            Player.STATE_ENDED -> mTopThumbnail.visibility = View.VISIBLE
        }
    }

    /**
     * The login button only comes back when no user token was seen.
     */
    private fun showNormalUI() {
        toolbar.visibility = View.VISIBLE
        mLiveChatWebView?.visibility = View.VISIBLE
        if (!loggedIn) {
            mLoginButton.visibility = View.VISIBLE
        }
        toolbar.visibility = View.VISIBLE
    }

    /**
     * Leaves only the video on screen for picture-in-picture.
     */
    private fun showPipUI() {
        toolbar.visibility = View.GONE
        mLiveChatWebView?.visibility = View.GONE
        mLoginButton.visibility = View.GONE
        toolbar.visibility = View.GONE
    }

    /**
     * Pauses the shared activity player and clears its media item, so playback does not continue
     * after this view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val activity = activity
        if (activity is HomeActivity) {
            activity.pausePlayer()
            activity.currentMediaItem = null
        }
        // mVideoViewModel is only set when playStream ran, so the guard avoids touching an
        // uninitialised lateinit.
        if (::mVideoViewModel.isInitialized) {
            mVideoViewModel.player?.removeListener(this)
        }
    }

    /**
     * Removes the PiP listener added in onCreate and releases the YouTube player view.
     */
    override fun onDestroy() {
        requireActivity().removeOnPictureInPictureModeChangedListener(this)
        mYouTubePlayerView.release()
        super.onDestroy()
    }

    /**
     * Switches between the reduced PiP layout and the normal layout whenever the mode changes.
     */
    override fun accept(value: PictureInPictureModeChangedInfo) {
        if (value.isInPictureInPictureMode) {
            showPipUI()
        } else {
            showNormalUI()
        }
    }

    companion object {
        const val TAG = "LiveVideoFragment"
        /**
         * Argument key for the toolbar title read in onViewCreated.
         */
        const val EXTRA_TOOLBAR_TITLE = "extra_toolbar_title"
    }
}
