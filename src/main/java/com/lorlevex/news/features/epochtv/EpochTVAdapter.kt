/*
 * Feeds a RecyclerView with mixed rows: default and tablet video cards, a YouTube video card, a
 * horizontally paged program strip, a static section title, native and banner ad slots, and a
 * loading row for any other type. Each EpochTVViewItem carries its own view type. getItemViewType
 * passes that type to onCreateViewHolder, which picks a layout and holder, and onBindViewHolder
 * switches on the same value to cast the holder and fill it. Card holders load thumbnails through
 * the shared Glide RequestManager and send post and bookmark taps to the shared PostClickListener.
 * List updates are diffed by ListAdapter using DIFF_CALLBACK.
 */
package com.lorlevex.news.features.epochtv

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.lorlevex.R
import com.lorlevex.databinding.ItemLoadingBinding
import com.lorlevex.news.common.OnSingleClickListener
import com.lorlevex.news.common.PostClickListener
import com.lorlevex.news.common.viewHolder.BaseVideoViewHolder
import com.lorlevex.news.common.viewHolder.HomePageBasePostCountContainer
import com.lorlevex.news.common.viewHolder.ItemLoadingViewHolder
import com.lorlevex.news.depreciation.HtmlUtil
import com.lorlevex.news.features.ads.AdCustomTargets
import com.lorlevex.news.features.ads.GetAdsSettingsResponse
import com.lorlevex.news.features.ads.GoogleAdBannerViewHolder
import com.lorlevex.news.features.ads.GoogleAdNativeViewHolder
import com.lorlevex.news.features.author.Item
import com.lorlevex.news.features.category.CategoryAdapter
import com.lorlevex.news.features.epochtv.gridpager.CirclePageIndicator
import com.lorlevex.news.features.epochtv.gridpager.GridPagerSnapHelper
import com.lorlevex.news.features.home.VideoContainer
import com.lorlevex.news.features.search.PostCountBookmarks
import com.lorlevex.news.features.video.VideoAdapter
import com.lorlevex.news.features.video.VideoListConfig
import com.lorlevex.news.server.json.RawTerm
import com.lorlevex.news.server.json.author.TermPost
import com.lorlevex.news.utils.image.Util

