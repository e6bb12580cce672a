/*
 * Upgrades 53 to 54 by adding a nullable featured_audio_url text column to notifications; existing
 * notifications hold NULL there.
 */
package com.lorlevex.news.db;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class PostDatabase_AutoMigration_53_54_Impl extends Migration {
  public PostDatabase_AutoMigration_53_54_Impl() {
    super(53, 54);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `notifications` ADD COLUMN `featured_audio_url` TEXT DEFAULT NULL");
  }
}
