package com.alsavio.custom

import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.sin

/**
 * Test media over HTTP on this machine (the stand-in backend serves no media host): a PCM WAV tone
 * made here, which plays under Robolectric without a codec, and a WebVTT caption track.
 */
class LocalMedia(seconds: Int = 4) : AutoCloseable {
    private val files = mapOf(
        "/clip.wav" to wav(seconds),
        "/clip.vtt" to "WEBVTT\n\n00:00.000 --> 00:10.000\nBonjour\n".toByteArray()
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
