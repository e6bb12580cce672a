/*
 * Describes one row of an account-management list by a numeric id, its display text and a viewType
 * that picks the row layout; the companion constants are the ids for the row kinds. Equality and
 * hashing cover all three fields and also require the exact same runtime class, so subclasses that
 * override viewType never match a plain row.
 */
package com.lorlevex.news.features.account

open class AccountManagementItem constructor(val id: Int, val text: String) {
    /**
     * Plain rows use 0; subclasses override this, and equals and hashCode read the overridden
     * value.
     */
    open val viewType: Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The runtime-class check makes a base item unequal to any subclass instance, even when
        // id, text and viewType agree.
        if (javaClass != other?.javaClass) return false

        other as AccountManagementItem

        // Two rows with the same id, text and viewType compare equal, so a list that holds
        // duplicates of such a row cannot tell them apart by equals.
        if (id != other.id) return false
        if (text != other.text) return false
        if (viewType != other.viewType) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds id, text and viewType with the usual 31 multiplier, giving equal items equal
        // hashes as equals requires.
        var result = id
        result = 31 * result + text.hashCode()
        result = 31 * result + viewType
        return result
    }


    companion object {
        /**
         * TITLE and SUB_TITLE use small values, the action rows run from 101 to 131, and a further
         * group runs from 150 to 158.
         */
        const val TITLE: Int = 1
        const val SUB_TITLE: Int = 2
        const val SAVED_ARTICLES: Int = 101
        const val MANAGE_MY_SUBSCRIPTION: Int = 102
        const val HELP_CENTER: Int = 103
        const val REPORT_BUG: Int = 104
        const val DELETE_CACHE: Int = 105
        const val NOTIFICATION_SETTINGS: Int = 106
        const val THEME: Int = 107
        const val ABOUT: Int = 108
        const val CONTACT: Int = 109
        const val MIS_TERMS_OF_SERVICE: Int = 110
        const val PRIVACY_POLICY: Int = 111
        const val COPYRIGHT_POLICY: Int = 112
        const val CHANGE_PASSWORD: Int = 113
        const val ACCOUNT: Int = 114
        const val LEGAL: Int = 115
        const val SHARE_APP: Int = 116
        const val SEND_FEEDBACK: Int = 117
        const val LOGOUT: Int = 118
        const val DARK_MODE: Int = 119
        const val AUTO_PLAY: Int = 120
        const val DIGITAL_SUBSCRIPTION: Int = 121
        const val PLAY_SCREEN_OFF_TYPE: Int = 122
        const val AUTO_PLAY_ARTICLE_TYPE: Int = 123
        const val DONATE: Int = 124
        const val MAGAZINE: Int = 125
        const val HISTORY: Int = 126
        const val MANAGE_NEWSLETTERS: Int = 127
        const val DELETE_ACCOUNT: Int = 128
        const val ACKNOWLEDGEMENTS: Int = 129
        const val ET_TEXT: Int = 130
        const val DEVELOPER_OPTIONS: Int = 131
        const val SCROW_AUDIO_BOOK: Int = 150
        const val RGDP_MANAGE_COOKIE: Int = 151
        const val RGDP_MANAGE_COOKIE_SUB_TITLE: Int = 152
        const val RGDP_MANAGE_COOKIE_1: Int = 153
        const val RGDP_MANAGE_COOKIE_2: Int = 154
        const val RGDP_MANAGE_COOKIE_3: Int = 155
        const val RGDP_MANAGE_COOKIE_4: Int = 156
        const val REJECT_CCP: Int = 157
        const val NINECOMMENTARIES_AUDIO_BOOK: Int = 158
    }
}
