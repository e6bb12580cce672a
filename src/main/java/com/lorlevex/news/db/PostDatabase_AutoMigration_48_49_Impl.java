/*
 * Upgrades 48 to 49 by adding a nullable featured_audio_url column to posts and an audioPosition
 * integer column to bookmarks.
 */
package com.lorlevex.news.db;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class PostDatabase_AutoMigration_48_49_Impl extends Migration {
  public PostDatabase_AutoMigration_48_49_Impl() {
    super(48, 49);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `posts` ADD COLUMN `featured_audio_url` TEXT DEFAULT NULL");
    // Bookmarks stored before the upgrade start at 0.
    db.execSQL("ALTER TABLE `bookmarks` ADD COLUMN `audioPosition` INTEGER NOT NULL DEFAULT 0");
  }
}
