/*
 * Shows a bottom sheet of actions on the episode that the activity-scoped AudioViewModel currently
 * holds: open the show list or article text, bookmark, comment, copy or share the link, and
 * download. onViewCreated fetches the view models, mirrors account and bookmark state into local
 * fields that the click handlers read, and wires each row. Downloading is set up in
 * initDownloadViewModel, which prepares a DownloadHelper asynchronously; the onPrepared and
 * onPrepareError callbacks set helperPrepared and the row's visibility. The click handler checks
 * that flag and the latest DownloadInfo before it adds a download. onDestroyView releases the
 * helper.
 */
package com.lorlevex.news.features.epochcasts

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.offline.DownloadService
import com.alsavio.custom.PlayerProvider
import com.alsavio.custom.download.DownloadInfo
import com.alsavio.custom.download.DownloadViewModel
import com.alsavio.custom.download.MyDownloadService
import com.alsavio.custom.utils.Util
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lorlevex.R
import com.lorlevex.databinding.BottomSheetPodcastActionBinding
import com.lorlevex.news.features.account.AccountViewModel
import com.lorlevex.news.features.audio.AudioDetailFragment
import com.lorlevex.news.features.audio.AudioDownloadActionsFragment
import com.lorlevex.news.features.audio.AudioViewModel
import com.lorlevex.news.features.home.HomeActivity
import com.lorlevex.news.utils.Utils
import com.lorlevex.news.db.entities.AccountEntity
import java.io.IOException

/**
 * Implements DownloadHelper.Callback, so downloadHelper.prepare(this) reports back through
 * onPrepared or onPrepareError; the opt-in annotation is required because it uses media3 offline
 * APIs marked unstable.
 */
@UnstableApi
class PodCastActionBottomSheet : BottomSheetDialogFragment(), DownloadHelper.Callback {

    companion object {
        const val TAG = "PodCastActionBottomSheet"

        /**
         * Takes no arguments because every value the sheet needs comes from view models scoped to
         * the host activity.
         */
        fun newInstance(): PodCastActionBottomSheet {
            return PodCastActionBottomSheet()
        }
    }


    private var _binding: BottomSheetPodcastActionBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    /**
     * Assigned in onViewCreated; downloadViewModel is assigned only when a current media item
     * exists.
     */
    private lateinit var audioDetailViewModel: AudioDetailViewModel
    private lateinit var epochCastViewModel: EpochCastViewModel
    private lateinit var audioViewModel: AudioViewModel
    private lateinit var downloadViewModel: DownloadViewModel
    private lateinit var accountViewModel: AccountViewModel


    /**
     * Sets the sheet container's height to wrap content so the sheet fits its rows; if the parent
     * is not a ViewGroup, nothing changes.
     */
    override fun onStart() {
        super.onStart()

        requireView().let {
            val parent = it.parent as? ViewGroup
            parent?.run {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = BottomSheetDialog(requireContext(), theme)

        // Opens fully expanded and, with skipCollapsed, dragging down hides the sheet instead of
        // stopping at a collapsed height.
        bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetDialog.behavior.skipCollapsed = true

        return bottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        _binding = BottomSheetPodcastActionBinding.inflate(inflater, container, false)
        return binding.root
    }


    /**
     * Registered as a field initializer because the launcher must exist before the fragment is
     * started; the callback reads sharedPostId, which the share click sets just before launching.
     */
    private val shareActivityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Report the share once the chooser returns, whatever the result.
            audioDetailViewModel.postShare(sharedPostId)
            dismiss()
        }
    /**
     * Stays 0 when there was no current post at share time, and 0 is then what postShare receives.
     */
    private var sharedPostId: Long = 0


    /**
     * Mirrors of LiveData values so the bookmark click can decide synchronously.
     */
    private var currentAccount: AccountEntity? = null
    private var isBookmarked = false


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (this@PodCastActionBottomSheet.activity ?: return).let {
            audioViewModel =
                ViewModelProvider(requireActivity()).get(AudioViewModel::class.java)
            epochCastViewModel =
                ViewModelProvider(requireActivity()).get(EpochCastViewModel::class.java)
            // Scoped to this fragment, unlike the other view models, which are shared with the
            // activity.
            accountViewModel = ViewModelProvider(this).get(AccountViewModel::class.java)

            audioDetailViewModel =
                ViewModelProvider(requireActivity()).get(AudioDetailViewModel::class.java)

            // Must run after audioViewModel is assigned, since it reads the current media item
            // from it.
            initDownloadViewModel()

            accountViewModel.liveCurrentAccount.observe(viewLifecycleOwner) {
                currentAccount = it
            }
            // A null state counts as not bookmarked and shows the empty bookmark icon.
            audioDetailViewModel.bookmarkStateLiveData.observe(viewLifecycleOwner) {
                if (it?.isBookmarked == true) {
                    isBookmarked = true
                    binding.saveThisEpisode.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_podcast_bookmarked,
                        0,
                        0,
                        0
                    )
                } else {
                    isBookmarked = false
                    binding.saveThisEpisode.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_podcast_bookmark,
                        0,
                        0,
                        0
                    )
                }

            }

