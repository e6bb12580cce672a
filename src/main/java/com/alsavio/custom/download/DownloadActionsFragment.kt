/*
 * Shows a bottom sheet of actions for one download and turns each tap into a command for
 * MyDownloadService, sent through DownloadService's static helpers. newInstance stores the
 * download state and content id as fragment arguments. onCreate reads them back, and onViewCreated
 * uses the state to decide which of the pause and resume buttons stay visible. The delete button
 * is never hidden here, and every action dismisses the sheet after sending its command.
 */
package com.alsavio.custom.download

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadService
import com.alsavio.custom.databinding.FragmentDownloadActionsBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

private const val ARG_DOWNLOAD_STATE = "ARG_DOWNLOAD_STATE"
private const val ARG_CONTENT_ID = "ARG_CONTENT_ID"

class DownloadActionsFragment : BottomSheetDialogFragment() {

    companion object {

        const val TAG = "DownloadActionsFragment"

        /**
         * Builds the fragment with the state and id stored in its arguments, so they survive
         * recreation and are read back in onCreate.
         */
        @JvmStatic
        fun newInstance(downloadState: Int, contentId: String): DownloadActionsFragment {
            return DownloadActionsFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_DOWNLOAD_STATE, downloadState)
                    putString(ARG_CONTENT_ID, contentId)
                }
            }
        }
    }

    private var _binding: FragmentDownloadActionsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * Stays STATE_QUEUED when no arguments are set; getInt also returns 0, which is the value of
     * STATE_QUEUED, when the key is missing.
     */
    private var downloadState = Download.STATE_QUEUED
    private var contentId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            this.downloadState = it.getInt(ARG_DOWNLOAD_STATE)
            this.contentId = it.getString(ARG_CONTENT_ID)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        this._binding = FragmentDownloadActionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this._binding = null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // Opens fully expanded, so every action is visible without dragging.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.actionPause.setOnClickListener {
            // Download.STATE_STOPPED is passed as a non-zero stop reason, which halts the
            // download. The final false sends the command without starting the service in the
            // foreground.
            context?.let { ctx ->
                DownloadService.sendSetStopReason(
                    ctx,
                    MyDownloadService::class.java,
                    contentId,
                    Download.STATE_STOPPED,
                    false
                )
            }
            dismiss()
        }
        binding.actionResume.setOnClickListener {
            // Download.STATE_QUEUED is 0, the same value as Download.STOP_REASON_NONE, so this
            // clears the stop reason before downloads are resumed.
            context?.let { ctx ->
                DownloadService.sendSetStopReason(
                    ctx,
                    MyDownloadService::class.java,
                    contentId,
                    Download.STATE_QUEUED,
                    false
                )
                DownloadService.sendResumeDownloads(
                    ctx,
                    MyDownloadService::class.java,
                    false
                )
            }
            dismiss()
        }
        binding.actionDelete.setOnClickListener {
            context?.let { ctx ->
                contentId?.let {
                    DownloadService.sendRemoveDownload(
                        ctx,
                        MyDownloadService::class.java,
                        it,
                        false
                    )
                }
            }
            dismiss()
        }

        // Example: a STATE_STOPPED download shows resume and delete, while completed, failed and
        // any other states leave only delete.
        when (downloadState) {
            Download.STATE_QUEUED -> binding.actionResume.visibility = View.GONE
            Download.STATE_STOPPED -> binding.actionPause.visibility = View.GONE
            Download.STATE_DOWNLOADING -> binding.actionResume.visibility = View.GONE
            else -> {
                binding.actionResume.visibility = View.GONE
                binding.actionPause.visibility = View.GONE
            }
        }
    }
}
