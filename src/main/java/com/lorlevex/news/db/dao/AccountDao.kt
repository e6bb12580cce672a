/*
 * Room access to the accounts and display_configs tables. It reads the account row in blocking,
 * Flow, LiveData and suspend forms, and it inserts accounts and updates chosen columns. It also
 * manages one display config per account, keyed by account_id. The LiveData and Flow queries run
 * again whenever the tables they read change.
 */
package com.lorlevex.news.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.lorlevex.news.db.entities.AccountAndConfig
import com.lorlevex.news.db.entities.AccountEntity
import com.lorlevex.news.db.entities.DisplayConfigEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface AccountDao {
    /**
     * These reads have no WHERE or ORDER BY, so when several accounts exist they return whichever
     * row SQLite yields first; the nullable forms give null on an empty table.
     */
    @Query("SELECT * FROM accounts")
    fun getCurrentAccount(): AccountEntity?

    @get:Query("SELECT * FROM accounts")
    val currentAccountFlow: Flow<AccountEntity>

    @Query("SELECT * FROM accounts")
    fun getCurrentAccountAsync(): LiveData<AccountEntity?>

    @Query("SELECT * FROM accounts")
    suspend fun getCurrentAccountSuspend(): AccountEntity?

    @get:Query("SELECT * FROM accounts ORDER BY session_timestamp DESC LIMIT 1")
    val currentAccountAndConfigAsync: LiveData<AccountAndConfig>

    /**
     * LIMIT 1 returns a single row even when several share the username.
     */
    @Query("SELECT * FROM accounts WHERE username = :userName LIMIT 1")
    fun getAccountByUsername(userName: String): AccountEntity

    /**
     * An empty or NULL email counts as anonymous; the row with the latest session is
     * returned.
     */
    @get:Query("SELECT * FROM accounts WHERE email = \"\" OR email IS NULL ORDER BY session_timestamp DESC LIMIT 1")
    val anonymousAccount: AccountEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(account: AccountEntity)

    /**
     * Rows whose username is NULL keep their active value, since NULL != x is never true in SQL.
     */
    @Query("UPDATE accounts SET active = 0 WHERE username != :userName")
    fun deactivateOtherAccounts(userName: String)

    @Update
    fun update(currentAccount: AccountEntity)

    /**
     * This update is keyed by id, while the verification and session updates below are keyed by
     * username.
     */
    @Query("UPDATE accounts SET first_name = :firstName, last_name = :lastName WHERE id = :accountId")
    fun updateDisplayName(firstName: String, lastName: String, accountId: Long)

    @Query("UPDATE accounts SET email_verified = :emailVerified WHERE username = :username")
    fun updateAccountVerifiedStatus(username: String, emailVerified: Int)

    /**
     * Matches by username; when no row matches, nothing changes and no error is raised.
     */
    @Query("UPDATE accounts SET session_id = :sessionId, session_timestamp = :sessionTimestamp, auth_token = :token WHERE username = :username")
    fun updateAccountSession(username: String, sessionId: String, sessionTimestamp: Long, token: String)

    /**
     * insertDisplayConfig keeps an existing row on conflict, so deleting here first is how a fresh
     * config can take the place of an old one.
     */
    @Query("DELETE FROM display_configs WHERE account_id = :accountId")
    fun clearDisplayConfig(accountId: Long)

    @Query("SELECT * FROM display_configs WHERE account_id = :accountId")
    fun getDisplayConfigAsync(accountId: Long): LiveData<DisplayConfigEntity>

    /**
     * With IGNORE, a conflicting row already stored stays unchanged and the new values are dropped
     * without an error.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertDisplayConfig(newConfig: DisplayConfigEntity)

    /**
     * Only show_ads changes, and no row is created when the account has no config yet.
     */
    @Query("UPDATE display_configs SET show_ads = :showAds WHERE account_id = :accountId")
    fun updateDisplayConfigShowAds(accountId: Long, showAds: Boolean)

    /**
     * Blocking twin of getDisplayConfigAsync; it returns null when the account has no config row.
     */
    @Query("SELECT * FROM display_configs WHERE account_id = :accountId")
    fun getDisplayConfig(accountId: Long): DisplayConfigEntity?
}
