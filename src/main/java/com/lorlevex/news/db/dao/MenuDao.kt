/*
 * Stores menu items and reads them back in displayOrder, and can swap the whole stored list for a
 * new one in one transaction.
 */
package com.lorlevex.news.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.lorlevex.news.db.entities.MenuItemEntity

@Dao
interface MenuDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMenuItems(menuItems: List<MenuItemEntity?>?)

    @Query("DELETE FROM menu_item")
    fun deleteAll()

    /**
     * Delete and insert run in one transaction, so observers never see an empty or half-filled
     * menu, and a failed insert rolls back the delete.
     */
    @Transaction
    fun updateMenuItems(menuItems: List<MenuItemEntity>) {
        deleteAll()
        insertMenuItems(menuItems)
    }

    @Query("SELECT * FROM menu_item ORDER BY displayOrder ASC")
    fun getAllMenuList(): List<MenuItemEntity>

    @Query("SELECT * FROM menu_item WHERE sectionType = :sectionType ORDER BY displayOrder ASC")
    fun getMenuListAsync(sectionType: String): LiveData<List<MenuItemEntity>?>?
}
