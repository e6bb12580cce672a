/*
 * Displays RawTerm entries as thumbnail items in a RecyclerView, loading each image through the
 * supplied Glide RequestManager. ListAdapter diffs each submitted list with DIFF_CALLBACK. Each
 * view holder sets its width once when it is created. bind then loads the thumbnail and sets a
 * click handler that passes the term's id and name to the optional listener.
 */
package com.lorlevex.news.features.epochtv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.lorlevex.R
import com.lorlevex.news.common.PostClickListener
import com.lorlevex.news.server.json.RawTerm
import com.lorlevex.news.utils.DisplayUtil

class EpochTVProgramAdapter(
    private val glide: RequestManager,
    private val listener: PostClickListener?
) : ListAdapter<RawTerm, EpochTVProgramAdapter.ItemViewHolder>(DIFF_CALLBACK) {
    companion object {
        /**
         * Identity uses the id alone, so two terms whose ids are both null count as the same item;
         * contents are compared with == on the whole object.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<RawTerm>() {
            override fun areItemsTheSame(oldItem: RawTerm, newItem: RawTerm): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: RawTerm, newItem: RawTerm): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_show, parent, false))
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(getItem(position))
    }


    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val thumbnail: ImageView = itemView.findViewById(R.id.thumbnail)

        init {
            // Item width is a fixed fraction of the screen width
            itemView.layoutParams.also {
                // The multiply happens before the integer division, so rounding occurs only once:
                // for example, a 1080 px screen with a 2 to 5 ratio gives 2160 / 5 = 432 px.
                it.width = DisplayUtil.getDisplaySize(itemView.context).x *
                    itemView.context.resources.getInteger(R.integer.epoch_tv_program_width) /
                    itemView.context.resources.getInteger(R.integer.epoch_tv_program_total_width)
                itemView.layoutParams = it
            }
        }

        fun bind(rawTerm: RawTerm) {
            glide.load(rawTerm.thumbnail).into(thumbnail)
            itemView.setOnClickListener {
                // A missing id is sent as 0, and with a null listener the click does nothing.
                listener?.onCategoryClick(rawTerm.id ?: 0, rawTerm.name)
            }
        }
    }
}
