/*
 * Copies UTM and related attribution query parameters from a deep-link URI into the current
 * mParticle session's attributes. It runs as a Timer task and cancels itself once the update has
 * been made.
 */
package com.lorlevex.news.tracking

import android.net.Uri
import com.mparticle.MParticle
import java.util.TimerTask

/**
 * Timer Task to update session attributes with UTM parameters
 * @property uri the uri from the deeplink
 */
class UtmSessionUpdateTask(private val uri: Uri): TimerTask() {
    override fun run() {
        // When there is no mParticle instance or the session has no UUID yet, run does nothing and
        // the task is not cancelled, so a repeated schedule tries again on its next run.
        MParticle.getInstance()?.also { mp ->
            if (mp.currentSession?.sessionUUID != null) {
                // Source, medium and campaign fall back to deep_link_sub8, sub9 and sub10 when the
                // utm_ parameter is absent; for example, ?deep_link_sub8=fb with no utm_source
                // gives utmSource "fb".
                MParticleTracker.updateSessionAttributes(
                    utmSource = uri.getQueryParameter("utm_source") ?: uri.getQueryParameter("deep_link_sub8"),
                    utmMedium = uri.getQueryParameter("utm_medium") ?: uri.getQueryParameter("deep_link_sub9"),
                    utmCampaign = uri.getQueryParameter("utm_campaign") ?: uri.getQueryParameter("deep_link_sub10"),
                    utmContent = uri.getQueryParameter("utm_content"),
                    utmTerm = uri.getQueryParameter("utm_term"),
                    srcTmp = uri.getQueryParameter("src_tmp"),
                    srcCat = uri.getQueryParameter("src_cat"),
                    srcUrl = uri.getQueryParameter("src_url"),
                    eaSrc = uri.getQueryParameter("ea_src"),
                    eaMed = uri.getQueryParameter("ea_med"),
                    eaCnt = uri.getQueryParameter("ea_cnt")
                )
                // Cancelling after one successful update stops any further runs.
                this.cancel()
            }
        }
    }
}
