/*
 * Models a row that shows a title next to optional text; a null text is stored in the base item as
 * an empty string. Its viewType is fixed to DISPLAY_NAME (1), and equality adds the title to the
 * base comparison of id, text and viewType.
 */
package com.lorlevex.news.features.account

class AccountManagementNameItem constructor(
    id: Int,
    val title: String,
    text: String?
) : AccountManagementItem(id, text ?: "") {
    override val viewType: Int = DISPLAY_NAME

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        // The base check already compares id, text and viewType, so this class only has to add
        // title.
        if (!super.equals(other)) return false

        other as AccountManagementNameItem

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


    companion object {
        const val DISPLAY_NAME: Int = 1
        const val USER_ACCOUNT: Int = 2
    }
}
