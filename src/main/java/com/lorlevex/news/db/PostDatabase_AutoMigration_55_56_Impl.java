/*
 * Upgrades 55 to 56 by adding square_image to posts, NULL for existing rows, and a no_update_date
 * integer column that every existing post receives as 1.
 */
package com.lorlevex.news.db;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class PostDatabase_AutoMigration_55_56_Impl extends Migration {
  public PostDatabase_AutoMigration_55_56_Impl() {
    super(55, 56);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `posts` ADD COLUMN `square_image` TEXT DEFAULT NULL");
    db.execSQL("ALTER TABLE `posts` ADD COLUMN `no_update_date` INTEGER NOT NULL DEFAULT 1");
  }
}
