/*
 * Shows a bottom sheet of eight chips that read and set the playback speed of the player held by
 * the activity-shared AudioViewModel. Each chip is paired with one speed. The chip matching the
 * current speed starts checked, and tapping a chip sets its speed directly on the player.
 */
package com.lorlevex.news.features.audio

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lorlevex.databinding.FragmentAudioPlaybackSpeedSettingListDialogBinding

class AudioPlaybackSpeedSettingFragment : BottomSheetDialogFragment() {

    private var _binding: FragmentAudioPlaybackSpeedSettingListDialogBinding? = null
    private val binding get() = _binding!!
    private lateinit var audioViewModel: AudioViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAudioPlaybackSpeedSettingListDialogBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        audioViewModel = ViewModelProvider(requireActivity())[AudioViewModel::class.java]

        // Speeds run from 0.25 to 2 in steps of 0.25, one per chip.
        val speedMap = mapOf(
            binding.chip1 to .25f,
            binding.chip2 to .5f,
            binding.chip3 to .75f,
            binding.chip4 to 1f,
            binding.chip5 to 1.25f,
            binding.chip6 to 1.5f,
            binding.chip7 to 1.75f,
            binding.chip8 to 2f,
        )

        speedMap.forEach { (chip, speed) ->
            chip.isChecked = audioViewModel.player?.playbackParameters?.speed == speed
            // A null player makes the tap do nothing.
            chip.setOnClickListener { audioViewModel.player?.setPlaybackSpeed(speed) }
        }

        binding.closeButton.setOnClickListener { dismiss() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is cleared to stop holding the
        // destroyed view hierarchy.
        _binding = null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // Opens the sheet fully expanded so all eight chips show without dragging.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }

    companion object {
        const val TAG = "AudioPlaybackSpeedSettingFragment"

        fun newInstance() = AudioPlaybackSpeedSettingFragment()
    }
}