class EpochTVAdapter(
    private val context: Context,
    private val postClickListener: PostClickListener,
    private val glide: RequestManager,
    private val videoContainer: VideoContainer,
    private val videoListConfig: VideoListConfig
) : ListAdapter<EpochTVAdapter.EpochTVViewItem, RecyclerView.ViewHolder>(DIFF_CALLBACK),
    VideoAdapter {
    /**
     * Both positions come from VideoAdapter and are read only by DefaultVideoViewHolder.bind,
     * which forwards them to BaseVideoViewHolder.onBind. A new value reaches a row only when that
     * row is bound again.
     */
    override var latestPlayedVideoItemPosition: Int = 0
    override var visibleVideoItemPosition: Int = 0





    /**
     * Each branch inflates without attaching to parent, because the RecyclerView attaches the view
     * itself. Any value other than the seven type constants gets the loading row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        return when (viewType) {
            TYPE_VIDEO_DEFAULT -> {
                val view = layoutInflater.inflate(
                    R.layout.item_epoch_tv_default, parent, false)
                DefaultVideoViewHolder(view)
            }
            TYPE_VIDEO_YOUTUBE -> {
                val view = layoutInflater.inflate(
                    R.layout.item_video_youtube, parent, false)
                YouTubeVideoViewHolder(view)
            }
            TYPE_TABLET_VIDEO_DEFAULT -> {
                val view = layoutInflater.inflate(
                    R.layout.item_tablet_epoch_tv, parent, false)
                TabletEpochTVViewHolder(view)
            }
            TYPE_EPOCH_TV_PROGRAM -> {
                val view = layoutInflater.inflate(
                    R.layout.home_epoch_tv_program, parent, false)
                ProgramSectionViewHolder(view)
            }
            TYPE_EPOCH_TV_LATEST_VIDEOS_TITLE -> {
                val view = layoutInflater.inflate(
                    R.layout.epoch_tv_latest_video_title, parent, false)
                // The section title is a static layout. onBindViewHolder has no branch for this
                // type, so the anonymous holder is never filled.
                object : RecyclerView.ViewHolder(view) {}
            }
            TYPE_GOOGLE_NATIVE_AD_CATEGORY -> {
                val view = layoutInflater.inflate(R.layout.native_ad_layout, parent, false)
                GoogleAdNativeViewHolder(view)
            }
            TYPE_BANNER_AD_300_250 -> {
                val view = layoutInflater.inflate(R.layout.banner_ad_layout, parent, false)
                GoogleAdBannerViewHolder(view)
            }
            else -> ItemLoadingViewHolder(
                ItemLoadingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }

    /**
     * Each cast holds because getItemViewType and this method read the same viewType() of the same
     * item, so the holder came from the matching onCreateViewHolder branch. Title and loading rows
     * fall through the when with nothing to bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewItem = getItem(position)
        when (viewItem.viewType()) {
            TYPE_VIDEO_DEFAULT -> {
                val videoViewHolder = holder as DefaultVideoViewHolder
                videoViewHolder.bind(viewItem)
            }
            TYPE_VIDEO_YOUTUBE -> {
                val videoViewHolder = holder as YouTubeVideoViewHolder
                videoViewHolder.bind(viewItem)
            }
            TYPE_TABLET_VIDEO_DEFAULT -> {
                val tabletVideoViewHolder = holder as TabletEpochTVViewHolder
                tabletVideoViewHolder.bind(viewItem)
            }
            TYPE_EPOCH_TV_PROGRAM -> {
                val programSectionViewHolder = holder as ProgramSectionViewHolder
                // The strip is filled from programs alone; the row's post item plays no part here.
                programSectionViewHolder.bind(viewItem.programs)
            }
            TYPE_GOOGLE_NATIVE_AD_CATEGORY -> {
                val googleAdNativeViewHolder = holder as GoogleAdNativeViewHolder
                // A null adId passes a null ad unit on to the holder, together with the targets.
                googleAdNativeViewHolder.bind(viewItem.adId?.adsUnit, viewItem.adCustomTargets)
            }
            TYPE_BANNER_AD_300_250 -> {
                val googleAdBannerViewHolder = holder as GoogleAdBannerViewHolder
                googleAdBannerViewHolder.bind(viewItem.adId?.adsUnit, viewItem.adCustomTargets)
            }
        }
    }

    /**
     * Returns the type stored in the item, so a row's layout follows its data rather than its
     * position. For example, an item built with viewType 3 gets the program strip wherever it sits
     * in the list.
     */
    override fun getItemViewType(position: Int): Int {
        val viewItem = getItem(position)
        return viewItem.viewType()
    }

    /**
     * Default video card. It extends BaseVideoViewHolder, so videoThumbnail is inherited from the
     * base class rather than looked up here.
     */
    inner class DefaultVideoViewHolder(view: View) : BaseVideoViewHolder(view, videoContainer, videoListConfig) {
        private val title: TextView = view.findViewById(R.id.article_title)
        private val time: TextView = view.findViewById(R.id.news_time)
        private val author: TextView = view.findViewById(R.id.news_author)
        private val bookmarkImage: ImageView = view.findViewById(R.id.bookmark_icon)
        private val postCountContainer: HomePageBasePostCountContainer = HomePageBasePostCountContainer(view)

        fun bind(viewItem: EpochTVViewItem) {
            // Hands the base class the current played and visible positions and the config's
            // autoplay flag before the card fields are filled.
            super.onBind(
                viewItem, latestPlayedVideoItemPosition, visibleVideoItemPosition,
                videoListConfig.isAutoPlayInList, true
            )
            val item = viewItem.item
            val post = item.post
            // Glide's into() on a recycled ImageView replaces the request left by the previous
            // row. The launch_screen drawable shows until the new thumbnail arrives.
            glide
                .load(item.post.thumbnail)
                .placeholder(R.drawable.launch_screen)
                .into(
                    videoThumbnail
                )
            // toString() drops any spans that fromHtml produced, so only the plain text of the
            // title is shown.
            title.text = HtmlUtil.fromHtml(post.title()).toString()
            titleSetFont(item.postCount, title)
            author.text = viewItem.author
            time.text = Util.getPostTime(context, post.publishDate)
            postCountContainer.setRawPostCount(post.convertToSimplePost(), item.postCount, postClickListener)

            // Both icons are set explicitly because holders are recycled; leaving out one branch
            // would keep the previous row's icon.
            bookmarkImage.setImageResource(
                if (item.postCount.isBookmarked) R.drawable.ic_home_page_bookmarked
                else R.drawable.ic_home_page_bookmark
            )

            // Visibility is set in both branches for the same recycling reason. The bookmark icon
            // is offered only on posts whose enableComment is true.
            if (post.enableComment) {
                bookmarkImage.visibility = View.VISIBLE
                // The lambda reads item.postCount.isBookmarked when tapped, not when bound, so it
                // passes whatever state the post count holds at the tap.
                bookmarkImage.setOnClickListener {
                    postClickListener.onBookmarkClick(post.convertToSimplePost(), item.postCount.isBookmarked)
                }
            } else {
                bookmarkImage.visibility = View.GONE
            }

            // The thumbnail gets its own listener that opens the same post as the row listener
            // below. A tap on the picture and a tap elsewhere on the card therefore lead to the
            // same place.
            videoThumbnail.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    postClickListener.onPostClick(post.id(), post.link)
                }
            })

            itemView.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    postClickListener.onPostClick(post.id(), post.link)
                }
            })
        }
    }

    /**
     * Follows the same card flow as the default holder, but as a plain ViewHolder. It has no
     * base-class video setup, no author line, and only the row listener opens the post.
     */
    inner class YouTubeVideoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val videoThumbnail: ImageView = view.findViewById(R.id.video_thumbnail)
        private val title: TextView = view.findViewById(R.id.article_title)
        private val time: TextView = view.findViewById(R.id.news_time)
        private val bookmarkImage: ImageView = view.findViewById(R.id.bookmark_icon)
        private val postCountContainer: HomePageBasePostCountContainer = HomePageBasePostCountContainer(view)

        fun bind(viewItem: EpochTVViewItem) {
            val item = viewItem.item
            val post = item.post
            glide
                .load(item.post.thumbnail)
                .placeholder(R.drawable.launch_screen)
                .into(
                    videoThumbnail
                )
            title.text = HtmlUtil.fromHtml(post.title()).toString()
            titleSetFont(item.postCount, title)
            time.text = Util.getPostTime(context, post.publishDate)
            postCountContainer.setRawPostCount(post.convertToSimplePost(), item.postCount, postClickListener)

            bookmarkImage.setImageResource(
                if (item.postCount.isBookmarked) R.drawable.ic_home_page_bookmarked
                else R.drawable.ic_home_page_bookmark
            )

            if (post.enableComment) {
                bookmarkImage.visibility = View.VISIBLE
                bookmarkImage.setOnClickListener {
                    postClickListener.onBookmarkClick(post.convertToSimplePost(), item.postCount.isBookmarked)
                }
            } else {
                bookmarkImage.visibility = View.GONE
            }

            itemView.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    postClickListener.onPostClick(post.id(), post.link)
                }
            })
        }
    }

    /**
     * Tablet card with the same fields as the default card plus a play icon. Its thumbnail is
     * looked up here instead of inherited.
     */
    inner class TabletEpochTVViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val thumbnail: ImageView = view.findViewById(R.id.thumbnail)
        private val title: TextView = view.findViewById(R.id.article_title)
        private val time: TextView = view.findViewById(R.id.news_time)
        private val author: TextView = view.findViewById(R.id.news_author)
        private val iconPlay: ImageView = view.findViewById(R.id.icon_play)
        private val bookmarkImage: ImageView = view.findViewById(R.id.bookmark_icon)
        private val postCountContainer: HomePageBasePostCountContainer = HomePageBasePostCountContainer(view)

        fun bind(viewItem: EpochTVViewItem) {
            val item = viewItem.item
            val post = item.post
            glide
                .load(item.post.thumbnail)
                .placeholder(R.drawable.launch_screen)
                .into(thumbnail)
            title.text = HtmlUtil.fromHtml(post.title()).toString()
            titleSetFont(item.postCount, title)
            time.text = Util.getPostTime(context, post.publishDate)
            author.text = viewItem.author
            postCountContainer.setRawPostCount(post.convertToSimplePost(), item.postCount, postClickListener)
            bookmarkImage.setImageResource(
                if (item.postCount.isBookmarked) R.drawable.ic_home_page_bookmarked
                else R.drawable.ic_home_page_bookmark
            )
            // The play icon is decided by post.hasVideo() on every bind, so a recycled card hides
            // it for posts without video.
            iconPlay.visibility =
                if (post.hasVideo()) View.VISIBLE
                else View.GONE

            if (post.enableComment) {
                bookmarkImage.visibility = View.VISIBLE
                bookmarkImage.setOnClickListener {
                    postClickListener.onBookmarkClick(post.convertToSimplePost(), item.postCount.isBookmarked)
                }
            } else {
                bookmarkImage.visibility = View.GONE
            }

            itemView.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    postClickListener.onPostClick(post.id(), post.link)
                }
            })
        }
    }

    /**
     * Each holder owns one inner adapter created together with it. The paging setup in init
     * therefore runs once per created view, and bind only swaps the list.
     */
    inner class ProgramSectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val epochTVProgramAdapter = EpochTVProgramAdapter(glide, postClickListener)
        private val recyclerView: RecyclerView = view.findViewById(R.id.recycler_view)
        private val indicator: CirclePageIndicator = view.findViewById(R.id.page_indicator)

        init {
            recyclerView.setHasFixedSize(true)
            recyclerView.itemAnimator = null
            recyclerView.adapter = epochTVProgramAdapter
            // A span count of 1 with horizontal orientation lays the programs out in a single
            // scrolling row.
            recyclerView.layoutManager = GridLayoutManager(view.context, 1, RecyclerView.HORIZONTAL, false)

            recyclerView.onFlingListener = null
            // The column count is an integer resource, so it can differ by device configuration.
            // The snap helper and the indicator receive the same value, so both work from the same
            // page width in items.
            val column = itemView.context.resources.getInteger(R.integer.epoch_tv_programs_column)
            val snapHelper = GridPagerSnapHelper().apply { setRow(1).setColumn(column) }
            snapHelper.attachToRecyclerView(recyclerView)

            indicator.setRecyclerView(recyclerView)
            indicator.setPageColumn(column)
        }

        fun bind(terms: List<RawTerm>) {
            epochTVProgramAdapter.submitList(terms)
        }
    }

    /**
     * Does nothing below API 23, where Resources.getColor(int, Theme) is not available, so the
     * title keeps whatever colour it already had. On API 23 and up, a myRead of 0 gives
     * normal_text and any value above 0 gives the after-click colour. For example, myRead 2 picks
     * title_after_click_color.
     */
    private fun titleSetFont(postCount: PostCountBookmarks, textView: TextView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // posts already read get the after-click title colour
            textView.setTextColor(
                textView.context.resources.getColor(
                    if (postCount.myRead > 0) R.color.title_after_click_color
                    else R.color.normal_text, null
                )
            )
        }
    }

    /**
     * Row model for every type in this adapter. Rows that are not posts leave item at its default
     * Item(TermPost(0)). Program rows fill programs, and ad rows fill adId and adCustomTargets.
     */
    data class EpochTVViewItem(
        private val viewType: Int,
        override val item: Item = Item(TermPost(0)),
        override val adId: GetAdsSettingsResponse.AdId? = null,
        override val adCustomTargets: AdCustomTargets? = null,
        val programs: List<RawTerm> = listOf()
    ) : CategoryAdapter.ViewItem(viewType, item) {
        /**
         * viewType is stored privately and exposed through this override, which getItemViewType,
         * onBindViewHolder and DIFF_CALLBACK all use.
         */
        override fun viewType(): Int {
            return viewType
        }
    }

    /**
     * These seven constants are the only types with layouts. A new type needs branches in both
     * onCreateViewHolder and onBindViewHolder; otherwise it gets the loading row and is left
     * unbound.
     */
    companion object {
        const val TYPE_VIDEO_DEFAULT = 0
        const val TYPE_VIDEO_YOUTUBE = 1
        const val TYPE_TABLET_VIDEO_DEFAULT = 2
        const val TYPE_EPOCH_TV_PROGRAM = 3
        const val TYPE_EPOCH_TV_LATEST_VIDEOS_TITLE = 4
        const val TYPE_GOOGLE_NATIVE_AD_CATEGORY = 5
        const val TYPE_BANNER_AD_300_250 = 6

        val DIFF_CALLBACK: DiffUtil.ItemCallback<EpochTVViewItem> = object : DiffUtil.ItemCallback<EpochTVViewItem>() {
            override fun areItemsTheSame(
                oldItem: EpochTVViewItem, newItem: EpochTVViewItem
            ): Boolean {
                // A row counts as the same item only when both its type and its post id match.
                // Rows left on the default item are compared by whatever id that default post
                // yields, so the type is what separates, for example, a program row from a title
                // row.
                return oldItem.viewType() == newItem.viewType() &&
                        oldItem.item.post.id() == newItem.item.post.id()
            }

            override fun areContentsTheSame(
                oldItem: EpochTVViewItem, newItem: EpochTVViewItem
            ): Boolean {
                // Data-class equality compares only primary-constructor properties: type, item,
                // adId, adCustomTargets and programs. author is not declared in that constructor,
                // so a change to author alone does not trigger a rebind.
                return oldItem == newItem
            }
        }
    }
}
