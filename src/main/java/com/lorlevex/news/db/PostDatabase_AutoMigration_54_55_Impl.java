/*
 * Upgrades 54 to 55 by adding two nullable integer columns, primary_cat_id and term_top_parent, to
 * notifications; rows stored before the upgrade hold NULL in both.
 */
package com.lorlevex.news.db;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class PostDatabase_AutoMigration_54_55_Impl extends Migration {
  public PostDatabase_AutoMigration_54_55_Impl() {
    super(54, 55);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `notifications` ADD COLUMN `primary_cat_id` INTEGER DEFAULT NULL");
    db.execSQL("ALTER TABLE `notifications` ADD COLUMN `term_top_parent` INTEGER DEFAULT NULL");
  }
}
