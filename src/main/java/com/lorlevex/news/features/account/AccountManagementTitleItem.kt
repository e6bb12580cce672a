/*
 * Models a header row whose title is also passed to the base item as its text, with viewType fixed
 * at 3. Equality and hashing add the title to the base fields.
 */
package com.lorlevex.news.features.account

class AccountManagementTitleItem constructor(
    id: Int,
    val title: String,
) : AccountManagementItem(id, title) {
    /**
     * The value 3 keeps these rows apart from plain rows (0) and name rows (1) when layouts are
     * chosen by viewType.
     */
    override val viewType: Int = 3

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as AccountManagementTitleItem

        if (title != other.title) return false
        if (viewType != other.viewType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + viewType
        return result
    }
}
