package com.lorlevex.news.db.dao;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.lorlevex.news.db.entities.MagazineEntity;
import com.lorlevex.news.db.entities.PostAndMagazine;
import com.lorlevex.news.db.entities.PostAuthorJoin;
import com.lorlevex.news.db.entities.PostCommentCount;
import com.lorlevex.news.db.entities.PostCount;
import com.lorlevex.news.db.entities.PostEntity;
import com.lorlevex.news.db.entities.PostWrapper;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Integer;
import java.lang.Long;
import java.lang.Object;
import java.lang.Override;
import java.lang.String;
import java.lang.StringBuilder;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import javax.annotation.processing.Generated;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class PostDao_Impl implements PostDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PostEntity> __insertionAdapterOfPostEntity;

  private final EntityDeletionOrUpdateAdapter<PostCommentCount> __updateAdapterOfPostCommentCountAsPostEntity;

  private final SharedSQLiteStatement __preparedStmtOfUpdateReadCount;

  private final SharedSQLiteStatement __preparedStmtOfUpdateReadCount_1;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLikeCount;

  private final SharedSQLiteStatement __preparedStmtOfUpdateShareCount;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCommentCount;

  private final SharedSQLiteStatement __preparedStmtOfUpdateContentJson;

  private final SharedSQLiteStatement __preparedStmtOfDeletePostsFromOtherPublisher;

  private final SharedSQLiteStatement __preparedStmtOfUpdateContent;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByTimeAndCategory;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePostCount;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByTime;

  private final SharedSQLiteStatement __preparedStmtOfMarkMyRead;

  private final SharedSQLiteStatement __preparedStmtOfIncreaseReadCount;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePostMetadata;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLiveInfo;

  public PostDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPostEntity = new EntityInsertionAdapter<PostEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `posts` (`id`,`article_type`,`title`,`link`,`thumbnail`,`thumbnail_small`,`featured_video_url`,`teaser_video_url`,`featured_video_duration`,`featured_image_caption`,`publish_date`,`updated_date`,`content_json`,`content`,`desc`,`primary_category_id`,`app_top_id`,`recommend`,`publisher`,`publisher_icon_url`,`enable_comment`,`live_info_json`,`live_chat_url`,`featured_audio_url`,`premium`,`no_ads`,`no_recommendation`,`template`,`webview_url`,`share_image`,`square_image`,`no_update_date`,`tags_json`,`country_json`,`site`,`like_count`,`share_count`,`read_count`,`my_like`,`my_share`,`my_read`,`comment_count`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PostEntity entity) {
        statement.bindLong(1, entity.id);
        if (entity.articleType == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.articleType);
        }
        if (entity.title == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.title);
        }
        if (entity.link == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.link);
        }
        if (entity.thumbnail == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.thumbnail);
        }
        if (entity.thumbnailSmall == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.thumbnailSmall);
        }
        if (entity.featuredVideoUrl == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.featuredVideoUrl);
        }
        if (entity.teaserVideoUrl == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.teaserVideoUrl);
        }
        if (entity.featuredVideoDuration == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.featuredVideoDuration);
        }
        if (entity.featuredImageCaption == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.featuredImageCaption);
        }
        statement.bindLong(11, entity.publishDate);
        statement.bindLong(12, entity.updatedDate);
        if (entity.contentJson == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.contentJson);
        }
        if (entity.content == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.content);
        }
        if (entity.desc == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.desc);
        }
        if (entity.primaryCatId == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.primaryCatId);
        }
        statement.bindLong(17, entity.appTopId);
        final int _tmp = entity.recommend ? 1 : 0;
        statement.bindLong(18, _tmp);
        if (entity.publisher == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.publisher);
        }
        if (entity.publisherIconUrl == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.publisherIconUrl);
        }
        statement.bindLong(21, entity.enableComment);
        if (entity.liveInfoJson == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.liveInfoJson);
        }
        if (entity.liveChatUrl == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.liveChatUrl);
        }
        if (entity.featuredAudioUrl == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.featuredAudioUrl);
        }
        final int _tmp_1 = entity.premium ? 1 : 0;
        statement.bindLong(25, _tmp_1);
        final int _tmp_2 = entity.noAds ? 1 : 0;
        statement.bindLong(26, _tmp_2);
        final int _tmp_3 = entity.noRecommendation ? 1 : 0;
        statement.bindLong(27, _tmp_3);
        if (entity.template == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.template);
        }
        if (entity.webview_url == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, entity.webview_url);
        }
        if (entity.shareImage == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.shareImage);
        }
        if (entity.squareImage == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, entity.squareImage);
        }
        final int _tmp_4 = entity.noUpdateDate ? 1 : 0;
        statement.bindLong(32, _tmp_4);
        if (entity.tagsJson == null) {
          statement.bindNull(33);
        } else {
          statement.bindString(33, entity.tagsJson);
        }
        if (entity.countryJson == null) {
          statement.bindNull(34);
        } else {
          statement.bindString(34, entity.countryJson);
        }
        final PostCount _tmpPostCount = entity.postCount;
        if (_tmpPostCount != null) {
          if (_tmpPostCount.site == null) {
            statement.bindNull(35);
          } else {
            statement.bindString(35, _tmpPostCount.site);
          }
          statement.bindLong(36, _tmpPostCount.likeCount);
          statement.bindLong(37, _tmpPostCount.shareCount);
          statement.bindLong(38, _tmpPostCount.readCount);
          statement.bindLong(39, _tmpPostCount.myLike);
          statement.bindLong(40, _tmpPostCount.myShare);
          statement.bindLong(41, _tmpPostCount.myRead);
          statement.bindLong(42, _tmpPostCount.commentCount);
        } else {
          statement.bindNull(35);
          statement.bindNull(36);
          statement.bindNull(37);
          statement.bindNull(38);
          statement.bindNull(39);
          statement.bindNull(40);
          statement.bindNull(41);
          statement.bindNull(42);
        }
      }
    };
    this.__updateAdapterOfPostCommentCountAsPostEntity = new EntityDeletionOrUpdateAdapter<PostCommentCount>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR REPLACE `posts` SET `id` = ?,`comment_count` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final PostCommentCount entity) {
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.commentCount);
        statement.bindLong(3, entity.id);
      }
    };
    this.__preparedStmtOfUpdateReadCount = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE posts SET read_count = ?, my_read = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateReadCount_1 = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE posts SET read_count = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLikeCount = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE posts SET my_like = ?, like_count = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateShareCount = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE posts SET share_count = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCommentCount = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE posts SET comment_count = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateContentJson = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE posts SET content_json = ?, share_image = ?, featured_image_caption = ?, tags_json = ?, featured_audio_url =?, featured_video_url=?  WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePostsFromOtherPublisher = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM posts WHERE publisher IS NOT NULL";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateContent = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE posts SET content_json = ?, featured_image_caption=? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByTimeAndCategory = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM posts WHERE app_top_id = ? AND updated_date <= ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePostCount = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE posts SET read_count = ?, share_count = ?, like_count = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByTime = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM posts WHERE updated_date <= ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkMyRead = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE posts SET my_read = 1 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfIncreaseReadCount = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE posts SET read_count = read_count + 1 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePostMetadata = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE posts SET enable_comment = ?, no_ads = ?, no_recommendation = ?, country_json = ?, template = ?, webview_url=?, no_update_date = ?, square_image = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLiveInfo = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE posts SET live_info_json = ?, live_chat_url = ?, article_type = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<PostEntity> postList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPostEntity.insert(postList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final PostEntity post) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPostEntity.insert(post);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object insertSuspend(final List<PostEntity> postList,
      final Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPostEntity.insert(postList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  @Override
  public void updatePostCommentCounts(final List<? extends PostCommentCount> postCommentCounts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPostCommentCountAsPostEntity.handleMultiple(postCommentCounts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateReadCount(final int readCount, final int myRead, final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReadCount.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, readCount);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, myRead);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateReadCount.release(_stmt);
    }
  }

  @Override
  public void updateReadCount(final int readCount, final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReadCount_1.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, readCount);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateReadCount_1.release(_stmt);
    }
  }

  @Override
  public void updateLikeCount(final int likeCount, final long id, final int myLike) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLikeCount.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, myLike);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, likeCount);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateLikeCount.release(_stmt);
    }
  }

  @Override
  public void updateShareCount(final int shareCount, final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateShareCount.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, shareCount);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateShareCount.release(_stmt);
    }
  }

  @Override
  public void updateCommentCount(final int commentCount, final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCommentCount.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, commentCount);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateCommentCount.release(_stmt);
    }
  }

  @Override
  public void updateContentJson(final String contentJson, final String featureVideoUrl,
      final String featureAudioUrl, final String imageCaption, final String shareImage,
      final String tagsJson, final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateContentJson.acquire();
    int _argIndex = 1;
    if (contentJson == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, contentJson);
    }
    _argIndex = 2;
    if (shareImage == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, shareImage);
    }
    _argIndex = 3;
    if (imageCaption == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, imageCaption);
    }
    _argIndex = 4;
    if (tagsJson == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, tagsJson);
    }
    _argIndex = 5;
    if (featureAudioUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, featureAudioUrl);
    }
    _argIndex = 6;
    if (featureVideoUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, featureVideoUrl);
    }
    _argIndex = 7;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateContentJson.release(_stmt);
    }
  }

  @Override
  public int deletePostsFromOtherPublisher() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePostsFromOtherPublisher.acquire();
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeletePostsFromOtherPublisher.release(_stmt);
    }
  }

  @Override
  public void updateContent(final String content, final String imageCaption, final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateContent.acquire();
    int _argIndex = 1;
    if (content == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, content);
    }
    _argIndex = 2;
    if (imageCaption == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, imageCaption);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateContent.release(_stmt);
    }
  }

  @Override
  public int deleteByTimeAndCategory(final long timeStamp, final int termId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTimeAndCategory.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, termId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, timeStamp);
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByTimeAndCategory.release(_stmt);
    }
  }

  @Override
  public void updatePostCount(final int readCount, final int shareCount, final int likeCount,
      final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePostCount.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, readCount);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, shareCount);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, likeCount);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdatePostCount.release(_stmt);
    }
  }

  @Override
  public int deleteByTime(final long timeStamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTime.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timeStamp);
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByTime.release(_stmt);
    }
  }

  @Override
  public void markMyRead(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkMyRead.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfMarkMyRead.release(_stmt);
    }
  }

  @Override
  public void increaseReadCount(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfIncreaseReadCount.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfIncreaseReadCount.release(_stmt);
    }
  }

  @Override
  public void updatePostMetadata(final long id, final boolean enableComment, final boolean noAds,
      final boolean noRecommendation, final String countryJson, final String template,
      final String webview_url, final String squareImage, final boolean noUpdateDate) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePostMetadata.acquire();
    int _argIndex = 1;
    final int _tmp = enableComment ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    final int _tmp_1 = noAds ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_1);
    _argIndex = 3;
    final int _tmp_2 = noRecommendation ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_2);
    _argIndex = 4;
    if (countryJson == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, countryJson);
    }
    _argIndex = 5;
    if (template == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, template);
    }
    _argIndex = 6;
    if (webview_url == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, webview_url);
    }
    _argIndex = 7;
    final int _tmp_3 = noUpdateDate ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_3);
    _argIndex = 8;
    if (squareImage == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, squareImage);
    }
    _argIndex = 9;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdatePostMetadata.release(_stmt);
    }
  }

  @Override
  public void updateLiveInfo(final long id, final String articleType, final String liveChatUrl,
      final String liveInfoJson) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLiveInfo.acquire();
    int _argIndex = 1;
    if (liveInfoJson == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, liveInfoJson);
    }
    _argIndex = 2;
    if (liveChatUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, liveChatUrl);
    }
    _argIndex = 3;
    if (articleType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, articleType);
    }
    _argIndex = 4;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateLiveInfo.release(_stmt);
    }
  }

  @Override
  public PostEntity getPostById(final long postId) {
    final String _sql = "SELECT * FROM posts WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, postId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfArticleType = CursorUtil.getColumnIndexOrThrow(_cursor, "article_type");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfThumbnailSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_small");
      final int _cursorIndexOfFeaturedVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_video_url");
      final int _cursorIndexOfTeaserVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_video_url");
      final int _cursorIndexOfFeaturedVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_video_duration");
      final int _cursorIndexOfFeaturedImageCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_image_caption");
      final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publish_date");
      final int _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_date");
      final int _cursorIndexOfContentJson = CursorUtil.getColumnIndexOrThrow(_cursor, "content_json");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfPrimaryCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_category_id");
      final int _cursorIndexOfAppTopId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_top_id");
      final int _cursorIndexOfRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend");
      final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
      final int _cursorIndexOfPublisherIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher_icon_url");
      final int _cursorIndexOfEnableComment = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_comment");
      final int _cursorIndexOfLiveInfoJson = CursorUtil.getColumnIndexOrThrow(_cursor, "live_info_json");
      final int _cursorIndexOfLiveChatUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "live_chat_url");
      final int _cursorIndexOfFeaturedAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_audio_url");
      final int _cursorIndexOfPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "premium");
      final int _cursorIndexOfNoAds = CursorUtil.getColumnIndexOrThrow(_cursor, "no_ads");
      final int _cursorIndexOfNoRecommendation = CursorUtil.getColumnIndexOrThrow(_cursor, "no_recommendation");
      final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
      final int _cursorIndexOfWebviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "webview_url");
      final int _cursorIndexOfShareImage = CursorUtil.getColumnIndexOrThrow(_cursor, "share_image");
      final int _cursorIndexOfSquareImage = CursorUtil.getColumnIndexOrThrow(_cursor, "square_image");
      final int _cursorIndexOfNoUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "no_update_date");
      final int _cursorIndexOfTagsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "tags_json");
      final int _cursorIndexOfCountryJson = CursorUtil.getColumnIndexOrThrow(_cursor, "country_json");
      final int _cursorIndexOfSite = CursorUtil.getColumnIndexOrThrow(_cursor, "site");
      final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "like_count");
      final int _cursorIndexOfShareCount = CursorUtil.getColumnIndexOrThrow(_cursor, "share_count");
      final int _cursorIndexOfReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "read_count");
      final int _cursorIndexOfMyLike = CursorUtil.getColumnIndexOrThrow(_cursor, "my_like");
      final int _cursorIndexOfMyShare = CursorUtil.getColumnIndexOrThrow(_cursor, "my_share");
      final int _cursorIndexOfMyRead = CursorUtil.getColumnIndexOrThrow(_cursor, "my_read");
      final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
      final PostEntity _result;
      if (_cursor.moveToFirst()) {
        final PostCount _tmpPostCount;
        if (!(_cursor.isNull(_cursorIndexOfSite) && _cursor.isNull(_cursorIndexOfLikeCount) && _cursor.isNull(_cursorIndexOfShareCount) && _cursor.isNull(_cursorIndexOfReadCount) && _cursor.isNull(_cursorIndexOfMyLike) && _cursor.isNull(_cursorIndexOfMyShare) && _cursor.isNull(_cursorIndexOfMyRead) && _cursor.isNull(_cursorIndexOfCommentCount))) {
          final String _tmpSite;
          if (_cursor.isNull(_cursorIndexOfSite)) {
            _tmpSite = null;
          } else {
            _tmpSite = _cursor.getString(_cursorIndexOfSite);
          }
          final int _tmpLikeCount;
          _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
          final int _tmpShareCount;
          _tmpShareCount = _cursor.getInt(_cursorIndexOfShareCount);
          final int _tmpReadCount;
          _tmpReadCount = _cursor.getInt(_cursorIndexOfReadCount);
          final int _tmpMyLike;
          _tmpMyLike = _cursor.getInt(_cursorIndexOfMyLike);
          final int _tmpMyShare;
          _tmpMyShare = _cursor.getInt(_cursorIndexOfMyShare);
          final int _tmpMyRead;
          _tmpMyRead = _cursor.getInt(_cursorIndexOfMyRead);
          final int _tmpCommentCount;
          _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
          _tmpPostCount = new PostCount(_tmpSite,_tmpLikeCount,_tmpShareCount,_tmpReadCount,_tmpMyLike,_tmpMyShare,_tmpMyRead,_tmpCommentCount);
        } else {
          _tmpPostCount = null;
        }
        _result = new PostEntity();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfArticleType)) {
          _result.articleType = null;
        } else {
          _result.articleType = _cursor.getString(_cursorIndexOfArticleType);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.title = null;
        } else {
          _result.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfLink)) {
          _result.link = null;
        } else {
          _result.link = _cursor.getString(_cursorIndexOfLink);
        }
        if (_cursor.isNull(_cursorIndexOfThumbnail)) {
          _result.thumbnail = null;
        } else {
          _result.thumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        }
        if (_cursor.isNull(_cursorIndexOfThumbnailSmall)) {
          _result.thumbnailSmall = null;
        } else {
          _result.thumbnailSmall = _cursor.getString(_cursorIndexOfThumbnailSmall);
        }
        if (_cursor.isNull(_cursorIndexOfFeaturedVideoUrl)) {
          _result.featuredVideoUrl = null;
        } else {
          _result.featuredVideoUrl = _cursor.getString(_cursorIndexOfFeaturedVideoUrl);
        }
        if (_cursor.isNull(_cursorIndexOfTeaserVideoUrl)) {
          _result.teaserVideoUrl = null;
        } else {
          _result.teaserVideoUrl = _cursor.getString(_cursorIndexOfTeaserVideoUrl);
        }
        if (_cursor.isNull(_cursorIndexOfFeaturedVideoDuration)) {
          _result.featuredVideoDuration = null;
        } else {
          _result.featuredVideoDuration = _cursor.getString(_cursorIndexOfFeaturedVideoDuration);
        }
        if (_cursor.isNull(_cursorIndexOfFeaturedImageCaption)) {
          _result.featuredImageCaption = null;
        } else {
          _result.featuredImageCaption = _cursor.getString(_cursorIndexOfFeaturedImageCaption);
        }
        _result.publishDate = _cursor.getLong(_cursorIndexOfPublishDate);
        _result.updatedDate = _cursor.getLong(_cursorIndexOfUpdatedDate);
        if (_cursor.isNull(_cursorIndexOfContentJson)) {
          _result.contentJson = null;
        } else {
          _result.contentJson = _cursor.getString(_cursorIndexOfContentJson);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _result.content = null;
        } else {
          _result.content = _cursor.getString(_cursorIndexOfContent);
        }
        if (_cursor.isNull(_cursorIndexOfDesc)) {
          _result.desc = null;
        } else {
          _result.desc = _cursor.getString(_cursorIndexOfDesc);
        }
        if (_cursor.isNull(_cursorIndexOfPrimaryCatId)) {
          _result.primaryCatId = null;
        } else {
          _result.primaryCatId = _cursor.getString(_cursorIndexOfPrimaryCatId);
        }
        _result.appTopId = _cursor.getInt(_cursorIndexOfAppTopId);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRecommend);
        _result.recommend = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfPublisher)) {
          _result.publisher = null;
        } else {
          _result.publisher = _cursor.getString(_cursorIndexOfPublisher);
        }
        if (_cursor.isNull(_cursorIndexOfPublisherIconUrl)) {
          _result.publisherIconUrl = null;
        } else {
          _result.publisherIconUrl = _cursor.getString(_cursorIndexOfPublisherIconUrl);
        }
        _result.enableComment = _cursor.getInt(_cursorIndexOfEnableComment);
        if (_cursor.isNull(_cursorIndexOfLiveInfoJson)) {
          _result.liveInfoJson = null;
        } else {
          _result.liveInfoJson = _cursor.getString(_cursorIndexOfLiveInfoJson);
        }
        if (_cursor.isNull(_cursorIndexOfLiveChatUrl)) {
          _result.liveChatUrl = null;
        } else {
          _result.liveChatUrl = _cursor.getString(_cursorIndexOfLiveChatUrl);
        }
        if (_cursor.isNull(_cursorIndexOfFeaturedAudioUrl)) {
          _result.featuredAudioUrl = null;
        } else {
          _result.featuredAudioUrl = _cursor.getString(_cursorIndexOfFeaturedAudioUrl);
        }
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPremium);
        _result.premium = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfNoAds);
        _result.noAds = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfNoRecommendation);
        _result.noRecommendation = _tmp_3 != 0;
        if (_cursor.isNull(_cursorIndexOfTemplate)) {
          _result.template = null;
        } else {
          _result.template = _cursor.getString(_cursorIndexOfTemplate);
        }
        if (_cursor.isNull(_cursorIndexOfWebviewUrl)) {
          _result.webview_url = null;
        } else {
          _result.webview_url = _cursor.getString(_cursorIndexOfWebviewUrl);
        }
        if (_cursor.isNull(_cursorIndexOfShareImage)) {
          _result.shareImage = null;
        } else {
          _result.shareImage = _cursor.getString(_cursorIndexOfShareImage);
        }
        if (_cursor.isNull(_cursorIndexOfSquareImage)) {
          _result.squareImage = null;
        } else {
          _result.squareImage = _cursor.getString(_cursorIndexOfSquareImage);
        }
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfNoUpdateDate);
        _result.noUpdateDate = _tmp_4 != 0;
        if (_cursor.isNull(_cursorIndexOfTagsJson)) {
          _result.tagsJson = null;
        } else {
          _result.tagsJson = _cursor.getString(_cursorIndexOfTagsJson);
        }
        if (_cursor.isNull(_cursorIndexOfCountryJson)) {
          _result.countryJson = null;
        } else {
          _result.countryJson = _cursor.getString(_cursorIndexOfCountryJson);
        }
        _result.postCount = _tmpPostCount;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Integer> getCommentCountAsync(final long postId) {
    final String _sql = "SELECT comment_count FROM posts WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, postId);
    return __db.getInvalidationTracker().createLiveData(new String[] {"posts"}, false, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<Integer> getLikeCountAsync(final long postId) {
    final String _sql = "SELECT like_count FROM posts WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, postId);
    return __db.getInvalidationTracker().createLiveData(new String[] {"posts"}, false, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<Integer> getSharedCountAsync(final long postId) {
    final String _sql = "SELECT share_count FROM posts WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, postId);
    return __db.getInvalidationTracker().createLiveData(new String[] {"posts"}, false, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public int getCount() {
    final String _sql = "SELECT COUNT(id) FROM posts";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getMaxMagazinePublishDate() {
    final String _sql = "SELECT MAX(posts.publish_date) FROM posts INNER JOIN magazines ON posts.id = magazines.editionId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getMyLike(final long postId) {
    final String _sql = "SELECT my_like FROM posts WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, postId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Integer> getMyLikeAsync(final long postId) {
    final String _sql = "SELECT my_like FROM posts WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, postId);
    return __db.getInvalidationTracker().createLiveData(new String[] {"posts"}, false, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<PostWrapper>> getHistory() {
    final String _sql = "SELECT posts.* FROM read_histories JOIN posts ON read_histories.postId = posts.id ORDER BY read_histories.timestamp DESC LIMIT 36";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"post_author_join",
        "read_histories", "posts"}, false, new Callable<List<PostWrapper>>() {
      @Override
      @Nullable
      public List<PostWrapper> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfArticleType = CursorUtil.getColumnIndexOrThrow(_cursor, "article_type");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
          final int _cursorIndexOfThumbnailSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_small");
          final int _cursorIndexOfFeaturedVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_video_url");
          final int _cursorIndexOfTeaserVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_video_url");
          final int _cursorIndexOfFeaturedVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_video_duration");
          final int _cursorIndexOfFeaturedImageCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_image_caption");
          final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publish_date");
          final int _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_date");
          final int _cursorIndexOfContentJson = CursorUtil.getColumnIndexOrThrow(_cursor, "content_json");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfPrimaryCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_category_id");
          final int _cursorIndexOfAppTopId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_top_id");
          final int _cursorIndexOfRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend");
          final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
          final int _cursorIndexOfPublisherIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher_icon_url");
          final int _cursorIndexOfEnableComment = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_comment");
          final int _cursorIndexOfLiveInfoJson = CursorUtil.getColumnIndexOrThrow(_cursor, "live_info_json");
          final int _cursorIndexOfLiveChatUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "live_chat_url");
          final int _cursorIndexOfFeaturedAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_audio_url");
          final int _cursorIndexOfPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "premium");
          final int _cursorIndexOfNoAds = CursorUtil.getColumnIndexOrThrow(_cursor, "no_ads");
          final int _cursorIndexOfNoRecommendation = CursorUtil.getColumnIndexOrThrow(_cursor, "no_recommendation");
          final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
          final int _cursorIndexOfWebviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "webview_url");
          final int _cursorIndexOfShareImage = CursorUtil.getColumnIndexOrThrow(_cursor, "share_image");
          final int _cursorIndexOfSquareImage = CursorUtil.getColumnIndexOrThrow(_cursor, "square_image");
          final int _cursorIndexOfNoUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "no_update_date");
          final int _cursorIndexOfTagsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "tags_json");
          final int _cursorIndexOfCountryJson = CursorUtil.getColumnIndexOrThrow(_cursor, "country_json");
          final int _cursorIndexOfSite = CursorUtil.getColumnIndexOrThrow(_cursor, "site");
          final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "like_count");
          final int _cursorIndexOfShareCount = CursorUtil.getColumnIndexOrThrow(_cursor, "share_count");
          final int _cursorIndexOfReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "read_count");
          final int _cursorIndexOfMyLike = CursorUtil.getColumnIndexOrThrow(_cursor, "my_like");
          final int _cursorIndexOfMyShare = CursorUtil.getColumnIndexOrThrow(_cursor, "my_share");
          final int _cursorIndexOfMyRead = CursorUtil.getColumnIndexOrThrow(_cursor, "my_read");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
          final LongSparseArray<ArrayList<PostAuthorJoin>> _collectionAuthors = new LongSparseArray<ArrayList<PostAuthorJoin>>();
          while (_cursor.moveToNext()) {
            final Long _tmpKey;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getLong(_cursorIndexOfId);
            }
            if (_tmpKey != null) {
              if (!_collectionAuthors.containsKey(_tmpKey)) {
                _collectionAuthors.put(_tmpKey, new ArrayList<PostAuthorJoin>());
              }
            }
          }
          _cursor.moveToPosition(-1);
          __fetchRelationshippostAuthorJoinAscomLorlevexNewsDbEntitiesPostAuthorJoin(_collectionAuthors);
          final List<PostWrapper> _result = new ArrayList<PostWrapper>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PostWrapper _item;
            final PostEntity _tmpPost;
            if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfArticleType) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfLink) && _cursor.isNull(_cursorIndexOfThumbnail) && _cursor.isNull(_cursorIndexOfThumbnailSmall) && _cursor.isNull(_cursorIndexOfFeaturedVideoUrl) && _cursor.isNull(_cursorIndexOfTeaserVideoUrl) && _cursor.isNull(_cursorIndexOfFeaturedVideoDuration) && _cursor.isNull(_cursorIndexOfFeaturedImageCaption) && _cursor.isNull(_cursorIndexOfPublishDate) && _cursor.isNull(_cursorIndexOfUpdatedDate) && _cursor.isNull(_cursorIndexOfContentJson) && _cursor.isNull(_cursorIndexOfContent) && _cursor.isNull(_cursorIndexOfDesc) && _cursor.isNull(_cursorIndexOfPrimaryCatId) && _cursor.isNull(_cursorIndexOfAppTopId) && _cursor.isNull(_cursorIndexOfRecommend) && _cursor.isNull(_cursorIndexOfPublisher) && _cursor.isNull(_cursorIndexOfPublisherIconUrl) && _cursor.isNull(_cursorIndexOfEnableComment) && _cursor.isNull(_cursorIndexOfLiveInfoJson) && _cursor.isNull(_cursorIndexOfLiveChatUrl) && _cursor.isNull(_cursorIndexOfFeaturedAudioUrl) && _cursor.isNull(_cursorIndexOfPremium) && _cursor.isNull(_cursorIndexOfNoAds) && _cursor.isNull(_cursorIndexOfNoRecommendation) && _cursor.isNull(_cursorIndexOfTemplate) && _cursor.isNull(_cursorIndexOfWebviewUrl) && _cursor.isNull(_cursorIndexOfShareImage) && _cursor.isNull(_cursorIndexOfSquareImage) && _cursor.isNull(_cursorIndexOfNoUpdateDate) && _cursor.isNull(_cursorIndexOfTagsJson) && _cursor.isNull(_cursorIndexOfCountryJson) && _cursor.isNull(_cursorIndexOfSite) && _cursor.isNull(_cursorIndexOfLikeCount) && _cursor.isNull(_cursorIndexOfShareCount) && _cursor.isNull(_cursorIndexOfReadCount) && _cursor.isNull(_cursorIndexOfMyLike) && _cursor.isNull(_cursorIndexOfMyShare) && _cursor.isNull(_cursorIndexOfMyRead) && _cursor.isNull(_cursorIndexOfCommentCount))) {
              final PostCount _tmpPostCount;
              if (!(_cursor.isNull(_cursorIndexOfSite) && _cursor.isNull(_cursorIndexOfLikeCount) && _cursor.isNull(_cursorIndexOfShareCount) && _cursor.isNull(_cursorIndexOfReadCount) && _cursor.isNull(_cursorIndexOfMyLike) && _cursor.isNull(_cursorIndexOfMyShare) && _cursor.isNull(_cursorIndexOfMyRead) && _cursor.isNull(_cursorIndexOfCommentCount))) {
                final String _tmpSite;
                if (_cursor.isNull(_cursorIndexOfSite)) {
                  _tmpSite = null;
                } else {
                  _tmpSite = _cursor.getString(_cursorIndexOfSite);
                }
                final int _tmpLikeCount;
                _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
                final int _tmpShareCount;
                _tmpShareCount = _cursor.getInt(_cursorIndexOfShareCount);
                final int _tmpReadCount;
                _tmpReadCount = _cursor.getInt(_cursorIndexOfReadCount);
                final int _tmpMyLike;
                _tmpMyLike = _cursor.getInt(_cursorIndexOfMyLike);
                final int _tmpMyShare;
                _tmpMyShare = _cursor.getInt(_cursorIndexOfMyShare);
                final int _tmpMyRead;
                _tmpMyRead = _cursor.getInt(_cursorIndexOfMyRead);
                final int _tmpCommentCount;
                _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
                _tmpPostCount = new PostCount(_tmpSite,_tmpLikeCount,_tmpShareCount,_tmpReadCount,_tmpMyLike,_tmpMyShare,_tmpMyRead,_tmpCommentCount);
              } else {
                _tmpPostCount = null;
              }
              _tmpPost = new PostEntity();
              _tmpPost.id = _cursor.getLong(_cursorIndexOfId);
              if (_cursor.isNull(_cursorIndexOfArticleType)) {
                _tmpPost.articleType = null;
              } else {
                _tmpPost.articleType = _cursor.getString(_cursorIndexOfArticleType);
              }
              if (_cursor.isNull(_cursorIndexOfTitle)) {
                _tmpPost.title = null;
              } else {
                _tmpPost.title = _cursor.getString(_cursorIndexOfTitle);
              }
              if (_cursor.isNull(_cursorIndexOfLink)) {
                _tmpPost.link = null;
              } else {
                _tmpPost.link = _cursor.getString(_cursorIndexOfLink);
              }
              if (_cursor.isNull(_cursorIndexOfThumbnail)) {
                _tmpPost.thumbnail = null;
              } else {
                _tmpPost.thumbnail = _cursor.getString(_cursorIndexOfThumbnail);
              }
              if (_cursor.isNull(_cursorIndexOfThumbnailSmall)) {
                _tmpPost.thumbnailSmall = null;
              } else {
                _tmpPost.thumbnailSmall = _cursor.getString(_cursorIndexOfThumbnailSmall);
              }
              if (_cursor.isNull(_cursorIndexOfFeaturedVideoUrl)) {
                _tmpPost.featuredVideoUrl = null;
              } else {
                _tmpPost.featuredVideoUrl = _cursor.getString(_cursorIndexOfFeaturedVideoUrl);
              }
              if (_cursor.isNull(_cursorIndexOfTeaserVideoUrl)) {
                _tmpPost.teaserVideoUrl = null;
              } else {
                _tmpPost.teaserVideoUrl = _cursor.getString(_cursorIndexOfTeaserVideoUrl);
              }
              if (_cursor.isNull(_cursorIndexOfFeaturedVideoDuration)) {
                _tmpPost.featuredVideoDuration = null;
              } else {
                _tmpPost.featuredVideoDuration = _cursor.getString(_cursorIndexOfFeaturedVideoDuration);
              }
              if (_cursor.isNull(_cursorIndexOfFeaturedImageCaption)) {
                _tmpPost.featuredImageCaption = null;
              } else {
                _tmpPost.featuredImageCaption = _cursor.getString(_cursorIndexOfFeaturedImageCaption);
              }
              _tmpPost.publishDate = _cursor.getLong(_cursorIndexOfPublishDate);
              _tmpPost.updatedDate = _cursor.getLong(_cursorIndexOfUpdatedDate);
              if (_cursor.isNull(_cursorIndexOfContentJson)) {
                _tmpPost.contentJson = null;
              } else {
                _tmpPost.contentJson = _cursor.getString(_cursorIndexOfContentJson);
              }
              if (_cursor.isNull(_cursorIndexOfContent)) {
                _tmpPost.content = null;
              } else {
                _tmpPost.content = _cursor.getString(_cursorIndexOfContent);
              }
              if (_cursor.isNull(_cursorIndexOfDesc)) {
                _tmpPost.desc = null;
              } else {
                _tmpPost.desc = _cursor.getString(_cursorIndexOfDesc);
              }
              if (_cursor.isNull(_cursorIndexOfPrimaryCatId)) {
                _tmpPost.primaryCatId = null;
              } else {
                _tmpPost.primaryCatId = _cursor.getString(_cursorIndexOfPrimaryCatId);
              }
              _tmpPost.appTopId = _cursor.getInt(_cursorIndexOfAppTopId);
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfRecommend);
              _tmpPost.recommend = _tmp != 0;
              if (_cursor.isNull(_cursorIndexOfPublisher)) {
                _tmpPost.publisher = null;
              } else {
                _tmpPost.publisher = _cursor.getString(_cursorIndexOfPublisher);
              }
              if (_cursor.isNull(_cursorIndexOfPublisherIconUrl)) {
                _tmpPost.publisherIconUrl = null;
              } else {
                _tmpPost.publisherIconUrl = _cursor.getString(_cursorIndexOfPublisherIconUrl);
              }
              _tmpPost.enableComment = _cursor.getInt(_cursorIndexOfEnableComment);
              if (_cursor.isNull(_cursorIndexOfLiveInfoJson)) {
                _tmpPost.liveInfoJson = null;
              } else {
                _tmpPost.liveInfoJson = _cursor.getString(_cursorIndexOfLiveInfoJson);
              }
              if (_cursor.isNull(_cursorIndexOfLiveChatUrl)) {
                _tmpPost.liveChatUrl = null;
              } else {
                _tmpPost.liveChatUrl = _cursor.getString(_cursorIndexOfLiveChatUrl);
              }
              if (_cursor.isNull(_cursorIndexOfFeaturedAudioUrl)) {
                _tmpPost.featuredAudioUrl = null;
              } else {
                _tmpPost.featuredAudioUrl = _cursor.getString(_cursorIndexOfFeaturedAudioUrl);
              }
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfPremium);
              _tmpPost.premium = _tmp_1 != 0;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfNoAds);
              _tmpPost.noAds = _tmp_2 != 0;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfNoRecommendation);
              _tmpPost.noRecommendation = _tmp_3 != 0;
              if (_cursor.isNull(_cursorIndexOfTemplate)) {
                _tmpPost.template = null;
              } else {
                _tmpPost.template = _cursor.getString(_cursorIndexOfTemplate);
              }
              if (_cursor.isNull(_cursorIndexOfWebviewUrl)) {
                _tmpPost.webview_url = null;
              } else {
                _tmpPost.webview_url = _cursor.getString(_cursorIndexOfWebviewUrl);
              }
              if (_cursor.isNull(_cursorIndexOfShareImage)) {
                _tmpPost.shareImage = null;
              } else {
                _tmpPost.shareImage = _cursor.getString(_cursorIndexOfShareImage);
              }
              if (_cursor.isNull(_cursorIndexOfSquareImage)) {
                _tmpPost.squareImage = null;
              } else {
                _tmpPost.squareImage = _cursor.getString(_cursorIndexOfSquareImage);
              }
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfNoUpdateDate);
              _tmpPost.noUpdateDate = _tmp_4 != 0;
              if (_cursor.isNull(_cursorIndexOfTagsJson)) {
                _tmpPost.tagsJson = null;
              } else {
                _tmpPost.tagsJson = _cursor.getString(_cursorIndexOfTagsJson);
              }
              if (_cursor.isNull(_cursorIndexOfCountryJson)) {
                _tmpPost.countryJson = null;
              } else {
                _tmpPost.countryJson = _cursor.getString(_cursorIndexOfCountryJson);
              }
              _tmpPost.postCount = _tmpPostCount;
            } else {
              _tmpPost = null;
            }
            final ArrayList<PostAuthorJoin> _tmpAuthorsCollection;
            final Long _tmpKey_1;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpKey_1 = null;
            } else {
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            }
            if (_tmpKey_1 != null) {
              _tmpAuthorsCollection = _collectionAuthors.get(_tmpKey_1);
            } else {
              _tmpAuthorsCollection = new ArrayList<PostAuthorJoin>();
            }
            _item = new PostWrapper(_tmpPost);
            _item.authors = _tmpAuthorsCollection;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<PostWrapper>> getSearchPostsAsync(final long accountId,
      final List<Long> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT posts.*, bm.isBookmarked FROM posts LEFT JOIN bookmarks bm ON posts.id = bm.postId AND bm.accountId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE posts.rowid IN (");
    final int _inputSize = ids == null ? 1 : ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    _argIndex = 2;
    if (ids == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (Long _item : ids) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    return __db.getInvalidationTracker().createLiveData(new String[] {"post_author_join", "posts",
        "bookmarks"}, false, new Callable<List<PostWrapper>>() {
      @Override
      @Nullable
      public List<PostWrapper> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfArticleType = CursorUtil.getColumnIndexOrThrow(_cursor, "article_type");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
          final int _cursorIndexOfThumbnailSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_small");
          final int _cursorIndexOfFeaturedVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_video_url");
          final int _cursorIndexOfTeaserVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_video_url");
          final int _cursorIndexOfFeaturedVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_video_duration");
          final int _cursorIndexOfFeaturedImageCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_image_caption");
          final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publish_date");
          final int _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_date");
          final int _cursorIndexOfContentJson = CursorUtil.getColumnIndexOrThrow(_cursor, "content_json");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfPrimaryCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_category_id");
          final int _cursorIndexOfAppTopId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_top_id");
          final int _cursorIndexOfRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend");
          final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
          final int _cursorIndexOfPublisherIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher_icon_url");
          final int _cursorIndexOfEnableComment = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_comment");
          final int _cursorIndexOfLiveInfoJson = CursorUtil.getColumnIndexOrThrow(_cursor, "live_info_json");
          final int _cursorIndexOfLiveChatUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "live_chat_url");
          final int _cursorIndexOfFeaturedAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_audio_url");
          final int _cursorIndexOfPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "premium");
          final int _cursorIndexOfNoAds = CursorUtil.getColumnIndexOrThrow(_cursor, "no_ads");
          final int _cursorIndexOfNoRecommendation = CursorUtil.getColumnIndexOrThrow(_cursor, "no_recommendation");
          final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
          final int _cursorIndexOfWebviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "webview_url");
          final int _cursorIndexOfShareImage = CursorUtil.getColumnIndexOrThrow(_cursor, "share_image");
          final int _cursorIndexOfSquareImage = CursorUtil.getColumnIndexOrThrow(_cursor, "square_image");
          final int _cursorIndexOfNoUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "no_update_date");
          final int _cursorIndexOfTagsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "tags_json");
          final int _cursorIndexOfCountryJson = CursorUtil.getColumnIndexOrThrow(_cursor, "country_json");
          final int _cursorIndexOfSite = CursorUtil.getColumnIndexOrThrow(_cursor, "site");
          final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "like_count");
          final int _cursorIndexOfShareCount = CursorUtil.getColumnIndexOrThrow(_cursor, "share_count");
          final int _cursorIndexOfReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "read_count");
          final int _cursorIndexOfMyLike = CursorUtil.getColumnIndexOrThrow(_cursor, "my_like");
          final int _cursorIndexOfMyShare = CursorUtil.getColumnIndexOrThrow(_cursor, "my_share");
          final int _cursorIndexOfMyRead = CursorUtil.getColumnIndexOrThrow(_cursor, "my_read");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
          final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarked");
          final LongSparseArray<ArrayList<PostAuthorJoin>> _collectionAuthors = new LongSparseArray<ArrayList<PostAuthorJoin>>();
          while (_cursor.moveToNext()) {
            final Long _tmpKey;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getLong(_cursorIndexOfId);
            }
            if (_tmpKey != null) {
              if (!_collectionAuthors.containsKey(_tmpKey)) {
                _collectionAuthors.put(_tmpKey, new ArrayList<PostAuthorJoin>());
              }
            }
          }
          _cursor.moveToPosition(-1);
          __fetchRelationshippostAuthorJoinAscomLorlevexNewsDbEntitiesPostAuthorJoin(_collectionAuthors);
          final List<PostWrapper> _result = new ArrayList<PostWrapper>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PostWrapper _item_1;
            final PostEntity _tmpPost;
            if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfArticleType) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfLink) && _cursor.isNull(_cursorIndexOfThumbnail) && _cursor.isNull(_cursorIndexOfThumbnailSmall) && _cursor.isNull(_cursorIndexOfFeaturedVideoUrl) && _cursor.isNull(_cursorIndexOfTeaserVideoUrl) && _cursor.isNull(_cursorIndexOfFeaturedVideoDuration) && _cursor.isNull(_cursorIndexOfFeaturedImageCaption) && _cursor.isNull(_cursorIndexOfPublishDate) && _cursor.isNull(_cursorIndexOfUpdatedDate) && _cursor.isNull(_cursorIndexOfContentJson) && _cursor.isNull(_cursorIndexOfContent) && _cursor.isNull(_cursorIndexOfDesc) && _cursor.isNull(_cursorIndexOfPrimaryCatId) && _cursor.isNull(_cursorIndexOfAppTopId) && _cursor.isNull(_cursorIndexOfRecommend) && _cursor.isNull(_cursorIndexOfPublisher) && _cursor.isNull(_cursorIndexOfPublisherIconUrl) && _cursor.isNull(_cursorIndexOfEnableComment) && _cursor.isNull(_cursorIndexOfLiveInfoJson) && _cursor.isNull(_cursorIndexOfLiveChatUrl) && _cursor.isNull(_cursorIndexOfFeaturedAudioUrl) && _cursor.isNull(_cursorIndexOfPremium) && _cursor.isNull(_cursorIndexOfNoAds) && _cursor.isNull(_cursorIndexOfNoRecommendation) && _cursor.isNull(_cursorIndexOfTemplate) && _cursor.isNull(_cursorIndexOfWebviewUrl) && _cursor.isNull(_cursorIndexOfShareImage) && _cursor.isNull(_cursorIndexOfSquareImage) && _cursor.isNull(_cursorIndexOfNoUpdateDate) && _cursor.isNull(_cursorIndexOfTagsJson) && _cursor.isNull(_cursorIndexOfCountryJson) && _cursor.isNull(_cursorIndexOfSite) && _cursor.isNull(_cursorIndexOfLikeCount) && _cursor.isNull(_cursorIndexOfShareCount) && _cursor.isNull(_cursorIndexOfReadCount) && _cursor.isNull(_cursorIndexOfMyLike) && _cursor.isNull(_cursorIndexOfMyShare) && _cursor.isNull(_cursorIndexOfMyRead) && _cursor.isNull(_cursorIndexOfCommentCount))) {
              final PostCount _tmpPostCount;
              if (!(_cursor.isNull(_cursorIndexOfSite) && _cursor.isNull(_cursorIndexOfLikeCount) && _cursor.isNull(_cursorIndexOfShareCount) && _cursor.isNull(_cursorIndexOfReadCount) && _cursor.isNull(_cursorIndexOfMyLike) && _cursor.isNull(_cursorIndexOfMyShare) && _cursor.isNull(_cursorIndexOfMyRead) && _cursor.isNull(_cursorIndexOfCommentCount))) {
                final String _tmpSite;
                if (_cursor.isNull(_cursorIndexOfSite)) {
                  _tmpSite = null;
                } else {
                  _tmpSite = _cursor.getString(_cursorIndexOfSite);
                }
                final int _tmpLikeCount;
                _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
                final int _tmpShareCount;
                _tmpShareCount = _cursor.getInt(_cursorIndexOfShareCount);
                final int _tmpReadCount;
                _tmpReadCount = _cursor.getInt(_cursorIndexOfReadCount);
                final int _tmpMyLike;
                _tmpMyLike = _cursor.getInt(_cursorIndexOfMyLike);
                final int _tmpMyShare;
                _tmpMyShare = _cursor.getInt(_cursorIndexOfMyShare);
                final int _tmpMyRead;
                _tmpMyRead = _cursor.getInt(_cursorIndexOfMyRead);
                final int _tmpCommentCount;
                _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
                _tmpPostCount = new PostCount(_tmpSite,_tmpLikeCount,_tmpShareCount,_tmpReadCount,_tmpMyLike,_tmpMyShare,_tmpMyRead,_tmpCommentCount);
              } else {
                _tmpPostCount = null;
              }
              _tmpPost = new PostEntity();
              _tmpPost.id = _cursor.getLong(_cursorIndexOfId);
              if (_cursor.isNull(_cursorIndexOfArticleType)) {
                _tmpPost.articleType = null;
              } else {
                _tmpPost.articleType = _cursor.getString(_cursorIndexOfArticleType);
              }
              if (_cursor.isNull(_cursorIndexOfTitle)) {
                _tmpPost.title = null;
              } else {
                _tmpPost.title = _cursor.getString(_cursorIndexOfTitle);
              }
              if (_cursor.isNull(_cursorIndexOfLink)) {
                _tmpPost.link = null;
              } else {
                _tmpPost.link = _cursor.getString(_cursorIndexOfLink);
              }
              if (_cursor.isNull(_cursorIndexOfThumbnail)) {
                _tmpPost.thumbnail = null;
              } else {
                _tmpPost.thumbnail = _cursor.getString(_cursorIndexOfThumbnail);
              }
              if (_cursor.isNull(_cursorIndexOfThumbnailSmall)) {
                _tmpPost.thumbnailSmall = null;
              } else {
                _tmpPost.thumbnailSmall = _cursor.getString(_cursorIndexOfThumbnailSmall);
              }
              if (_cursor.isNull(_cursorIndexOfFeaturedVideoUrl)) {
                _tmpPost.featuredVideoUrl = null;
              } else {
                _tmpPost.featuredVideoUrl = _cursor.getString(_cursorIndexOfFeaturedVideoUrl);
              }
              if (_cursor.isNull(_cursorIndexOfTeaserVideoUrl)) {
                _tmpPost.teaserVideoUrl = null;
              } else {
                _tmpPost.teaserVideoUrl = _cursor.getString(_cursorIndexOfTeaserVideoUrl);
              }
              if (_cursor.isNull(_cursorIndexOfFeaturedVideoDuration)) {
                _tmpPost.featuredVideoDuration = null;
              } else {
                _tmpPost.featuredVideoDuration = _cursor.getString(_cursorIndexOfFeaturedVideoDuration);
              }
              if (_cursor.isNull(_cursorIndexOfFeaturedImageCaption)) {
                _tmpPost.featuredImageCaption = null;
              } else {
                _tmpPost.featuredImageCaption = _cursor.getString(_cursorIndexOfFeaturedImageCaption);
              }
              _tmpPost.publishDate = _cursor.getLong(_cursorIndexOfPublishDate);
              _tmpPost.updatedDate = _cursor.getLong(_cursorIndexOfUpdatedDate);
              if (_cursor.isNull(_cursorIndexOfContentJson)) {
                _tmpPost.contentJson = null;
              } else {
                _tmpPost.contentJson = _cursor.getString(_cursorIndexOfContentJson);
              }
              if (_cursor.isNull(_cursorIndexOfContent)) {
                _tmpPost.content = null;
              } else {
                _tmpPost.content = _cursor.getString(_cursorIndexOfContent);
              }
              if (_cursor.isNull(_cursorIndexOfDesc)) {
                _tmpPost.desc = null;
              } else {
                _tmpPost.desc = _cursor.getString(_cursorIndexOfDesc);
              }
              if (_cursor.isNull(_cursorIndexOfPrimaryCatId)) {
                _tmpPost.primaryCatId = null;
              } else {
                _tmpPost.primaryCatId = _cursor.getString(_cursorIndexOfPrimaryCatId);
              }
              _tmpPost.appTopId = _cursor.getInt(_cursorIndexOfAppTopId);
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfRecommend);
              _tmpPost.recommend = _tmp != 0;
              if (_cursor.isNull(_cursorIndexOfPublisher)) {
                _tmpPost.publisher = null;
              } else {
                _tmpPost.publisher = _cursor.getString(_cursorIndexOfPublisher);
              }
              if (_cursor.isNull(_cursorIndexOfPublisherIconUrl)) {
                _tmpPost.publisherIconUrl = null;
              } else {
                _tmpPost.publisherIconUrl = _cursor.getString(_cursorIndexOfPublisherIconUrl);
              }
              _tmpPost.enableComment = _cursor.getInt(_cursorIndexOfEnableComment);
              if (_cursor.isNull(_cursorIndexOfLiveInfoJson)) {
                _tmpPost.liveInfoJson = null;
              } else {
                _tmpPost.liveInfoJson = _cursor.getString(_cursorIndexOfLiveInfoJson);
              }
              if (_cursor.isNull(_cursorIndexOfLiveChatUrl)) {
                _tmpPost.liveChatUrl = null;
              } else {
                _tmpPost.liveChatUrl = _cursor.getString(_cursorIndexOfLiveChatUrl);
              }
              if (_cursor.isNull(_cursorIndexOfFeaturedAudioUrl)) {
                _tmpPost.featuredAudioUrl = null;
              } else {
                _tmpPost.featuredAudioUrl = _cursor.getString(_cursorIndexOfFeaturedAudioUrl);
              }
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfPremium);
              _tmpPost.premium = _tmp_1 != 0;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfNoAds);
              _tmpPost.noAds = _tmp_2 != 0;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfNoRecommendation);
              _tmpPost.noRecommendation = _tmp_3 != 0;
              if (_cursor.isNull(_cursorIndexOfTemplate)) {
                _tmpPost.template = null;
              } else {
                _tmpPost.template = _cursor.getString(_cursorIndexOfTemplate);
              }
              if (_cursor.isNull(_cursorIndexOfWebviewUrl)) {
                _tmpPost.webview_url = null;
              } else {
                _tmpPost.webview_url = _cursor.getString(_cursorIndexOfWebviewUrl);
              }
              if (_cursor.isNull(_cursorIndexOfShareImage)) {
                _tmpPost.shareImage = null;
              } else {
                _tmpPost.shareImage = _cursor.getString(_cursorIndexOfShareImage);
              }
              if (_cursor.isNull(_cursorIndexOfSquareImage)) {
                _tmpPost.squareImage = null;
              } else {
                _tmpPost.squareImage = _cursor.getString(_cursorIndexOfSquareImage);
              }
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfNoUpdateDate);
              _tmpPost.noUpdateDate = _tmp_4 != 0;
              if (_cursor.isNull(_cursorIndexOfTagsJson)) {
                _tmpPost.tagsJson = null;
              } else {
                _tmpPost.tagsJson = _cursor.getString(_cursorIndexOfTagsJson);
              }
              if (_cursor.isNull(_cursorIndexOfCountryJson)) {
                _tmpPost.countryJson = null;
              } else {
                _tmpPost.countryJson = _cursor.getString(_cursorIndexOfCountryJson);
              }
              _tmpPost.postCount = _tmpPostCount;
            } else {
              _tmpPost = null;
            }
            final ArrayList<PostAuthorJoin> _tmpAuthorsCollection;
            final Long _tmpKey_1;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpKey_1 = null;
            } else {
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            }
            if (_tmpKey_1 != null) {
              _tmpAuthorsCollection = _collectionAuthors.get(_tmpKey_1);
            } else {
              _tmpAuthorsCollection = new ArrayList<PostAuthorJoin>();
            }
            _item_1 = new PostWrapper(_tmpPost);
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfIsBookmarked)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfIsBookmarked);
            }
            _item_1.isBookmarked = _tmp_5 == null ? null : _tmp_5 != 0;
            _item_1.authors = _tmpAuthorsCollection;
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<PostAndMagazine>> getMagazinesAsync() {
    final String _sql = "SELECT * FROM posts INNER JOIN magazines ON posts.id = magazines.editionId ORDER BY posts.publish_date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"posts",
        "magazines"}, false, new Callable<List<PostAndMagazine>>() {
      @Override
      @Nullable
      public List<PostAndMagazine> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfArticleType = CursorUtil.getColumnIndexOrThrow(_cursor, "article_type");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
          final int _cursorIndexOfThumbnailSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_small");
          final int _cursorIndexOfFeaturedVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_video_url");
          final int _cursorIndexOfTeaserVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_video_url");
          final int _cursorIndexOfFeaturedVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_video_duration");
          final int _cursorIndexOfFeaturedImageCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_image_caption");
          final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publish_date");
          final int _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_date");
          final int _cursorIndexOfContentJson = CursorUtil.getColumnIndexOrThrow(_cursor, "content_json");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfPrimaryCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_category_id");
          final int _cursorIndexOfAppTopId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_top_id");
          final int _cursorIndexOfRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend");
          final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
          final int _cursorIndexOfPublisherIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher_icon_url");
          final int _cursorIndexOfEnableComment = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_comment");
          final int _cursorIndexOfLiveInfoJson = CursorUtil.getColumnIndexOrThrow(_cursor, "live_info_json");
          final int _cursorIndexOfLiveChatUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "live_chat_url");
          final int _cursorIndexOfFeaturedAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_audio_url");
          final int _cursorIndexOfPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "premium");
          final int _cursorIndexOfNoAds = CursorUtil.getColumnIndexOrThrow(_cursor, "no_ads");
          final int _cursorIndexOfNoRecommendation = CursorUtil.getColumnIndexOrThrow(_cursor, "no_recommendation");
          final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
          final int _cursorIndexOfWebviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "webview_url");
          final int _cursorIndexOfShareImage = CursorUtil.getColumnIndexOrThrow(_cursor, "share_image");
          final int _cursorIndexOfSquareImage = CursorUtil.getColumnIndexOrThrow(_cursor, "square_image");
          final int _cursorIndexOfNoUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "no_update_date");
          final int _cursorIndexOfTagsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "tags_json");
          final int _cursorIndexOfCountryJson = CursorUtil.getColumnIndexOrThrow(_cursor, "country_json");
          final int _cursorIndexOfSite = CursorUtil.getColumnIndexOrThrow(_cursor, "site");
          final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "like_count");
          final int _cursorIndexOfShareCount = CursorUtil.getColumnIndexOrThrow(_cursor, "share_count");
          final int _cursorIndexOfReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "read_count");
          final int _cursorIndexOfMyLike = CursorUtil.getColumnIndexOrThrow(_cursor, "my_like");
          final int _cursorIndexOfMyShare = CursorUtil.getColumnIndexOrThrow(_cursor, "my_share");
          final int _cursorIndexOfMyRead = CursorUtil.getColumnIndexOrThrow(_cursor, "my_read");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
          final int _cursorIndexOfEditionId = CursorUtil.getColumnIndexOrThrow(_cursor, "editionId");
          final int _cursorIndexOfEditionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "editionDate");
          final int _cursorIndexOfEditionCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "editionCatId");
          final List<PostAndMagazine> _result = new ArrayList<PostAndMagazine>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PostAndMagazine _item;
            final PostEntity _tmpPost;
            if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfArticleType) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfLink) && _cursor.isNull(_cursorIndexOfThumbnail) && _cursor.isNull(_cursorIndexOfThumbnailSmall) && _cursor.isNull(_cursorIndexOfFeaturedVideoUrl) && _cursor.isNull(_cursorIndexOfTeaserVideoUrl) && _cursor.isNull(_cursorIndexOfFeaturedVideoDuration) && _cursor.isNull(_cursorIndexOfFeaturedImageCaption) && _cursor.isNull(_cursorIndexOfPublishDate) && _cursor.isNull(_cursorIndexOfUpdatedDate) && _cursor.isNull(_cursorIndexOfContentJson) && _cursor.isNull(_cursorIndexOfContent) && _cursor.isNull(_cursorIndexOfDesc) && _cursor.isNull(_cursorIndexOfPrimaryCatId) && _cursor.isNull(_cursorIndexOfAppTopId) && _cursor.isNull(_cursorIndexOfRecommend) && _cursor.isNull(_cursorIndexOfPublisher) && _cursor.isNull(_cursorIndexOfPublisherIconUrl) && _cursor.isNull(_cursorIndexOfEnableComment) && _cursor.isNull(_cursorIndexOfLiveInfoJson) && _cursor.isNull(_cursorIndexOfLiveChatUrl) && _cursor.isNull(_cursorIndexOfFeaturedAudioUrl) && _cursor.isNull(_cursorIndexOfPremium) && _cursor.isNull(_cursorIndexOfNoAds) && _cursor.isNull(_cursorIndexOfNoRecommendation) && _cursor.isNull(_cursorIndexOfTemplate) && _cursor.isNull(_cursorIndexOfWebviewUrl) && _cursor.isNull(_cursorIndexOfShareImage) && _cursor.isNull(_cursorIndexOfSquareImage) && _cursor.isNull(_cursorIndexOfNoUpdateDate) && _cursor.isNull(_cursorIndexOfTagsJson) && _cursor.isNull(_cursorIndexOfCountryJson) && _cursor.isNull(_cursorIndexOfSite) && _cursor.isNull(_cursorIndexOfLikeCount) && _cursor.isNull(_cursorIndexOfShareCount) && _cursor.isNull(_cursorIndexOfReadCount) && _cursor.isNull(_cursorIndexOfMyLike) && _cursor.isNull(_cursorIndexOfMyShare) && _cursor.isNull(_cursorIndexOfMyRead) && _cursor.isNull(_cursorIndexOfCommentCount))) {
              final PostCount _tmpPostCount;
              if (!(_cursor.isNull(_cursorIndexOfSite) && _cursor.isNull(_cursorIndexOfLikeCount) && _cursor.isNull(_cursorIndexOfShareCount) && _cursor.isNull(_cursorIndexOfReadCount) && _cursor.isNull(_cursorIndexOfMyLike) && _cursor.isNull(_cursorIndexOfMyShare) && _cursor.isNull(_cursorIndexOfMyRead) && _cursor.isNull(_cursorIndexOfCommentCount))) {
                final String _tmpSite;
                if (_cursor.isNull(_cursorIndexOfSite)) {
                  _tmpSite = null;
                } else {
                  _tmpSite = _cursor.getString(_cursorIndexOfSite);
                }
                final int _tmpLikeCount;
                _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
                final int _tmpShareCount;
                _tmpShareCount = _cursor.getInt(_cursorIndexOfShareCount);
                final int _tmpReadCount;
                _tmpReadCount = _cursor.getInt(_cursorIndexOfReadCount);
                final int _tmpMyLike;
                _tmpMyLike = _cursor.getInt(_cursorIndexOfMyLike);
                final int _tmpMyShare;
                _tmpMyShare = _cursor.getInt(_cursorIndexOfMyShare);
                final int _tmpMyRead;
                _tmpMyRead = _cursor.getInt(_cursorIndexOfMyRead);
                final int _tmpCommentCount;
                _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
                _tmpPostCount = new PostCount(_tmpSite,_tmpLikeCount,_tmpShareCount,_tmpReadCount,_tmpMyLike,_tmpMyShare,_tmpMyRead,_tmpCommentCount);
              } else {
                _tmpPostCount = null;
              }
              _tmpPost = new PostEntity();
              _tmpPost.id = _cursor.getLong(_cursorIndexOfId);
              if (_cursor.isNull(_cursorIndexOfArticleType)) {
                _tmpPost.articleType = null;
              } else {
                _tmpPost.articleType = _cursor.getString(_cursorIndexOfArticleType);
              }
              if (_cursor.isNull(_cursorIndexOfTitle)) {
                _tmpPost.title = null;
              } else {
                _tmpPost.title = _cursor.getString(_cursorIndexOfTitle);
              }
              if (_cursor.isNull(_cursorIndexOfLink)) {
                _tmpPost.link = null;
              } else {
                _tmpPost.link = _cursor.getString(_cursorIndexOfLink);
              }
              if (_cursor.isNull(_cursorIndexOfThumbnail)) {
                _tmpPost.thumbnail = null;
              } else {
                _tmpPost.thumbnail = _cursor.getString(_cursorIndexOfThumbnail);
              }
              if (_cursor.isNull(_cursorIndexOfThumbnailSmall)) {
                _tmpPost.thumbnailSmall = null;
              } else {
                _tmpPost.thumbnailSmall = _cursor.getString(_cursorIndexOfThumbnailSmall);
              }
              if (_cursor.isNull(_cursorIndexOfFeaturedVideoUrl)) {
                _tmpPost.featuredVideoUrl = null;
              } else {
                _tmpPost.featuredVideoUrl = _cursor.getString(_cursorIndexOfFeaturedVideoUrl);
              }
              if (_cursor.isNull(_cursorIndexOfTeaserVideoUrl)) {
                _tmpPost.teaserVideoUrl = null;
              } else {
                _tmpPost.teaserVideoUrl = _cursor.getString(_cursorIndexOfTeaserVideoUrl);
              }
              if (_cursor.isNull(_cursorIndexOfFeaturedVideoDuration)) {
                _tmpPost.featuredVideoDuration = null;
              } else {
                _tmpPost.featuredVideoDuration = _cursor.getString(_cursorIndexOfFeaturedVideoDuration);
              }
              if (_cursor.isNull(_cursorIndexOfFeaturedImageCaption)) {
                _tmpPost.featuredImageCaption = null;
              } else {
                _tmpPost.featuredImageCaption = _cursor.getString(_cursorIndexOfFeaturedImageCaption);
              }
              _tmpPost.publishDate = _cursor.getLong(_cursorIndexOfPublishDate);
              _tmpPost.updatedDate = _cursor.getLong(_cursorIndexOfUpdatedDate);
              if (_cursor.isNull(_cursorIndexOfContentJson)) {
                _tmpPost.contentJson = null;
              } else {
                _tmpPost.contentJson = _cursor.getString(_cursorIndexOfContentJson);
              }
              if (_cursor.isNull(_cursorIndexOfContent)) {
                _tmpPost.content = null;
              } else {
                _tmpPost.content = _cursor.getString(_cursorIndexOfContent);
              }
              if (_cursor.isNull(_cursorIndexOfDesc)) {
                _tmpPost.desc = null;
              } else {
                _tmpPost.desc = _cursor.getString(_cursorIndexOfDesc);
              }
              if (_cursor.isNull(_cursorIndexOfPrimaryCatId)) {
                _tmpPost.primaryCatId = null;
              } else {
                _tmpPost.primaryCatId = _cursor.getString(_cursorIndexOfPrimaryCatId);
              }
              _tmpPost.appTopId = _cursor.getInt(_cursorIndexOfAppTopId);
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfRecommend);
              _tmpPost.recommend = _tmp != 0;
              if (_cursor.isNull(_cursorIndexOfPublisher)) {
                _tmpPost.publisher = null;
              } else {
                _tmpPost.publisher = _cursor.getString(_cursorIndexOfPublisher);
              }
              if (_cursor.isNull(_cursorIndexOfPublisherIconUrl)) {
                _tmpPost.publisherIconUrl = null;
              } else {
                _tmpPost.publisherIconUrl = _cursor.getString(_cursorIndexOfPublisherIconUrl);
              }
              _tmpPost.enableComment = _cursor.getInt(_cursorIndexOfEnableComment);
              if (_cursor.isNull(_cursorIndexOfLiveInfoJson)) {
                _tmpPost.liveInfoJson = null;
              } else {
                _tmpPost.liveInfoJson = _cursor.getString(_cursorIndexOfLiveInfoJson);
              }
              if (_cursor.isNull(_cursorIndexOfLiveChatUrl)) {
                _tmpPost.liveChatUrl = null;
              } else {
                _tmpPost.liveChatUrl = _cursor.getString(_cursorIndexOfLiveChatUrl);
              }
              if (_cursor.isNull(_cursorIndexOfFeaturedAudioUrl)) {
                _tmpPost.featuredAudioUrl = null;
              } else {
                _tmpPost.featuredAudioUrl = _cursor.getString(_cursorIndexOfFeaturedAudioUrl);
              }
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfPremium);
              _tmpPost.premium = _tmp_1 != 0;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfNoAds);
              _tmpPost.noAds = _tmp_2 != 0;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfNoRecommendation);
              _tmpPost.noRecommendation = _tmp_3 != 0;
              if (_cursor.isNull(_cursorIndexOfTemplate)) {
                _tmpPost.template = null;
              } else {
                _tmpPost.template = _cursor.getString(_cursorIndexOfTemplate);
              }
              if (_cursor.isNull(_cursorIndexOfWebviewUrl)) {
                _tmpPost.webview_url = null;
              } else {
                _tmpPost.webview_url = _cursor.getString(_cursorIndexOfWebviewUrl);
              }
              if (_cursor.isNull(_cursorIndexOfShareImage)) {
                _tmpPost.shareImage = null;
              } else {
                _tmpPost.shareImage = _cursor.getString(_cursorIndexOfShareImage);
              }
              if (_cursor.isNull(_cursorIndexOfSquareImage)) {
                _tmpPost.squareImage = null;
              } else {
                _tmpPost.squareImage = _cursor.getString(_cursorIndexOfSquareImage);
              }
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfNoUpdateDate);
              _tmpPost.noUpdateDate = _tmp_4 != 0;
              if (_cursor.isNull(_cursorIndexOfTagsJson)) {
                _tmpPost.tagsJson = null;
              } else {
                _tmpPost.tagsJson = _cursor.getString(_cursorIndexOfTagsJson);
              }
              if (_cursor.isNull(_cursorIndexOfCountryJson)) {
                _tmpPost.countryJson = null;
              } else {
                _tmpPost.countryJson = _cursor.getString(_cursorIndexOfCountryJson);
              }
              _tmpPost.postCount = _tmpPostCount;
            } else {
              _tmpPost = null;
            }
            final MagazineEntity _tmpMagazine;
            if (!(_cursor.isNull(_cursorIndexOfEditionId) && _cursor.isNull(_cursorIndexOfEditionDate) && _cursor.isNull(_cursorIndexOfEditionCatId))) {
              _tmpMagazine = new MagazineEntity();
              _tmpMagazine.editionId = _cursor.getLong(_cursorIndexOfEditionId);
              if (_cursor.isNull(_cursorIndexOfEditionDate)) {
                _tmpMagazine.editionDate = null;
              } else {
                _tmpMagazine.editionDate = _cursor.getString(_cursorIndexOfEditionDate);
              }
              _tmpMagazine.editionCatId = _cursor.getInt(_cursorIndexOfEditionCatId);
            } else {
              _tmpMagazine = null;
            }
            _item = new PostAndMagazine();
            _item.post = _tmpPost;
            _item.magazine = _tmpMagazine;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<PostAndMagazine>> getMagazinesAsync(final int categoryId) {
    final String _sql = "SELECT * FROM posts INNER JOIN magazines ON posts.id = magazines.editionId WHERE magazines.editionCatId = ? ORDER BY posts.publish_date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
    return __db.getInvalidationTracker().createLiveData(new String[] {"posts",
        "magazines"}, false, new Callable<List<PostAndMagazine>>() {
      @Override
      @Nullable
      public List<PostAndMagazine> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfArticleType = CursorUtil.getColumnIndexOrThrow(_cursor, "article_type");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
          final int _cursorIndexOfThumbnailSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_small");
          final int _cursorIndexOfFeaturedVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_video_url");
          final int _cursorIndexOfTeaserVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_video_url");
          final int _cursorIndexOfFeaturedVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_video_duration");
          final int _cursorIndexOfFeaturedImageCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_image_caption");
          final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publish_date");
          final int _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_date");
          final int _cursorIndexOfContentJson = CursorUtil.getColumnIndexOrThrow(_cursor, "content_json");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfPrimaryCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_category_id");
          final int _cursorIndexOfAppTopId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_top_id");
          final int _cursorIndexOfRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend");
          final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
          final int _cursorIndexOfPublisherIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher_icon_url");
          final int _cursorIndexOfEnableComment = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_comment");
          final int _cursorIndexOfLiveInfoJson = CursorUtil.getColumnIndexOrThrow(_cursor, "live_info_json");
          final int _cursorIndexOfLiveChatUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "live_chat_url");
          final int _cursorIndexOfFeaturedAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_audio_url");
          final int _cursorIndexOfPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "premium");
          final int _cursorIndexOfNoAds = CursorUtil.getColumnIndexOrThrow(_cursor, "no_ads");
          final int _cursorIndexOfNoRecommendation = CursorUtil.getColumnIndexOrThrow(_cursor, "no_recommendation");
          final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
          final int _cursorIndexOfWebviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "webview_url");
          final int _cursorIndexOfShareImage = CursorUtil.getColumnIndexOrThrow(_cursor, "share_image");
          final int _cursorIndexOfSquareImage = CursorUtil.getColumnIndexOrThrow(_cursor, "square_image");
          final int _cursorIndexOfNoUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "no_update_date");
          final int _cursorIndexOfTagsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "tags_json");
          final int _cursorIndexOfCountryJson = CursorUtil.getColumnIndexOrThrow(_cursor, "country_json");
          final int _cursorIndexOfSite = CursorUtil.getColumnIndexOrThrow(_cursor, "site");
          final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "like_count");
          final int _cursorIndexOfShareCount = CursorUtil.getColumnIndexOrThrow(_cursor, "share_count");
          final int _cursorIndexOfReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "read_count");
          final int _cursorIndexOfMyLike = CursorUtil.getColumnIndexOrThrow(_cursor, "my_like");
          final int _cursorIndexOfMyShare = CursorUtil.getColumnIndexOrThrow(_cursor, "my_share");
          final int _cursorIndexOfMyRead = CursorUtil.getColumnIndexOrThrow(_cursor, "my_read");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
          final int _cursorIndexOfEditionId = CursorUtil.getColumnIndexOrThrow(_cursor, "editionId");
          final int _cursorIndexOfEditionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "editionDate");
          final int _cursorIndexOfEditionCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "editionCatId");
          final List<PostAndMagazine> _result = new ArrayList<PostAndMagazine>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PostAndMagazine _item;
            final PostEntity _tmpPost;
            if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfArticleType) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfLink) && _cursor.isNull(_cursorIndexOfThumbnail) && _cursor.isNull(_cursorIndexOfThumbnailSmall) && _cursor.isNull(_cursorIndexOfFeaturedVideoUrl) && _cursor.isNull(_cursorIndexOfTeaserVideoUrl) && _cursor.isNull(_cursorIndexOfFeaturedVideoDuration) && _cursor.isNull(_cursorIndexOfFeaturedImageCaption) && _cursor.isNull(_cursorIndexOfPublishDate) && _cursor.isNull(_cursorIndexOfUpdatedDate) && _cursor.isNull(_cursorIndexOfContentJson) && _cursor.isNull(_cursorIndexOfContent) && _cursor.isNull(_cursorIndexOfDesc) && _cursor.isNull(_cursorIndexOfPrimaryCatId) && _cursor.isNull(_cursorIndexOfAppTopId) && _cursor.isNull(_cursorIndexOfRecommend) && _cursor.isNull(_cursorIndexOfPublisher) && _cursor.isNull(_cursorIndexOfPublisherIconUrl) && _cursor.isNull(_cursorIndexOfEnableComment) && _cursor.isNull(_cursorIndexOfLiveInfoJson) && _cursor.isNull(_cursorIndexOfLiveChatUrl) && _cursor.isNull(_cursorIndexOfFeaturedAudioUrl) && _cursor.isNull(_cursorIndexOfPremium) && _cursor.isNull(_cursorIndexOfNoAds) && _cursor.isNull(_cursorIndexOfNoRecommendation) && _cursor.isNull(_cursorIndexOfTemplate) && _cursor.isNull(_cursorIndexOfWebviewUrl) && _cursor.isNull(_cursorIndexOfShareImage) && _cursor.isNull(_cursorIndexOfSquareImage) && _cursor.isNull(_cursorIndexOfNoUpdateDate) && _cursor.isNull(_cursorIndexOfTagsJson) && _cursor.isNull(_cursorIndexOfCountryJson) && _cursor.isNull(_cursorIndexOfSite) && _cursor.isNull(_cursorIndexOfLikeCount) && _cursor.isNull(_cursorIndexOfShareCount) && _cursor.isNull(_cursorIndexOfReadCount) && _cursor.isNull(_cursorIndexOfMyLike) && _cursor.isNull(_cursorIndexOfMyShare) && _cursor.isNull(_cursorIndexOfMyRead) && _cursor.isNull(_cursorIndexOfCommentCount))) {
              final PostCount _tmpPostCount;
              if (!(_cursor.isNull(_cursorIndexOfSite) && _cursor.isNull(_cursorIndexOfLikeCount) && _cursor.isNull(_cursorIndexOfShareCount) && _cursor.isNull(_cursorIndexOfReadCount) && _cursor.isNull(_cursorIndexOfMyLike) && _cursor.isNull(_cursorIndexOfMyShare) && _cursor.isNull(_cursorIndexOfMyRead) && _cursor.isNull(_cursorIndexOfCommentCount))) {
                final String _tmpSite;
                if (_cursor.isNull(_cursorIndexOfSite)) {
                  _tmpSite = null;
                } else {
                  _tmpSite = _cursor.getString(_cursorIndexOfSite);
                }
                final int _tmpLikeCount;
                _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
                final int _tmpShareCount;
                _tmpShareCount = _cursor.getInt(_cursorIndexOfShareCount);
                final int _tmpReadCount;
                _tmpReadCount = _cursor.getInt(_cursorIndexOfReadCount);
                final int _tmpMyLike;
                _tmpMyLike = _cursor.getInt(_cursorIndexOfMyLike);
                final int _tmpMyShare;
                _tmpMyShare = _cursor.getInt(_cursorIndexOfMyShare);
                final int _tmpMyRead;
                _tmpMyRead = _cursor.getInt(_cursorIndexOfMyRead);
                final int _tmpCommentCount;
                _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
                _tmpPostCount = new PostCount(_tmpSite,_tmpLikeCount,_tmpShareCount,_tmpReadCount,_tmpMyLike,_tmpMyShare,_tmpMyRead,_tmpCommentCount);
              } else {
                _tmpPostCount = null;
              }
              _tmpPost = new PostEntity();
              _tmpPost.id = _cursor.getLong(_cursorIndexOfId);
              if (_cursor.isNull(_cursorIndexOfArticleType)) {
                _tmpPost.articleType = null;
              } else {
                _tmpPost.articleType = _cursor.getString(_cursorIndexOfArticleType);
              }
              if (_cursor.isNull(_cursorIndexOfTitle)) {
                _tmpPost.title = null;
              } else {
                _tmpPost.title = _cursor.getString(_cursorIndexOfTitle);
              }
              if (_cursor.isNull(_cursorIndexOfLink)) {
                _tmpPost.link = null;
              } else {
                _tmpPost.link = _cursor.getString(_cursorIndexOfLink);
              }
              if (_cursor.isNull(_cursorIndexOfThumbnail)) {
                _tmpPost.thumbnail = null;
              } else {
                _tmpPost.thumbnail = _cursor.getString(_cursorIndexOfThumbnail);
              }
              if (_cursor.isNull(_cursorIndexOfThumbnailSmall)) {
                _tmpPost.thumbnailSmall = null;
              } else {
                _tmpPost.thumbnailSmall = _cursor.getString(_cursorIndexOfThumbnailSmall);
              }
              if (_cursor.isNull(_cursorIndexOfFeaturedVideoUrl)) {
                _tmpPost.featuredVideoUrl = null;
              } else {
                _tmpPost.featuredVideoUrl = _cursor.getString(_cursorIndexOfFeaturedVideoUrl);
              }
              if (_cursor.isNull(_cursorIndexOfTeaserVideoUrl)) {
                _tmpPost.teaserVideoUrl = null;
              } else {
                _tmpPost.teaserVideoUrl = _cursor.getString(_cursorIndexOfTeaserVideoUrl);
              }
              if (_cursor.isNull(_cursorIndexOfFeaturedVideoDuration)) {
                _tmpPost.featuredVideoDuration = null;
              } else {
                _tmpPost.featuredVideoDuration = _cursor.getString(_cursorIndexOfFeaturedVideoDuration);
              }
              if (_cursor.isNull(_cursorIndexOfFeaturedImageCaption)) {
                _tmpPost.featuredImageCaption = null;
              } else {
                _tmpPost.featuredImageCaption = _cursor.getString(_cursorIndexOfFeaturedImageCaption);
              }
              _tmpPost.publishDate = _cursor.getLong(_cursorIndexOfPublishDate);
              _tmpPost.updatedDate = _cursor.getLong(_cursorIndexOfUpdatedDate);
              if (_cursor.isNull(_cursorIndexOfContentJson)) {
                _tmpPost.contentJson = null;
              } else {
                _tmpPost.contentJson = _cursor.getString(_cursorIndexOfContentJson);
              }
              if (_cursor.isNull(_cursorIndexOfContent)) {
                _tmpPost.content = null;
              } else {
                _tmpPost.content = _cursor.getString(_cursorIndexOfContent);
              }
              if (_cursor.isNull(_cursorIndexOfDesc)) {
                _tmpPost.desc = null;
              } else {
                _tmpPost.desc = _cursor.getString(_cursorIndexOfDesc);
              }
              if (_cursor.isNull(_cursorIndexOfPrimaryCatId)) {
                _tmpPost.primaryCatId = null;
              } else {
                _tmpPost.primaryCatId = _cursor.getString(_cursorIndexOfPrimaryCatId);
              }
              _tmpPost.appTopId = _cursor.getInt(_cursorIndexOfAppTopId);
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfRecommend);
              _tmpPost.recommend = _tmp != 0;
              if (_cursor.isNull(_cursorIndexOfPublisher)) {
                _tmpPost.publisher = null;
              } else {
                _tmpPost.publisher = _cursor.getString(_cursorIndexOfPublisher);
              }
              if (_cursor.isNull(_cursorIndexOfPublisherIconUrl)) {
                _tmpPost.publisherIconUrl = null;
              } else {
                _tmpPost.publisherIconUrl = _cursor.getString(_cursorIndexOfPublisherIconUrl);
              }
              _tmpPost.enableComment = _cursor.getInt(_cursorIndexOfEnableComment);
              if (_cursor.isNull(_cursorIndexOfLiveInfoJson)) {
                _tmpPost.liveInfoJson = null;
              } else {
                _tmpPost.liveInfoJson = _cursor.getString(_cursorIndexOfLiveInfoJson);
              }
              if (_cursor.isNull(_cursorIndexOfLiveChatUrl)) {
                _tmpPost.liveChatUrl = null;
              } else {
                _tmpPost.liveChatUrl = _cursor.getString(_cursorIndexOfLiveChatUrl);
              }
              if (_cursor.isNull(_cursorIndexOfFeaturedAudioUrl)) {
                _tmpPost.featuredAudioUrl = null;
              } else {
                _tmpPost.featuredAudioUrl = _cursor.getString(_cursorIndexOfFeaturedAudioUrl);
              }
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfPremium);
              _tmpPost.premium = _tmp_1 != 0;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfNoAds);
              _tmpPost.noAds = _tmp_2 != 0;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfNoRecommendation);
              _tmpPost.noRecommendation = _tmp_3 != 0;
              if (_cursor.isNull(_cursorIndexOfTemplate)) {
                _tmpPost.template = null;
              } else {
                _tmpPost.template = _cursor.getString(_cursorIndexOfTemplate);
              }
              if (_cursor.isNull(_cursorIndexOfWebviewUrl)) {
                _tmpPost.webview_url = null;
              } else {
                _tmpPost.webview_url = _cursor.getString(_cursorIndexOfWebviewUrl);
              }
              if (_cursor.isNull(_cursorIndexOfShareImage)) {
                _tmpPost.shareImage = null;
              } else {
                _tmpPost.shareImage = _cursor.getString(_cursorIndexOfShareImage);
              }
              if (_cursor.isNull(_cursorIndexOfSquareImage)) {
                _tmpPost.squareImage = null;
              } else {
                _tmpPost.squareImage = _cursor.getString(_cursorIndexOfSquareImage);
              }
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfNoUpdateDate);
              _tmpPost.noUpdateDate = _tmp_4 != 0;
              if (_cursor.isNull(_cursorIndexOfTagsJson)) {
                _tmpPost.tagsJson = null;
              } else {
                _tmpPost.tagsJson = _cursor.getString(_cursorIndexOfTagsJson);
              }
              if (_cursor.isNull(_cursorIndexOfCountryJson)) {
                _tmpPost.countryJson = null;
              } else {
                _tmpPost.countryJson = _cursor.getString(_cursorIndexOfCountryJson);
              }
              _tmpPost.postCount = _tmpPostCount;
            } else {
              _tmpPost = null;
            }
            final MagazineEntity _tmpMagazine;
            if (!(_cursor.isNull(_cursorIndexOfEditionId) && _cursor.isNull(_cursorIndexOfEditionDate) && _cursor.isNull(_cursorIndexOfEditionCatId))) {
              _tmpMagazine = new MagazineEntity();
              _tmpMagazine.editionId = _cursor.getLong(_cursorIndexOfEditionId);
              if (_cursor.isNull(_cursorIndexOfEditionDate)) {
                _tmpMagazine.editionDate = null;
              } else {
                _tmpMagazine.editionDate = _cursor.getString(_cursorIndexOfEditionDate);
              }
              _tmpMagazine.editionCatId = _cursor.getInt(_cursorIndexOfEditionCatId);
            } else {
              _tmpMagazine = null;
            }
            _item = new PostAndMagazine();
            _item.post = _tmpPost;
            _item.magazine = _tmpMagazine;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<PostAndMagazine>> getMagazinesAsync(final int categoryId,
      final String period) {
    final String _sql = "SELECT * FROM posts INNER JOIN magazines ON posts.id = magazines.editionId WHERE magazines.editionDate = ? AND  magazines.editionCatId = ? ORDER BY posts.publish_date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (period == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, period);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, categoryId);
    return __db.getInvalidationTracker().createLiveData(new String[] {"posts",
        "magazines"}, false, new Callable<List<PostAndMagazine>>() {
      @Override
      @Nullable
      public List<PostAndMagazine> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfArticleType = CursorUtil.getColumnIndexOrThrow(_cursor, "article_type");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
          final int _cursorIndexOfThumbnailSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_small");
          final int _cursorIndexOfFeaturedVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_video_url");
          final int _cursorIndexOfTeaserVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_video_url");
          final int _cursorIndexOfFeaturedVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_video_duration");
          final int _cursorIndexOfFeaturedImageCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_image_caption");
          final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publish_date");
          final int _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_date");
          final int _cursorIndexOfContentJson = CursorUtil.getColumnIndexOrThrow(_cursor, "content_json");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfPrimaryCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_category_id");
          final int _cursorIndexOfAppTopId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_top_id");
          final int _cursorIndexOfRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend");
          final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
          final int _cursorIndexOfPublisherIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher_icon_url");
          final int _cursorIndexOfEnableComment = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_comment");
          final int _cursorIndexOfLiveInfoJson = CursorUtil.getColumnIndexOrThrow(_cursor, "live_info_json");
          final int _cursorIndexOfLiveChatUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "live_chat_url");
          final int _cursorIndexOfFeaturedAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_audio_url");
          final int _cursorIndexOfPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "premium");
          final int _cursorIndexOfNoAds = CursorUtil.getColumnIndexOrThrow(_cursor, "no_ads");
          final int _cursorIndexOfNoRecommendation = CursorUtil.getColumnIndexOrThrow(_cursor, "no_recommendation");
          final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
          final int _cursorIndexOfWebviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "webview_url");
          final int _cursorIndexOfShareImage = CursorUtil.getColumnIndexOrThrow(_cursor, "share_image");
          final int _cursorIndexOfSquareImage = CursorUtil.getColumnIndexOrThrow(_cursor, "square_image");
          final int _cursorIndexOfNoUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "no_update_date");
          final int _cursorIndexOfTagsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "tags_json");
          final int _cursorIndexOfCountryJson = CursorUtil.getColumnIndexOrThrow(_cursor, "country_json");
          final int _cursorIndexOfSite = CursorUtil.getColumnIndexOrThrow(_cursor, "site");
          final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "like_count");
          final int _cursorIndexOfShareCount = CursorUtil.getColumnIndexOrThrow(_cursor, "share_count");
          final int _cursorIndexOfReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "read_count");
          final int _cursorIndexOfMyLike = CursorUtil.getColumnIndexOrThrow(_cursor, "my_like");
          final int _cursorIndexOfMyShare = CursorUtil.getColumnIndexOrThrow(_cursor, "my_share");
          final int _cursorIndexOfMyRead = CursorUtil.getColumnIndexOrThrow(_cursor, "my_read");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
          final int _cursorIndexOfEditionId = CursorUtil.getColumnIndexOrThrow(_cursor, "editionId");
          final int _cursorIndexOfEditionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "editionDate");
          final int _cursorIndexOfEditionCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "editionCatId");
          final List<PostAndMagazine> _result = new ArrayList<PostAndMagazine>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PostAndMagazine _item;
            final PostEntity _tmpPost;
            if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfArticleType) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfLink) && _cursor.isNull(_cursorIndexOfThumbnail) && _cursor.isNull(_cursorIndexOfThumbnailSmall) && _cursor.isNull(_cursorIndexOfFeaturedVideoUrl) && _cursor.isNull(_cursorIndexOfTeaserVideoUrl) && _cursor.isNull(_cursorIndexOfFeaturedVideoDuration) && _cursor.isNull(_cursorIndexOfFeaturedImageCaption) && _cursor.isNull(_cursorIndexOfPublishDate) && _cursor.isNull(_cursorIndexOfUpdatedDate) && _cursor.isNull(_cursorIndexOfContentJson) && _cursor.isNull(_cursorIndexOfContent) && _cursor.isNull(_cursorIndexOfDesc) && _cursor.isNull(_cursorIndexOfPrimaryCatId) && _cursor.isNull(_cursorIndexOfAppTopId) && _cursor.isNull(_cursorIndexOfRecommend) && _cursor.isNull(_cursorIndexOfPublisher) && _cursor.isNull(_cursorIndexOfPublisherIconUrl) && _cursor.isNull(_cursorIndexOfEnableComment) && _cursor.isNull(_cursorIndexOfLiveInfoJson) && _cursor.isNull(_cursorIndexOfLiveChatUrl) && _cursor.isNull(_cursorIndexOfFeaturedAudioUrl) && _cursor.isNull(_cursorIndexOfPremium) && _cursor.isNull(_cursorIndexOfNoAds) && _cursor.isNull(_cursorIndexOfNoRecommendation) && _cursor.isNull(_cursorIndexOfTemplate) && _cursor.isNull(_cursorIndexOfWebviewUrl) && _cursor.isNull(_cursorIndexOfShareImage) && _cursor.isNull(_cursorIndexOfSquareImage) && _cursor.isNull(_cursorIndexOfNoUpdateDate) && _cursor.isNull(_cursorIndexOfTagsJson) && _cursor.isNull(_cursorIndexOfCountryJson) && _cursor.isNull(_cursorIndexOfSite) && _cursor.isNull(_cursorIndexOfLikeCount) && _cursor.isNull(_cursorIndexOfShareCount) && _cursor.isNull(_cursorIndexOfReadCount) && _cursor.isNull(_cursorIndexOfMyLike) && _cursor.isNull(_cursorIndexOfMyShare) && _cursor.isNull(_cursorIndexOfMyRead) && _cursor.isNull(_cursorIndexOfCommentCount))) {
              final PostCount _tmpPostCount;
              if (!(_cursor.isNull(_cursorIndexOfSite) && _cursor.isNull(_cursorIndexOfLikeCount) && _cursor.isNull(_cursorIndexOfShareCount) && _cursor.isNull(_cursorIndexOfReadCount) && _cursor.isNull(_cursorIndexOfMyLike) && _cursor.isNull(_cursorIndexOfMyShare) && _cursor.isNull(_cursorIndexOfMyRead) && _cursor.isNull(_cursorIndexOfCommentCount))) {
                final String _tmpSite;
                if (_cursor.isNull(_cursorIndexOfSite)) {
                  _tmpSite = null;
                } else {
                  _tmpSite = _cursor.getString(_cursorIndexOfSite);
                }
                final int _tmpLikeCount;
                _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
                final int _tmpShareCount;
                _tmpShareCount = _cursor.getInt(_cursorIndexOfShareCount);
                final int _tmpReadCount;
                _tmpReadCount = _cursor.getInt(_cursorIndexOfReadCount);
                final int _tmpMyLike;
                _tmpMyLike = _cursor.getInt(_cursorIndexOfMyLike);
                final int _tmpMyShare;
                _tmpMyShare = _cursor.getInt(_cursorIndexOfMyShare);
                final int _tmpMyRead;
                _tmpMyRead = _cursor.getInt(_cursorIndexOfMyRead);
                final int _tmpCommentCount;
                _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
                _tmpPostCount = new PostCount(_tmpSite,_tmpLikeCount,_tmpShareCount,_tmpReadCount,_tmpMyLike,_tmpMyShare,_tmpMyRead,_tmpCommentCount);
              } else {
                _tmpPostCount = null;
              }
              _tmpPost = new PostEntity();
              _tmpPost.id = _cursor.getLong(_cursorIndexOfId);
              if (_cursor.isNull(_cursorIndexOfArticleType)) {
                _tmpPost.articleType = null;
              } else {
                _tmpPost.articleType = _cursor.getString(_cursorIndexOfArticleType);
              }
              if (_cursor.isNull(_cursorIndexOfTitle)) {
                _tmpPost.title = null;
              } else {
                _tmpPost.title = _cursor.getString(_cursorIndexOfTitle);
              }
              if (_cursor.isNull(_cursorIndexOfLink)) {
                _tmpPost.link = null;
              } else {
                _tmpPost.link = _cursor.getString(_cursorIndexOfLink);
              }
              if (_cursor.isNull(_cursorIndexOfThumbnail)) {
                _tmpPost.thumbnail = null;
              } else {
                _tmpPost.thumbnail = _cursor.getString(_cursorIndexOfThumbnail);
              }
              if (_cursor.isNull(_cursorIndexOfThumbnailSmall)) {
                _tmpPost.thumbnailSmall = null;
              } else {
                _tmpPost.thumbnailSmall = _cursor.getString(_cursorIndexOfThumbnailSmall);
              }
              if (_cursor.isNull(_cursorIndexOfFeaturedVideoUrl)) {
                _tmpPost.featuredVideoUrl = null;
              } else {
                _tmpPost.featuredVideoUrl = _cursor.getString(_cursorIndexOfFeaturedVideoUrl);
              }
              if (_cursor.isNull(_cursorIndexOfTeaserVideoUrl)) {
                _tmpPost.teaserVideoUrl = null;
              } else {
                _tmpPost.teaserVideoUrl = _cursor.getString(_cursorIndexOfTeaserVideoUrl);
              }
              if (_cursor.isNull(_cursorIndexOfFeaturedVideoDuration)) {
                _tmpPost.featuredVideoDuration = null;
              } else {
                _tmpPost.featuredVideoDuration = _cursor.getString(_cursorIndexOfFeaturedVideoDuration);
              }
              if (_cursor.isNull(_cursorIndexOfFeaturedImageCaption)) {
                _tmpPost.featuredImageCaption = null;
              } else {
                _tmpPost.featuredImageCaption = _cursor.getString(_cursorIndexOfFeaturedImageCaption);
              }
              _tmpPost.publishDate = _cursor.getLong(_cursorIndexOfPublishDate);
              _tmpPost.updatedDate = _cursor.getLong(_cursorIndexOfUpdatedDate);
              if (_cursor.isNull(_cursorIndexOfContentJson)) {
                _tmpPost.contentJson = null;
              } else {
                _tmpPost.contentJson = _cursor.getString(_cursorIndexOfContentJson);
              }
              if (_cursor.isNull(_cursorIndexOfContent)) {
                _tmpPost.content = null;
              } else {
                _tmpPost.content = _cursor.getString(_cursorIndexOfContent);
              }
              if (_cursor.isNull(_cursorIndexOfDesc)) {
                _tmpPost.desc = null;
              } else {
                _tmpPost.desc = _cursor.getString(_cursorIndexOfDesc);
              }
              if (_cursor.isNull(_cursorIndexOfPrimaryCatId)) {
                _tmpPost.primaryCatId = null;
              } else {
                _tmpPost.primaryCatId = _cursor.getString(_cursorIndexOfPrimaryCatId);
              }
              _tmpPost.appTopId = _cursor.getInt(_cursorIndexOfAppTopId);
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfRecommend);
              _tmpPost.recommend = _tmp != 0;
              if (_cursor.isNull(_cursorIndexOfPublisher)) {
                _tmpPost.publisher = null;
              } else {
                _tmpPost.publisher = _cursor.getString(_cursorIndexOfPublisher);
              }
              if (_cursor.isNull(_cursorIndexOfPublisherIconUrl)) {
                _tmpPost.publisherIconUrl = null;
              } else {
                _tmpPost.publisherIconUrl = _cursor.getString(_cursorIndexOfPublisherIconUrl);
              }
              _tmpPost.enableComment = _cursor.getInt(_cursorIndexOfEnableComment);
              if (_cursor.isNull(_cursorIndexOfLiveInfoJson)) {
                _tmpPost.liveInfoJson = null;
              } else {
                _tmpPost.liveInfoJson = _cursor.getString(_cursorIndexOfLiveInfoJson);
              }
              if (_cursor.isNull(_cursorIndexOfLiveChatUrl)) {
                _tmpPost.liveChatUrl = null;
              } else {
                _tmpPost.liveChatUrl = _cursor.getString(_cursorIndexOfLiveChatUrl);
              }
              if (_cursor.isNull(_cursorIndexOfFeaturedAudioUrl)) {
                _tmpPost.featuredAudioUrl = null;
              } else {
                _tmpPost.featuredAudioUrl = _cursor.getString(_cursorIndexOfFeaturedAudioUrl);
              }
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfPremium);
              _tmpPost.premium = _tmp_1 != 0;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfNoAds);
              _tmpPost.noAds = _tmp_2 != 0;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfNoRecommendation);
              _tmpPost.noRecommendation = _tmp_3 != 0;
              if (_cursor.isNull(_cursorIndexOfTemplate)) {
                _tmpPost.template = null;
              } else {
                _tmpPost.template = _cursor.getString(_cursorIndexOfTemplate);
              }
              if (_cursor.isNull(_cursorIndexOfWebviewUrl)) {
                _tmpPost.webview_url = null;
              } else {
                _tmpPost.webview_url = _cursor.getString(_cursorIndexOfWebviewUrl);
              }
              if (_cursor.isNull(_cursorIndexOfShareImage)) {
                _tmpPost.shareImage = null;
              } else {
                _tmpPost.shareImage = _cursor.getString(_cursorIndexOfShareImage);
              }
              if (_cursor.isNull(_cursorIndexOfSquareImage)) {
                _tmpPost.squareImage = null;
              } else {
                _tmpPost.squareImage = _cursor.getString(_cursorIndexOfSquareImage);
              }
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfNoUpdateDate);
              _tmpPost.noUpdateDate = _tmp_4 != 0;
              if (_cursor.isNull(_cursorIndexOfTagsJson)) {
                _tmpPost.tagsJson = null;
              } else {
                _tmpPost.tagsJson = _cursor.getString(_cursorIndexOfTagsJson);
              }
              if (_cursor.isNull(_cursorIndexOfCountryJson)) {
                _tmpPost.countryJson = null;
              } else {
                _tmpPost.countryJson = _cursor.getString(_cursorIndexOfCountryJson);
              }
              _tmpPost.postCount = _tmpPostCount;
            } else {
              _tmpPost = null;
            }
            final MagazineEntity _tmpMagazine;
            if (!(_cursor.isNull(_cursorIndexOfEditionId) && _cursor.isNull(_cursorIndexOfEditionDate) && _cursor.isNull(_cursorIndexOfEditionCatId))) {
              _tmpMagazine = new MagazineEntity();
              _tmpMagazine.editionId = _cursor.getLong(_cursorIndexOfEditionId);
              if (_cursor.isNull(_cursorIndexOfEditionDate)) {
                _tmpMagazine.editionDate = null;
              } else {
                _tmpMagazine.editionDate = _cursor.getString(_cursorIndexOfEditionDate);
              }
              _tmpMagazine.editionCatId = _cursor.getInt(_cursorIndexOfEditionCatId);
            } else {
              _tmpMagazine = null;
            }
            _item = new PostAndMagazine();
            _item.post = _tmpPost;
            _item.magazine = _tmpMagazine;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<PostAndMagazine>> getMagazinesAsync(final String period) {
    final String _sql = "SELECT * FROM posts INNER JOIN magazines ON posts.id = magazines.editionId WHERE magazines.editionDate = ? ORDER BY posts.publish_date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (period == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, period);
    }
    return __db.getInvalidationTracker().createLiveData(new String[] {"posts",
        "magazines"}, false, new Callable<List<PostAndMagazine>>() {
      @Override
      @Nullable
      public List<PostAndMagazine> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfArticleType = CursorUtil.getColumnIndexOrThrow(_cursor, "article_type");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
          final int _cursorIndexOfThumbnailSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_small");
          final int _cursorIndexOfFeaturedVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_video_url");
          final int _cursorIndexOfTeaserVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_video_url");
          final int _cursorIndexOfFeaturedVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_video_duration");
          final int _cursorIndexOfFeaturedImageCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_image_caption");
          final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publish_date");
          final int _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_date");
          final int _cursorIndexOfContentJson = CursorUtil.getColumnIndexOrThrow(_cursor, "content_json");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfPrimaryCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_category_id");
          final int _cursorIndexOfAppTopId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_top_id");
          final int _cursorIndexOfRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend");
          final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
          final int _cursorIndexOfPublisherIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher_icon_url");
          final int _cursorIndexOfEnableComment = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_comment");
          final int _cursorIndexOfLiveInfoJson = CursorUtil.getColumnIndexOrThrow(_cursor, "live_info_json");
          final int _cursorIndexOfLiveChatUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "live_chat_url");
          final int _cursorIndexOfFeaturedAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_audio_url");
          final int _cursorIndexOfPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "premium");
          final int _cursorIndexOfNoAds = CursorUtil.getColumnIndexOrThrow(_cursor, "no_ads");
          final int _cursorIndexOfNoRecommendation = CursorUtil.getColumnIndexOrThrow(_cursor, "no_recommendation");
          final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
          final int _cursorIndexOfWebviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "webview_url");
          final int _cursorIndexOfShareImage = CursorUtil.getColumnIndexOrThrow(_cursor, "share_image");
          final int _cursorIndexOfSquareImage = CursorUtil.getColumnIndexOrThrow(_cursor, "square_image");
          final int _cursorIndexOfNoUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "no_update_date");
          final int _cursorIndexOfTagsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "tags_json");
          final int _cursorIndexOfCountryJson = CursorUtil.getColumnIndexOrThrow(_cursor, "country_json");
          final int _cursorIndexOfSite = CursorUtil.getColumnIndexOrThrow(_cursor, "site");
          final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "like_count");
          final int _cursorIndexOfShareCount = CursorUtil.getColumnIndexOrThrow(_cursor, "share_count");
          final int _cursorIndexOfReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "read_count");
          final int _cursorIndexOfMyLike = CursorUtil.getColumnIndexOrThrow(_cursor, "my_like");
          final int _cursorIndexOfMyShare = CursorUtil.getColumnIndexOrThrow(_cursor, "my_share");
          final int _cursorIndexOfMyRead = CursorUtil.getColumnIndexOrThrow(_cursor, "my_read");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
          final int _cursorIndexOfEditionId = CursorUtil.getColumnIndexOrThrow(_cursor, "editionId");
          final int _cursorIndexOfEditionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "editionDate");
          final int _cursorIndexOfEditionCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "editionCatId");
          final List<PostAndMagazine> _result = new ArrayList<PostAndMagazine>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PostAndMagazine _item;
            final PostEntity _tmpPost;
            if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfArticleType) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfLink) && _cursor.isNull(_cursorIndexOfThumbnail) && _cursor.isNull(_cursorIndexOfThumbnailSmall) && _cursor.isNull(_cursorIndexOfFeaturedVideoUrl) && _cursor.isNull(_cursorIndexOfTeaserVideoUrl) && _cursor.isNull(_cursorIndexOfFeaturedVideoDuration) && _cursor.isNull(_cursorIndexOfFeaturedImageCaption) && _cursor.isNull(_cursorIndexOfPublishDate) && _cursor.isNull(_cursorIndexOfUpdatedDate) && _cursor.isNull(_cursorIndexOfContentJson) && _cursor.isNull(_cursorIndexOfContent) && _cursor.isNull(_cursorIndexOfDesc) && _cursor.isNull(_cursorIndexOfPrimaryCatId) && _cursor.isNull(_cursorIndexOfAppTopId) && _cursor.isNull(_cursorIndexOfRecommend) && _cursor.isNull(_cursorIndexOfPublisher) && _cursor.isNull(_cursorIndexOfPublisherIconUrl) && _cursor.isNull(_cursorIndexOfEnableComment) && _cursor.isNull(_cursorIndexOfLiveInfoJson) && _cursor.isNull(_cursorIndexOfLiveChatUrl) && _cursor.isNull(_cursorIndexOfFeaturedAudioUrl) && _cursor.isNull(_cursorIndexOfPremium) && _cursor.isNull(_cursorIndexOfNoAds) && _cursor.isNull(_cursorIndexOfNoRecommendation) && _cursor.isNull(_cursorIndexOfTemplate) && _cursor.isNull(_cursorIndexOfWebviewUrl) && _cursor.isNull(_cursorIndexOfShareImage) && _cursor.isNull(_cursorIndexOfSquareImage) && _cursor.isNull(_cursorIndexOfNoUpdateDate) && _cursor.isNull(_cursorIndexOfTagsJson) && _cursor.isNull(_cursorIndexOfCountryJson) && _cursor.isNull(_cursorIndexOfSite) && _cursor.isNull(_cursorIndexOfLikeCount) && _cursor.isNull(_cursorIndexOfShareCount) && _cursor.isNull(_cursorIndexOfReadCount) && _cursor.isNull(_cursorIndexOfMyLike) && _cursor.isNull(_cursorIndexOfMyShare) && _cursor.isNull(_cursorIndexOfMyRead) && _cursor.isNull(_cursorIndexOfCommentCount))) {
              final PostCount _tmpPostCount;
              if (!(_cursor.isNull(_cursorIndexOfSite) && _cursor.isNull(_cursorIndexOfLikeCount) && _cursor.isNull(_cursorIndexOfShareCount) && _cursor.isNull(_cursorIndexOfReadCount) && _cursor.isNull(_cursorIndexOfMyLike) && _cursor.isNull(_cursorIndexOfMyShare) && _cursor.isNull(_cursorIndexOfMyRead) && _cursor.isNull(_cursorIndexOfCommentCount))) {
                final String _tmpSite;
                if (_cursor.isNull(_cursorIndexOfSite)) {
                  _tmpSite = null;
                } else {
                  _tmpSite = _cursor.getString(_cursorIndexOfSite);
                }
                final int _tmpLikeCount;
                _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
                final int _tmpShareCount;
                _tmpShareCount = _cursor.getInt(_cursorIndexOfShareCount);
                final int _tmpReadCount;
                _tmpReadCount = _cursor.getInt(_cursorIndexOfReadCount);
                final int _tmpMyLike;
                _tmpMyLike = _cursor.getInt(_cursorIndexOfMyLike);
                final int _tmpMyShare;
                _tmpMyShare = _cursor.getInt(_cursorIndexOfMyShare);
                final int _tmpMyRead;
                _tmpMyRead = _cursor.getInt(_cursorIndexOfMyRead);
                final int _tmpCommentCount;
                _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
                _tmpPostCount = new PostCount(_tmpSite,_tmpLikeCount,_tmpShareCount,_tmpReadCount,_tmpMyLike,_tmpMyShare,_tmpMyRead,_tmpCommentCount);
              } else {
                _tmpPostCount = null;
              }
              _tmpPost = new PostEntity();
              _tmpPost.id = _cursor.getLong(_cursorIndexOfId);
              if (_cursor.isNull(_cursorIndexOfArticleType)) {
                _tmpPost.articleType = null;
              } else {
                _tmpPost.articleType = _cursor.getString(_cursorIndexOfArticleType);
              }
              if (_cursor.isNull(_cursorIndexOfTitle)) {
                _tmpPost.title = null;
              } else {
                _tmpPost.title = _cursor.getString(_cursorIndexOfTitle);
              }
              if (_cursor.isNull(_cursorIndexOfLink)) {
                _tmpPost.link = null;
              } else {
                _tmpPost.link = _cursor.getString(_cursorIndexOfLink);
              }
              if (_cursor.isNull(_cursorIndexOfThumbnail)) {
                _tmpPost.thumbnail = null;
              } else {
                _tmpPost.thumbnail = _cursor.getString(_cursorIndexOfThumbnail);
              }
              if (_cursor.isNull(_cursorIndexOfThumbnailSmall)) {
                _tmpPost.thumbnailSmall = null;
              } else {
                _tmpPost.thumbnailSmall = _cursor.getString(_cursorIndexOfThumbnailSmall);
              }
              if (_cursor.isNull(_cursorIndexOfFeaturedVideoUrl)) {
                _tmpPost.featuredVideoUrl = null;
              } else {
                _tmpPost.featuredVideoUrl = _cursor.getString(_cursorIndexOfFeaturedVideoUrl);
              }
              if (_cursor.isNull(_cursorIndexOfTeaserVideoUrl)) {
                _tmpPost.teaserVideoUrl = null;
              } else {
                _tmpPost.teaserVideoUrl = _cursor.getString(_cursorIndexOfTeaserVideoUrl);
              }
              if (_cursor.isNull(_cursorIndexOfFeaturedVideoDuration)) {
                _tmpPost.featuredVideoDuration = null;
              } else {
                _tmpPost.featuredVideoDuration = _cursor.getString(_cursorIndexOfFeaturedVideoDuration);
              }
              if (_cursor.isNull(_cursorIndexOfFeaturedImageCaption)) {
                _tmpPost.featuredImageCaption = null;
              } else {
                _tmpPost.featuredImageCaption = _cursor.getString(_cursorIndexOfFeaturedImageCaption);
              }
              _tmpPost.publishDate = _cursor.getLong(_cursorIndexOfPublishDate);
              _tmpPost.updatedDate = _cursor.getLong(_cursorIndexOfUpdatedDate);
              if (_cursor.isNull(_cursorIndexOfContentJson)) {
                _tmpPost.contentJson = null;
              } else {
                _tmpPost.contentJson = _cursor.getString(_cursorIndexOfContentJson);
              }
              if (_cursor.isNull(_cursorIndexOfContent)) {
                _tmpPost.content = null;
              } else {
                _tmpPost.content = _cursor.getString(_cursorIndexOfContent);
              }
              if (_cursor.isNull(_cursorIndexOfDesc)) {
                _tmpPost.desc = null;
              } else {
                _tmpPost.desc = _cursor.getString(_cursorIndexOfDesc);
              }
              if (_cursor.isNull(_cursorIndexOfPrimaryCatId)) {
                _tmpPost.primaryCatId = null;
              } else {
                _tmpPost.primaryCatId = _cursor.getString(_cursorIndexOfPrimaryCatId);
              }
              _tmpPost.appTopId = _cursor.getInt(_cursorIndexOfAppTopId);
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfRecommend);
              _tmpPost.recommend = _tmp != 0;
              if (_cursor.isNull(_cursorIndexOfPublisher)) {
                _tmpPost.publisher = null;
              } else {
                _tmpPost.publisher = _cursor.getString(_cursorIndexOfPublisher);
              }
              if (_cursor.isNull(_cursorIndexOfPublisherIconUrl)) {
                _tmpPost.publisherIconUrl = null;
              } else {
                _tmpPost.publisherIconUrl = _cursor.getString(_cursorIndexOfPublisherIconUrl);
              }
              _tmpPost.enableComment = _cursor.getInt(_cursorIndexOfEnableComment);
              if (_cursor.isNull(_cursorIndexOfLiveInfoJson)) {
                _tmpPost.liveInfoJson = null;
              } else {
                _tmpPost.liveInfoJson = _cursor.getString(_cursorIndexOfLiveInfoJson);
              }
              if (_cursor.isNull(_cursorIndexOfLiveChatUrl)) {
                _tmpPost.liveChatUrl = null;
              } else {
                _tmpPost.liveChatUrl = _cursor.getString(_cursorIndexOfLiveChatUrl);
              }
              if (_cursor.isNull(_cursorIndexOfFeaturedAudioUrl)) {
                _tmpPost.featuredAudioUrl = null;
              } else {
                _tmpPost.featuredAudioUrl = _cursor.getString(_cursorIndexOfFeaturedAudioUrl);
              }
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfPremium);
              _tmpPost.premium = _tmp_1 != 0;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfNoAds);
              _tmpPost.noAds = _tmp_2 != 0;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfNoRecommendation);
              _tmpPost.noRecommendation = _tmp_3 != 0;
              if (_cursor.isNull(_cursorIndexOfTemplate)) {
                _tmpPost.template = null;
              } else {
                _tmpPost.template = _cursor.getString(_cursorIndexOfTemplate);
              }
              if (_cursor.isNull(_cursorIndexOfWebviewUrl)) {
                _tmpPost.webview_url = null;
              } else {
                _tmpPost.webview_url = _cursor.getString(_cursorIndexOfWebviewUrl);
              }
              if (_cursor.isNull(_cursorIndexOfShareImage)) {
                _tmpPost.shareImage = null;
              } else {
                _tmpPost.shareImage = _cursor.getString(_cursorIndexOfShareImage);
              }
              if (_cursor.isNull(_cursorIndexOfSquareImage)) {
                _tmpPost.squareImage = null;
              } else {
                _tmpPost.squareImage = _cursor.getString(_cursorIndexOfSquareImage);
              }
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfNoUpdateDate);
              _tmpPost.noUpdateDate = _tmp_4 != 0;
              if (_cursor.isNull(_cursorIndexOfTagsJson)) {
                _tmpPost.tagsJson = null;
              } else {
                _tmpPost.tagsJson = _cursor.getString(_cursorIndexOfTagsJson);
              }
              if (_cursor.isNull(_cursorIndexOfCountryJson)) {
                _tmpPost.countryJson = null;
              } else {
                _tmpPost.countryJson = _cursor.getString(_cursorIndexOfCountryJson);
              }
              _tmpPost.postCount = _tmpPostCount;
            } else {
              _tmpPost = null;
            }
            final MagazineEntity _tmpMagazine;
            if (!(_cursor.isNull(_cursorIndexOfEditionId) && _cursor.isNull(_cursorIndexOfEditionDate) && _cursor.isNull(_cursorIndexOfEditionCatId))) {
              _tmpMagazine = new MagazineEntity();
              _tmpMagazine.editionId = _cursor.getLong(_cursorIndexOfEditionId);
              if (_cursor.isNull(_cursorIndexOfEditionDate)) {
                _tmpMagazine.editionDate = null;
              } else {
                _tmpMagazine.editionDate = _cursor.getString(_cursorIndexOfEditionDate);
              }
              _tmpMagazine.editionCatId = _cursor.getInt(_cursorIndexOfEditionCatId);
            } else {
              _tmpMagazine = null;
            }
            _item = new PostAndMagazine();
            _item.post = _tmpPost;
            _item.magazine = _tmpMagazine;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<PostEntity> getPostByIds(final List<Long> postIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM posts WHERE id in (");
    final int _inputSize = postIds == null ? 1 : postIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (postIds == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (Long _item : postIds) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfArticleType = CursorUtil.getColumnIndexOrThrow(_cursor, "article_type");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfThumbnailSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_small");
      final int _cursorIndexOfFeaturedVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_video_url");
      final int _cursorIndexOfTeaserVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_video_url");
      final int _cursorIndexOfFeaturedVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_video_duration");
      final int _cursorIndexOfFeaturedImageCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_image_caption");
      final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publish_date");
      final int _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_date");
      final int _cursorIndexOfContentJson = CursorUtil.getColumnIndexOrThrow(_cursor, "content_json");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfPrimaryCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_category_id");
      final int _cursorIndexOfAppTopId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_top_id");
      final int _cursorIndexOfRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend");
      final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
      final int _cursorIndexOfPublisherIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher_icon_url");
      final int _cursorIndexOfEnableComment = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_comment");
      final int _cursorIndexOfLiveInfoJson = CursorUtil.getColumnIndexOrThrow(_cursor, "live_info_json");
      final int _cursorIndexOfLiveChatUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "live_chat_url");
      final int _cursorIndexOfFeaturedAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_audio_url");
      final int _cursorIndexOfPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "premium");
      final int _cursorIndexOfNoAds = CursorUtil.getColumnIndexOrThrow(_cursor, "no_ads");
      final int _cursorIndexOfNoRecommendation = CursorUtil.getColumnIndexOrThrow(_cursor, "no_recommendation");
      final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
      final int _cursorIndexOfWebviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "webview_url");
      final int _cursorIndexOfShareImage = CursorUtil.getColumnIndexOrThrow(_cursor, "share_image");
      final int _cursorIndexOfSquareImage = CursorUtil.getColumnIndexOrThrow(_cursor, "square_image");
      final int _cursorIndexOfNoUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "no_update_date");
      final int _cursorIndexOfTagsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "tags_json");
      final int _cursorIndexOfCountryJson = CursorUtil.getColumnIndexOrThrow(_cursor, "country_json");
      final int _cursorIndexOfSite = CursorUtil.getColumnIndexOrThrow(_cursor, "site");
      final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "like_count");
      final int _cursorIndexOfShareCount = CursorUtil.getColumnIndexOrThrow(_cursor, "share_count");
      final int _cursorIndexOfReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "read_count");
      final int _cursorIndexOfMyLike = CursorUtil.getColumnIndexOrThrow(_cursor, "my_like");
      final int _cursorIndexOfMyShare = CursorUtil.getColumnIndexOrThrow(_cursor, "my_share");
      final int _cursorIndexOfMyRead = CursorUtil.getColumnIndexOrThrow(_cursor, "my_read");
      final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
      final List<PostEntity> _result = new ArrayList<PostEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PostEntity _item_1;
        final PostCount _tmpPostCount;
        if (!(_cursor.isNull(_cursorIndexOfSite) && _cursor.isNull(_cursorIndexOfLikeCount) && _cursor.isNull(_cursorIndexOfShareCount) && _cursor.isNull(_cursorIndexOfReadCount) && _cursor.isNull(_cursorIndexOfMyLike) && _cursor.isNull(_cursorIndexOfMyShare) && _cursor.isNull(_cursorIndexOfMyRead) && _cursor.isNull(_cursorIndexOfCommentCount))) {
          final String _tmpSite;
          if (_cursor.isNull(_cursorIndexOfSite)) {
            _tmpSite = null;
          } else {
            _tmpSite = _cursor.getString(_cursorIndexOfSite);
          }
          final int _tmpLikeCount;
          _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
          final int _tmpShareCount;
          _tmpShareCount = _cursor.getInt(_cursorIndexOfShareCount);
          final int _tmpReadCount;
          _tmpReadCount = _cursor.getInt(_cursorIndexOfReadCount);
          final int _tmpMyLike;
          _tmpMyLike = _cursor.getInt(_cursorIndexOfMyLike);
          final int _tmpMyShare;
          _tmpMyShare = _cursor.getInt(_cursorIndexOfMyShare);
          final int _tmpMyRead;
          _tmpMyRead = _cursor.getInt(_cursorIndexOfMyRead);
          final int _tmpCommentCount;
          _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
          _tmpPostCount = new PostCount(_tmpSite,_tmpLikeCount,_tmpShareCount,_tmpReadCount,_tmpMyLike,_tmpMyShare,_tmpMyRead,_tmpCommentCount);
        } else {
          _tmpPostCount = null;
        }
        _item_1 = new PostEntity();
        _item_1.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfArticleType)) {
          _item_1.articleType = null;
        } else {
          _item_1.articleType = _cursor.getString(_cursorIndexOfArticleType);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item_1.title = null;
        } else {
          _item_1.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfLink)) {
          _item_1.link = null;
        } else {
          _item_1.link = _cursor.getString(_cursorIndexOfLink);
        }
        if (_cursor.isNull(_cursorIndexOfThumbnail)) {
          _item_1.thumbnail = null;
        } else {
          _item_1.thumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        }
        if (_cursor.isNull(_cursorIndexOfThumbnailSmall)) {
          _item_1.thumbnailSmall = null;
        } else {
          _item_1.thumbnailSmall = _cursor.getString(_cursorIndexOfThumbnailSmall);
        }
        if (_cursor.isNull(_cursorIndexOfFeaturedVideoUrl)) {
          _item_1.featuredVideoUrl = null;
        } else {
          _item_1.featuredVideoUrl = _cursor.getString(_cursorIndexOfFeaturedVideoUrl);
        }
        if (_cursor.isNull(_cursorIndexOfTeaserVideoUrl)) {
          _item_1.teaserVideoUrl = null;
        } else {
          _item_1.teaserVideoUrl = _cursor.getString(_cursorIndexOfTeaserVideoUrl);
        }
        if (_cursor.isNull(_cursorIndexOfFeaturedVideoDuration)) {
          _item_1.featuredVideoDuration = null;
        } else {
          _item_1.featuredVideoDuration = _cursor.getString(_cursorIndexOfFeaturedVideoDuration);
        }
        if (_cursor.isNull(_cursorIndexOfFeaturedImageCaption)) {
          _item_1.featuredImageCaption = null;
        } else {
          _item_1.featuredImageCaption = _cursor.getString(_cursorIndexOfFeaturedImageCaption);
        }
        _item_1.publishDate = _cursor.getLong(_cursorIndexOfPublishDate);
        _item_1.updatedDate = _cursor.getLong(_cursorIndexOfUpdatedDate);
        if (_cursor.isNull(_cursorIndexOfContentJson)) {
          _item_1.contentJson = null;
        } else {
          _item_1.contentJson = _cursor.getString(_cursorIndexOfContentJson);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item_1.content = null;
        } else {
          _item_1.content = _cursor.getString(_cursorIndexOfContent);
        }
        if (_cursor.isNull(_cursorIndexOfDesc)) {
          _item_1.desc = null;
        } else {
          _item_1.desc = _cursor.getString(_cursorIndexOfDesc);
        }
        if (_cursor.isNull(_cursorIndexOfPrimaryCatId)) {
          _item_1.primaryCatId = null;
        } else {
          _item_1.primaryCatId = _cursor.getString(_cursorIndexOfPrimaryCatId);
        }
        _item_1.appTopId = _cursor.getInt(_cursorIndexOfAppTopId);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRecommend);
        _item_1.recommend = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfPublisher)) {
          _item_1.publisher = null;
        } else {
          _item_1.publisher = _cursor.getString(_cursorIndexOfPublisher);
        }
        if (_cursor.isNull(_cursorIndexOfPublisherIconUrl)) {
          _item_1.publisherIconUrl = null;
        } else {
          _item_1.publisherIconUrl = _cursor.getString(_cursorIndexOfPublisherIconUrl);
        }
        _item_1.enableComment = _cursor.getInt(_cursorIndexOfEnableComment);
        if (_cursor.isNull(_cursorIndexOfLiveInfoJson)) {
          _item_1.liveInfoJson = null;
        } else {
          _item_1.liveInfoJson = _cursor.getString(_cursorIndexOfLiveInfoJson);
        }
        if (_cursor.isNull(_cursorIndexOfLiveChatUrl)) {
          _item_1.liveChatUrl = null;
        } else {
          _item_1.liveChatUrl = _cursor.getString(_cursorIndexOfLiveChatUrl);
        }
        if (_cursor.isNull(_cursorIndexOfFeaturedAudioUrl)) {
          _item_1.featuredAudioUrl = null;
        } else {
          _item_1.featuredAudioUrl = _cursor.getString(_cursorIndexOfFeaturedAudioUrl);
        }
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPremium);
        _item_1.premium = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfNoAds);
        _item_1.noAds = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfNoRecommendation);
        _item_1.noRecommendation = _tmp_3 != 0;
        if (_cursor.isNull(_cursorIndexOfTemplate)) {
          _item_1.template = null;
        } else {
          _item_1.template = _cursor.getString(_cursorIndexOfTemplate);
        }
        if (_cursor.isNull(_cursorIndexOfWebviewUrl)) {
          _item_1.webview_url = null;
        } else {
          _item_1.webview_url = _cursor.getString(_cursorIndexOfWebviewUrl);
        }
        if (_cursor.isNull(_cursorIndexOfShareImage)) {
          _item_1.shareImage = null;
        } else {
          _item_1.shareImage = _cursor.getString(_cursorIndexOfShareImage);
        }
        if (_cursor.isNull(_cursorIndexOfSquareImage)) {
          _item_1.squareImage = null;
        } else {
          _item_1.squareImage = _cursor.getString(_cursorIndexOfSquareImage);
        }
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfNoUpdateDate);
        _item_1.noUpdateDate = _tmp_4 != 0;
        if (_cursor.isNull(_cursorIndexOfTagsJson)) {
          _item_1.tagsJson = null;
        } else {
          _item_1.tagsJson = _cursor.getString(_cursorIndexOfTagsJson);
        }
        if (_cursor.isNull(_cursorIndexOfCountryJson)) {
          _item_1.countryJson = null;
        } else {
          _item_1.countryJson = _cursor.getString(_cursorIndexOfCountryJson);
        }
        _item_1.postCount = _tmpPostCount;
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<PostWrapper>> getPostByIdsAsync(final long accountId,
      final List<Long> postIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT posts.*, bm.isBookmarked FROM posts LEFT JOIN bookmarks bm ON posts.id = bm.postId AND bm.accountId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE posts.id in (");
    final int _inputSize = postIds == null ? 1 : postIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    _argIndex = 2;
    if (postIds == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (Long _item : postIds) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    return __db.getInvalidationTracker().createLiveData(new String[] {"post_author_join", "posts",
        "bookmarks"}, false, new Callable<List<PostWrapper>>() {
      @Override
      @Nullable
      public List<PostWrapper> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfArticleType = CursorUtil.getColumnIndexOrThrow(_cursor, "article_type");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
          final int _cursorIndexOfThumbnailSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_small");
          final int _cursorIndexOfFeaturedVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_video_url");
          final int _cursorIndexOfTeaserVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_video_url");
          final int _cursorIndexOfFeaturedVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_video_duration");
          final int _cursorIndexOfFeaturedImageCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_image_caption");
          final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publish_date");
          final int _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_date");
          final int _cursorIndexOfContentJson = CursorUtil.getColumnIndexOrThrow(_cursor, "content_json");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfPrimaryCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_category_id");
          final int _cursorIndexOfAppTopId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_top_id");
          final int _cursorIndexOfRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend");
          final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
          final int _cursorIndexOfPublisherIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher_icon_url");
          final int _cursorIndexOfEnableComment = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_comment");
          final int _cursorIndexOfLiveInfoJson = CursorUtil.getColumnIndexOrThrow(_cursor, "live_info_json");
          final int _cursorIndexOfLiveChatUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "live_chat_url");
          final int _cursorIndexOfFeaturedAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_audio_url");
          final int _cursorIndexOfPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "premium");
          final int _cursorIndexOfNoAds = CursorUtil.getColumnIndexOrThrow(_cursor, "no_ads");
          final int _cursorIndexOfNoRecommendation = CursorUtil.getColumnIndexOrThrow(_cursor, "no_recommendation");
          final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
          final int _cursorIndexOfWebviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "webview_url");
          final int _cursorIndexOfShareImage = CursorUtil.getColumnIndexOrThrow(_cursor, "share_image");
          final int _cursorIndexOfSquareImage = CursorUtil.getColumnIndexOrThrow(_cursor, "square_image");
          final int _cursorIndexOfNoUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "no_update_date");
          final int _cursorIndexOfTagsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "tags_json");
          final int _cursorIndexOfCountryJson = CursorUtil.getColumnIndexOrThrow(_cursor, "country_json");
          final int _cursorIndexOfSite = CursorUtil.getColumnIndexOrThrow(_cursor, "site");
          final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "like_count");
          final int _cursorIndexOfShareCount = CursorUtil.getColumnIndexOrThrow(_cursor, "share_count");
          final int _cursorIndexOfReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "read_count");
          final int _cursorIndexOfMyLike = CursorUtil.getColumnIndexOrThrow(_cursor, "my_like");
          final int _cursorIndexOfMyShare = CursorUtil.getColumnIndexOrThrow(_cursor, "my_share");
          final int _cursorIndexOfMyRead = CursorUtil.getColumnIndexOrThrow(_cursor, "my_read");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
          final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarked");
          final LongSparseArray<ArrayList<PostAuthorJoin>> _collectionAuthors = new LongSparseArray<ArrayList<PostAuthorJoin>>();
          while (_cursor.moveToNext()) {
            final Long _tmpKey;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getLong(_cursorIndexOfId);
            }
            if (_tmpKey != null) {
              if (!_collectionAuthors.containsKey(_tmpKey)) {
                _collectionAuthors.put(_tmpKey, new ArrayList<PostAuthorJoin>());
              }
            }
          }
          _cursor.moveToPosition(-1);
          __fetchRelationshippostAuthorJoinAscomLorlevexNewsDbEntitiesPostAuthorJoin(_collectionAuthors);
          final List<PostWrapper> _result = new ArrayList<PostWrapper>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PostWrapper _item_1;
            final PostEntity _tmpPost;
            if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfArticleType) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfLink) && _cursor.isNull(_cursorIndexOfThumbnail) && _cursor.isNull(_cursorIndexOfThumbnailSmall) && _cursor.isNull(_cursorIndexOfFeaturedVideoUrl) && _cursor.isNull(_cursorIndexOfTeaserVideoUrl) && _cursor.isNull(_cursorIndexOfFeaturedVideoDuration) && _cursor.isNull(_cursorIndexOfFeaturedImageCaption) && _cursor.isNull(_cursorIndexOfPublishDate) && _cursor.isNull(_cursorIndexOfUpdatedDate) && _cursor.isNull(_cursorIndexOfContentJson) && _cursor.isNull(_cursorIndexOfContent) && _cursor.isNull(_cursorIndexOfDesc) && _cursor.isNull(_cursorIndexOfPrimaryCatId) && _cursor.isNull(_cursorIndexOfAppTopId) && _cursor.isNull(_cursorIndexOfRecommend) && _cursor.isNull(_cursorIndexOfPublisher) && _cursor.isNull(_cursorIndexOfPublisherIconUrl) && _cursor.isNull(_cursorIndexOfEnableComment) && _cursor.isNull(_cursorIndexOfLiveInfoJson) && _cursor.isNull(_cursorIndexOfLiveChatUrl) && _cursor.isNull(_cursorIndexOfFeaturedAudioUrl) && _cursor.isNull(_cursorIndexOfPremium) && _cursor.isNull(_cursorIndexOfNoAds) && _cursor.isNull(_cursorIndexOfNoRecommendation) && _cursor.isNull(_cursorIndexOfTemplate) && _cursor.isNull(_cursorIndexOfWebviewUrl) && _cursor.isNull(_cursorIndexOfShareImage) && _cursor.isNull(_cursorIndexOfSquareImage) && _cursor.isNull(_cursorIndexOfNoUpdateDate) && _cursor.isNull(_cursorIndexOfTagsJson) && _cursor.isNull(_cursorIndexOfCountryJson) && _cursor.isNull(_cursorIndexOfSite) && _cursor.isNull(_cursorIndexOfLikeCount) && _cursor.isNull(_cursorIndexOfShareCount) && _cursor.isNull(_cursorIndexOfReadCount) && _cursor.isNull(_cursorIndexOfMyLike) && _cursor.isNull(_cursorIndexOfMyShare) && _cursor.isNull(_cursorIndexOfMyRead) && _cursor.isNull(_cursorIndexOfCommentCount))) {
              final PostCount _tmpPostCount;
              if (!(_cursor.isNull(_cursorIndexOfSite) && _cursor.isNull(_cursorIndexOfLikeCount) && _cursor.isNull(_cursorIndexOfShareCount) && _cursor.isNull(_cursorIndexOfReadCount) && _cursor.isNull(_cursorIndexOfMyLike) && _cursor.isNull(_cursorIndexOfMyShare) && _cursor.isNull(_cursorIndexOfMyRead) && _cursor.isNull(_cursorIndexOfCommentCount))) {
                final String _tmpSite;
                if (_cursor.isNull(_cursorIndexOfSite)) {
                  _tmpSite = null;
                } else {
                  _tmpSite = _cursor.getString(_cursorIndexOfSite);
                }
                final int _tmpLikeCount;
                _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
                final int _tmpShareCount;
                _tmpShareCount = _cursor.getInt(_cursorIndexOfShareCount);
                final int _tmpReadCount;
                _tmpReadCount = _cursor.getInt(_cursorIndexOfReadCount);
                final int _tmpMyLike;
                _tmpMyLike = _cursor.getInt(_cursorIndexOfMyLike);
                final int _tmpMyShare;
                _tmpMyShare = _cursor.getInt(_cursorIndexOfMyShare);
                final int _tmpMyRead;
                _tmpMyRead = _cursor.getInt(_cursorIndexOfMyRead);
                final int _tmpCommentCount;
                _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
                _tmpPostCount = new PostCount(_tmpSite,_tmpLikeCount,_tmpShareCount,_tmpReadCount,_tmpMyLike,_tmpMyShare,_tmpMyRead,_tmpCommentCount);
              } else {
                _tmpPostCount = null;
              }
              _tmpPost = new PostEntity();
              _tmpPost.id = _cursor.getLong(_cursorIndexOfId);
              if (_cursor.isNull(_cursorIndexOfArticleType)) {
                _tmpPost.articleType = null;
              } else {
                _tmpPost.articleType = _cursor.getString(_cursorIndexOfArticleType);
              }
              if (_cursor.isNull(_cursorIndexOfTitle)) {
                _tmpPost.title = null;
              } else {
                _tmpPost.title = _cursor.getString(_cursorIndexOfTitle);
              }
              if (_cursor.isNull(_cursorIndexOfLink)) {
                _tmpPost.link = null;
              } else {
                _tmpPost.link = _cursor.getString(_cursorIndexOfLink);
              }
              if (_cursor.isNull(_cursorIndexOfThumbnail)) {
                _tmpPost.thumbnail = null;
              } else {
                _tmpPost.thumbnail = _cursor.getString(_cursorIndexOfThumbnail);
              }
              if (_cursor.isNull(_cursorIndexOfThumbnailSmall)) {
                _tmpPost.thumbnailSmall = null;
              } else {
                _tmpPost.thumbnailSmall = _cursor.getString(_cursorIndexOfThumbnailSmall);
              }
              if (_cursor.isNull(_cursorIndexOfFeaturedVideoUrl)) {
                _tmpPost.featuredVideoUrl = null;
              } else {
                _tmpPost.featuredVideoUrl = _cursor.getString(_cursorIndexOfFeaturedVideoUrl);
              }
              if (_cursor.isNull(_cursorIndexOfTeaserVideoUrl)) {
                _tmpPost.teaserVideoUrl = null;
              } else {
                _tmpPost.teaserVideoUrl = _cursor.getString(_cursorIndexOfTeaserVideoUrl);
              }
              if (_cursor.isNull(_cursorIndexOfFeaturedVideoDuration)) {
                _tmpPost.featuredVideoDuration = null;
              } else {
                _tmpPost.featuredVideoDuration = _cursor.getString(_cursorIndexOfFeaturedVideoDuration);
              }
              if (_cursor.isNull(_cursorIndexOfFeaturedImageCaption)) {
                _tmpPost.featuredImageCaption = null;
              } else {
                _tmpPost.featuredImageCaption = _cursor.getString(_cursorIndexOfFeaturedImageCaption);
              }
              _tmpPost.publishDate = _cursor.getLong(_cursorIndexOfPublishDate);
              _tmpPost.updatedDate = _cursor.getLong(_cursorIndexOfUpdatedDate);
              if (_cursor.isNull(_cursorIndexOfContentJson)) {
                _tmpPost.contentJson = null;
              } else {
                _tmpPost.contentJson = _cursor.getString(_cursorIndexOfContentJson);
              }
              if (_cursor.isNull(_cursorIndexOfContent)) {
                _tmpPost.content = null;
              } else {
                _tmpPost.content = _cursor.getString(_cursorIndexOfContent);
              }
              if (_cursor.isNull(_cursorIndexOfDesc)) {
                _tmpPost.desc = null;
              } else {
                _tmpPost.desc = _cursor.getString(_cursorIndexOfDesc);
              }
              if (_cursor.isNull(_cursorIndexOfPrimaryCatId)) {
                _tmpPost.primaryCatId = null;
              } else {
                _tmpPost.primaryCatId = _cursor.getString(_cursorIndexOfPrimaryCatId);
              }
              _tmpPost.appTopId = _cursor.getInt(_cursorIndexOfAppTopId);
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfRecommend);
              _tmpPost.recommend = _tmp != 0;
              if (_cursor.isNull(_cursorIndexOfPublisher)) {
                _tmpPost.publisher = null;
              } else {
                _tmpPost.publisher = _cursor.getString(_cursorIndexOfPublisher);
              }
              if (_cursor.isNull(_cursorIndexOfPublisherIconUrl)) {
                _tmpPost.publisherIconUrl = null;
              } else {
                _tmpPost.publisherIconUrl = _cursor.getString(_cursorIndexOfPublisherIconUrl);
              }
              _tmpPost.enableComment = _cursor.getInt(_cursorIndexOfEnableComment);
              if (_cursor.isNull(_cursorIndexOfLiveInfoJson)) {
                _tmpPost.liveInfoJson = null;
              } else {
                _tmpPost.liveInfoJson = _cursor.getString(_cursorIndexOfLiveInfoJson);
              }
              if (_cursor.isNull(_cursorIndexOfLiveChatUrl)) {
                _tmpPost.liveChatUrl = null;
              } else {
                _tmpPost.liveChatUrl = _cursor.getString(_cursorIndexOfLiveChatUrl);
              }
              if (_cursor.isNull(_cursorIndexOfFeaturedAudioUrl)) {
                _tmpPost.featuredAudioUrl = null;
              } else {
                _tmpPost.featuredAudioUrl = _cursor.getString(_cursorIndexOfFeaturedAudioUrl);
              }
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfPremium);
              _tmpPost.premium = _tmp_1 != 0;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfNoAds);
              _tmpPost.noAds = _tmp_2 != 0;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfNoRecommendation);
              _tmpPost.noRecommendation = _tmp_3 != 0;
              if (_cursor.isNull(_cursorIndexOfTemplate)) {
                _tmpPost.template = null;
              } else {
                _tmpPost.template = _cursor.getString(_cursorIndexOfTemplate);
              }
              if (_cursor.isNull(_cursorIndexOfWebviewUrl)) {
                _tmpPost.webview_url = null;
              } else {
                _tmpPost.webview_url = _cursor.getString(_cursorIndexOfWebviewUrl);
              }
              if (_cursor.isNull(_cursorIndexOfShareImage)) {
                _tmpPost.shareImage = null;
              } else {
                _tmpPost.shareImage = _cursor.getString(_cursorIndexOfShareImage);
              }
              if (_cursor.isNull(_cursorIndexOfSquareImage)) {
                _tmpPost.squareImage = null;
              } else {
                _tmpPost.squareImage = _cursor.getString(_cursorIndexOfSquareImage);
              }
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfNoUpdateDate);
              _tmpPost.noUpdateDate = _tmp_4 != 0;
              if (_cursor.isNull(_cursorIndexOfTagsJson)) {
                _tmpPost.tagsJson = null;
              } else {
                _tmpPost.tagsJson = _cursor.getString(_cursorIndexOfTagsJson);
              }
              if (_cursor.isNull(_cursorIndexOfCountryJson)) {
                _tmpPost.countryJson = null;
              } else {
                _tmpPost.countryJson = _cursor.getString(_cursorIndexOfCountryJson);
              }
              _tmpPost.postCount = _tmpPostCount;
            } else {
              _tmpPost = null;
            }
            final ArrayList<PostAuthorJoin> _tmpAuthorsCollection;
            final Long _tmpKey_1;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpKey_1 = null;
            } else {
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            }
            if (_tmpKey_1 != null) {
              _tmpAuthorsCollection = _collectionAuthors.get(_tmpKey_1);
            } else {
              _tmpAuthorsCollection = new ArrayList<PostAuthorJoin>();
            }
            _item_1 = new PostWrapper(_tmpPost);
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfIsBookmarked)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfIsBookmarked);
            }
            _item_1.isBookmarked = _tmp_5 == null ? null : _tmp_5 != 0;
            _item_1.authors = _tmpAuthorsCollection;
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public int deleteByIds(final List<Long> ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM posts WHERE id in (");
    final int _inputSize = ids == null ? 1 : ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (ids == null) {
      _stmt.bindNull(_argIndex);
    } else {
      for (Long _item : ids) {
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  private void __fetchRelationshippostAuthorJoinAscomLorlevexNewsDbEntitiesPostAuthorJoin(
      @NonNull final LongSparseArray<ArrayList<PostAuthorJoin>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        __fetchRelationshippostAuthorJoinAscomLorlevexNewsDbEntitiesPostAuthorJoin(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `post_id`,`author_id`,`slug`,`avatar_url`,`first_name`,`last_name`,`name`,`photo_url`,`show_twitter`,`twitter_id`,`organization` FROM `post_author_join` WHERE `post_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "post_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfPostId = 0;
      final int _cursorIndexOfAuthorId = 1;
      final int _cursorIndexOfSlug = 2;
      final int _cursorIndexOfAvatarUrl = 3;
      final int _cursorIndexOfFirstName = 4;
      final int _cursorIndexOfLastName = 5;
      final int _cursorIndexOfName = 6;
      final int _cursorIndexOfPhotoUrl = 7;
      final int _cursorIndexOfShowTwitter = 8;
      final int _cursorIndexOfTwitterId = 9;
      final int _cursorIndexOfOrganization = 10;
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<PostAuthorJoin> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final PostAuthorJoin _item_1;
          final long _tmpPostId;
          _tmpPostId = _cursor.getLong(_cursorIndexOfPostId);
          final long _tmpAuthorId;
          _tmpAuthorId = _cursor.getLong(_cursorIndexOfAuthorId);
          final String _tmpSlug;
          if (_cursor.isNull(_cursorIndexOfSlug)) {
            _tmpSlug = null;
          } else {
            _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
          }
          _item_1 = new PostAuthorJoin(_tmpPostId,_tmpAuthorId,_tmpSlug);
          if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
            _item_1.avatarUrl = null;
          } else {
            _item_1.avatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
          }
          if (_cursor.isNull(_cursorIndexOfFirstName)) {
            _item_1.firstName = null;
          } else {
            _item_1.firstName = _cursor.getString(_cursorIndexOfFirstName);
          }
          if (_cursor.isNull(_cursorIndexOfLastName)) {
            _item_1.lastName = null;
          } else {
            _item_1.lastName = _cursor.getString(_cursorIndexOfLastName);
          }
          if (_cursor.isNull(_cursorIndexOfName)) {
            _item_1.name = null;
          } else {
            _item_1.name = _cursor.getString(_cursorIndexOfName);
          }
          if (_cursor.isNull(_cursorIndexOfPhotoUrl)) {
            _item_1.photoUrl = null;
          } else {
            _item_1.photoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
          }
          if (_cursor.isNull(_cursorIndexOfShowTwitter)) {
            _item_1.showTwitter = null;
          } else {
            _item_1.showTwitter = _cursor.getString(_cursorIndexOfShowTwitter);
          }
          if (_cursor.isNull(_cursorIndexOfTwitterId)) {
            _item_1.twitterId = null;
          } else {
            _item_1.twitterId = _cursor.getString(_cursorIndexOfTwitterId);
          }
          if (_cursor.isNull(_cursorIndexOfOrganization)) {
            _item_1.organization = null;
          } else {
            _item_1.organization = _cursor.getString(_cursorIndexOfOrganization);
          }
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
