/*
 * Shows a bottom-sheet detail screen for one audio post. It fetches the post by id, makes it the
 * current audio on the shared player unless that same audio is already current, and binds title,
 * author, date, thumbnail, speed, bookmark, share and comment controls to activity-scoped view
 * models. Download controls are built only after the fetch returns: a DownloadHelper is prepared
 * for the current media item, and this fragment receives its prepare callbacks before it allows a
 * download request. A player listener moves on to the next post in the list when playback ends.
 * When the view is destroyed, the listener is removed, a page-view event with the seconds spent is
 * logged and the helper is released.
 */
package com.lorlevex.news.features.epochcasts

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.offline.DownloadService
import com.bumptech.glide.Glide
import com.alsavio.custom.PlayerProvider
import com.alsavio.custom.download.DownloadInfo
import com.alsavio.custom.download.DownloadViewModel
import com.alsavio.custom.download.MyDownloadService
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lorlevex.R
import com.lorlevex.databinding.FragmentAudioDetailBinding
import com.lorlevex.news.billing.SubscriptionViewModel
import com.lorlevex.news.db.entities.AccountEntity
import com.lorlevex.news.db.entities.PostWrapper
import com.lorlevex.news.features.account.AccountViewModel
import com.lorlevex.news.features.articledetails.CommentPageFragment
import com.lorlevex.news.features.audio.AudioDownloadActionsFragment
import com.lorlevex.news.features.audio.AudioPlaybackSpeedSettingFragment
import com.lorlevex.news.features.audio.AudioViewModel
import com.lorlevex.news.features.home.HomeActivity
import com.lorlevex.news.utils.Utils
import com.lorlevex.news.utils.image.Util
import java.io.IOException

/**
 * Implements DownloadHelper.Callback so that initDownloadViewModel can pass the fragment itself to
 * prepare and learn whether the media item can be turned into a download request.
 */
class PostCastDetailFragment : Fragment(), DownloadHelper.Callback {
    /**
     * Non-null only between onCreateView and onDestroyView; the asynchronous fetch callback checks
     * it before touching views, because the fetch may return after the view is gone.
     */
    private var _binding: FragmentAudioDetailBinding? = null

    /**
     * Throws if read outside that window, so every use must happen while the view exists.
     */
    private val binding: FragmentAudioDetailBinding
        get() = _binding!!
    private lateinit var accountViewModel: AccountViewModel
    private lateinit var epochCastViewModel: EpochCastViewModel
    private lateinit var audioViewModel: AudioViewModel
    private lateinit var audioDetailViewModel: AudioDetailViewModel
    private lateinit var subscriptionViewModel: SubscriptionViewModel

    /**
     * Kept up to date from liveCurrentAccount; the bookmark click treats null as not logged in.
     */
    private var currentAccount: AccountEntity? = null
    private var fromShowList = false
    /**
     * Mirrors the latest bookmarkStateLiveData value and decides whether a bookmark click deletes
     * or adds.
     */
    private var isBookmarked = false
    /**
     * Set when the view is created; logPageView subtracts it from the clock at destruction, so
     * 95,400 ms later logs 95 seconds.
     */
    private var mStartReadingTime: Long = 0
    private lateinit var downloadViewModel: DownloadViewModel
    private var downloadHelper: DownloadHelper? = null
    /**
     * False from the start of each helper's prepare until onPrepared; it gates both showing the
     * download icon and sending a download request.
     */
    private var helperPrepared = false
    /**
     * Latest value from liveDownloadInfo, read by the icon click handler so the click acts on the
     * current download state.
     */
    private var downloadInfo: DownloadInfo? = null

    private var postId: Long = 0
    /**
     * Captured at share time so the result callback reports the post that was shared, even if the
     * current audio changes while the chooser is open.
     */
    private var sharedPostId: Long = 0

