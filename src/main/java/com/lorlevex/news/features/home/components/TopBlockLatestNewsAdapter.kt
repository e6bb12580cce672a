/*
 * Shows the latest-news posts as rows of publish time and title, with a divider under every row
 * except the last. ListAdapter diffs each submitted list with DIFF_CALLBACK. onBindViewHolder
 * hands each row's PostItem, and whether it is the final row, to the view holder. The holder fills
 * the views and sends clicks to the shared ActionClickListener, tagged with this adapter's
 * sectionType.
 */
package com.lorlevex.news.features.home.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.lorlevex.R
import com.lorlevex.news.depreciation.HtmlUtil
import com.lorlevex.news.features.home.NewsTopAdapter
import com.lorlevex.news.server.json.top.PostItem
import com.lorlevex.news.utils.Utils
import com.lorlevex.news.utils.image.Util

class TopBlockLatestNewsAdapter(
    val sectionType: String,
    private val actionClickListener: NewsTopAdapter.ActionClickListener
) : ListAdapter<PostItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    companion object {
        val DIFF_CALLBACK: DiffUtil.ItemCallback<PostItem> = object : DiffUtil.ItemCallback<PostItem>() {
            override fun areItemsTheSame(oldItem: PostItem, newItem: PostItem): Boolean {
                return oldItem.post.type == newItem.post.type
            }

            override fun areContentsTheSame(oldItem: PostItem, newItem: PostItem): Boolean {
                // Content equality relies on PostItem's equals, so any changed field makes
                // DiffUtil rebind that row.
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the layout params resolve.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_latest_news, parent, false)
        return HomeLatestNewsItemViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The last-row flag compares against the current list, so a list of 5 marks only position
        // 4.
        val item = getItem(position)
        (viewHolder as HomeLatestNewsItemViewHolder).bind(item, position == currentList.size - 1)
    }

    inner class HomeLatestNewsItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val newsTime: TextView
        val newsTitle: TextView
        val divider: ImageView
        fun bind(item: PostItem, isLastPost: Boolean) {
            val post = item.post
            newsTime.text = Util.getPostTime(itemView.context, post.publishDate)
            // toString() on the parsed HTML keeps the text but drops any span styling.
            newsTitle.text = HtmlUtil.fromHtml(post.title).toString()
            Utils.setTitleColor(item.postCount.myRead, newsTitle)
            // INVISIBLE rather than GONE keeps the divider's space, so the last row keeps the same
            // height as the others.
            divider.visibility = if (isLastPost) View.INVISIBLE else View.VISIBLE
            // The listener is reset on every bind, so a recycled row opens the post it now shows
            // rather than the one it showed before.
            itemView.setOnClickListener { v: View? ->
                actionClickListener.onHomePostClick(
                    post.id,
                    post.link,
                    sectionType
                )
            }
        }

        /**
         * Views are looked up once per holder, not on each bind.
         */
        init {
            newsTime = itemView.findViewById(R.id.news_time)
            newsTitle = itemView.findViewById(R.id.news_title)
            divider = itemView.findViewById(R.id.dot_line)
        }
    }
}
