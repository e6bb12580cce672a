/*
 * Upgrades 46 to 47 by rebuilding notification_terms with a new display_order column and a default
 * on is_unmute, which SQLite's ALTER TABLE cannot change in place.
 */
package com.lorlevex.news.db;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class PostDatabase_AutoMigration_46_47_Impl extends Migration {
  public PostDatabase_AutoMigration_46_47_Impl() {
    super(46, 47);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS `_new_notification_terms` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `avatar` TEXT NOT NULL, `is_unmute` INTEGER NOT NULL DEFAULT true, `display_order` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))");
    // display_order is not copied, so every existing term gets 0. The drop and rename must come
    // after this copy, or the rows are lost.
    db.execSQL("INSERT INTO `_new_notification_terms` (`id`,`name`,`description`,`avatar`,`is_unmute`) SELECT `id`,`name`,`description`,`avatar`,`is_unmute` FROM `notification_terms`");
    db.execSQL("DROP TABLE `notification_terms`");
    db.execSQL("ALTER TABLE `_new_notification_terms` RENAME TO `notification_terms`");
  }
}
