package com.alsavio.custom.download

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Uri
import android.view.View
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.alsavio.custom.LocalMedia
import com.alsavio.custom.PlayerProvider
import com.alsavio.custom.R
import com.alsavio.custom.VideoActivity
import com.alsavio.custom.cacheDataSourceFactory
import com.alsavio.custom.getDownloadedMediaItem
import com.alsavio.custom.utils.Util
import com.lorlevex.testing.StubBackend.idleMainUntil
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo

// Its own sandbox (class loader), as a new app process: the module's download singletons are
// made with this test's application and network, not an earlier test's.
@Config(instrumentedPackages = ["com.alsavio.custom.download"])
@RunWith(RobolectricTestRunner::class)
class DownloadTest {

    @Test
    fun downloadedItemShowsItsStateAndPlaysFromTheCache() {
        val media = LocalMedia()
        onWifi()
        val url = media.url("clip.wav")
        val activity = Robolectric.buildActivity(VideoActivity::class.java).setup().get()
        val item = MediaItem.Builder().setMediaId(url).setUri(url)
            .setMediaMetadata(MediaMetadata.Builder().setTitle("Clip")
                // The app always gives an artwork, a resource of its own when the post has none.
                .setArtworkUri(Uri.parse("android.resource://${activity.packageName}/${R.drawable.ic_download}")).build())
            .build()
        activity.currentMediaItem = item
        idleMainUntil { activity.currentDownloadInfo?.isDownloadExist == false }

        // The request as the app's audio pages make it: a DownloadHelper, the metadata as data.
        val helper = DownloadHelper.forMediaItem(activity, item, DefaultRenderersFactory(activity), PlayerProvider.httpDataSourceFactory)
        var prepared = false
        helper.prepare(object : DownloadHelper.Callback {
            override fun onPrepared(helper: DownloadHelper, tracksInfoAvailable: Boolean) { prepared = true }
            override fun onPrepareError(helper: DownloadHelper, e: IOException) = throw e
        })
        idleMainUntil { prepared }
        DownloadService.sendAddDownload(activity, MyDownloadService::class.java,
            helper.getDownloadRequest(Util.marshall(item.mediaMetadata.toBundle())), false)
        val started = shadowOf(activity.application).nextStartedService
        Robolectric.buildService(MyDownloadService::class.java, started).create().startCommand(0, 1)
        idleMainUntil { activity.currentDownloadInfo?.state == Download.STATE_COMPLETED }
        assertEquals(url, activity.currentDownloadInfo!!.contentId)

        activity.showDownloadActionsFragment()
        idleMainUntil { activity.supportFragmentManager.findFragmentByTag(DownloadActionsFragment.TAG)?.view != null }
        val sheet = activity.supportFragmentManager.findFragmentByTag(DownloadActionsFragment.TAG)!!.requireView()
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.actionDelete).visibility)
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.actionPause).visibility)
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.actionResume).visibility)

        media.close()
        val player = ExoPlayer.Builder(activity)
            .setMediaSourceFactory(DefaultMediaSourceFactory(activity.cacheDataSourceFactory)).build()
        player.setMediaItem(activity.getDownloadedMediaItem(url)!!)
        player.prepare()
        idleMainUntil { player.playbackState == Player.STATE_READY || player.playerError != null }
        assertEquals(null, player.playerError)
        player.release()
    }

    /** The device on a validated Wi-Fi network, as MyDownloadManager requires an unmetered one. */
    private fun onWifi() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }
}
