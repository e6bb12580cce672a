/*
 * Room entity for the "accounts" table that also serves as an IAccount, answering the interface
 * getters straight from its columns. The equals and hashCode methods both cover every column,
 * including the deprecated subscribed flag, and use Guava's null-safe Objects helpers for the
 * nullable strings.
 */
package com.lorlevex.news.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.common.base.Objects
import com.lorlevex.news.pipa.api.IAccount

@Entity(tableName = "accounts")
class AccountEntity : IAccount {
    /**
     * With autoGenerate, Room treats 0 as unset on insert and assigns the next row id, so new
     * accounts should keep the default.
     */
    @JvmField
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
    @JvmField
    @ColumnInfo(name = "first_name")
    var firstName: String? = null
    @JvmField
    @ColumnInfo(name = "last_name")
    var lastName: String? = null
    @JvmField
    var username: String? = null
    @JvmField
    var email: String? = null
    @JvmField
    @ColumnInfo(name = "auth_token")
    var authToken: String? = null
    @Deprecated("This field is not used anymore.")
    @JvmField
    var subscribed: Boolean = false
    @JvmField
    @ColumnInfo(name = "logged_in")
    var loggedIn: Boolean = false
    @JvmField
    var active: Boolean = false
    @JvmField
    var anonymous: Boolean = false
    @JvmField
    @ColumnInfo(name = "user_ref")
    var userRef: String? = null
    @JvmField
    @ColumnInfo(name = "session_id")
    var sessionId: String? = null
    @JvmField
    @ColumnInfo(name = "session_timestamp")
    var sessionTimestamp: Long = 0
    /**
     * Stored as an integer rather than a flag; isEmailVerified counts only the value 1 as
     * verified.
     */
    @JvmField
    @ColumnInfo(name = "email_verified")
    var emailVerified: Int = 0

    /**
     * The id takes part in the comparison, so an unsaved copy (id 0) never equals its stored row
     * even when every other column matches.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other is AccountEntity) {
            return id == other.id && subscribed == other.subscribed && loggedIn == other.loggedIn &&
                    active == other.active && anonymous == other.anonymous &&
                    sessionTimestamp == other.sessionTimestamp && emailVerified == other.emailVerified &&
                    Objects.equal(firstName, other.firstName) &&
                    Objects.equal(lastName, other.lastName) &&
                    Objects.equal(username, other.username) &&
                    Objects.equal(email, other.email) &&
                    Objects.equal(authToken, other.authToken) &&
                    Objects.equal(userRef, other.userRef) &&
                    Objects.equal(sessionId, other.sessionId)
        }
        return false
    }

    /**
     * Hashes the same fields that equals compares, so equal accounts hash equally; a new column
     * must be added to both methods.
     */
    override fun hashCode(): Int {
        return Objects.hashCode(id, firstName, lastName, username, email, authToken,
                subscribed, loggedIn, active, anonymous, userRef, sessionId, sessionTimestamp, emailVerified)
    }

    override fun getAuthToken(): String? {
        return authToken
    }

    override fun getEmail(): String? {
        return email
    }

    override fun getUsername(): String? {
        return username
    }

    /**
     * For example, 1 gives true, while 0, 2 or -1 all give false.
     */
    override fun isEmailVerified(): Boolean {
        return emailVerified == 1
    }

    override fun isLogin(): Boolean {
        return loggedIn
    }
}
