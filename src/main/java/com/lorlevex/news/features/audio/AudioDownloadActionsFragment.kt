/*
 * Shows a bottom sheet with the download state of the audio that the shared AudioViewModel has
 * selected, and offers play, pause, resume, remove and dismiss actions for it. Both view models
 * are scoped to the activity, so the sheet sees the same current post and download info as the
 * host screens. A new current post sends its media item to DownloadViewModel, while
 * liveDownloadInfo sets the status text, picks which action button shows, and records the
 * contentId that pause, resume and remove send to MyDownloadService. The sheet closes itself when
 * the current post becomes null.
 */
package com.lorlevex.news.features.audio

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.C
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadService
import com.alsavio.custom.download.DownloadViewModel
import com.alsavio.custom.download.MyDownloadService
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lorlevex.R
import com.lorlevex.databinding.FragmentAudioDownloadActionsBinding

class AudioDownloadActionsFragment : BottomSheetDialogFragment() {
    private var _binding: FragmentAudioDownloadActionsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    private lateinit var audioViewModel: AudioViewModel
    private lateinit var downloadViewModel: DownloadViewModel

    /**
     * Last content id taken from liveDownloadInfo; it is null before the first emission or
     * whenever the info is null.
     */
    private var contentId: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAudioDownloadActionsBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is cleared to stop holding the
        // destroyed view hierarchy.
        _binding = null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // Opens the sheet fully expanded instead of at its collapsed peek height.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Activity scope gives this sheet the same instances the host activity and other fragments
        // use.
        audioViewModel = ViewModelProvider(requireActivity())[AudioViewModel::class.java]
        downloadViewModel = ViewModelProvider(requireActivity())[DownloadViewModel::class.java]

        // Observing with viewLifecycleOwner stops these callbacks once the view is destroyed, so
        // they never touch the cleared binding.
        audioViewModel.liveCurrentPost.observe(viewLifecycleOwner) {
            if (it != null) {
                binding.title.text = it.title
                // Keeps the download view model pointed at the same media item as the post shown
                // in the title.
                downloadViewModel.setCurrentMediaItem(audioViewModel.currentMediaItem)
            } else {
                // With no current post there is nothing to act on, so the sheet closes.
                dismiss()
            }
        }

        downloadViewModel.liveDownloadInfo.observe(viewLifecycleOwner) { it ->
            contentId = it?.contentId
            // A null info gives a null state and falls to the else branch. Completed shows only
            // play, stopped only resume, downloading only pause, and every other state hides all
            // three. Remove and dismiss are never changed here, and the else branch leaves the
            // previous status text in place.
            when (it?.state) {
                Download.STATE_COMPLETED -> {
                    binding.actionPlay.visibility = View.VISIBLE
                    binding.actionPause.visibility = View.GONE
                    binding.actionResume.visibility = View.GONE

                    binding.downloadState.text =
                        getString(androidx.media3.exoplayer.R.string.exo_download_completed)
                }
                Download.STATE_FAILED -> {
                    binding.downloadState.text =
                        getString(androidx.media3.exoplayer.R.string.exo_download_failed)

                    binding.actionResume.visibility = View.GONE
                    binding.actionPause.visibility = View.GONE
                    binding.actionPlay.visibility = View.GONE
                }
                Download.STATE_STOPPED -> {
                    binding.actionResume.visibility = View.VISIBLE
                    binding.actionPlay.visibility = View.GONE
                    binding.actionPause.visibility = View.GONE

                    // percentDownloaded equals C.PERCENTAGE_UNSET when progress is unknown, and
                    // the indeterminate text is used then. Otherwise a value such as 42.5 is
                    // formatted into the paused string.
                    binding.downloadState.text =
                        if (it.percentDownloaded != C.PERCENTAGE_UNSET) {
                            String.format(
                                getString(R.string.download_paused), it.percentDownloaded
                            )
                        } else {
                            getString(R.string.download_paused_indeterminate)
                        }
                }
                Download.STATE_QUEUED -> {
                    binding.downloadState.text =
                        getString(R.string.download_is_pending)

                    binding.actionResume.visibility = View.GONE
                    binding.actionPause.visibility = View.GONE
                    binding.actionPlay.visibility = View.GONE
                }
                Download.STATE_DOWNLOADING -> {
                    binding.actionPause.visibility = View.VISIBLE
                    binding.actionPlay.visibility = View.GONE
                    binding.actionResume.visibility = View.GONE

                    binding.downloadState.text =
                        if (it.percentDownloaded != C.PERCENTAGE_UNSET) {
                            String.format(
                                getString(R.string.download_in_progress), it.percentDownloaded
                            )
                        } else {
                            getString(R.string.download_in_progress_indeterminate)
                        }
                }
                Download.STATE_REMOVING -> {
                    binding.downloadState.text =
                        getString(androidx.media3.exoplayer.R.string.exo_download_removing)

                    binding.actionResume.visibility = View.GONE
                    binding.actionPause.visibility = View.GONE
                    binding.actionPlay.visibility = View.GONE
                }
                else -> {
                    binding.actionResume.visibility = View.GONE
                    binding.actionPlay.visibility = View.GONE
                    binding.actionPause.visibility = View.GONE
                }
            }
        }

        binding.actionPause.setOnClickListener {
            // A detached fragment has no context, so no intent is sent, but the sheet still
            // closes. A null contentId is passed through as is, and the download service then
            // applies the stop reason to every download; false starts the service without the
            // foreground requirement.
            context?.let { context ->
                DownloadService.sendSetStopReason(
                    context,
                    MyDownloadService::class.java,
                    contentId,
                    // any non-zero stop reason stops the download
                    1,
                    false
                )
            }

            dismiss()
        }

        // Clears this download's stop reason, then sends resume so that a global pause on the
        // service is also lifted.
        binding.actionResume.setOnClickListener {
            context?.let { context ->
                DownloadService.sendSetStopReason(
                    context,
                    MyDownloadService::class.java,
                    contentId,
                    Download.STOP_REASON_NONE,
                    false
                )
                DownloadService.sendResumeDownloads(
                    context,
                    MyDownloadService::class.java,
                    false
                )
            }

            dismiss()
        }

        binding.actionRemove.setOnClickListener {
            // Unlike pause and resume, removal is skipped when no content id has been received
            // yet.
            context?.let { context ->
                contentId?.let {
                    DownloadService.sendRemoveDownload(
                        context,
                        MyDownloadService::class.java,
                        it,
                        false
                    )
                }
            }

            dismiss()
        }

        // The post is read before the current audio is cleared, so the same post can be set back.
        // Unlike the other actions, this one does not call dismiss, and play is skipped when the
        // player is null.
        binding.actionPlay.setOnClickListener {
            val post = audioViewModel.currentPost
            audioViewModel.setCurrentAudio(null)
            audioViewModel.setCurrentAudio(post)
            audioViewModel.player?.play()
        }

        binding.actionDismiss.setOnClickListener { dismiss() }
    }

    companion object {
        const val TAG = "AudioDownloadActionsFragment"

        /**
         * Lets Java callers use AudioDownloadActionsFragment.newInstance() without going through
         * Companion.
         */
        @JvmStatic
        fun newInstance() = AudioDownloadActionsFragment()
    }
}
