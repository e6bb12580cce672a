package com.lorlevex.news.utils

/** A screen that opens a settings page (an article shown as a page) by its id and title. */
interface SettingPageOpener {
    fun openSettingPageFragment(articleId: Long, title: String?)
}
