/*
 * Lets the user pick a video quality for a media item and then queues its download with
 * MyDownloadService. onViewCreated prepares a silent ExoPlayer on a rebuilt media item. Once the
 * player reports tracks or fails, a DownloadHelper is prepared on the same item, with this
 * fragment as its callback. onPrepared takes the player's first supported video group and, in a
 * coroutine, reads the saved quality preference, builds the sorted quality rows and pins the
 * helper's track selection to the chosen size. Row taps re-pin that selection, the download button
 * sends the helper's request, and onDestroy releases both the helper and the player.
 */
package com.alsavio.custom.download

import android.app.Dialog
import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.OptIn
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.alsavio.custom.PlayerProvider
import com.alsavio.custom.R
import com.alsavio.custom.databinding.FragmentDownloadQualityBinding
import com.alsavio.custom.getDataStore
import com.alsavio.custom.utils.Util
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take

private const val ARG_MEDIA_ITEM = "ARG_MEDIA_ITEM"

class DownloadQualityFragment : BottomSheetDialogFragment(),
    DownloadHelper.Callback, DownloadQualityAdapter.ItemClickListener {

    private var _binding: FragmentDownloadQualityBinding? = null
    private val binding get() = _binding!!
    /**
     * Null when the arguments lack the media item bundle; in that case no player or helper is
     * built.
     */
    private var mediaItem: MediaItem? = null
    private lateinit var player: ExoPlayer
    private lateinit var downloadHelper: DownloadHelper
    /**
     * Rows as first built; onItemSelected submits copies and leaves these objects unchanged.
     */
    private val qualities: MutableList<DownloadQualityItem> = mutableListOf()
    private var selectedItem: DownloadQualityItem? = null
    private val adapter = DownloadQualityAdapter(this)
    /**
     * Coroutine that shows the quality list; onDestroyView cancels it so it never touches a
     * cleared binding.
     */
    private var qualityJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mediaItem = it.getBundle(ARG_MEDIA_ITEM)?.let { bundle ->
                MediaItem.fromBundle(bundle)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDownloadQualityBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        qualityJob?.cancel()
        _binding = null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme).apply {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    @OptIn(UnstableApi::class)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // pass download callback to download helper
        context?.let { context ->
            mediaItem?.let { mediaItem ->
                player = ExoPlayer.Builder(context).build()

                // Rebuilt from only the id, the request metadata uri and the media metadata. The
                // player and the helper share it, so both describe the same content.
                val resetMediaItem = MediaItem.Builder()
                    .setMediaId(mediaItem.mediaId)
                    .setUri(mediaItem.requestMetadata.mediaUri)
                    .setMediaMetadata(mediaItem.mediaMetadata)
                    .build()

                player.setMediaItem(resetMediaItem)
                // Prepared without playing, only so the player loads the tracks that onPrepared
                // and the language lookups read.
                player.playWhenReady = false
                player.prepare()

                downloadHelper = DownloadHelper.forMediaItem(
                    context, resetMediaItem,
                    DefaultRenderersFactory(context.applicationContext),
                    PlayerProvider.httpDataSourceFactory
                )

                // Results arrive in onPrepared or onPrepareError; onPrepared reads the player's
                // tracks, so the helper is prepared once the player has them (or has failed).
                player.addListener(object : Player.Listener {
                    override fun onTracksChanged(tracks: Tracks) {
                        // Ignores updates that carry no tracks. Removing the listener before
                        // preparing means the helper is prepared only once.
                        if (tracks.isEmpty) return
                        player.removeListener(this)
                        downloadHelper.prepare(this@DownloadQualityFragment)
                    }

                    override fun onPlayerError(error: PlaybackException) {
                        player.removeListener(this)
                        // The helper is still prepared after a player error, so its own onPrepared
                        // or onPrepareError decides what the user sees.
                        downloadHelper.prepare(this@DownloadQualityFragment)
                    }
                })

                binding.downloadButton.setOnClickListener {
                    // The item's metadata is stored in the request's data bytes. The request uses
                    // the track selection last set by updateDownloadTrackSelection, and
                    // showQualityItemList enables this button once a quality is chosen.
                    val metadata = resetMediaItem.mediaMetadata.toBundle()

                    DownloadService.sendAddDownload(
                        context, MyDownloadService::class.java,
                        downloadHelper.getDownloadRequest(Util.marshall(metadata)), false
                    )
                    dismiss()
                }
            }
        }

        binding.qualityDownloadList.adapter = adapter
        // With no item animator, resubmitted lists update without change animations.
        binding.qualityDownloadList.itemAnimator = null

        binding.cancelButton.setOnClickListener {
            dismiss()
        }
    }

    companion object {
        const val TAG = "DownloadQualityFragment"

        @JvmStatic
        fun newInstance(mediaItem: MediaItem): DownloadQualityFragment {
            return DownloadQualityFragment().apply {
                arguments = Bundle().apply {
                    putBundle(ARG_MEDIA_ITEM, mediaItem.toBundle())
                }
            }
        }
    }

    suspend fun showQualityItemList(trackGroup: Tracks.Group) {
        // Only the first value the preference flow emits is used.
        getDefaultSelectOptionPreference()?.take(1)?.collect { defaultOption ->
            val qualityList = getSortedQualityItems(trackGroup, defaultOption)
            if (qualityList.isNotEmpty()) {
                val qualityItem = qualityList.firstOrNull {
                    it.isSelected
                }
                // The preferred height wins. Failing that, the first row is marked and selected,
                // and it has the highest bitrate. When several formats share the preferred height,
                // the first of them is used.
                if (qualityItem != null) {
                    updateDownloadTrackSelection(qualityItem.format)
                } else {
                    qualityList[0].isSelected = true
                    updateDownloadTrackSelection(qualityList[0].format)
                }

                qualities.addAll(qualityList)
                adapter.submitList(qualities)

                binding.downloadButton.isEnabled = true
                binding.progressBar.visibility = View.GONE
            }
        }
    }

    private fun updateDownloadTrackSelection(format: Format) {
        context?.let { context ->
            for (i in 0 until downloadHelper.periodCount) {
                // Min and max video size are both set to the chosen format's size, so each period
                // selects only tracks of exactly that resolution.
                val parameter = DefaultTrackSelector.Parameters.getDefaults(context).buildUpon()
                    .setMaxVideoSize(format.width, format.height)
                    .setMinVideoSize(format.width, format.height)
                    .build()
                downloadHelper.replaceTrackSelections(i, parameter)
            }

            val textLanguages =
                Util.getSupportedLanguages(player, C.TRACK_TYPE_TEXT).toTypedArray()
            // false leaves out text tracks of undetermined language. Every text and audio language
            // the player supports is added alongside the video.
            downloadHelper.addTextLanguagesToSelection(
                false, *textLanguages
            )

            val audioLanguages = Util.getSupportedLanguages(
                player, C.TRACK_TYPE_AUDIO
            ).toTypedArray()
            downloadHelper.addAudioLanguagesToSelection(*audioLanguages)
        }
    }

    // Supported tracks below 1080p, highest bitrate first
    private fun getSortedQualityItems(
        trackGroup: Tracks.Group,
        defaultSelectOption: Int
    ): List<DownloadQualityItem> {
        val list = mutableListOf<DownloadQualityItem>()
        for (i in 0 until trackGroup.mediaTrackGroup.length) {
            if (trackGroup.isTrackSupported(i)) {
                val videoFormat = trackGroup.mediaTrackGroup.getFormat(i)
                val size = getSizeFormatted(player.contentDuration, videoFormat.bitrate)
                val selected = isSelected(defaultSelectOption, videoFormat)
                list.add(DownloadQualityItem(videoFormat, size, selected))
            }
        }
        // Example: supported heights 360, 480, 720 and 1080 at 0.8, 1.5, 3 and 6 Mbps give the
        // rows 720, 480 and 360, in that order, and the 1080 track is dropped.
        return list.filter {
            it.format.height < 1080
        }.sortedByDescending { it.format.bitrate }
    }

    // The preference holds the wanted video height; 0 means 480p
    private fun isSelected(defaultSelectOption: Int, videoFormat: Format) =
        if (defaultSelectOption != 0) {
            // Every format of the matching height is marked, so several rows can start out
            // selected.
            videoFormat.height == defaultSelectOption
        } else {
            videoFormat.height == 480
        }

    private fun getDefaultSelectOptionPreference(): Flow<Int>? {
        return context?.let { context ->
            val dataStore = getDataStore(context)
            dataStore?.data?.map {
                // A missing key maps to 0, which isSelected treats as 480.
                it[intPreferencesKey("DS_KEY_DOWNLOAD_QUALITY_SELECT")] ?: 0
            }?.flowOn(Dispatchers.IO)
        }
    }

    private fun getSizeFormatted(duration: Long, bitrate: Int): String {
        return if (duration == C.TIME_UNSET || bitrate == Format.NO_VALUE) {
            getString(R.string.unknown)
        } else {
            // Milliseconds times bits per second, divided by 8000, gives bytes. For example,
            // 600,000 ms at 2,000,000 bps is 150,000,000 bytes. The Long multiplication keeps
            // large products from overflowing Int.
            Formatter.formatShortFileSize(context, (duration * bitrate) / 8000)
        }
    }

    override fun onItemSelected(item: DownloadQualityItem) {
        selectedItem = item

        updateDownloadTrackSelection(item.format)
        // Submitting fresh copies lets DIFF_CALLBACK see the changed isSelected values. Flipping
        // the flags on the same objects would make the old and new rows compare as equal.
        adapter.submitList(qualities.map {
            // Items are matched by their format, so only the chosen item is marked.
            it.copy(isSelected = it.format == item.format)
        })
    }

    // Callbacks from Download Helper
    override fun onPrepared(helper: DownloadHelper, tracksInfoAvailable: Boolean) {
        // Tracks are read from the player, not the helper. With no supported video group nothing
        // is shown and the progress bar stays.
        downloadHelper = helper

        val trackGroup = player.currentTracks.groups.firstOrNull {
            it.isSupported && it.mediaTrackGroup.type == C.TRACK_TYPE_VIDEO
        }

        if (trackGroup != null) {
            // Stored so onDestroyView can cancel it; MainScope already runs on the main thread.
            qualityJob = MainScope().launch {
                withContext(Dispatchers.Main) {
                    showQualityItemList(trackGroup)
                }
            }
        }
    }

    override fun onPrepareError(helper: DownloadHelper, e: IOException) {
        downloadHelper = helper
        // Any preparation failure ends the sheet after a short message.
        Toast.makeText(
            context,
            getString(R.string.something_went_wrong),
            Toast.LENGTH_SHORT
        ).show()
        dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both are set only when a context and a media item were present in onViewCreated.
        if (this::downloadHelper.isInitialized) {
            downloadHelper.release()
        }

        if (this::player.isInitialized) {
            player.release()
        }
    }
}
