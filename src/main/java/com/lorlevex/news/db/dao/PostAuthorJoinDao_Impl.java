/*
 * Stores links between post ids and author ids, each carrying the author's display fields, and
 * joins them with posts and bookmarks to build per-author post lists. All three insert methods
 * write through one shared insertion adapter whose INSERT OR REPLACE statement is bound field by
 * field, and each insert runs inside a database transaction. The two author queries return
 * LiveData that reruns its callable whenever post_author_join, posts or bookmarks change. Each run
 * reads the post rows, loads every author row of those posts in one batch through the private
 * relation fetcher, and then pairs each post with its author list and bookmark flag. getCount
 * reads a single COUNT(*) value synchronously.
 */
package com.lorlevex.news.db.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorlevex.news.db.entities.PostAuthorJoin;
import com.lorlevex.news.db.entities.PostCount;
import com.lorlevex.news.db.entities.PostEntity;
import com.lorlevex.news.db.entities.PostWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PostAuthorJoinDao_Impl implements PostAuthorJoinDao {
  // Every statement, transaction and invalidation tracker in this class goes through this
  // database, which the constructor supplies once and which is never replaced.
  private final RoomDatabase __db;

  // One writer is shared by all three insert methods, so the column list and the binding order are
  // defined only once, in the constructor below.
  private final EntityInsertionAdapter<PostAuthorJoin> __insertionAdapterOfPostAuthorJoin;

  // Only builds the insertion adapter against the given database; no SQL runs until one of the
  // insert methods is called.
  public PostAuthorJoinDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPostAuthorJoin = new EntityInsertionAdapter<PostAuthorJoin>(__db) {
      @Override
      protected String createQuery() {
        // Under INSERT OR REPLACE, a row that clashes with an existing one on a unique or primary
        // key constraint of post_author_join deletes the old row and stores the new one.
        // Re-inserting the same link therefore refreshes its author fields instead of failing. The
        // eleven placeholders are filled by bind below in this exact column order.
        return "INSERT OR REPLACE INTO `post_author_join` (`post_id`,`author_id`,`name`,`organization`,`first_name`,`last_name`,`avatar_url`,`photo_url`,`twitter_id`,`show_twitter`,`slug`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, PostAuthorJoin value) {
        // Placeholder indexes start at 1 and must follow the column order in createQuery: 1 is
        // post_id, 2 is author_id, and 3 to 11 are the nine text columns. The two ids are bound as
        // long values with no null check, while each text field is bound as SQL NULL when it is
        // null rather than being passed to bindString.
        stmt.bindLong(1, value.postId);
        stmt.bindLong(2, value.authorId);
        if (value.name == null) stmt.bindNull(3); else stmt.bindString(3, value.name);
        if (value.organization == null) stmt.bindNull(4); else stmt.bindString(4, value.organization);
        if (value.firstName == null) stmt.bindNull(5); else stmt.bindString(5, value.firstName);
        if (value.lastName == null) stmt.bindNull(6); else stmt.bindString(6, value.lastName);
        if (value.avatarUrl == null) stmt.bindNull(7); else stmt.bindString(7, value.avatarUrl);
        if (value.photoUrl == null) stmt.bindNull(8); else stmt.bindString(8, value.photoUrl);
        if (value.twitterId == null) stmt.bindNull(9); else stmt.bindString(9, value.twitterId);
        // showTwitter is written as text like the other author fields, so the stored value is
        // exactly the string the entity holds, with no boolean conversion on either the write or
        // the read path.
        if (value.showTwitter == null) stmt.bindNull(10); else stmt.bindString(10, value.showTwitter);
        if (value.slug == null) stmt.bindNull(11); else stmt.bindString(11, value.slug);
      }
    };
  }

  @Override
  public void insert(final PostAuthorJoin postAuthorJoin) {
    // Room checks here that no suspending transaction is active on this thread and throws if one
    // is, so this blocking insert cannot silently run outside the coroutine transaction that holds
    // the database.
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only when the insert returns normally. If it throws,
    // endTransaction in the finally block closes the transaction without the success mark, the row
    // is rolled back and the exception reaches the caller.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPostAuthorJoin.insert(postAuthorJoin);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<? extends PostAuthorJoin> postAuthorJoin) {
    // The whole list shares one transaction. If row 3 of 5 fails, rows 1 and 2 are rolled back as
    // well. Rows go in list order, and when two entries clash on a key, the later one replaces the
    // earlier one because of OR REPLACE.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPostAuthorJoin.insert(postAuthorJoin);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object insertSuspend(final Set<? extends PostAuthorJoin> postAuthorJoin,
      Continuation<? super Unit> $completion) {
    // With inTransaction set to true, CoroutinesRoom.execute runs the callable on Room's
    // transaction executor instead of the caller's thread and resumes $completion with Unit or
    // with the thrown exception. The return type is Object because the call may return the
    // coroutine suspension marker instead of a value.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // This uses the same commit-or-rollback pattern as the blocking inserts. Here the Set's
        // own iteration order decides which entry wins when two entries clash on a key.
        __db.beginTransaction();
        try {
          __insertionAdapterOfPostAuthorJoin.insert(postAuthorJoin);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public int getCount() {
    // COUNT(*) counts every link row, including rows whose author fields are all NULL, so a post
    // with three authors adds three to the total.
    final String _sql = "SELECT COUNT(*) FROM post_author_join";
    // A pooled query object is acquired with zero bind arguments. The release in the finally block
    // returns it to the pool, so it must not be touched after this method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is closed before the pooled statement is released, and both happen on every path
    // out of the try block, including an exception from moveToFirst or getInt.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields exactly one row, so the fallback to 0 applies only when the cursor comes
      // back with no rows at all.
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
  public LiveData<List<PostWrapper>> getAuthorPostsByIdAsync(final long authorId, final long accountId) {
    // The first placeholder sits in the LEFT JOIN condition and takes accountId, and the second,
    // in WHERE, takes authorId, so swapping the two binds would filter by the wrong id. The LEFT
    // JOIN keeps posts that have no bookmark row for this account and gives them a NULL
    // isBookmarked. The INNER JOIN keeps only posts linked to the author, and the newest
    // publish_date comes first.
    final String _sql = "SELECT p.*, bm.isBookmarked FROM posts p INNER JOIN post_author_join pa ON p.id = pa.post_id LEFT JOIN bookmarks bm ON p.id = bm.postId AND bm.accountId = ? WHERE pa.author_id=? ORDER BY p.publish_date desc";
    // The statement is bound once here and reused by every rerun of the callable below, which is
    // why it is released in finalize instead of after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, authorId);
    // Any write to post_author_join, posts or bookmarks makes the tracker rerun the callable and
    // deliver a fresh list to observers. The true flag marks the query as transactional, and the
    // callable opens its own transaction so that the post rows and the author batch are read from
    // the same database state.
    return __db.getInvalidationTracker().createLiveData(new String[]{"post_author_join","posts","bookmarks"}, true, new Callable<List<PostWrapper>>() {
      @Override
      public List<PostWrapper> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // Column positions are looked up by name because the query selects p.*, so their order
            // follows the posts table definition. A missing column throws here instead of letting
            // a field read the wrong column.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publish_date");
            final int _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_date");
            final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
            final int _cursorIndexOfThumbnailSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_small");
            final int _cursorIndexOfFeaturedVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_video_url");
            final int _cursorIndexOfFeaturedAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_audio_url");
            final int _cursorIndexOfFeaturedVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_video_duration");
            final int _cursorIndexOfFeaturedImageCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_image_caption");
            final int _cursorIndexOfTeaserVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_video_url");
            final int _cursorIndexOfShareImage = CursorUtil.getColumnIndexOrThrow(_cursor, "share_image");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfContentJson = CursorUtil.getColumnIndexOrThrow(_cursor, "content_json");
            final int _cursorIndexOfTagsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "tags_json");
            final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
            final int _cursorIndexOfPrimaryCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_category_id");
            final int _cursorIndexOfAppTopId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_top_id");
            final int _cursorIndexOfRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend");
            final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
            final int _cursorIndexOfPublisherIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher_icon_url");
            final int _cursorIndexOfEnableComment = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_comment");
            final int _cursorIndexOfPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "premium");
            final int _cursorIndexOfArticleType = CursorUtil.getColumnIndexOrThrow(_cursor, "article_type");
            final int _cursorIndexOfLiveChatUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "live_chat_url");
            final int _cursorIndexOfLiveInfoJson = CursorUtil.getColumnIndexOrThrow(_cursor, "live_info_json");
            final int _cursorIndexOfCountryJson = CursorUtil.getColumnIndexOrThrow(_cursor, "country_json");
            final int _cursorIndexOfNoAds = CursorUtil.getColumnIndexOrThrow(_cursor, "no_ads");
            final int _cursorIndexOfNoRecommendation = CursorUtil.getColumnIndexOrThrow(_cursor, "no_recommendation");
            final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
            final int _cursorIndexOfWebviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "webview_url");
            final int _cursorIndexOfSquareImage = CursorUtil.getColumnIndexOrThrow(_cursor, "square_image");
            final int _cursorIndexOfNoUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "no_update_date");
            final int _cursorIndexOfSite = CursorUtil.getColumnIndexOrThrow(_cursor, "site");
            final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "like_count");
            final int _cursorIndexOfShareCount = CursorUtil.getColumnIndexOrThrow(_cursor, "share_count");
            final int _cursorIndexOfReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "read_count");
            final int _cursorIndexOfMyLike = CursorUtil.getColumnIndexOrThrow(_cursor, "my_like");
            final int _cursorIndexOfMyShare = CursorUtil.getColumnIndexOrThrow(_cursor, "my_share");
            final int _cursorIndexOfMyRead = CursorUtil.getColumnIndexOrThrow(_cursor, "my_read");
            final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
            final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarked");
            // The map is keyed by post id. Each list starts empty, is filled by the relation fetch
            // and is then handed to every wrapper built for that id.
            final LongSparseArray<ArrayList<PostAuthorJoin>> _collectionAuthors = new LongSparseArray<ArrayList<PostAuthorJoin>>();
            // The first pass collects each distinct non-null post id. For example, rows with ids
            // 12, 7 and 12 produce two keys, 7 and 12, each holding one empty list, and both rows
            // for post 12 later receive the very same list object.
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
            // Rewinds to before the first row so that the second loop's first moveToNext lands on
            // row 0. The first loop leaves the cursor past the end, so without this the second
            // loop would produce nothing.
            _cursor.moveToPosition(-1);
            // Author rows are fetched by post_id alone, so a wrapper's authors list holds every
            // author linked to that post, not only the one in the WHERE clause. For example, post
            // 7 linked to authors 3 and 9, queried with authorId 3, comes back with both link rows
            // in its list.
            __fetchRelationshippostAuthorJoinAscomLorlevexNewsDbEntitiesPostAuthorJoin(_collectionAuthors);
            // The capacity is the row count because each row yields exactly one wrapper, even when
            // the row's post maps to null.
            final List<PostWrapper> _result = new ArrayList<PostWrapper>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final PostEntity _item;
              // The post object is left null only when every posts column, including the eight
              // count columns, is NULL; isBookmarked takes no part in this check. If even one of
              // these columns holds a value, a full PostEntity is built, and any text columns that
              // are NULL stay null in it.
              if (_cursor.isNull(_cursorIndexOfId)
                  && _cursor.isNull(_cursorIndexOfLink)
                  && _cursor.isNull(_cursorIndexOfTitle)
                  && _cursor.isNull(_cursorIndexOfPublishDate)
                  && _cursor.isNull(_cursorIndexOfUpdatedDate)
                  && _cursor.isNull(_cursorIndexOfThumbnail)
                  && _cursor.isNull(_cursorIndexOfThumbnailSmall)
                  && _cursor.isNull(_cursorIndexOfFeaturedVideoUrl)
                  && _cursor.isNull(_cursorIndexOfFeaturedAudioUrl)
                  && _cursor.isNull(_cursorIndexOfFeaturedVideoDuration)
                  && _cursor.isNull(_cursorIndexOfFeaturedImageCaption)
                  && _cursor.isNull(_cursorIndexOfTeaserVideoUrl)
                  && _cursor.isNull(_cursorIndexOfShareImage)
                  && _cursor.isNull(_cursorIndexOfContent)
                  && _cursor.isNull(_cursorIndexOfContentJson)
                  && _cursor.isNull(_cursorIndexOfTagsJson)
                  && _cursor.isNull(_cursorIndexOfDesc)
                  && _cursor.isNull(_cursorIndexOfPrimaryCatId)
                  && _cursor.isNull(_cursorIndexOfAppTopId)
                  && _cursor.isNull(_cursorIndexOfRecommend)
                  && _cursor.isNull(_cursorIndexOfPublisher)
                  && _cursor.isNull(_cursorIndexOfPublisherIconUrl)
                  && _cursor.isNull(_cursorIndexOfEnableComment)
                  && _cursor.isNull(_cursorIndexOfPremium)
                  && _cursor.isNull(_cursorIndexOfArticleType)
                  && _cursor.isNull(_cursorIndexOfLiveChatUrl)
                  && _cursor.isNull(_cursorIndexOfLiveInfoJson)
                  && _cursor.isNull(_cursorIndexOfCountryJson)
                  && _cursor.isNull(_cursorIndexOfNoAds)
                  && _cursor.isNull(_cursorIndexOfNoRecommendation)
                  && _cursor.isNull(_cursorIndexOfTemplate)
                  && _cursor.isNull(_cursorIndexOfWebviewUrl)
                  && _cursor.isNull(_cursorIndexOfSquareImage)
                  && _cursor.isNull(_cursorIndexOfNoUpdateDate)
                  && _cursor.isNull(_cursorIndexOfSite)
                  && _cursor.isNull(_cursorIndexOfLikeCount)
                  && _cursor.isNull(_cursorIndexOfShareCount)
                  && _cursor.isNull(_cursorIndexOfReadCount)
                  && _cursor.isNull(_cursorIndexOfMyLike)
                  && _cursor.isNull(_cursorIndexOfMyShare)
                  && _cursor.isNull(_cursorIndexOfMyRead)
                  && _cursor.isNull(_cursorIndexOfCommentCount)) {
                _item = null;
              } else {
                final PostCount _tmpPostCount;
                // The embedded counts object is null only when all eight count columns are NULL.
                // Otherwise it is created, site is kept nullable and the seven counters are read
                // with getInt.
                if (_cursor.isNull(_cursorIndexOfSite)
                    && _cursor.isNull(_cursorIndexOfLikeCount)
                    && _cursor.isNull(_cursorIndexOfShareCount)
                    && _cursor.isNull(_cursorIndexOfReadCount)
                    && _cursor.isNull(_cursorIndexOfMyLike)
                    && _cursor.isNull(_cursorIndexOfMyShare)
                    && _cursor.isNull(_cursorIndexOfMyRead)
                    && _cursor.isNull(_cursorIndexOfCommentCount)) {
                  _tmpPostCount = null;
                } else {
                  _tmpPostCount = new PostCount();
                  if (_cursor.isNull(_cursorIndexOfSite)) {
                    _tmpPostCount.site = null;
                  } else {
                    _tmpPostCount.site = _cursor.getString(_cursorIndexOfSite);
                  }
                  _tmpPostCount.likeCount = _cursor.getInt(_cursorIndexOfLikeCount);
                  _tmpPostCount.shareCount = _cursor.getInt(_cursorIndexOfShareCount);
                  _tmpPostCount.readCount = _cursor.getInt(_cursorIndexOfReadCount);
                  _tmpPostCount.myLike = _cursor.getInt(_cursorIndexOfMyLike);
                  _tmpPostCount.myShare = _cursor.getInt(_cursorIndexOfMyShare);
                  _tmpPostCount.myRead = _cursor.getInt(_cursorIndexOfMyRead);
                  _tmpPostCount.commentCount = _cursor.getInt(_cursorIndexOfCommentCount);
                }
                // The remaining columns are copied onto a fresh PostEntity one field at a time,
                // with text columns checked for NULL and numeric columns read directly.
                _item = new PostEntity();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfLink)) {
                  _item.link = null;
                } else {
                  _item.link = _cursor.getString(_cursorIndexOfLink);
                }
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                  _item.title = null;
                } else {
                  _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                // Both dates are read as longs with no NULL branch, unlike the text columns around
                // them.
                _item.publishDate = _cursor.getLong(_cursorIndexOfPublishDate);
                _item.updatedDate = _cursor.getLong(_cursorIndexOfUpdatedDate);
                if (_cursor.isNull(_cursorIndexOfThumbnail)) {
                  _item.thumbnail = null;
                } else {
                  _item.thumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                }
                if (_cursor.isNull(_cursorIndexOfThumbnailSmall)) {
                  _item.thumbnailSmall = null;
                } else {
                  _item.thumbnailSmall = _cursor.getString(_cursorIndexOfThumbnailSmall);
                }
                if (_cursor.isNull(_cursorIndexOfFeaturedVideoUrl)) {
                  _item.featuredVideoUrl = null;
                } else {
                  _item.featuredVideoUrl = _cursor.getString(_cursorIndexOfFeaturedVideoUrl);
                }
                if (_cursor.isNull(_cursorIndexOfFeaturedAudioUrl)) {
                  _item.featuredAudioUrl = null;
                } else {
                  _item.featuredAudioUrl = _cursor.getString(_cursorIndexOfFeaturedAudioUrl);
                }
                if (_cursor.isNull(_cursorIndexOfFeaturedVideoDuration)) {
                  _item.featuredVideoDuration = null;
                } else {
                  _item.featuredVideoDuration = _cursor.getString(_cursorIndexOfFeaturedVideoDuration);
                }
                if (_cursor.isNull(_cursorIndexOfFeaturedImageCaption)) {
                  _item.featuredImageCaption = null;
                } else {
                  _item.featuredImageCaption = _cursor.getString(_cursorIndexOfFeaturedImageCaption);
                }
                if (_cursor.isNull(_cursorIndexOfTeaserVideoUrl)) {
                  _item.teaserVideoUrl = null;
                } else {
                  _item.teaserVideoUrl = _cursor.getString(_cursorIndexOfTeaserVideoUrl);
                }
                if (_cursor.isNull(_cursorIndexOfShareImage)) {
                  _item.shareImage = null;
                } else {
                  _item.shareImage = _cursor.getString(_cursorIndexOfShareImage);
                }
                if (_cursor.isNull(_cursorIndexOfContent)) {
                  _item.content = null;
                } else {
                  _item.content = _cursor.getString(_cursorIndexOfContent);
                }
                if (_cursor.isNull(_cursorIndexOfContentJson)) {
                  _item.contentJson = null;
                } else {
                  _item.contentJson = _cursor.getString(_cursorIndexOfContentJson);
                }
                if (_cursor.isNull(_cursorIndexOfTagsJson)) {
                  _item.tagsJson = null;
                } else {
                  _item.tagsJson = _cursor.getString(_cursorIndexOfTagsJson);
                }
                if (_cursor.isNull(_cursorIndexOfDesc)) {
                  _item.desc = null;
                } else {
                  _item.desc = _cursor.getString(_cursorIndexOfDesc);
                }
                if (_cursor.isNull(_cursorIndexOfPrimaryCatId)) {
                  _item.primaryCatId = null;
                } else {
                  _item.primaryCatId = _cursor.getString(_cursorIndexOfPrimaryCatId);
                }
                // SQLite has no boolean type, so recommend and the other flag columns are stored
                // as integers and any nonzero value maps to true. For example, 1 or 2 give true
                // and 0 gives false, while appTopId stays a plain int.
                _item.appTopId = _cursor.getInt(_cursorIndexOfAppTopId);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfRecommend);
                _item.recommend = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfPublisher)) {
                  _item.publisher = null;
                } else {
                  _item.publisher = _cursor.getString(_cursorIndexOfPublisher);
                }
                if (_cursor.isNull(_cursorIndexOfPublisherIconUrl)) {
                  _item.publisherIconUrl = null;
                } else {
                  _item.publisherIconUrl = _cursor.getString(_cursorIndexOfPublisherIconUrl);
                }
                // enableComment is kept as an int rather than being turned into a boolean, so a
                // stored value such as 2 reaches the entity unchanged.
                _item.enableComment = _cursor.getInt(_cursorIndexOfEnableComment);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPremium);
                _item.premium = _tmp_1 != 0;
                if (_cursor.isNull(_cursorIndexOfArticleType)) {
                  _item.articleType = null;
                } else {
                  _item.articleType = _cursor.getString(_cursorIndexOfArticleType);
                }
                if (_cursor.isNull(_cursorIndexOfLiveChatUrl)) {
                  _item.liveChatUrl = null;
                } else {
                  _item.liveChatUrl = _cursor.getString(_cursorIndexOfLiveChatUrl);
                }
                if (_cursor.isNull(_cursorIndexOfLiveInfoJson)) {
                  _item.liveInfoJson = null;
                } else {
                  _item.liveInfoJson = _cursor.getString(_cursorIndexOfLiveInfoJson);
                }
                if (_cursor.isNull(_cursorIndexOfCountryJson)) {
                  _item.countryJson = null;
                } else {
                  _item.countryJson = _cursor.getString(_cursorIndexOfCountryJson);
                }
                // noAds, noRecommendation and noUpdateDate follow the same rule as recommend and
                // premium: a stored 0 becomes false and anything else becomes true.
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfNoAds);
                _item.noAds = _tmp_2 != 0;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfNoRecommendation);
                _item.noRecommendation = _tmp_3 != 0;
                if (_cursor.isNull(_cursorIndexOfTemplate)) {
                  _item.template = null;
                } else {
                  _item.template = _cursor.getString(_cursorIndexOfTemplate);
                }
                if (_cursor.isNull(_cursorIndexOfWebviewUrl)) {
                  _item.webview_url = null;
                } else {
                  _item.webview_url = _cursor.getString(_cursorIndexOfWebviewUrl);
                }
                if (_cursor.isNull(_cursorIndexOfSquareImage)) {
                  _item.squareImage = null;
                } else {
                  _item.squareImage = _cursor.getString(_cursorIndexOfSquareImage);
                }
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfNoUpdateDate);
                _item.noUpdateDate = _tmp_4 != 0;
                // The counts object, built earlier from the same row and possibly null, is
                // attached only after the post fields are filled.
                _item.postCount = _tmpPostCount;
              }
              // The id is read again because the first pass kept only the keys, not which row each
              // came from. For a non-null id, the lookup always finds the list put there in the
              // first pass. A NULL id falls back to a fresh empty list, so authors is never null.
              final Long _tmpKey_1;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpKey_1 = null;
              } else {
                _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
              }
              ArrayList<PostAuthorJoin> _tmpAuthorsCollection;
              if (_tmpKey_1 != null) {
                _tmpAuthorsCollection = _collectionAuthors.get(_tmpKey_1);
              } else {
                _tmpAuthorsCollection = new ArrayList<PostAuthorJoin>();
              }
              // The wrapper is created around the post even when the post is null, so the result
              // keeps one entry per cursor row.
              final PostWrapper _item_1 = new PostWrapper(_item);
              final Integer _tmp_5;
              // isBookmarked is tri-state. NULL, meaning no bookmark row matched this account,
              // stays null; 0 becomes false; and any other value becomes true.
              if (_cursor.isNull(_cursorIndexOfIsBookmarked)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getInt(_cursorIndexOfIsBookmarked);
              }
              final Boolean _tmp_6;
              if (_tmp_5 == null) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _tmp_5 != 0;
              }
              _item_1.isBookmarked = _tmp_6;
              _item_1.authors = _tmpAuthorsCollection;
              // Wrappers are appended in cursor order, so the list keeps the query's publish_date
              // descending order.
              _result.add(_item_1);
            }
            // The read transaction is marked successful only after every row has been mapped. If
            // mapping throws, the two finally blocks close the cursor and end the transaction, and
            // the exception leaves the callable.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // The shared statement is released only when this callable is garbage collected, which ties
      // the statement's lifetime to the LiveData that holds the callable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<PostWrapper>> getAuthorPostsByPathAsync(final String slug,
      final long accountId) {
    // This is the same join as the author id query, but it filters on the link row's slug.
    // Placeholder 1 is still accountId in the LEFT JOIN. Because the INNER JOIN yields one row per
    // matching link, a post with two links carrying this slug appears twice, and both wrappers
    // share one authors list.
    final String _sql = "SELECT p.*, bm.isBookmarked FROM posts p INNER JOIN post_author_join pa ON p.id = pa.post_id LEFT JOIN bookmarks bm ON p.id = bm.postId AND bm.accountId = ? WHERE pa.slug=? ORDER BY p.publish_date desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    _argIndex = 2;
    // A null slug is bound as SQL NULL. Since pa.slug = NULL is never true in SQL, no rows match
    // and the LiveData delivers an empty list rather than posts whose slug is null.
    if (slug == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, slug);
    }
    // The same three tables are watched here, so a change to a slug in post_author_join, to a post
    // or to a bookmark triggers a fresh result for every observer of this slug.
    return __db.getInvalidationTracker().createLiveData(new String[]{"post_author_join","posts","bookmarks"}, true, new Callable<List<PostWrapper>>() {
      @Override
      public List<PostWrapper> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // These lookups must stay in step with the ones in the author id query: both methods
            // map the same p.* columns plus isBookmarked into identical objects.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publish_date");
            final int _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_date");
            final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
            final int _cursorIndexOfThumbnailSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_small");
            final int _cursorIndexOfFeaturedVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_video_url");
            final int _cursorIndexOfFeaturedAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_audio_url");
            final int _cursorIndexOfFeaturedVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_video_duration");
            final int _cursorIndexOfFeaturedImageCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_image_caption");
            final int _cursorIndexOfTeaserVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_video_url");
            final int _cursorIndexOfShareImage = CursorUtil.getColumnIndexOrThrow(_cursor, "share_image");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfContentJson = CursorUtil.getColumnIndexOrThrow(_cursor, "content_json");
            final int _cursorIndexOfTagsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "tags_json");
            final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
            final int _cursorIndexOfPrimaryCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_category_id");
            final int _cursorIndexOfAppTopId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_top_id");
            final int _cursorIndexOfRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend");
            final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
            final int _cursorIndexOfPublisherIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher_icon_url");
            final int _cursorIndexOfEnableComment = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_comment");
            final int _cursorIndexOfPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "premium");
            final int _cursorIndexOfArticleType = CursorUtil.getColumnIndexOrThrow(_cursor, "article_type");
            final int _cursorIndexOfLiveChatUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "live_chat_url");
            final int _cursorIndexOfLiveInfoJson = CursorUtil.getColumnIndexOrThrow(_cursor, "live_info_json");
            final int _cursorIndexOfCountryJson = CursorUtil.getColumnIndexOrThrow(_cursor, "country_json");
            final int _cursorIndexOfNoAds = CursorUtil.getColumnIndexOrThrow(_cursor, "no_ads");
            final int _cursorIndexOfNoRecommendation = CursorUtil.getColumnIndexOrThrow(_cursor, "no_recommendation");
            final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
            final int _cursorIndexOfWebviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "webview_url");
            final int _cursorIndexOfSquareImage = CursorUtil.getColumnIndexOrThrow(_cursor, "square_image");
            final int _cursorIndexOfNoUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "no_update_date");
            final int _cursorIndexOfSite = CursorUtil.getColumnIndexOrThrow(_cursor, "site");
            final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "like_count");
            final int _cursorIndexOfShareCount = CursorUtil.getColumnIndexOrThrow(_cursor, "share_count");
            final int _cursorIndexOfReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "read_count");
            final int _cursorIndexOfMyLike = CursorUtil.getColumnIndexOrThrow(_cursor, "my_like");
            final int _cursorIndexOfMyShare = CursorUtil.getColumnIndexOrThrow(_cursor, "my_share");
            final int _cursorIndexOfMyRead = CursorUtil.getColumnIndexOrThrow(_cursor, "my_read");
            final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
            final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarked");
            // A fresh map is created on each rerun, so lists from an earlier result are never
            // reused or refilled.
            final LongSparseArray<ArrayList<PostAuthorJoin>> _collectionAuthors = new LongSparseArray<ArrayList<PostAuthorJoin>>();
            // If the slug matches nothing, this loop adds no keys, the relation fetch returns at
            // once on the empty map, and the callable returns an empty list, which is still posted
            // to observers.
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
            // The cursor must be rewound here, for the same reason as in the author id query,
            // before the second pass reads it again.
            _cursor.moveToPosition(-1);
            // The authors are loaded after the ids are known and before any wrapper is built,
            // while the read transaction opened above is still in progress.
            __fetchRelationshippostAuthorJoinAscomLorlevexNewsDbEntitiesPostAuthorJoin(_collectionAuthors);
            final List<PostWrapper> _result = new ArrayList<PostWrapper>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final PostEntity _item;
              // This all-NULL test decides between a null post and a built one, using the same
              // columns and the same rule as in the author id query.
              if (_cursor.isNull(_cursorIndexOfId)
                  && _cursor.isNull(_cursorIndexOfLink)
                  && _cursor.isNull(_cursorIndexOfTitle)
                  && _cursor.isNull(_cursorIndexOfPublishDate)
                  && _cursor.isNull(_cursorIndexOfUpdatedDate)
                  && _cursor.isNull(_cursorIndexOfThumbnail)
                  && _cursor.isNull(_cursorIndexOfThumbnailSmall)
                  && _cursor.isNull(_cursorIndexOfFeaturedVideoUrl)
                  && _cursor.isNull(_cursorIndexOfFeaturedAudioUrl)
                  && _cursor.isNull(_cursorIndexOfFeaturedVideoDuration)
                  && _cursor.isNull(_cursorIndexOfFeaturedImageCaption)
                  && _cursor.isNull(_cursorIndexOfTeaserVideoUrl)
                  && _cursor.isNull(_cursorIndexOfShareImage)
                  && _cursor.isNull(_cursorIndexOfContent)
                  && _cursor.isNull(_cursorIndexOfContentJson)
                  && _cursor.isNull(_cursorIndexOfTagsJson)
                  && _cursor.isNull(_cursorIndexOfDesc)
                  && _cursor.isNull(_cursorIndexOfPrimaryCatId)
                  && _cursor.isNull(_cursorIndexOfAppTopId)
                  && _cursor.isNull(_cursorIndexOfRecommend)
                  && _cursor.isNull(_cursorIndexOfPublisher)
                  && _cursor.isNull(_cursorIndexOfPublisherIconUrl)
                  && _cursor.isNull(_cursorIndexOfEnableComment)
                  && _cursor.isNull(_cursorIndexOfPremium)
                  && _cursor.isNull(_cursorIndexOfArticleType)
                  && _cursor.isNull(_cursorIndexOfLiveChatUrl)
                  && _cursor.isNull(_cursorIndexOfLiveInfoJson)
                  && _cursor.isNull(_cursorIndexOfCountryJson)
                  && _cursor.isNull(_cursorIndexOfNoAds)
                  && _cursor.isNull(_cursorIndexOfNoRecommendation)
                  && _cursor.isNull(_cursorIndexOfTemplate)
                  && _cursor.isNull(_cursorIndexOfWebviewUrl)
                  && _cursor.isNull(_cursorIndexOfSquareImage)
                  && _cursor.isNull(_cursorIndexOfNoUpdateDate)
                  && _cursor.isNull(_cursorIndexOfSite)
                  && _cursor.isNull(_cursorIndexOfLikeCount)
                  && _cursor.isNull(_cursorIndexOfShareCount)
                  && _cursor.isNull(_cursorIndexOfReadCount)
                  && _cursor.isNull(_cursorIndexOfMyLike)
                  && _cursor.isNull(_cursorIndexOfMyShare)
                  && _cursor.isNull(_cursorIndexOfMyRead)
                  && _cursor.isNull(_cursorIndexOfCommentCount)) {
                _item = null;
              } else {
                final PostCount _tmpPostCount;
                // The counts object is again null only when all eight count columns are NULL.
                if (_cursor.isNull(_cursorIndexOfSite)
                    && _cursor.isNull(_cursorIndexOfLikeCount)
                    && _cursor.isNull(_cursorIndexOfShareCount)
                    && _cursor.isNull(_cursorIndexOfReadCount)
                    && _cursor.isNull(_cursorIndexOfMyLike)
                    && _cursor.isNull(_cursorIndexOfMyShare)
                    && _cursor.isNull(_cursorIndexOfMyRead)
                    && _cursor.isNull(_cursorIndexOfCommentCount)) {
                  _tmpPostCount = null;
                } else {
                  _tmpPostCount = new PostCount();
                  if (_cursor.isNull(_cursorIndexOfSite)) {
                    _tmpPostCount.site = null;
                  } else {
                    _tmpPostCount.site = _cursor.getString(_cursorIndexOfSite);
                  }
                  _tmpPostCount.likeCount = _cursor.getInt(_cursorIndexOfLikeCount);
                  _tmpPostCount.shareCount = _cursor.getInt(_cursorIndexOfShareCount);
                  _tmpPostCount.readCount = _cursor.getInt(_cursorIndexOfReadCount);
                  _tmpPostCount.myLike = _cursor.getInt(_cursorIndexOfMyLike);
                  _tmpPostCount.myShare = _cursor.getInt(_cursorIndexOfMyShare);
                  _tmpPostCount.myRead = _cursor.getInt(_cursorIndexOfMyRead);
                  _tmpPostCount.commentCount = _cursor.getInt(_cursorIndexOfCommentCount);
                }
                _item = new PostEntity();
                // id, publishDate, updatedDate, appTopId and enableComment are read with getLong
                // or getInt and have no NULL branch, whereas every text column is checked first.
                _item.id = _cursor.getLong(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfLink)) {
                  _item.link = null;
                } else {
                  _item.link = _cursor.getString(_cursorIndexOfLink);
                }
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                  _item.title = null;
                } else {
                  _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.publishDate = _cursor.getLong(_cursorIndexOfPublishDate);
                _item.updatedDate = _cursor.getLong(_cursorIndexOfUpdatedDate);
                if (_cursor.isNull(_cursorIndexOfThumbnail)) {
                  _item.thumbnail = null;
                } else {
                  _item.thumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                }
                if (_cursor.isNull(_cursorIndexOfThumbnailSmall)) {
                  _item.thumbnailSmall = null;
                } else {
                  _item.thumbnailSmall = _cursor.getString(_cursorIndexOfThumbnailSmall);
                }
                if (_cursor.isNull(_cursorIndexOfFeaturedVideoUrl)) {
                  _item.featuredVideoUrl = null;
                } else {
                  _item.featuredVideoUrl = _cursor.getString(_cursorIndexOfFeaturedVideoUrl);
                }
                if (_cursor.isNull(_cursorIndexOfFeaturedAudioUrl)) {
                  _item.featuredAudioUrl = null;
                } else {
                  _item.featuredAudioUrl = _cursor.getString(_cursorIndexOfFeaturedAudioUrl);
                }
                if (_cursor.isNull(_cursorIndexOfFeaturedVideoDuration)) {
                  _item.featuredVideoDuration = null;
                } else {
                  _item.featuredVideoDuration = _cursor.getString(_cursorIndexOfFeaturedVideoDuration);
                }
                if (_cursor.isNull(_cursorIndexOfFeaturedImageCaption)) {
                  _item.featuredImageCaption = null;
                } else {
                  _item.featuredImageCaption = _cursor.getString(_cursorIndexOfFeaturedImageCaption);
                }
                if (_cursor.isNull(_cursorIndexOfTeaserVideoUrl)) {
                  _item.teaserVideoUrl = null;
                } else {
                  _item.teaserVideoUrl = _cursor.getString(_cursorIndexOfTeaserVideoUrl);
                }
                if (_cursor.isNull(_cursorIndexOfShareImage)) {
                  _item.shareImage = null;
                } else {
                  _item.shareImage = _cursor.getString(_cursorIndexOfShareImage);
                }
                if (_cursor.isNull(_cursorIndexOfContent)) {
                  _item.content = null;
                } else {
                  _item.content = _cursor.getString(_cursorIndexOfContent);
                }
                if (_cursor.isNull(_cursorIndexOfContentJson)) {
                  _item.contentJson = null;
                } else {
                  _item.contentJson = _cursor.getString(_cursorIndexOfContentJson);
                }
                if (_cursor.isNull(_cursorIndexOfTagsJson)) {
                  _item.tagsJson = null;
                } else {
                  _item.tagsJson = _cursor.getString(_cursorIndexOfTagsJson);
                }
                if (_cursor.isNull(_cursorIndexOfDesc)) {
                  _item.desc = null;
                } else {
                  _item.desc = _cursor.getString(_cursorIndexOfDesc);
                }
                if (_cursor.isNull(_cursorIndexOfPrimaryCatId)) {
                  _item.primaryCatId = null;
                } else {
                  _item.primaryCatId = _cursor.getString(_cursorIndexOfPrimaryCatId);
                }
                _item.appTopId = _cursor.getInt(_cursorIndexOfAppTopId);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfRecommend);
                // The integer-to-boolean mapping matches the author id query: 0 gives false and
                // any other value gives true.
                _item.recommend = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfPublisher)) {
                  _item.publisher = null;
                } else {
                  _item.publisher = _cursor.getString(_cursorIndexOfPublisher);
                }
                if (_cursor.isNull(_cursorIndexOfPublisherIconUrl)) {
                  _item.publisherIconUrl = null;
                } else {
                  _item.publisherIconUrl = _cursor.getString(_cursorIndexOfPublisherIconUrl);
                }
                _item.enableComment = _cursor.getInt(_cursorIndexOfEnableComment);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPremium);
                _item.premium = _tmp_1 != 0;
                if (_cursor.isNull(_cursorIndexOfArticleType)) {
                  _item.articleType = null;
                } else {
                  _item.articleType = _cursor.getString(_cursorIndexOfArticleType);
                }
                if (_cursor.isNull(_cursorIndexOfLiveChatUrl)) {
                  _item.liveChatUrl = null;
                } else {
                  _item.liveChatUrl = _cursor.getString(_cursorIndexOfLiveChatUrl);
                }
                if (_cursor.isNull(_cursorIndexOfLiveInfoJson)) {
                  _item.liveInfoJson = null;
                } else {
                  _item.liveInfoJson = _cursor.getString(_cursorIndexOfLiveInfoJson);
                }
                if (_cursor.isNull(_cursorIndexOfCountryJson)) {
                  _item.countryJson = null;
                } else {
                  _item.countryJson = _cursor.getString(_cursorIndexOfCountryJson);
                }
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfNoAds);
                _item.noAds = _tmp_2 != 0;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfNoRecommendation);
                _item.noRecommendation = _tmp_3 != 0;
                if (_cursor.isNull(_cursorIndexOfTemplate)) {
                  _item.template = null;
                } else {
                  _item.template = _cursor.getString(_cursorIndexOfTemplate);
                }
                if (_cursor.isNull(_cursorIndexOfWebviewUrl)) {
                  _item.webview_url = null;
                } else {
                  _item.webview_url = _cursor.getString(_cursorIndexOfWebviewUrl);
                }
                if (_cursor.isNull(_cursorIndexOfSquareImage)) {
                  _item.squareImage = null;
                } else {
                  _item.squareImage = _cursor.getString(_cursorIndexOfSquareImage);
                }
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfNoUpdateDate);
                _item.noUpdateDate = _tmp_4 != 0;
                // The counts object is attached last, exactly as in the author id query.
                _item.postCount = _tmpPostCount;
              }
              final Long _tmpKey_1;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpKey_1 = null;
              } else {
                _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
              }
              // For a non-null id, the list found here is the same object filled by the relation
              // fetch. Rows without an id get their own empty list.
              ArrayList<PostAuthorJoin> _tmpAuthorsCollection;
              if (_tmpKey_1 != null) {
                _tmpAuthorsCollection = _collectionAuthors.get(_tmpKey_1);
              } else {
                _tmpAuthorsCollection = new ArrayList<PostAuthorJoin>();
              }
              final PostWrapper _item_1 = new PostWrapper(_item);
              final Integer _tmp_5;
              if (_cursor.isNull(_cursorIndexOfIsBookmarked)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getInt(_cursorIndexOfIsBookmarked);
              }
              final Boolean _tmp_6;
              if (_tmp_5 == null) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _tmp_5 != 0;
              }
              // isBookmarked keeps its three states, so callers can tell a missing bookmark row
              // (null) from a stored 0 (false).
              _item_1.isBookmarked = _tmp_6;
              _item_1.authors = _tmpAuthorsCollection;
              _result.add(_item_1);
            }
            // The transaction is committed only after the whole list has been built. The finally
            // blocks below close the cursor first and then end the transaction.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // The bound slug statement lives as long as this callable and is released only when the
      // callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns an empty list because every column here maps straight to a long, int, boolean or
  // String field and needs no type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Fills the map's lists in place and returns nothing. Keys are post ids, and each value is the
  // list that the wrappers hold.
  private void __fetchRelationshippostAuthorJoinAscomLorlevexNewsDbEntitiesPostAuthorJoin(
      final LongSparseArray<ArrayList<PostAuthorJoin>> _map) {
    // An empty map returns without acquiring or running any statement, so the lists stay empty.
    if (_map.isEmpty()) {
      return;
    }
    // More keys than RoomDatabase.MAX_BIND_PARAMETER_CNT would exceed what one statement can bind.
    // RelationUtil then splits the map into smaller maps and calls this method on each, so every
    // chunk takes the single-query path below.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        __fetchRelationshippostAuthorJoinAscomLorlevexNewsDbEntitiesPostAuthorJoin(map);
        return Unit.INSTANCE;
      });
      return;
    }
    // Builds the query with one placeholder per key. For example, keys 4, 7 and 12 produce IN
    // (?,?,?) bound to 4, 7 and 12 at indexes 1 to 3, taken in keyAt order, which LongSparseArray
    // keeps ascending.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `post_id`,`author_id`,`name`,`organization`,`first_name`,`last_name`,`avatar_url`,`photo_url`,`twitter_id`,`show_twitter`,`slug` FROM `post_author_join` WHERE `post_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the key count because the query has no other parameters.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // The query runs inside whatever transaction the caller holds, which in this class is the read
    // transaction opened by the LiveData callable.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // The position of post_id is looked up by name. If the column is missing, the method returns
      // at once and leaves every list empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "post_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // These fixed positions follow the SELECT list above, so reordering that list means
      // renumbering these constants too.
      final int _cursorIndexOfPostId = 0;
      final int _cursorIndexOfAuthorId = 1;
      final int _cursorIndexOfName = 2;
      final int _cursorIndexOfOrganization = 3;
      final int _cursorIndexOfFirstName = 4;
      final int _cursorIndexOfLastName = 5;
      final int _cursorIndexOfAvatarUrl = 6;
      final int _cursorIndexOfPhotoUrl = 7;
      final int _cursorIndexOfTwitterId = 8;
      final int _cursorIndexOfShowTwitter = 9;
      final int _cursorIndexOfSlug = 10;
      while(_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Rows are matched to lists by post_id, and a row whose key has no entry is skipped. Each
        // link row adds one entry, so a post with three authors gets three, appended in cursor
        // order; the query has no ORDER BY, so that order is not fixed.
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
          // The two ids and the slug go through the constructor, and the other author fields are
          // assigned afterwards, each kept null when its column is NULL.
          _item_1 = new PostAuthorJoin(_tmpPostId,_tmpAuthorId,_tmpSlug);
          if (_cursor.isNull(_cursorIndexOfName)) {
            _item_1.name = null;
          } else {
            _item_1.name = _cursor.getString(_cursorIndexOfName);
          }
          if (_cursor.isNull(_cursorIndexOfOrganization)) {
            _item_1.organization = null;
          } else {
            _item_1.organization = _cursor.getString(_cursorIndexOfOrganization);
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
          if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
            _item_1.avatarUrl = null;
          } else {
            _item_1.avatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
          }
          if (_cursor.isNull(_cursorIndexOfPhotoUrl)) {
            _item_1.photoUrl = null;
          } else {
            _item_1.photoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
          }
          if (_cursor.isNull(_cursorIndexOfTwitterId)) {
            _item_1.twitterId = null;
          } else {
            _item_1.twitterId = _cursor.getString(_cursorIndexOfTwitterId);
          }
          if (_cursor.isNull(_cursorIndexOfShowTwitter)) {
            _item_1.showTwitter = null;
          } else {
            _item_1.showTwitter = _cursor.getString(_cursorIndexOfShowTwitter);
          }
          // Appending mutates the same list the caller stored in its map, so the wrappers built
          // afterwards see the new author.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // The cursor is closed on every path, including the early return taken when the post_id
      // column is missing.
      _cursor.close();
    }
  }
}
