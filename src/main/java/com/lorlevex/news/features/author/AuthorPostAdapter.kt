/*
 * Feeds an author page list: an author header, article posts, podcast posts, native and banner ad
 * slots, and a loading row. Each ViewItem carries its own viewType, which getItemViewType hands to
 * onCreateViewHolder to pick a holder and to onBindViewHolder to cast that holder back and bind
 * either the Item payload or the ad unit and targets. Article rows send taps and bookmark toggles
 * to postClickListener, while podcast share, play and row taps go to actionClickListener. Every
 * image goes through the shared glide manager, and titleSetFont is shared by article and podcast
 * rows.
 */
package com.lorlevex.news.features.author

import android.content.Context
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.lorlevex.R
import com.lorlevex.databinding.ItemLoadingBinding
import com.lorlevex.news.common.OnSingleClickListener
import com.lorlevex.news.common.PostClickListener
import com.lorlevex.news.common.viewHolder.HomePageBasePostCountContainer
import com.lorlevex.news.common.viewHolder.ItemLoadingViewHolder
import com.lorlevex.news.depreciation.HtmlUtil
import com.lorlevex.news.features.ads.AdCustomTargets
import com.lorlevex.news.features.ads.GetAdsSettingsResponse
import com.lorlevex.news.features.ads.GoogleAdBannerViewHolder
import com.lorlevex.news.features.ads.GoogleAdNativeViewHolder
import com.lorlevex.news.features.epochcasts.EpochCastAdapter
import com.lorlevex.news.features.search.PostCountBookmarks
import com.lorlevex.news.server.json.author.TermPost
import com.lorlevex.news.utils.Utils
import com.lorlevex.news.utils.image.Util

/**
 * context inflates most rows and formats article publish times; glide is reused by every holder,
 * so its requests follow whatever lifecycle that manager was created for.
 */
