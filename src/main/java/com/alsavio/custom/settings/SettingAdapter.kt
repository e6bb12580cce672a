/*
 * Shows a mixed list of setting rows in one RecyclerView layout. onBind checks the item's subtype
 * to fill in the icon, label and value, and sends clicks to the matching SettingItemClickListener
 * method. The list is submitted through ListAdapter, which diffs the old and new lists using
 * equality.
 */
package com.alsavio.custom.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.media3.ui.R
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.alsavio.custom.databinding.SettingsListItemBinding

/**
 * Both checks use data-class equality. An item whose isSelected flips therefore counts as a
 * removal plus an insertion, not as an in-place change.
 */
private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<SettingItem>() {
    override fun areItemsTheSame(oldItem: SettingItem, newItem: SettingItem) = oldItem == newItem
    override fun areContentsTheSame(oldItem: SettingItem, newItem: SettingItem) = oldItem == newItem
}

class SettingAdapter(val itemClickListener: SettingItemClickListener) :
    ListAdapter<SettingItem, SettingAdapter.SettingItemViewHolder>(DIFF_CALLBACK) {

    /**
     * One callback per row type. The view holder picks which one to call from the item's subtype.
     */
    interface SettingItemClickListener {
        fun onCaptionSettingItemClick(item: CaptionSettingItem)
        fun onMainSettingItemClick(item: MainSettingItem)
        fun onQualitySettingItemClick(item: QualitySettingItem)
        fun onPlaybackSpeedSettingItemClick(item: PlaybackSpeedSettingItem)
    }

    inner class SettingItemViewHolder(val binding: SettingsListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Visibility and the click listener are set again on every bind, because a recycled holder
         * still carries the previous row's state.
         */
        fun onBind(item: SettingItem) {
            if (item is MainSettingItem) {
                binding.settingIcon.setImageResource(item.iconResId)
                binding.settingIcon.visibility = View.VISIBLE
                binding.settingLabel.text = item.label
                // The value is hidden first and shown only when selectedValue is non-null, so a
                // recycled row never keeps a stale value.
                binding.settingValue.visibility = View.GONE
                item.selectedValue?.let {
                    binding.settingValue.text = it
                    binding.settingValue.visibility = View.VISIBLE
                }
                itemView.setOnClickListener {
                    itemClickListener.onMainSettingItemClick(item)
                }
            } else {
                // Choice rows reuse the icon slot for a check mark. INVISIBLE rather than GONE
                // keeps unselected labels aligned with selected ones.
                binding.settingIcon.setImageResource(R.drawable.exo_ic_check)
                binding.settingValue.visibility = View.GONE
                if (item is CaptionSettingItem) {
                    binding.settingIcon.visibility =
                        if (item.isSelected) View.VISIBLE else View.INVISIBLE
                    binding.settingLabel.text = item.label
                    itemView.setOnClickListener {
                        itemClickListener.onCaptionSettingItemClick(item)
                    }
                } else if (item is QualitySettingItem) {
                    binding.settingLabel.text = item.label
                    binding.settingIcon.visibility =
                        if (item.isSelected) View.VISIBLE else View.INVISIBLE
                    itemView.setOnClickListener {
                        itemClickListener.onQualitySettingItemClick(item)
                    }
                } else if (item is PlaybackSpeedSettingItem) {
                    binding.settingLabel.text = item.label
                    binding.settingIcon.visibility =
                        if (item.isSelected) View.VISIBLE else View.INVISIBLE
                    itemView.setOnClickListener {
                        itemClickListener.onPlaybackSpeedSettingItemClick(item)
                    }
                }
            }
        }
    }

    /**
     * Every row type inflates the same layout, whatever viewType is passed.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingItemViewHolder {
        val binding = SettingsListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SettingItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SettingItemViewHolder, position: Int) {
        val item = getItem(position)
        holder.onBind(item)
    }
}
