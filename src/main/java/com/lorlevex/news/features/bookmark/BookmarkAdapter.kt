/*
 * Shows bookmarked posts as rows in a RecyclerView list. Submitted lists are diffed with
 * ITEM_CALLBACK, onCreateViewHolder inflates each row, and onBindViewHolder fills the cached views
 * from a BookMarkItem. Taps are forwarded to the caller's ClickListener.
 */
package com.lorlevex.news.features.bookmark

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.lorlevex.R
import com.lorlevex.news.db.entities.PostAuthorJoin
import com.lorlevex.news.depreciation.HtmlUtil
import com.lorlevex.news.server.json.BookMarkItem
import com.lorlevex.news.utils.image.Util
import java.util.Locale

class BookmarkAdapter(
    private val mContext: Context,
    private val mClickListener: ClickListener,
    private val mGlide: RequestManager
) : ListAdapter<BookMarkItem, BookmarkAdapter.BookmarkViewHolder>(ITEM_CALLBACK) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookmarkViewHolder {
        return BookmarkViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.item_bookmark, parent, false
                )
        )
    }

    override fun onBindViewHolder(holder: BookmarkViewHolder, position: Int) {
        val item = getItem(position)

        // Glide shows the launch_screen drawable until the thumbnail arrives.
        mGlide
            .load(item.thumbnail)
            .placeholder(R.drawable.launch_screen)
            .into(holder.thumbnail)
        holder.newsTime.text = Util.getPostTime(mContext, item.createdAt)
        // The author view holds the summary behind a " | " separator. An empty or null summary
        // gives blank text, so no separator is left hanging.
        holder.newsAuthor.text = if(TextUtils.isEmpty(item.summary)) "" else " | ${item.summary}"
        holder.newsTitle.text = HtmlUtil.fromHtml(item.title ?: "")
        // The icon is always set to the bookmarked state, whatever the recycled view showed
        // before.
        holder.bookmarkButton.setImageResource(R.drawable.ic_home_page_bookmarked)

        // Listeners are set again on every bind, so a recycled holder reports the item it now
        // shows, not an earlier one.
        holder.bookmarkButton.setOnClickListener {
            mClickListener.onBookmarkClick(item)
        }
        holder.itemView.setOnClickListener {
            mClickListener.onItemClick(item)
        }
    }

    /**
     * Only the names are uppercased, not the separator. For example, [Ann, Bo] gives " <separator>
     * ANN AND BO", and a null or empty list gives " <separator> N/A".
     */
    fun getAuthor(authors: List<PostAuthorJoin>?): String {
        if (authors.isNullOrEmpty()) {
            return " " + mContext.resources.getString(R.string.author_separator) + " N/A"
        } else {
            val sb = StringBuilder()
            var count = 0
            authors.forEach { item ->
                if (count++ == 0) {
                    sb.append(item.displayName)
                } else {
                    sb.append(" and ").append(item.displayName)
                }
            }
            return " " + mContext.resources.getString(R.string.author_separator) + " " + sb.toString()
                .uppercase(Locale.getDefault())
        }
    }

    /**
     * Looks each view up once when the holder is created, so binds do no findViewById calls.
     */
    class BookmarkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var newsTitle: TextView = itemView.findViewById(R.id.news_title)
        var newsTime: TextView = itemView.findViewById(R.id.news_time)
        var newsAuthor: TextView = itemView.findViewById(R.id.news_author)
        var bookmarkButton: ImageView = itemView.findViewById(R.id.bookmark_icon)
        var thumbnail: ImageView = itemView.findViewById(R.id.thumbnail)
    }

    interface ClickListener {
        fun onBookmarkClick(item: BookMarkItem)
        fun onItemClick(item: BookMarkItem)
    }

    companion object {
        private val ITEM_CALLBACK = object : DiffUtil.ItemCallback<BookMarkItem>() {
            // Rows match by id, and content changes are detected with BookMarkItem's equals.
            override fun areItemsTheSame(oldItem: BookMarkItem, newItem: BookMarkItem): Boolean =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: BookMarkItem, newItem: BookMarkItem): Boolean =
                oldItem == newItem
        }
    }
}
