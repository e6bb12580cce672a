package com.lorlevex.news.features.account

/**
 * The last row of the account screen (the adapter's LOG_OUT_TYPE 5): the logout link, shown while
 * logged in, and the app version.
 */
class AccountManagementLogoutItem(id: Int, @JvmField val isLogin: Boolean) : AccountManagementItem(id, "") {

    override val viewType: Int = 5

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as AccountManagementLogoutItem

        return isLogin == other.isLogin
    }

    override fun hashCode(): Int {
        return 31 * super.hashCode() + isLogin.hashCode()
    }
}
