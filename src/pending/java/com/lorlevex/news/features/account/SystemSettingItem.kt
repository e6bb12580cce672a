package com.lorlevex.news.features.account

// Account management entry that carries its own view type
class SystemSettingItem(
    private val viewType: Int,
    id: Int,
    text: String
) : AccountManagementItem(id, text) {
    /**
     * The view type comes from the constructor, so one class can fill several row layouts.
     */
    override fun getViewType(): Int = viewType
}
