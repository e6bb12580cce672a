package com.lorlevex.news.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import com.lorlevex.news.db.dao.AccountDao;
import com.lorlevex.news.db.dao.AccountDao_Impl;
import com.lorlevex.news.db.dao.ActionLogDao;
import com.lorlevex.news.db.dao.ActionLogDao_Impl;
import com.lorlevex.news.db.dao.AuthorDao;
import com.lorlevex.news.db.dao.AuthorDao_Impl;
import com.lorlevex.news.db.dao.BookmarkDao;
import com.lorlevex.news.db.dao.BookmarkDao_Impl;
import com.lorlevex.news.db.dao.CategoryDao;
import com.lorlevex.news.db.dao.CategoryDao_Impl;
import com.lorlevex.news.db.dao.HomeCatPostJoinDao;
import com.lorlevex.news.db.dao.HomeCatPostJoinDao_Impl;
import com.lorlevex.news.db.dao.HotTopicDao;
import com.lorlevex.news.db.dao.HotTopicDao_Impl;
import com.lorlevex.news.db.dao.MagazineDao;
import com.lorlevex.news.db.dao.MagazineDao_Impl;
import com.lorlevex.news.db.dao.MenuDao;
import com.lorlevex.news.db.dao.MenuDao_Impl;
import com.lorlevex.news.db.dao.NotificationDao;
import com.lorlevex.news.db.dao.NotificationDao_Impl;
import com.lorlevex.news.db.dao.NotificationTermDao;
import com.lorlevex.news.db.dao.NotificationTermDao_Impl;
import com.lorlevex.news.db.dao.PlaySubscriptionDao;
import com.lorlevex.news.db.dao.PlaySubscriptionDao_Impl;
import com.lorlevex.news.db.dao.PostAuthorJoinDao;
import com.lorlevex.news.db.dao.PostAuthorJoinDao_Impl;
import com.lorlevex.news.db.dao.PostDao;
import com.lorlevex.news.db.dao.PostDao_Impl;
import com.lorlevex.news.db.dao.PostWrapperDao;
import com.lorlevex.news.db.dao.PostWrapperDao_Impl;
import com.lorlevex.news.db.dao.RewardDao;
import com.lorlevex.news.db.dao.RewardDao_Impl;
import com.lorlevex.news.db.dao.WebSubscriptionDao;
import com.lorlevex.news.db.dao.WebSubscriptionDao_Impl;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.annotation.processing.Generated;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class PostDatabase_Impl extends PostDatabase {
  private volatile PostWrapperDao _postWrapperDao;

  private volatile PostDao _postDao;

  private volatile CategoryDao _categoryDao;

  private volatile HomeCatPostJoinDao _homeCatPostJoinDao;

  private volatile AuthorDao _authorDao;

  private volatile PostAuthorJoinDao _postAuthorJoinDao;

  private volatile AccountDao _accountDao;

  private volatile MagazineDao _magazineDao;

  private volatile NotificationDao _notificationDao;

  private volatile MenuDao _menuDao;

  private volatile NotificationTermDao _notificationTermDao;

  private volatile BookmarkDao _bookmarkDao;

  private volatile WebSubscriptionDao _webSubscriptionDao;

  private volatile PlaySubscriptionDao _playSubscriptionDao;

  private volatile ActionLogDao _actionLogDao;

  private volatile RewardDao _rewardDao;

  private volatile HotTopicDao _hotTopicDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(56) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `posts` (`id` INTEGER NOT NULL, `article_type` TEXT, `title` TEXT, `link` TEXT, `thumbnail` TEXT, `thumbnail_small` TEXT, `featured_video_url` TEXT, `teaser_video_url` TEXT, `featured_video_duration` TEXT, `featured_image_caption` TEXT, `publish_date` INTEGER NOT NULL, `updated_date` INTEGER NOT NULL, `content_json` TEXT, `content` TEXT, `desc` TEXT, `primary_category_id` TEXT, `app_top_id` INTEGER NOT NULL, `recommend` INTEGER NOT NULL, `publisher` TEXT, `publisher_icon_url` TEXT, `enable_comment` INTEGER NOT NULL, `live_info_json` TEXT, `live_chat_url` TEXT, `featured_audio_url` TEXT, `premium` INTEGER NOT NULL, `no_ads` INTEGER NOT NULL DEFAULT 1, `no_recommendation` INTEGER NOT NULL DEFAULT 1, `template` TEXT, `webview_url` TEXT, `share_image` TEXT, `square_image` TEXT, `no_update_date` INTEGER NOT NULL DEFAULT 1, `tags_json` TEXT, `country_json` TEXT, `site` TEXT, `like_count` INTEGER, `share_count` INTEGER, `read_count` INTEGER, `my_like` INTEGER, `my_share` INTEGER, `my_read` INTEGER, `comment_count` INTEGER, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `category` (`id` INTEGER NOT NULL, `name` TEXT, `slug` TEXT, `link` TEXT, `is_main_category` INTEGER NOT NULL, `img_url` TEXT, `path` TEXT DEFAULT '', `post_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `home_cat_post_join` (`category_id` INTEGER NOT NULL, `post_id` INTEGER NOT NULL, `path` TEXT, PRIMARY KEY(`category_id`, `post_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `authors` (`id` INTEGER NOT NULL, `name` TEXT, `bio` TEXT, `first_name` TEXT, `last_name` TEXT, `title` TEXT, `email` TEXT, `organization` TEXT, `website` TEXT, `gplus` TEXT, `twitter_id` TEXT, `show_twitter` TEXT, `facebook` TEXT, `avatar_url` TEXT, `photo_url` TEXT, `page_link` TEXT, `slug` TEXT DEFAULT '', `post_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `post_author_join` (`post_id` INTEGER NOT NULL, `author_id` INTEGER NOT NULL, `slug` TEXT, `avatar_url` TEXT, `first_name` TEXT, `last_name` TEXT, `name` TEXT, `photo_url` TEXT, `show_twitter` TEXT, `twitter_id` TEXT, `organization` TEXT, PRIMARY KEY(`post_id`, `author_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `accounts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `first_name` TEXT, `last_name` TEXT, `username` TEXT, `email` TEXT, `auth_token` TEXT, `subscribed` INTEGER NOT NULL, `logged_in` INTEGER NOT NULL, `active` INTEGER NOT NULL, `anonymous` INTEGER NOT NULL, `user_ref` TEXT, `session_id` TEXT, `session_timestamp` INTEGER NOT NULL, `email_verified` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `display_configs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `account_id` INTEGER NOT NULL, `show_ads` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `magazines` (`editionId` INTEGER NOT NULL, `editionDate` TEXT, `editionCatId` INTEGER NOT NULL, PRIMARY KEY(`editionId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `notifications` (`id` INTEGER NOT NULL, `read_timestamp` INTEGER NOT NULL, `link` TEXT, `title` TEXT, `publish_date` INTEGER NOT NULL, `updated_date` INTEGER NOT NULL, `thumbnail` TEXT, `thumbnail_small` TEXT, `featured_audio_url` TEXT, `featured_video_url` TEXT, `content` TEXT, `deleted` INTEGER NOT NULL, `seen` INTEGER NOT NULL, `live_info_json` TEXT, `primary_cat_id` INTEGER, `term_top_parent` INTEGER, `author_id` INTEGER, `author_name` TEXT, `author_bio` TEXT, `author_first_name` TEXT, `author_last_name` TEXT, `author_title` TEXT, `author_email` TEXT, `author_organization` TEXT, `author_website` TEXT, `author_gplus` TEXT, `author_twitter_id` TEXT, `author_show_twitter` TEXT, `author_facebook` TEXT, `author_avatar_url` TEXT, `author_photo_url` TEXT, `author_page_link` TEXT, `author_slug` TEXT DEFAULT '', `author_post_id` INTEGER, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `menu_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `section_type` TEXT NOT NULL, `cat_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `template` TEXT NOT NULL, `url` TEXT NOT NULL, `path` TEXT NOT NULL DEFAULT '', `avatar` TEXT NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_menu_items_path` ON `menu_items` (`path`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `notification_terms` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `avatar` TEXT NOT NULL, `is_unmute` INTEGER NOT NULL DEFAULT true, `display_order` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `bookmarks` (`accountId` INTEGER NOT NULL, `postId` INTEGER NOT NULL, `isBookmarked` INTEGER NOT NULL, `lastReadPosition` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `videoPosition` INTEGER NOT NULL, `audioPosition` INTEGER NOT NULL DEFAULT 0, `isSync` INTEGER NOT NULL DEFAULT false, PRIMARY KEY(`accountId`, `postId`), FOREIGN KEY(`accountId`) REFERENCES `accounts`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`postId`) REFERENCES `posts`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_bookmarks_postId` ON `bookmarks` (`postId`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `read_histories` (`postId` INTEGER NOT NULL, `accountId` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `videoPosition` INTEGER NOT NULL, PRIMARY KEY(`accountId`, `postId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `subscriptions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `subsType` TEXT, `planName` TEXT, `currentTermEnd` TEXT, `currentTermStart` TEXT, `subsStatus` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `play_subscriptions` (`primaryKey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `subscriptionStatusJson` TEXT, `subAlreadyOwned` INTEGER NOT NULL, `isLocalPurchase` INTEGER NOT NULL, `platform` TEXT, `sku` TEXT, `subscriptionTitle` TEXT, `period` TEXT, `purchaseToken` TEXT, `purchaseTime` INTEGER NOT NULL, `isEntitlementActive` INTEGER NOT NULL, `willRenew` INTEGER NOT NULL, `isExpired` INTEGER NOT NULL, `isCancelled` INTEGER NOT NULL, `regionId` TEXT, `activeUntilMillisec` INTEGER, `isFreeTrial` INTEGER NOT NULL, `isGracePeriod` INTEGER NOT NULL, `isAccountHold` INTEGER NOT NULL, `packageName` TEXT, `orderId` TEXT, `priceCurrencyCode` TEXT, `priceAmountMicros` INTEGER NOT NULL, `deferDays` INTEGER NOT NULL, `deferTime` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `actions_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `action_type` INTEGER NOT NULL, `action_timestamp` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `rewards` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isRequested` INTEGER NOT NULL, `campaign` TEXT, `rewardType` TEXT, `rewardId` TEXT, `code` TEXT, `orderId` TEXT, `claimedAt` INTEGER NOT NULL, `processTime` INTEGER NOT NULL)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_rewards_orderId` ON `rewards` (`orderId`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `hot_topics` (`term_id` INTEGER NOT NULL, `is_page` INTEGER NOT NULL, `title` TEXT, `icon_url` TEXT, `display_order` INTEGER NOT NULL, PRIMARY KEY(`term_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '10b7d5cd79b8c5f9c456d488bd99b0cf')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `posts`");
        db.execSQL("DROP TABLE IF EXISTS `category`");
        db.execSQL("DROP TABLE IF EXISTS `home_cat_post_join`");
        db.execSQL("DROP TABLE IF EXISTS `authors`");
        db.execSQL("DROP TABLE IF EXISTS `post_author_join`");
        db.execSQL("DROP TABLE IF EXISTS `accounts`");
        db.execSQL("DROP TABLE IF EXISTS `display_configs`");
        db.execSQL("DROP TABLE IF EXISTS `magazines`");
        db.execSQL("DROP TABLE IF EXISTS `notifications`");
        db.execSQL("DROP TABLE IF EXISTS `menu_items`");
        db.execSQL("DROP TABLE IF EXISTS `notification_terms`");
        db.execSQL("DROP TABLE IF EXISTS `bookmarks`");
        db.execSQL("DROP TABLE IF EXISTS `read_histories`");
        db.execSQL("DROP TABLE IF EXISTS `subscriptions`");
        db.execSQL("DROP TABLE IF EXISTS `play_subscriptions`");
        db.execSQL("DROP TABLE IF EXISTS `actions_log`");
        db.execSQL("DROP TABLE IF EXISTS `rewards`");
        db.execSQL("DROP TABLE IF EXISTS `hot_topics`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        mDatabase = db;
        db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsPosts = new HashMap<String, TableInfo.Column>(42);
        _columnsPosts.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("article_type", new TableInfo.Column("article_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("thumbnail_small", new TableInfo.Column("thumbnail_small", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("featured_video_url", new TableInfo.Column("featured_video_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("teaser_video_url", new TableInfo.Column("teaser_video_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("featured_video_duration", new TableInfo.Column("featured_video_duration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("featured_image_caption", new TableInfo.Column("featured_image_caption", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("publish_date", new TableInfo.Column("publish_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("updated_date", new TableInfo.Column("updated_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("content_json", new TableInfo.Column("content_json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("primary_category_id", new TableInfo.Column("primary_category_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("app_top_id", new TableInfo.Column("app_top_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("recommend", new TableInfo.Column("recommend", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("publisher", new TableInfo.Column("publisher", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("publisher_icon_url", new TableInfo.Column("publisher_icon_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("enable_comment", new TableInfo.Column("enable_comment", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("live_info_json", new TableInfo.Column("live_info_json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("live_chat_url", new TableInfo.Column("live_chat_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("featured_audio_url", new TableInfo.Column("featured_audio_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("premium", new TableInfo.Column("premium", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("no_ads", new TableInfo.Column("no_ads", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("no_recommendation", new TableInfo.Column("no_recommendation", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("template", new TableInfo.Column("template", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("webview_url", new TableInfo.Column("webview_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("share_image", new TableInfo.Column("share_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("square_image", new TableInfo.Column("square_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("no_update_date", new TableInfo.Column("no_update_date", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("tags_json", new TableInfo.Column("tags_json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("country_json", new TableInfo.Column("country_json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("site", new TableInfo.Column("site", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("like_count", new TableInfo.Column("like_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("share_count", new TableInfo.Column("share_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("read_count", new TableInfo.Column("read_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("my_like", new TableInfo.Column("my_like", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("my_share", new TableInfo.Column("my_share", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("my_read", new TableInfo.Column("my_read", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("comment_count", new TableInfo.Column("comment_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPosts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPosts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPosts = new TableInfo("posts", _columnsPosts, _foreignKeysPosts, _indicesPosts);
        final TableInfo _existingPosts = TableInfo.read(db, "posts");
        if (!_infoPosts.equals(_existingPosts)) {
          return new RoomOpenHelper.ValidationResult(false, "posts(com.lorlevex.news.db.entities.PostEntity).\n"
                  + " Expected:\n" + _infoPosts + "\n"
                  + " Found:\n" + _existingPosts);
        }
        final HashMap<String, TableInfo.Column> _columnsCategory = new HashMap<String, TableInfo.Column>(8);
        _columnsCategory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("slug", new TableInfo.Column("slug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("is_main_category", new TableInfo.Column("is_main_category", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("img_url", new TableInfo.Column("img_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("path", new TableInfo.Column("path", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("post_id", new TableInfo.Column("post_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategory = new TableInfo("category", _columnsCategory, _foreignKeysCategory, _indicesCategory);
        final TableInfo _existingCategory = TableInfo.read(db, "category");
        if (!_infoCategory.equals(_existingCategory)) {
          return new RoomOpenHelper.ValidationResult(false, "category(com.lorlevex.news.db.entities.CategoryEntity).\n"
                  + " Expected:\n" + _infoCategory + "\n"
                  + " Found:\n" + _existingCategory);
        }
        final HashMap<String, TableInfo.Column> _columnsHomeCatPostJoin = new HashMap<String, TableInfo.Column>(3);
        _columnsHomeCatPostJoin.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeCatPostJoin.put("post_id", new TableInfo.Column("post_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeCatPostJoin.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHomeCatPostJoin = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHomeCatPostJoin = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHomeCatPostJoin = new TableInfo("home_cat_post_join", _columnsHomeCatPostJoin, _foreignKeysHomeCatPostJoin, _indicesHomeCatPostJoin);
        final TableInfo _existingHomeCatPostJoin = TableInfo.read(db, "home_cat_post_join");
        if (!_infoHomeCatPostJoin.equals(_existingHomeCatPostJoin)) {
          return new RoomOpenHelper.ValidationResult(false, "home_cat_post_join(com.lorlevex.news.db.entities.HomeCatPostJoin).\n"
                  + " Expected:\n" + _infoHomeCatPostJoin + "\n"
                  + " Found:\n" + _existingHomeCatPostJoin);
        }
        final HashMap<String, TableInfo.Column> _columnsAuthors = new HashMap<String, TableInfo.Column>(18);
        _columnsAuthors.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthors.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthors.put("bio", new TableInfo.Column("bio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthors.put("first_name", new TableInfo.Column("first_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthors.put("last_name", new TableInfo.Column("last_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthors.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthors.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthors.put("organization", new TableInfo.Column("organization", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthors.put("website", new TableInfo.Column("website", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthors.put("gplus", new TableInfo.Column("gplus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthors.put("twitter_id", new TableInfo.Column("twitter_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthors.put("show_twitter", new TableInfo.Column("show_twitter", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthors.put("facebook", new TableInfo.Column("facebook", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthors.put("avatar_url", new TableInfo.Column("avatar_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthors.put("photo_url", new TableInfo.Column("photo_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthors.put("page_link", new TableInfo.Column("page_link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthors.put("slug", new TableInfo.Column("slug", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthors.put("post_id", new TableInfo.Column("post_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAuthors = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAuthors = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAuthors = new TableInfo("authors", _columnsAuthors, _foreignKeysAuthors, _indicesAuthors);
        final TableInfo _existingAuthors = TableInfo.read(db, "authors");
        if (!_infoAuthors.equals(_existingAuthors)) {
          return new RoomOpenHelper.ValidationResult(false, "authors(com.lorlevex.news.db.entities.AuthorEntity).\n"
                  + " Expected:\n" + _infoAuthors + "\n"
                  + " Found:\n" + _existingAuthors);
        }
        final HashMap<String, TableInfo.Column> _columnsPostAuthorJoin = new HashMap<String, TableInfo.Column>(11);
        _columnsPostAuthorJoin.put("post_id", new TableInfo.Column("post_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostAuthorJoin.put("author_id", new TableInfo.Column("author_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostAuthorJoin.put("slug", new TableInfo.Column("slug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostAuthorJoin.put("avatar_url", new TableInfo.Column("avatar_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostAuthorJoin.put("first_name", new TableInfo.Column("first_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostAuthorJoin.put("last_name", new TableInfo.Column("last_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostAuthorJoin.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostAuthorJoin.put("photo_url", new TableInfo.Column("photo_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostAuthorJoin.put("show_twitter", new TableInfo.Column("show_twitter", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostAuthorJoin.put("twitter_id", new TableInfo.Column("twitter_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostAuthorJoin.put("organization", new TableInfo.Column("organization", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPostAuthorJoin = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPostAuthorJoin = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPostAuthorJoin = new TableInfo("post_author_join", _columnsPostAuthorJoin, _foreignKeysPostAuthorJoin, _indicesPostAuthorJoin);
        final TableInfo _existingPostAuthorJoin = TableInfo.read(db, "post_author_join");
        if (!_infoPostAuthorJoin.equals(_existingPostAuthorJoin)) {
          return new RoomOpenHelper.ValidationResult(false, "post_author_join(com.lorlevex.news.db.entities.PostAuthorJoin).\n"
                  + " Expected:\n" + _infoPostAuthorJoin + "\n"
                  + " Found:\n" + _existingPostAuthorJoin);
        }
        final HashMap<String, TableInfo.Column> _columnsAccounts = new HashMap<String, TableInfo.Column>(14);
        _columnsAccounts.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccounts.put("first_name", new TableInfo.Column("first_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccounts.put("last_name", new TableInfo.Column("last_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccounts.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccounts.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccounts.put("auth_token", new TableInfo.Column("auth_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccounts.put("subscribed", new TableInfo.Column("subscribed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccounts.put("logged_in", new TableInfo.Column("logged_in", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccounts.put("active", new TableInfo.Column("active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccounts.put("anonymous", new TableInfo.Column("anonymous", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccounts.put("user_ref", new TableInfo.Column("user_ref", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccounts.put("session_id", new TableInfo.Column("session_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccounts.put("session_timestamp", new TableInfo.Column("session_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccounts.put("email_verified", new TableInfo.Column("email_verified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccounts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAccounts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAccounts = new TableInfo("accounts", _columnsAccounts, _foreignKeysAccounts, _indicesAccounts);
        final TableInfo _existingAccounts = TableInfo.read(db, "accounts");
        if (!_infoAccounts.equals(_existingAccounts)) {
          return new RoomOpenHelper.ValidationResult(false, "accounts(com.lorlevex.news.db.entities.AccountEntity).\n"
                  + " Expected:\n" + _infoAccounts + "\n"
                  + " Found:\n" + _existingAccounts);
        }
        final HashMap<String, TableInfo.Column> _columnsDisplayConfigs = new HashMap<String, TableInfo.Column>(3);
        _columnsDisplayConfigs.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDisplayConfigs.put("account_id", new TableInfo.Column("account_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDisplayConfigs.put("show_ads", new TableInfo.Column("show_ads", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDisplayConfigs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDisplayConfigs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDisplayConfigs = new TableInfo("display_configs", _columnsDisplayConfigs, _foreignKeysDisplayConfigs, _indicesDisplayConfigs);
        final TableInfo _existingDisplayConfigs = TableInfo.read(db, "display_configs");
        if (!_infoDisplayConfigs.equals(_existingDisplayConfigs)) {
          return new RoomOpenHelper.ValidationResult(false, "display_configs(com.lorlevex.news.db.entities.DisplayConfigEntity).\n"
                  + " Expected:\n" + _infoDisplayConfigs + "\n"
                  + " Found:\n" + _existingDisplayConfigs);
        }
        final HashMap<String, TableInfo.Column> _columnsMagazines = new HashMap<String, TableInfo.Column>(3);
        _columnsMagazines.put("editionId", new TableInfo.Column("editionId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMagazines.put("editionDate", new TableInfo.Column("editionDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMagazines.put("editionCatId", new TableInfo.Column("editionCatId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMagazines = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMagazines = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMagazines = new TableInfo("magazines", _columnsMagazines, _foreignKeysMagazines, _indicesMagazines);
        final TableInfo _existingMagazines = TableInfo.read(db, "magazines");
        if (!_infoMagazines.equals(_existingMagazines)) {
          return new RoomOpenHelper.ValidationResult(false, "magazines(com.lorlevex.news.db.entities.MagazineEntity).\n"
                  + " Expected:\n" + _infoMagazines + "\n"
                  + " Found:\n" + _existingMagazines);
        }
        final HashMap<String, TableInfo.Column> _columnsNotifications = new HashMap<String, TableInfo.Column>(34);
        _columnsNotifications.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("read_timestamp", new TableInfo.Column("read_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("publish_date", new TableInfo.Column("publish_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("updated_date", new TableInfo.Column("updated_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("thumbnail_small", new TableInfo.Column("thumbnail_small", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("featured_audio_url", new TableInfo.Column("featured_audio_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("featured_video_url", new TableInfo.Column("featured_video_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("seen", new TableInfo.Column("seen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("live_info_json", new TableInfo.Column("live_info_json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("primary_cat_id", new TableInfo.Column("primary_cat_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("term_top_parent", new TableInfo.Column("term_top_parent", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("author_id", new TableInfo.Column("author_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("author_name", new TableInfo.Column("author_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("author_bio", new TableInfo.Column("author_bio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("author_first_name", new TableInfo.Column("author_first_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("author_last_name", new TableInfo.Column("author_last_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("author_title", new TableInfo.Column("author_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("author_email", new TableInfo.Column("author_email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("author_organization", new TableInfo.Column("author_organization", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("author_website", new TableInfo.Column("author_website", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("author_gplus", new TableInfo.Column("author_gplus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("author_twitter_id", new TableInfo.Column("author_twitter_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("author_show_twitter", new TableInfo.Column("author_show_twitter", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("author_facebook", new TableInfo.Column("author_facebook", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("author_avatar_url", new TableInfo.Column("author_avatar_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("author_photo_url", new TableInfo.Column("author_photo_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("author_page_link", new TableInfo.Column("author_page_link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("author_slug", new TableInfo.Column("author_slug", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("author_post_id", new TableInfo.Column("author_post_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotifications = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotifications = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotifications = new TableInfo("notifications", _columnsNotifications, _foreignKeysNotifications, _indicesNotifications);
        final TableInfo _existingNotifications = TableInfo.read(db, "notifications");
        if (!_infoNotifications.equals(_existingNotifications)) {
          return new RoomOpenHelper.ValidationResult(false, "notifications(com.lorlevex.news.db.entities.NotificationEntity).\n"
                  + " Expected:\n" + _infoNotifications + "\n"
                  + " Found:\n" + _existingNotifications);
        }
        final HashMap<String, TableInfo.Column> _columnsMenuItems = new HashMap<String, TableInfo.Column>(9);
        _columnsMenuItems.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMenuItems.put("section_type", new TableInfo.Column("section_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMenuItems.put("cat_id", new TableInfo.Column("cat_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMenuItems.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMenuItems.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMenuItems.put("template", new TableInfo.Column("template", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMenuItems.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMenuItems.put("path", new TableInfo.Column("path", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsMenuItems.put("avatar", new TableInfo.Column("avatar", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMenuItems = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMenuItems = new HashSet<TableInfo.Index>(1);
        _indicesMenuItems.add(new TableInfo.Index("index_menu_items_path", false, Arrays.asList("path"), Arrays.asList("ASC")));
        final TableInfo _infoMenuItems = new TableInfo("menu_items", _columnsMenuItems, _foreignKeysMenuItems, _indicesMenuItems);
        final TableInfo _existingMenuItems = TableInfo.read(db, "menu_items");
        if (!_infoMenuItems.equals(_existingMenuItems)) {
          return new RoomOpenHelper.ValidationResult(false, "menu_items(com.lorlevex.news.db.entities.MenuItemEntity).\n"
                  + " Expected:\n" + _infoMenuItems + "\n"
                  + " Found:\n" + _existingMenuItems);
        }
        final HashMap<String, TableInfo.Column> _columnsNotificationTerms = new HashMap<String, TableInfo.Column>(6);
        _columnsNotificationTerms.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTerms.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTerms.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTerms.put("avatar", new TableInfo.Column("avatar", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTerms.put("is_unmute", new TableInfo.Column("is_unmute", "INTEGER", true, 0, "true", TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTerms.put("display_order", new TableInfo.Column("display_order", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationTerms = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificationTerms = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotificationTerms = new TableInfo("notification_terms", _columnsNotificationTerms, _foreignKeysNotificationTerms, _indicesNotificationTerms);
        final TableInfo _existingNotificationTerms = TableInfo.read(db, "notification_terms");
        if (!_infoNotificationTerms.equals(_existingNotificationTerms)) {
          return new RoomOpenHelper.ValidationResult(false, "notification_terms(com.lorlevex.news.db.entities.NotificationTermEntity).\n"
                  + " Expected:\n" + _infoNotificationTerms + "\n"
                  + " Found:\n" + _existingNotificationTerms);
        }
        final HashMap<String, TableInfo.Column> _columnsBookmarks = new HashMap<String, TableInfo.Column>(8);
        _columnsBookmarks.put("accountId", new TableInfo.Column("accountId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarks.put("postId", new TableInfo.Column("postId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarks.put("isBookmarked", new TableInfo.Column("isBookmarked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarks.put("lastReadPosition", new TableInfo.Column("lastReadPosition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarks.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarks.put("videoPosition", new TableInfo.Column("videoPosition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarks.put("audioPosition", new TableInfo.Column("audioPosition", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarks.put("isSync", new TableInfo.Column("isSync", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookmarks = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysBookmarks.add(new TableInfo.ForeignKey("accounts", "NO ACTION", "NO ACTION", Arrays.asList("accountId"), Arrays.asList("id")));
        _foreignKeysBookmarks.add(new TableInfo.ForeignKey("posts", "NO ACTION", "NO ACTION", Arrays.asList("postId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesBookmarks = new HashSet<TableInfo.Index>(1);
        _indicesBookmarks.add(new TableInfo.Index("index_bookmarks_postId", false, Arrays.asList("postId"), Arrays.asList("ASC")));
        final TableInfo _infoBookmarks = new TableInfo("bookmarks", _columnsBookmarks, _foreignKeysBookmarks, _indicesBookmarks);
        final TableInfo _existingBookmarks = TableInfo.read(db, "bookmarks");
        if (!_infoBookmarks.equals(_existingBookmarks)) {
          return new RoomOpenHelper.ValidationResult(false, "bookmarks(com.lorlevex.news.db.entities.Bookmark).\n"
                  + " Expected:\n" + _infoBookmarks + "\n"
                  + " Found:\n" + _existingBookmarks);
        }
        final HashMap<String, TableInfo.Column> _columnsReadHistories = new HashMap<String, TableInfo.Column>(4);
        _columnsReadHistories.put("postId", new TableInfo.Column("postId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadHistories.put("accountId", new TableInfo.Column("accountId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadHistories.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadHistories.put("videoPosition", new TableInfo.Column("videoPosition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReadHistories = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReadHistories = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReadHistories = new TableInfo("read_histories", _columnsReadHistories, _foreignKeysReadHistories, _indicesReadHistories);
        final TableInfo _existingReadHistories = TableInfo.read(db, "read_histories");
        if (!_infoReadHistories.equals(_existingReadHistories)) {
          return new RoomOpenHelper.ValidationResult(false, "read_histories(com.lorlevex.news.db.entities.History).\n"
                  + " Expected:\n" + _infoReadHistories + "\n"
                  + " Found:\n" + _existingReadHistories);
        }
        final HashMap<String, TableInfo.Column> _columnsSubscriptions = new HashMap<String, TableInfo.Column>(6);
        _columnsSubscriptions.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubscriptions.put("subsType", new TableInfo.Column("subsType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubscriptions.put("planName", new TableInfo.Column("planName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubscriptions.put("currentTermEnd", new TableInfo.Column("currentTermEnd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubscriptions.put("currentTermStart", new TableInfo.Column("currentTermStart", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubscriptions.put("subsStatus", new TableInfo.Column("subsStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubscriptions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSubscriptions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSubscriptions = new TableInfo("subscriptions", _columnsSubscriptions, _foreignKeysSubscriptions, _indicesSubscriptions);
        final TableInfo _existingSubscriptions = TableInfo.read(db, "subscriptions");
        if (!_infoSubscriptions.equals(_existingSubscriptions)) {
          return new RoomOpenHelper.ValidationResult(false, "subscriptions(com.lorlevex.news.db.entities.WebSubscriptionEntity).\n"
                  + " Expected:\n" + _infoSubscriptions + "\n"
                  + " Found:\n" + _existingSubscriptions);
        }
        final HashMap<String, TableInfo.Column> _columnsPlaySubscriptions = new HashMap<String, TableInfo.Column>(25);
        _columnsPlaySubscriptions.put("primaryKey", new TableInfo.Column("primaryKey", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaySubscriptions.put("subscriptionStatusJson", new TableInfo.Column("subscriptionStatusJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaySubscriptions.put("subAlreadyOwned", new TableInfo.Column("subAlreadyOwned", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaySubscriptions.put("isLocalPurchase", new TableInfo.Column("isLocalPurchase", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaySubscriptions.put("platform", new TableInfo.Column("platform", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaySubscriptions.put("sku", new TableInfo.Column("sku", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaySubscriptions.put("subscriptionTitle", new TableInfo.Column("subscriptionTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaySubscriptions.put("period", new TableInfo.Column("period", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaySubscriptions.put("purchaseToken", new TableInfo.Column("purchaseToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaySubscriptions.put("purchaseTime", new TableInfo.Column("purchaseTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaySubscriptions.put("isEntitlementActive", new TableInfo.Column("isEntitlementActive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaySubscriptions.put("willRenew", new TableInfo.Column("willRenew", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaySubscriptions.put("isExpired", new TableInfo.Column("isExpired", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaySubscriptions.put("isCancelled", new TableInfo.Column("isCancelled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaySubscriptions.put("regionId", new TableInfo.Column("regionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaySubscriptions.put("activeUntilMillisec", new TableInfo.Column("activeUntilMillisec", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaySubscriptions.put("isFreeTrial", new TableInfo.Column("isFreeTrial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaySubscriptions.put("isGracePeriod", new TableInfo.Column("isGracePeriod", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaySubscriptions.put("isAccountHold", new TableInfo.Column("isAccountHold", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaySubscriptions.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaySubscriptions.put("orderId", new TableInfo.Column("orderId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaySubscriptions.put("priceCurrencyCode", new TableInfo.Column("priceCurrencyCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaySubscriptions.put("priceAmountMicros", new TableInfo.Column("priceAmountMicros", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaySubscriptions.put("deferDays", new TableInfo.Column("deferDays", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaySubscriptions.put("deferTime", new TableInfo.Column("deferTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlaySubscriptions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlaySubscriptions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlaySubscriptions = new TableInfo("play_subscriptions", _columnsPlaySubscriptions, _foreignKeysPlaySubscriptions, _indicesPlaySubscriptions);
        final TableInfo _existingPlaySubscriptions = TableInfo.read(db, "play_subscriptions");
        if (!_infoPlaySubscriptions.equals(_existingPlaySubscriptions)) {
          return new RoomOpenHelper.ValidationResult(false, "play_subscriptions(com.lorlevex.news.db.entities.PlaySubscription).\n"
                  + " Expected:\n" + _infoPlaySubscriptions + "\n"
                  + " Found:\n" + _existingPlaySubscriptions);
        }
        final HashMap<String, TableInfo.Column> _columnsActionsLog = new HashMap<String, TableInfo.Column>(3);
        _columnsActionsLog.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActionsLog.put("action_type", new TableInfo.Column("action_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActionsLog.put("action_timestamp", new TableInfo.Column("action_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActionsLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesActionsLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoActionsLog = new TableInfo("actions_log", _columnsActionsLog, _foreignKeysActionsLog, _indicesActionsLog);
        final TableInfo _existingActionsLog = TableInfo.read(db, "actions_log");
        if (!_infoActionsLog.equals(_existingActionsLog)) {
          return new RoomOpenHelper.ValidationResult(false, "actions_log(com.lorlevex.news.db.entities.ActionLogEntity).\n"
                  + " Expected:\n" + _infoActionsLog + "\n"
                  + " Found:\n" + _existingActionsLog);
        }
        final HashMap<String, TableInfo.Column> _columnsRewards = new HashMap<String, TableInfo.Column>(9);
        _columnsRewards.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRewards.put("isRequested", new TableInfo.Column("isRequested", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRewards.put("campaign", new TableInfo.Column("campaign", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRewards.put("rewardType", new TableInfo.Column("rewardType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRewards.put("rewardId", new TableInfo.Column("rewardId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRewards.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRewards.put("orderId", new TableInfo.Column("orderId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRewards.put("claimedAt", new TableInfo.Column("claimedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRewards.put("processTime", new TableInfo.Column("processTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRewards = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRewards = new HashSet<TableInfo.Index>(1);
        _indicesRewards.add(new TableInfo.Index("index_rewards_orderId", true, Arrays.asList("orderId"), Arrays.asList("ASC")));
        final TableInfo _infoRewards = new TableInfo("rewards", _columnsRewards, _foreignKeysRewards, _indicesRewards);
        final TableInfo _existingRewards = TableInfo.read(db, "rewards");
        if (!_infoRewards.equals(_existingRewards)) {
          return new RoomOpenHelper.ValidationResult(false, "rewards(com.lorlevex.news.db.entities.RewardEntity).\n"
                  + " Expected:\n" + _infoRewards + "\n"
                  + " Found:\n" + _existingRewards);
        }
        final HashMap<String, TableInfo.Column> _columnsHotTopics = new HashMap<String, TableInfo.Column>(5);
        _columnsHotTopics.put("term_id", new TableInfo.Column("term_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHotTopics.put("is_page", new TableInfo.Column("is_page", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHotTopics.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHotTopics.put("icon_url", new TableInfo.Column("icon_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHotTopics.put("display_order", new TableInfo.Column("display_order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHotTopics = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHotTopics = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHotTopics = new TableInfo("hot_topics", _columnsHotTopics, _foreignKeysHotTopics, _indicesHotTopics);
        final TableInfo _existingHotTopics = TableInfo.read(db, "hot_topics");
        if (!_infoHotTopics.equals(_existingHotTopics)) {
          return new RoomOpenHelper.ValidationResult(false, "hot_topics(com.lorlevex.news.db.entities.HotTopicEntity).\n"
                  + " Expected:\n" + _infoHotTopics + "\n"
                  + " Found:\n" + _existingHotTopics);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "10b7d5cd79b8c5f9c456d488bd99b0cf", "f3a997065e0e549e2ca2d3de384e1aba");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "posts","category","home_cat_post_join","authors","post_author_join","accounts","display_configs","magazines","notifications","menu_items","notification_terms","bookmarks","read_histories","subscriptions","play_subscriptions","actions_log","rewards","hot_topics");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      _db.execSQL("DELETE FROM `posts`");
      _db.execSQL("DELETE FROM `category`");
      _db.execSQL("DELETE FROM `home_cat_post_join`");
      _db.execSQL("DELETE FROM `authors`");
      _db.execSQL("DELETE FROM `post_author_join`");
      _db.execSQL("DELETE FROM `accounts`");
      _db.execSQL("DELETE FROM `display_configs`");
      _db.execSQL("DELETE FROM `magazines`");
      _db.execSQL("DELETE FROM `notifications`");
      _db.execSQL("DELETE FROM `menu_items`");
      _db.execSQL("DELETE FROM `notification_terms`");
      _db.execSQL("DELETE FROM `bookmarks`");
      _db.execSQL("DELETE FROM `read_histories`");
      _db.execSQL("DELETE FROM `subscriptions`");
      _db.execSQL("DELETE FROM `play_subscriptions`");
      _db.execSQL("DELETE FROM `actions_log`");
      _db.execSQL("DELETE FROM `rewards`");
      _db.execSQL("DELETE FROM `hot_topics`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PostWrapperDao.class, PostWrapperDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PostDao.class, PostDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CategoryDao.class, CategoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(HomeCatPostJoinDao.class, HomeCatPostJoinDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AuthorDao.class, AuthorDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PostAuthorJoinDao.class, PostAuthorJoinDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AccountDao.class, AccountDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MagazineDao.class, MagazineDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotificationDao.class, NotificationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MenuDao.class, MenuDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotificationTermDao.class, NotificationTermDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BookmarkDao.class, BookmarkDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WebSubscriptionDao.class, WebSubscriptionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PlaySubscriptionDao.class, PlaySubscriptionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ActionLogDao.class, ActionLogDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RewardDao.class, RewardDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(HotTopicDao.class, HotTopicDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    _autoMigrations.add(new PostDatabase_AutoMigration_45_46_Impl());
    _autoMigrations.add(new PostDatabase_AutoMigration_46_47_Impl());
    _autoMigrations.add(new PostDatabase_AutoMigration_48_49_Impl());
    _autoMigrations.add(new PostDatabase_AutoMigration_49_50_Impl());
    _autoMigrations.add(new PostDatabase_AutoMigration_50_51_Impl());
    _autoMigrations.add(new PostDatabase_AutoMigration_51_52_Impl());
    _autoMigrations.add(new PostDatabase_AutoMigration_52_53_Impl());
    _autoMigrations.add(new PostDatabase_AutoMigration_53_54_Impl());
    _autoMigrations.add(new PostDatabase_AutoMigration_54_55_Impl());
    _autoMigrations.add(new PostDatabase_AutoMigration_55_56_Impl());
    return _autoMigrations;
  }

  @Override
  public PostWrapperDao postWrapperDao() {
    if (_postWrapperDao != null) {
      return _postWrapperDao;
    } else {
      synchronized(this) {
        if(_postWrapperDao == null) {
          _postWrapperDao = new PostWrapperDao_Impl(this);
        }
        return _postWrapperDao;
      }
    }
  }

  @Override
  public PostDao postDao() {
    if (_postDao != null) {
      return _postDao;
    } else {
      synchronized(this) {
        if(_postDao == null) {
          _postDao = new PostDao_Impl(this);
        }
        return _postDao;
      }
    }
  }

  @Override
  public CategoryDao categoryDao() {
    if (_categoryDao != null) {
      return _categoryDao;
    } else {
      synchronized(this) {
        if(_categoryDao == null) {
          _categoryDao = new CategoryDao_Impl(this);
        }
        return _categoryDao;
      }
    }
  }

  @Override
  public HomeCatPostJoinDao homeCatPostJoinDao() {
    if (_homeCatPostJoinDao != null) {
      return _homeCatPostJoinDao;
    } else {
      synchronized(this) {
        if(_homeCatPostJoinDao == null) {
          _homeCatPostJoinDao = new HomeCatPostJoinDao_Impl(this);
        }
        return _homeCatPostJoinDao;
      }
    }
  }

  @Override
  public AuthorDao authorDao() {
    if (_authorDao != null) {
      return _authorDao;
    } else {
      synchronized(this) {
        if(_authorDao == null) {
          _authorDao = new AuthorDao_Impl(this);
        }
        return _authorDao;
      }
    }
  }

  @Override
  public PostAuthorJoinDao postAuthorJoinDao() {
    if (_postAuthorJoinDao != null) {
      return _postAuthorJoinDao;
    } else {
      synchronized(this) {
        if(_postAuthorJoinDao == null) {
          _postAuthorJoinDao = new PostAuthorJoinDao_Impl(this);
        }
        return _postAuthorJoinDao;
      }
    }
  }

  @Override
  public AccountDao accountDao() {
    if (_accountDao != null) {
      return _accountDao;
    } else {
      synchronized(this) {
        if(_accountDao == null) {
          _accountDao = new AccountDao_Impl(this);
        }
        return _accountDao;
      }
    }
  }

  @Override
  public MagazineDao magazineDao() {
    if (_magazineDao != null) {
      return _magazineDao;
    } else {
      synchronized(this) {
        if(_magazineDao == null) {
          _magazineDao = new MagazineDao_Impl(this);
        }
        return _magazineDao;
      }
    }
  }

  @Override
  public NotificationDao notificationDao() {
    if (_notificationDao != null) {
      return _notificationDao;
    } else {
      synchronized(this) {
        if(_notificationDao == null) {
          _notificationDao = new NotificationDao_Impl(this);
        }
        return _notificationDao;
      }
    }
  }

  @Override
  public MenuDao menuDao() {
    if (_menuDao != null) {
      return _menuDao;
    } else {
      synchronized(this) {
        if(_menuDao == null) {
          _menuDao = new MenuDao_Impl(this);
        }
        return _menuDao;
      }
    }
  }

  @Override
  public NotificationTermDao notificationTermDao() {
    if (_notificationTermDao != null) {
      return _notificationTermDao;
    } else {
      synchronized(this) {
        if(_notificationTermDao == null) {
          _notificationTermDao = new NotificationTermDao_Impl(this);
        }
        return _notificationTermDao;
      }
    }
  }

  @Override
  public BookmarkDao bookmarkDao() {
    if (_bookmarkDao != null) {
      return _bookmarkDao;
    } else {
      synchronized(this) {
        if(_bookmarkDao == null) {
          _bookmarkDao = new BookmarkDao_Impl(this);
        }
        return _bookmarkDao;
      }
    }
  }

  @Override
  public WebSubscriptionDao webSubscriptionDao() {
    if (_webSubscriptionDao != null) {
      return _webSubscriptionDao;
    } else {
      synchronized(this) {
        if(_webSubscriptionDao == null) {
          _webSubscriptionDao = new WebSubscriptionDao_Impl(this);
        }
        return _webSubscriptionDao;
      }
    }
  }

  @Override
  public PlaySubscriptionDao playSubscriptionDao() {
    if (_playSubscriptionDao != null) {
      return _playSubscriptionDao;
    } else {
      synchronized(this) {
        if(_playSubscriptionDao == null) {
          _playSubscriptionDao = new PlaySubscriptionDao_Impl(this);
        }
        return _playSubscriptionDao;
      }
    }
  }

  @Override
  public ActionLogDao actionsLogDao() {
    if (_actionLogDao != null) {
      return _actionLogDao;
    } else {
      synchronized(this) {
        if(_actionLogDao == null) {
          _actionLogDao = new ActionLogDao_Impl(this);
        }
        return _actionLogDao;
      }
    }
  }

  @Override
  public RewardDao rewardDao() {
    if (_rewardDao != null) {
      return _rewardDao;
    } else {
      synchronized(this) {
        if(_rewardDao == null) {
          _rewardDao = new RewardDao_Impl(this);
        }
        return _rewardDao;
      }
    }
  }

  @Override
  public HotTopicDao hotTopicDao() {
    if (_hotTopicDao != null) {
      return _hotTopicDao;
    } else {
      synchronized(this) {
        if(_hotTopicDao == null) {
          _hotTopicDao = new HotTopicDao_Impl(this);
        }
        return _hotTopicDao;
      }
    }
  }
}