            binding.goToShowList.setOnClickListener {

                goToShowList()
            }

            binding.readText.setOnClickListener {

                // The sheet closes even if there is no current post, in which case no article
                // opens.
                dismiss()

                audioViewModel.currentPost?.let { currentPost ->
                    (activity as? HomeActivity)?.openArticleDetail(
                        currentPost.id,
                        articleDetailOnly = false,
                        isFromNotification = false,
                        "PodCast",
                        currentPost.url,
                        replaceOldFragment = true
                    )
                }
            }

            binding.saveThisEpisode.setOnClickListener {

                // The condition holds only for a non-null account that is logged in; a null or
                // logged-out account dismisses the sheet and asks for the login page.
                if (currentAccount != null && (currentAccount == null || currentAccount!!.isLogin())) {

                    audioViewModel.currentPost?.let { currentPost ->
                        if (isBookmarked) {
                            audioDetailViewModel.deleteBookmark(currentPost.id)
                        } else {
                            audioDetailViewModel.addBookmark(
                                currentPost.id,
                                currentPost.title,
                                currentPost.url,
                                currentPost.thumbnailImage,
                                currentPost.trackAuthors
                            )
                        }
                    }
                } else {
                    dismiss()
                    audioDetailViewModel.showLoginPage(true)
                }
            }

            binding.comment.setOnClickListener {
                dismiss()
                audioDetailViewModel.showComment(true)
            }

            // Copying keeps the sheet open; with no current post nothing is copied.
            binding.copyLink.setOnClickListener {
                audioViewModel.currentPost?.let { currentPost ->
                    (activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
                        ClipData.newPlainText("", currentPost.url)
                    )
                }


            }

