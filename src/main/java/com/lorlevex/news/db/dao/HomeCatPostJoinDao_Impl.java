/*
 * Keeps the links between categories and posts in the home_cat_post_join table, where each link
 * holds a category id, a post id and a path, and reads posts back through those links with Room.
 * Writes go through an insert adapter and a shared delete statement. Both are built once in the
 * constructor over the single RoomDatabase that every method shares, and each write runs in its
 * own transaction. The plain reads return post ids or a row count straight away. The two LiveData
 * reads join posts, category and one account's bookmarks, then load every matched post's authors
 * with a second query keyed by post id and attach them to PostWrapper objects. Those LiveData
 * reads run again whenever any of the five tables they watch changes.
 */
package com.lorlevex.news.db.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorlevex.news.db.entities.HomeCatPostJoin;
import com.lorlevex.news.db.entities.PostAuthorJoin;
import com.lorlevex.news.db.entities.PostCount;
import com.lorlevex.news.db.entities.PostEntity;
import com.lorlevex.news.db.entities.PostWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Implements HomeCatPostJoinDao. All fields are final and set in the constructor, so one instance
 * holds no per-call state beyond the pooled statements it acquires and releases.
 */
public final class HomeCatPostJoinDao_Impl implements HomeCatPostJoinDao {
  /**
   * Database that every statement, transaction and query here runs against. The LiveData reads
   * also take their invalidation tracker from it.
   */
  private final RoomDatabase __db;

  /**
   * Writes HomeCatPostJoin rows with INSERT OR IGNORE. It is created once and reused by every
   * insert call.
   */
  private final EntityInsertionAdapter<HomeCatPostJoin> __insertionAdapterOfHomeCatPostJoin;

