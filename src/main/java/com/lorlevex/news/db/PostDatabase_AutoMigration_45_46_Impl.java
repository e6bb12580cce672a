/*
 * Upgrades the database from 45 to 46 by adding a nullable regionId column to play_subscriptions
 * and creating the menu_items table.
 */
package com.lorlevex.news.db;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class PostDatabase_AutoMigration_45_46_Impl extends Migration {
  public PostDatabase_AutoMigration_45_46_Impl() {
    super(45, 46);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `play_subscriptions` ADD COLUMN `regionId` TEXT DEFAULT NULL");
    // IF NOT EXISTS leaves an existing menu_items table untouched; a new table starts empty.
    db.execSQL("CREATE TABLE IF NOT EXISTS `menu_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `section_type` TEXT NOT NULL, `cat_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `template` TEXT NOT NULL, `url` TEXT NOT NULL, `avatar` TEXT NOT NULL)");
  }
}