    companion object {
        /**
         * Sets no arguments, so onViewCreated keeps fromShowList false and postId 0.
         */
        fun newInstance() = PostCastDetailFragment()
        const val TAG = "PostCastDetailFragment"
        const val FROM_SHOW_LIST = "from_show_list"
        const val POST_ID = "post_id"

        /**
         * Stores both values in the arguments bundle so they survive fragment recreation;
         * onViewCreated reads them back.
         */
        @JvmStatic
        fun newInstance(fromShowList: Boolean, postId: Long): PostCastDetailFragment {
            val fragment = PostCastDetailFragment()
            val args = Bundle()
            args.putBoolean(FROM_SHOW_LIST, fromShowList)
            args.putLong(POST_ID, postId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAudioDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Missing keys fall back to false and 0.
        arguments?.let {
            fromShowList = it.getBoolean(FROM_SHOW_LIST)
            postId = it.getLong(POST_ID)
        }

        mStartReadingTime = SystemClock.elapsedRealtime()

        // All view models are scoped to the activity, so the player, current post and account are
        // shared with other screens and outlive this fragment.
        accountViewModel = ViewModelProvider(requireActivity()).get(AccountViewModel::class.java)
        audioViewModel = ViewModelProvider(requireActivity()).get(AudioViewModel::class.java)
        audioDetailViewModel = ViewModelProvider(requireActivity()).get(AudioDetailViewModel::class.java)
        epochCastViewModel = ViewModelProvider(requireActivity()).get(EpochCastViewModel::class.java)
        audioDetailViewModel.fromShowList = fromShowList

        // The early return skips restarting playback when the same post is already current with a
        // non-empty audio URL and the fetched URL either matches it or is empty; in every other
        // case the fetched post replaces the current audio and, if a player exists, playback
        // starts with the start time reset.
        epochCastViewModel.fetchPostDetail(postId) { postWrapper ->
            postWrapper?.let {
                //Has repeatedly played the same audio article
                if (!TextUtils.isEmpty(audioViewModel.currentPost?.audioUrl) &&
                    audioViewModel.currentPost?.id == postId &&
                    (audioViewModel.currentPost?.audioUrl == it.audioUrl ||
                    TextUtils.isEmpty(postWrapper.audioUrl))
                ) {
                    // Leaves only the let block, so the download setup below still runs for the
                    // audio that is already playing.
                    return@let
                } else {
                    audioViewModel.setCurrentAudio(it, it.squareImage, true)
                    audioViewModel.player?.let { player ->
                        audioViewModel.startTime = SystemClock.elapsedRealtime()
                        player.volume = 1F
                        player.play()
                    }
                }
            }
            // The download controls are set up for this post's audio once it is current, while
            // the view is still there.
            if (_binding != null) initDownloadViewModel()
        }

        // Hiding the sheet, for example by swiping it down, pops the back stack just like the
        // minimize button does, so the fragment is removed rather than left invisible.
        val sheetBehavior = BottomSheetBehavior.from(binding.content)

        sheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            @SuppressLint("SwitchIntDef")
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        parentFragmentManager.popBackStack()
                    }
                    else -> {
                    }
                }
            }
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })

        binding.minimizeButton.setOnClickListener {
            //only pop the top fragment
            parentFragmentManager.popBackStack()
        }

        // Shows the playback controls as soon as the screen opens.
        binding.audioPlayerView.showController()

        // Runs whenever the current post changes, including autoplay of the next item, so the
        // header and the bookmark and thumbnail details always follow the audio that is actually
        // current.
        audioViewModel.liveCurrentPost.observe(viewLifecycleOwner, { postWrapper ->
            postWrapper?.run {
                updateUI()
                audioDetailViewModel.getPostDetailsData(id, false, thumbnailImage)
            }
        })

        accountViewModel.liveCurrentAccount.observe(viewLifecycleOwner, { account ->
            currentAccount = account
        })

        // Keeps the speed label in step with speed changes made from the speed setting sheet.
        audioViewModel.livePlaybackSpeed.observe(viewLifecycleOwner, { speed ->
            binding.playbackSpeed.text = speedToText(speed)
        })

        binding.playbackSpeed.setOnClickListener {
            val audioPlaybackSpeedSettingFragment = AudioPlaybackSpeedSettingFragment.newInstance()
            audioPlaybackSpeedSettingFragment.show(parentFragmentManager,"AudioPlaybackSpeedSettingFragment"
            )
        }

        binding.moreButton.setOnClickListener {
            val podCastActionBottomSheet = PodCastActionBottomSheet.newInstance()
            podCastActionBottomSheet.show(parentFragmentManager,"PodCastActionBottomSheet")
        }

        binding.authorName.setOnClickListener {
            audioViewModel.currentPost?.run {
                (activity as HomeActivity).openAuthorPage(authorId, "", "", null)
            }
        }

        // Falls back to id 0, an empty title and an empty link when no post is current.
        binding.audioShare.setOnClickListener {
            sharedPostId = audioViewModel.currentPost?.id ?: 0
            val title = audioViewModel.currentPost?.title ?: ""
            val postLink = audioViewModel.currentPost?.url
            val intent = Utils.makeShareIntent(title, postLink ?: "", getString(R.string.download_title))
            // The result callback ignores the result code, so postShare runs whenever the chooser
            // returns, whether or not anything was shared.
            shareActivityResultLauncher.launch(Intent.createChooser(intent, null))
        }

        // Only raises a flag; the showCommentLiveData observer below opens the page.
        binding.audioComment.setOnClickListener {
            audioDetailViewModel.showComment(true)
        }

        audioDetailViewModel.squareImageLiveData.observe(viewLifecycleOwner,
            { value ->
                Glide.with(this).load(value).into(binding.audioThumbnail)
            })

        // A null state counts as not bookmarked.
        audioDetailViewModel.bookmarkStateLiveData.observe(viewLifecycleOwner,
            { state ->
                if (state != null && state.isBookmarked) {
                    this@PostCastDetailFragment.isBookmarked = true
                    binding.audioBookmark.setImageResource(R.drawable.ic_podcast_bookmarked)
                } else {
                    this@PostCastDetailFragment.isBookmarked = false
                    binding.audioBookmark.setImageResource(R.drawable.ic_podcast_bookmark)
                }
            })

        audioDetailViewModel.showCommentLiveData.observe(viewLifecycleOwner,
            { value ->
                if (value) {
                    audioViewModel.currentPost?.let {
                        (activity as? HomeActivity)?.
                        openCommentPage(
                            it.url,
                            it.id,
                            it.title,
                            0
                        )
                    }
                    // Resets the flag so the comment page is not opened again when the observer
                    // receives the stored true value later.
                    audioDetailViewModel.showComment(false)
                }
            })

        audioDetailViewModel.showLoginPageLiveData.observe(viewLifecycleOwner,
            { value ->
                if (value) {
                    (activity as? HomeActivity)?.showLoginToAddBookmarkDialog()
                    // Resets the flag likewise, so the login dialog shows once per request.
                    audioDetailViewModel.showLoginPage(false)
                }
            })

        // Bookmarking needs a logged-in account; otherwise the login prompt is raised through the
        // detail view model.
        binding.audioBookmark.setOnClickListener {
            if(currentAccount != null && currentAccount!!.isLogin()) {
                audioViewModel.currentPost?.run {
                    if(this@PostCastDetailFragment.isBookmarked) {
                        audioDetailViewModel.deleteBookmark(this.id)
                    } else {
                        audioDetailViewModel.addBookmark(
                            this.id, this.title, this.url,
                            this.thumbnailImage, this.trackAuthors
                        )
                    }
                }
            } else {
                audioDetailViewModel.showLoginPage(true)
            }
        }

        // Opens the written article for the current post with its paywall enabled.
        binding.readText.setOnClickListener {
            audioViewModel.currentPost?.run {
                (activity as? HomeActivity)?.openArticleDetail(
                    id,
                    articleDetailOnly = false,
                    isFromNotification = false,
                    "PodCast",
                    "",
                    false,
                    brazeIAMPageName = "",
                    enablePaywall = true
                )
            }
        }

        subscriptionViewModel = ViewModelProvider(requireActivity()).get(SubscriptionViewModel::class.java)

        subscriptionViewModel.firstActiveSubLiveData.distinctUntilChanged()
            .observe(viewLifecycleOwner,
            { _ ->
            })

        // All download views start hidden; the liveDownloadInfo observer and the helper callbacks
        // reveal them once the state is known.
        binding.downloadIcon.visibility = View.GONE

        binding.downloadStateIndicator.visibility = View.GONE
        binding.downloadProgressIndicator.visibility = View.GONE

        // Loads details for whatever audio is current right now, before the fetch for postId
        // returns.
        audioViewModel.currentPost?.run {
            audioDetailViewModel.getPostDetailsData(id, false, thumbnailImage)
        }

        // Added here and removed in onDestroyView, so the autoplay listener lives only as long as
        // the view.
        audioViewModel.player?.addListener(listener)
    }

    /**
     * Reads everything from audioViewModel.currentPost rather than from the observer's argument; a
     * missing date becomes 0, the title is parsed as HTML, and the speed label shows 1 when there
     * is no player.
     */
    private fun updateUI() {
        binding.dateTime.setText(Util.getUpdateTime(requireContext(),
            audioViewModel.currentPost?.date ?: 0))
        binding.title.text = HtmlCompat.fromHtml(audioViewModel.currentPost?.title ?: "", 0)
        binding.authorName.text = audioViewModel.currentPost?.author
        binding.audioPlayerView.player = audioViewModel.player
        binding.playbackSpeed.text = speedToText(
            audioViewModel.player
                ?.playbackParameters
                ?.speed ?: 1f)
    }

    /**
     * Does nothing when there is no current media item. Otherwise it builds a helper for the item
     * over the shared HTTP data source, marks it unprepared and starts asynchronous preparation;
     * onPrepared or onPrepareError later settles helperPrepared and the icon.
     */
    private fun initDownloadViewModel() {
        audioViewModel.currentMediaItem?.let {
            mediaItem: MediaItem ->
            downloadHelper = DownloadHelper.forMediaItem(requireContext(), mediaItem,
                DefaultRenderersFactory(requireContext().applicationContext),
                PlayerProvider.httpDataSourceFactory
            )
            helperPrepared = false
            downloadHelper!!.prepare(this)

            downloadViewModel = ViewModelProvider(
                requireActivity()
            ).get(DownloadViewModel::class.java)
            // Points the shared download view model at the same media item so liveDownloadInfo
            // reports on this audio.
            downloadViewModel.setCurrentMediaItem(audioViewModel.currentMediaItem)
            // With no existing download, only the download icon can show, and only once the helper
            // is prepared. With an existing download, the state and progress indicators show,
            // except that a completed download shows the completed icon instead.
            downloadViewModel.liveDownloadInfo.observe(viewLifecycleOwner,
                { downloadInfo1 ->
                    downloadInfo = downloadInfo1
                    if (downloadInfo != null) {
                        if (!downloadInfo!!.isDownloadExist) {
                            binding.downloadIcon.setImageResource(R.drawable.ic_audio_download)
                            if (helperPrepared) binding.downloadIcon.visibility = View.VISIBLE
                            binding.downloadStateIndicator.visibility = View.GONE
                            binding.downloadProgressIndicator.visibility = View.GONE
                        } else {
                            binding.downloadIcon.visibility = View.GONE
                            binding.downloadStateIndicator.visibility = View.VISIBLE
                            binding.downloadProgressIndicator.visibility = View.VISIBLE
                            // Stopped shows a play glyph, downloading and queued show a stop
                            // glyph, and failed shows an error glyph.
                            when (downloadInfo?.state) {
                                Download.STATE_COMPLETED -> {
                                    binding.downloadIcon.setImageResource(R.drawable.ic_download_completed)
                                    binding.downloadIcon.visibility = View.VISIBLE
                                    binding.downloadStateIndicator.visibility = View.GONE
                                    binding.downloadProgressIndicator.visibility = View.GONE
                                }
                                Download.STATE_REMOVING -> {

                                }
                                Download.STATE_STOPPED -> {
                                    binding.downloadStateIndicator.setBackgroundResource(
                                        com.google.android.gms.cast.framework.R.drawable.cast_ic_mini_controller_play)
                                }
                                Download.STATE_DOWNLOADING -> {
                                    binding.downloadStateIndicator.setBackgroundResource(
                                        com.google.android.gms.cast.framework.R.drawable.cast_ic_mini_controller_stop)
                                }
                                Download.STATE_FAILED -> {
                                    binding.downloadStateIndicator.setBackgroundResource(
                                        R.drawable.ic_baseline_error_24)
                                }
                                Download.STATE_QUEUED -> {
                                    binding.downloadStateIndicator.setBackgroundResource(
                                        com.google.android.gms.cast.framework.R.drawable.cast_ic_mini_controller_stop)
                                }
                            }
                        }

                        // A percentage of -1, meaning unknown, is drawn as 0; the change is
                        // animated.
                        binding.downloadProgressIndicator.setProgressCompat(
                            if (downloadInfo!!.percentDownloaded != -1) downloadInfo!!.percentDownloaded else 0, true)
                    }
                })

            // An existing download opens the actions sheet. Otherwise a request is built only
            // after preparation, carrying the item's metadata as marshalled bytes, and handed to
            // the download service without starting it in the foreground.
            binding.downloadIcon.setOnClickListener {
                if(downloadInfo != null) {
                    if(downloadInfo!!.isDownloadExist) {
                        AudioDownloadActionsFragment.newInstance().show(parentFragmentManager, "AudioDownloadActionsFragment")
                    } else if (helperPrepared) {
                        val request = downloadHelper?.getDownloadRequest(com.alsavio.custom.utils.Util.marshall(mediaItem.mediaMetadata.toBundle()))
                        DownloadService.sendAddDownload(requireContext(), MyDownloadService::class.java, request!!,false)
                    }
                }
            }

            // The progress ring opens the same actions sheet as an existing download's icon.
            binding.downloadProgressIndicator.setOnClickListener {
                AudioDownloadActionsFragment.newInstance().show(parentFragmentManager, "AudioDownloadActionsFragment")
            }
        }
    }

    /**
     * Builds the comment embed URL from the cleaned post URL, the post id and the title, leaves
     * the token empty, and stacks a CommentPageFragment in the child fragment manager so that Back
     * returns to this screen.
     */
    fun openCommentPage(
        postLink: String,
        postId: Long,
        postTitle: String?,
        commentCount: Int
    ) {
        val cleanedPostUrl = Utils.getArticleUrlForComment(postLink)
        var urlFormat = "https://comment.youmaker.com/web/iframe.html?site_id=fr.news-site.example&url=%s&url_id=%s&page_title=%s&components=embed,counter&provider=youmaker&locale=fr&token="
        // Fills the three placeholders in order; only the title is URI-encoded, so post id 42
        // yields url_id=42 and spaces in the title become %20.
        urlFormat = String.format(urlFormat, cleanedPostUrl, postId, Uri.encode(postTitle))

        val commentPageFragment = CommentPageFragment.newInstance(postId, urlFormat, postTitle, commentCount)
        childFragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right
            )
            .add(
                R.id.fragment_container_outside,
                commentPageFragment,
                "CommentPageFragment"
            )
            .addToBackStack("CommentPageFragment")
            .commit()
    }

    /**
     * Whole speeds 1 and 2 are spelled out so they read "X1" and "X2" rather than "X1.0"; any
     * other value uses its float text, for example 1.5 gives "X1.5".
     */
    private fun speedToText(speed: Float): String {
        return if (speed == 1f) {
            "X1"
        } else if (speed == 2f) {
            "X2"
        } else {
            "X" + speed.toString()
        }
    }

    /**
     * The listener is removed first so that no autoplay runs against a destroyed view; logPageView
     * uses only view models, so it can run after the binding is cleared.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        audioViewModel.player?.removeListener(listener)
        _binding = null
        logPageView()
        downloadHelper?.release()
    }
    @Suppress("DEPRECATION")
    private val listener: Player.Listener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            if(playbackState == Player.STATE_ENDED) {
                //auto play next
                val currentIndex = epochCastViewModel.currentPosts.indexOfFirst { post ->
                    post.id() == audioViewModel.currentPost?.id
                }
                if(currentIndex > -1 && currentIndex < epochCastViewModel.currentPosts.size-1) {
                    audioViewModel.setCurrentAudio(epochCastViewModel.currentPosts[currentIndex+1], epochCastViewModel.currentPosts[currentIndex+1].squareImage, true)
                }
            }
        }
    }
    /**
     * Registered as a property initialiser because activity result launchers must be registered
     * before the fragment is started.
     */
    private val shareActivityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        audioDetailViewModel.postShare(sharedPostId)
    }

    private fun logPageView() {
        // Logs nothing unless the current post is a PostWrapper.
        val currentPost = audioViewModel.currentPost as? PostWrapper ?: return
        val postUrl = currentPost.url ?: ""
        val publishedUrl = "https://www.news-site.example"
        // The path is whatever follows the site prefix, so a post URL of the prefix plus "/a/b"
        // gives "/a/b"; URLs without the prefix give an empty path.
        val filepath = if(postUrl.contains(publishedUrl)) {
            postUrl.substring(postUrl.indexOf(publishedUrl) + publishedUrl.length)
        } else {
            ""
        }
        // The last argument is the whole number of seconds since the view was created.
        epochCastViewModel.logPageViewEvent(
            currentPost.id,
            currentPost.title,
            "219302",
            "News Brief",
            "",
            postUrl,
            filepath,
            "",
            "epoch_cast",
            null,
        (SystemClock.elapsedRealtime() - mStartReadingTime)/1000
        )
    }

    /**
     * Keeps the prepared helper for building requests and shows the icon directly, without
     * checking downloadInfo.
     */
    override fun onPrepared(helper: DownloadHelper, tracksInfoAvailable: Boolean) {
        this.downloadHelper = helper
        helperPrepared = true
        binding.downloadIcon.visibility = View.VISIBLE
    }

    /**
     * Preparation failed, so no request can be built and the icon stays hidden.
     */
    override fun onPrepareError(helper: DownloadHelper, e: IOException) {
        this.downloadHelper = helper
        helperPrepared = false
        binding.downloadIcon.visibility = View.GONE
    }
}
