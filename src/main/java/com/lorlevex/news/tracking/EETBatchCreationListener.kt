package com.lorlevex.news.tracking

import com.mparticle.MParticleOptions
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object EETBatchCreationListener : MParticleOptions.BatchCreationListener {
    /**
     * A single shared flag, read on every batch. A change affects only batches created afterwards.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    var anonymized = false

    /**
     * Throws if a message lacks "dt", or lacks "attrs" when anonymized.
     */
    @Throws(JSONException::class)
    override fun onBatchCreated(batch: JSONObject): JSONObject {
        // A batch without "msgs" keeps its messages unfiltered.
        val msgs = batch.optJSONArray("msgs")

        if (msgs != null) {
            val gdprMsgs = JSONArray()

            for (i in 0 until msgs.length()) {
                val msg = msgs.getJSONObject(i)

                // Drop Application State Transition, Session Start and Session End messages
                // unless they are flagged with "ifr" or "iu".
                if (msg.get("dt") != "ast" && msg.get("dt") != "ss" && msg.get("dt") != "se" ||
                    msg.optBoolean("ifr") || msg.optBoolean("iu")
                ) {
                    gdprMsgs.put(msg)
                }

                // Runs on kept and dropped messages alike. Kept ones are the same objects held in
                // gdprMsgs, so the blanked fields reach the output.
                if (anonymized) {
                    // Anonymize userId and deviceId.
                    msg.getJSONObject("attrs").put("\$user_id", "")
                    msg.getJSONObject("attrs").put("\$device_id", "")

                    // Anonymize session ID.
                    msg.put("sid", "")
                }
            }

            // Set new msgs
            batch.put("msgs", gdprMsgs)
        }

        // Replaced with empty containers, so the keys stay present.
        if (anonymized) {
            // Clear ua and ui
            batch.put("ui", JSONArray())
            batch.put("ua", JSONObject())
        }

        return batch
    }
}
