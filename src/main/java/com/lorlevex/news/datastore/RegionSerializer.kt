/*
 * Lets a DataStore read and write Region protocol buffer messages, and turns a parse failure into
 * a CorruptionException.
 */
package com.lorlevex.news.datastore

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import com.google.protobuf.InvalidProtocolBufferException
import java.io.InputStream
import java.io.OutputStream

object RegionSerializer : Serializer<Region> {
    /**
     * DataStore returns this empty message when nothing has been stored yet.
     */
    override val defaultValue: Region
        get() = Region.getDefaultInstance()

    override suspend fun readFrom(input: InputStream): Region {
        try {
            return Region.parseFrom(input)
        } catch (exception: InvalidProtocolBufferException) {
            // Wrapping the parse error as CorruptionException tells DataStore that the file is
            // damaged, not that an ordinary I/O error happened.
            throw CorruptionException("Cannot read proto.", exception)
        }
    }

    override suspend fun writeTo(t: Region, output: OutputStream) = t.writeTo(output)
}
