/*
 * Shows a scrolling list of podcast episodes mixed with ad and loading rows, all in one
 * RecyclerView. Each ViewItem carries its own viewType, and that value drives every step:
 * getItemViewType returns it, onCreateViewHolder inflates a layout for it, and onBindViewHolder
 * casts the holder to match it. Podcast rows draw an Item's post, bookmark state, read count and
 * download status. Bookmark clicks go to postClickListener, and download, share, play and row
 * clicks go to actionClickListener. A new list given to submitList is diffed by DIFF_CALLBACK.
 */
package com.lorlevex.news.features.epochcasts

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.media3.exoplayer.offline.Download
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.lorlevex.R
import com.lorlevex.databinding.ItemLoadingBinding
import com.lorlevex.news.common.PostClickListener
import com.lorlevex.news.common.viewHolder.ItemLoadingViewHolder
import com.lorlevex.news.features.ads.AdCustomTargets
import com.lorlevex.news.features.ads.GetAdsSettingsResponse
import com.lorlevex.news.features.ads.GoogleAdBannerViewHolder
import com.lorlevex.news.features.ads.GoogleAdNativeViewHolder
import com.lorlevex.news.features.search.PostCountBookmarks
import com.lorlevex.news.server.json.author.TermPost
import com.lorlevex.news.utils.Utils
import com.lorlevex.news.utils.image.Util

