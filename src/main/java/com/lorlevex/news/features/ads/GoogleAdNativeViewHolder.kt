/*
 * Loads a native Ad Manager ad and shows it in a template view inside a RecyclerView row. bind
 * builds a request from the optional targets. A counter tags each load so that only the newest
 * load's ad is shown, and older ads that arrive late are destroyed. The ad on screen is destroyed
 * only after its replacement has been set on the view.
 */
package com.lorlevex.news.features.ads

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.lorlevex.R

class GoogleAdNativeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val adView: TemplateView = itemView.findViewById(R.id.my_template)
    private var loadToken = 0
    private var currentAd: NativeAd? = null
    fun bind(adUnitId: String?, adCustomTargets: AdCustomTargets?) {
        adUnitId?.let {
            loadAd(it, adCustomTargets)
        }
    }

    private fun loadAd(adUnitId: String, adCustomTargets: AdCustomTargets?) {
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

        val adRequest = builder.build()
        // Example: if two binds produce tokens 1 and 2 before either load returns, loadToken is 2,
        // so the ad for token 1 is destroyed when it arrives.
        val token = ++loadToken

        AdLoader.Builder(itemView.context, adUnitId)
            .forNativeAd { ad : NativeAd ->
                if (token != loadToken) {
                    ad.destroy()
                    return@forNativeAd
                }
                val previousAd = currentAd
                adView.setNativeAd(ad)
                currentAd = ad
                // Destroyed after setNativeAd, so the view never holds a destroyed ad.
                previousAd?.destroy()
            }.build().loadAd(adRequest)
    }
}
