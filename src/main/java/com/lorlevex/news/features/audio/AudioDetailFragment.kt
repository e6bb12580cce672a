/*
 * Shows a bottom-sheet detail screen for the audio post held by the activity-scoped
 * AudioViewModel. It attaches that model's player to the on-screen player view and fills in the
 * title, date, author and playback speed from the same model. Activity-scoped view models are
 * shared with other screens. AudioViewModel supplies the post, player and speed.
 * AudioDetailViewModel loads details, thumbnail, bookmark state and one-shot comment and login
 * flags. AccountViewModel supplies the login state checked before bookmarking. Taps are routed to
 * those view models or to HomeActivity, and a DownloadHelper path, when run, prepares the current
 * media item and mirrors DownloadViewModel state in the download controls.
 */
package com.lorlevex.news.features.audio

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.media3.common.C
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.offline.DownloadRequest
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
import com.lorlevex.news.features.account.AccountViewModel
import com.lorlevex.news.features.articledetails.CommentPageFragment
import com.lorlevex.news.features.epochcasts.AudioDetailViewModel
import com.lorlevex.news.features.epochcasts.PodCastActionBottomSheet
import com.lorlevex.news.features.home.HomeActivity
import com.lorlevex.news.utils.Utils
import com.lorlevex.news.utils.image.Util
import java.io.IOException

/**
 * Implements DownloadHelper.Callback so that a helper prepared with this fragment as callback
 * reports back through onPrepared or onPrepareError.
 */
class AudioDetailFragment : Fragment(), DownloadHelper.Callback {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws, so any code that touches views must run while the view exists.
     */
    private var _binding: FragmentAudioDetailBinding? = null

    private val binding get() = _binding!!

