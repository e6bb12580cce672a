/*
 * Lists the video qualities offered for download as rows with a radio button, a label and a size,
 * and reports row taps to an ItemClickListener. The adapter never changes the selection itself.
 * Rows only change when a new list is submitted, and DIFF_CALLBACK turns the differences into row
 * rebinds.
 */
package com.alsavio.custom.download

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.alsavio.custom.R
import com.alsavio.custom.databinding.DownloadQualityItemBinding

private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<DownloadQualityItem>() {
    // Rows are identified by their format and rebound when any field differs, including
    // isSelected.
    override fun areItemsTheSame(oldItem: DownloadQualityItem, newItem: DownloadQualityItem) =
        oldItem.format == newItem.format
    override fun areContentsTheSame(oldItem: DownloadQualityItem, newItem: DownloadQualityItem) =
        oldItem == newItem
}

class DownloadQualityAdapter(
        val itemClickListener: ItemClickListener
) : ListAdapter<DownloadQualityItem, DownloadQualityAdapter.ItemViewHolder>(DIFF_CALLBACK) {

    interface ItemClickListener {
        fun onItemSelected(item: DownloadQualityItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = DownloadQualityItemBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.onBind(getItem(position))
    }

    inner class ItemViewHolder(
            val binding: DownloadQualityItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun onBind(item: DownloadQualityItem) {
            binding.radioButton.isChecked = item.isSelected
            // The label is formatted from the track's height, for example 720.
            binding.qualityLabel.text = itemView.resources
                    .getString(R.string.download_quality_item_label, item.format.height)
            binding.videoSize.text = item.size
            // The listener receives the item bound at this moment; each rebind replaces it.
            itemView.setOnClickListener {
                itemClickListener.onItemSelected(item)
            }
        }
    }
}
