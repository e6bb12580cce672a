/*
 * Upgrades 50 to 51. It drops post_category_join, adds slug and path text columns to several
 * tables, and rebuilds menu_items with a NOT NULL path column plus an index on it. It then runs
 * the spec's post-migrate hook.
 */
package com.lorlevex.news.db;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class PostDatabase_AutoMigration_50_51_Impl extends Migration {
  /**
   * The spec instance is built in the constructor, and its onPostMigrate runs after all the SQL
   * below.
   */
  private final AutoMigrationSpec callback;

  public PostDatabase_AutoMigration_50_51_Impl() {
    super(50, 51);
    this.callback = new PostDatabase.MyAutoMigration();
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    // Drops the table along with its rows; without IF EXISTS, this statement fails if the table is
    // absent.
    db.execSQL("DROP TABLE `post_category_join`");
    // Existing authors, categories and notifications get '' in the new columns, while the two join
    // tables get NULL.
    db.execSQL("ALTER TABLE `authors` ADD COLUMN `slug` TEXT DEFAULT ''");
    db.execSQL("ALTER TABLE `post_author_join` ADD COLUMN `slug` TEXT DEFAULT NULL");
    db.execSQL("ALTER TABLE `category` ADD COLUMN `path` TEXT DEFAULT ''");
    db.execSQL("ALTER TABLE `notifications` ADD COLUMN `author_slug` TEXT DEFAULT ''");
    db.execSQL("ALTER TABLE `home_cat_post_join` ADD COLUMN `path` TEXT DEFAULT NULL");
    db.execSQL("CREATE TABLE IF NOT EXISTS `_new_menu_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `section_type` TEXT NOT NULL, `cat_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `template` TEXT NOT NULL, `url` TEXT NOT NULL, `path` TEXT NOT NULL DEFAULT '', `avatar` TEXT NOT NULL)");
    // path is left out of the copy, so every existing menu item gets ''. The index is created
    // after the rename so it is attached to the final table.
    db.execSQL("INSERT INTO `_new_menu_items` (`id`,`section_type`,`cat_id`,`name`,`type`,`template`,`url`,`avatar`) SELECT `id`,`section_type`,`cat_id`,`name`,`type`,`template`,`url`,`avatar` FROM `menu_items`");
    db.execSQL("DROP TABLE `menu_items`");
    db.execSQL("ALTER TABLE `_new_menu_items` RENAME TO `menu_items`");
    db.execSQL("CREATE INDEX IF NOT EXISTS `index_menu_items_path` ON `menu_items` (`path`)");
    callback.onPostMigrate(db);
  }
}
