/*
 * Shows a list of posts as image rows and routes each tap to a navigation listener. Submitted
 * lists are diffed by post id and by the fields a row shows, each holder loads its thumbnail with
 * the shared Glide manager, and a tap calls onClickListener, which picks one listener action from
 * the post's web view code or type.
 */
package com.lorlevex.news.features.home.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.google.android.material.imageview.ShapeableImageView
import com.lorlevex.R
import com.lorlevex.news.features.home.NewsTopAdapter
import com.lorlevex.news.server.json.top.PostItem

open class HotTopicAdapter(
    private val clickListener: NewsTopAdapter.ActionClickListener?,
    private val glide: RequestManager
) :
    ListAdapter<PostItem, HotTopicAdapter.ItemViewHolder>(DIFF_CALLBACK) {
    companion object {
        val DIFF_CALLBACK: DiffUtil.ItemCallback<PostItem> =
            object : DiffUtil.ItemCallback<PostItem>() {
                // Posts with the same id count as one row, so a changed title or thumbnail rebinds
                // that row in place instead of removing and inserting it.
                override fun areItemsTheSame(oldItem: PostItem, newItem: PostItem): Boolean {
                    return oldItem.post.id == newItem.post.id
                }

                override fun areContentsTheSame(oldItem: PostItem, newItem: PostItem): Boolean {
                    // Compares every field the row shows or uses when clicked.
                    return oldItem.post.id == newItem.post.id && oldItem.post.thumbnail == newItem.post.thumbnail &&
                        oldItem.post.title == newItem.post.title && oldItem.post.type == newItem.post.type &&
                        oldItem.post.link == newItem.post.link &&
                        oldItem.post.externalCode.webview == newItem.post.externalCode.webview
                }
            }
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Throws when the holder is created if the inflated layout has no view with this id, so
         * every layout used here needs one.
         */
        val image = itemView.findViewById<ShapeableImageView>(R.id.image)!!

        fun onBind(item: PostItem) {
            glide
                .load(item.post.thumbnail)
                .into(image)

            // The listener is set on every bind because holders are recycled, and the lambda must
            // capture the item shown now.
            itemView.setOnClickListener {
                onClickListener(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_hot_topic, parent, false)
        return ItemViewHolder(view)
    }

    /**
     * Checks run in order, so a non-empty web view code wins over any type: a post of type
     * external_link that has web view code opens the web view. With a null listener nothing
     * happens, and a null title is passed as an empty string.
     */
    open fun onClickListener(item: PostItem) {
        item.post.let { post ->
            if (post.externalCode.webview.isNotEmpty()) {
                clickListener?.openWebViewFragment(post.externalCode.webview, post.title ?: "")
            } else if ("article_detail" == post.type) {
                clickListener?.openArticleDetail(post.id)
            } else if ("external_link" == post.type) {
                clickListener?.openExternalBrowser(post.link)
            } else {
                clickListener?.onMoreLinkClick(post.id.toInt(), post.title ?: "")
            }
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.onBind(getItem(position))
    }
}
