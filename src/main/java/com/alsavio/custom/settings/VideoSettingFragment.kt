/*
 * Shows the current player's captions, video quality and playback speed in a bottom sheet and
 * applies the user's choice back to the player. When the view is created, getSettingInfo rebuilds
 * mainSettingMap and the caption, quality and speed lists from PlayerProvider.player, and the
 * sorted map becomes the top-level list. Tapping a top-level row swaps the adapter to that
 * submenu's list. Tapping a submenu item writes new track selection parameters or a new speed to
 * the player and dismisses the sheet. With no player, the map stays empty and no rows appear.
 */
package com.alsavio.custom.settings

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import com.alsavio.custom.PlayerProvider
import com.alsavio.custom.R
import com.alsavio.custom.databinding.FragmentVideoSettingBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

@SuppressLint("UnsafeOptInUsageError")
class VideoSettingFragment : BottomSheetDialogFragment(),
    SettingAdapter.SettingItemClickListener {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * fails the checkNotNull.
     */
    private var _binding: FragmentVideoSettingBinding? = null

    private val binding: FragmentVideoSettingBinding
        get() = checkNotNull(_binding)

    /**
     * Keys 2, 3 and 4 fix the top-level order (captions, quality, speed) once sorted; a key that
     * is never set hides that row.
     */
    private val mainSettingMap = hashMapOf<Int, MainSettingItem>()

    private val captions = mutableListOf<SettingItem>()
    private val qualities = mutableListOf<QualitySettingItem>()
    /**
     * Replaced as a whole on each rebuild, unlike the two lists above, which are cleared and
     * refilled.
     */
    private var playbackSpeeds = listOf<SettingItem>()

    private val settingAdapter = SettingAdapter(this)

    /**
     * Set when a selected caption track is found during the scan; null makes the "None" row the
     * selected one.
     */
    private var selectedTextTrackFormat: Format? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentVideoSettingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme).apply {
            // Opens fully expanded rather than at the peek height.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            settingList.adapter = settingAdapter
            // No item animator, so swapping between the main list and a submenu replaces the rows
            // without change animations.
            settingList.itemAnimator = null
        }

        // Must run before submitList, because it is what fills mainSettingMap.
        getSettingInfo()
        settingAdapter.submitList(mainSettingMap.toSortedMap().values.toList())
    }

    private fun getSettingInfo() {
        // Cleared first so a row for a track type that is no longer present does not linger.
        mainSettingMap.clear()
        getTracksInfo()
        getPlaybackSpeedInfo()
    }

    private fun getTracksInfo() {
        captions.clear()

        PlayerProvider.player?.let { exoPlayer ->
            exoPlayer.currentTracks.groups.forEach { trackGroup ->
                if (trackGroup.isSupported) {
                    // Only text and video groups are read; audio and other types are ignored.
                    when (trackGroup.mediaTrackGroup.type) {
                        C.TRACK_TYPE_TEXT -> {
                            getCaptionSettingInfo(trackGroup)
                        }

                        C.TRACK_TYPE_VIDEO -> {
                            getQualitySettingInfo(trackGroup)
                        }
                    }
                }
            }

            // "None" and the captions row are added only when at least one captioned language was
            // found. The row's selected value is empty when no caption is selected.
            if (captions.isNotEmpty()) {
                captions.add(
                    index = 0,
                    CaptionSettingItem(
                        label = getString(R.string.none),
                        value = null,
                        isSelected = selectedTextTrackFormat == null
                    )
                )

                mainSettingMap[2] = MainSettingItem(
                    iconResId = R.drawable.ic_caption,
                    label = getString(R.string.captions),
                    selectedValue = selectedTextTrackFormat?.label ?: ""
                )
            }
        }
    }

    private fun getCaptionSettingInfo(trackGroup: Tracks.Group) {
        for (index in 0..<trackGroup.mediaTrackGroup.length) {
            if (trackGroup.isTrackSupported(index)) {
                val isSelected = trackGroup.isTrackSelected(index)
                val format = trackGroup.mediaTrackGroup.getFormat(index)
                // Tracks without a language are skipped, because the language is the value later
                // passed as the preferred text language.
                if (format.language.isNullOrEmpty().not()) {
                    captions.add(
                        CaptionSettingItem(
                            label = format.label,
                            value = format.language,
                            isSelected = isSelected
                        )
                    )
                    if (isSelected) selectedTextTrackFormat = format
                }
            }
        }
    }

    private fun getQualitySettingInfo(trackGroup: Tracks.Group) {
        // Cleared for each video group, so only the last supported video group's tracks remain.
        qualities.clear()

        var selectedCount = 0
        var selectedFormat: Format? = null

        for (index in 0..<trackGroup.mediaTrackGroup.length) {
            if (trackGroup.isTrackSupported(index)) {
                val isSelected = trackGroup.isTrackSelected(index)
                val format = trackGroup.mediaTrackGroup.getFormat(index)
                qualities.add(
                    QualitySettingItem(
                        label = "${format.height}p",
                        width = format.width,
                        height = format.height,
                        isSelected = isSelected
                    )
                )
                if (isSelected) {
                    selectedCount++
                    selectedFormat = format
                }
            }
        }

        // Several selected tracks mean adaptive selection, which is shown as "auto"
        if (selectedCount > 1) {
            // Example: 360p, 720p and 1080p all selected gives selectedCount 3, so every item is
            // cleared and "Auto" is marked instead.
            qualities.forEach { qualitySettingItem ->
                qualitySettingItem.isSelected = false
            }
            selectedFormat = null
        }

        // A stream with one quality gets neither "Auto" nor a quality row. With exactly one
        // selected track the row shows its height, e.g. "720p". Otherwise it shows "Auto".
        if (qualities.size > 1) {
            qualities.add(
                index = 0,
                QualitySettingItem(
                    label = getString(R.string.auto),
                    width = -1,
                    height = -1,
                    isSelected = selectedCount > 1
                )
            )

            mainSettingMap[3] = MainSettingItem(
                iconResId = R.drawable.ic_video_quality,
                label = getString(R.string.quality),
                selectedValue = selectedFormat?.let { "${it.height}p" } ?: getString(R.string.auto)
            )
        }
    }

    private fun getPlaybackSpeedInfo() {
        // Selection uses exact float equality, so a current speed outside this list, such as 1.1,
        // leaves no item selected while the row still shows "1.1x".
        PlayerProvider.player?.let { exoPlayer ->
            playbackSpeeds = listOf(
                0.25f, 0.5f, 0.75f, 1f, 1.25f, 1.5f, 1.75f, 2f
            ).map { speed ->
                PlaybackSpeedSettingItem(
                    label = speedToText(speed),
                    value = speed,
                    isSelected = speed == exoPlayer.playbackParameters.speed
                )
            }

            mainSettingMap[4] = MainSettingItem(
                iconResId = R.drawable.icon_playback_speed,
                label = getString(R.string.playback_speed),
                selectedValue = speedToText(exoPlayer.playbackParameters.speed)
            )
        }
    }

    /**
     * 1f gives the localized "normal" text and 2f gives "2x" instead of the "2.0x" that float
     * formatting would produce. Any other speed, e.g. 0.5f, becomes "0.5x".
     */
    private fun speedToText(speed: Float) =
        when (speed) {
            1f -> getString(R.string.normal)
            2f -> "2x"
            else -> "${speed}x"
        }

    override fun onMainSettingItemClick(item: MainSettingItem) {
        // Rows are told apart by their label text, which only works while these strings match the
        // labels set when the rows were built.
        when (item.label) {
            getString(R.string.captions) -> {
                settingAdapter.submitList(captions)
            }

            getString(R.string.quality) -> {
                settingAdapter.submitList(qualities.toList())
            }

            getString(R.string.playback_speed) -> {
                settingAdapter.submitList(playbackSpeeds)
            }
        }
    }

    /**
     * Sets only a preferred language, not a specific track, so the player picks a track matching
     * it. The "None" item passes null.
     */
    override fun onCaptionSettingItemClick(item: CaptionSettingItem) {
        PlayerProvider.player?.let { exoPlayer ->
            exoPlayer.trackSelectionParameters =
                exoPlayer.trackSelectionParameters.buildUpon()
                    .setPreferredTextLanguage(item.value)
                    .build()
        }

        dismiss()
    }

    override fun onQualitySettingItemClick(item: QualitySettingItem) {
        PlayerProvider.player?.let { exoPlayer ->
            if (item.label == getString(R.string.auto)) {
                // Spreading the bounds over the whole int range lifts the size limit, so the
                // player can adapt across all qualities again.
                exoPlayer.trackSelectionParameters =
                    exoPlayer.trackSelectionParameters.buildUpon()
                        .setMaxVideoSize(Integer.MAX_VALUE, Integer.MAX_VALUE)
                        .setMinVideoSize(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .build()
            } else {
                // Setting the minimum and maximum to the same width and height limits selection to
                // tracks of exactly that size.
                exoPlayer.trackSelectionParameters =
                    exoPlayer.trackSelectionParameters.buildUpon()
                        .setMaxVideoSize(item.width, item.height)
                        .setMinVideoSize(item.width, item.height)
                        .build()
            }
        }

        dismiss()
    }

    override fun onPlaybackSpeedSettingItemClick(item: PlaybackSpeedSettingItem) {
        // If there is no player, the speed is left alone, but the sheet is still dismissed.
        PlayerProvider.player?.setPlaybackSpeed(item.value)

        dismiss()
    }

    companion object {
        const val TAG = "VideoSettingFragment"
    }
}
