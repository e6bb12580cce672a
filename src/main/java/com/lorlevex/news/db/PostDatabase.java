package com.lorlevex.news.db;

import androidx.room.RoomDatabase;
import androidx.room.migration.AutoMigrationSpec;

import com.lorlevex.news.db.dao.AccountDao;
import com.lorlevex.news.db.dao.ActionLogDao;
import com.lorlevex.news.db.dao.AuthorDao;
import com.lorlevex.news.db.dao.BookmarkDao;
import com.lorlevex.news.db.dao.CategoryDao;
import com.lorlevex.news.db.dao.HomeCatPostJoinDao;
import com.lorlevex.news.db.dao.HotTopicDao;
import com.lorlevex.news.db.dao.MagazineDao;
import com.lorlevex.news.db.dao.MenuDao;
import com.lorlevex.news.db.dao.NotificationDao;
import com.lorlevex.news.db.dao.NotificationTermDao;
import com.lorlevex.news.db.dao.PlaySubscriptionDao;
import com.lorlevex.news.db.dao.PostAuthorJoinDao;
import com.lorlevex.news.db.dao.PostDao;
import com.lorlevex.news.db.dao.PostWrapperDao;
import com.lorlevex.news.db.dao.RewardDao;
import com.lorlevex.news.db.dao.WebSubscriptionDao;

/**
 * Main Room database for posts, categories, authors, accounts, notifications, bookmarks,
 * subscriptions and related data. Each abstract method gives the DAO for one area.
 */
public abstract class PostDatabase extends RoomDatabase {

    public abstract PostWrapperDao postWrapperDao();

    public abstract PostDao postDao();

    public abstract CategoryDao categoryDao();

    public abstract HomeCatPostJoinDao homeCatPostJoinDao();

    public abstract AuthorDao authorDao();

    public abstract PostAuthorJoinDao postAuthorJoinDao();

    public abstract AccountDao accountDao();

    public abstract MagazineDao magazineDao();

    public abstract NotificationDao notificationDao();

    public abstract MenuDao menuDao();

    public abstract NotificationTermDao notificationTermDao();

    public abstract BookmarkDao bookmarkDao();

    public abstract WebSubscriptionDao webSubscriptionDao();

    public abstract PlaySubscriptionDao playSubscriptionDao();

    public abstract ActionLogDao actionsLogDao();

    public abstract RewardDao rewardDao();

    public abstract HotTopicDao hotTopicDao();

    /**
     * Empty spec used by the 50→51 migration. It overrides nothing, so its onPostMigrate keeps the
     * interface's default behaviour.
     */
    public static class MyAutoMigration implements AutoMigrationSpec {
    }

}
