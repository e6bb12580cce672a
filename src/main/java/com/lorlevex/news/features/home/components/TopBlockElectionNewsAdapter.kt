/*
 * Shows a block of top posts as rows, each with a title, a small thumbnail and a divider.
 * ListAdapter diffs each submitted list with DIFF_CALLBACK, every row is inflated from one layout,
 * and bind fills the row and sends taps to the action click listener together with this adapter's
 * section type.
 */
package com.lorlevex.news.features.home.components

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
import com.lorlevex.news.depreciation.HtmlUtil
import com.lorlevex.news.features.home.NewsTopAdapter
import com.lorlevex.news.server.json.top.GetTopPostsListResponse
import com.lorlevex.news.server.json.top.PostItem
import com.lorlevex.news.utils.Utils
import java.util.Objects

class TopBlockElectionNewsAdapter(
	val sectionType: String,
	private val actionClickListener: NewsTopAdapter.ActionClickListener,
	private val glide: RequestManager
) : ListAdapter<PostItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

	companion object {
		/**
		 * Rows match by post id and count as unchanged only when the whole items are equal, so any
		 * changed field rebinds the row.
		 */
		val DIFF_CALLBACK: DiffUtil.ItemCallback<PostItem> = object : DiffUtil.ItemCallback<PostItem>() {
			override fun areItemsTheSame(oldItem: PostItem, newItem: PostItem): Boolean {
				return oldItem.post.run { id == newItem.post.id }
			}

			override fun areContentsTheSame(oldItem: PostItem, newItem: PostItem): Boolean {
				return Objects.equals(oldItem, newItem)
			}
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val inflater = LayoutInflater.from(parent.context)
		val view = inflater.inflate(R.layout.item_home_election_news, parent, false)
		return HomeElectionNewsItemViewHolder(view)
	}

	override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
		// Only the final row of the current list is flagged last; for example, with five items
		// only position 4 is.
		val item = getItem(position)
		(viewHolder as HomeElectionNewsItemViewHolder).bind(item, position == currentList.size - 1)
	}

	inner class HomeElectionNewsItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		val newsTitle = itemView.findViewById(R.id.news_title) as TextView
		val thumbnail = itemView.findViewById(R.id.thumbnail) as ImageView
		val divider = itemView.findViewById(R.id.dot_line) as ImageView

		fun bind(item: PostItem, isLastPost: Boolean) {
			val post: GetTopPostsListResponse.RawPost = item.post
			newsTitle.text = HtmlUtil.fromHtml(post.title).toString()
			// The title color is set from the item's myRead value.
			Utils.setTitleColor(item.postCount.myRead, newsTitle)

			if (!TextUtils.isEmpty(post.thumbnailSmall)) {
				glide.load(post.thumbnailSmall).into(thumbnail)
			} else {
				glide.clear(thumbnail)
				thumbnail.setImageResource(R.drawable.image_placeholder)
			}

			// The last post in the block has no divider below it
			divider.setVisibility(if (isLastPost) View.INVISIBLE else View.VISIBLE)
			// The listener is replaced on every bind, so a recycled row reports the post it shows
			// now.
			itemView.setOnClickListener {
				actionClickListener.onHomePostClick(post.id, post.link, sectionType)
			}
		}
	}

}
