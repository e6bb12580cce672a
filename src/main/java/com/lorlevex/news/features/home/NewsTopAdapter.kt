/*
 * Drives the home feed list. Each feed entry carries a type string, getViewType maps it to a
 * layout resource id that also serves as the view type, onCreateViewHolder inflates that layout
 * into a matching inner holder, and onBindViewHolder casts the holder back and binds the entry.
 * Many holders host a nested horizontal or grid list whose child adapter is built on first bind
 * and then fed through submitList; several rebuild it when the section's thumbnail count, ratio or
 * height changes. Embedded web pages are created in code, loaded once per holder and styled after
 * each page finish by injecting a stylesheet from assets. Video holders read the adapter's shared
 * visible and last played positions, and every tap goes out through the two listeners given to the
 * constructor.
 */
package com.lorlevex.news.features.home

import android.graphics.Color
import android.text.TextUtils
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.google.android.material.card.MaterialCardView
import com.lorlevex.R
import com.lorlevex.news.METContext
import com.lorlevex.news.common.EETWebViewClient
import com.lorlevex.news.common.ExternalCodeMoreLink
import com.lorlevex.news.common.OnSingleClickListener
import com.lorlevex.news.common.PostClickListener
import com.lorlevex.news.common.viewHolder.BaseVideoViewHolder
import com.lorlevex.news.common.viewHolder.HomePageBasePostCountContainer
import com.lorlevex.news.common.viewHolder.TabletBasePostCountContainer
import com.lorlevex.news.common.viewHolder.WhitePostCountContainer
import com.lorlevex.news.depreciation.HtmlUtil
import com.lorlevex.news.features.WebViewActivity
import com.lorlevex.news.features.ads.GoogleAdBannerViewHolder
import com.lorlevex.news.features.ads.GoogleAdNativeViewHolder
import com.lorlevex.news.features.home.components.HighProfileCasesAdapter
import com.lorlevex.news.features.home.components.HomeDocumentaryAdapter
import com.lorlevex.news.features.home.components.HomeInspiredAdapter
import com.lorlevex.news.features.home.components.HomeOpinionAdapter
import com.lorlevex.news.features.home.components.HorizontalPostAdapter
import com.lorlevex.news.features.home.components.HotTopicAdapter
import com.lorlevex.news.features.home.components.HotTopicSquareAdapter
import com.lorlevex.news.features.home.components.TopBlockElectionNewsAdapter
import com.lorlevex.news.features.home.components.TopBlockLatestNewsAdapter
import com.lorlevex.news.features.home.components.VideoNewsAdapter
import com.lorlevex.news.features.video.VideoAdapter
import com.lorlevex.news.features.video.VideoListConfig
import com.lorlevex.news.server.json.top.GetTopPostsListResponse
import com.lorlevex.news.server.json.top.HomeNewsItem
import com.lorlevex.news.server.json.top.HomeNewsSection
import com.lorlevex.news.server.json.top.PostItem
import com.lorlevex.news.utils.DeviceUtils
import com.lorlevex.news.utils.DisplayUtil
import com.lorlevex.news.utils.Utils
import com.lorlevex.news.utils.image.Util

/**
 * ListAdapter over home feed entries whose inner holders read the constructor values directly.
 * Activity and glide are used for loading, the two listeners receive every tap, isTablet and
 * isLightMode choose layouts, adapter flags and background colours, and the video container and
 * config are handed to each video holder's base class. Because nearly all holders are inner
 * classes, they also read the two video position fields at bind time rather than receiving them as
 * arguments.
 */