class AuthorPostAdapter(
    private val context: Context,
    val postClickListener: PostClickListener,
    private val actionClickListener: EpochCastAdapter.ActionClickListener,
    private val glide: RequestManager
) : ListAdapter<AuthorPostAdapter.ViewItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * These values must match ViewItem.viewType; any value without its own branch in
         * onCreateViewHolder, VIEW_TYPE_LOADING_MORE included, gets the loading row.
         */
        const val VIEW_TYPE_AUTHOR_DETAIL = 0
        const val VIEW_TYPE_POST_ITEM = 1
        const val VIEW_PODCAST_ITEM = 2
        const val VIEW_TYPE_GOOGLE_NATIVE_AD_CATEGORY = 3 // google native ad
        const val VIEW_TYPE_BANNER_AD_300_250 = 4 // google ad banner
        const val VIEW_TYPE_LOADING_MORE = 5

        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ViewItem>() {
            override fun areItemsTheSame(oldItem: ViewItem, newItem: ViewItem): Boolean {
                // Ad and loading rows have a null item, so both ids are null and compare equal;
                // any two rows of the same such type count as the same item, e.g. two banner
                // slots.
                return oldItem.viewType == newItem.viewType && oldItem.item?.post?.id() == newItem.item?.post?.id()

            }

            override fun areContentsTheSame(oldItem: ViewItem, newItem: ViewItem): Boolean {
                // Uses ViewItem's data-class equality, which compares viewType, item, adId and
                // adCustomTargets through their own equals methods.
                return oldItem == newItem
            }
        }

    }

    /**
     * Rows inflate through the adapter's context, except the loading row, which inflates through
     * the parent's context.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            VIEW_TYPE_AUTHOR_DETAIL -> {
                AuthorViewHolder(
                    inflater.inflate(
                        R.layout.item_author_details,
                        parent,
                        false
                    )
                )
            }
            VIEW_TYPE_POST_ITEM -> {
                PostViewHolder(
                    inflater.inflate(
                        R.layout.item_author_post,
                        parent,
                        false
                    )
                )
            }
            VIEW_PODCAST_ITEM -> PodCastPostViewHolder(
                inflater.inflate(
                    R.layout.item_podcast_post,
                    parent,
                    false
                )
            )
            VIEW_TYPE_GOOGLE_NATIVE_AD_CATEGORY -> GoogleAdNativeViewHolder(
                inflater.inflate(
                    R.layout.native_ad_layout,
                    parent,
                    false
                )
            )
            VIEW_TYPE_BANNER_AD_300_250 -> GoogleAdBannerViewHolder(
                inflater.inflate(R.layout.banner_ad_layout, parent, false)
            )
            else -> ItemLoadingViewHolder(
                ItemLoadingBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    /**
     * The type comes from getItemViewType, so the cast always matches the holder created for that
     * position. A null item binds a freshly built Item() instead, and the loading type has no
     * branch, so nothing is bound for it.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val viewItem = getItem(position)
        when (getItemViewType(position)) {
            VIEW_PODCAST_ITEM -> {
                (viewHolder as PodCastPostViewHolder).bind(
                    viewItem.item ?: Item()
                )
            }
            VIEW_TYPE_AUTHOR_DETAIL -> {
                (viewHolder as AuthorViewHolder).bind(viewItem.item ?: Item())
            }
            VIEW_TYPE_POST_ITEM -> {
                (viewHolder as PostViewHolder).onBind(viewItem.item ?: Item())
            }
            VIEW_TYPE_GOOGLE_NATIVE_AD_CATEGORY -> {
                (viewHolder as GoogleAdNativeViewHolder).bind(
                    viewItem.adId?.adsUnit,
                    viewItem.adCustomTargets
                )
            }
            VIEW_TYPE_BANNER_AD_300_250 -> {
                (viewHolder as GoogleAdBannerViewHolder).bind(
                    viewItem.adId?.adsUnit,
                    viewItem.adCustomTargets
                )
            }
        }
    }

    /**
     * The header reuses post fields: thumbnail is the photo, topCatName the name, title the job
     * title and description the bio.
     */
    inner class AuthorViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val authorImage: ImageView = view.findViewById(R.id.author_image)
        private val name: TextView = view.findViewById(R.id.author_name)
        private val title: TextView = view.findViewById(R.id.author_title)
        private val bio: TextView = view.findViewById(R.id.author_bio)

        fun bind(item: Item) {

            val post = item.post
            glide.load(post.thumbnail).into(authorImage)

            name.text = post.topCatName

            // An empty title hides the row; the else branch restores visibility, so a recycled
            // holder never keeps the previous state.
            if (post.title().isEmpty()) {
                title.visibility = View.GONE
            } else {
                title.visibility = View.VISIBLE
                title.text = HtmlCompat.fromHtml(post.title(), HtmlCompat.FROM_HTML_MODE_LEGACY)
            }

            val text = HtmlUtil.fromHtml(post.description)
            // Copying into a SpannableStringBuilder with LinkMovementMethod makes link spans in
            // the bio respond to taps.
            bio.text = SpannableStringBuilder(text)
            bio.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Both category views are nullable because findViewById returns null when the layout lacks
     * those ids, so every use goes through a null check.
     */
    inner class PostViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val iconPlay: ImageView = itemView.findViewById(R.id.icon_play)
        private val newsImage: ImageView = itemView.findViewById(R.id.news_image)
        private val categoryIcon: ImageView? = itemView.findViewById(R.id.news_category_icon)
        private val bookmarkImage: ImageView = itemView.findViewById(R.id.bookmark_icon)
        private val category: TextView? = itemView.findViewById(R.id.news_category)
        private val title: TextView = itemView.findViewById(R.id.news_title)
        private val time: TextView = itemView.findViewById(R.id.news_time)
        private val author: TextView = itemView.findViewById(R.id.news_author)
        private val duration: TextView = itemView.findViewById(R.id.duration)
        private val postCountContainer = HomePageBasePostCountContainer(itemView)

        fun onBind(item: Item) {

            val post = item.post

            itemView.setOnClickListener(object : OnSingleClickListener() {

                override fun onSingleClick(v: View) {
                    // A row tap opens the post through postClickListener with its id and link.
                    postClickListener.onPostClick(post.id(), post.link)
                }
            })

            // An empty topCatName falls back to the epoch_times string resource; otherwise the
            // name is parsed as HTML.
            category?.text = if (post.topCatName.isEmpty()) {
                itemView.resources.getText(R.string.epoch_times)
            } else {
                HtmlCompat.fromHtml(post.topCatName, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }

            title.text = HtmlCompat.fromHtml(post.title(), HtmlCompat.FROM_HTML_MODE_LEGACY)
            titleSetFont(item.postCount, title)
            glide.load(post.thumbnail).into(newsImage)
            // Clearing the icon when there is no category image stops a recycled holder from
            // showing the previous row's icon.
            if (categoryIcon != null && post.topCatImage.isNotEmpty()) {
                glide.load(post.topCatImage).into(categoryIcon)
            } else if (categoryIcon != null) {
                glide.clear(categoryIcon)
            }
            author.text = post.authorsName()
            time.text = Util.getPostTime(context, post.publishDate)

            // TextUtils.isEmpty also treats null as empty, so the play overlay shows only when a
            // featured video URL is present.
            iconPlay.visibility = if (TextUtils.isEmpty(post.featuredVideoUrl)) View.GONE else View.VISIBLE

            postCountContainer.setRawPostCount(post.convertToSimplePost(), item.postCount, postClickListener)

            // The icon reflects isBookmarked as captured at bind time; it changes only after the
            // list is resubmitted with new PostCountBookmarks.
            bookmarkImage.setImageResource(
                if (item.postCount.isBookmarked) {
                    R.drawable.ic_home_page_bookmarked
                } else {
                    R.drawable.ic_home_page_bookmark
                }
            )
            // Bookmark visibility is controlled by enableComment, not by the bookmark state.
            if (post.enableComment) {
                bookmarkImage.visibility = View.VISIBLE
                bookmarkImage.setOnClickListener {
                    // The current bookmark state is passed along so the listener can decide which
                    // way to toggle.
                    postClickListener.onBookmarkClick(post.convertToSimplePost(), item.postCount.isBookmarked)
                }
            } else {
                bookmarkImage.visibility = View.GONE
            }

            // The duration label shows the raw featuredVideoDuration string, without the
            // formatting applied to podcast audio durations.
            if (TextUtils.isEmpty(post.featuredVideoDuration)) {
                duration.visibility = View.GONE
            } else {
                duration.visibility = View.VISIBLE
                duration.text = post.featuredVideoDuration
            }
        }
    }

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

        fun bind(item: Item) {
            val post = item.post

            // Podcasts use squareThumbnailImage rather than the thumbnail used by article rows.
            glide.load(post.squareThumbnailImage).into(thumbnail)
            description.text = HtmlCompat.fromHtml(post.description, HtmlCompat.FROM_HTML_MODE_LEGACY)
            publishDate.text = Util.getPostTime(itemView.context, post.publishDate)
            // An empty or null audio duration hides the label; otherwise Utils.formatAudioDuration
            // formats it.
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
                // The read tint is applied only when the title is shown, so a hidden title keeps
                // whatever color it last had.
                titleSetFont(item.postCount, title)
            }

            if (item.postCount.isBookmarked) {
                bookmarkButton.setImageResource(R.drawable.ic_podcast_bookmarked)
            } else {
                bookmarkButton.setImageResource(R.drawable.ic_podcast_bookmark)
            }
            // Same toggle contract as the article row: the listener gets the post and its bookmark
            // state at bind time.
            bookmarkButton.setOnClickListener {
                postClickListener.onBookmarkClick(post.convertToSimplePost(), item.postCount.isBookmarked)
            }

            // The download button is always hidden in this list.
            downloadButton.visibility = View.GONE

            shareButton.setOnClickListener {
                actionClickListener.onShareClick(post.id(), post.title(), post.link)
            }

            playButton.setOnClickListener {
                // The play button and a tap on the row go to different callbacks, onPlayClick and
                // onAudioItemClick, both given the full post.
                actionClickListener.onPlayClick(post)
            }

            itemView.setOnClickListener {
                actionClickListener.onAudioItemClick(post)
            }
        }
    }

    // Greys out titles of posts the user has already read.
    private fun titleSetFont(item: PostCountBookmarks, title: TextView) {
        // The two-argument getColor exists only from API 23, so older devices keep the layout's
        // default color. On 23 and above both branches set a color, so recycled rows reset. For
        // example, myRead 0 gives normal_text and myRead 3 gives title_after_click_color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            title.setTextColor(
                title.context.resources.getColor(
                    if (item.myRead > 0) R.color.title_after_click_color else R.color.normal_text,
                    null
                )
            )
        }
    }

    override fun getItemViewType(position: Int): Int {
        // This one lookup drives both holder creation and binding, so a ViewItem's type must not
        // change while it sits in the list.
        return getItem(position).viewType
    }

    /**
     * Post and header rows fill item, and ad rows fill adId and adCustomTargets. A missing adId
     * binds a null ad unit.
     */
    data class ViewItem(
        val viewType: Int,
        val item: Item? = null,
        val adId: GetAdsSettingsResponse.AdId? = null,
        val adCustomTargets: AdCustomTargets? = null
    )
}
