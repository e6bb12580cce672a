/*
 * Holds the video-list playback state (autoplay in lists, volume, subtitles) in plain fields that
 * callers read directly. The setters push values into five MutableLiveData inputs. A
 * MediatorLiveData recomputes the autoplay flag through getAutoPlayFeedsVideo whenever any input
 * changes. An observer tied to the process lifecycle copies that result into isAutoPlayInList. On
 * tablets the mediator is never wired, so the setters do not affect the flag.
 */
package com.lorlevex.news.features.video

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import com.lorlevex.R
import com.lorlevex.news.SharedPrefs

class VideoListConfig(context: Context, val sharedPrefs: SharedPrefs) {

    // MediatorLiveData - Just like having multiple conditions for the same piece of code.
    // Whenever LiveData used in this class changes, this checks all conditions again.
    private val liveIsCasting = MutableLiveData(false)
    /**
     * For setting 3, any value above 0 allows autoplay; for setting 2, only the value 2 does.
     */
    private val liveNetworkState = MutableLiveData(0)
    private val livePaywallDisplayed = MutableLiveData(false)
    private val livePlayingAudio = MutableLiveData(false)
    /**
     * Starts at 1, which matches neither allowed setting, until init loads the saved setting.
     */
    private val liveAutoPlayInListSetting = MutableLiveData(1)
    private val liveAutoPlayInList = MediatorLiveData<Boolean>()

    @JvmField
    var isAutoPlayInList : Boolean  = true
    @JvmField
    var volume : Float = 0f
    @JvmField
    var isSubtitleOn : Boolean = false


    init {
        // On tablets autoplay in lists is turned off
        if (context.resources.getBoolean(R.bool.isTablet)) {
            isAutoPlayInList = false
        } else {
            // Each source lambda passes its own new value and reads the other four inputs with !!.
            // That relies on every input being created with a non-null initial value.
            liveAutoPlayInList.addSource(liveIsCasting
            ) { isCast ->
                liveAutoPlayInList.value = getAutoPlayFeedsVideo(
                    isCast,
                    liveNetworkState.value!!,
                    liveAutoPlayInListSetting.value!!,
                    livePaywallDisplayed.value!!,
                    livePlayingAudio.value!!
                )
            }
            liveAutoPlayInList.addSource(liveNetworkState
            ) { networkState ->
                liveAutoPlayInList.value = getAutoPlayFeedsVideo(
                    liveIsCasting.value!!,
                    networkState,
                    liveAutoPlayInListSetting.value!!,
                    livePaywallDisplayed.value!!,
                    livePlayingAudio.value!!
                )
            }
            liveAutoPlayInList.addSource(liveAutoPlayInListSetting
            ) { autoPlaySetting ->
                liveAutoPlayInList.value = getAutoPlayFeedsVideo(
                    liveIsCasting.value!!,
                    liveNetworkState.value!!,
                    autoPlaySetting,
                    livePaywallDisplayed.value!!,
                    livePlayingAudio.value!!
                )
            }
            liveAutoPlayInList.addSource(livePaywallDisplayed
            ) { isPaywall ->
                liveAutoPlayInList.value = getAutoPlayFeedsVideo(
                    liveIsCasting.value!!,
                    liveNetworkState.value!!,
                    liveAutoPlayInListSetting.value!!,
                    isPaywall,
                    livePlayingAudio.value!!
                )
            }
            liveAutoPlayInList.addSource(livePlayingAudio
            ) { isPlayingAudio ->
                liveAutoPlayInList.value = getAutoPlayFeedsVideo(
                    liveIsCasting.value!!,
                    liveNetworkState.value!!,
                    liveAutoPlayInListSetting.value!!,
                    livePaywallDisplayed.value!!,
                    isPlayingAudio
                )
            }
            // LiveData only delivers to an observer whose lifecycle is at least started. With the
            // process owner, the field can therefore lag while the app is in the background and is
            // refreshed when it returns.
            liveAutoPlayInList.observe(ProcessLifecycleOwner.get()
            ) { autoPlay ->
                isAutoPlayInList = autoPlay
            }
        }
        // This runs after the sources are added, so on phones the loaded setting reaches the
        // mediator and recomputes the flag.
        liveAutoPlayInListSetting.value = sharedPrefs.getPlaybackInFeedVideo()
        // Subtitles count as on whenever any preferred subtitle is stored.
        isSubtitleOn = !TextUtils.isEmpty(sharedPrefs.getPreferredSubtitle())
    }

    fun setNetworkState(state: Int) {
        liveNetworkState.value = state
    }

    fun setIsCasting(isCasting: Boolean) {
        liveIsCasting.value = isCasting
    }

    fun setPlaybackInFeedVideo(value: Int) {
        liveAutoPlayInListSetting.value = value
        sharedPrefs.putInt("pref_playback_in_feed_videos", value)
    }

    fun setPaywallDisplayed(isDisplayed: Boolean) {
        livePaywallDisplayed.value = isDisplayed
    }

    fun setPlayingAudio(isPlayingAudio: Boolean) {
        livePlayingAudio.value = isPlayingAudio
    }


    /**
     * Autoplay only when not casting, no paywall and no audio is shown or playing, and the
     * playback setting allows it: setting 3 on any connection, setting 2 only on network state 2.
     */
    private fun getAutoPlayFeedsVideo(
        isCasting: Boolean,
        networkState: Int,
        playbackInFeedVideo: Int,
        isPaywallDisplayed: Boolean,
        isPlayingAudio: Boolean
    ): Boolean {
        // && binds tighter than ||, so both setting branches sit inside the final parentheses. For
        // example, setting 2 with network state 1 gives false, while setting 3 with state 1 gives
        // true if nothing is casting, no paywall is shown and no audio is playing.
        return (!isCasting
                && !isPaywallDisplayed
                && !isPlayingAudio
                && (playbackInFeedVideo == 3 && networkState > 0
                || (playbackInFeedVideo == 2) && (networkState == 2)))
    }

    /**
     * Only the field changes; unlike setPlaybackInFeedVideo, nothing is written to sharedPrefs.
     */
    fun setSubtitleOnFeedStatus(isTurnOn: Boolean) {
        isSubtitleOn = isTurnOn
    }
}
