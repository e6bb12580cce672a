package com.lorlevex.news.features.account

// Account management entry that carries its own view type
class SystemSettingItem(
    viewType: Int,
    id: Int,
    text: String
) : AccountManagementItem(id, text) {
    /**
     * The view type comes from the constructor, so one class can fill several row layouts.
     */
    override val viewType: Int = viewType
}
