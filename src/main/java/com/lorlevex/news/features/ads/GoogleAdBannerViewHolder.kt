/*
 * Loads a medium rectangle Ad Manager banner into a frame inside a RecyclerView row. Each bind
 * with a non-null ad unit id builds a request from the optional targets, then removes and destroys
 * the banner from the previous bind before it creates, loads and attaches a new one, so a row
 * holds at most one banner. A null ad unit id leaves the current banner as it is.
 */
package com.lorlevex.news.features.ads

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.lorlevex.R

class GoogleAdBannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val frameLayout: FrameLayout = itemView.findViewById(R.id.ad_view_layout)
    /**
     * Banner from the last bind, kept so the next bind can remove and destroy it.
     */
    private var adView: AdManagerAdView? = null

    /**
     * Only sets the size; bind sets the ad unit id.
     */
    private fun setSizeAndAdUnitId(adView: AdManagerAdView) {
        adView.setAdSizes(AdSize.MEDIUM_RECTANGLE)

    }

    fun bind(adUnitId: String?, adCustomTargets: AdCustomTargets?) {
        adUnitId?.let {
            val builder = AdManagerAdRequest.Builder()

            adCustomTargets?.let { targets ->
                if (targets.categoryIds.isNotEmpty()) {
                    builder.addCustomTargeting("category_id", targets.categoryIds)
                }
                if (targets.categoryNames.isNotEmpty()) {
                    builder.addCustomTargeting("category_name", targets.categoryNames)
                }
                if (targets.postId > 0) {
                    builder.addCustomTargeting("EET_post", targets.postId.toString())
                }
                if (targets.userType.isNotEmpty()) {
                    builder.addCustomTargeting("EET_user_type", targets.userType)
                }
            }

            val targeting = builder.build()
            adView?.let {
                frameLayout.removeView(it)
                it.destroy()
            }
            adView = AdManagerAdView(itemView.context).also {
                setSizeAndAdUnitId(it)
                it.adUnitId = adUnitId
                it.loadAd(targeting)
            }
            frameLayout.addView(adView)
        }

    }
}
