package com.alsavio.custom.utils

import android.os.Parcel
import android.os.Parcelable
import androidx.media3.common.Player

object Util {
    /** A bundle as bytes, e.g. media metadata carried in a download request's data. */
    fun marshall(parcelable: Parcelable): ByteArray {
        val parcel = Parcel.obtain()
        try {
            parcelable.writeToParcel(parcel, 0)
            return parcel.marshall()
        } finally {
            parcel.recycle()
        }
    }

    fun <T> unmarshall(bytes: ByteArray, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        try {
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            return creator.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }

    /** Languages of the current item's supported tracks of one type, each once. */
    fun getSupportedLanguages(player: Player, trackType: Int): List<String> =
        player.currentTracks.groups.filter { it.type == trackType }.flatMap { group ->
            (0 until group.length).filter { group.isTrackSupported(it) }
                .mapNotNull { group.getTrackFormat(it).language }
        }.distinct()
}
