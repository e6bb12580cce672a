package com.alsavio.custom

import android.media.MediaCodecInfo
import android.media.MediaFormat
import androidx.media3.common.MimeTypes
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.sin
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodecList

/**
 * Test media over HTTP on this machine (the stand-in backend serves no media host): a PCM WAV tone
 * made here, which plays under Robolectric without a codec, a WebVTT caption track, and an HLS
 * video in two variants (360p, 720p) whose segments hold no pictures.
 */
class LocalMedia(seconds: Int = 4) : AutoCloseable {
    private val files = mapOf(
        "/clip.wav" to wav(seconds),
        "/clip.vtt" to "WEBVTT\n\n00:00.000 --> 00:10.000\nBonjour\n".toByteArray(),
        "/video.m3u8" to ("#EXTM3U\n" +
            "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360,CODECS=\"avc1.42c01e\"\n360.m3u8\n" +
            "#EXT-X-STREAM-INF:BANDWIDTH=1600000,RESOLUTION=1280x720,CODECS=\"avc1.42c01f\"\n720.m3u8\n").toByteArray(),
        "/360.m3u8" to playlist("360"),
        "/720.m3u8" to playlist("720"),
        "/360.ts" to ByteArray(188 * 20),
        "/720.ts" to ByteArray(188 * 20)
    )
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
        createContext("/") { exchange ->
            val body = files[exchange.requestURI.path]
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        start()
    }

    fun url(name: String) = "http://localhost:${server.address.port}/$name"

    override fun close() = server.stop(0)

    companion object {
        /** Robolectric lists no decoders: an H.264 one is announced, so the variants count as supported. */
        fun announceVideoDecoder() = ShadowMediaCodecList.addCodec(
            MediaCodecInfoBuilder.newBuilder().setName("test.avc.decoder").setIsEncoder(false).setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                    .setMediaFormat(MediaFormat.createVideoFormat(MimeTypes.VIDEO_H264, 1920, 1080))
                    .setProfileLevels(arrayOf(MediaCodecInfo.CodecProfileLevel().apply {
                        profile = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline
                        level = MediaCodecInfo.CodecProfileLevel.AVCLevel52
                    }))
                    .setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible)).build()
            ).build()
        )
    }

    private fun playlist(name: String) =
        "#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXT-X-PLAYLIST-TYPE:VOD\n#EXTINF:4.0,\n$name.ts\n#EXT-X-ENDLIST\n".toByteArray()

    private fun wav(seconds: Int): ByteArray {
        val rate = 8000
        val samples = ByteBuffer.allocate(rate * seconds * 2).order(ByteOrder.LITTLE_ENDIAN)
        for (i in 0 until rate * seconds) samples.putShort((8000 * sin(i * 2 * Math.PI * 440 / rate)).toInt().toShort())
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + samples.capacity()).put("WAVEfmt ".toByteArray())
            .putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(samples.capacity())
        return ByteArrayOutputStream().apply { write(header.array()); write(samples.array()) }.toByteArray()
    }
}