            binding.shareThisEpisode.setOnClickListener {

                // Captured before launch so the result callback posts the share for this post even
                // if the current post changes meanwhile.
                sharedPostId = audioViewModel.currentPost?.id ?: 0L

                val intent = Intent.createChooser(
                    Utils.makeShareIntent(
                        audioViewModel.currentPost?.title ?: "",
                        audioViewModel.currentPost?.url ?: "",
                        getString(R.string.download_title)
                    ), null
                )

                shareActivityResultLauncher.launch(intent)
            }


        }
    }

    /**
     * Closes the sheet, pops one back stack entry if an audio or podcast detail fragment is
     * present, then opens the episode list screen unless the detail was reached from the show
     * list. Example: fromShowList true pops back to the existing list; false pops the detail and
     * then opens the list screen.
     */
    private fun goToShowList() {
        dismiss()
        val fragmentManager = parentFragmentManager
        val listFragment =
            fragmentManager.fragments.lastOrNull { it is AudioDetailFragment || it is PostCastDetailFragment }
        if (listFragment is AudioDetailFragment || listFragment is PostCastDetailFragment) fragmentManager.popBackStack()

        if (!audioDetailViewModel.fromShowList) (activity as? HomeActivity)?.openEpochCastsScreen(
            219302
        )
    }

    private lateinit var downloadHelper: DownloadHelper
    /**
     * Skipped entirely when there is no current media item: downloadHelper and downloadViewModel
     * stay unassigned and the download row gets no click listener.
     */
    private fun initDownloadViewModel() {
        audioViewModel.currentMediaItem?.let { currentMediaItem ->


            downloadHelper = DownloadHelper.forMediaItem(
                requireContext(),
                currentMediaItem,
                DefaultRenderersFactory(requireContext().applicationContext),
                PlayerProvider.httpDataSourceFactory
            )

            // Preparation is asynchronous; until onPrepared runs, helperPrepared stays false and
            // no download can be added.
            downloadHelper.prepare(this)

            downloadViewModel = (
                    ViewModelProvider(requireActivity()).get(DownloadViewModel::class.java))
            downloadViewModel.setCurrentMediaItem(audioViewModel.currentMediaItem)

            // Stores the latest info for the click handler; the row is made visible here only if
            // the helper has already prepared.
            downloadViewModel.liveDownloadInfo.observe(viewLifecycleOwner) { downloadInfo ->
                this@PodCastActionBottomSheet.downloadInfo = downloadInfo

                downloadInfo?.let { info ->
                    if (helperPrepared) binding.downloadThisEpisode.visibility = View.VISIBLE

                    // Not downloaded yet shows the download prompt; otherwise the text follows the
                    // download state.
                    if (!info.isDownloadExist)
                        binding.downloadThisEpisode.run {
                            text = getText(R.string.pod_cast_download_this_episode)
                            setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.ic_audio_download,
                                0,
                                0,
                                0
                            )
                        }
                    else when (info.state) {
                        // Only the completed state changes the icon; the failed, downloading,
                        // queued and stopped states change just the text and keep the previous
                        // icon.
                        Download.STATE_COMPLETED -> {
                            binding.downloadThisEpisode.run {
                                text = getText(androidx.media3.exoplayer.R.string.exo_download_completed)
                                setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.ic_audio_downloaded,
                                    0,
                                    0,
                                    0
                                )
                            }
                        }

                        Download.STATE_FAILED -> binding.downloadThisEpisode.run {
                            text = getText(androidx.media3.exoplayer.R.string.exo_download_failed)
                        }
                        Download.STATE_DOWNLOADING -> binding.downloadThisEpisode.run {
                            text = getText(androidx.media3.exoplayer.R.string.exo_download_downloading)
                        }
                        // A queued download shows the same text as one in progress.
                        Download.STATE_QUEUED -> binding.downloadThisEpisode.run {
                            text = getText(androidx.media3.exoplayer.R.string.exo_download_downloading)
                        }
                        Download.STATE_STOPPED -> binding.downloadThisEpisode.run {
                            text = getText(androidx.media3.exoplayer.R.string.exo_download_paused)
                        }

                        else -> {}

                    }


                }

            }

            // With an existing download this opens the download actions sheet; otherwise it adds a
            // download only after preparation succeeded. Before any DownloadInfo arrives, a click
            // does nothing.
            binding.downloadThisEpisode.setOnClickListener {

                downloadInfo?.let {
                    if (it.isDownloadExist)
                        AudioDownloadActionsFragment.newInstance()
                            .show(parentFragmentManager, "AudioDownloadActionsFragment")
                    else if (helperPrepared) {
                        // The metadata bundle is turned into the bytes passed to
                        // getDownloadRequest, so the stored request carries the episode's
                        // metadata.
                        val marshall = Util.marshall(currentMediaItem.mediaMetadata.toBundle())
                        val downloadRequest = downloadHelper.getDownloadRequest(marshall)
                        // The final false sends the add command without requiring the service to
                        // start in the foreground.
                        DownloadService.sendAddDownload(
                            requireContext(),
                            MyDownloadService::class.java,
                            downloadRequest,
                            false
                        )
                    }

                }
            }


        }
    }

    /**
     * Latest value from liveDownloadInfo; null until the first emission.
     */
    private var downloadInfo: DownloadInfo? = null

    /**
     * Set by the helper callbacks; it gates both the row's visibility in the observer and the
     * add-download path.
     */
    private var helperPrepared = false

    override fun onDestroyView() {
        // The check is needed because the helper is created only when a media item was present.
        if (::downloadHelper.isInitialized) downloadHelper.release()
        super.onDestroyView()
    }

    /**
     * Shows the row right away, even before DownloadInfo arrives; the click then waits for
     * downloadInfo.
     */
    override fun onPrepared(helper: DownloadHelper, tracksInfoAvailable: Boolean) {
        this@PodCastActionBottomSheet.downloadHelper = helper
        helperPrepared = true
        binding.downloadThisEpisode.visibility = View.VISIBLE
    }

    /**
     * Hides the row, and with helperPrepared false the click handler never builds a request from
     * this helper.
     */
    override fun onPrepareError(helper: DownloadHelper, e: IOException) {
        this@PodCastActionBottomSheet.downloadHelper = helper
        helperPrepared = false
        binding.downloadThisEpisode.visibility = View.GONE
    }

}
