/*
 * Upgrades 49 to 50 by adding two integer columns, no_ads and no_recommendation, to posts.
 */
package com.lorlevex.news.db;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class PostDatabase_AutoMigration_49_50_Impl extends Migration {
  public PostDatabase_AutoMigration_49_50_Impl() {
    super(49, 50);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    // DEFAULT 1 gives every existing post 1 in both columns until it is rewritten.
    db.execSQL("ALTER TABLE `posts` ADD COLUMN `no_ads` INTEGER NOT NULL DEFAULT 1");
    db.execSQL("ALTER TABLE `posts` ADD COLUMN `no_recommendation` INTEGER NOT NULL DEFAULT 1");
  }
}
