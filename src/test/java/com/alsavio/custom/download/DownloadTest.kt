/*
 * Runs VideoActivity's download flow end to end. With Wi-Fi set up, a media item built like a
 * post's video goes to the activity, the quality sheet lists the two HLS variants, and the 360p
 * one is chosen. MyDownloadService, built by hand from the intent the activity sent, downloads it
 * until the activity's download info reports completion. The actions sheet must then offer only
 * delete. A player that reads solely from MyDownloadCache must load the downloaded item with just
 * the chosen variant.
 */
package com.alsavio.custom.download

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.recyclerview.widget.RecyclerView
import com.alsavio.custom.R
import com.alsavio.custom.VideoActivity
import com.alsavio.custom.getDownloadedMediaItem
import com.lorlevex.testing.StubBackend.idleMainUntil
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
    fun theQualityChosenIsDownloadedShowsItsStateAndPlaysFromTheCache() {
        // Called first, before the activity exists, so the network state is in place whenever the
        // download code reads it.
        onWifi()
        val url = "https://media.news-site.example/2500113.m3u8" // the stand-in's video of a video post
        val activity = Robolectric.buildActivity(VideoActivity::class.java).setup().get()
        // As the app's VideoViewModel makes the item of a post.
        val item = MediaItem.Builder().setMediaId(url).setUri(url)
            .setRequestMetadata(MediaItem.RequestMetadata.Builder().setMediaUri(Uri.parse(url)).build())
            .setMediaMetadata(MediaMetadata.Builder().setTitle("Clip")
                // The app always gives an artwork, a resource of its own when the post has none.
                .setArtworkUri(Uri.parse("android.resource://${activity.packageName}/${R.drawable.ic_download}")).build())
            .build()
        activity.currentMediaItem = item
        // Waits until the activity holds download info for the item and that info reports no
        // existing download; a null info keeps the wait going.
        idleMainUntil { activity.currentDownloadInfo?.isDownloadExist == false }

        activity.showDownloadQualityFragment()
        var rows: List<View> = emptyList()
        idleMainUntil {
            val sheet = activity.supportFragmentManager.findFragmentByTag(DownloadQualityFragment.TAG)?.view
            rows = sheet?.findViewById<RecyclerView>(R.id.qualityDownloadList)?.let { list ->
                (0 until list.childCount).map(list::getChildAt)
            }.orEmpty()
            // The sheet is ready once exactly two rows are attached, one per variant of the item.
            rows.size == 2
        }
        // Rows are listed highest first, so rows[1] is the 360p variant.
        assertEquals(listOf("720p", "360p"), rows.map { it.findViewById<TextView>(R.id.qualityLabel).text.toString() })
        rows[1].performClick()
        activity.supportFragmentManager.findFragmentByTag(DownloadQualityFragment.TAG)!!.requireView()
            .findViewById<View>(R.id.downloadButton).performClick()
        // Robolectric records the intent passed to startService but does not run the service. The
        // test takes that intent, builds the service from it, creates it and delivers one start
        // command with flags 0 and start id 1.
        val started = shadowOf(activity.application).nextStartedService
        Robolectric.buildService(MyDownloadService::class.java, started).create().startCommand(0, 1)
        // The wait ends only at STATE_COMPLETED. The contentId then equals the url, which the item
        // used as both media id and uri.
        idleMainUntil { activity.currentDownloadInfo?.state == Download.STATE_COMPLETED }
        assertEquals(url, activity.currentDownloadInfo!!.contentId)

        activity.showDownloadActionsFragment()
        idleMainUntil { activity.supportFragmentManager.findFragmentByTag(DownloadActionsFragment.TAG)?.view != null }
        val sheet = activity.supportFragmentManager.findFragmentByTag(DownloadActionsFragment.TAG)!!.requireView()
        // For a completed download only delete is visible; pause and resume are hidden.
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.actionDelete).visibility)
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.actionPause).visibility)
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.actionResume).visibility)

        // With the download cache as the only source (no network), the downloaded item loads: the chosen variant only.
        val cacheOnly = CacheDataSource.Factory().setCache(MyDownloadCache.getInstance(activity)).setUpstreamDataSourceFactory(null)
        val player = ExoPlayer.Builder(activity).setMediaSourceFactory(DefaultMediaSourceFactory(cacheOnly)).build()
        player.setMediaItem(activity.getDownloadedMediaItem(url)!!)
        player.prepare()
        // A player error also ends the wait, so a failed load shows up in the next assertion
        // instead of a timeout.
        idleMainUntil { player.currentTracks.groups.any { it.type == C.TRACK_TYPE_VIDEO } || player.playerError != null }
        assertEquals(null, player.playerError)
        val video = player.currentTracks.groups.single { it.type == C.TRACK_TYPE_VIDEO }
        // The single video group holds exactly one format, 360 high. The 720p variant was not
        // downloaded and does not appear.
        assertEquals(listOf(360), (0 until video.length).map { video.getTrackFormat(it).height })
        // The player belongs to the test and not the activity, so the test releases it.
        player.release()
    }

    /** The device on a validated Wi-Fi network, as MyDownloadManager requires an unmetered one. */
    private fun onWifi() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // The legacy active NetworkInfo becomes a connected, available Wi-Fi network.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // Capabilities with the Wi-Fi transport and the validated flag are bound to whatever
        // activeNetwork the shadow reports.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }
}
