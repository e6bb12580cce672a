/*
 * Renders the EpochTV screen as a vertical RecyclerView of ViewItems, where each item's viewType
 * is a layout resource id that picks both the inflated layout and the holder class. Section
 * holders show a lead post and/or a nested horizontal RecyclerView fed by a HorizontalPostAdapter.
 * Each of those holders caches the thumbnail style it last used and builds a new nested adapter
 * only when that style changes. Video holders extend BaseVideoViewHolder and read the shared
 * latestPlayedVideoItemPosition and visibleVideoItemPosition from this adapter when they bind.
 * Post and more-link taps go to ActionClickListener, and post-count interactions go to
 * PostClickListener.
 */
package com.lorlevex.news.features.epochtv.v2

import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.lorlevex.R
import com.lorlevex.databinding.ItemLoadingBinding
import com.lorlevex.news.common.EETWebViewClient
import com.lorlevex.news.common.OnSingleClickListener
import com.lorlevex.news.common.PostClickListener
import com.lorlevex.news.common.viewHolder.BasePostCountContainer
import com.lorlevex.news.common.viewHolder.BaseVideoViewHolder
import com.lorlevex.news.common.viewHolder.ItemLoadingViewHolder
import com.lorlevex.news.depreciation.HtmlUtil
import com.lorlevex.news.features.home.VideoContainer
import com.lorlevex.news.features.search.PostCountBookmarks
import com.lorlevex.news.features.video.VideoAdapter
import com.lorlevex.news.features.video.VideoListConfig
import com.lorlevex.news.utils.Utils
import com.lorlevex.news.utils.image.Util
import de.hdodenhof.circleimageview.CircleImageView

/**
 * isLightMode picks each section's bgColor over bgColorDark. activity is used as the WebView
 * context, for post-time formatting and by the nested adapters.
 */
