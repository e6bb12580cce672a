/*
 * Room access to play_subscription rows in blocking, Flow and LiveData forms. Inserts replace rows
 * on conflict. Rows can be deleted by entity, by sku or all at once, and the order and defer
 * fields can be updated in place by skuId.
 */
package com.lorlevex.news.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.lorlevex.news.db.entities.PlaySubscription
import kotlinx.coroutines.flow.Flow

@Dao
interface PlaySubscriptionDao {
    @Query("SELECT * FROM play_subscription")
    fun getAllSync(): List<PlaySubscription>

    @get:Query("SELECT * FROM play_subscription")
    val subscriptionsFlow: Flow<List<PlaySubscription>>

    @Query("SELECT * FROM play_subscription")
    fun getAllAsync(): LiveData<List<PlaySubscription>>

    @Query("SELECT * FROM play_subscription WHERE id = :localKeyId")
    fun getSubscriptionByIdAsync(localKeyId: Int): LiveData<PlaySubscription>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(subscriptions: List<PlaySubscription>)

    /**
     * Clears the whole table and returns the number of rows removed.
     */
    @Query("DELETE FROM play_subscription")
    fun deleteAllRemoteSubs(): Int

    @Delete
    fun deleteSubs(subscriptionPrimaryKeys: List<PlaySubscription>)

    @Query("DELETE FROM play_subscription WHERE skuId = :sku")
    fun deleteSubscriptionBySku(sku: String)

    /**
     * Every row with this skuId gets the same values, and no row is created when none matches.
     */
    @Query("UPDATE play_subscription SET orderId = :orderId, activeUntilMillisec = :activeUntilMillisec, deferDays = :deferDays, deferTime = :deferTime WHERE skuId = :sku")
    fun updateDeferInfo(orderId: String, sku: String, activeUntilMillisec: Long, deferDays: Int, deferTime: Long)
}
