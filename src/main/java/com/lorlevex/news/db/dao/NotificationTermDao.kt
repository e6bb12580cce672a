/*
 * Room access to notification_terms. It inserts terms, reads them by id, updates their descriptive
 * fields and their mute flag, and prunes terms no longer listed. It also returns id lists filtered
 * by is_unmute.
 */
package com.lorlevex.news.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.lorlevex.news.db.entities.NotificationTermEntity

@Dao
interface NotificationTermDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(term: NotificationTermEntity)

    /**
     * Returns null when no term has this id.
     */
    @Query("SELECT * FROM notification_terms WHERE id = :id")
    fun getNotificationTerm(id: Long): NotificationTermEntity?

    @Query("SELECT * FROM notification_terms")
    fun getLiveCurrentTerms(): LiveData<List<NotificationTermEntity?>>

    /**
     * is_unmute is left untouched, so a user's mute choice survives a refresh of the term's text.
     */
    @Query("UPDATE notification_terms SET name = :name, description= :desc, avatar= :avatar, display_order= :displayOrder WHERE id = :id")
    fun updateTermDescription(id: Long, name: String?, desc: String?, avatar: String?, displayOrder: Int)

    /**
     * Keeps only the terms whose id appears in ids and deletes every other row.
     */
    @Query("DELETE FROM notification_terms WHERE id NOT IN (:ids)")
    fun removeNotExistTerms(ids: List<Long>?)

    /**
     * Passing true gives the unmuted terms and false the muted ones, each sorted by display_order.
     */
    @Query("SELECT * FROM notification_terms WHERE is_unmute = :isUnMute ORDER BY display_order ASC")
    fun getLiveNotificationTermEntities(isUnMute: Boolean): LiveData<List<NotificationTermEntity?>>

    @Query("UPDATE notification_terms SET is_unmute = :isUnMute WHERE id = :id")
    fun updateTermMuteSetting(id: Long, isUnMute: Boolean)

    @Query("SELECT id FROM notification_terms WHERE is_unmute = :isUnMute")
    suspend fun getTermIdsSuspend(isUnMute: Boolean): List<Long?>?

    @Query("SELECT id FROM notification_terms WHERE is_unmute = :isUnMute")
    fun getTermIdsSync(isUnMute: Boolean): List<Long?>?
}
