/*
 * Upgrades 52 to 53 by adding an isSync integer column to bookmarks.
 */
package com.lorlevex.news.db;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class PostDatabase_AutoMigration_52_53_Impl extends Migration {
  public PostDatabase_AutoMigration_52_53_Impl() {
    super(52, 53);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    // Every bookmark stored before the upgrade takes the false default.
    db.execSQL("ALTER TABLE `bookmarks` ADD COLUMN `isSync` INTEGER NOT NULL DEFAULT false");
  }
}
