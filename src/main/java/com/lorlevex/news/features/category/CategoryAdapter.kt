/*
 * Shows a category's posts in a RecyclerView as a mixed list of post cards, ad slots and a loading
 * row. Each ViewItem stores its own view type: getItemViewType passes it on, onCreateViewHolder
 * picks the layout and holder for it, and onBindViewHolder casts to that holder and binds it. The
 * holders share the adapter's helpers setTime, getAuthor and titleSetFont. They also share the
 * Glide request manager and the click listener. DIFF_CALLBACK matches rows by view type plus post
 * id and then compares them with ViewItem.equals. The video position fields from VideoAdapter are
 * read only when the default-video first post is bound.
 */
package com.lorlevex.news.features.category

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.lorlevex.R
import com.lorlevex.databinding.ItemLoadingBinding
import com.lorlevex.news.METContext
import com.lorlevex.news.common.OnSingleClickListener
import com.lorlevex.news.common.PostClickListener
import com.lorlevex.news.common.PostModel
import com.lorlevex.news.common.viewHolder.BaseVideoViewHolder
import com.lorlevex.news.common.viewHolder.HomePageBasePostCountContainer
import com.lorlevex.news.common.viewHolder.ItemLoadingViewHolder
import com.lorlevex.news.common.viewHolder.TabletBasePostCountContainer
import com.lorlevex.news.depreciation.HtmlUtil
import com.lorlevex.news.features.ads.AdCustomTargets
import com.lorlevex.news.features.ads.GetAdsSettingsResponse
import com.lorlevex.news.features.ads.GoogleAdBannerViewHolder
import com.lorlevex.news.features.ads.GoogleAdNativeViewHolder
import com.lorlevex.news.features.author.Item
import com.lorlevex.news.features.home.VideoContainer
import com.lorlevex.news.features.search.PostCountBookmarks
import com.lorlevex.news.features.video.VideoAdapter
import com.lorlevex.news.features.video.VideoListConfig
import com.lorlevex.news.utils.VideoUrlUtil
import com.lorlevex.news.utils.image.Util

import org.jsoup.nodes.Element

/**
 * Items are submitted through ListAdapter, so list changes are diffed with DIFF_CALLBACK.
 * videoContainer and videoListConfig are used only by FirstPostDefaultVideoViewHolder, which hands
 * them to BaseVideoViewHolder.
 */
