package com.lorlevex.news.features.home

import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.Player
import com.bumptech.glide.Glide
import com.alsavio.custom.VideoActivity
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.cast.framework.R as CastR
import com.lorlevex.R
import com.lorlevex.databinding.ActivityHomeBinding
import com.lorlevex.news.common.PostModel
import com.lorlevex.news.db.entities.PlaySubscription
import com.lorlevex.news.features.audio.AudioViewModel
import com.lorlevex.news.features.notifications.HomeNotificationsFragment
import com.lorlevex.news.offer.FragmentNavigator
import com.lorlevex.news.pipa.WallCallback
import com.lorlevex.news.tracking.MParticleTracker
import com.lorlevex.news.tracking.PageTracker
import java.util.Calendar
import java.util.TimeZone

class HomeActivity : VideoActivity(), HomeNotificationsFragment.OnListFragmentInteractionListener,
    WallCallback, CastStateListener, PageTracker, FragmentNavigator {

    private lateinit var binding: ActivityHomeBinding
    private var mArticleId: Long = 0
    private var mArticleDetailOnly = false
    private var mIsFromNotification = false
    private var mLinkUrl: String? = null
    private var referrerStr: String? = null

    private var isOpenLiveVideoScreen = false
    private var mLivePageTitle: String? = null
    private var firstActiveSub: PlaySubscription? = null
    private lateinit var audioViewModel: AudioViewModel

    private fun setupAudioUI() {
        audioViewModel = ViewModelProvider(this).get(AudioViewModel::class.java)
        audioViewModel.liveCurrentPost.observe(this) { data ->
            if (data == null) {
                binding.homeMiniPlayer.root.visibility = View.GONE
            } else {
                binding.homeMiniPlayer.root.visibility = View.VISIBLE
                binding.homeMiniPlayer.miniPlayerTitle.text = data.title
                binding.homeMiniPlayer.miniPlayerDescription.text = data.author
                Glide.with(this).load(data.featuredImage).into(binding.homeMiniPlayer.miniPlayerThumbnail)
                // The listener is replaced on each emission, so a click opens the most recently
                // emitted post's id.
                binding.homeMiniPlayer.root.setOnClickListener { miniPlayerClicked(false, data.id) }
            }
        }
        audioViewModel.liveIsPlaying.observe(this) {
            binding.homeMiniPlayer.miniPlayerPlayPauseButton.setImageResource(if (it) CastR.drawable.cast_ic_mini_controller_pause else CastR.drawable.cast_ic_mini_controller_play)
        }
        audioViewModel.liveProgress.observe(this) {
            binding.homeMiniPlayer.miniPlayerProgressbar.setProgressCompat(it, true)
        }
        // The icon is set from the player's current state right away, without waiting for
        // liveIsPlaying to emit.
        if (audioViewModel.player != null) {
            binding.homeMiniPlayer.miniPlayerPlayPauseButton.setImageResource(
                if (audioViewModel.player?.isPlaying == true)
                    CastR.drawable.cast_ic_mini_controller_pause
                else
                    CastR.drawable.cast_ic_mini_controller_play
            )
        }
        binding.homeMiniPlayer.miniPlayerPlayPauseButton.setOnClickListener {
            if (audioViewModel.player?.isPlaying == true) {
                audioViewModel.player?.pause()
            } else {
                // play() alone does not restart a finished item, so an ended player is first moved
                // back to its default position.
                if (audioViewModel.player?.playbackState == Player.STATE_ENDED) {
                    audioViewModel.player?.seekToDefaultPosition()
                }
                audioViewModel.player?.play()
            }
        }

        binding.homeMiniPlayer.miniPlayerCloseButton.setOnClickListener {
            // Playback is paused before the current audio is cleared.
            audioViewModel.player?.pause()
            audioViewModel.setCurrentAudio(null)
        }
    }

    fun audioButtonClick(post: PostModel) {
        // Without an active subscription, nothing is played and only a toast is shown.
        if (firstActiveSub != null) {
            // Tapping audio for the post that is already current neither restarts nor resumes it;
            // only a different audioUrl switches the track.
            if (post.audioUrl != audioViewModel.getCurrentPost()?.audioUrl) {
                audioViewModel.setCurrentAudio(post)
                if (audioViewModel.player != null) {
                    // Volume is forced to full before playing the newly selected post.
                    audioViewModel.player?.volume = 1f
                    audioViewModel.player?.play()
                }
            }
        } else {
            Toast.makeText(
                this,
                R.string.no_sub_audio_click_popup_message,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun extractLiveVideoParams(intent: Intent?) {
        // A null intent leaves the values from earlier calls untouched.
        if (intent == null) {
            return
        }
        isOpenLiveVideoScreen = intent.getBooleanExtra(IS_LIVE_STREAM, false)
        mIsFromNotification = intent.getBooleanExtra(EXTRA_FROM_NOTIFICATION, false)
        mLivePageTitle = intent.getStringExtra(EXTRA_TOOLBAR_TITLE)
        if (mIsFromNotification) {
            MParticleTracker.updateSessionAttributes("Notification")
        }
    }

    private fun extractArticleDetailParams(intent: Intent?) {
        if (intent == null) {
            return
        }
        mArticleId = intent.getLongExtra(EXTRA_ARTICLE_ID, 0)
        // A missing URL extra becomes an empty string, so mLinkUrl is non-null after this call.
        mLinkUrl = intent.getStringExtra(EXTRA_ARTICLE_URL) ?: ""
        // This reads the same extra as extractLiveVideoParams, so whichever runs last sets
        // mIsFromNotification.
        mIsFromNotification = intent.getBooleanExtra(EXTRA_FROM_NOTIFICATION, false)
        mArticleDetailOnly = intent.getBooleanExtra(EXTRA_ARTICLE_DETAIL_ONLY, false)
        referrerStr = intent.getStringExtra("referrer")
        if (mIsFromNotification) {
            MParticleTracker.updateSessionAttributes("Notification")
        }
    }

    // 0 means the feed playback preference was never set; carry over the old auto-play setting
    private fun migrateAutoPlay() {
        if (mPrefs.mSharedPrefs.getInt(
                "pref_playback_in_feed_videos",
                0
            ) == 0
        ) {
            videoListConfig.setPlaybackInFeedVideo(
                if (mPrefs.oldAutoPlayFeedsVideo) {
                    3
                } else {
                    2
                }
            )
        }
    }

    private fun checkAndResetGiftShareCount() {
        val cache = mPrefs.giftShareCalendarMonth
        val current =
            Calendar.getInstance(TimeZone.getDefault()).get(Calendar.MONTH) + 1 // [0,11]
        // Only the month number is compared, in the device's default time zone. Any change clears
        // the stored gift-share articles and records the new month.
        if (current != cache) {
            mPrefs.giftShareArticles = null
            mPrefs.giftShareCalendarMonth = current
        }
    }

    companion object {
        const val EXTRA_ARTICLE_ID = "extra_article_id"
        const val EXTRA_ARTICLE_URL = "extra_article_url"
        const val EXTRA_ARTICLE_DETAIL_ONLY = "extra_article_detail_only"
        const val EXTRA_FROM_NOTIFICATION = "extra_from_notification"
        const val EXTRA_TOOLBAR_TITLE = "extra_toolbar_title"
        const val IS_LIVE_STREAM = "IS_LIVE_STREAM"
    }
}