class NewsTopAdapter(
    internal val activity: FragmentActivity,
    private val postClickListener: PostClickListener,
    internal val actionClickListener: ActionClickListener,
    internal val glide: RequestManager,
    private val isTablet: Boolean,
    private val isLightMode: Boolean,
    private val videoContainer: VideoContainer,
    private val videoListConfig: VideoListConfig
) : ListAdapter<HomeNewsItem, RecyclerView.ViewHolder>(DIFF_CALLBACK), VideoAdapter {
    /**
     * Read by every video holder when it binds and passed, with latestPlayedVideoItemPosition, to
     * the base video holder's onBind. The code here only reads these two values and never changes
     * them, so whatever sets them must do so before the affected rows are rebound for the change
     * to take effect.
     */
    override var visibleVideoItemPosition: Int = 0
    override var latestPlayedVideoItemPosition: Int = 0
    /**
     * Position of the first entry that changed in the last list update, or -1 until the first
     * update arrives. onCurrentListChanged sets it. When nothing differs in the range both lists
     * share, it holds the shorter list's size, which marks where appended or removed entries
     * begin.
     */
    var diffIndex = -1

    /**
     * Navigation callbacks raised by the holders. The first five have no body and must be
     * implemented. The last three have empty default bodies, so an implementer that leaves them
     * out gets no action for those calls.
     */
    interface ActionClickListener {
        fun onMoreLinkClick(id: Int, title: String)
        fun onMoreTopicClick(postHome: GetTopPostsListResponse.RawPost)
        fun onHomePostClick(postId: Long, postLink: String, sectionType: String)
        fun onHotTopicClick(categoryId: Int, categoryName: String)
        fun onViewFullExternalCodeClick()

        fun openArticleDetail(postId: Long) {}
        fun openExternalBrowser(url: String) {}
        fun openWebViewFragment(url: String, title: String) {}
    }

    /**
     * Raised by the client built in createEmbeddedWebView each time a page finishes loading. The
     * three web holders implement it so they can inject their stylesheet into the document that
     * was just loaded.
     */
    interface WebViewListener {
        fun onPageFinished()
    }

    companion object {
        /**
         * Row identity is only the type string. An entry whose type stays the same while its posts
         * change is treated as the same row and rebound in place, not removed and reinserted.
         * Contents are compared with equals on the whole entry, so any differing field triggers a
         * rebind.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<HomeNewsItem>() {
            override fun areItemsTheSame(
                oldItem: HomeNewsItem, newItem: HomeNewsItem
            ) = oldItem.type == newItem.type

            override fun areContentsTheSame(
                oldItem: HomeNewsItem, newItem: HomeNewsItem
            ) = oldItem == newItem
        }

        /**
         * Type strings sent with feed entries and sections. getViewType turns entry types into
         * layouts. Some of them, such as the top recommend, hot topic, documentary, latest and
         * election types, are also matched against section types inside the tablet holders to pick
         * one section out of a composite entry.
         */
        const val TOP_RECOMMEND = "top_recommend"
        const val TOP_VIDEO_RECOMMEND = "top_video_recommend"
        const val OPINION_BLOCK_TITLE = "opinion_block_title"
        const val OPINION_BLOCK_ITEM = "opinion_block_item"
        const val OPINION_BLOCK = "opinion_block"
        const val VIDEO_BLOCK = "video_block"

        const val VIEW_ALL_EXTERNAL_CODE = "view_all_external_code"
        const val EXTERNALCODE_MORELINK = "externalcode_morelink"
        const val EXTERNALCODE = "externalcode"
        const val BANNER_BLOCK = "banner_block"
        const val HOME_VIDEO_BLOCK = "home_video_block"
        const val PROMOTION_BLOCK = "promotion_block"
        const val GAMES = "games"
        const val HEALTH = "health"
        const val BRIGHT = "bright"
        const val PREMIUM = "premium"
        const val CCP_VIRUS_EXTERNAL_CODE = "ccp_virus_external_code"
        const val VIEW_ALL_CCP_VIRUS_EXTERNAL_CODE = "view_all_ccp_virus_external_code"
        /**
         * Entry types for ad rows. They map to the native and banner ad layouts, whose holders
         * receive the entry's ad unit and custom targets.
         */
        const val VIEW_TYPE_BANNER_AD_300_250 = "VIEW_TYPE_BANNER_AD_300_250"

        const val HOME_LATEST_NEWS = "home_latest_news"
        const val HOME_ELECTION = "home_election_2024"
        const val HOT_TOPICS_SQUARE = "hot_topics_square"

        const val HOME_NEWS_ITEM = "home_news_item"
        const val HOME_NEWS_VIDEO_ITEM = "home_news_video_item"
        const val HOME_INSPIRED_BLOCK = "home_inspired_block"
        const val HOT_TOPICS = "hot_topics"
        const val HOT_TOPICS2 = "hot_topics2"
        const val HOT_TOPICS3 = "hot_topics3"
        const val HOME_DOCUMENTARY = "home_documentary"
        const val HIGH_PROFILE_BLOCK = "high_profile_block"
        const val HOME_NEWS_BLOCK = "home_news_block"
        const val HOME_NEWS_TITLE = "home_news_title"
        const val HOME_INSPIRED_TITLE = "home_inspired_title"
        const val TABLET_INSPIRED_TITLE = "tablet_inspired_title"
        const val FIRST_HOME_INSPIRED_SUB_TITLE = "first_home_inspired_sub_title"
        const val VIEW_TYPE_AD_GOOGLE_NATIVE = "VIEW_TYPE_AD_GOOGLE_NATIVE"
        const val HOME_INSPIRED_SUB_TITLE = "home_inspired_sub_title"
        const val HOME_BLOCK_MORE_LINK = "home_block_more_link"
        const val INVITE_BLOCK = "invite_block"
        const val MORE_TOPICS_TITLE = "more_topics_title"
        const val MORE_TOPICS_ITEM = "more_topics_item"
        const val MORE_TOPICS = "more_topics"
        const val TABLET_HOME_NEWS_BLOCK = "tablet_home_news_block"
        const val TABLET_TOP_BLOCK_WITH_LATEST_ITEMS =
            "tablet_top_block_with_latest_items"
        const val TABLET_SECOND_BLOCK = "tablet_second_block"
    }

    /**
     * The view type is the layout id chosen by getViewType, so it is inflated as is and then
     * matched to a holder class. Several layouts share one holder class: the title layouts, both
     * embedded web layouts and both video section layouts. Any layout not listed, including the
     * invisible layout used for unknown types, gets an empty divider holder, which
     * onBindViewHolder never fills.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so that the root layout params from the XML are kept.
        val itemView =
            LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.item_first_post_non_video -> TopRecommendViewHolder(itemView)
            R.layout.item_first_post_video -> TopRecommendVideoViewHolder(itemView)
            R.layout.item_block_title -> SectionTitleViewHolder(itemView)
            R.layout.item_top_news_default -> NewsDefaultViewHolder(itemView)
            R.layout.item_top_video_default -> VideoDefaultViewHolder(itemView)
            R.layout.item_top_news_horizontal_section -> HorizontalPostViewHolder(
                itemView
            )

            R.layout.item_tablet_home_block -> HomeInspiredViewHolder(itemView)
            R.layout.item_tablet_inspired_block -> HomeInspiredViewHolder(itemView)
            R.layout.item_high_profile_cases -> HighProfileCasesViewHolder(itemView)
            R.layout.item_tablet_top_block_with_latest_items -> HomeTabletTopBlockWithLatestItemsViewHolder(
                itemView
            )

            R.layout.item_tablet_second_block -> HomeTabletSecondBlockViewHolder(itemView)
            R.layout.item_home_latest_news_block -> LatestItemsViewHolder(itemView)
            R.layout.item_home_election_news_block -> LatestElectionItemsViewHolder(
                itemView
            )

            R.layout.item_hot_topics_list -> HotTopicsSquareListViewHolder(itemView)
            R.layout.item_home_documentary -> EpochDocumentaryListViewHolder(itemView)
            R.layout.item_opinion_title -> SectionTitleViewHolder(itemView)
            R.layout.item_first_inspired_sub_title -> SectionTitleViewHolder(itemView)
            R.layout.home_inspired_title -> InspiredTitleViewHolder(itemView)
            R.layout.item_tablet_inspired_title -> InspiredTitleViewHolder(itemView)
            R.layout.item_inspired_sub_title -> SectionTitleViewHolder(itemView)
            R.layout.item_home_opinion -> OpinionItemViewHolder(itemView)
            R.layout.item_tablet_opinion_block -> HomeOpinionViewHolder(itemView)
            R.layout.item_invite_block -> InviteBlockViewHolder(itemView)
            R.layout.item_promotion_block -> PromotionBlockViewHolder(itemView)
            R.layout.item_section_news_more_link -> MoreLinkViewHolder(itemView)
            // Both embedded web layouts use one factory that builds the WebView in code and adds
            // it into the card. They differ only in the touch handling that onBindViewHolder
            // installs for the second one.
            R.layout.article_item_embed_webview2 -> createEmbeddedWebViewHolder(itemView)
            R.layout.article_item_embed_webview3 -> createEmbeddedWebViewHolder(itemView)
            R.layout.item_clickable_external_webview -> createClickableEmbeddedWebViewHolder(
                itemView
            )

            R.layout.view_full_external_code -> ViewFullExternalCodeViewHolder(
                itemView
            )

            R.layout.view_full_ccp_virus_external_code -> ViewFullExternalCodeViewHolder(
                itemView
            )

            R.layout.banner_block -> BannerBlockViewHolder(itemView)
            R.layout.ccp_virus_video_section -> VideoSectionViewHolder(itemView)
            R.layout.home_video_section -> VideoSectionViewHolder(itemView)
            R.layout.item_tablet_home_video_block -> TabletVideoSectionViewHolder(itemView)
            R.layout.item_more_topics_title -> SectionTitleViewHolder(itemView)
            R.layout.item_more_topics -> MoreTopicsViewHolder(itemView)
            R.layout.native_ad_layout -> GoogleAdNativeViewHolder(itemView)
            R.layout.banner_ad_layout -> GoogleAdBannerViewHolder(itemView)
            R.layout.divider -> DividerViewHolder(itemView)
            else -> DividerViewHolder(itemView)
        }
    }

    /**
     * Runs after each submitted list has been applied. It pairs old and new entries by position
     * and records the first pair that haveSameItems rejects. For example, old [A,B,C] and new
     * [A,B2,C,D], where B2 holds other post ids, gives 1. Old [A,B] and new [A,B,C] with equal
     * pairs gives 2, the shorter size, which is the first appended row.
     */
    override fun onCurrentListChanged(
        previousList: MutableList<HomeNewsItem>,
        currentList: MutableList<HomeNewsItem>
    ) {
        super.onCurrentListChanged(previousList, currentList)
        val minPublishCount = minOf(previousList.size, currentList.size)
        // zip stops at the shorter list, so entries past its end are never compared. Falling back
        // to minPublishCount covers that gap.
        val index = previousList.zip(currentList)
            .indexOfFirst { (oldPost, newPost) -> !haveSameItems(oldPost, newPost) }
        diffIndex = if (index != -1) index else minPublishCount
    }

    /**
     * Two entries match when their own post ids are equal and the ordered, flattened post ids
     * across all their sections are equal. Only order and ids count: sections [[1,2],[3]] and
     * [[1],[2,3]] both flatten to [1,2,3] and match, while [3,2,1] does not. Titles and counts are
     * ignored, so an update that only changes like counts leaves diffIndex at the end of the
     * shared range.
     */
    private fun haveSameItems(
        oldElement: HomeNewsItem,
        newElement: HomeNewsItem
    ): Boolean {
        if (oldElement.item.id != newElement.item.id) return false

        val oldElementPostsIds =
            oldElement.sections.map { it.items.map { item -> item.id } }.flatten()
        val newElementPostsIds =
            newElement.sections.map { it.items.map { item -> item.id } }.flatten()
        return oldElementPostsIds == newElementPostsIds
    }

    /**
     * Reads the view type again for the position and casts the holder to the class
     * onCreateViewHolder built for that layout. The two when blocks must stay in step, or the cast
     * throws ClassCastException. Block holders take the entry's first section. When sections is
     * empty, the firstOrNull branches skip the bind and a recycled holder keeps its earlier
     * content.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val element = getItem(position)
        val viewType = getItemViewType(position)

        when (viewType) {
            R.layout.item_first_post_non_video -> (holder as TopRecommendViewHolder).bind(
                element.item, element.sectionType
            )

            R.layout.item_first_post_video -> (holder as TopRecommendVideoViewHolder).bind(
                element.item, element.sectionType
            )

            R.layout.item_block_title -> (holder as SectionTitleViewHolder).bind(element)
            R.layout.item_top_news_default -> (holder as NewsDefaultViewHolder).bind(
                element.item, element.isLastPost, element.sectionType
            )

            R.layout.item_top_video_default -> (holder as VideoDefaultViewHolder).bind(
                element.item, element.isLastPost, element.sectionType
            )

            // Horizontal carousels use only the first section; any further sections in the entry
            // are not shown.
            R.layout.item_top_news_horizontal_section -> {
                element.sections.firstOrNull()?.let {
                    (holder as HorizontalPostViewHolder).bind(carousel = it)
                }
            }

            R.layout.item_tablet_inspired_block -> {
                element.sections.firstOrNull()?.let {
                    (holder as HomeInspiredViewHolder).bind(section = it)
                }
            }

            R.layout.item_tablet_home_block -> {
                element.sections.firstOrNull()?.let {
                    (holder as HomeInspiredViewHolder).bind(section = it)
                }
            }

            R.layout.item_high_profile_cases -> {
                element.sections.firstOrNull()?.let {
                    (holder as HighProfileCasesViewHolder).bind(section = it)
                }
            }

            // The tablet top block receives the whole entry, because it looks up several sections
            // by type instead of using the first one.
            R.layout.item_tablet_top_block_with_latest_items -> {
                (holder as HomeTabletTopBlockWithLatestItemsViewHolder).bind(element)
            }

            R.layout.item_tablet_second_block -> {
                (holder as HomeTabletSecondBlockViewHolder).bind(sections = element.sections)
            }

            R.layout.item_home_latest_news_block -> {
                element.sections.firstOrNull()?.let {
                    (holder as LatestItemsViewHolder).bind(section = it)
                }
            }

            R.layout.item_home_election_news_block -> {
                element.sections.firstOrNull()?.let {
                    (holder as LatestElectionItemsViewHolder).bind(section = it)
                }
            }

            R.layout.item_home_opinion -> (holder as OpinionItemViewHolder).bind(
                element.item, element.isLastPost, element.sectionType
            )

            // Both video section layouts share one holder, which plays the first post of the first
            // section and lists the rest.
            R.layout.ccp_virus_video_section, R.layout.home_video_section -> {
                element.sections.firstOrNull()?.let {
                    (holder as VideoSectionViewHolder).bind(section = it)
                }
            }

            R.layout.item_tablet_opinion_block -> {
                element.sections.firstOrNull()?.let {
                    (holder as HomeOpinionViewHolder).bind(section = it)
                }
            }

            R.layout.item_first_inspired_sub_title, R.layout.item_opinion_title, R.layout.item_inspired_sub_title -> {
                (holder as SectionTitleViewHolder).bind(element)
            }

            // An invite entry with no section or no post is still bound, using a default PostItem.
            // The banner then loads whatever thumbnail that default carries, and the invite click
            // is still set.
            R.layout.item_invite_block -> {
                val post = element.sections.firstOrNull()?.items?.firstOrNull()
                    ?: PostItem()
                (holder as InviteBlockViewHolder).bind(post)
            }

            R.layout.item_section_news_more_link -> (holder as MoreLinkViewHolder).bind(
                element
            )

            R.layout.item_promotion_block -> (holder as PromotionBlockViewHolder).bind(
                item = element.item
            )

            R.layout.item_more_topics_title -> (holder as SectionTitleViewHolder).bind(
                element
            )

            R.layout.item_more_topics -> (holder as MoreTopicsViewHolder).bind(
                item = element.item,
                isLastPost = element.isLastPost
            )

            // The post link is loaded into the web view only the first time this holder is bound
            // (see loadExternalCode).
            R.layout.article_item_embed_webview2 -> {
                val eeHolder = holder as EmbeddedWebViewHolder
                val rawPost = element.item
                val postWebView = eeHolder.webView
                loadExternalCode(eeHolder, postWebView, rawPost)
            }

            R.layout.article_item_embed_webview3 -> {
                val eeHolder = holder as EmbeddedWebViewHolder
                val rawPost = element.item
                val postWebView = eeHolder.webView
                loadExternalCode(eeHolder, postWebView, rawPost)
                // Touches in the middle band of the web view are kept from the parent list
                postWebView.setOnTouchListener { touchedView, motionEvent ->
                    touchedView.onTouchEvent(motionEvent)
                    // The web view always handles the event itself first. For a view 1000 px tall,
                    // a touch at y 500 falls between 350 and 730, so the parent is told not to
                    // intercept and the event is consumed. A touch at y 100 or y 800 returns
                    // false, which leaves the parent list free to scroll.
                    val y = motionEvent.y
                    val height = touchedView.height.toFloat()
                    if (y > 0.35f * height && y < height * 0.73f) {
                        touchedView.parent.requestDisallowInterceptTouchEvent(true)
                        true
                    } else {
                        false
                    }
                }
            }

            // Loads the post link once per holder, like the other web rows. The listener on the
            // overlay region is reset on every bind so it always reports the current entry's more
            // link; a missing moreLink becomes id 0 with an empty title.
            R.layout.item_clickable_external_webview -> {
                val eeHolder = holder as ClickableEmbeddedWebViewHolder
                val rawPost = element.item
                val postWebView = eeHolder.webView
                if (!eeHolder.webviewLoaded) {
                    postWebView.loadUrl(rawPost.post.link)
                    eeHolder.webviewLoaded = true
                }
                eeHolder.clickRegion.setOnClickListener {
                    actionClickListener.onMoreLinkClick(
                        element.moreLink?.id ?: 0, element.moreLink?.text ?: ""
                    )
                }
            }

            R.layout.item_tablet_home_video_block -> {
                element.sections.firstOrNull()?.let {
                    (holder as TabletVideoSectionViewHolder).bind(section = it)
                }
            }

            // Only the raw post is passed; the banner holder needs just its thumbnail and link.
            R.layout.banner_block -> {
                (holder as BannerBlockViewHolder).bind(post = element.item.post)
            }

            R.layout.view_full_external_code, R.layout.view_full_ccp_virus_external_code -> {}

            R.layout.item_hot_topics_list -> {
                element.sections.firstOrNull()?.let {
                    (holder as HotTopicsSquareListViewHolder).bind(section = it)
                }
            }

            R.layout.item_home_documentary -> {
                element.sections.firstOrNull()?.let {
                    (holder as EpochDocumentaryListViewHolder).bind(section = it)
                }
            }

            // The ad unit comes from the entry's adId and is null when the entry has none. It is
            // passed to the ad holder together with the custom targets.
            R.layout.native_ad_layout -> {
                val tag = element.adId
                (holder as GoogleAdNativeViewHolder).bind(
                    adUnitId = tag?.adsUnit,
                    adCustomTargets = element.adCustomTargets
                )
            }

            R.layout.banner_ad_layout -> {
                val tag = element.adId
                (holder as GoogleAdBannerViewHolder).bind(
                    adUnitId = tag?.adsUnit,
                    adCustomTargets = element.adCustomTargets
                )
            }

            R.layout.divider -> {}
        }
    }

    /**
     * The returned view type is always a layout id, which onCreateViewHolder inflates directly.
     */
    override fun getItemViewType(position: Int): Int {
        return getViewType(getItem(position).type)
    }

    /**
     * Maps a type string to the layout to inflate. Some layouts serve several types: the four
     * horizontal section types, and all four hot topic types, which share one list layout. The
     * home video block depends on isTablet. Any type not listed maps to the invisible layout,
     * which onCreateViewHolder gives an empty holder, so unknown server types produce a blank row
     * and do not crash.
     */
    fun getViewType(sectionType: String): Int {
        return when (sectionType) {
            HOME_NEWS_TITLE -> R.layout.item_block_title
            OPINION_BLOCK_TITLE -> R.layout.item_opinion_title
            TOP_RECOMMEND -> R.layout.item_first_post_non_video
            HOME_NEWS_ITEM -> R.layout.item_top_news_default
            OPINION_BLOCK_ITEM -> R.layout.item_home_opinion
            HOME_NEWS_VIDEO_ITEM -> R.layout.item_top_video_default
            // A trailing comma is allowed after the last condition of a when branch.
            GAMES, BRIGHT, PREMIUM, HEALTH, -> R.layout.item_top_news_horizontal_section
            HOME_INSPIRED_BLOCK -> R.layout.item_tablet_inspired_block
            HOT_TOPICS, HOT_TOPICS2 -> R.layout.item_hot_topics_list
            HOT_TOPICS3 -> R.layout.item_hot_topics_list
            HOME_INSPIRED_TITLE -> R.layout.home_inspired_title
            TABLET_INSPIRED_TITLE -> R.layout.item_tablet_inspired_title
            FIRST_HOME_INSPIRED_SUB_TITLE -> R.layout.item_first_inspired_sub_title
            HIGH_PROFILE_BLOCK -> R.layout.item_high_profile_cases

            "divider" -> R.layout.divider
            BANNER_BLOCK -> R.layout.banner_block
            PROMOTION_BLOCK -> R.layout.item_promotion_block
            HOME_BLOCK_MORE_LINK -> R.layout.item_section_news_more_link
            EXTERNALCODE -> R.layout.article_item_embed_webview2
            EXTERNALCODE_MORELINK -> R.layout.item_clickable_external_webview
            VIDEO_BLOCK -> R.layout.ccp_virus_video_section
            // Tablets get the video block that also shows time and author; phones get the shared
            // video section layout.
            HOME_VIDEO_BLOCK -> if (isTablet) R.layout.item_tablet_home_video_block else R.layout.home_video_section

            VIEW_ALL_EXTERNAL_CODE -> R.layout.view_full_external_code
            CCP_VIRUS_EXTERNAL_CODE -> R.layout.article_item_embed_webview3
            VIEW_ALL_CCP_VIRUS_EXTERNAL_CODE -> R.layout.view_full_ccp_virus_external_code
            HOME_ELECTION -> R.layout.item_home_election_news_block
            HOME_LATEST_NEWS -> R.layout.item_home_latest_news_block
            INVITE_BLOCK -> R.layout.item_invite_block
            HOME_INSPIRED_SUB_TITLE -> R.layout.item_inspired_sub_title
            HOME_DOCUMENTARY -> R.layout.item_home_documentary
            MORE_TOPICS_ITEM -> R.layout.item_more_topics
            MORE_TOPICS_TITLE -> R.layout.item_more_topics_title
            OPINION_BLOCK -> R.layout.item_tablet_opinion_block
            TABLET_TOP_BLOCK_WITH_LATEST_ITEMS -> R.layout.item_tablet_top_block_with_latest_items
            TABLET_SECOND_BLOCK -> R.layout.item_tablet_second_block
            TOP_VIDEO_RECOMMEND -> R.layout.item_first_post_video
            TABLET_HOME_NEWS_BLOCK -> R.layout.item_tablet_home_block
            VIEW_TYPE_AD_GOOGLE_NATIVE -> R.layout.native_ad_layout
            VIEW_TYPE_BANNER_AD_300_250 -> R.layout.banner_ad_layout
            HOT_TOPICS_SQUARE -> R.layout.item_hot_topics_list
            else -> R.layout.item_invisible
        }
    }

    /**
     * Binding shared by the single-post rows: the phone lead post, its video variant and the
     * default news and video rows. Each passes its own views, so thumbnail, title, time, author,
     * counts, read colouring, bookmark and click handling stay the same across them. sectionType
     * is used only as the third argument to onHomePostClick.
     */
    private fun bindContent(
        sectionType: String,
        item: PostItem,
        tagLabel: TextView,
        newsTitle: TextView,
        newsTime: TextView,
        newsAuthor: TextView,
        newsImage: ImageView,
        bookmarkImage: ImageView,
        mPostCountContainer: HomePageBasePostCountContainer,
        itemView: View
    ) {
        val rawPost = item.post
        glide.load(rawPost.thumbnail).into(newsImage)
        // The title is parsed as HTML and then turned back into plain text, which drops markup and
        // decodes entities before display.
        newsTitle.text = HtmlUtil.fromHtml(rawPost.title).toString()

        newsTime.text = Util.getPostTime(activity, rawPost.publishDate)
        // Only the first listed author is shown. With no authors, or a null name, the text is
        // empty.
        val authorName = rawPost.authorList.firstOrNull()?.name.orEmpty()
        newsAuthor.text = authorName

        // The post count container gets a simplified copy of the post built on each bind, along
        // with the counts and the post click listener it reports to.
        mPostCountContainer.setRawPostCount(
            rawPost.convertToSimplePost(),
            item.postCount,
            postClickListener
        )

        // Read posts get a different title colour through Utils.setTitleColor. All listeners below
        // are set again on every bind, so a recycled row always acts on its current post.
        val isRead = item.postCount.myRead
        Utils.setTitleColor(isRead, newsTitle)
        if (item.postCount.isBookmarked) {
            bookmarkImage.setImageResource(R.drawable.ic_home_page_bookmarked)
        } else {
            bookmarkImage.setImageResource(R.drawable.ic_home_page_bookmark)
        }

        // Bookmarking is offered only when the post allows comments and login is enabled in the
        // app context. Otherwise the icon is made INVISIBLE rather than GONE, so it keeps its
        // space and the row layout does not shift.
        if (rawPost.enableComment && METContext.enableLoginAndRegister()) {
            bookmarkImage.visibility = View.VISIBLE
            bookmarkImage.setOnClickListener {
                postClickListener.onBookmarkClick(
                    rawPost.convertToSimplePost(), item.postCount.isBookmarked
                )
            }
        } else {
            bookmarkImage.visibility = View.INVISIBLE
        }
        // The tag label is shown only for posts in these two top category ids; any other category
        // hides it with GONE.
        if (rawPost.topCatId == 202474 || rawPost.topCatId == 125783) {
            tagLabel.visibility = View.VISIBLE
        } else {
            tagLabel.visibility = View.GONE
        }

        // The image and the whole row get the same single-click handler with the same id, link and
        // section type, so a tap opens the post wherever it lands.
        newsImage.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                actionClickListener.onHomePostClick(
                    rawPost.id, rawPost.link, sectionType
                )
            }
        })

        itemView.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                actionClickListener.onHomePostClick(
                    rawPost.id, rawPost.link, sectionType
                )
            }
        })
    }

    /**
     * Builds a WebView on the activity context and connects its page-finished event to the given
     * listener, which is how each web holder knows when to inject its stylesheet. JavaScript must
     * stay enabled because that injection runs as a javascript: URL. DOM storage is enabled for
     * the embedded pages, scroll bars are hidden, and rendering uses a software layer.
     */
    private fun createEmbeddedWebView(
        useWideViewPort: Boolean, webViewListener: WebViewListener
    ): WebView {
        val webView = WebView(activity)
        // This is a static switch. It turns off remote debugging for every WebView in the process
        // each time a web holder is created.
        WebView.setWebContentsDebuggingEnabled(false)
        // The override calls super first, so the base client's own page-finished handling still
        // runs before the listener is told.
        webView.webViewClient = object : EETWebViewClient(activity, "") {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                webViewListener.onPageFinished()
            }
        }

        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        // With wide viewport and overview mode, the page is laid out at its own viewport width and
        // zoomed out to fit the card. Every caller shown passes true.
        if (useWideViewPort) {
            webView.settings.loadWithOverviewMode = true
            webView.settings.useWideViewPort = true
        }
        // Settings
        val webSettings = webView.settings
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        // Text autosizing lets the engine enlarge small paragraph text so it stays readable when
        // the page is zoomed out to the card width.
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        return webView
    }

    /**
     * Loads the post link the first time a holder is bound and then sets webviewLoaded, so later
     * binds, such as scrolling back to the row, do not reload the page. The flag lives on the
     * holder, so a recycled holder keeps the page it first loaded even when it is bound to another
     * entry.
     */
    private fun loadExternalCode(
        eeHolder: EmbeddedWebViewHolder, postWebView: WebView, rawPost: PostItem
    ) {
        if (!eeHolder.webviewLoaded) {
            postWebView.loadUrl(rawPost.post.link)
            eeHolder.webviewLoaded = true
        }
    }


    /**
     * Creates the holder, then a WebView with the holder as its page-finished listener, adds the
     * web view to the card at full width and content height, and only then fills the lateinit
     * webView field. The listener fires only after a page finishes, and pages are first loaded in
     * onBindViewHolder, so the field is always set before injectCSS reads it.
     */
    private fun createEmbeddedWebViewHolder(itemView: View): EmbeddedWebViewHolder {
        val holder = EmbeddedWebViewHolder(itemView)
        val webView = createEmbeddedWebView(true, holder)
        holder.cardView.addView(
            webView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
        )
        holder.webView = webView

        // A non-focusable web view does not take focus away from the surrounding list.
        holder.webView.isFocusable = false
        return holder
    }

    /**
     * Built exactly like the embedded holder, but for the layout that has a separate click region
     * laid over the web view.
     */
    private fun createClickableEmbeddedWebViewHolder(itemView: View): ClickableEmbeddedWebViewHolder {
        val holder = ClickableEmbeddedWebViewHolder(itemView)
        val webView = createEmbeddedWebView(true, holder)
        holder.cardView.addView(
            webView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
        )
        holder.webView = webView
        holder.webView.isFocusable = false
        return holder
    }

    /**
     * Large lead post on phones. bindContent fills the shared parts, and this holder adds the like
     * and share labels.
     */
    inner class TopRecommendViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val topImage = itemView.findViewById<ImageView>(R.id.first_post_top_image)
        private val bookmarkImage =
            itemView.findViewById<ImageView>(R.id.bookmark_icon)
        private val newsTitle = itemView.findViewById<TextView>(R.id.first_post_title)
        private val newsTime = itemView.findViewById<TextView>(R.id.news_time)
        private val newsAuthor = itemView.findViewById<TextView>(R.id.news_author)
        private val tagLabel = itemView.findViewById<TextView>(R.id.tag_label)
        private val likeCount = itemView.findViewById<TextView>(R.id.news_liked_count)
        private val sharedCount =
            itemView.findViewById<TextView>(R.id.news_shared_count)
        private val commentCount =
            itemView.findViewById<TextView>(R.id.news_comment_count)
        private val mPostCountContainer = HomePageBasePostCountContainer(itemView)

        /**
         * The three count labels are set to 12 here, overriding the layout; the textSize property
         * uses scaled pixels.
         */
        init {
            likeCount.textSize = 12f
            sharedCount.textSize = 12f
            commentCount.textSize = 12f
        }

        fun bind(item: PostItem, sectionType: String) {
            bindContent(
                sectionType,
                item,
                tagLabel,
                newsTitle,
                newsTime,
                newsAuthor,
                topImage,
                bookmarkImage,
                mPostCountContainer,
                itemView
            )
            // The raw count chooses the plural form, and the formatted count, clamped at zero,
            // fills the placeholder. A like count of 1 picks the singular form. A negative count
            // still picks the form from the raw value but is displayed as 0.
            likeCount.text = itemView.context.resources.getQuantityString(
                R.plurals.n_like,
                item.postCount.likeCount,
                Utils.formatCountNumber(
                    item.postCount.likeCount.coerceAtLeast(0).toLong()
                )
            )
            sharedCount.text = itemView.context.resources.getQuantityString(
                R.plurals.n_share,
                item.postCount.shareCount,
                Utils.formatCountNumber(
                    item.postCount.shareCount.coerceAtLeast(0).toLong()
                )
            )
            if (!item.post.enableComment) {
                commentCount.text = ""
            }
        }
    }

    /**
     * Lead post whose media area is the base video holder's player. Unlike the non-video lead, it
     * also fills the comment label when comments are enabled.
     */
    inner class TopRecommendVideoViewHolder(itemView: View) : BaseVideoViewHolder(
        itemView, videoContainer, videoListConfig
    ) {
        private val bookmarkImage =
            itemView.findViewById<ImageView>(R.id.bookmark_icon)
        private val newsTitle = itemView.findViewById<TextView>(R.id.first_post_title)
        private val newsTime = itemView.findViewById<TextView>(R.id.news_time)
        private val newsAuthor = itemView.findViewById<TextView>(R.id.news_author)
        private val tagLabel = itemView.findViewById<TextView>(R.id.tag_label)
        private val likeCount = itemView.findViewById<TextView>(R.id.news_liked_count)
        private val sharedCount =
            itemView.findViewById<TextView>(R.id.news_shared_count)
        private val commentCount =
            itemView.findViewById<TextView>(R.id.news_comment_count)
        private val mPostCountContainer = HomePageBasePostCountContainer(itemView)

        init {
            likeCount.textSize = 12f
            sharedCount.textSize = 12f
            commentCount.textSize = 12f
        }

        fun bind(item: PostItem, sectionType: String) {
            // Gives the base video holder the post, the adapter's latest played and visible
            // positions and the list autoplay setting. This runs before bindContent, which then
            // loads the thumbnail into videoThumbnail and sets its click handler. A view keeps
            // only one click listener, so any listener set on videoThumbnail before this is
            // replaced.
            super.onBind(
                item,
                latestPlayedVideoItemPosition,
                visibleVideoItemPosition,
                videoListConfig.isAutoPlayInList,
                true
            )
            // The play icon is shown only when the post has a featured video URL that is neither
            // null nor empty.
            playIcon.isVisible = !item.post.featuredVideoUrl.isNullOrEmpty()
            bindContent(
                sectionType,
                item,
                tagLabel,
                newsTitle,
                newsTime,
                newsAuthor,
                videoThumbnail,
                bookmarkImage,
                mPostCountContainer,
                itemView
            )
            likeCount.text = itemView.context.resources.getQuantityString(
                R.plurals.n_like,
                item.postCount.likeCount,
                Utils.formatCountNumber(
                    item.postCount.likeCount.coerceAtLeast(0).toLong()
                )
            )
            sharedCount.text = itemView.context.resources.getQuantityString(
                R.plurals.n_share,
                item.postCount.shareCount,
                Utils.formatCountNumber(
                    item.postCount.shareCount.coerceAtLeast(0).toLong()
                )
            )
            // With comments enabled, the comment label uses the same plural and clamping pattern
            // as likes and shares; otherwise it is cleared.
            if (item.post.enableComment) {
                commentCount.text = itemView.context.resources.getQuantityString(
                    R.plurals.n_comment,
                    item.postCount.commentCount,
                    Utils.formatCountNumber(
                        item.postCount.commentCount.coerceAtLeast(0).toLong()
                    )
                )
            } else {
                commentCount.text = ""
            }
        }
    }

    /**
     * Tablet top block built from several sections inside one entry, each found by its type: a
     * lead post, a hot topics strip, a documentary strip and a latest news list. A missing section
     * hides its part. The class is open so the variant with election items can run this bind and
     * then add its own list.
     */
    open inner class HomeTabletTopBlockViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private var latestNewsAdapter: TopBlockLatestNewsAdapter? = null
        private val latestNewsRecyclerView =
            itemView.findViewById<RecyclerView>(R.id.recycler_view_latest_news)
        private val latestNewsTitle = itemView.findViewById<TextView>(R.id.latest_news_title)
        private val moreLinkView_2 = itemView.findViewById<ImageView>(R.id.more_link_2)

        private val topImage = itemView.findViewById<ImageView>(R.id.first_post_top_image)
        private val playIcon = itemView.findViewById<ImageView>(R.id.icon_play)
        private val newsTime = itemView.findViewById<TextView>(R.id.news_time)
        private val newsAuthor = itemView.findViewById<TextView>(R.id.news_author)
        private val tagLabel = itemView.findViewById<TextView>(R.id.tag_label)
        private val newsTitle = itemView.findViewById<TextView>(R.id.first_post_title)
        private val firstPostView = itemView.findViewById<View>(R.id.first_post_view)

        private val mPostCountContainer = TabletBasePostCountContainer(itemView)

        private val specialTitle = itemView.findViewById<TextView>(R.id.special_title)
        private val specialRecyclerView =
            itemView.findViewById<RecyclerView>(R.id.recycler_view_2)
        /**
         * Built once per holder and reused for every bind; bindSectionData only swaps its list.
         */
        private val specialCoverageAdapter: HotTopicSquareAdapter =
            HotTopicSquareAdapter(activity, actionClickListener, glide)

        val epochDocumentaryTitle =
            itemView.findViewById<TextView>(R.id.epoch_documentary_title)
        /**
         * Measured width of the documentary list in pixels. It stays 0 until the layout listener
         * in bind reads it, and after that it is reused for every later adapter rebuild.
         */
        var documentaryDisplayAreaWidth = 0
        val epochDocumentaryRecyclerView =
            itemView.findViewById<RecyclerView>(R.id.recycler_view_epoch_documentary)

        /**
         * Thumbnail settings that the current documentaryAdapter was built with. A section with
         * different values forces a new adapter.
         */
        var thumbnailItemNumber: Float = 0f
        var thumbnailRatio: Float = 0f
        private var thumbnailHeight: Float = 0f
        var documentaryAdapter: HomeDocumentaryAdapter? = null

        /**
         * The special and documentary strips scroll horizontally and the latest news list
         * vertically. Only the special strip gets its adapter here; the documentary adapter needs
         * a measured width and the latest adapter needs a section type, so both are created in
         * bind.
         */
        init {
            specialRecyclerView.layoutManager = LinearLayoutManager(
                activity, LinearLayoutManager.HORIZONTAL, false
            )
            specialRecyclerView.adapter = specialCoverageAdapter
            specialRecyclerView.itemAnimator = null
            specialRecyclerView.isFocusable = false

            epochDocumentaryRecyclerView.layoutManager = LinearLayoutManager(
                activity, LinearLayoutManager.HORIZONTAL, false
            )
            epochDocumentaryRecyclerView.itemAnimator = null
            epochDocumentaryRecyclerView.isFocusable = false
            latestNewsRecyclerView.layoutManager = LinearLayoutManager(
                activity, LinearLayoutManager.VERTICAL, false
            )
        }

        open fun bind(homeNewsItem: HomeNewsItem) {
            // The lead post is the first item of the first section with either top recommend type.
            // If none is found, the lead views are not touched by this bind.
            val firstPost = homeNewsItem.sections.firstOrNull { section ->
                section.type == TOP_RECOMMEND || section.type == TOP_VIDEO_RECOMMEND
            }?.items?.firstOrNull()

            firstPost?.post?.let { rawPost ->
                if (rawPost.topCatId == 202474 || rawPost.topCatId == 125783) {
                    tagLabel.visibility = View.VISIBLE
                } else {
                    tagLabel.visibility = View.GONE
                }
                glide.load(rawPost.thumbnail).into(topImage)
                newsTitle.text = HtmlUtil.fromHtml(rawPost.title).toString()
                newsTime.text = Util.getPostTime(activity, rawPost.publishDate)
                // A post with no authors passes null here, and the label then shows no text.
                newsAuthor.text = rawPost.authorList.firstOrNull()?.name
                mPostCountContainer.setRawPostCount(
                    rawPost.convertToSimplePost(),
                    firstPost.postCount,
                    postClickListener
                )
                val isRead = firstPost.postCount.myRead
                Utils.setTitleColor(isRead, newsTitle)
                playIcon.isVisible = !rawPost.featuredVideoUrl.isNullOrEmpty()
                // The click reports the type of the entry's first section, which need not be the
                // section the lead post was taken from.
                firstPostView.setOnClickListener {
                    actionClickListener.onHomePostClick(
                        rawPost.id,
                        rawPost.link,
                        homeNewsItem.sections.firstOrNull()?.type ?: ""
                    )
                }
            }
            // The first section with any hot topic type fills the special strip. When there is
            // none, bindSectionData receives null and hides the title and the strip.
            val specialSection: HomeNewsSection? =
                homeNewsItem.sections.firstOrNull { section ->
                    section.type == HOT_TOPICS_SQUARE || section.type == HOT_TOPICS || section.type == HOT_TOPICS2 || section.type == HOT_TOPICS3
                }
            bindSectionData(
                specialSection, specialTitle, specialRecyclerView, specialCoverageAdapter
            )

            val documentary = homeNewsItem.sections.firstOrNull { section ->
                section.type == HOME_DOCUMENTARY
            }
            documentary?.let {
                if (documentaryAdapter == null || //If the adapter does't exists
                    thumbnailItemNumber != documentary.thumbnailItemNumber || //If in response we have now another value for thumbnailItemNumber from what we have before
                    thumbnailRatio != documentary.thumbnailRatio || //If in response we have now another value for thumbnailRatio from what we have before
                    thumbnailHeight != documentary.thumbnailHeight
                ) { //If in response we have now another value for thumbnailHeight from what we have before
                    thumbnailItemNumber = documentary.thumbnailItemNumber
                    thumbnailRatio = documentary.thumbnailRatio
                    thumbnailHeight = documentary.thumbnailHeight
                    // The first bind of a holder finds a width of 0 and takes the deferred branch.
                    // Later rebuilds, caused by changed thumbnail values, reuse the measured width
                    // and build at once.
                    if (documentaryDisplayAreaWidth > 0) {
                        documentaryAdapter = HomeDocumentaryAdapter(
                            activity,
                            documentary.type,
                            documentaryDisplayAreaWidth,
                            thumbnailItemNumber,
                            thumbnailRatio,
                            true,
                            actionClickListener,
                            glide
                        )
                        epochDocumentaryRecyclerView.adapter = documentaryAdapter
                    } else {
                        // The list width is only known after layout
                        epochDocumentaryRecyclerView.viewTreeObserver.addOnGlobalLayoutListener(
                            object : ViewTreeObserver.OnGlobalLayoutListener {
                                // Runs once, because the listener removes itself first. It then
                                // reads the measured width, builds and installs the adapter, and
                                // binds the documentary section captured by this call.
                                override fun onGlobalLayout() {
                                    epochDocumentaryRecyclerView.viewTreeObserver
                                        .removeOnGlobalLayoutListener(this)
                                    documentaryDisplayAreaWidth = epochDocumentaryRecyclerView.width
                                    val adapter = HomeDocumentaryAdapter(
                                        activity,
                                        it.type,
                                        documentaryDisplayAreaWidth,
                                        thumbnailItemNumber,
                                        thumbnailRatio,
                                        true,
                                        actionClickListener,
                                        glide
                                    )
                                    documentaryAdapter = adapter
                                    epochDocumentaryRecyclerView.adapter = adapter
                                    bindSectionData(
                                        it,
                                        epochDocumentaryTitle,
                                        epochDocumentaryRecyclerView,
                                        adapter
                                    )
                                }
                            }
                        )
                    }
                }
            }

            // Copied into a local val so the nullable property can be smart-cast. On a deferred
            // first bind this is still null, so the section is bound later by the layout listener.
            // If the entry has no documentary section but an adapter exists from an earlier bind,
            // bindSectionData gets null and hides the title and list.
            val documentaryAdapter = documentaryAdapter
            documentaryAdapter?.let {
                bindSectionData(
                    documentary,
                    epochDocumentaryTitle,
                    epochDocumentaryRecyclerView,
                    documentaryAdapter
                )
            }

            // The latest news part is shown only when a latest section exists and has at least one
            // item; otherwise its title and list are hidden.
            val latestSection = homeNewsItem.sections.find { section ->
                section.type == HOME_LATEST_NEWS
            }

            if (latestSection?.items?.isNotEmpty() == true) {
                latestNewsTitle.visibility = View.VISIBLE
                latestNewsTitle.text = HtmlUtil.fromHtml(latestSection.title)
                latestNewsRecyclerView.visibility = View.VISIBLE
                // Created once, with the type of the first latest section this holder sees. Later
                // binds only submit new items.
                if (latestNewsAdapter == null) {
                    latestNewsAdapter =
                        TopBlockLatestNewsAdapter(
                            latestSection.type,
                            actionClickListener
                        )
                    latestNewsRecyclerView.adapter = latestNewsAdapter
                }
                // The title and the arrow open the more link only for a positive id.
                if (latestSection.moreLink.id > 0) {
                    latestNewsTitle.setOnClickListener {
                        actionClickListener.onMoreLinkClick(
                            latestSection.moreLink.id, latestSection.title
                        )
                    }
                    moreLinkView_2.setOnClickListener {
                        actionClickListener.onMoreLinkClick(
                            latestSection.moreLink.id, latestSection.title
                        )
                    }

                } else {
                    // Cleared so a recycled holder does not keep listeners pointing at an earlier
                    // section.
                    latestNewsTitle.setOnClickListener(null)
                    moreLinkView_2.setOnClickListener(null)
                }
                latestNewsAdapter?.submitList(latestSection.items)
            } else {
                latestNewsTitle.visibility = View.GONE
                latestNewsRecyclerView.visibility = View.GONE
            }
        }

        /**
         * Shows or hides one titled horizontal strip. The parameter type is HotTopicAdapter, so
         * the square hot topic adapter and the documentary adapter are both accepted here as
         * subtypes. A null section hides title and list. Otherwise the title is parsed as HTML,
         * the items are submitted, and the title opens the more link only when its id is positive.
         */
        fun bindSectionData(
            section: HomeNewsSection?,
            sectionTitle: TextView,
            sectionRecyclerView: RecyclerView,
            sectionAdapter: HotTopicAdapter
        ) {
            if (section != null) {
                sectionTitle.visibility = View.VISIBLE
                sectionRecyclerView.visibility = View.VISIBLE
                sectionTitle.text = HtmlUtil.fromHtml(section.title)
                sectionAdapter.submitList(section.items)
                if (section.moreLink.id > 0) {
                    sectionTitle.setOnClickListener {
                        actionClickListener.onMoreLinkClick(
                            section.moreLink.id, section.title
                        )
                    }
                } else {
                    sectionTitle.setOnClickListener(null)
                }
            } else {
                sectionTitle.visibility = View.GONE
                sectionRecyclerView.visibility = View.GONE
            }
        }
    }

    /**
     * Tablet top block that adds a capped election list under everything the parent bind fills.
     */
    inner class HomeTabletTopBlockWithLatestItemsViewHolder(itemView: View) :
        HomeTabletTopBlockViewHolder(itemView) {
        private var latestElectionAdapter: TopBlockElectionNewsAdapter? = null
        private val latestElectionRecyclerView =
            itemView.findViewById<RecyclerView>(R.id.recycler_view)
        val title = itemView.findViewById<TextView>(R.id.title)
        val moreLinkView_1 = itemView.findViewById<ImageView>(R.id.more_link)

        init {
            // Fixed size tells the list that its own size does not depend on the adapter contents,
            // so item changes do not trigger a relayout of the list itself.
            latestElectionRecyclerView.setHasFixedSize(true)
            latestElectionRecyclerView.layoutManager = LinearLayoutManager(itemView.context)
            latestElectionRecyclerView.itemAnimator = null
            latestElectionRecyclerView.isFocusable = false
        }

        override fun bind(homeNewsItem: HomeNewsItem) {
            super.bind(homeNewsItem)
            // The cap is the resource value plus one, lowered to the number of election items.
            // With a resource of 4, up to 5 items are shown; with 3 items the count becomes 3;
            // with none it becomes 0 and an empty sublist is submitted. subList returns a view
            // over items, not a copy.
            var displayItemCount =
                itemView.resources.getInteger(R.integer.top_news_item_count) + 1
            val items = homeNewsItem.sections.find { section ->
                section.type == HOME_ELECTION
            }?.items ?: listOf()
            if (displayItemCount > items.size) {
                displayItemCount = items.size
            }

            // Created once, with the election section's type, or an empty type when that section
            // is missing on the first bind.
            if (latestElectionAdapter == null) {
                latestElectionAdapter = TopBlockElectionNewsAdapter(
                    homeNewsItem.sections.find { section -> section.type == HOME_ELECTION }?.type
                        ?: "", actionClickListener, glide
                )
                latestElectionRecyclerView.adapter = latestElectionAdapter
            }
            latestElectionAdapter?.submitList(items.subList(0, displayItemCount))

            title.text = HtmlUtil.fromHtml(
                homeNewsItem.sections.find { it.type == HOME_ELECTION }?.title
            )
            // On every bind the title's top margin is set to 30 dp converted to pixels, replacing
            // the margin from the layout.
            val layoutParams = title.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = DisplayUtil.convertDpToPixel(30f)
            title.layoutParams = layoutParams
            // The title and the arrow open the election more link only when that section exists
            // and its more link id is positive. The callback passes the entry's title, not the
            // section's.
            if (homeNewsItem.sections.find { section ->
                    section.type == HOME_ELECTION
                }?.moreLink != null && homeNewsItem.sections.find { section ->
                    section.type == HOME_ELECTION
                }?.moreLink?.id ?: 0 > 0
            ) {
                title.setOnClickListener {
                    actionClickListener.onMoreLinkClick(
                        homeNewsItem.sections.find { section ->
                            section.type == HOME_ELECTION
                        }?.moreLink?.id ?: 0, homeNewsItem.title
                    )
                }
                moreLinkView_1.setOnClickListener {
                    actionClickListener.onMoreLinkClick(
                        homeNewsItem.sections.find { section ->
                            section.type == HOME_ELECTION
                        }?.moreLink?.id ?: 0, homeNewsItem.title
                    )
                }
            } else {
                title.setOnClickListener(null)
                moreLinkView_1.setOnClickListener(null)
            }
        }
    }

    /**
     * Horizontal carousel used for the four section types that getViewType maps to it. Background
     * colour, title, items and more link all come from the single section bound.
     */
    inner class HorizontalPostViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val carouselArea =
            itemView.findViewById<ConstraintLayout>(R.id.section_layout)
        private val moreLinkView = itemView.findViewById<ImageView>(R.id.more_link)
        private val horizontalScroll = itemView.findViewById<RecyclerView>(R.id.recycler_view)
        private val carouselName = itemView.findViewById<TextView>(R.id.title)
        private var horizontalPostAdapter: HorizontalPostAdapter? = null

        private var thumbnailItemNumber: Float = 0f
        private var thumbnailRatio: Float = 0f
        private var thumbnailHeight: Float = 0f

        init {
            horizontalScroll.setHasFixedSize(true)
            horizontalScroll.itemAnimator = null
            horizontalScroll.adapter = horizontalPostAdapter
            horizontalScroll.layoutManager = LinearLayoutManager(
                itemView.context, LinearLayoutManager.HORIZONTAL, false
            )
            horizontalScroll.isFocusable = false
        }

        fun bind(carousel: HomeNewsSection) {
            val backgroundStyle = carousel.backgroundStyle
            // The colour string is chosen by isLightMode. Color.parseColor throws
            // IllegalArgumentException for a string it cannot parse, so every section needs valid
            // colours for both modes.
            carouselArea.setBackgroundColor(
                Color.parseColor(if (isLightMode) backgroundStyle.bgColor else backgroundStyle.bgColorDark)
            )
            // A non-empty title is made visible. An empty title leaves visibility as set by the
            // layout or by an earlier bind.
            if (!TextUtils.isEmpty(carousel.title)) {
                carouselName.apply {
                    visibility = View.VISIBLE
                    text = HtmlUtil.fromHtml(carousel.title)
                }
            }
            if (horizontalPostAdapter == null || //If the adapter does't exists
                thumbnailItemNumber != carousel.thumbnailItemNumber || //If in response we have now another value for thumbnailItemNumber from what we have before
                thumbnailRatio != carousel.thumbnailRatio || //If in response we have now another value for thumbnailRatio from what we have before
                thumbnailHeight != carousel.thumbnailHeight
            ) { //If in response we have now another value for thumbnailHeight from what we have before
                thumbnailItemNumber = carousel.thumbnailItemNumber
                thumbnailRatio = carousel.thumbnailRatio
                thumbnailHeight = carousel.thumbnailHeight
                // Opinion content is shown in every carousel type except BRIGHT and GAMES. The
                // flag is passed to the adapter when it is constructed.
                val showOpinion =
                    carousel.type != BRIGHT && carousel.type != GAMES
                horizontalPostAdapter = HorizontalPostAdapter(
                    carousel.type,
                    postClickListener,
                    actionClickListener,
                    glide,
                    activity,
                    isTablet,
                    thumbnailItemNumber,
                    thumbnailRatio,
                    showOpinion
                )
                horizontalScroll.adapter = horizontalPostAdapter
            }
            // Runs on every bind, so a reused adapter still receives the new section's items.
            horizontalPostAdapter?.submitList(carousel.items)

            // The title always opens the more link, even when its id is 0; only the arrow icon is
            // hidden for ids that are not positive.
            carouselName.setOnClickListener {
                actionClickListener.onMoreLinkClick(
                    carousel.moreLink.id, carousel.moreLink.text
                )
            }

            if (carousel.moreLink.id > 0) {
                moreLinkView.isVisible = true
                moreLinkView.setOnClickListener {
                    actionClickListener.onMoreLinkClick(
                        carousel.moreLink.id, carousel.moreLink.text
                    )
                }
            } else {
                moreLinkView.isVisible = false
            }
        }
    }

    /**
     * Standard news row: shared content from bindContent, plus the category name and icon and a
     * divider.
     */
    inner class NewsDefaultViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val categoryIcon = itemView.findViewById<ImageView>(R.id.news_category_icon)
        private val category = itemView.findViewById<TextView>(R.id.news_category)
        private val time = itemView.findViewById<TextView>(R.id.news_time)
        private val author = itemView.findViewById<TextView>(R.id.news_author)
        private val bookmarkImage =
            itemView.findViewById<ImageView>(R.id.bookmark_icon)
        private val title = itemView.findViewById<TextView>(R.id.news_title)
        private val newsImage = itemView.findViewById<ImageView>(R.id.news_image)
        private val iconPlay = itemView.findViewById<ImageView>(R.id.small_icon_play)
        private val divider = itemView.findViewById<View>(R.id.divider)
        private val tagLabel = itemView.findViewById<TextView>(R.id.tag_label)
        private val mPostCountContainer = HomePageBasePostCountContainer(itemView)

        fun bind(item: PostItem, isLastPost: Boolean, sectionType: String) {
            val rawPost = item.post
            //Bind content
            bindContent(
                sectionType,
                item,
                tagLabel,
                title,
                time,
                author,
                newsImage,
                bookmarkImage,
                mPostCountContainer,
                itemView
            )

            //Bind category
            if (rawPost.topCatImage.isNotEmpty()) {
                glide.load(rawPost.topCatImage).into(categoryIcon)
            } else {
                glide.load(rawPost.topCatImage).into(categoryIcon)
            }
            category.text = HtmlUtil.fromHtml(rawPost.topCatName).toString()
            // The small play icon is always hidden in this row; posts of the video item type use
            // the video row instead.
            iconPlay.visibility = View.GONE
            // The last post of a block hides its divider with INVISIBLE, so its row keeps the same
            // height as the others.
            divider.visibility = if (isLastPost) View.INVISIBLE else View.VISIBLE
        }
    }

    /**
     * Video row that plays through the base video holder; bindContent loads the thumbnail into
     * videoThumbnail and sets the tap handlers.
     */
    inner class VideoDefaultViewHolder(itemView: View) : BaseVideoViewHolder(
        itemView, videoContainer, videoListConfig
    ) {
        private val categoryIcon = itemView.findViewById<ImageView>(R.id.news_category_icon)
        private val category = itemView.findViewById<TextView>(R.id.news_category)
        private val time = itemView.findViewById<TextView>(R.id.news_time)
        private val author = itemView.findViewById<TextView>(R.id.news_author)
        private val bookmarkImage =
            itemView.findViewById<ImageView>(R.id.bookmark_icon)
        private val tagLabel = itemView.findViewById<TextView>(R.id.tag_label)
        private val title = itemView.findViewById<TextView>(R.id.news_title)
        private val divider = itemView.findViewById<View>(R.id.divider)
        private val mPostCountContainer = HomePageBasePostCountContainer(itemView)

        fun bind(item: PostItem, isLastPost: Boolean, sectionType: String) {
            val rawPost = item.post
            super.onBind(
                item,
                latestPlayedVideoItemPosition,
                visibleVideoItemPosition,
                videoListConfig.isAutoPlayInList,
                true
            )

            //Bind content
            bindContent(
                sectionType,
                item,
                tagLabel,
                title,
                time,
                author,
                videoThumbnail,
                bookmarkImage,
                mPostCountContainer,
                itemView
            )

            //Bind category
            if (rawPost.topCatImage.isNotEmpty()) {
                glide.load(rawPost.topCatImage).into(categoryIcon)
            }
            category.text = HtmlUtil.fromHtml(rawPost.topCatName).toString()

            divider.visibility = if (isLastPost) View.INVISIBLE else View.VISIBLE
        }
    }

    /**
     * Opinion row built without bindContent. The bookmark icon is always clickable, whatever the
     * comment or login settings, and the author avatar falls back to a default drawable when
     * loading fails.
     */
    inner class OpinionItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val authorAvatar =
            itemView.findViewById<ImageView>(R.id.featured_author_avatar)
        private val time = itemView.findViewById<TextView>(R.id.news_time)
        private val author = itemView.findViewById<TextView>(R.id.news_author)
        private val title = itemView.findViewById<TextView>(R.id.featured_title)
        private val divider = itemView.findViewById<View>(R.id.divider)
        private val bookmarkImage =
            itemView.findViewById<ImageView>(R.id.bookmark_icon)
        private val postCountContainer = HomePageBasePostCountContainer(itemView)

        fun bind(item: PostItem, isLastPost: Boolean, sectionType: String) {
            val rawPost = item.post
            //Author
            val authorName = rawPost.authorList.firstOrNull()?.name.orEmpty()
            author.text = authorName

            title.text = HtmlUtil.fromHtml(rawPost.title).toString()
            Utils.setTitleColor(item.postCount.myRead, title)

            //Bookmark
            if (item.postCount.isBookmarked) {
                bookmarkImage.setImageResource(R.drawable.ic_home_page_bookmarked)
            } else {
                bookmarkImage.setImageResource(R.drawable.ic_home_page_bookmark)
            }

            bookmarkImage.setOnClickListener {
                postClickListener.onBookmarkClick(
                    rawPost.convertToSimplePost(), item.postCount.isBookmarked
                )
            }

            glide.load(
                rawPost.authorList.firstOrNull()?.avatarUrl
            ).error(R.drawable.ic_avatar_user_default).into(authorAvatar)
            time.text = Util.getPostTime(itemView.context, rawPost.publishDate)
            postCountContainer.setRawPostCount(
                rawPost.convertToSimplePost(),
                item.postCount,
                postClickListener
            )
            divider.visibility = if (isLastPost) View.INVISIBLE else View.VISIBLE
            // Row taps go through OpinionItemClickListener, which is created on every bind with
            // this adapter, the post and the section type.
            itemView.setOnClickListener(OpinionItemClickListener(this@NewsTopAdapter, rawPost, sectionType))
        }
    }

    /**
     * Video block for phones: the section's first post plays in the base video area, and the
     * remaining posts go to a horizontal list.
     */
    inner class VideoSectionViewHolder(view: View) : BaseVideoViewHolder(
        view, videoContainer, videoListConfig
    ) {
        private var adapter: VideoNewsAdapter? = null
        private val videoNewsLabel = view.findViewById<TextView>(R.id.video_news_label)
        private val firstPostTitle = view.findViewById<TextView>(R.id.first_post_title)
        private val videoList = view.findViewById<RecyclerView>(R.id.videoList)
        private val postCountContainer: HomePageBasePostCountContainer = WhitePostCountContainer(itemView)

        init {
            videoList.layoutManager = LinearLayoutManager(
                itemView.context, LinearLayoutManager.HORIZONTAL, false
            )
            videoList.itemAnimator = null
            videoList.isFocusable = false
        }

        fun bind(section: HomeNewsSection) {
            val firstPost = section.items.firstOrNull()
            // A section with no items returns before anything is bound.
            val rawPost = firstPost?.post ?: return
            super.onBind(
                firstPost,
                latestPlayedVideoItemPosition,
                visibleVideoItemPosition,
                videoListConfig.isAutoPlayInList,
                true
            )
            // The launch screen drawable stands in while the thumbnail loads.
            glide.load(rawPost.thumbnail).placeholder(R.drawable.launch_screen)
                .into(videoThumbnail)
            videoNewsLabel.text = HtmlUtil.fromHtml(section.title)
            firstPostTitle.text = HtmlUtil.fromHtml(rawPost.title).toString()
            postCountContainer.setRawPostCount(
                rawPost.convertToSimplePost(),
                firstPost.postCount,
                postClickListener
            )

            // The list adapter is created once with the first section's type and reused for later
            // binds.
            if (adapter == null) {
                adapter = VideoNewsAdapter(
                    false, section.type, actionClickListener, glide
                )
                videoList.adapter = adapter
            }
            // The lead is item 0 and the list gets the rest. With 4 items the list shows items 1
            // to 3; with one item the range 1 to 1 is empty. The early return guarantees at least
            // one item, so this range is always valid.
            adapter?.submitList(section.items.subList(1, section.items.size))

            firstPostTitle.setOnClickListener {
                actionClickListener.onHomePostClick(
                    rawPost.id, rawPost.link, section.type
                )
            }

            itemView.setOnClickListener {
                actionClickListener.onHomePostClick(
                    rawPost.id, rawPost.link, section.type
                )
            }

            // The thumbnail gets its own click listener, built with this adapter, the lead post
            // and the section.
            videoThumbnail.setOnClickListener(VideoSectionClickListener(this@NewsTopAdapter, rawPost, section))
        }
    }

    /**
     * Tablet video block: same lead and list split as the phone version, plus time and author for
     * the lead post.
     */
    inner class TabletVideoSectionViewHolder(view: View) : BaseVideoViewHolder(
        view, videoContainer, videoListConfig
    ) {
        private var adapter: VideoNewsAdapter? = null
        private val videoNewsLabel = view.findViewById<TextView>(R.id.video_news_label)
        private val newsTime = view.findViewById<TextView>(R.id.news_time)
        private val newsAuthor = view.findViewById<TextView>(R.id.news_author)
        private val firstPostTitle = view.findViewById<TextView>(R.id.first_post_title)
        private val videoList = view.findViewById<RecyclerView>(R.id.videoList)
        private val postCountContainer = TabletBasePostCountContainer(itemView)

        init {
            videoList.layoutManager = LinearLayoutManager(
                itemView.context, LinearLayoutManager.HORIZONTAL, false
            )
            videoList.itemAnimator = null
            videoList.isFocusable = false
        }

        fun bind(section: HomeNewsSection) {
            val firstPost = section.items.firstOrNull()
            val rawPost = firstPost?.post ?: return
            super.onBind(
                firstPost,
                latestPlayedVideoItemPosition,
                visibleVideoItemPosition,
                videoListConfig.isAutoPlayInList,
                true
            )
            glide.load(rawPost.thumbnail).placeholder(R.drawable.launch_screen)
                .into(videoThumbnail)
            videoNewsLabel.text = HtmlUtil.fromHtml(section.title)
            firstPostTitle.text = HtmlUtil.fromHtml(rawPost.title).toString()
            postCountContainer.setRawPostCount(
                rawPost.convertToSimplePost(),
                firstPost.postCount,
                postClickListener
            )
            newsTime.text = Util.getPostTime(activity, rawPost.publishDate)
            // A lead post with no authors passes null, and the label then shows no text.
            newsAuthor.text = rawPost.authorList.firstOrNull()?.name

            if (adapter == null) {
                adapter = VideoNewsAdapter(
                    false, section.type, actionClickListener, glide
                )
                videoList.adapter = adapter
            }
            // The same split as the phone block: item 0 is the lead and the rest fill the list.
            adapter?.submitList(section.items.subList(1, section.items.size))

            firstPostTitle.setOnClickListener {
                actionClickListener.onHomePostClick(
                    rawPost.id, rawPost.link, section.type
                )
            }

            itemView.setOnClickListener {
                actionClickListener.onHomePostClick(
                    rawPost.id, rawPost.link, section.type
                )
            }

            videoThumbnail.setOnClickListener(TabletVideoSectionClickListener(this@NewsTopAdapter, rawPost, section))
        }
    }

    /**
     * Titled horizontal list whose adapter class is fixed at construction from viewType: the
     * square adapter for HOT_TOPICS_SQUARE and the plain one otherwise. The only subclass always
     * passes HOT_TOPICS_SQUARE, so every hot topic layout in this adapter ends up with the square
     * adapter.
     */
    open inner class HotTopics3ListViewHolder(itemView: View, viewType: String) :
        RecyclerView.ViewHolder(itemView) {
        private val title = itemView.findViewById<TextView>(R.id.title)
        private val recyclerView = itemView.findViewById<RecyclerView>(R.id.recycler_view)
        /**
         * Assigned exactly once in init, in one of the two branches, which is what lets it be a
         * val.
         */
        protected val adapter: HotTopicAdapter

        init {
            recyclerView.layoutManager = LinearLayoutManager(
                activity, LinearLayoutManager.HORIZONTAL, false
            )

            if (viewType == HOT_TOPICS_SQUARE)
                adapter = HotTopicSquareAdapter(activity, actionClickListener, glide)
            else
                adapter = HotTopicAdapter(actionClickListener, glide)

            recyclerView.itemAnimator = null
            recyclerView.adapter = adapter
            recyclerView.isFocusable = false
        }

        /**
         * Only the title and items are bound; this list has no more link handling.
         */
        fun bind(section: HomeNewsSection) {
            title.text = HtmlUtil.fromHtml(section.title)
            adapter.submitList(section.items)
        }
    }

    /**
     * Election news list with a title and an action button, both filled from one section.
     */
    inner class LatestElectionItemsViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val title = itemView.findViewById<TextView>(R.id.title)
        private val electionNewsRecyclerView =
            itemView.findViewById<RecyclerView>(R.id.recycler_view)
        private var electionNewsAdapter: TopBlockElectionNewsAdapter? = null
        private val action = itemView.findViewById<TextView>(R.id.action)
        private val actionText = itemView.findViewById<TextView>(R.id.action_text)

        init {
            electionNewsRecyclerView.setHasFixedSize(true)
            electionNewsRecyclerView.layoutManager = LinearLayoutManager(itemView.context)
            electionNewsRecyclerView.itemAnimator = null
            electionNewsRecyclerView.isFocusable = false
        }

        fun bind(section: HomeNewsSection) {
            title.text = HtmlUtil.fromHtml(section.title)
            actionText.text = section.moreLink.text
            // Created once, with the first section's type; later binds only submit items.
            if (electionNewsAdapter == null) {
                electionNewsAdapter =
                    TopBlockElectionNewsAdapter(
                        section.type, actionClickListener, glide
                    )
                electionNewsRecyclerView.adapter = electionNewsAdapter
            }
            electionNewsAdapter?.submitList(section.items)
            // The action always opens the more link, even when its id is 0.
            action.setOnClickListener {
                actionClickListener.onMoreLinkClick(
                    section.moreLink.id, section.title
                )
            }
        }
    }

    /**
     * Latest news list with a title and an action button, built the same way as the election list
     * but with the latest news adapter.
     */
    inner class LatestItemsViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val title = itemView.findViewById<TextView>(R.id.title)
        private val latestNewsRecyclerView =
            itemView.findViewById<RecyclerView>(R.id.recycler_view)
        private var latestNewsAdapter: TopBlockLatestNewsAdapter? = null
        private val action = itemView.findViewById<TextView>(R.id.action)
        private val actionText = itemView.findViewById<TextView>(R.id.action_text)

        init {
            latestNewsRecyclerView.setHasFixedSize(true)
            latestNewsRecyclerView.layoutManager = LinearLayoutManager(itemView.context)
            latestNewsRecyclerView.itemAnimator = null
            latestNewsRecyclerView.isFocusable = false
        }

        fun bind(section: HomeNewsSection) {
            title.text = HtmlUtil.fromHtml(section.title)
            actionText.text = section.moreLink.text
            if (latestNewsAdapter == null) {
                latestNewsAdapter =
                    TopBlockLatestNewsAdapter(
                        section.type, actionClickListener
                    )
                latestNewsRecyclerView.adapter = latestNewsAdapter
            }
            latestNewsAdapter?.submitList(section.items)
            action.setOnClickListener {
                actionClickListener.onMoreLinkClick(
                    section.moreLink.id, section.title
                )
            }
        }
    }

    /**
     * Invite banner: shows the post thumbnail, and a tap anywhere asks the post click listener to
     * start the invite flow.
     */
    inner class InviteBlockViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val banner = itemView.findViewById<ImageView>(R.id.banner_image)

        fun bind(item: PostItem?) {
            glide.load(item?.post?.thumbnail).into(banner)
            itemView.setOnClickListener {
                postClickListener.inviteApp()
            }
        }
    }

    /**
     * Promotion banner. A tap passes the post's top category name, id and link to the promotion
     * callback.
     */
    inner class PromotionBlockViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val banner = view.findViewById<ImageView>(R.id.banner_image)

        fun bind(item: PostItem) {
            val postItem = item.post
            glide.load(postItem.thumbnail).into(banner)
            itemView.setOnClickListener {
                postClickListener.promotionClick(
                    postItem.topCatName, postItem.id, postItem.link
                )
            }
        }
    }

    /**
     * Two-column grid of posts under a title; the adapter is built once with the first section's
     * type and later binds only submit items.
     */
    inner class HighProfileCasesViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title = view.findViewById<TextView>(R.id.title)
        private val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        private var adapter: HighProfileCasesAdapter? = null

        init {
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager =
                GridLayoutManager(view.context, 2)
            recyclerView.itemAnimator = null
            recyclerView.isFocusable = false
        }

        fun bind(section: HomeNewsSection) {
            title.text = HtmlUtil.fromHtml(section.title)
            if (adapter == null) {
                adapter = HighProfileCasesAdapter(
                    isTablet,
                    section.type,
                    actionClickListener,
                    postClickListener,
                    glide
                )
                recyclerView.itemAnimator = null
                recyclerView.adapter = adapter
            }
            adapter?.submitList(section.items)
        }
    }

    inner class HotTopicsSquareListViewHolder(itemView: View) :
        HotTopics3ListViewHolder(itemView, HOT_TOPICS_SQUARE)

    /**
     * Holder for the two inspired title layouts. onBindViewHolder has no branch for them, so they
     * show only the layout's own content. As a plain nested class it cannot reach adapter state.
     */
    private class InspiredTitleViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Documentary strip for phones. Unlike the tablet top block, it needs no layout pass because
     * it takes its width from the screen.
     */
    inner class EpochDocumentaryListViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val title = itemView.findViewById<TextView>(R.id.title)
        private val recyclerView = itemView.findViewById<RecyclerView>(R.id.recycler_view)
        private var adapter: HomeDocumentaryAdapter? = null

        private var thumbnailItemNumber: Float = 0f
        private var thumbnailRatio: Float = 0f
        private var thumbnailHeight: Float = 0f

        init {
            recyclerView.layoutManager =
                LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.itemAnimator = null
            recyclerView.isFocusable = false
        }

        fun bind(section: HomeNewsSection) {
            title.text = HtmlUtil.fromHtml(section.title)
            // The adapter is rebuilt when none exists or when any thumbnail setting differs from
            // the values it was built with.
            if (adapter == null || //If the adapter does't exists
                thumbnailItemNumber != section.thumbnailItemNumber || //If in response we have now another value for thumbnailItemNumber from what we have before
                thumbnailRatio != section.thumbnailRatio || //If in response we have now another value for thumbnailRatio from what we have before
                thumbnailHeight != section.thumbnailHeight
            ) { //If in response we have now another value for thumbnailHeight from what we have before
                this.thumbnailItemNumber = section.thumbnailItemNumber
                thumbnailRatio = section.thumbnailRatio
                thumbnailHeight = section.thumbnailHeight
                adapter = HomeDocumentaryAdapter(
                    activity,
                    section.type,
                    itemView.context.let {
                        // Display width is the screen width minus 10 dp on each side. On a 1080 px
                        // screen with 3 px per dp, that is 1080 − 60 = 1020 px.
                        DeviceUtils.getScreenWidth(it) - DisplayUtil.convertDpToPixel(
                            2 * 10f
                        )
                    },
                    thumbnailItemNumber,
                    thumbnailRatio,
                    isTablet,
                    actionClickListener,
                    glide
                )
                recyclerView.adapter = adapter
            }
            adapter?.submitList(section.items)
            // The title opens the more link only for a positive id; otherwise its listener is
            // cleared so a recycled holder does not keep an old one.
            if (section.moreLink.id > 0) {
                title.setOnClickListener {
                    actionClickListener.onMoreLinkClick(
                        section.moreLink.id, section.title
                    )
                }
            } else {
                title.setOnClickListener(null)
            }
        }
    }

    /**
     * Grid of inspired posts with an optional title and show more view. The column count comes
     * from a resource read once when the holder is built, so it can differ between phone and
     * tablet configurations.
     */
    inner class HomeInspiredViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val columnCount = activity.resources.getInteger(
            R.integer.inspired_block_column
        )
        private val title = view.findViewById<TextView>(R.id.title)
        private val showMore = view.findViewById<View>(R.id.show_more)
        private val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        private var adapter: HomeInspiredAdapter? = null

        init {
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = GridLayoutManager(view.context, columnCount)
            recyclerView.itemAnimator = null
            recyclerView.isFocusable = false
        }

        fun bind(section: HomeNewsSection) {
            title.text = HtmlUtil.fromHtml(section.title)
            // An empty title or an empty item list hides that part, so a section with no items
            // shows no grid.
            title.visibility = if (section.title.isEmpty()) View.GONE else View.VISIBLE
            recyclerView.visibility =
                if (section.items.isEmpty()) View.GONE else View.VISIBLE
            if (adapter == null) {
                adapter = HomeInspiredAdapter(
                    section.type, actionClickListener, postClickListener, glide
                )
                recyclerView.adapter = adapter
            }
            adapter?.submitList(section.items)
            // The safe calls let a layout that has no show more view bind without error. The view
            // is shown only when the more link is present and has text.
            if (section.moreLink.isEmpty() || section.moreLink.text.isEmpty()) {
                showMore?.visibility = View.GONE
            } else {
                showMore?.visibility = View.VISIBLE
                showMore?.setOnClickListener {
                    actionClickListener.onMoreLinkClick(
                        section.moreLink.id, section.title
                    )
                }
            }
        }
    }

    /**
     * Grid of opinion posts. The column count is read from a resource once per holder, and the
     * show more view is shown whenever the section's more link is not empty.
     */
    inner class HomeOpinionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val columnCount = activity.resources.getInteger(
            R.integer.opinion_block_column
        )
        private val title = view.findViewById<TextView>(R.id.title)
        private val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        private val showMore = view.findViewById<View>(R.id.show_more)
        private var adapter: HomeOpinionAdapter? = null

        init {
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = GridLayoutManager(view.context, columnCount)
            recyclerView.itemAnimator = null
            recyclerView.isFocusable = false
        }

        fun bind(section: HomeNewsSection) {
            title.text = HtmlUtil.fromHtml(section.title)
            if (adapter == null) {
                adapter = HomeOpinionAdapter(
                    section.type, actionClickListener, postClickListener, glide
                )
                recyclerView.adapter = adapter
            }
            adapter?.submitList(section.items)
            // Unlike the inspired block, the more link's text is not checked here, and showMore is
            // used without a null check.
            if (section.moreLink.isEmpty()) {
                showMore.visibility = View.GONE
            } else {
                showMore.visibility = View.VISIBLE
                showMore.setOnClickListener {
                    actionClickListener.onMoreLinkClick(section.moreLink.id, section.title)
                }
            }
        }
    }

    /**
     * Title row shared by several title layouts; the entry's title is parsed as HTML.
     */
    inner class SectionTitleViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val title = itemView.findViewById<TextView>(R.id.title)

        fun bind(homeNewsItem: HomeNewsItem) {
            title.text = HtmlUtil.fromHtml(homeNewsItem.title)

            // The elvis operator binds tighter than the comparison, so this reads as (id ?: 0) >
            // 0. A null moreLink or an id of 0 clears the listener.
            if (homeNewsItem.moreLink != null && homeNewsItem.moreLink?.id ?: 0 > 0) {
                title.setOnClickListener {
                    actionClickListener.onMoreLinkClick(
                        homeNewsItem.moreLink?.id ?: 0, homeNewsItem.title
                    )
                }
            } else {
                title.setOnClickListener(null)
            }
        }
    }

    /**
     * More topics row: only the thumbnail is shown, and a tap hands the raw post to
     * onMoreTopicClick.
     */
    inner class MoreTopicsViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private var newsImage = itemView.findViewById<ImageView>(R.id.more_topics_image)
        private val divider = itemView.findViewById<View>(R.id.divider)
        fun bind(item: PostItem, isLastPost: Boolean) {
            glide.load(item.post.thumbnail).into(newsImage)
            itemView.setOnClickListener {
                actionClickListener.onMoreTopicClick(item.post)
            }
            // Here the divider is shown only on the last item and hidden on every other row.
            divider.visibility = if (isLastPost) View.VISIBLE else View.GONE
        }
    }

    /**
     * Banner row. A tap passes the post link to Utils.openWebPage, using the context of the tapped
     * view.
     */
    inner class BannerBlockViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val banner = itemView.findViewById<ImageView>(R.id.banner)

        fun bind(post: GetTopPostsListResponse.RawPost) {
            glide.load(post.thumbnail).into(banner)
            itemView.setOnClickListener {
                Utils.openWebPage(it.context, post.link)
            }
        }
    }

    /**
     * Row with a more link label and action. The action sends the more link id, or 0 when absent,
     * with the entry's title.
     */
    inner class MoreLinkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val text = itemView.findViewById<TextView>(R.id.action_text)
        private val action = itemView.findViewById<TextView>(R.id.action)

        fun bind(item: HomeNewsItem) {
            text.text = HtmlUtil.fromHtml(item.moreLink?.text)
            action.setOnClickListener {
                actionClickListener.onMoreLinkClick(
                    item.moreLink?.id ?: 0, item.title
                )
            }
        }
    }

    /**
     * Row that offers the full external code. Depending on the isCCPVirusTab flag, a tap either
     * opens WebViewActivity with the wrapped HTML or calls onViewFullExternalCodeClick.
     */
    inner class ViewFullExternalCodeViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        private val textView = view.findViewById<TextView>(R.id.textView)

        fun bind(moreLink: ExternalCodeMoreLink) {
            textView.text = HtmlUtil.fromHtml(moreLink.title)
            // The stored external code is wrapped in a minimal HTML document whose body has no
            // margin.
            val viewAllExternalCodeHtml =
                "<!DOCTYPE HTML><html><body style='margin:0;'>".plus(moreLink.externalCode)
            val finalHtmlStr = viewAllExternalCodeHtml.plus("</body></html>")
            textView.setOnClickListener {
                if (moreLink.isCCPVirusTab)
                    WebViewActivity.startActivity2(
                        itemView.context, "https://www.news-portal.example/", finalHtmlStr, ""
                    )
                else
                    actionClickListener.onViewFullExternalCodeClick()
            }
        }
    }

    /**
     * Holder for embedded web rows. webView is a lateinit field filled by
     * createEmbeddedWebViewHolder, and webviewLoaded is read and set by loadExternalCode.
     */
    inner class EmbeddedWebViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        WebViewListener {
        val cardView = itemView.findViewById<MaterialCardView>(R.id.card_view)
        lateinit var webView: WebView
        var webviewLoaded = false

        override fun onPageFinished() {
            injectCSS()
        }

        /**
         * Reads style.css from assets and Base64-encodes it with NO_WRAP, so the result has no
         * line breaks and fits inside one JavaScript string literal. It then runs a javascript:
         * URL that decodes the text with atob and appends it as a style element to the page head.
         * Any failure, such as a missing asset, is printed and ignored, and the page stays
         * unstyled.
         */
        private fun injectCSS() {
            try {
                val inputStream = itemView.context.assets.open("style.css")
                // The buffer is sized from available() and filled by a single read call.
                val buffer = ByteArray(inputStream.available())
                inputStream.read(buffer)
                inputStream.close()
                val encoded = Base64.encodeToString(buffer, Base64.NO_WRAP)
                webView.loadUrl(
                    "javascript:(function() {" + "var parent = document.getElementsByTagName('head').item(0);" + "var style = document.createElement('style');" + "style.type = 'text/css';" + "style.innerHTML = window.atob('" + encoded + "');" + "parent.appendChild(style)" + "})()"
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Holder for the web row that has a separate click region. Its web view setup, load flag and
     * stylesheet injection match the embedded holder.
     */
    inner class ClickableEmbeddedWebViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), WebViewListener {
        val cardView = itemView.findViewById<MaterialCardView>(R.id.card_view)
        val clickRegion = itemView.findViewById<View>(R.id.click_region)
        lateinit var webView: WebView
        var webviewLoaded = false

        override fun onPageFinished() {
            injectCSS()
        }

        private fun injectCSS() {
            try {
                val inputStream = itemView.context.assets.open("style.css")
                val buffer = ByteArray(inputStream.available())
                inputStream.read(buffer)
                inputStream.close()
                val encoded = Base64.encodeToString(buffer, Base64.NO_WRAP)
                webView.loadUrl(
                    "javascript:(function() {" + "var parent = document.getElementsByTagName('head').item(0);" + "var style = document.createElement('style');" + "style.type = 'text/css';" + "style.innerHTML = window.atob('" + encoded + "');" + "parent.appendChild(style)" + "})()"
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Tablet block holding an invite banner and one embedded web page, each taken from the section
     * with the matching type in the entry.
     */
    inner class HomeTabletSecondBlockViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), WebViewListener {
        private val bannerImage = itemView.findViewById<ImageView>(R.id.banner_image)
        private val cardView = itemView.findViewById<MaterialCardView>(R.id.card_view)
        private var webViewLoaded = false
        /**
         * Created as a property initializer, so each holder builds its own web view, with itself
         * as the listener, while it is still being constructed. The callback fires only after a
         * page load started in bind, by which point construction has finished.
         */
        private val webView =
            createEmbeddedWebView(true, webViewListener = this@HomeTabletSecondBlockViewHolder)

        /**
         * The web view is added to the card at full width and content height.
         */
        init {
            cardView.addView(
                webView, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
            )
            webView.isFocusable = false
        }

        fun bind(sections: List<HomeNewsSection>) {
            val inviteBlock =
                sections.firstOrNull { section -> section.type == INVITE_BLOCK }
            val bannerItem = inviteBlock?.let {
                val firstPostItem = it.items.firstOrNull()
                firstPostItem?.post
            }
            // Without an invite section or post, the banner is hidden.
            if (bannerItem != null) {
                glide.load(bannerItem.thumbnail).into(bannerImage)
                bannerImage.visibility = View.VISIBLE
                bannerImage.setOnClickListener {
                    postClickListener.inviteApp()
                }
            } else {
                bannerImage.visibility = View.GONE
            }
            val rawPost = sections.firstOrNull { section -> section.type == EXTERNALCODE }
                ?.items?.firstOrNull()?.post

            if (rawPost != null) {
                cardView.visibility = View.VISIBLE
                // The page loads only on this holder's first bind with an external code post;
                // later binds only toggle the card's visibility. A null link loads an empty URL
                // through orEmpty.
                if (!webViewLoaded) {
                    webView.loadUrl(rawPost.link.orEmpty())
                    webViewLoaded = true
                }
            } else {
                cardView.visibility = View.GONE
            }
        }

        override fun onPageFinished() {
            injectCSS()
        }

        private fun injectCSS() {
            try {
                val inputStream = itemView.context.assets.open("style.css")
                val buffer = ByteArray(inputStream.available())
                inputStream.read(buffer)
                inputStream.close()
                val encoded = Base64.encodeToString(buffer, Base64.NO_WRAP)
                webView.loadUrl(
                    "javascript:(function() {" + "var parent = document.getElementsByTagName('head').item(0);" + "var style = document.createElement('style');" + "style.type = 'text/css';" + "style.innerHTML = window.atob('" + encoded + "');" + "parent.appendChild(style)" + "})()"
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Holder for the divider layout and for any layout onCreateViewHolder does not recognise; it
     * holds no views.
     */
    inner class DividerViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        fun onBind(section: HomeNewsItem) {
        }
    }


}
