/*
 * Maps a newsletters JSON reply onto Kotlin objects through Gson, so that data.newsletters yields
 * a list of Item entries. Every constructor parameter has a default, so Kotlin also emits a
 * no-argument constructor and keys absent from the JSON keep the empty or zero defaults. Item
 * compares and hashes by value over all ten fields, which lets lists of items be compared or
 * deduplicated by content.
 */
package com.lorlevex.news.server.json.newsletter

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NewsLettersResponse(
    @SerializedName("data")
    @Expose
    val data: Data = Data()
) {
    class Data(
        @SerializedName("newsletters")
        @Expose
        val newsletters: List<Item> = listOf()
    )

    /**
     * Item is a plain class rather than a data class, so value equality comes only from the equals
     * and hashCode written below, and any new field must be added to both.
     */
    class Item(
        @SerializedName("displayOrder")
        @Expose
        val displayOrder: Int? = 0,
        @SerializedName("listId")
        @Expose
        val listId: String = "",
        @SerializedName("name")
        @Expose
        val name: String = "",
        @SerializedName("logoUrl")
        @Expose
        val logoUrl: String = "",
        @SerializedName("iconUrl")
        @Expose
        val iconUrl: String = "",
        @SerializedName("previewUrl")
        @Expose
        val previewUrl: String = "",
        @SerializedName("frequency")
        @Expose
        val frequency: String = "",
        @SerializedName("checkFrequency")
        @Expose
        val checkFrequency: Boolean = false,
        @SerializedName("description")
        @Expose
        val description: String = "",
        @SerializedName("isSubscriberOnly")
        @Expose
        val isSubscriberOnly: Boolean = false
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Requiring the same runtime class means a subclass instance never equals an Item. The
            // fields are then compared in declaration order, and the first mismatch returns false.
            if (javaClass != other?.javaClass) return false

            other as Item

            if (displayOrder != other.displayOrder) return false
            if (listId != other.listId) return false
            if (name != other.name) return false
            if (logoUrl != other.logoUrl) return false
            if (iconUrl != other.iconUrl) return false
            if (previewUrl != other.previewUrl) return false
            if (frequency != other.frequency) return false
            if (checkFrequency != other.checkFrequency) return false
            if (description != other.description) return false
            return isSubscriberOnly == other.isSubscriberOnly
        }

        override fun hashCode(): Int {
            // A null displayOrder starts the hash at 0, just like displayOrder 0, so those two
            // items share a hash even though equals tells them apart.
            var result = displayOrder ?: 0
            // Each field folds in as 31 times the running value plus its own hash. For example,
            // displayOrder 2 with an empty listId gives 31 * 2 + 0 = 62.
            result = 31 * result + listId.hashCode()
            result = 31 * result + name.hashCode()
            result = 31 * result + logoUrl.hashCode()
            result = 31 * result + iconUrl.hashCode()
            result = 31 * result + previewUrl.hashCode()
            result = 31 * result + frequency.hashCode()
            result = 31 * result + checkFrequency.hashCode()
            result = 31 * result + description.hashCode()
            result = 31 * result + isSubscriberOnly.hashCode()
            return result
        }
    }
}
