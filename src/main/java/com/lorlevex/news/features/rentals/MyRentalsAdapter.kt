/*
 * Displays rental rows in a RecyclerView. Each ViewItem wraps an Item with a view type that picks
 * the phone or tablet row layout, and any other type becomes an empty row. Lists submitted to the
 * ListAdapter are diffed with DIFF_CALLBACK, which matches rows by view type and rental item id.
 * Binding loads the thumbnail with Glide, shows the title as plain text, and shows expiry details
 * based on transaction type and isActive(); taps reach PostClickListener only for active rentals.
 * ViewItem also implements PostModel, so rows fit code that expects posts, with most fields
 * returning fixed defaults.
 */
package com.lorlevex.news.features.rentals

import android.content.Context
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
import com.lorlevex.databinding.ItemEmptyBinding
import com.lorlevex.news.common.OnSingleClickListener
import com.lorlevex.news.common.PostClickListener
import com.lorlevex.news.common.PostModel
import com.lorlevex.news.common.viewHolder.ItemEmptyViewHolder
import com.lorlevex.news.depreciation.HtmlUtil
import com.lorlevex.news.features.ads.GetAdsSettingsResponse
import com.lorlevex.news.features.magazine.Util
import com.lorlevex.news.features.video.VideoAdapter
import com.lorlevex.news.utils.VideoUrlUtil

import org.jsoup.nodes.Element

