/*
 * Room entity for the "menu_items" table, with a generated id and an index on path. The equals and
 * hashCode overrides both leave the id out, so an item built in memory matches its stored copy,
 * whatever id Room assigned.
 */
package com.lorlevex.news.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "menu_items", indices = [Index("path")])
data class MenuItemEntity(@PrimaryKey(autoGenerate = true) val id: Int = 0,
                          @ColumnInfo(name = "section_type") val sectionType: String,
                          @ColumnInfo(name = "cat_id") val catId: Int,
                          val name: String,
                          val type: String,
                          val template: String = "",
                          val url: String = "",
                          @ColumnInfo(defaultValue = "''") val path: String = "",
                          val avatar: String = "") {

    // The generated id is not part of equality.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares exact runtime classes rather than using "is", so an instance of a subclass
        // never equals a MenuItemEntity.
        if (javaClass != other?.javaClass) return false

        other as MenuItemEntity

        if (sectionType != other.sectionType) return false
        if (catId != other.catId) return false
        if (name != other.name) return false
        if (type != other.type) return false
        if (template != other.template) return false
        if (url != other.url) return false
        if (path != other.path) return false
        if (avatar != other.avatar) return false

        return true
    }

    /**
     * Multiplies by 31 and adds each of the eight fields that equals compares, with catId added as
     * its raw Int. Int overflow wraps around silently, which is harmless for a hash.
     */
    override fun hashCode(): Int {
        var result = sectionType.hashCode()
        result = 31 * result + catId
        result = 31 * result + name.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + template.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + avatar.hashCode()
        return result
    }
}
