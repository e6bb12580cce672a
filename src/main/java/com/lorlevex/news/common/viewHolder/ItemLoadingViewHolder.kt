/*
 * View holder for the loading row, bound to its inflated layout root.
 */
package com.lorlevex.news.common.viewHolder

import androidx.recyclerview.widget.RecyclerView

import com.lorlevex.databinding.ItemLoadingBinding

class ItemLoadingViewHolder(binding: ItemLoadingBinding) : RecyclerView.ViewHolder(binding.root)