  /**
   * Cached DELETE statement. It must be acquired before binding and released after executing so
   * that later calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByCatId;

  /**
   * Only builds the two statement holders. No SQL runs here, and the database must be the one the
   * tables live in.
   */
  public HomeCatPostJoinDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHomeCatPostJoin = new EntityInsertionAdapter<HomeCatPostJoin>(__db) {
      @Override
      protected void bind(final SupportSQLiteStatement statement, final HomeCatPostJoin value) {
        // Bind positions 1 to 3 follow the column list in createQuery. For categoryId 5, postId 42
        // and path "top", the row written is (5, 42, "top"). Reordering one side without the other
        // would put values into the wrong columns.
        statement.bindLong(1, value.categoryId);
        statement.bindLong(2, value.postId);
        statement.bindString(3, value.path);
      }

      @Override
      protected String createQuery() {
        // OR IGNORE makes a row that would break a uniqueness constraint be skipped instead of
        // aborting the batch. An ignored row leaves the existing row, and its rowid, as they were.
        return "INSERT OR IGNORE INTO `home_cat_post_join` (`category_id`,`post_id`,`path`) VALUES (?,?,?)";
      }
    };
    this.__preparedStmtOfDeleteByCatId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every link of one category, whatever its path.
        final String _query = "DELETE FROM home_cat_post_join WHERE category_id=?";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list inside one transaction. If any row throws, the rows already written in
   * this call are rolled back. An empty list commits an empty transaction.
   */
  @Override
  public void insert(final List<HomeCatPostJoin> postJoin) {
    // Rejects a blocking call made while a suspending Room transaction is open on this thread.
    // That keeps this DAO call from running outside that transaction's control.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Rows are written in list order. The rowids assigned here therefore decide the order in
      // which the LiveData reads, which sort by rowid, return these posts.
      __insertionAdapterOfHomeCatPostJoin.insert(postJoin);
      // Reached only if every row was handled without an exception. Only then does endTransaction
      // commit.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure. It commits when the transaction was marked successful
      // and rolls back otherwise.
      __db.endTransaction();
    }
  }

  /**
   * Removes one category's links in a transaction. Deleting and then inserting again gives that
   * category a fresh order taken from the new list.
   */
  @Override
  public void deleteByCatId(final int catId) {
    __db.assertNotSuspendingTransaction();
    // Bindings from an earlier use of the pooled statement are overwritten by the bind below. That
    // is why binding happens after acquire and not before.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCatId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, catId);
    try {
      __db.beginTransaction();
      try {
        // The count of deleted rows is ignored, so a category with no links is not an error.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // In the outer finally, so the statement goes back to the pool even when the transaction
      // throws.
      __preparedStmtOfDeleteByCatId.release(_stmt);
    }
  }

  /**
   * Returns post ids linked to one category. There is no ORDER BY, so unlike the LiveData reads
   * the order is whatever SQLite yields.
   */
  @Override
  public List<Long> getPostIdsByCategory(final int catId) {
    final String _sql = "SELECT post_id FROM home_cat_post_join WHERE category_id = ?";
    // Acquires a pooled query object with one argument slot. It is released in the finally below
    // once the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, catId);
    __db.assertNotSuspendingTransaction();
    // Runs synchronously on the calling thread with no cancellation signal. The cursor is not
    // copied.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Pre-sized to the row count. With no rows the method returns an empty list, never null.
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item;
        // A NULL post_id becomes a null element rather than 0, so callers can receive null
        // entries.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor first, then statement, so the pooled query is only returned once nothing still
      // reads from it.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns at once. The query runs only while the LiveData is observed, and again after any
   * change to a watched table. Each element wraps one post linked to the category, with this
   * account's bookmark state and the post's authors, in link insertion order.
   */
  @Override
  public LiveData<List<PostWrapper>> getPostsForCategoryByIdAsync(final long uid, final int categoryId) {
    // The inner query keeps only posts linked to the category (INNER JOIN). Posts without a
    // matching category still appear (LEFT JOIN). The bookmark columns are NULL when the account
    // has no bookmark row for the post. The outer SELECT narrows the columns to the ones read
    // below. Sorting by the link table's rowid gives insertion order: links inserted for posts 7,
    // 3, 9 come back as 7, 3, 9.
    final String _sql = "SELECT `id`, `link`, `title`, `publish_date`, `updated_date`, `thumbnail`, `thumbnail_small`, `featured_video_url`, `featured_audio_url`, `featured_video_duration`, `featured_image_caption`, `teaser_video_url`, `share_image`, `content`, `content_json`, `tags_json`, `desc`, `primary_category_id`, `app_top_id`, `recommend`, `publisher`, `publisher_icon_url`, `enable_comment`, `premium`, `article_type`, `live_chat_url`, `live_info_json`, `country_json`, `no_ads`, `no_recommendation`, `template`, `webview_url`, `square_image`, `no_update_date`, `site`, `like_count`, `share_count`, `read_count`, `my_like`, `my_share`, `my_read`, `comment_count`, `isBookmarked`, `videoPosition`, `audioPosition` FROM (SELECT posts.*, bm.isBookmarked, bm.videoPosition, bm.audioPosition, category.name as categoryName, category.img_url as categoryImage FROM posts INNER JOIN home_cat_post_join ON posts.id=home_cat_post_join.post_id LEFT JOIN category ON posts.app_top_id = category.id LEFT JOIN (select isBookmarked, lastReadPosition, postId, videoPosition, audioPosition FROM bookmarks WHERE accountId = ?) AS bm ON posts.id = bm.postId WHERE home_cat_post_join.category_id=? ORDER BY home_cat_post_join.rowid ASC)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Placeholders are numbered by where they appear in the SQL text. The account id fills the
    // bookmark subquery (?1) and the category id fills the WHERE clause (?2).
    _statement.bindLong(_argIndex, uid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, categoryId);
    // post_author_join is watched even though the main SQL never names it, because authors come
    // from the second query. Author changes must therefore refresh the list too.
    return __db.getInvalidationTracker().createLiveData(new String[]{"post_author_join","posts","home_cat_post_join","category","bookmarks"}, true, new Callable<List<PostWrapper>>() {
      @Override
      public List<PostWrapper> call() throws Exception {
        // The main query and the author query share this transaction, so the authors attached
        // belong to the same database state as the posts read.
        __db.beginTransaction();
        try {
          // The cursor must be traversable twice, since ids are collected in one pass and wrappers
          // built in a second.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // Each column is located by name once per run. A column missing from the result throws
            // here instead of being misread later.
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
            final int _cursorIndexOfWebViewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "webview_url");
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
            // The last three columns come from the bookmark subquery, not from posts, and are NULL
            // whenever the join found no bookmark row.
            final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarked");
            final int _cursorIndexOfVideoPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPosition");
            final int _cursorIndexOfAudioPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "audioPosition");
            // Maps post id to its author list. The first pass puts an empty list under each id and
            // the fetch helper fills those lists.
            final LongSparseArray<ArrayList<PostAuthorJoin>> _collectionAuthors = new LongSparseArray<ArrayList<PostAuthorJoin>>();
            // First pass: collects the distinct post ids. A post id seen on several rows gets a
            // single list, which all of those rows then share.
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
            // Puts the cursor back before the first row. Without this, the second loop's first
            // moveToNext would fail and the result would be empty.
            _cursor.moveToPosition(-1);
            // Loads authors for all collected ids with one IN query instead of one query per post.
            __fetchRelationshippostAuthorJoinAscomLorlevexNewsDbEntitiesPostAuthorJoin(_collectionAuthors);
            final List<PostWrapper> _result = new ArrayList<PostWrapper>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final PostEntity _tmpPost;
              // Builds a PostEntity unless every posts column, counts included, is NULL on this
              // row. In that case the wrapper gets a null post.
              if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLink) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfPublishDate) && _cursor.isNull(_cursorIndexOfUpdatedDate) && _cursor.isNull(_cursorIndexOfThumbnail) && _cursor.isNull(_cursorIndexOfThumbnailSmall) && _cursor.isNull(_cursorIndexOfFeaturedVideoUrl) && _cursor.isNull(_cursorIndexOfFeaturedAudioUrl) && _cursor.isNull(_cursorIndexOfFeaturedVideoDuration) && _cursor.isNull(_cursorIndexOfFeaturedImageCaption) && _cursor.isNull(_cursorIndexOfTeaserVideoUrl) && _cursor.isNull(_cursorIndexOfShareImage) && _cursor.isNull(_cursorIndexOfContent) && _cursor.isNull(_cursorIndexOfContentJson) && _cursor.isNull(_cursorIndexOfTagsJson) && _cursor.isNull(_cursorIndexOfDesc) && _cursor.isNull(_cursorIndexOfPrimaryCatId) && _cursor.isNull(_cursorIndexOfAppTopId) && _cursor.isNull(_cursorIndexOfRecommend) && _cursor.isNull(_cursorIndexOfPublisher) && _cursor.isNull(_cursorIndexOfPublisherIconUrl) && _cursor.isNull(_cursorIndexOfEnableComment) && _cursor.isNull(_cursorIndexOfPremium) && _cursor.isNull(_cursorIndexOfArticleType) && _cursor.isNull(_cursorIndexOfLiveChatUrl) && _cursor.isNull(_cursorIndexOfLiveInfoJson) && _cursor.isNull(_cursorIndexOfCountryJson) && _cursor.isNull(_cursorIndexOfNoAds) && _cursor.isNull(_cursorIndexOfNoRecommendation) && _cursor.isNull(_cursorIndexOfTemplate) && _cursor.isNull(_cursorIndexOfWebViewUrl) && _cursor.isNull(_cursorIndexOfSquareImage) && _cursor.isNull(_cursorIndexOfNoUpdateDate) && _cursor.isNull(_cursorIndexOfSite) && _cursor.isNull(_cursorIndexOfLikeCount) && _cursor.isNull(_cursorIndexOfShareCount) && _cursor.isNull(_cursorIndexOfReadCount) && _cursor.isNull(_cursorIndexOfMyLike) && _cursor.isNull(_cursorIndexOfMyShare) && _cursor.isNull(_cursorIndexOfMyRead) && _cursor.isNull(_cursorIndexOfCommentCount))) {
                final PostCount _tmpPostCount;
                // A PostCount is created when any of its eight columns is non-null. For example,
                // site NULL with like_count 4 yields a PostCount whose site is null and likeCount
                // is 4.
                if (!(_cursor.isNull(_cursorIndexOfSite) && _cursor.isNull(_cursorIndexOfLikeCount) && _cursor.isNull(_cursorIndexOfShareCount) && _cursor.isNull(_cursorIndexOfReadCount) && _cursor.isNull(_cursorIndexOfMyLike) && _cursor.isNull(_cursorIndexOfMyShare) && _cursor.isNull(_cursorIndexOfMyRead) && _cursor.isNull(_cursorIndexOfCommentCount))) {
                  _tmpPostCount = new PostCount();
                  if (_cursor.isNull(_cursorIndexOfSite)) {
                    _tmpPostCount.site = null;
                  } else {
                    _tmpPostCount.site = _cursor.getString(_cursorIndexOfSite);
                  }
                  // Count columns are read with getInt and no null check. With SQLite cursors, a
                  // NULL count next to non-null ones reads as 0.
                  _tmpPostCount.likeCount = _cursor.getInt(_cursorIndexOfLikeCount);
                  _tmpPostCount.shareCount = _cursor.getInt(_cursorIndexOfShareCount);
                  _tmpPostCount.readCount = _cursor.getInt(_cursorIndexOfReadCount);
                  _tmpPostCount.myLike = _cursor.getInt(_cursorIndexOfMyLike);
                  _tmpPostCount.myShare = _cursor.getInt(_cursorIndexOfMyShare);
                  _tmpPostCount.myRead = _cursor.getInt(_cursorIndexOfMyRead);
                  _tmpPostCount.commentCount = _cursor.getInt(_cursorIndexOfCommentCount);
                } else {
                  _tmpPostCount = null;
                }
                _tmpPost = new PostEntity();
                // Read without a null check, as are the two dates below, because these map to
                // primitive fields.
                _tmpPost.id = _cursor.getLong(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfLink)) {
                  _tmpPost.link = null;
                } else {
                  _tmpPost.link = _cursor.getString(_cursorIndexOfLink);
                }
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                  _tmpPost.title = null;
                } else {
                  _tmpPost.title = _cursor.getString(_cursorIndexOfTitle);
                }
                _tmpPost.publishDate = _cursor.getLong(_cursorIndexOfPublishDate);
                _tmpPost.updatedDate = _cursor.getLong(_cursorIndexOfUpdatedDate);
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
                if (_cursor.isNull(_cursorIndexOfFeaturedAudioUrl)) {
                  _tmpPost.featuredAudioUrl = null;
                } else {
                  _tmpPost.featuredAudioUrl = _cursor.getString(_cursorIndexOfFeaturedAudioUrl);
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
                if (_cursor.isNull(_cursorIndexOfTeaserVideoUrl)) {
                  _tmpPost.teaserVideoUrl = null;
                } else {
                  _tmpPost.teaserVideoUrl = _cursor.getString(_cursorIndexOfTeaserVideoUrl);
                }
                if (_cursor.isNull(_cursorIndexOfShareImage)) {
                  _tmpPost.shareImage = null;
                } else {
                  _tmpPost.shareImage = _cursor.getString(_cursorIndexOfShareImage);
                }
                if (_cursor.isNull(_cursorIndexOfContent)) {
                  _tmpPost.content = null;
                } else {
                  _tmpPost.content = _cursor.getString(_cursorIndexOfContent);
                }
                if (_cursor.isNull(_cursorIndexOfContentJson)) {
                  _tmpPost.contentJson = null;
                } else {
                  _tmpPost.contentJson = _cursor.getString(_cursorIndexOfContentJson);
                }
                if (_cursor.isNull(_cursorIndexOfTagsJson)) {
                  _tmpPost.tagsJson = null;
                } else {
                  _tmpPost.tagsJson = _cursor.getString(_cursorIndexOfTagsJson);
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
                // Stored as a plain int and not turned into a boolean, unlike the flags around it.
                _tmpPost.appTopId = _cursor.getInt(_cursorIndexOfAppTopId);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfRecommend);
                // Stored integer to boolean: 0 gives false and any other value, such as 1 or 2,
                // gives true.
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
                // Kept as the raw integer, so values other than 0 and 1 pass through unchanged.
                _tmpPost.enableComment = _cursor.getInt(_cursorIndexOfEnableComment);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPremium);
                _tmpPost.premium = _tmp_1 != 0;
                if (_cursor.isNull(_cursorIndexOfArticleType)) {
                  _tmpPost.articleType = null;
                } else {
                  _tmpPost.articleType = _cursor.getString(_cursorIndexOfArticleType);
                }
                if (_cursor.isNull(_cursorIndexOfLiveChatUrl)) {
                  _tmpPost.liveChatUrl = null;
                } else {
                  _tmpPost.liveChatUrl = _cursor.getString(_cursorIndexOfLiveChatUrl);
                }
                if (_cursor.isNull(_cursorIndexOfLiveInfoJson)) {
                  _tmpPost.liveInfoJson = null;
                } else {
                  _tmpPost.liveInfoJson = _cursor.getString(_cursorIndexOfLiveInfoJson);
                }
                if (_cursor.isNull(_cursorIndexOfCountryJson)) {
                  _tmpPost.countryJson = null;
                } else {
                  _tmpPost.countryJson = _cursor.getString(_cursorIndexOfCountryJson);
                }
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfNoAds);
                // Same non-zero rule as recommend. A stored 0 leaves ads on, and any other value
                // sets noAds.
                _tmpPost.noAds = _tmp_2 != 0;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfNoRecommendation);
                _tmpPost.noRecommendation = _tmp_3 != 0;
                if (_cursor.isNull(_cursorIndexOfTemplate)) {
                  _tmpPost.template = null;
                } else {
                  _tmpPost.template = _cursor.getString(_cursorIndexOfTemplate);
                }
                if (_cursor.isNull(_cursorIndexOfWebViewUrl)) {
                  _tmpPost.webview_url = null;
                } else {
                  _tmpPost.webview_url = _cursor.getString(_cursorIndexOfWebViewUrl);
                }
                if (_cursor.isNull(_cursorIndexOfSquareImage)) {
                  _tmpPost.squareImage = null;
                } else {
                  _tmpPost.squareImage = _cursor.getString(_cursorIndexOfSquareImage);
                }
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfNoUpdateDate);
                _tmpPost.noUpdateDate = _tmp_4 != 0;
                // Attaches the counts built above, or null when all eight count columns were NULL.
                _tmpPost.postCount = _tmpPostCount;
              } else  {
                _tmpPost = null;
              }
              // The id is read again here because this key must exist even when the post itself
              // was not built.
              final Long _tmpKey_1;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpKey_1 = null;
              } else {
                _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
              }
              final ArrayList<PostAuthorJoin> _tmpAuthorsCollection;
              // Every non-null id got a list in the first pass, so authors is never null. A post
              // with no author rows keeps its empty list.
              if (_tmpKey_1 != null) {
                _tmpAuthorsCollection = _collectionAuthors.get(_tmpKey_1);
              } else {
                _tmpAuthorsCollection = new ArrayList<PostAuthorJoin>();
              }
              final PostWrapper _item;
              // A wrapper is made for every row, even when its post is null, so the result has one
              // element per cursor row.
              _item = new PostWrapper(_tmpPost);
              final Integer _tmp_5;
              if (_cursor.isNull(_cursorIndexOfIsBookmarked)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getInt(_cursorIndexOfIsBookmarked);
              }
              // Three-state result: no bookmark row (NULL) gives null, 0 gives false and 1 gives
              // true.
              _item.isBookmarked = _tmp_5 == null ? null : _tmp_5 != 0;
              // Both positions stay null when the account has no bookmark row or the stored value
              // is NULL.
              if (_cursor.isNull(_cursorIndexOfVideoPosition)) {
                _item.videoPosition = null;
              } else {
                _item.videoPosition = _cursor.getLong(_cursorIndexOfVideoPosition);
              }
              if (_cursor.isNull(_cursorIndexOfAudioPosition)) {
                _item.audioPosition = null;
              } else {
                _item.audioPosition = _cursor.getLong(_cursorIndexOfAudioPosition);
              }
              _item.authors = _tmpAuthorsCollection;
              _result.add(_item);
            }
            // Marked successful only after every row is mapped. An exception during mapping ends
            // the transaction without this mark.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // Closed before endTransaction in the outer finally, so the cursor never outlives the
            // transaction.
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // The bound query is reused for every re-run of this LiveData. It is returned to the pool
      // only when this callable is finalized, not after each run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Works like the by-id read but matches links by path instead of category id. Links from
   * different categories that share a path are merged into one list, still ordered by rowid.
   */
  @Override
  public LiveData<List<PostWrapper>> getPostsForCategoryByPathAsync(final long uid, final String path) {
    // Identical to the by-id SQL except for the final filter on home_cat_post_join.path.
    final String _sql = "SELECT `id`, `link`, `title`, `publish_date`, `updated_date`, `thumbnail`, `thumbnail_small`, `featured_video_url`, `featured_audio_url`, `featured_video_duration`, `featured_image_caption`, `teaser_video_url`, `share_image`, `content`, `content_json`, `tags_json`, `desc`, `primary_category_id`, `app_top_id`, `recommend`, `publisher`, `publisher_icon_url`, `enable_comment`, `premium`, `article_type`, `live_chat_url`, `live_info_json`, `country_json`, `no_ads`, `no_recommendation`, `template`, `webview_url`, `square_image`, `no_update_date`, `site`, `like_count`, `share_count`, `read_count`, `my_like`, `my_share`, `my_read`, `comment_count`, `isBookmarked`, `videoPosition`, `audioPosition` FROM (SELECT posts.*, bm.isBookmarked, bm.videoPosition, bm.audioPosition, category.name as categoryName, category.img_url as categoryImage FROM posts INNER JOIN home_cat_post_join ON posts.id=home_cat_post_join.post_id LEFT JOIN category ON posts.app_top_id = category.id LEFT JOIN (select isBookmarked, lastReadPosition, postId, videoPosition, audioPosition FROM bookmarks WHERE accountId = ?) AS bm ON posts.id = bm.postId WHERE home_cat_post_join.path =? ORDER BY home_cat_post_join.rowid ASC)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    _argIndex = 2;
    // The account id is still ?1 for the bookmark subquery. The path string fills ?2 in the WHERE
    // clause.
    _statement.bindString(_argIndex, path);
    // Watches the same five tables as the by-id read, so an author, bookmark or category change
    // refreshes this list as well.
    return __db.getInvalidationTracker().createLiveData(new String[]{"post_author_join","posts","home_cat_post_join","category","bookmarks"}, true, new Callable<List<PostWrapper>>() {
      @Override
      public List<PostWrapper> call() throws Exception {
        // The transaction keeps the post rows and the later author lookup consistent with each
        // other.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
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
            final int _cursorIndexOfWebViewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "webview_url");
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
            final int _cursorIndexOfVideoPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPosition");
            final int _cursorIndexOfAudioPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "audioPosition");
            // Author lists keyed by post id. They are filled in place by the helper, so wrappers
            // built later see the loaded authors.
            final LongSparseArray<ArrayList<PostAuthorJoin>> _collectionAuthors = new LongSparseArray<ArrayList<PostAuthorJoin>>();
            // The first pass only registers ids. Nothing is mapped yet, because the author query
            // needs every id up front.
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
            // Rewind so the mapping loop starts at row one. Skipping this would silently return an
            // empty list.
            _cursor.moveToPosition(-1);
            // Must run after the first pass and before the mapping loop. Called earlier, it would
            // receive an empty map and run no query.
            __fetchRelationshippostAuthorJoinAscomLorlevexNewsDbEntitiesPostAuthorJoin(_collectionAuthors);
            final List<PostWrapper> _result = new ArrayList<PostWrapper>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final PostEntity _tmpPost;
              // An all-NULL row gives a wrapper with a null post. Any non-null posts or count
              // column builds the entity.
              if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLink) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfPublishDate) && _cursor.isNull(_cursorIndexOfUpdatedDate) && _cursor.isNull(_cursorIndexOfThumbnail) && _cursor.isNull(_cursorIndexOfThumbnailSmall) && _cursor.isNull(_cursorIndexOfFeaturedVideoUrl) && _cursor.isNull(_cursorIndexOfFeaturedAudioUrl) && _cursor.isNull(_cursorIndexOfFeaturedVideoDuration) && _cursor.isNull(_cursorIndexOfFeaturedImageCaption) && _cursor.isNull(_cursorIndexOfTeaserVideoUrl) && _cursor.isNull(_cursorIndexOfShareImage) && _cursor.isNull(_cursorIndexOfContent) && _cursor.isNull(_cursorIndexOfContentJson) && _cursor.isNull(_cursorIndexOfTagsJson) && _cursor.isNull(_cursorIndexOfDesc) && _cursor.isNull(_cursorIndexOfPrimaryCatId) && _cursor.isNull(_cursorIndexOfAppTopId) && _cursor.isNull(_cursorIndexOfRecommend) && _cursor.isNull(_cursorIndexOfPublisher) && _cursor.isNull(_cursorIndexOfPublisherIconUrl) && _cursor.isNull(_cursorIndexOfEnableComment) && _cursor.isNull(_cursorIndexOfPremium) && _cursor.isNull(_cursorIndexOfArticleType) && _cursor.isNull(_cursorIndexOfLiveChatUrl) && _cursor.isNull(_cursorIndexOfLiveInfoJson) && _cursor.isNull(_cursorIndexOfCountryJson) && _cursor.isNull(_cursorIndexOfNoAds) && _cursor.isNull(_cursorIndexOfNoRecommendation) && _cursor.isNull(_cursorIndexOfTemplate) && _cursor.isNull(_cursorIndexOfWebViewUrl) && _cursor.isNull(_cursorIndexOfSquareImage) && _cursor.isNull(_cursorIndexOfNoUpdateDate) && _cursor.isNull(_cursorIndexOfSite) && _cursor.isNull(_cursorIndexOfLikeCount) && _cursor.isNull(_cursorIndexOfShareCount) && _cursor.isNull(_cursorIndexOfReadCount) && _cursor.isNull(_cursorIndexOfMyLike) && _cursor.isNull(_cursorIndexOfMyShare) && _cursor.isNull(_cursorIndexOfMyRead) && _cursor.isNull(_cursorIndexOfCommentCount))) {
                final PostCount _tmpPostCount;
                // Counts stay null only when site and all seven numeric count columns are NULL
                // together.
                if (!(_cursor.isNull(_cursorIndexOfSite) && _cursor.isNull(_cursorIndexOfLikeCount) && _cursor.isNull(_cursorIndexOfShareCount) && _cursor.isNull(_cursorIndexOfReadCount) && _cursor.isNull(_cursorIndexOfMyLike) && _cursor.isNull(_cursorIndexOfMyShare) && _cursor.isNull(_cursorIndexOfMyRead) && _cursor.isNull(_cursorIndexOfCommentCount))) {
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
                } else {
                  _tmpPostCount = null;
                }
                _tmpPost = new PostEntity();
                _tmpPost.id = _cursor.getLong(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfLink)) {
                  _tmpPost.link = null;
                } else {
                  _tmpPost.link = _cursor.getString(_cursorIndexOfLink);
                }
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                  _tmpPost.title = null;
                } else {
                  _tmpPost.title = _cursor.getString(_cursorIndexOfTitle);
                }
                // Publish and update dates are read as plain longs with no null handling.
                _tmpPost.publishDate = _cursor.getLong(_cursorIndexOfPublishDate);
                _tmpPost.updatedDate = _cursor.getLong(_cursorIndexOfUpdatedDate);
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
                if (_cursor.isNull(_cursorIndexOfFeaturedAudioUrl)) {
                  _tmpPost.featuredAudioUrl = null;
                } else {
                  _tmpPost.featuredAudioUrl = _cursor.getString(_cursorIndexOfFeaturedAudioUrl);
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
                if (_cursor.isNull(_cursorIndexOfTeaserVideoUrl)) {
                  _tmpPost.teaserVideoUrl = null;
                } else {
                  _tmpPost.teaserVideoUrl = _cursor.getString(_cursorIndexOfTeaserVideoUrl);
                }
                if (_cursor.isNull(_cursorIndexOfShareImage)) {
                  _tmpPost.shareImage = null;
                } else {
                  _tmpPost.shareImage = _cursor.getString(_cursorIndexOfShareImage);
                }
                if (_cursor.isNull(_cursorIndexOfContent)) {
                  _tmpPost.content = null;
                } else {
                  _tmpPost.content = _cursor.getString(_cursorIndexOfContent);
                }
                if (_cursor.isNull(_cursorIndexOfContentJson)) {
                  _tmpPost.contentJson = null;
                } else {
                  _tmpPost.contentJson = _cursor.getString(_cursorIndexOfContentJson);
                }
                if (_cursor.isNull(_cursorIndexOfTagsJson)) {
                  _tmpPost.tagsJson = null;
                } else {
                  _tmpPost.tagsJson = _cursor.getString(_cursorIndexOfTagsJson);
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
                // Any non-zero stored value means recommend is true.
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
                // enableComment keeps the raw stored integer.
                _tmpPost.enableComment = _cursor.getInt(_cursorIndexOfEnableComment);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPremium);
                _tmpPost.premium = _tmp_1 != 0;
                if (_cursor.isNull(_cursorIndexOfArticleType)) {
                  _tmpPost.articleType = null;
                } else {
                  _tmpPost.articleType = _cursor.getString(_cursorIndexOfArticleType);
                }
                if (_cursor.isNull(_cursorIndexOfLiveChatUrl)) {
                  _tmpPost.liveChatUrl = null;
                } else {
                  _tmpPost.liveChatUrl = _cursor.getString(_cursorIndexOfLiveChatUrl);
                }
                if (_cursor.isNull(_cursorIndexOfLiveInfoJson)) {
                  _tmpPost.liveInfoJson = null;
                } else {
                  _tmpPost.liveInfoJson = _cursor.getString(_cursorIndexOfLiveInfoJson);
                }
                if (_cursor.isNull(_cursorIndexOfCountryJson)) {
                  _tmpPost.countryJson = null;
                } else {
                  _tmpPost.countryJson = _cursor.getString(_cursorIndexOfCountryJson);
                }
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfNoAds);
                // noAds and noRecommendation below both follow the non-zero-is-true rule.
                _tmpPost.noAds = _tmp_2 != 0;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfNoRecommendation);
                _tmpPost.noRecommendation = _tmp_3 != 0;
                if (_cursor.isNull(_cursorIndexOfTemplate)) {
                  _tmpPost.template = null;
                } else {
                  _tmpPost.template = _cursor.getString(_cursorIndexOfTemplate);
                }
                if (_cursor.isNull(_cursorIndexOfWebViewUrl)) {
                  _tmpPost.webview_url = null;
                } else {
                  _tmpPost.webview_url = _cursor.getString(_cursorIndexOfWebViewUrl);
                }
                if (_cursor.isNull(_cursorIndexOfSquareImage)) {
                  _tmpPost.squareImage = null;
                } else {
                  _tmpPost.squareImage = _cursor.getString(_cursorIndexOfSquareImage);
                }
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfNoUpdateDate);
                _tmpPost.noUpdateDate = _tmp_4 != 0;
                _tmpPost.postCount = _tmpPostCount;
              } else  {
                _tmpPost = null;
              }
              final Long _tmpKey_1;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpKey_1 = null;
              } else {
                _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
              }
              final ArrayList<PostAuthorJoin> _tmpAuthorsCollection;
              if (_tmpKey_1 != null) {
                // Looks up the list that the first pass created for this id. It is the same object
                // the helper filled.
                _tmpAuthorsCollection = _collectionAuthors.get(_tmpKey_1);
              } else {
                _tmpAuthorsCollection = new ArrayList<PostAuthorJoin>();
              }
              final PostWrapper _item;
              _item = new PostWrapper(_tmpPost);
              final Integer _tmp_5;
              if (_cursor.isNull(_cursorIndexOfIsBookmarked)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getInt(_cursorIndexOfIsBookmarked);
              }
              // The same three-state mapping as the by-id read: NULL, false or true.
              _item.isBookmarked = _tmp_5 == null ? null : _tmp_5 != 0;
              if (_cursor.isNull(_cursorIndexOfVideoPosition)) {
                _item.videoPosition = null;
              } else {
                _item.videoPosition = _cursor.getLong(_cursorIndexOfVideoPosition);
              }
              if (_cursor.isNull(_cursorIndexOfAudioPosition)) {
                _item.audioPosition = null;
              } else {
                _item.audioPosition = _cursor.getLong(_cursorIndexOfAudioPosition);
              }
              _item.authors = _tmpAuthorsCollection;
              _result.add(_item);
            }
            // Commits only after the full list is built, then returns it to the LiveData.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        // Releasing the query when the callable is finalized keeps the bound path available for
        // every refresh until then.
        _statement.release();
      }
    });
  }

  /**
   * Counts links across all categories and paths.
   */
  @Override
  public int getCount() {
    final String _sql = "SELECT COUNT(*) FROM home_cat_post_join";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) returns one row. The 0 branch is only a guard for an empty cursor.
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

  /**
   * Empty list: none of the queries here need type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Fills the lists in the map with post_author_join rows, where each key is a post id. Lists must
   * already be present, since rows whose key has no list are dropped. It runs inside the caller's
   * transaction and adds to the lists in place, returning nothing.
   */
  private void __fetchRelationshippostAuthorJoinAscomLorlevexNewsDbEntitiesPostAuthorJoin(
      final LongSparseArray<ArrayList<PostAuthorJoin>> _map) {
    // No ids, so no query. Every list stays as it was.
    if (_map.isEmpty()) {
      return;
    }
    // When the keys exceed the bind-parameter limit for one statement, they are split into smaller
    // maps. This method is called on each, so no single IN clause goes over the limit.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (_param) -> {
        __fetchRelationshippostAuthorJoinAscomLorlevexNewsDbEntitiesPostAuthorJoin(_param);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The column order in this SELECT fixes the index constants below. Changing it means changing
    // them too.
    _stringBuilder.append("SELECT `post_id`,`author_id`,`name`,`organization`,`first_name`,`last_name`,`avatar_url`,`photo_url`,`twitter_id`,`show_twitter`,`slug` FROM `post_author_join` WHERE `post_id` IN (");
    final int _inputSize = _map.size();
    // Appends one placeholder per key. With 3 keys the SQL ends in "IN (?,?,?)".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One bind argument per key and no others.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the keys at positions 1 to n in the map's key order. For keys 3, 7 and 9, the bindings
    // are ?1=3, ?2=7 and ?3=9.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // Runs synchronously on the current thread within the caller's open transaction.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Locates post_id by name. If the column is absent, the method returns and every list stays
      // empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "post_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed positions taken from the SELECT list above, with post_id first at 0.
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
      while (_cursor.moveToNext()) {
        // The key is read from the post_id column found by name. Here that is the same column as
        // index 0.
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // A null list means no entry for this post_id, and the row is skipped.
        final ArrayList<PostAuthorJoin> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final PostAuthorJoin _item_1;
          final long _tmpPostId;
          _tmpPostId = _cursor.getLong(_cursorIndexOfPostId);
          final long _tmpAuthorId;
          _tmpAuthorId = _cursor.getLong(_cursorIndexOfAuthorId);
          final String _tmpSlug;
          _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
          // Post id, author id and slug go through the constructor. The other author fields are
          // assigned afterwards.
          _item_1 = new PostAuthorJoin(_tmpPostId,_tmpAuthorId,_tmpSlug);
          _item_1.name = _cursor.getString(_cursorIndexOfName);
          _item_1.organization = _cursor.getString(_cursorIndexOfOrganization);
          _item_1.firstName = _cursor.getString(_cursorIndexOfFirstName);
          _item_1.lastName = _cursor.getString(_cursorIndexOfLastName);
          _item_1.avatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
          _item_1.photoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
          _item_1.twitterId = _cursor.getString(_cursorIndexOfTwitterId);
          // showTwitter is read as text, not as a number or boolean.
          _item_1.showTwitter = _cursor.getString(_cursorIndexOfShowTwitter);
          // Authors are appended in the order the author query returns them. That query has no
          // ORDER BY, so the order within one post is not defined by the SQL.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // Only the cursor is closed here. The pooled query object acquired above is not released in
      // this method.
      _cursor.close();
    }
  }
}
