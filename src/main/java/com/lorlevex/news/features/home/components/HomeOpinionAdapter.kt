/*
 * Binds opinion posts into a tablet list, one inflated row per PostItem, reusing
 * HomeInspiredAdapter's diff callback to decide which rows change. Each row's holder reads the
 * post and its postCount, then fills the avatar, title, author, counters and like and bookmark
 * icons, and wires three tap areas plus the whole row. Row taps go to actionClickListener with the
 * sectionType given at construction. Like, comment and bookmark taps go to postClickListener.
 * Listeners are reassigned on every bind, so a recycled row reports the item it currently shows.
 */
package com.lorlevex.news.features.home.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.lorlevex.R
import com.lorlevex.news.common.OnSingleClickListener
import com.lorlevex.news.common.PostClickListener
import com.lorlevex.news.depreciation.HtmlUtil
import com.lorlevex.news.features.home.NewsTopAdapter
import com.lorlevex.news.server.json.top.PostItem
import com.lorlevex.news.utils.Utils

import java.util.Locale

class HomeOpinionAdapter(
    private val sectionType: String,
    private val actionClickListener: NewsTopAdapter.ActionClickListener,
    private val postClickListener: PostClickListener,
    private val glide: RequestManager
) : ListAdapter<PostItem, RecyclerView.ViewHolder>(
    HomeInspiredAdapter.DIFF_CALLBACK
) {

    /**
     * Only one layout and holder type exist, so viewType is ignored; inflating with attachToRoot
     * false lets the RecyclerView attach the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.item_tablet_opinion, parent, false)
        return OpinionViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast cannot fail because onCreateViewHolder only ever returns OpinionViewHolder.
        val opinionHolder = holder as OpinionViewHolder
        opinionHolder.bind(getItem(position))
    }

    /**
     * Inner so that bind can reach the adapter's glide instance and listeners; views are looked up
     * once per holder and reused across binds.
     */
    inner class OpinionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val newsTitle: TextView = itemView.findViewById(R.id.featured_title)
        private val authorName: TextView = itemView.findViewById(R.id.news_author)
        private val authorAvatar: ImageView = itemView.findViewById(R.id.featured_author_avatar)
        private val btLike: ImageView = itemView.findViewById(R.id.news_like)
        private val likedCount: TextView = itemView.findViewById(R.id.news_liked_count)
        private val commentCount: TextView = itemView.findViewById(R.id.news_comment_count)
        private val newsBookmark: ImageView = itemView.findViewById(R.id.news_bookmark)
        private val commentButton: ImageButton = itemView.findViewById(R.id.news_comment)
        private val likeLayout: View = itemView.findViewById(R.id.news_liked_layout)
        private val bookmarkLayout: View = itemView.findViewById(R.id.news_bookmark_layout)
        private val commentLayout: View = itemView.findViewById(R.id.news_read_layout)

        fun bind(item: PostItem) {
            val post = item.post

            // Only the first author is shown; with an empty author list the load gets null, and
            // the default avatar drawable is set through error(), as it is on a failed load.
            glide.load(post.authorList.firstOrNull()?.avatarUrl)
                .error(R.drawable.ic_avatar_user_default)
                .into(authorAvatar)

            // Converting to a plain String drops any spans the HTML produced and keeps only the
            // text.
            val formatPostTitle = HtmlUtil.fromHtml(post.title)
            newsTitle.text = formatPostTitle.toString()
            // Null when there is no author, which leaves the name view empty.
            authorName.text = post.authorList.firstOrNull()?.name?.uppercase(Locale.getDefault())


            itemView.setOnClickListener {
                actionClickListener.onHomePostClick(post.id, post.link, sectionType)
            }

            Utils.setTitleColor(item.postCount.myRead, newsTitle)

            // Negative counts are shown as zero, e.g. a likeCount of -1 displays as the formatted
            // value of 0.
            val likeCount = if (item.postCount.likeCount < 0) 0L else item.postCount.likeCount.toLong()
            val comment =
                if (item.postCount.commentCount < 0) 0L else item.postCount.commentCount.toLong()
            likedCount.text = Utils.formatCountNumber(likeCount)
            commentCount.text = Utils.formatCountNumber(comment)
            // Only a myLike of exactly 1 counts as liked; any other value shows the unliked icon.
            val isLiked = item.postCount.myLike == 1
            val likeImageDrawableRes =
                if (isLiked) R.drawable.ic_home_page_liked else R.drawable.ic_home_page_like
            btLike.setImageResource(likeImageDrawableRes)

            // Dim the comment button and count when comments are disabled
            if (post.enableComment) {
                commentButton.alpha = 1f
                commentCount.setTextColor(
                    commentCount.textColors.withAlpha(255)
                )
            } else {
                commentButton.alpha = 0.38f
                // Alpha 97 of 255 is about 0.38, matching the button alpha so both fade together;
                // the enabled branch restores 255 because a recycled row may still carry the
                // dimmed color.
                commentCount.setTextColor(
                    commentCount.textColors.withAlpha(97)
                )
            }
            if (item.postCount.isBookmarked) {
                newsBookmark.setImageResource(R.drawable.ic_home_page_bookmarked)
            } else {
                newsBookmark.setImageResource(R.drawable.ic_home_page_bookmark)
            }

            // Like and comment taps share onPostCountClick and are told apart by the last
            // argument: 0 here and 2 for the comment area.
            likeLayout.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    postClickListener.onPostCountClick(
                        post.convertToSimplePost(),
                        item.postCount,
                        0
                    )
                }

            })


            bookmarkLayout.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    // Passes the bookmark state captured at bind time, so the listener receives
                    // the state from before the tap.
                    postClickListener.onBookmarkClick(
                        post.convertToSimplePost(),
                        item.postCount.isBookmarked
                    )
                }

            })
            commentLayout.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    postClickListener.onPostCountClick(
                        post.convertToSimplePost(),
                        item.postCount,
                        2
                    )
                }

            })


        }
    }
}