class EpochTVAdapter(
    private val activity: FragmentActivity,
    private val postClickListener: PostClickListener,
    private val actionClickListener: ActionClickListener,
    private val glide: RequestManager,
    private val isTablet: Boolean,
    private val isLightMode: Boolean,
    private val videoContainer: VideoContainer,
    private val videoListConfig: VideoListConfig) :
    ListAdapter<ViewItem, RecyclerView.ViewHolder>(DIFF_CALLBACK), VideoAdapter {

    /**
     * Section id strings. Some are compared against NodeLv1.id in the holders below to switch
     * per-section behaviour.
     */
    companion object {
        const val VIEW_TYPE_AD_GOOGLE_NATIVE = "VIEW_TYPE_AD_GOOGLE_NATIVE"
        const val VIEW_TYPE_BANNER_AD_300_250 = "VIEW_TYPE_BANNER_AD_300_250"
        const val EPOCH_TV = "epochtv"
        const val EPOCHTV_HEALTH = "epochtv_health"
        const val EPOCHTV_ARTS_AND_CULTURE = "epochtv_arts_and_culture"
        const val EPOCHTV_LIFESTYLE = "epochtv_lifestyle"
        const val EPOCH_LIVE = "epoch_live"
        const val EPOCHTV_CINEMA = "epochtv_cinema"
        const val EPOCHTV_TALKSHOWS = "epochtv_talkshows"
        const val EPOCHTV_DOCUMENTARIES = "epochtv_documentaries"
        const val BEAUTY_WITHIN = "beauty-within"
        const val EPOCHTV_FEATURED = "epochtv_featured"

        /**
         * Both callbacks compare with ==, so whether two items count as the same depends entirely
         * on ViewItem's equals. An item whose compared fields change is treated as a different
         * item rather than an updated one.
         */
        val DIFF_CALLBACK: DiffUtil.ItemCallback<ViewItem> = object : DiffUtil.ItemCallback<ViewItem>() {
            override fun areItemsTheSame(oldItem: ViewItem, newItem: ViewItem) = oldItem == newItem
            override fun areContentsTheSame(oldItem: ViewItem, newItem: ViewItem) = oldItem == newItem
        }
    }

    /**
     * The viewType is a layout id, so one value chooses both the XML and the holder class; any new
     * layout added here needs a matching branch in onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Inflation happens before the when, so every viewType reaching this method must be a
        // valid layout resource id. The fallback branch builds its own view from
        // ItemLoadingBinding instead of using this one.
        val view = inflater.inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.item_epoch_tv_section -> EpochTVViewHolder(view)
            R.layout.item_epoch_tv_live_post -> LivePostViewHolder(view)
            R.layout.item_epoch_tv_live_section -> LiveSectionViewHolder(view)
            R.layout.item_epoch_tv_title -> SectionTitleViewHolder(view)
            R.layout.item_epoch_tv_live_title -> SectionLiveTitleViewHolder(view)
            R.layout.item_epoch_tv_featured -> DefaultVideoViewHolder(view)
            R.layout.item_epoch_tv_horizontal_section -> HorizontalPostViewHolder(view)
            R.layout.item_epoch_tv_life_style_section -> LifeStyleViewHolder(view)
            else ->{
                ItemLoadingViewHolder(ItemLoadingBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
        }
    }

    /**
     * Each cast relies on getItemViewType returning the same layout id that created the holder.
     * The loading layout has no branch here, so it is never bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewItem = getItem(position)
        when (viewItem.viewType) {
            R.layout.item_epoch_tv_section -> (holder as EpochTVViewHolder).bind(viewItem)
            R.layout.item_epoch_tv_live_post -> (holder as LivePostViewHolder).bind(viewItem)
            R.layout.item_epoch_tv_live_section -> (holder as LiveSectionViewHolder).bind(viewItem)
            // Title rows bind only when nodeLv1 is present. Otherwise the recycled holder keeps
            // whatever it last showed.
            R.layout.item_epoch_tv_title -> viewItem.nodeLv1?.run {
                (holder as SectionTitleViewHolder).bind(this)
            }
            R.layout.item_epoch_tv_live_title -> viewItem.nodeLv1?.run {
                (holder as SectionLiveTitleViewHolder).bind(this)
            }
            // The section id, or "" when it is missing, is passed as the sectionType reported on
            // click.
            R.layout.item_epoch_tv_featured -> viewItem.post?.run {
                (holder as DefaultVideoViewHolder).bind(this, viewItem.nodeLv1?.id?:"")
            }
            R.layout.item_epoch_tv_horizontal_section -> (holder as HorizontalPostViewHolder)
                .bind(viewItem)
            R.layout.item_epoch_tv_life_style_section -> (holder as LifeStyleViewHolder).bind(viewItem)
        }
    }

    /**
     * The layout id doubles as the view type, which lets RecyclerView recycle holders only between
     * items of the same layout.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    /**
     * Shows the first post of the first nodeLv2 group as a playable lead. The horizontal row below
     * it holds every post of every group.
     */
    inner class EpochTVViewHolder(view: View) :
        BaseVideoViewHolder(view, videoContainer, videoListConfig) {

        private val thumbnail: ImageView = view.findViewById(R.id.thumbnail)
        private val title: TextView = view.findViewById(R.id.title)
        private val category: TextView = view.findViewById(R.id.category)
        /**
         * Filled in init before any bind; it points at the nested horizontal list.
         */
        private lateinit var recyclerView: RecyclerView
        private var horizontalPostAdapter: HorizontalPostAdapter? = null
        /**
         * Style values from the last adapter build. With the null adapter, they force a build on
         * the first bind and let later binds skip rebuilding when the style is unchanged.
         */
        private var thumbnailItemNumber: Float = 0.0F
        private var thumbnailRatio: Float = 0.0F
        private var thumbnailHeight: Float = 0.0F

        init {
            recyclerView = view.findViewById(R.id.recycler_view)
            recyclerView.setHasFixedSize(true)
            recyclerView.itemAnimator = null
            // The adapter is still null here, so the nested list stays empty until the first bind.
            recyclerView.adapter = horizontalPostAdapter
            recyclerView.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.isFocusable = false
        }

        fun bind(viewItem: ViewItem) {
            val nodeLv1 = viewItem.nodeLv1?:return
            // Lead post = first post of the first group. If any step of that chain is null or
            // empty, the lead is skipped but the nested list is still handled.
            nodeLv1.nodeLv2s?.firstOrNull()?.posts?.firstOrNull()?.apply {
                // Hands the post and this adapter's playback positions to BaseVideoViewHolder,
                // which owns the video playback state for this row.
                onBind(this, latestPlayedVideoItemPosition, visibleVideoItemPosition, videoListConfig.isAutoPlayInList, true)
                glide.load(this.thumbnailImage)
                    .placeholder(R.drawable.launch_screen)
                    .into(thumbnail)
                // The qualified label is needed because inside apply, plain title would resolve to
                // the Post's title.
                this@EpochTVViewHolder.title.text = HtmlUtil.fromHtml(this.title).toString()
                // TextUtils.isEmpty is true for null as well as "", so a missing primaryTerm or
                // name hides the category.
                if (TextUtils.isEmpty(this.rawPost.primaryTerm?.name)) {
                    category.visibility = View.GONE
                } else {
                    category.visibility = View.VISIBLE
                    category.text = rawPost.primaryTerm?.name
                }
                // Thumbnail and title both open the lead post and report the section id as the
                // sectionType.
                thumbnail.setOnClickListener { actionClickListener.onItemPostClick(this.id, this.rawPost.postLink, nodeLv1.id?:"")  }
                this@EpochTVViewHolder.title.setOnClickListener { actionClickListener.onItemPostClick(this.id, this.rawPost.postLink, nodeLv1.id?:"")  }
            }
            val posts = nodeLv1.nodeLv2s
            // With zero or one group, the nested list is neither rebuilt nor resubmitted, so only
            // the lead is updated.
            if (posts.isNullOrEmpty() || posts.size <=1) return
            val list: MutableList<Post> = mutableListOf()
            // Groups are flattened in order, e.g. groups [A,B] and [C] give [A,B,C]. The lead A is
            // included because the whole first group is added.
            posts.forEach {
                val posts1 = it.posts?:emptyList()
                list.addAll(posts1)
            }
            // Each stored value is a non-null Float compared with a nullable style value. When the
            // section has no thumbnailStyle, the comparison is unequal and a new adapter is built
            // on every bind.
            if (horizontalPostAdapter == null || thumbnailItemNumber != nodeLv1.sectionStyle?.thumbnailStyle?.itemNumber
                || thumbnailRatio != nodeLv1.sectionStyle?.thumbnailStyle?.ratio || thumbnailHeight != nodeLv1.sectionStyle?.thumbnailStyle?.height
            ) {
                // These fallbacks apply when the style omits a value. thumbnailHeight is kept only
                // for the change check above and is not passed to the adapter.
                thumbnailItemNumber = nodeLv1.sectionStyle?.thumbnailStyle?.itemNumber ?: 1.6F
                thumbnailRatio = nodeLv1.sectionStyle?.thumbnailStyle?.ratio ?: 0.5625F
                thumbnailHeight = nodeLv1.sectionStyle?.thumbnailStyle?.height ?: 200F
                // Uses the lead-section item layout. The section id becomes the adapter's
                // sectionType for clicks.
                horizontalPostAdapter = HorizontalPostAdapter(nodeLv1.id?:"", postClickListener, actionClickListener, glide, activity, false,
                    thumbnailItemNumber, thumbnailRatio, false, layoutId = R.layout.item_epoch_tv_horizontal_post_lead_section)
                recyclerView.adapter = horizontalPostAdapter
            }
            // A new list instance is submitted each bind, so the nested adapter diffs it against
            // its previous list.
            horizontalPostAdapter?.submitList(list)

        }
    }

    /**
     * A titled section row with an optional "more" link above a horizontal list of nodeLv1.posts.
     */
    inner class HorizontalPostViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        private val sectionLayout: ConstraintLayout = view.findViewById(R.id.section_layout)
        private val sectionTitle: TextView = view.findViewById(R.id.title)
        private val moreLink: TextView = view.findViewById(R.id.more_link)
        private lateinit var recyclerView: RecyclerView
        private var horizontalPostAdapter: HorizontalPostAdapter? = null

        private var thumbnailItemNumber: Float = 0.0F
        private var thumbnailRatio: Float = 0.0F
        private var thumbnailHeight: Float = 0.0F

        init {
            recyclerView = view.findViewById(R.id.recycler_view)
            recyclerView.setHasFixedSize(true)
            recyclerView.itemAnimator = null
            recyclerView.adapter = horizontalPostAdapter
            recyclerView.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.isFocusable = false
        }

        fun bind(viewItem: ViewItem) {
            val nodeLv1 = viewItem.nodeLv1?:return
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
            // bgColor and bgColorDark must hold valid colour strings such as "#RRGGBB".
            sectionLayout.setBackgroundColor(Color.parseColor(if(isLightMode) nodeLv1.bgColor else nodeLv1.bgColorDark))
            sectionTitle.text = nodeLv1.title?:""
            // Alignment, size and the more link are set only when a title style exists. With an
            // empty style, these views keep their earlier state.
            val style = nodeLv1.sectionStyle?.title?.style?:""
            if (style.isNotEmpty()){
                sectionTitle.gravity = nodeLv1.titleTextAlign
                sectionTitle.textSize = nodeLv1.titleTextSize.toFloat()
                // When a term exists, both the title and the link open that term's listing, with
                // "" for a missing name. Without a term, the link is hidden.
                nodeLv1.term?.let { term ->
                    moreLink.visibility = View.VISIBLE
                    sectionTitle.setOnClickListener { actionClickListener.onMoreLinkClick(term.termId, term.name?:"") }
                    moreLink.setOnClickListener { actionClickListener.onMoreLinkClick(term.termId, term.name?:"") }
                }?: run { moreLink.visibility = View.GONE }
            }

            val posts = nodeLv1.posts
            // With no posts, the nested list is left as it was, after the header has already been
            // updated.
            if (posts.isNullOrEmpty()) return
            if (horizontalPostAdapter == null || thumbnailItemNumber != nodeLv1.sectionStyle?.thumbnailStyle?.itemNumber
                || thumbnailRatio != nodeLv1.sectionStyle?.thumbnailStyle?.ratio || thumbnailHeight != nodeLv1.sectionStyle?.thumbnailStyle?.height
            ) {
                thumbnailItemNumber = nodeLv1.sectionStyle?.thumbnailStyle?.itemNumber ?: 1.6F
                thumbnailRatio = nodeLv1.sectionStyle?.thumbnailStyle?.ratio ?: 0.5625F
                thumbnailHeight = nodeLv1.sectionStyle?.thumbnailStyle?.height ?: 200F
                // Titles under the thumbnails are turned on only for the health, beauty-within and
                // arts-and-culture sections. This is decided only when the adapter is (re)built.
                val bool: Boolean = nodeLv1.id == EPOCHTV_HEALTH || nodeLv1.id == BEAUTY_WITHIN || nodeLv1.id == EPOCHTV_ARTS_AND_CULTURE
                horizontalPostAdapter = HorizontalPostAdapter(nodeLv1.id?:"", postClickListener, actionClickListener, glide, activity, false,
                    thumbnailItemNumber, thumbnailRatio, showTitle = bool)
                recyclerView.adapter = horizontalPostAdapter
            }
            horizontalPostAdapter?.submitList(posts)

        }
    }

    /**
     * A single featured video card with title, time, author avatar and post counts.
     */
    inner class DefaultVideoViewHolder(view: View) : BaseVideoViewHolder(
        view,
        videoContainer,
        videoListConfig
    ) {
        private val title: TextView = view.findViewById(R.id.article_title)
        private val time: TextView = view.findViewById(R.id.news_time)
        private val authorAvatar: CircleImageView = view.findViewById(R.id.author_avatar)
        private val postCountContainer = BasePostCountContainer(view)

        fun bind(postItem: Post, sectionType: String) {
            // Starts or prepares playback state for this post, using the adapter's shared
            // positions.
            super.onBind(postItem, latestPlayedVideoItemPosition, visibleVideoItemPosition, videoListConfig.isAutoPlayInList, true)
            val post = postItem.rawPost
            glide.load(postItem.getThumbnailImage())
                .placeholder(R.drawable.launch_screen)
                .into(videoThumbnail)
            title.text = HtmlUtil.fromHtml(post.title).toString()
            // Colours the title by whether the post has been read. See titleSetFont.
            titleSetFont(postItem.postCount_2, title)
            time.text = Util.getPostTime(activity, post.publishedAt)
            // glide.clear cancels any load still pending for this recycled ImageView. Without it,
            // an older avatar request could land over the default drawable.
            if (post.authorAvatar().isNotEmpty()) {
                glide.load(post.authorAvatar())
                    .error(R.drawable.ic_avatar_user_default)
                    .into(authorAvatar)
            } else {
                glide.clear(authorAvatar)
                authorAvatar.setImageResource(R.drawable.ic_avatar_user_default)
            }
            // Shows counts from postCount_2. Taps on them go to postClickListener rather than
            // actionClickListener.
            postCountContainer.setRawPostCount(
                post.asSimplePost(),
                postItem.postCount_2,
                postClickListener
            )
            // The thumbnail and the whole card both open the post with the given sectionType.
            videoThumbnail.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    actionClickListener.onItemPostClick(post.id, post.postLink, sectionType)
                }
            })

            itemView.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    actionClickListener.onItemPostClick(post.id, post.postLink, sectionType)
                }
            })
        }
    }

    /**
     * A section whose first post is a playable lead. The remaining posts go to a horizontal list
     * below it.
     */
    inner class LifeStyleViewHolder(view: View) :
        BaseVideoViewHolder(view, videoContainer, videoListConfig) {

        private val sectionLayout: ConstraintLayout = view.findViewById(R.id.section_layout)
        private val sectionTitle: TextView = view.findViewById(R.id.section_title)
        private val lifeStylePostView: View = view.findViewById(R.id.life_style_post_view)
        private val thumbnail: ImageView = view.findViewById(R.id.thumbnail)
        private val title: TextView = view.findViewById(R.id.title)
        private val category: TextView = view.findViewById(R.id.category)
        private lateinit var recyclerView: RecyclerView
        private var horizontalPostAdapter: HorizontalPostAdapter? = null
        private var thumbnailItemNumber: Float = 0.0F
        private var thumbnailRatio: Float = 0.0F
        private var thumbnailHeight: Float = 0.0F

        init {
            recyclerView = view.findViewById(R.id.recycler_view)
            recyclerView.setHasFixedSize(true)
            recyclerView.itemAnimator = null
            recyclerView.adapter = horizontalPostAdapter
            recyclerView.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.isFocusable = false
        }

        fun bind(viewItem: ViewItem) {
            val nodeLv1 = viewItem.nodeLv1?:return
            // Same colour-string rule as the other sections: an unparsable value throws.
            sectionLayout.setBackgroundColor(Color.parseColor(if(isLightMode) nodeLv1.bgColor else nodeLv1.bgColorDark))
            sectionTitle.text = nodeLv1.title?:""
            val style = nodeLv1.sectionStyle?.title?.style?:""
            if (style.isNotEmpty()){
                sectionTitle.gravity = nodeLv1.titleTextAlign
                sectionTitle.textSize = nodeLv1.titleTextSize.toFloat()
                sectionTitle.setOnClickListener { }
            }

            val posts = nodeLv1.posts
            // The lead is bound only when the list has at least one post.
            posts?.firstOrNull()?.apply {
                onBind(this, latestPlayedVideoItemPosition, visibleVideoItemPosition, videoListConfig.isAutoPlayInList, true)
                glide.load(this.thumbnailImage)
                    .placeholder(R.drawable.launch_screen)
                    .into(thumbnail)
                // The qualified label picks this holder's TextView over the Post's own title
                // property.
                this@LifeStyleViewHolder.title.text = HtmlUtil.fromHtml(this.title).toString()
                if (TextUtils.isEmpty(this.rawPost.primaryTerm?.name)) {
                    category.visibility = View.GONE
                } else {
                    category.visibility = View.VISIBLE
                    category.text = rawPost.primaryTerm?.name
                }
                // Thumbnail and the surrounding post view both open the lead post, tagged with the
                // section id.
                thumbnail.setOnClickListener { actionClickListener.onItemPostClick(this.id, this.rawPost.postLink, nodeLv1.id?:"")  }
                lifeStylePostView.setOnClickListener { actionClickListener.onItemPostClick(this.id, this.rawPost.postLink, nodeLv1.id?:"")  }
            }

            // With zero or one post, only the lead is shown and the nested list is not
            // resubmitted.
            if (posts.isNullOrEmpty() || posts.size <=1) return
            val mutPost: MutableList<Post> = posts.toMutableList()
            // remove drops the first element equal to the lead, which is index 0, so [A,B,C]
            // becomes [B,C] for the horizontal list.
            posts.firstOrNull()?.let { mutPost.remove(it) }
            // Same style-change check as the other holders: a missing style value counts as
            // changed.
            if (horizontalPostAdapter == null || thumbnailItemNumber != nodeLv1.sectionStyle?.thumbnailStyle?.itemNumber
                || thumbnailRatio != nodeLv1.sectionStyle?.thumbnailStyle?.ratio || thumbnailHeight != nodeLv1.sectionStyle?.thumbnailStyle?.height
            ) {
                thumbnailItemNumber = nodeLv1.sectionStyle?.thumbnailStyle?.itemNumber ?: 1.6F
                thumbnailRatio = nodeLv1.sectionStyle?.thumbnailStyle?.ratio ?: 0.5625F
                thumbnailHeight = nodeLv1.sectionStyle?.thumbnailStyle?.height ?: 200F
                horizontalPostAdapter = HorizontalPostAdapter(nodeLv1.id?:"", postClickListener, actionClickListener, glide, activity, false,
                    thumbnailItemNumber, thumbnailRatio, false, layoutId = R.layout.item_epoch_tv_horizontal_post_lead_section)
                recyclerView.adapter = horizontalPostAdapter
            }
            horizontalPostAdapter?.submitList(mutPost)

        }
    }

    /**
     * One live-stream post with a "live" badge and, when the video has a chat URL, an embedded
     * chat WebView. The WebView is rebuilt on each bind.
     */
    inner class LivePostViewHolder(view: View) :
        BaseVideoViewHolder(view, videoContainer, videoListConfig) {

        private val sectionLayout: ConstraintLayout = view.findViewById(R.id.section_layout)

        private val livePostView: View = view.findViewById(R.id.live_post_view)
        private val liveThumbnail: ImageView = view.findViewById(R.id.thumbnail)
        private val liveTitle: TextView = view.findViewById(R.id.title)
        private val liveTime: TextView = view.findViewById(R.id.news_time)
        private val liveLabel: TextView = view.findViewById(R.id.live_label)
        private val postCountContainer = BasePostCountContainer(view)
        private val liveChatContainer: ViewGroup = view.findViewById(R.id.livechat_webview_container)

        fun bind(viewItem: ViewItem) {
            val nodeLv1 = viewItem.nodeLv1 ?: return
            sectionLayout.setBackgroundColor(Color.parseColor(
                if(isLightMode) nodeLv1.bgColor else nodeLv1.bgColorDark))

            // If the item has no post, only the background is updated.
            viewItem.post?.let {
                super.onBind(it, latestPlayedVideoItemPosition, visibleVideoItemPosition, videoListConfig.isAutoPlayInList, true)
                glide.load(it.getThumbnailImage())
                    .placeholder(R.drawable.launch_screen)
                    .into(liveThumbnail)
                liveTitle.text = HtmlUtil.fromHtml(it.title).toString()
                titleSetFont(it.postCount_2, liveTitle)
                liveTime.text = Util.getPostTime(activity, it.rawPost.publishedAt)
                postCountContainer.setRawPostCount(
                    it.rawPost.asSimplePost(),
                    it.postCount_2,
                    postClickListener
                )
                livePostView.setOnClickListener { _ -> actionClickListener.onItemPostClick(it.id, it.rawPost.postLink, nodeLv1.id?:"")}
                liveThumbnail.setOnClickListener { _ -> actionClickListener.onItemPostClick(it.id, it.rawPost.postLink, nodeLv1.id?:"") }

                val video = it.rawPost.video
                var videoStatus = video?.streamStatus
                // The badge shows only when streamStatus is exactly "live". Any other value, or
                // null, hides it.
                if(videoStatus == "live")
                    liveLabel.visibility = View.VISIBLE
                else
                    liveLabel.visibility = View.GONE

                // isEmpty covers both a null video and a null or empty URL.
                if(!TextUtils.isEmpty(video?.liveChatUrl)){
                    liveChatContainer.visibility = View.VISIBLE
                    // Removes and destroys any earlier chat WebView before adding a new one, so
                    // repeated binds do not stack WebViews in the container.
                    clearLiveChat()
                    // Built with the activity as context and added before configuration. Its
                    // lifetime is tied to this container through clearLiveChat.
                    val mLiveChatWebView = WebView(activity)
                    liveChatContainer.addView(mLiveChatWebView)
                    mLiveChatWebView.webViewClient = EETWebViewClient(activity, "Live video")
                    val webSettings: WebSettings? = mLiveChatWebView.settings
                    // The settings block turns on JavaScript, zoom and DOM storage for the chat
                    // page.
                    webSettings?.let {
                        it.javaScriptEnabled = true
                        it.setSupportZoom(true)
                        it.domStorageEnabled = true
                        it.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
                        try {
                            // Appends the app's local agent suffix to the default user agent. Any
                            // exception is swallowed, leaving the default agent in place.
                            it.userAgentString = (
                                    webSettings.userAgentString) + Utils.getLocalUserAgent(activity)
                        }
                        catch (e: Exception){}
                    }
                    // Back presses step back in the chat's own history while it has one. Returning
                    // false otherwise lets the key reach the activity.
                    mLiveChatWebView.setOnKeyListener { _, keyCode, event ->
                        if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                            if (mLiveChatWebView.canGoBack()) {
                                mLiveChatWebView.goBack()
                                return@setOnKeyListener true
                            }
                        }
                        false
                    }
                    // Console messages go to the default WebChromeClient handling.
                    mLiveChatWebView.webChromeClient = object : WebChromeClient(){
                        override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                            return super.onConsoleMessage(consoleMessage)
                        }
                    }

                    // The URL is known to be non-empty here; the "" fallback only satisfies the
                    // nullable type.
                    mLiveChatWebView.loadUrl(video?.liveChatUrl ?:"")
                } else {
                    // Clearing here matters for recycling: a holder that last showed a chat must
                    // not keep that WebView alive for a post without one.
                    liveChatContainer.visibility = View.GONE
                    clearLiveChat()
                }
            }

        }

        /**
         * Children are copied into a list first, so removing views does not shift indices during
         * iteration. Only WebView children are removed, and each is destroyed to release it.
         */
        private fun clearLiveChat() {
            val old = (0 until liveChatContainer.childCount).map { liveChatContainer.getChildAt(it) }
            old.filterIsInstance<WebView>().forEach {
                liveChatContainer.removeView(it)
                it.destroy()
            }
        }
    }

    /**
     * A section title row that also sets the section background and an optional "more" link.
     */
    inner class SectionLiveTitleViewHolder(view: View) :
        SectionTitleViewHolder(view) {

        private val sectionLayout: ConstraintLayout = view.findViewById(R.id.section_layout)

        private val moreLink: TextView = view.findViewById(R.id.more_link)

        /**
         * super.bind runs first to set the text and style. The background and link are then
         * layered on top.
         */
        override fun bind(nodeLv1: NodeLv1) {
            super.bind(nodeLv1)
            sectionLayout.setBackgroundColor(Color.parseColor(if(isLightMode) nodeLv1.bgColor else nodeLv1.bgColorDark))

            if(nodeLv1.term != null){
                moreLink.visibility = View.VISIBLE
                // Both the title and the link open the term's listing, with "" when the term has
                // no name.
                title.setOnClickListener { actionClickListener.onMoreLinkClick(nodeLv1.term.termId, nodeLv1.term.name?:"") }
                moreLink.setOnClickListener { actionClickListener.onMoreLinkClick(nodeLv1.term.termId, nodeLv1.term.name?:"") }
            } else{
                moreLink.visibility = View.GONE
            }

        }
    }

    /**
     * A horizontal list of a section's posts with no title or lead.
     */
    inner class LiveSectionViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        private val sectionLayout: ConstraintLayout = view.findViewById(R.id.section_layout)
        private lateinit var recyclerView: RecyclerView
        private var horizontalPostAdapter: HorizontalPostAdapter? = null
        private var thumbnailItemNumber: Float = 0.0F
        private var thumbnailRatio: Float = 0.0F
        private var thumbnailHeight: Float = 0.0F

        init {
            recyclerView = view.findViewById(R.id.recycler_view)
            recyclerView.setHasFixedSize(true)
            recyclerView.itemAnimator = null
            recyclerView.adapter = horizontalPostAdapter
            recyclerView.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.isFocusable = false
        }

        fun bind(viewItem: ViewItem) {
            val nodeLv1 = viewItem.nodeLv1 ?: return

            val posts = nodeLv1.posts
            // Returning before the background is set means a section with no posts keeps the
            // recycled holder's previous colour and list.
            if (posts.isNullOrEmpty()) return

            sectionLayout.setBackgroundColor(Color.parseColor(if(isLightMode) nodeLv1.bgColor else nodeLv1.bgColorDark))

            val mutPost: MutableList<Post> = posts.toMutableList()
            if(mutPost.isNullOrEmpty()) return

            // Rebuilds the nested adapter only on the first bind or when the thumbnail style
            // differs. A missing style value always counts as different.
            if (horizontalPostAdapter == null || thumbnailItemNumber != nodeLv1.sectionStyle?.thumbnailStyle?.itemNumber
                || thumbnailRatio != nodeLv1.sectionStyle?.thumbnailStyle?.ratio || thumbnailHeight != nodeLv1.sectionStyle?.thumbnailStyle?.height
            ) {
                thumbnailItemNumber = nodeLv1.sectionStyle?.thumbnailStyle?.itemNumber ?: 1.6F
                thumbnailRatio = nodeLv1.sectionStyle?.thumbnailStyle?.ratio ?: 0.5625F
                thumbnailHeight = nodeLv1.sectionStyle?.thumbnailStyle?.height ?: 200F

                horizontalPostAdapter = HorizontalPostAdapter(nodeLv1.id?:"", postClickListener, actionClickListener, glide, activity, false,
                    thumbnailItemNumber, thumbnailRatio, true)
                recyclerView.adapter = horizontalPostAdapter
            }
            horizontalPostAdapter?.submitList(mutPost)

        }
    }

    /**
     * Open so SectionLiveTitleViewHolder can extend bind. title is public for that subclass's
     * click handling.
     */
    open inner class SectionTitleViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)

        open fun bind(nodeLv1: NodeLv1) {
            title.text = nodeLv1.title?:""
            val style = nodeLv1.sectionStyle?.title?.style?:""
            // Alignment and size change only when a title style string is present.
            if (style.isNotEmpty()){
                title.gravity = nodeLv1.titleTextAlign
                title.textSize = nodeLv1.titleTextSize.toFloat()
            }
        }
    }

    /**
     * Implemented by the screen hosting this adapter; the holders and nested adapters report taps
     * through it.
     */
    interface ActionClickListener {
        /**
         * sectionType is the owning section's id, or "" when it is missing.
         */
        fun onItemPostClick(postId: Long, postLink: String, sectionType: String)

        /**
         * Receives the section term's id and name, with "" for a missing name.
         */
        fun onMoreLinkClick(id: Int, title: String)

    }





    /**
     * Shared playback positions required by VideoAdapter. Every video holder reads them at bind
     * time, so they should be updated before rebinding affected rows.
     */
    override var latestPlayedVideoItemPosition: Int = 0
    override var visibleVideoItemPosition: Int = 0

    /**
     * On API 23 and above, uses title_after_click_color when myRead > 0 (e.g. myRead = 2) and
     * normal_text at 0. Below API 23 the colour is left unchanged, because this getColor overload
     * needs API 23.
     */
    private fun titleSetFont(postCount: PostCountBookmarks, titleTv: TextView ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            titleTv.setTextColor(
                titleTv.context.resources.getColor(if (postCount.myRead > 0)
                    R.color.title_after_click_color
                else R.color.normal_text, null)
            )
        }
    }

}