class EpochCastAdapter(
    private val context: Context,
    private val postClickListener: PostClickListener,
    private val actionClickListener: ActionClickListener,
    private val glide: RequestManager
) : ListAdapter<EpochCastAdapter.ViewItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Callbacks for podcast rows. Each one receives the post or Item captured when its row was
     * bound.
     */
    interface ActionClickListener {
        fun onAudioItemClick(post: TermPost)
        fun onDownloadClick(item: Item)
        fun onPlayClick(post: TermPost)
        fun onShareClick(postId: Long, title: String, link: String)
    }

    /**
     * VIEW_TYPE_LOADING_MORE has no branch of its own, so it and any unknown type fall through to
     * the loading holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            VIEW_TYPE_POST_ITEM -> PodCastPostViewHolder(inflater.inflate(R.layout.item_podcast_post, parent, false))
            VIEW_TYPE_GOOGLE_NATIVE_AD_CATEGORY -> GoogleAdNativeViewHolder(inflater.inflate(R.layout.native_ad_layout, parent, false))
            VIEW_TYPE_BANNER_AD_300_250 -> GoogleAdBannerViewHolder(inflater.inflate(R.layout.banner_ad_layout, parent, false))
            else -> ItemLoadingViewHolder(ItemLoadingBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    /**
     * The cast in each branch relies on onCreateViewHolder having built that holder for the same
     * viewType. Loading rows, and any other type, are left unbound.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val viewItem = getItem(position)
        when (getItemViewType(position)) {
            VIEW_TYPE_POST_ITEM -> (viewHolder as PodCastPostViewHolder).bind(viewItem.item ?: Item())
            VIEW_TYPE_GOOGLE_NATIVE_AD_CATEGORY -> (viewHolder as GoogleAdNativeViewHolder).bind(viewItem.adId?.adsUnit, viewItem.adCustomTargets)
            VIEW_TYPE_BANNER_AD_300_250 -> (viewHolder as GoogleAdBannerViewHolder).bind(viewItem.adId?.adsUnit, viewItem.adCustomTargets)
        }
    }

    /**
     * The child views are looked up once here, and every later bind reuses them.
     */
    inner class PodCastPostViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val thumbnail: ImageView = view.findViewById(R.id.thumbnail)
        private val title: TextView = view.findViewById(R.id.title)
        private val description: TextView = view.findViewById(R.id.description)
        private val publishDate: TextView = view.findViewById(R.id.publish_date)
        private val audioDuration: TextView = view.findViewById(R.id.audio_duration)
        private val bookmarkButton: ImageView = view.findViewById(R.id.bookmark_button)
        private val downloadButton: ImageButton = view.findViewById(R.id.download_button)
        private val shareButton: ImageButton = view.findViewById(R.id.share_button)
        private val playButton: ImageButton = view.findViewById(R.id.play_button)

        /**
         * Holders are recycled, so the duration and title visibility are set in both branches.
         * Otherwise a reused row could keep the previous episode's state.
         */
        fun bind(item: Item) {
            val post = item.post!!
            glide.load(post.squareThumbnailImage).into(thumbnail)
            description.text = HtmlCompat.fromHtml(post.description, HtmlCompat.FROM_HTML_MODE_LEGACY)
            publishDate.text = Util.getPostTime(itemView.context, post.publishDate)
            // An empty or null duration hides the label. A value such as a non-empty duration
            // string is formatted through Utils and then shown.
            if (!TextUtils.isEmpty(post.featuredAudioDuration)) {
                audioDuration.text = Utils.formatAudioDuration(post.featuredAudioDuration)
                audioDuration.visibility = View.VISIBLE
            } else {
                audioDuration.visibility = View.GONE
            }
            if (post.title().isEmpty()) {
                title.visibility = View.GONE
            } else {
                title.visibility = View.VISIBLE
                title.text = HtmlCompat.fromHtml(post.title(), HtmlCompat.FROM_HTML_MODE_LEGACY)
                titleSetFont(item.postCount, title)
            }
            // The icon reflects the bookmark flag as it stands when the row is bound.
            if (item.postCount.isBookmarked) {
                bookmarkButton.setImageResource(R.drawable.ic_podcast_bookmarked)
            } else {
                bookmarkButton.setImageResource(R.drawable.ic_podcast_bookmark)
            }
            // The click sends the post in simple form along with its current bookmark flag, so the
            // listener can decide whether to add or remove the bookmark.
            bookmarkButton.setOnClickListener { postClickListener.onBookmarkClick(post.convertToSimplePost(), item.postCount.isBookmarked) }
            downloadButton.setOnClickListener { actionClickListener.onDownloadClick(item) }
            // The download icon changes only when downloadInfo is present. The downloaded icon
            // needs both an existing download and state equal to Download.STATE_COMPLETED. A
            // queued or failed download shows the plain download icon.
            item.downloadInfo?.run {
                if (!isDownloadExist) {
                    downloadButton.setImageResource(R.drawable.ic_audio_download)
                } else {
                    // state 3: download completed
                    if (state == Download.STATE_COMPLETED) {
                        downloadButton.setImageResource(R.drawable.ic_audio_downloaded)
                    } else {
                        downloadButton.setImageResource(R.drawable.ic_audio_download)
                    }
                }
            }
            shareButton.setOnClickListener { actionClickListener.onShareClick(post.id(), post.title(), post.link) }
            playButton.setOnClickListener { actionClickListener.onPlayClick(post) }
            itemView.setOnClickListener { actionClickListener.onAudioItemClick(post) }
        }
    }

    /**
     * Colours the title by read count. For example, myRead 1 gives title_after_click_color and
     * myRead 0 gives normal_text. The getColor(id, theme) overload exists only from API 23 (M), so
     * older devices keep the layout's colour.
     */
    private fun titleSetFont(postCount: PostCountBookmarks, textView: TextView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextColor(textView.context.resources.getColor(
                if (postCount.myRead > 0) R.color.title_after_click_color else R.color.normal_text, null
            ))
        }
    }

    /**
     * The type is read from the stored ViewItem instead of being worked out from the position.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    /**
     * Only the fields that match viewType are filled: item for post rows, adId and adCustomTargets
     * for ad rows. A loading row leaves all three null.
     */
    data class ViewItem(
        val viewType: Int,
        val item: Item? = null,
        val adId: GetAdsSettingsResponse.AdId? = null,
        val adCustomTargets: AdCustomTargets? = null
    )

    companion object {
        const val VIEW_TYPE_POST_ITEM = 1
        const val VIEW_TYPE_GOOGLE_NATIVE_AD_CATEGORY = 2
        const val VIEW_TYPE_BANNER_AD_300_250 = 3
        const val VIEW_TYPE_LOADING_MORE = 4

        /**
         * areItemsTheSame matches rows by type and post id. Ad and loading rows have a null post
         * id, so two rows of the same type count as the same item. areContentsTheSame uses
         * data-class equality, so any change in item, adId or adCustomTargets triggers a rebind.
         */
        val DIFF_CALLBACK: DiffUtil.ItemCallback<ViewItem> = object : DiffUtil.ItemCallback<ViewItem>() {
            override fun areItemsTheSame(oldItem: ViewItem, newItem: ViewItem): Boolean {
                return (oldItem.viewType == newItem.viewType) && (oldItem.item?.post?.id() == newItem.item?.post?.id())
            }

            override fun areContentsTheSame(oldItem: ViewItem, newItem: ViewItem): Boolean {
                return oldItem == newItem
            }
        }
    }
}