class CategoryAdapter(
    private val context: Context,
    val postClickListener: PostClickListener,
    private val glide: RequestManager,
    private val videoContainer: VideoContainer,
    private val videoListConfig: VideoListConfig
) : ListAdapter<CategoryAdapter.ViewItem, RecyclerView.ViewHolder>(DIFF_CALLBACK), VideoAdapter {

    /**
     * Starts at 0, and this adapter only reads it: FirstPostDefaultVideoViewHolder.bind passes it
     * to BaseVideoViewHolder.onBind.
     */
    override var visibleVideoItemPosition: Int = 0

    /**
     * Starts at 0 and is only read here, passed with the visible position into
     * BaseVideoViewHolder.onBind.
     */
    override var latestPlayedVideoItemPosition: Int = 0

    /**
     * viewType comes from getItemViewType, which is the ViewItem's stored type. Layouts are
     * inflated with attachToRoot false because RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Any type not matched below falls to the else branch and gets an ItemLoadingViewHolder
        // built through view binding from parent.context.
        return when (viewType) {
            PostModel.TYPE_FIRST_POST_NON_VIDEO -> FirstPostNonVideoViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.item_first_post_non_video_in_category,
                    parent,
                    false
                )
            )
            PostModel.TYPE_FIRST_POST_VIDEO_DEFAULT -> FirstPostDefaultVideoViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.item_first_post_video_default_in_catagory,
                    parent,
                    false
                )
            )
            PostModel.TYPE_FIRST_POST_VIDEO_YOUTUBE -> FirstPostYouTubeVideoViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.item_first_post_video_youtube_in_catagory,
                    parent,
                    false
                )
            )
            PostModel.TYPE_ITEM_NEWS_DEFAULT -> NewsDefaultViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_news_default, parent, false)
            )
            PostModel.TYPE_TABLET_ITEM_NEWS_DEFAULT -> NewsViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_tablet_news, parent, false)
            )
            PostModel.TYPE_PARTNERS -> PartnersViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_news_partners, parent, false)
            )
            PostModel.TYPE_OPINION -> OpinionViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_news_opinion, parent, false)
            )
            // Native and banner ad rows get holders from the ads package; their ad unit and
            // targets are supplied later, in onBindViewHolder.
            PostModel.TYPE_AD_GOOGLE_NATIVE_CATEGORY -> GoogleAdNativeViewHolder(
                LayoutInflater.from(context).inflate(R.layout.native_ad_layout, parent, false)
            )
            PostModel.TYPE_BANNER_AD_300_250 -> GoogleAdBannerViewHolder(
                LayoutInflater.from(context).inflate(R.layout.banner_ad_layout, parent, false)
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
     * The value returned here must match the keys in both when blocks, otherwise the casts in
     * onBindViewHolder would not fit the holder that was created.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType()
    }

    /**
     * Each cast is valid because the holder was created from the same viewType() that is switched
     * on here. Types with no branch, such as the loading row, get no bind at all.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewItem = getItem(position)
        when (viewItem.viewType()) {
            PostModel.TYPE_FIRST_POST_NON_VIDEO -> (holder as FirstPostNonVideoViewHolder).bind(
                viewItem
            )

            PostModel.TYPE_FIRST_POST_VIDEO_DEFAULT -> (holder as FirstPostDefaultVideoViewHolder).bind(
                viewItem
            )

            PostModel.TYPE_FIRST_POST_VIDEO_YOUTUBE -> (holder as FirstPostYouTubeVideoViewHolder).bind(
                viewItem
            )

            PostModel.TYPE_ITEM_NEWS_DEFAULT -> {
                (holder as NewsDefaultViewHolder).bind(viewItem)
            }

            // The tablet holder gets only the Item, not the ViewItem, so its time always comes
            // from publishDate and never from a label.
            PostModel.TYPE_TABLET_ITEM_NEWS_DEFAULT -> {
                (holder as NewsViewHolder).bind(viewItem.item)
            }

            PostModel.TYPE_PARTNERS -> {
                (holder as PartnersViewHolder).bind(viewItem)
            }

            PostModel.TYPE_OPINION -> {
                (holder as OpinionViewHolder).bind(viewItem.item)
            }

            // adId may be null, in which case a null ad unit is passed to the holder together with
            // the item's custom targets.
            PostModel.TYPE_AD_GOOGLE_NATIVE_CATEGORY -> {
                (holder as GoogleAdNativeViewHolder).bind(
                    viewItem.adId?.adsUnit,
                    viewItem.adCustomTargets
                )
            }

            PostModel.TYPE_BANNER_AD_300_250 -> {
                (holder as GoogleAdBannerViewHolder).bind(
                    viewItem.adId?.adsUnit,
                    viewItem.adCustomTargets
                )
            }
        }
    }

    /**
     * Fullest card layout: thumbnail, title, time or label, author, description, category name and
     * icon, play icon, tag, counts and a bookmark toggle.
     */
    inner class NewsDefaultViewHolder(parentView: View) : RecyclerView.ViewHolder(parentView) {
        private val newsImage: ImageView = parentView.findViewById(R.id.news_image)
        private val title: TextView = parentView.findViewById(R.id.news_title)
        private val time: TextView = parentView.findViewById(R.id.news_time)
        private val author: TextView = parentView.findViewById(R.id.news_author)
        private val desc: TextView = parentView.findViewById(R.id.news_desc)
        private val category: TextView = parentView.findViewById(R.id.news_category)
        private val bookmarkImage: ImageView = parentView.findViewById(R.id.bookmark_icon)
        private val categoryIcon: ImageView = parentView.findViewById(R.id.news_category_icon)
        private val iconPlay: ImageView = parentView.findViewById(R.id.small_icon_play)
        private val tagLabel: TextView = parentView.findViewById(R.id.tag_label)
        /**
         * Built from the same row view, so it finds its own child views inside this card.
         */
        private val postCountContainer: HomePageBasePostCountContainer =
            HomePageBasePostCountContainer(parentView)

        /**
         * Holders are recycled, so most optional views are set in both branches (visibility, text,
         * listener) so that values from an earlier row do not carry over.
         */
        fun bind(viewItem: ViewItem) {
            val item = viewItem.item
            val post = item.post
            glide.load(item.post.thumbnail).placeholder(R.drawable.launch_screen).into(
                newsImage
            )
            // The title is decoded from HTML and then turned into a plain String, which drops any
            // span styling.
            title.text = HtmlUtil.fromHtml(post.title()).toString()
            // Title colour depends on the post's read count; see titleSetFont.
            titleSetFont(item.postCount, title)
            setTime(time, viewItem)
            // The counts container gets the simplified post, the count data and the shared click
            // listener.
            postCountContainer.setRawPostCount(post.convertToSimplePost(), item.postCount, postClickListener)

            // The icon reflects the bookmark state held in postCount at bind time.
            bookmarkImage.setImageResource(
                if (item.postCount.isBookmarked)
                    R.drawable.ic_home_page_bookmarked
                else R.drawable.ic_home_page_bookmark
            )

            // An empty top category name falls back to the app name string. Otherwise the name is
            // decoded as HTML in legacy mode, so entities such as &amp; show as the character.
            category.text = if (post.topCatName.isEmpty()) {
                itemView.resources.getText(R.string.epoch_times)
            } else {
                HtmlCompat.fromHtml(
                    post.topCatName,
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            }
            // The category icon is loaded only when an image URL is present.
            if (post.topCatImage.isNotEmpty()) {
                glide.load(post.topCatImage)
                    .into(categoryIcon)
            }

            desc.text = post.description
            // TextUtils.isEmpty treats null as well as "" as empty, so the description hides in
            // both cases.
            desc.visibility = if (TextUtils.isEmpty(post.description)) {
                View.GONE
            } else View.VISIBLE

            iconPlay.visibility = if (post.hasVideo()) View.VISIBLE else View.GONE

            if (!TextUtils.isEmpty(post.tag)) {
                tagLabel.visibility = View.VISIBLE
                tagLabel.text = post.tag
            } else {
                tagLabel.visibility = View.GONE
            }

            // The bookmark is shown only when the post allows comments and login/register is
            // enabled. The click passes the bookmarked state as it was at bind time.
            if (post.enableComment && METContext.enableLoginAndRegister()) {
                bookmarkImage.visibility = View.VISIBLE
                bookmarkImage.setOnClickListener {
                    postClickListener.onBookmarkClick(
                        post.convertToSimplePost(),
                        item.postCount.isBookmarked
                    )
                }
            } else {
                bookmarkImage.visibility = View.GONE
            }

            val authorList = post.authorList
            // When there are authors, a tap opens the first author by id. With a null or empty
            // list, both the text and the listener are cleared so a recycled row cannot open the
            // previous row's author.
            if (authorList != null && (!authorList.isEmpty())) {
                author.text = getAuthor(post.authorsName())
                author.setOnClickListener(object : OnSingleClickListener() {
                    override fun onSingleClick(v: View) {
                        postClickListener.onAuthorClick(post.authorList[0].id)
                    }
                })
            } else {
                author.text = ""
                author.setOnClickListener(null)
            }

            // A tap anywhere on the card opens the post by id and link.
            itemView.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    postClickListener.onPostClick(post.id(), post.link)
                }
            })
        }
    }

    /**
     * Smaller tablet card with image, title, date, play icon, tag and counts, but no author,
     * description or bookmark.
     */
    inner class NewsViewHolder(parentView: View) : RecyclerView.ViewHolder(parentView) {
        private val newsImage: ImageView = parentView.findViewById(R.id.news_image)
        private val title: TextView = parentView.findViewById(R.id.news_title)
        private val time: TextView = parentView.findViewById(R.id.news_time)
        private val iconPlay: ImageView = parentView.findViewById(R.id.small_icon_play)
        private val tagLabel: TextView = parentView.findViewById(R.id.tag_label)
        private val postCountContainer: TabletBasePostCountContainer =
            TabletBasePostCountContainer(parentView)

        fun bind(item: Item) {
            val post = item.post
            glide.load(item.post.thumbnail).placeholder(R.drawable.launch_screen).into(
                newsImage
            )
            title.text = HtmlUtil.fromHtml(post.title()).toString()
            titleSetFont(item.postCount, title)
            // The time is always the formatted publish date here. The label handling in setTime is
            // not used.
            time.text = Util.getPostTime(context, post.publishDate)
            postCountContainer.setRawPostCount(post.convertToSimplePost(), item.postCount, postClickListener)

            iconPlay.visibility = if (post.hasVideo()) View.VISIBLE else View.GONE

            if (!TextUtils.isEmpty(post.tag)) {
                tagLabel.visibility = View.VISIBLE
                tagLabel.text = post.tag
            } else {
                tagLabel.visibility = View.GONE
            }

            itemView.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    postClickListener.onPostClick(post.id(), post.link)
                }
            })
        }
    }

    /**
     * Partner card: image, title, time or label, author and play icon, with no tag, counts or
     * bookmark.
     */
    inner class PartnersViewHolder(parentView: View) : RecyclerView.ViewHolder(parentView) {
        private val newsImage: ImageView = parentView.findViewById(R.id.news_image)
        private val title: TextView = parentView.findViewById(R.id.news_title)
        private val time: TextView = parentView.findViewById(R.id.news_time)
        private val author: TextView = parentView.findViewById(R.id.news_author)
        private val iconPlay: ImageView = parentView.findViewById(R.id.small_icon_play)

        fun bind(viewItem: ViewItem) {
            val item = viewItem.item
            val post = item.post
            glide.load(item.post.thumbnail).placeholder(R.drawable.launch_screen).into(
                newsImage
            )
            title.text = HtmlUtil.fromHtml(post.title()).toString()
            titleSetFont(item.postCount, title)
            setTime(time, viewItem)
            // The author text always gets the "by" prefix from getAuthor, applied to whatever
            // authorsName returns.
            author.text = getAuthor(post.authorsName())
            iconPlay.visibility = if (post.hasVideo()) View.VISIBLE else View.GONE

            itemView.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    postClickListener.onPostClick(post.id(), post.link)
                }
            })
        }
    }

    /**
     * Opinion card centred on the first author's avatar and name, plus title, date and bookmark.
     */
    inner class OpinionViewHolder(parentView: View) : RecyclerView.ViewHolder(parentView) {
        private val authorAvatar: ImageView = parentView.findViewById(R.id.featured_author_avatar)
        private val bookmarkImage: ImageView = parentView.findViewById(R.id.bookmark_icon)
        private val title: TextView = parentView.findViewById(R.id.featured_title)
        private val time: TextView = parentView.findViewById(R.id.featured_article_time)
        private val author: TextView = parentView.findViewById(R.id.featured_article_author)

        fun bind(item: Item) {
            val post = item.post
            title.text = HtmlUtil.fromHtml(post.title()).toString()
            titleSetFont(item.postCount, title)
            time.text = Util.getPostTime(context, post.publishDate)

            val authors = post.authorList
            // The avatar falls back to the default user icon if loading fails.
            if (!authors.isNullOrEmpty()) {
                glide.load(post.authorList[0].avatarUrl)
                    .error(R.drawable.ic_avatar_user_default)
                    .into(authorAvatar)
                author.text = post.authorList[0].name
            } else {
                // With no authors, clear cancels any pending Glide load on this view, so an image
                // requested for a previous row cannot arrive after the default avatar is set.
                glide.clear(authorAvatar)
                authorAvatar.setImageResource(R.drawable.avatar_default)
                author.text = ""
            }

            bookmarkImage.setImageResource(
                if (item.postCount.isBookmarked)
                    R.drawable.ic_home_page_bookmarked
                else R.drawable.ic_home_page_bookmark
            )
            // Unlike the other cards, this bookmark is not gated on enableComment or login
            // settings; it is always clickable.
            bookmarkImage.setOnClickListener {
                postClickListener.onBookmarkClick(
                    item.post.convertToSimplePost(),
                    item.postCount.isBookmarked
                )
            }

            itemView.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    postClickListener.onPostClick(post.id(), post.link)
                }
            })
        }
    }

    /**
     * Large lead card for a first post without video, showing a top image, tag, title, author,
     * time or label, counts and bookmark.
     */
    inner class FirstPostNonVideoViewHolder(parentView: View) :
        RecyclerView.ViewHolder(parentView) {
        private val topImage: ImageView = parentView.findViewById(R.id.first_post_top_image)
        private val title: TextView = parentView.findViewById(R.id.first_post_title)
        private val time: TextView = parentView.findViewById(R.id.news_time)
        private val author: TextView = parentView.findViewById(R.id.news_author)
        private val tagLabel: TextView = parentView.findViewById(R.id.tag_label)
        private val bookmarkImage: ImageView = parentView.findViewById(R.id.bookmark_icon)
        private val postCountContainer: HomePageBasePostCountContainer =
            HomePageBasePostCountContainer(parentView)

        fun bind(viewItem: ViewItem) {
            val item = viewItem.item
            val post = item.post
            // The tag label is hidden for a null or empty tag.
            if (TextUtils.isEmpty(post.tag)) {
                tagLabel.visibility = View.GONE
            } else {
                tagLabel.visibility = View.VISIBLE
                tagLabel.text = post.tag
            }

            glide.load(item.post.thumbnail).placeholder(R.drawable.launch_screen).into(
                topImage
            )
            title.text = HtmlUtil.fromHtml(post.title()).toString()
            titleSetFont(item.postCount, title)
            author.text = getAuthor(post.authorsName())

            setTime(time, viewItem)

            postCountContainer.setRawPostCount(post.convertToSimplePost(), item.postCount, postClickListener)

            bookmarkImage.setImageResource(
                if (item.postCount.isBookmarked)
                    R.drawable.ic_home_page_bookmarked
                else R.drawable.ic_home_page_bookmark
            )

            // Same gating as the default news card: the bookmark is visible and clickable only
            // when comments and login/register are both enabled.
            if (post.enableComment && METContext.enableLoginAndRegister()) {
                bookmarkImage.visibility = View.VISIBLE
                bookmarkImage.setOnClickListener {
                    postClickListener.onBookmarkClick(
                        post.convertToSimplePost(),
                        item.postCount.isBookmarked
                    )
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
     * Lead card for a first post with a directly played video. Playback setup lives in
     * BaseVideoViewHolder, which also owns videoThumbnail.
     */
    inner class FirstPostDefaultVideoViewHolder(parentView: View) :
        BaseVideoViewHolder(
            parentView,
            videoContainer,
            videoListConfig
        ) {
        private val title: TextView = parentView.findViewById(R.id.first_post_title)
        private val time: TextView = parentView.findViewById(R.id.news_time)
        private val author: TextView = parentView.findViewById(R.id.news_author)
        private val tagLabel: TextView = parentView.findViewById(R.id.tag_label)
        private val bookmarkImage: ImageView = parentView.findViewById(R.id.bookmark_icon)
        private val postCountContainer: HomePageBasePostCountContainer =
            HomePageBasePostCountContainer(parentView)

        fun bind(viewItem: ViewItem) {
            // The base video binding runs first, using the adapter's current visible and
            // last-played positions and the autoplay setting from videoListConfig. The card's text
            // and listeners are then applied on top.
            super.onBind(
                viewItem,
                latestPlayedVideoItemPosition,
                visibleVideoItemPosition,
                videoListConfig.isAutoPlayInList,
                true
            )

            val item = viewItem.item
            val post = item.post
            if (TextUtils.isEmpty(post.tag)) {
                tagLabel.visibility = View.GONE
            } else {
                tagLabel.visibility = View.VISIBLE
                tagLabel.text = post.tag
            }

            // The thumbnail goes into the base class's videoThumbnail view rather than a view
            // found in this holder.
            glide.load(item.post.thumbnail).placeholder(R.drawable.launch_screen).into(
                videoThumbnail
            )
            title.text = HtmlUtil.fromHtml(post.title()).toString()
            titleSetFont(item.postCount, title)
            author.text = getAuthor(post.authorsName())

            setTime(time, viewItem)

            postCountContainer.setRawPostCount(post.convertToSimplePost(), item.postCount, postClickListener)

            bookmarkImage.setImageResource(
                if (item.postCount.isBookmarked)
                    R.drawable.ic_home_page_bookmarked
                else R.drawable.ic_home_page_bookmark
            )

            if (post.enableComment && METContext.enableLoginAndRegister()) {
                bookmarkImage.visibility = View.VISIBLE
                bookmarkImage.setOnClickListener {
                    postClickListener.onBookmarkClick(
                        post.convertToSimplePost(),
                        item.postCount.isBookmarked
                    )
                }
            } else {
                bookmarkImage.visibility = View.GONE
            }

            // The thumbnail gets its own listener, which opens the same post as the card click
            // below.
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
     * Lead card for a YouTube first post. It shows only a thumbnail here and has no player setup
     * in this holder.
     */
    inner class FirstPostYouTubeVideoViewHolder(parentView: View) :
        RecyclerView.ViewHolder(parentView) {
        private val topImage: ImageView = parentView.findViewById(R.id.video_thumbnail)
        private val title: TextView = parentView.findViewById(R.id.first_post_title)
        private val time: TextView = parentView.findViewById(R.id.news_time)
        private val author: TextView = parentView.findViewById(R.id.news_author)
        private val tagLabel: TextView = parentView.findViewById(R.id.tag_label)
        private val bookmarkImage: ImageView = parentView.findViewById(R.id.bookmark_icon)
        private val postCountContainer: HomePageBasePostCountContainer =
            HomePageBasePostCountContainer(parentView)

        fun bind(viewItem: ViewItem) {
            val item = viewItem.item
            val post = item.post

            // The tag is always hidden for this layout, whatever post.tag holds.
            tagLabel.visibility = View.GONE

            glide.load(item.post.thumbnail).placeholder(R.drawable.launch_screen).into(
                topImage
            )
            title.text = HtmlUtil.fromHtml(post.title()).toString()
            titleSetFont(item.postCount, title)
            author.text = getAuthor(post.authorsName())

            setTime(time, viewItem)

            postCountContainer.setRawPostCount(post.convertToSimplePost(), item.postCount, postClickListener)

            bookmarkImage.setImageResource(
                if (item.postCount.isBookmarked)
                    R.drawable.ic_home_page_bookmarked
                else R.drawable.ic_home_page_bookmark
            )

            if (post.enableComment && METContext.enableLoginAndRegister()) {
                bookmarkImage.visibility = View.VISIBLE
                bookmarkImage.setOnClickListener {
                    postClickListener.onBookmarkClick(
                        post.convertToSimplePost(),
                        item.postCount.isBookmarked
                    )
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
     * A non-empty label replaces the date and picks colours. For example, "BREAKING NEWS" gives
     * white text on red, "NEW" gives red text on a transparent background, and any other label
     * gives black on transparent. ViewItem's own getLabel returns "", so a plain ViewItem always
     * takes the date branch, formatting getDate (publishDate). A subclass can override getLabel to
     * use the labels.
     */
    private fun setTime(timeView: TextView, article: ViewItem) {
        if (article.label.isNotEmpty()) {
            timeView.text = article.label
            when (article.label) {
                "NEW" -> {
                    setColor(timeView, R.color.mark_color_red, R.color.transparent)
                }

                "BREAKING NEWS" -> {
                    setColor(timeView, R.color.white, R.color.mark_color_red)
                }

                else -> {
                    setColor(timeView, R.color.black, R.color.transparent)
                }
            }
        } else {
            timeView.text = Util.getPostTime(context, article.date)
        }
    }

    /**
     * Colour resource ids are resolved through ContextCompat using the adapter's context, then
     * applied to the text and background.
     */
    private fun setColor(timeView: TextView, textColor: Int, backgroundColor: Int) {
        timeView.setTextColor(ContextCompat.getColor(context, textColor))
        timeView.setBackgroundColor(ContextCompat.getColor(context, backgroundColor))
    }

    /**
     * Joins the localized "by" string, a space and the names, so the names "A, B" become "<by> A,
     * B". authorsName is used as given, with no empty check.
     */
    private fun getAuthor(author: String): String {
        return context.resources.getString(R.string.by) + " " + author
    }

    /**
     * Runs only on API 23 and up, where Resources.getColor(int, Theme) exists; on older versions
     * the colour is left unchanged. postCount must be non-null, or !! throws. For example, myRead
     * 2 gives the after-click colour, and myRead 0 gives normal text.
     */
    private fun titleSetFont(postCount: PostCountBookmarks?, textView: TextView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val view = textView.context.resources
            if (postCount!!.myRead > 0) {
                textView.setTextColor(view.getColor(R.color.title_after_click_color, null))
            } else {
                textView.setTextColor(view.getColor(R.color.normal_text, null))
            }
        }
    }

    /**
     * Row model for this adapter: an Item plus a fixed view type and optional ad data, exposed
     * through the PostModel interface.
     */
    open class ViewItem(
        private val viewType: Int,
        open val item: Item,
        open val adId: GetAdsSettingsResponse.AdId? = null,
        open val adCustomTargets: AdCustomTargets? = null
    ) : PostModel {
        /**
         * setViewType does nothing, so the type set at construction is final unless a subclass
         * overrides viewType().
         */
        override fun getViewType(): Int = viewType()
        override fun setViewType(type: Int) {}

        open fun viewType(): Int {
            return viewType
        }

        /**
         * Equality requires the same runtime class, the same view type and an equal item. adId and
         * adCustomTargets are ignored, so a change only in ad data does not count as a content
         * change in the diff.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as ViewItem

            if (viewType() != other.viewType()) return false
            if (item != other.item) return false

            return true
        }

        /**
         * Uses the same two fields as equals, combined with the usual 31 multiplier, so equal
         * items have equal hash codes.
         */
        override fun hashCode(): Int {
            var result = viewType()
            result = 31 * result + item.hashCode()
            return result
        }

        override fun getTitle(): String = item.post.title()

        override fun getThumbnailImage(): String = item.post.thumbnail

        /**
         * Author names are joined with ", ", so authors "A" and "B" give "A, B". A null or empty
         * list gives "N/A".
         */
        override fun getAuthor(): String {
            val authorList = item.post.authorList
            return if (!authorList.isNullOrEmpty())
                authorList.joinToString(", ") { it.name }
            else "N/A"
        }

        override fun getAuthorWithLinks(): String = ""

        /**
         * Returns the first author's id, or 0 when the list is null or empty.
         */
        override fun getAuthorId(): Long = item.post.authorList?.firstOrNull()?.id ?: 0L

        override fun getAuthorPhoto(): String? = item.post.authorList?.firstOrNull()?.avatarUrl

        override fun getUrl(): String = item.post.link

        override fun getId(): Long = item.post.id()

        override fun getDesc(): String = item.post.description

        override fun getDate(): Long = item.post.publishDate

        override fun getLabel(): String = ""

        override fun getHtmlElement(): Element? = null

        /**
         * A post counts as having video only when featuredVideoUrl is non-empty.
         */
        override fun hasVideo(): Boolean =
            item.post.featuredVideoUrl.isNotEmpty()

        override fun getFeaturedImage(): String = item.post.thumbnail

        override fun getFeaturedImageCaption(): String = ""

        override fun getVideoDuration(): String = item.post.featuredVideoDuration

        override fun getVideoUrl(): String = item.post.featuredVideoUrl

        /**
         * The YouTube id is extracted from getVideoUrl, that is featuredVideoUrl.
         */
        override fun getVideoId(): String = VideoUrlUtil.extractYoutubeId(videoUrl)

        override fun getTrailerVideoUrl(): String = item.post.teaserVideoUrl

        override fun getPricatName(): String = item.post.topCatName

        override fun getCatIdForApp(): Int = 0

        /**
         * Always true for the model, whereas the card holders check post.enableComment directly.
         */
        override fun enableComment(): Boolean = true
    }

    companion object {
        /**
         * Two rows are the same item only if both the view type and the post id match. For
         * example, the same post moving from a lead card type to TYPE_ITEM_NEWS_DEFAULT counts as
         * a removal plus an insertion.
         */
        val DIFF_CALLBACK: DiffUtil.ItemCallback<ViewItem> =
            object : DiffUtil.ItemCallback<ViewItem>() {
                override fun areItemsTheSame(
                    oldItem: ViewItem,
                    newItem: ViewItem
                ): Boolean {
                    return oldItem.viewType() == newItem.viewType()
                            && oldItem.item.post.id() == newItem.item.post.id()
                }

                override fun areContentsTheSame(
                    oldItem: ViewItem,
                    newItem: ViewItem
                ): Boolean {
                    // Contents are compared with ViewItem.equals, that is by view type and Item.
                    return oldItem == newItem
                }
            }
    }
}
