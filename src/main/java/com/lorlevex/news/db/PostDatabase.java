/*
 * Declares the main Room database at schema version 56, with eighteen entity tables and seventeen
 * abstract DAO accessors. The Room builder supplies the implementation, and each accessor returns
 * the DAO for one area of the data. Upgrades from 45 onward run through a chain of one-step
 * auto-migrations. A database must have a path of migrations to 56. A file at 47 can reach 48 only
 * through a migration added on the builder; without one, opening fails unless destructive fallback
 * is enabled.
 */
package com.lorlevex.news.db;

import androidx.room.AutoMigration;
import androidx.room.Database;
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
import com.lorlevex.news.db.entities.AccountEntity;
import com.lorlevex.news.db.entities.ActionLogEntity;
import com.lorlevex.news.db.entities.AuthorEntity;
import com.lorlevex.news.db.entities.Bookmark;
import com.lorlevex.news.db.entities.CategoryEntity;
import com.lorlevex.news.db.entities.DisplayConfigEntity;
import com.lorlevex.news.db.entities.History;
import com.lorlevex.news.db.entities.HomeCatPostJoin;
import com.lorlevex.news.db.entities.HotTopicEntity;
import com.lorlevex.news.db.entities.MagazineEntity;
import com.lorlevex.news.db.entities.MenuItemEntity;
import com.lorlevex.news.db.entities.NotificationEntity;
import com.lorlevex.news.db.entities.NotificationTermEntity;
import com.lorlevex.news.db.entities.PlaySubscription;
import com.lorlevex.news.db.entities.PostAuthorJoin;
import com.lorlevex.news.db.entities.PostEntity;
import com.lorlevex.news.db.entities.RewardEntity;
import com.lorlevex.news.db.entities.WebSubscriptionEntity;

/**
 * Each AutoMigration entry covers one version step, and Room chains them. For example, a file at
 * 52 runs 52→53, 53→54, 54→55 and 55→56 in that order. Room derives each step from the exported
 * schema files of both versions, so those files must be kept. Changing an entity requires raising
 * version and adding the next step here. Only 50 to 51 takes a spec.
 */
@Database(version = 56, entities = {PostEntity.class, CategoryEntity.class, HomeCatPostJoin.class, AuthorEntity.class,
        PostAuthorJoin.class, AccountEntity.class, DisplayConfigEntity.class, MagazineEntity.class, NotificationEntity.class,
        MenuItemEntity.class, NotificationTermEntity.class, Bookmark.class, History.class, WebSubscriptionEntity.class,
        PlaySubscription.class, ActionLogEntity.class, RewardEntity.class, HotTopicEntity.class},
        autoMigrations = {@AutoMigration(from = 45, to = 46), @AutoMigration(from = 46, to = 47),
                @AutoMigration(from = 48, to = 49), @AutoMigration(from = 49, to = 50),
                @AutoMigration(from = 50, to = 51, spec = PostDatabase.MyAutoMigration.class),
                @AutoMigration(from = 51, to = 52), @AutoMigration(from = 52, to = 53), @AutoMigration(from = 53, to = 54),
                @AutoMigration(from = 54, to = 55), @AutoMigration(from = 55, to = 56)})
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

    // Spec used by the 50 to 51 step. It overrides no hook, so that step runs its computed SQL
    // followed by the interface's default onPostMigrate.
    public static class MyAutoMigration implements AutoMigrationSpec {
    }

}