class MyRentalsAdapter(
    private val context: Context,
    internal val postClickListener: PostClickListener,
    private val glide: RequestManager
) : ListAdapter<MyRentalsAdapter.ViewItem, RecyclerView.ViewHolder>(DIFF_CALLBACK), VideoAdapter {


    override var latestPlayedVideoItemPosition: Int = 0
    override var visibleVideoItemPosition: Int = 0


    companion object {
        /**
         * Rows are the same entry when both view type and rentalData.itemId match. Their contents
         * are unchanged when ViewItem.equals holds, and that check ignores adId.
         */
        val DIFF_CALLBACK: DiffUtil.ItemCallback<ViewItem> =
            object : DiffUtil.ItemCallback<ViewItem>() {
                override fun areItemsTheSame(oldItem: ViewItem, newItem: ViewItem): Boolean =
                    oldItem.viewType() == newItem.viewType() && oldItem.item.rentalData.itemId == newItem.item.rentalData.itemId

                override fun areContentsTheSame(oldItem: ViewItem, newItem: ViewItem): Boolean =
                    oldItem == newItem
            }
    }


    // View type 65 is the rental row layout, 89 the tablet rental row layout.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        // Any view type other than the two rental layouts gets an empty row, so an unexpected item
        // renders blank instead of failing.
        return when (viewType) {
            PostModel.TYPE_ITEM_NEWS_DEFAULT -> RentalItemViewHolder(inflater.inflate(R.layout.item_rental, parent, false))
            PostModel.TYPE_TABLET_ITEM_NEWS_DEFAULT -> TabletRentalItemViewHolder(
                inflater.inflate(
                    R.layout.item_tablet_rental,
                    parent,
                    false
                )
            )
            else -> ItemEmptyViewHolder(
                ItemEmptyBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // Dispatches on the same viewType() that getItemViewType returns, so the holder created
        // for this position always matches the cast. Empty rows bind nothing.
        when (item.viewType()) {
            PostModel.TYPE_ITEM_NEWS_DEFAULT -> (holder as RentalItemViewHolder).bind(item)
            PostModel.TYPE_TABLET_ITEM_NEWS_DEFAULT -> (holder as TabletRentalItemViewHolder).bind(item)
        }
    }

    override fun getItemViewType(position: Int): Int = getItem(position).viewType()


    /**
     * Open so the tablet holder can reuse these lookups and the binding with its own layout; both
     * layouts need views with these four ids.
     */
    open inner class RentalItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val newsImage: ImageView = view.findViewById(R.id.thumbnail)
        private val title: TextView = view.findViewById(R.id.title)
        private val expiredTime: TextView = view.findViewById(R.id.expiredTime)
        private val expiredLabel: TextView = view.findViewById(R.id.expiredLabel)

        fun bind(viewItem: ViewItem) {
            val rentalData = viewItem.item.rentalData
            glide.load(rentalData.imgUrl)
                .placeholder(R.drawable.launch_screen)
                .into(newsImage)
            // fromHtml parses markup and entities in the title, and toString keeps only the plain
            // text.
            title.text = HtmlUtil.fromHtml(rentalData.title).toString()

            // Purchases show neither expiry view, active rentals show their expiry date, and
            // anything else shows the expired label. Purchase is tested first, so a purchase never
            // shows expiry details, whatever isActive returns.
            if (rentalData.transactionType == "purchase") {
                expiredLabel.visibility = View.GONE
                expiredTime.visibility = View.GONE
            } else if (rentalData.isActive()) {
                expiredLabel.visibility = View.GONE
                expiredTime.visibility = View.VISIBLE
                expiredTime.text =
                    context.getString(
                        R.string.expires_on,
                        Util.getDateDisplay(rentalData.expiredTime)
                    )
            } else {
                expiredLabel.visibility = View.VISIBLE
                expiredTime.visibility = View.GONE
            }

            // Taps on inactive items do nothing, so expired rentals stay listed but cannot open
            // their post. This check uses isActive only, without the purchase test above. A null
            // postUrl is sent as an empty string.
            itemView.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    if (rentalData.isActive()) postClickListener.onPostClick(
                        rentalData.getPostId(), rentalData.postUrl ?: ""
                    )
                }
            })
        }
    }

    /**
     * Binds exactly like the phone row; only the inflated layout differs.
     */
    inner class TabletRentalItemViewHolder(view: View) : RentalItemViewHolder(view)

    /**
     * One adapter row, holding a view type, the rental Item and an optional ad id. The class and
     * viewType() are open, so equals, hashCode and getViewType follow any override.
     */
    open class ViewItem : PostModel {
        private val viewType: Int
        val item: Item
        val adId: GetAdsSettingsResponse.AdId?
        open fun viewType(): Int {
            return viewType
        }

        constructor(viewType: Int, item: Item, adId: GetAdsSettingsResponse.AdId? = null) {
            this.viewType = viewType
            this.item = item
            this.adId = adId
        }

        /**
         * Equality compares class, view type and Item only, and adId is ignored. Because of the
         * class check, a subclass instance never equals a plain ViewItem. DIFF_CALLBACK relies on
         * this for its content check.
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
         * Hashes the same two fields that equals compares, so equal rows get equal hashes.
         */
        override fun hashCode(): Int {
            var result = viewType()
            result = 31 * result + item.hashCode()
            return result
        }

        override fun enableComment(): Boolean = true

        override fun getViewType(): Int = viewType()

        /**
         * The view type is fixed at construction; this setter leaves it unchanged.
         */
        override fun setViewType(type: Int) {
        }

        /**
         * Rental data supplies the PostModel fields where it has them, and the rest return fixed
         * zero or empty values. The id comes from getPostId, the same value that a tap sends.
         */
        override fun getId(): Long = this.item.rentalData.getPostId()

        override fun getAuthorId(): Long = 0

        override fun getCatIdForApp(): Int = 0

        override fun getDate(): Long  = 0

        override fun getAuthorWithLinks(): String  = ""

        override fun getDesc(): String  = ""

        /**
         * The featured and thumbnail images are both the rental's imgUrl, or an empty string when
         * it is null.
         */
        override fun getFeaturedImage(): String = this.item.rentalData.imgUrl ?: ""

        override fun getFeaturedImageCaption(): String  = ""

        override fun getThumbnailImage(): String  = this.item.rentalData.imgUrl ?: ""

        override fun getVideoId(): String = VideoUrlUtil.extractYoutubeId(videoUrl)

        override fun getVideoUrl(): String = ""


        /**
         * Whether a row has video depends only on isMovie, not on the video URL fields.
         */
        override fun hasVideo(): Boolean = this.item.rentalData.isMovie()

        override fun getVideoDuration(): String  = ""

        override fun getHtmlElement(): Element?  = null

        override fun getAuthor(): String  = "N/A"

        override fun getAuthorPhoto(): String?  = null

        override fun getLabel(): String  = ""

        override fun getTitle(): String = this.item.rentalData.title ?: ""

        override fun getUrl(): String = this.item.rentalData.postUrl ?: ""

        override fun getPricatName(): String  = ""

        override fun getTrailerVideoUrl(): String  = ""
    }
}
