/*
 * Room entity for the "category" table, keyed by the server's category id. The from method builds
 * one from a RawCategory and derives urlPath from the link.
 */
package com.lorlevex.news.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import android.net.Uri
import android.text.TextUtils

import com.lorlevex.news.server.json.RawCategory

@Entity(tableName = "category")
class CategoryEntity(@PrimaryKey @JvmField var id: Int) {
    @JvmField
    var name: String? = null
    @JvmField
    var slug: String? = null
    @JvmField
    var link: String? = null
    @JvmField
    @ColumnInfo(name = "is_main_category")
    var isMainCategory: Boolean = false
    @JvmField
    @ColumnInfo(name = "img_url")
    var imgUrl: String? = null
    @JvmField
    @ColumnInfo(name = "path", defaultValue = "''")
    var urlPath: String? = null
    @JvmField
    @ColumnInfo(name = "post_id")
    var postId: Long = 0

    companion object {
        @JvmStatic
        fun from(rawCat: RawCategory): CategoryEntity {
            val category = CategoryEntity(rawCat.id)
            category.slug = rawCat.slug
            category.name = rawCat.name
            category.link = rawCat.link

            if (TextUtils.isEmpty(category.link))
                category.urlPath = "/"
            else
                category.urlPath = Uri.parse(category.link!!).path
            // The from method never sets isMainCategory or postId, so they stay false and 0.
            category.imgUrl = rawCat.imgUrl

            return category
        }
    }
}