    private lateinit var audioDetailViewModel: AudioDetailViewModel
    private lateinit var accountViewModel: AccountViewModel
    /**
     * Stays null until the account LiveData emits; the bookmark click treats null the same as a
     * logged-out account.
     */
    private var currentAccount: AccountEntity? = null
    /**
     * Captured at click time so the share result callback, which runs later, reports the post that
     * was actually shared; 0 when there was no current post.
     */
    private var sharedPostId: Long = 0L
    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment starts. The result is not inspected, so postShare runs whenever the
     * chooser returns.
     */
    private val shareActivityResultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            audioDetailViewModel.postShare(sharedPostId)
        }
    /**
     * Mirrors the last bookmarkStateLiveData value and decides whether a bookmark tap deletes or
     * adds.
     */
    private var isBookmarked = false
    private var fromShowList = false

    private lateinit var downloadViewModel: DownloadViewModel
    /**
     * Cached so the download icon click handler can read the latest state without re-observing.
     */
    private var downloadInfo: DownloadInfo? = null
    /**
     * Assigned only in initDownloadViewModel or the helper callbacks; onDestroyView checks
     * isInitialized before releasing it.
     */
    private lateinit var downloadHelper: DownloadHelper

    private lateinit var audioViewModel: AudioViewModel
    private lateinit var subscriptionViewModel: SubscriptionViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAudioDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments are null when the no-argument newInstance was used, so fromShowList stays
        // false.
        arguments?.let {
            fromShowList = it.getBoolean(FROM_SHOW_LIST)
        }
        // Scoping to the activity returns the same instances that the activity and sibling
        // fragments receive, so state survives this fragment being recreated.
        accountViewModel = ViewModelProvider(requireActivity()).get(AccountViewModel::class.java)
        audioViewModel = ViewModelProvider(requireActivity()).get(AudioViewModel::class.java)
        audioDetailViewModel =
            ViewModelProvider(requireActivity()).get(AudioDetailViewModel::class.java)
        // Copied into the shared model so code that reads AudioDetailViewModel can tell how this
        // screen was opened.
        audioDetailViewModel.fromShowList = fromShowList

        BottomSheetBehavior.from(binding.content)
            .addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Dragging the sheet fully down closes the screen the same way the minimize
                    // button does.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        parentFragmentManager.popBackStack()
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
            })
        binding.minimizeButton.setOnClickListener {
            parentFragmentManager.popBackStack()
        }

        binding.audioPlayerView.showController()
        // Each non-null post rebinds the text and the player and requests its details; a null post
        // leaves the previous content on screen.
        audioViewModel.liveCurrentPost.observe(viewLifecycleOwner) {
            if (it != null) {
                updateUI()
                audioDetailViewModel.getPostDetailsData(it.id, false, it.thumbnailImage)
            }
        }
        accountViewModel.liveCurrentAccount.observe(viewLifecycleOwner) {
            currentAccount = it
        }

        audioViewModel.livePlaybackSpeed.observe(viewLifecycleOwner) {
            // Keeps the label in step with speed changes made elsewhere, for example in the
            // speed-setting dialog opened below.
            binding.playbackSpeed.text = speedToText(it)
        }
        binding.playbackSpeed.setOnClickListener {
            AudioPlaybackSpeedSettingFragment.newInstance()
                .show(parentFragmentManager, "AudioPlaybackSpeedSettingFragment")
        }
        binding.moreButton.visibility = View.GONE
        binding.moreButton.setOnClickListener {
            PodCastActionBottomSheet.newInstance()
                .show(parentFragmentManager, "PodCastActionBottomSheet")
        }
        binding.authorName.setOnClickListener {
            audioViewModel.currentPost?.let {
                val authorId = it.authorId
                val authorsLink = ""
                val mediaName = ""
                (activity as HomeActivity).openAuthorPage(
                    authorId,
                    mediaName,
                    authorsLink,
                    null
                )
            }
        }
        binding.audioShare.setOnClickListener {
            // Missing post fields fall back to 0 and empty strings, so the chooser still opens
            // without a current post.
            sharedPostId = audioViewModel.currentPost?.id ?: 0L
            val title = audioViewModel.currentPost?.title ?: ""
            val url = audioViewModel.currentPost?.url
            val intent = Intent.createChooser(
                Utils.makeShareIntent(
                    title,
                    url ?: "",
                    getString(R.string.download_title)
                ),
                null
            )
            shareActivityResultLauncher.launch(
                intent
            )
        }
        binding.audioComment.setOnClickListener {
            audioDetailViewModel.showComment(true)
        }
        audioDetailViewModel.squareImageLiveData.observe(viewLifecycleOwner) {
            Glide.with(this).load(it).into(binding.audioThumbnail)
        }
        audioDetailViewModel.bookmarkStateLiveData.observe(viewLifecycleOwner) {
            if (it != null && it.isBookmarked) {
                isBookmarked = true
                binding.audioBookmark.setImageResource(R.drawable.ic_podcast_bookmarked)
            } else {
                isBookmarked = false
                binding.audioBookmark.setImageResource(R.drawable.ic_podcast_bookmark)
            }
        }
        // The flag is reset to false after handling because LiveData redelivers its latest value
        // to new observers; without the reset, a recreated view would reopen the comment page.
        audioDetailViewModel.showCommentLiveData.observe(viewLifecycleOwner) {
            if (it) {
                audioViewModel.currentPost?.let { pod ->
                    (activity as? HomeActivity)?.openCommentPage(
                        pod.url,
                        pod.id,
                        pod.title,
                        0
                    )
                }
                audioDetailViewModel.showComment(false)
            }
        }
        // Same one-shot pattern as the comment flag: show the login dialog once, then clear the
        // flag.
        audioDetailViewModel.showLoginPageLiveData.observe(viewLifecycleOwner) {
            if (it) {
                (activity as? HomeActivity)?.showLoginToAddBookmarkDialog()
                audioDetailViewModel.showLoginPage(false)
            }
        }
        binding.audioBookmark.setOnClickListener {
            // Logged-out or unknown accounts are sent to the login prompt instead of changing the
            // bookmark.
            if (currentAccount === null || !(currentAccount!!.isLogin())) {
                audioDetailViewModel.showLoginPage(true)
            } else {
                // Does nothing when there is no current post; otherwise the cached isBookmarked
                // value toggles between delete and add.
                audioViewModel.currentPost?.let { cp ->
                    if (isBookmarked) {
                        audioDetailViewModel.deleteBookmark(cp.id)
                    } else {
                        audioDetailViewModel.addBookmark(
                            cp.id,
                            cp.title,
                            cp.url,
                            cp.thumbnailImage,
                            cp.trackAuthors
                        )
                    }
                }
            }
        }
        subscriptionViewModel =
            ViewModelProvider(requireActivity()).get(SubscriptionViewModel::class.java)
        subscriptionViewModel.firstActiveSubLiveData.distinctUntilChanged()
            .observe(viewLifecycleOwner) {
            }
        // Download controls stay hidden on this screen
        binding.downloadIcon.visibility = View.GONE
        // Hidden together with the download icon so that no download UI shows on this screen by
        // default.
        binding.downloadStateIndicator.visibility = View.GONE
        binding.downloadProgressIndicator.visibility = View.GONE

        // Requests details for a post that is already present when the view is created; the
        // liveCurrentPost observer may also request them when it delivers its current value.
        val value = audioViewModel.currentPost
        if (value != null) {
            audioDetailViewModel.getPostDetailsData(value.id, false, value.thumbnailImage)
        }
    }

    /**
     * Reads everything from audioViewModel.currentPost. A missing date becomes 0L, the title is
     * parsed as HTML in legacy mode so tags and entities render, and a missing player gives speed
     * 1.0f, which shows as "X1".
     */
    private fun updateUI() {
        binding.dateTime.text = Util.getUpdateTime(
            requireContext(),
            audioViewModel.currentPost?.date ?: 0L
        )
        binding.title.text =
            HtmlCompat.fromHtml(audioViewModel.currentPost?.title ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
        binding.authorName.text = audioViewModel.currentPost?.author
        binding.audioPlayerView.player = audioViewModel.player
        val speed = audioViewModel.player?.playbackParameters?.speed ?: 1.0f
        binding.playbackSpeed.text = speedToText(speed)
    }

    /**
     * Does nothing without a current media item. Otherwise it builds a DownloadHelper for that
     * item, prepares it asynchronously with this fragment as callback, and binds the shared
     * DownloadViewModel to the same item.
     */
    private fun initDownloadViewModel() {
        audioViewModel.currentMediaItem?.let { mediaItem ->
            downloadHelper = DownloadHelper.forMediaItem(
                requireContext(),
                mediaItem,
                DefaultRenderersFactory(requireContext().applicationContext),
                PlayerProvider.httpDataSourceFactory
            )
            downloadHelper.prepare(this)

            downloadViewModel =
                ViewModelProvider(requireActivity()).get(DownloadViewModel::class.java)
            downloadViewModel.setCurrentMediaItem(audioViewModel.currentMediaItem)
            downloadViewModel.liveDownloadInfo.observe(viewLifecycleOwner) { downloadInfo ->
                this.downloadInfo = downloadInfo
                // Without a stored download only the download icon shows. An existing download
                // shows the state indicator and progress, except when completed, where the icon
                // switches to the completed image. States not listed below leave the indicator
                // background unchanged.
                if (downloadInfo != null) {
                    if (!downloadInfo.isDownloadExist) {
                        binding.downloadIcon.setImageResource(R.drawable.ic_audio_download)
                        binding.downloadIcon.visibility = View.VISIBLE
                        binding.downloadStateIndicator.visibility = View.GONE
                        binding.downloadProgressIndicator.visibility = View.GONE

                    } else {
                        binding.downloadIcon.visibility = View.GONE
                        binding.downloadStateIndicator.visibility = View.VISIBLE
                        binding.downloadProgressIndicator.visibility = View.VISIBLE
                        when (downloadInfo.state) {
                            Download.STATE_DOWNLOADING -> {
                                binding.downloadStateIndicator.setBackgroundResource(
                                    com.google.android.gms.cast.framework.R.drawable.cast_ic_mini_controller_stop
                                )
                            }
                            Download.STATE_COMPLETED -> {
                                binding.downloadIcon.setImageResource(R.drawable.ic_download_completed)
                                binding.downloadIcon.visibility = View.VISIBLE
                                binding.downloadStateIndicator.visibility = View.GONE
                                binding.downloadProgressIndicator.visibility = View.GONE
                            }
                            Download.STATE_STOPPED -> {
                                binding.downloadStateIndicator.setBackgroundResource(
                                    com.google.android.gms.cast.framework.R.drawable.cast_ic_mini_controller_play
                                )
                            }
                            Download.STATE_FAILED -> {
                                binding.downloadStateIndicator.setBackgroundResource(
                                    R.drawable.ic_baseline_error_24
                                )
                            }
                            Download.STATE_QUEUED -> {
                                binding.downloadStateIndicator.setBackgroundResource(
                                    com.google.android.gms.cast.framework.R.drawable.cast_ic_mini_controller_stop
                                )
                            }
                        }
                    }
                    // An unset percentage (C.PERCENTAGE_UNSET) is shown as 0; any other value is
                    // passed through with animation.
                    binding.downloadProgressIndicator.setProgressCompat(
                        if (downloadInfo.percentDownloaded != C.PERCENTAGE_UNSET) downloadInfo.percentDownloaded else 0,
                        true
                    )

                }
            }
            binding.downloadIcon.setOnClickListener {
                // Ignores taps until the first DownloadInfo has arrived.
                downloadInfo?.let {
                    if (it.isDownloadExist) {
                        AudioDownloadActionsFragment.newInstance()
                            .show(parentFragmentManager, "AudioDownloadActionsFragment")
                    } else {
                        // The media metadata is marshalled into the request's data bytes so that
                        // it is stored with the download; foreground is false when the service is
                        // started.
                        val mediaItemBundle = mediaItem.mediaMetadata.toBundle()
                        val downloadRequest: DownloadRequest =
                            downloadHelper.getDownloadRequest(
                                com.alsavio.custom.utils.Util.marshall(mediaItemBundle)
                            )

                        DownloadService.sendAddDownload(
                            requireContext(),
                            MyDownloadService::class.java,
                            downloadRequest,
                            false
                        )
                    }
                }
            }

            binding.downloadProgressIndicator.setOnClickListener {
                AudioDownloadActionsFragment.newInstance()
                    .show(parentFragmentManager, "AudioDownloadActionsFragment")
            }
        }
    }

    /**
     * Builds the comment URL from the article link passed through Utils.getArticleUrlForComment,
     * the post id and the URI-encoded title. It then adds CommentPageFragment to this fragment's
     * child manager with a back-stack entry, so Back removes the comment page before this screen.
     */
    fun openCommentPage(postLink: String, postId: Long, postTitle: String, commentCount: Int) {
        val commentUrl = String.format(
            "https://comment.youmaker.com/web/iframe.html?site_id=news-site.example&url=%s&url_id=%s&page_title=%s&components=embed,counter&provider=youmaker&locale=fr&token=",
            Utils.getArticleUrlForComment(postLink),
            postId,
            Uri.encode(postTitle)
        )
        val fragment: Fragment = CommentPageFragment.newInstance(postId, commentUrl, postTitle, commentCount)
        childFragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .setCustomAnimations(
                R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right
            )
            .add(
                R.id.fragment_container_outside,
                fragment,
                "CommentPageFragment"
            )
            .addToBackStack("CommentPageFragment")
            .commit()
    }

    override fun onDestroyView() {
        // Detaches the player before the view is torn down, since the player belongs to
        // AudioViewModel and outlives this view.
        binding.audioPlayerView.player = null
        super.onDestroyView()
        _binding = null
        // The helper exists only if the download path ran, so the check avoids touching an
        // uninitialized lateinit.
        if (::downloadHelper.isInitialized) {
            downloadHelper.release()
        }
    }

    /**
     * Both callbacks store the reporting helper and change views, so they must arrive while the
     * view still exists.
     */
    override fun onPrepared(helper: DownloadHelper, tracksInfoAvailable: Boolean) {
        downloadHelper = helper
        binding.downloadIcon.visibility = View.VISIBLE
    }

    override fun onPrepareError(helper: DownloadHelper, e: IOException) {
        downloadHelper = helper
        binding.downloadIcon.visibility = View.GONE
    }

    /**
     * Exact 1f and 2f map to "X1" and "X2"; other speeds use Float.toString, so 1.5f gives "X1.5"
     * and 3f gives "X3.0".
     */
    private fun speedToText(speed: Float): String {
        return when (speed) {
            1f -> "X1"
            2f -> "X2"
            else -> "X$speed"
        }
    }

    companion object {
        const val FROM_SHOW_LIST = "from_show_list"
        const val TAG = "AudioDetailFragment"

        fun newInstance() =
            AudioDetailFragment()

        @JvmStatic
        fun newInstance(fromShowList: Boolean): AudioDetailFragment {
            val fragment = AudioDetailFragment()
            val bundle = Bundle()
            bundle.putBoolean(FROM_SHOW_LIST, fromShowList)
            fragment.arguments = bundle
            return fragment
        }
    }
}
