package com.lorlevex.news.tracking

import android.net.Uri
import com.mparticle.MParticle
import java.util.TimerTask

/**
 * Timer Task to update session attributes with UTM parameters
 * @property uri the uri from the deeplink
 */
class UtmSessionUpdateTask(private val uri: Uri): TimerTask() {
    /**
     * Runs on every timer tick until a session exists. If MParticle is not initialised yet, the
     * tick does nothing and the task tries again.
     */
    override fun run() {
        MParticle.getInstance()?.also { mp ->
            if (mp.currentSession?.sessionUUID != null) {
                // Each utm_ value is used when present. Otherwise source, medium and campaign fall
                // back to the deep_link_sub8–10 parameters. An absent parameter is passed as null.
                MParticleTracker.updateSessionAttributes(
                    mParticleUtmSource = uri.getQueryParameter("utm_source") ?: uri.getQueryParameter("deep_link_sub8"),
                    mParticleUtmMedium = uri.getQueryParameter("utm_medium") ?: uri.getQueryParameter("deep_link_sub9"),
                    mParticleUtmCampaign = uri.getQueryParameter("utm_campaign") ?: uri.getQueryParameter("deep_link_sub10"),
                    mParticleUtmContent = uri.getQueryParameter("utm_content"),
                    mParticleUtmTerm = uri.getQueryParameter("utm_term"),
                    epochSrcTmp = uri.getQueryParameter("src_tmp"),
                    epochSrcCat = uri.getQueryParameter("src_cat"),
                    epochSrcUrl = uri.getQueryParameter("src_url"),
                    epochSrc = uri.getQueryParameter("ea_src"),
                    epochSrcMed = uri.getQueryParameter("ea_med"),
                    epochSrcCnt = uri.getQueryParameter("ea_cnt")
                )
                // Stops the timer, so attributes are sent once per task.
                this.cancel()
            }
        }
    }
}
