/*
 * Keeps a MediaController connected to TextToSpeechAudioService while the observed activity is
 * stopped and audio is playing. onCreate builds the session token, onStop pauses an idle player or
 * else connects a controller, and onStart or a finishing onDestroy releases it. State lives in a
 * singleton, so it is shared across activity instances, and onCreate must run before onStop reads
 * sessionToken.
 */
package com.lorlevex.news.features.audio

import android.app.Activity
import android.content.ComponentName
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import com.google.common.util.concurrent.ListenableFuture

object AudioLifecycleObserver : DefaultLifecycleObserver {
    private var controllerFuture: ListenableFuture<MediaController>? = null
    private lateinit var sessionToken: SessionToken

    override fun onCreate(owner: LifecycleOwner) {
        if (owner is Activity) {
            sessionToken =
                SessionToken(owner, ComponentName(owner, TextToSpeechAudioService::class.java))
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        if (owner is Activity) {
            controllerFuture?.let { it ->
                MediaController.releaseFuture(it)
                controllerFuture = null
            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        // A null player counts as not playing, so only a set media item that is actually playing
        // gets a controller.
        if (AudioProvider.currentMediaItem == null || AudioProvider.player?.isPlaying != true) {
            AudioProvider.player?.pause()
        } else if (owner is Activity && controllerFuture == null) {
            controllerFuture = MediaController.Builder(owner, sessionToken).buildAsync()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        if (owner is Activity && owner.isFinishing) {
            controllerFuture?.let { it ->
                MediaController.releaseFuture(it)
                controllerFuture = null
            }
        }
    }
}
