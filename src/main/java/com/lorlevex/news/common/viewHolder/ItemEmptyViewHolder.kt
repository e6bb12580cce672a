/*
 * View holder for the empty-state row, bound to its inflated layout root.
 */
package com.lorlevex.news.common.viewHolder

import androidx.recyclerview.widget.RecyclerView

import com.lorlevex.databinding.ItemEmptyBinding

class ItemEmptyViewHolder(binding: ItemEmptyBinding) : RecyclerView.ViewHolder(binding.root)
