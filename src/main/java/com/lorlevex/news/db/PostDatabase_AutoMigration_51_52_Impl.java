/*
 * Upgrades 51 to 52 by adding two nullable text columns, template and webview_url, to posts;
 * existing posts hold NULL in both.
 */
package com.lorlevex.news.db;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class PostDatabase_AutoMigration_51_52_Impl extends Migration {
  public PostDatabase_AutoMigration_51_52_Impl() {
    super(51, 52);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `posts` ADD COLUMN `template` TEXT DEFAULT NULL");
    db.execSQL("ALTER TABLE `posts` ADD COLUMN `webview_url` TEXT DEFAULT NULL");
  }
}
