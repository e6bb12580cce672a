/*
 * Reads news posts from a Room database and turns cursor rows into PostWrapper objects or into
 * lighter PostCountBookmarks rows. A PostWrapper carries the post, its embedded counters, optional
 * bookmark state for one account and its list of authors. Each query method builds a
 * RoomSQLiteQuery, binds its arguments once and wraps the read in a Callable. LiveData or a
 * coroutine Flow then re-runs that Callable whenever an observed table changes. The three
 * PostWrapper queries read their cursor in two passes inside one transaction. The first pass
 * registers post ids in a LongSparseArray, the shared relation helper fills that array from
 * post_author_join, and the second pass builds wrappers that take their author lists from it.
 */
package com.lorlevex.news.db.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;

import com.lorlevex.news.db.entities.PostAuthorJoin;
import com.lorlevex.news.db.entities.PostCount;
import com.lorlevex.news.db.entities.PostEntity;
import com.lorlevex.news.db.entities.PostWrapper;
import com.lorlevex.news.features.search.PostCountBookmarks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements PostWrapperDao on top of a single RoomDatabase. Apart from that reference an instance
 * keeps no state, so one instance can serve any number of observers. Each call acquires its own
 * statement, and that statement stays bound for the life of the returned LiveData or Flow.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PostWrapperDao_Impl implements PostWrapperDao {
  // The database behind every query in this class. It also supplies the invalidation tracker that
  // drives LiveData refreshes, the Flow plumbing, and the transactions that wrap the two-pass
  // relation reads.
  private final RoomDatabase __db;

  // Only stores the database; no SQL runs until a query method's LiveData becomes active or its
  // Flow is collected.
  public PostWrapperDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
  }

  // Observes one post by id together with its authors, without bookmark data. It emits null when
  // no post row has that id. The query is SELECT *, so column positions are looked up by name
  // below rather than fixed; a column added to posts therefore does not shift them.
  @Override
  public LiveData<PostWrapper> getPostWithAuthors(final long postId) {
    final String _sql = "SELECT * FROM posts where id = ?";
    // One bind slot, for the post id. The statement is released only in finalize, because every
    // LiveData refresh executes this same bound statement again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, postId);
    // The tracker watches post_author_join as well as posts, so a change to an author row re-emits
    // the wrapper even when the post row is unchanged. The true flag marks the query as one that
    // runs inside a transaction, matching the begin and end calls in call().
    return __db.getInvalidationTracker().createLiveData(new String[]{"post_author_join", "posts"}, true, new Callable<PostWrapper>() {
      @Override
      public PostWrapper call() throws Exception {
        // The transaction spans both the post read and the author read that follows, so a write
        // cannot land between them and pair a post with a different set of authors. It is marked
        // successful only after the result is built, and it is ended in finally even if a read
        // throws.
        __db.beginTransaction();
        try {
          // The cursor is closed in the inner finally, before the outer finally ends the
          // transaction, so the whole read happens inside it.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // getColumnIndexOrThrow throws when a column is missing. A schema change that drops or
            // renames any of these posts columns therefore fails here instead of mapping the wrong
            // data.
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
            // Maps each post id to the author list the helper will fill. Every list is created
            // empty up front, so a post with no author rows still ends up with an empty list
            // rather than null.
            final LongSparseArray<ArrayList<PostAuthorJoin>> _collectionauthors = new LongSparseArray<ArrayList<PostAuthorJoin>>();
            // First pass: it only registers ids and builds no objects. Rows with a NULL id are
            // skipped, and containsKey keeps one list per id even if the same id appears on
            // several rows.
            while (_cursor.moveToNext()) {
              final Long _tmpKey;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpKey = null;
              } else {
                _tmpKey = _cursor.getLong(_cursorIndexOfId);
              }
              if (_tmpKey != null) {
                if (!_collectionauthors.containsKey(_tmpKey)) {
                  _collectionauthors.put(_tmpKey, new ArrayList<PostAuthorJoin>());
                }
              }
            }
            // Moves the cursor back before the first row so the second pass can read from the
            // start.
            _cursor.moveToPosition(-1);
            // Must run between the two passes: it queries post_author_join for every registered id
            // and appends each author to its post's list, so the lists are full before any wrapper
            // takes them.
            __fetchRelationshippostAuthorJoinAscomLorlevexNewsDbEntitiesPostAuthorJoin(_collectionauthors);
            final PostWrapper _result;
            // Only the first row is used, even if several match; an empty cursor gives a null
            // result, which observers receive as the new value.
            if (_cursor.moveToFirst()) {
              final PostEntity _tmpPost;
              // The PostEntity is null only when all 42 post columns are NULL. A single non-null
              // column is enough for the else branch to build it.
              if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLink) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfPublishDate) && _cursor.isNull(_cursorIndexOfUpdatedDate) && _cursor.isNull(_cursorIndexOfThumbnail) && _cursor.isNull(_cursorIndexOfThumbnailSmall) && _cursor.isNull(_cursorIndexOfFeaturedVideoUrl) && _cursor.isNull(_cursorIndexOfFeaturedAudioUrl) && _cursor.isNull(_cursorIndexOfFeaturedVideoDuration) && _cursor.isNull(_cursorIndexOfFeaturedImageCaption) && _cursor.isNull(_cursorIndexOfTeaserVideoUrl) && _cursor.isNull(_cursorIndexOfShareImage) && _cursor.isNull(_cursorIndexOfContent) && _cursor.isNull(_cursorIndexOfContentJson) && _cursor.isNull(_cursorIndexOfTagsJson) && _cursor.isNull(_cursorIndexOfDesc) && _cursor.isNull(_cursorIndexOfPrimaryCatId) && _cursor.isNull(_cursorIndexOfAppTopId) && _cursor.isNull(_cursorIndexOfRecommend) && _cursor.isNull(_cursorIndexOfPublisher) && _cursor.isNull(_cursorIndexOfPublisherIconUrl) && _cursor.isNull(_cursorIndexOfEnableComment) && _cursor.isNull(_cursorIndexOfPremium) && _cursor.isNull(_cursorIndexOfArticleType) && _cursor.isNull(_cursorIndexOfLiveChatUrl) && _cursor.isNull(_cursorIndexOfLiveInfoJson) && _cursor.isNull(_cursorIndexOfCountryJson) && _cursor.isNull(_cursorIndexOfNoAds) && _cursor.isNull(_cursorIndexOfNoRecommendation) && _cursor.isNull(_cursorIndexOfTemplate) && _cursor.isNull(_cursorIndexOfWebviewUrl) && _cursor.isNull(_cursorIndexOfSquareImage) && _cursor.isNull(_cursorIndexOfNoUpdateDate) && _cursor.isNull(_cursorIndexOfSite) && _cursor.isNull(_cursorIndexOfLikeCount) && _cursor.isNull(_cursorIndexOfShareCount) && _cursor.isNull(_cursorIndexOfReadCount) && _cursor.isNull(_cursorIndexOfMyLike) && _cursor.isNull(_cursorIndexOfMyShare) && _cursor.isNull(_cursorIndexOfMyRead) && _cursor.isNull(_cursorIndexOfCommentCount)) {
                _tmpPost = null;
              } else {
                final PostCount _tmpPostCount;
                // The embedded PostCount uses the eight columns site through comment_count and is
                // left null only when all eight are NULL. Example: a row with like_count 5 and the
                // other seven NULL still gets a PostCount, with likeCount read from 5 and site set
                // to null.
                if (_cursor.isNull(_cursorIndexOfSite) && _cursor.isNull(_cursorIndexOfLikeCount) && _cursor.isNull(_cursorIndexOfShareCount) && _cursor.isNull(_cursorIndexOfReadCount) && _cursor.isNull(_cursorIndexOfMyLike) && _cursor.isNull(_cursorIndexOfMyShare) && _cursor.isNull(_cursorIndexOfMyRead) && _cursor.isNull(_cursorIndexOfCommentCount)) {
                  _tmpPostCount = null;
                } else {
                  _tmpPostCount = new PostCount();
                  if (_cursor.isNull(_cursorIndexOfSite)) {
                    _tmpPostCount.site = null;
                  } else {
                    _tmpPostCount.site = _cursor.getString(_cursorIndexOfSite);
                  }
                  // Unlike site, the counters are read with getInt and no isNull check.
                  _tmpPostCount.likeCount = _cursor.getInt(_cursorIndexOfLikeCount);
                  _tmpPostCount.shareCount = _cursor.getInt(_cursorIndexOfShareCount);
                  _tmpPostCount.readCount = _cursor.getInt(_cursorIndexOfReadCount);
                  _tmpPostCount.myLike = _cursor.getInt(_cursorIndexOfMyLike);
                  _tmpPostCount.myShare = _cursor.getInt(_cursorIndexOfMyShare);
                  _tmpPostCount.myRead = _cursor.getInt(_cursorIndexOfMyRead);
                  _tmpPostCount.commentCount = _cursor.getInt(_cursorIndexOfCommentCount);
                }
                _tmpPost = new PostEntity();
                // id and the two dates below are read with getLong and no isNull check. Only the
                // text columns get the guard that turns SQL NULL into Java null.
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
                // app_top_id is copied as a plain int without a null check.
                _tmpPost.appTopId = _cursor.getInt(_cursorIndexOfAppTopId);
                final int _tmp;
                // Flags are stored as integers and any nonzero value reads as true, so 1 gives
                // true and 0 gives false. The same conversion is used for premium, noAds,
                // noRecommendation and noUpdateDate.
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
                // enable_comment is kept as a raw int, not turned into a boolean like the flags
                // around it.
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
                if (_cursor.isNull(_cursorIndexOfSquareImage)) {
                  _tmpPost.squareImage = null;
                } else {
                  _tmpPost.squareImage = _cursor.getString(_cursorIndexOfSquareImage);
                }
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfNoUpdateDate);
                _tmpPost.noUpdateDate = _tmp_4 != 0;
                // The counters are attached last, and they may be null as decided above.
                _tmpPost.postCount = _tmpPostCount;
              }
              // The id is read again, this time with a null check, because the all-NULL branch
              // above may have left the post null. A NULL id gets a fresh empty list instead of a
              // lookup.
              final Long _tmpKey_1;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpKey_1 = null;
              } else {
                _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
              }
              final ArrayList<PostAuthorJoin> _tmpAuthorsCollection;
              if (_tmpKey_1 != null) {
                // Every non-null id was registered in the first pass, so this lookup returns the
                // list the helper filled, which may be empty.
                _tmpAuthorsCollection = _collectionauthors.get(_tmpKey_1);
              } else {
                _tmpAuthorsCollection = new ArrayList<PostAuthorJoin>();
              }
              // The wrapper is built even when _tmpPost is null, so a non-null result does not
              // guarantee a non-null post inside it.
              _result = new PostWrapper(_tmpPost);
              _result.authors = _tmpAuthorsCollection;
            } else {
              _result = null;
            }
            // Marks the transaction successful before returning; the finally blocks then close the
            // cursor and end the transaction in that order.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // The pooled statement goes back to RoomSQLiteQuery only when this Callable is
      // garbage-collected. Until then the LiveData keeps re-running it with the same bound id.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Same post-plus-authors result as the one-argument overload, plus the bookmark row for the
  // given account, which fills isBookmarked, videoPosition and audioPosition. The explicit select
  // list fixes every column's position, so this method reads by literal index. Indexes 0 to 41 are
  // the post columns in select-list order, and 42 to 44 are the three bookmark columns.
  @Override
  public LiveData<PostWrapper> getPostWithAuthors(final long accountId, final long postId) {
    // The LEFT JOIN keeps the post when no bookmark matches, and the bookmark columns then come
    // back NULL. The account filter sits inside the subquery, so bookmarks of other accounts never
    // join.
    final String _sql = "SELECT `id`, `link`, `title`, `publish_date`, `updated_date`, `thumbnail`, `thumbnail_small`, `featured_video_url`, `featured_audio_url`, `featured_video_duration`, `featured_image_caption`, `teaser_video_url`, `share_image`, `content`, `content_json`, `tags_json`, `desc`, `primary_category_id`, `app_top_id`, `recommend`, `publisher`, `publisher_icon_url`, `enable_comment`, `premium`, `article_type`, `live_chat_url`, `live_info_json`, `country_json`, `no_ads`, `no_recommendation`, `template`, `webview_url`, `square_image`, `no_update_date`, `site`, `like_count`, `share_count`, `read_count`, `my_like`, `my_share`, `my_read`, `comment_count`, `isBookmarked`, `videoPosition`, `audioPosition` FROM (SELECT * FROM posts LEFT JOIN (select 0 as isBookmarked, postId, videoPosition, audioPosition FROM bookmarks WHERE accountId = ?) AS bm ON posts.id = bm.postId where id = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Bind order follows the placeholders. Slot 1 is the account in the subquery and slot 2 is the
    // post id in the outer WHERE; swapping them would query a different post without any error.
    _statement.bindLong(_argIndex, accountId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, postId);
    // bookmarks is added to the observed tables, so a bookmark or playback-position change
    // re-emits the wrapper.
    return __db.getInvalidationTracker().createLiveData(new String[]{"post_author_join", "posts", "bookmarks"}, true, new Callable<PostWrapper>() {
      @Override
      public PostWrapper call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final LongSparseArray<ArrayList<PostAuthorJoin>> _collectionauthors = new LongSparseArray<ArrayList<PostAuthorJoin>>();
            while (_cursor.moveToNext()) {
              final Long _tmpKey;
              // Index 0 is id, the first name in the select list.
              if (_cursor.isNull(0)) {
                _tmpKey = null;
              } else {
                _tmpKey = _cursor.getLong(0);
              }
              if (_tmpKey != null) {
                if (!_collectionauthors.containsKey(_tmpKey)) {
                  _collectionauthors.put(_tmpKey, new ArrayList<PostAuthorJoin>());
                }
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshippostAuthorJoinAscomLorlevexNewsDbEntitiesPostAuthorJoin(_collectionauthors);
            final PostWrapper _result;
            // Only the first row becomes the result; no row gives null.
            if (_cursor.moveToFirst()) {
              final PostEntity _tmpPost;
              // The post is null only when indexes 0 through 41 are all NULL. The bookmark columns
              // at 42 to 44 do not take part in this test.
              if (_cursor.isNull(0) && _cursor.isNull(1) && _cursor.isNull(2) && _cursor.isNull(3) && _cursor.isNull(4) && _cursor.isNull(5) && _cursor.isNull(6) && _cursor.isNull(7) && _cursor.isNull(8) && _cursor.isNull(9) && _cursor.isNull(10) && _cursor.isNull(11) && _cursor.isNull(12) && _cursor.isNull(13) && _cursor.isNull(14) && _cursor.isNull(15) && _cursor.isNull(16) && _cursor.isNull(17) && _cursor.isNull(18) && _cursor.isNull(19) && _cursor.isNull(20) && _cursor.isNull(21) && _cursor.isNull(22) && _cursor.isNull(23) && _cursor.isNull(24) && _cursor.isNull(25) && _cursor.isNull(26) && _cursor.isNull(27) && _cursor.isNull(28) && _cursor.isNull(29) && _cursor.isNull(30) && _cursor.isNull(31) && _cursor.isNull(32) && _cursor.isNull(33) && _cursor.isNull(34) && _cursor.isNull(35) && _cursor.isNull(36) && _cursor.isNull(37) && _cursor.isNull(38) && _cursor.isNull(39) && _cursor.isNull(40) && _cursor.isNull(41)) {
                _tmpPost = null;
              } else {
                final PostCount _tmpPostCount;
                // Indexes 34 to 41 are site through comment_count, the eight PostCount columns.
                if (_cursor.isNull(34) && _cursor.isNull(35) && _cursor.isNull(36) && _cursor.isNull(37) && _cursor.isNull(38) && _cursor.isNull(39) && _cursor.isNull(40) && _cursor.isNull(41)) {
                  _tmpPostCount = null;
                } else {
                  _tmpPostCount = new PostCount();
                  if (_cursor.isNull(34)) {
                    _tmpPostCount.site = null;
                  } else {
                    _tmpPostCount.site = _cursor.getString(34);
                  }
                  _tmpPostCount.likeCount = _cursor.getInt(35);
                  _tmpPostCount.shareCount = _cursor.getInt(36);
                  _tmpPostCount.readCount = _cursor.getInt(37);
                  _tmpPostCount.myLike = _cursor.getInt(38);
                  _tmpPostCount.myShare = _cursor.getInt(39);
                  _tmpPostCount.myRead = _cursor.getInt(40);
                  _tmpPostCount.commentCount = _cursor.getInt(41);
                }
                _tmpPost = new PostEntity();
                // As in the other overload, id, dates, app_top_id, enable_comment and the flag
                // columns are read without isNull checks.
                _tmpPost.id = _cursor.getLong(0);
                if (_cursor.isNull(1)) {
                  _tmpPost.link = null;
                } else {
                  _tmpPost.link = _cursor.getString(1);
                }
                if (_cursor.isNull(2)) {
                  _tmpPost.title = null;
                } else {
                  _tmpPost.title = _cursor.getString(2);
                }
                _tmpPost.publishDate = _cursor.getLong(3);
                _tmpPost.updatedDate = _cursor.getLong(4);
                if (_cursor.isNull(5)) {
                  _tmpPost.thumbnail = null;
                } else {
                  _tmpPost.thumbnail = _cursor.getString(5);
                }
                if (_cursor.isNull(6)) {
                  _tmpPost.thumbnailSmall = null;
                } else {
                  _tmpPost.thumbnailSmall = _cursor.getString(6);
                }
                if (_cursor.isNull(7)) {
                  _tmpPost.featuredVideoUrl = null;
                } else {
                  _tmpPost.featuredVideoUrl = _cursor.getString(7);
                }
                if (_cursor.isNull(8)) {
                  _tmpPost.featuredAudioUrl = null;
                } else {
                  _tmpPost.featuredAudioUrl = _cursor.getString(8);
                }
                if (_cursor.isNull(9)) {
                  _tmpPost.featuredVideoDuration = null;
                } else {
                  _tmpPost.featuredVideoDuration = _cursor.getString(9);
                }
                if (_cursor.isNull(10)) {
                  _tmpPost.featuredImageCaption = null;
                } else {
                  _tmpPost.featuredImageCaption = _cursor.getString(10);
                }
                if (_cursor.isNull(11)) {
                  _tmpPost.teaserVideoUrl = null;
                } else {
                  _tmpPost.teaserVideoUrl = _cursor.getString(11);
                }
                if (_cursor.isNull(12)) {
                  _tmpPost.shareImage = null;
                } else {
                  _tmpPost.shareImage = _cursor.getString(12);
                }
                if (_cursor.isNull(13)) {
                  _tmpPost.content = null;
                } else {
                  _tmpPost.content = _cursor.getString(13);
                }
                if (_cursor.isNull(14)) {
                  _tmpPost.contentJson = null;
                } else {
                  _tmpPost.contentJson = _cursor.getString(14);
                }
                if (_cursor.isNull(15)) {
                  _tmpPost.tagsJson = null;
                } else {
                  _tmpPost.tagsJson = _cursor.getString(15);
                }
                if (_cursor.isNull(16)) {
                  _tmpPost.desc = null;
                } else {
                  _tmpPost.desc = _cursor.getString(16);
                }
                if (_cursor.isNull(17)) {
                  _tmpPost.primaryCatId = null;
                } else {
                  _tmpPost.primaryCatId = _cursor.getString(17);
                }
                _tmpPost.appTopId = _cursor.getInt(18);
                final int _tmp;
                _tmp = _cursor.getInt(19);
                _tmpPost.recommend = _tmp != 0;
                if (_cursor.isNull(20)) {
                  _tmpPost.publisher = null;
                } else {
                  _tmpPost.publisher = _cursor.getString(20);
                }
                if (_cursor.isNull(21)) {
                  _tmpPost.publisherIconUrl = null;
                } else {
                  _tmpPost.publisherIconUrl = _cursor.getString(21);
                }
                _tmpPost.enableComment = _cursor.getInt(22);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(23);
                _tmpPost.premium = _tmp_1 != 0;
                if (_cursor.isNull(24)) {
                  _tmpPost.articleType = null;
                } else {
                  _tmpPost.articleType = _cursor.getString(24);
                }
                if (_cursor.isNull(25)) {
                  _tmpPost.liveChatUrl = null;
                } else {
                  _tmpPost.liveChatUrl = _cursor.getString(25);
                }
                if (_cursor.isNull(26)) {
                  _tmpPost.liveInfoJson = null;
                } else {
                  _tmpPost.liveInfoJson = _cursor.getString(26);
                }
                if (_cursor.isNull(27)) {
                  _tmpPost.countryJson = null;
                } else {
                  _tmpPost.countryJson = _cursor.getString(27);
                }
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(28);
                _tmpPost.noAds = _tmp_2 != 0;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(29);
                _tmpPost.noRecommendation = _tmp_3 != 0;
                if (_cursor.isNull(30)) {
                  _tmpPost.template = null;
                } else {
                  _tmpPost.template = _cursor.getString(30);
                }
                if (_cursor.isNull(31)) {
                  _tmpPost.webview_url = null;
                } else {
                  _tmpPost.webview_url = _cursor.getString(31);
                }
                if (_cursor.isNull(32)) {
                  _tmpPost.squareImage = null;
                } else {
                  _tmpPost.squareImage = _cursor.getString(32);
                }
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(33);
                _tmpPost.noUpdateDate = _tmp_4 != 0;
                _tmpPost.postCount = _tmpPostCount;
              }
              final Long _tmpKey_1;
              if (_cursor.isNull(0)) {
                _tmpKey_1 = null;
              } else {
                _tmpKey_1 = _cursor.getLong(0);
              }
              final ArrayList<PostAuthorJoin> _tmpAuthorsCollection;
              if (_tmpKey_1 != null) {
                _tmpAuthorsCollection = _collectionauthors.get(_tmpKey_1);
              } else {
                _tmpAuthorsCollection = new ArrayList<PostAuthorJoin>();
              }
              // The bookmark fields live on the wrapper, not on PostEntity, so they are set after
              // it is constructed.
              _result = new PostWrapper(_tmpPost);
              final Integer _tmp_5;
              // Bookmark state has three values: null when the LEFT JOIN found no bookmark row,
              // true for any nonzero value, and false for zero.
              if (_cursor.isNull(42)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getInt(42);
              }
              _result.isBookmarked = _tmp_5 == null ? null : _tmp_5 != 0;
              // Playback positions are nullable Longs. They are null when no bookmark row matched
              // or when the stored value is NULL.
              if (_cursor.isNull(43)) {
                _result.videoPosition = null;
              } else {
                _result.videoPosition = _cursor.getLong(43);
              }
              if (_cursor.isNull(44)) {
                _result.audioPosition = null;
              } else {
                _result.audioPosition = _cursor.getLong(44);
              }
              _result.authors = _tmpAuthorsCollection;
            } else {
              _result = null;
            }
            // Marks the transaction successful; the finally blocks close the cursor and end the
            // transaction.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Releases the statement, with its two bound ids, once the Callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Flow version for a list of post ids. It returns one wrapper per result row, with authors and
  // the account's bookmark data. The SQL text is assembled here because the IN list needs one
  // placeholder per id.
  @Override
  public Flow<List<PostWrapper>> getPostsWithAuthorsFlow(final long accountId,
      final List<Long> postIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The account placeholder comes before the IN list, so it is always bind slot 1.
    _stringBuilder.append("SELECT `id`, `link`, `title`, `publish_date`, `updated_date`, `thumbnail`, `thumbnail_small`, `featured_video_url`, `featured_audio_url`, `featured_video_duration`, `featured_image_caption`, `teaser_video_url`, `share_image`, `content`, `content_json`, `tags_json`, `desc`, `primary_category_id`, `app_top_id`, `recommend`, `publisher`, `publisher_icon_url`, `enable_comment`, `premium`, `article_type`, `live_chat_url`, `live_info_json`, `country_json`, `no_ads`, `no_recommendation`, `template`, `webview_url`, `square_image`, `no_update_date`, `site`, `like_count`, `share_count`, `read_count`, `my_like`, `my_share`, `my_read`, `comment_count`, `isBookmarked`, `videoPosition`, `audioPosition` FROM (SELECT * FROM posts LEFT JOIN (select 0 as isBookmarked, postId, videoPosition, audioPosition FROM bookmarks WHERE accountId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(") AS bm ON posts.id = bm.postId where id in (");
    final int _inputSize = postIds.size();
    // Example: postIds [7, 9, 12] appends three comma-separated placeholders and _argCount becomes
    // 4. accountId goes to slot 1, and 7, 9 and 12 go to slots 2, 3 and 4.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append("))");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    _argIndex = 2;
    // Unboxes each id and binds it here, at call time. The flow re-runs this same bound statement
    // on each change, so the set of ids is fixed for the Flow's lifetime.
    for (long _item : postIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // createFlow re-runs the Callable whenever any of the three tables changes. true marks the
    // query as transactional, matching the begin and end calls in call().
    return CoroutinesRoom.createFlow(__db, true, new String[]{"post_author_join", "posts", "bookmarks"}, new Callable<List<PostWrapper>>() {
      @Override
      public List<PostWrapper> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // Positions are fixed constants because the select list names every column. They must
            // match that list's order exactly, and the bookmark columns 42 to 44 are read by
            // literal index further down.
            final int _cursorIndexOfId = 0;
            final int _cursorIndexOfLink = 1;
            final int _cursorIndexOfTitle = 2;
            final int _cursorIndexOfPublishDate = 3;
            final int _cursorIndexOfUpdatedDate = 4;
            final int _cursorIndexOfThumbnail = 5;
            final int _cursorIndexOfThumbnailSmall = 6;
            final int _cursorIndexOfFeaturedVideoUrl = 7;
            final int _cursorIndexOfFeaturedAudioUrl = 8;
            final int _cursorIndexOfFeaturedVideoDuration = 9;
            final int _cursorIndexOfFeaturedImageCaption = 10;
            final int _cursorIndexOfTeaserVideoUrl = 11;
            final int _cursorIndexOfShareImage = 12;
            final int _cursorIndexOfContent = 13;
            final int _cursorIndexOfContentJson = 14;
            final int _cursorIndexOfTagsJson = 15;
            final int _cursorIndexOfDesc = 16;
            final int _cursorIndexOfPrimaryCatId = 17;
            final int _cursorIndexOfAppTopId = 18;
            final int _cursorIndexOfRecommend = 19;
            final int _cursorIndexOfPublisher = 20;
            final int _cursorIndexOfPublisherIconUrl = 21;
            final int _cursorIndexOfEnableComment = 22;
            final int _cursorIndexOfPremium = 23;
            final int _cursorIndexOfArticleType = 24;
            final int _cursorIndexOfLiveChatUrl = 25;
            final int _cursorIndexOfLiveInfoJson = 26;
            final int _cursorIndexOfCountryJson = 27;
            final int _cursorIndexOfNoAds = 28;
            final int _cursorIndexOfNoRecommendation = 29;
            final int _cursorIndexOfTemplate = 30;
            final int _cursorIndexOfWebviewUrl = 31;
            final int _cursorIndexOfSquareImage = 32;
            final int _cursorIndexOfNoUpdateDate = 33;
            final int _cursorIndexOfSite = 34;
            final int _cursorIndexOfLikeCount = 35;
            final int _cursorIndexOfShareCount = 36;
            final int _cursorIndexOfReadCount = 37;
            final int _cursorIndexOfMyLike = 38;
            final int _cursorIndexOfMyShare = 39;
            final int _cursorIndexOfMyRead = 40;
            final int _cursorIndexOfCommentCount = 41;
            // The same post id can appear on more than one row. containsKey then keeps a single
            // list, and every wrapper with that id shares the same ArrayList instance.
            final LongSparseArray<ArrayList<PostAuthorJoin>> _collectionauthors = new LongSparseArray<ArrayList<PostAuthorJoin>>();
            while (_cursor.moveToNext()) {
              final Long _tmpKey;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpKey = null;
              } else {
                _tmpKey = _cursor.getLong(_cursorIndexOfId);
              }
              if (_tmpKey != null) {
                if (!_collectionauthors.containsKey(_tmpKey)) {
                  _collectionauthors.put(_tmpKey, new ArrayList<PostAuthorJoin>());
                }
              }
            }
            // Rewinds so the loop below starts again from the first row.
            _cursor.moveToPosition(-1);
            __fetchRelationshippostAuthorJoinAscomLorlevexNewsDbEntitiesPostAuthorJoin(_collectionauthors);
            // The list is sized from the row count. Rows stay in cursor order; the query has no
            // ORDER BY, so the order is not tied to postIds, and ids with no post row are simply
            // absent.
            final List<PostWrapper> _result = new ArrayList<PostWrapper>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final PostEntity _tmpPost;
              // A post is null only when all 42 post columns are NULL, the same rule as in the
              // single-post queries.
              if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLink) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfPublishDate) && _cursor.isNull(_cursorIndexOfUpdatedDate) && _cursor.isNull(_cursorIndexOfThumbnail) && _cursor.isNull(_cursorIndexOfThumbnailSmall) && _cursor.isNull(_cursorIndexOfFeaturedVideoUrl) && _cursor.isNull(_cursorIndexOfFeaturedAudioUrl) && _cursor.isNull(_cursorIndexOfFeaturedVideoDuration) && _cursor.isNull(_cursorIndexOfFeaturedImageCaption) && _cursor.isNull(_cursorIndexOfTeaserVideoUrl) && _cursor.isNull(_cursorIndexOfShareImage) && _cursor.isNull(_cursorIndexOfContent) && _cursor.isNull(_cursorIndexOfContentJson) && _cursor.isNull(_cursorIndexOfTagsJson) && _cursor.isNull(_cursorIndexOfDesc) && _cursor.isNull(_cursorIndexOfPrimaryCatId) && _cursor.isNull(_cursorIndexOfAppTopId) && _cursor.isNull(_cursorIndexOfRecommend) && _cursor.isNull(_cursorIndexOfPublisher) && _cursor.isNull(_cursorIndexOfPublisherIconUrl) && _cursor.isNull(_cursorIndexOfEnableComment) && _cursor.isNull(_cursorIndexOfPremium) && _cursor.isNull(_cursorIndexOfArticleType) && _cursor.isNull(_cursorIndexOfLiveChatUrl) && _cursor.isNull(_cursorIndexOfLiveInfoJson) && _cursor.isNull(_cursorIndexOfCountryJson) && _cursor.isNull(_cursorIndexOfNoAds) && _cursor.isNull(_cursorIndexOfNoRecommendation) && _cursor.isNull(_cursorIndexOfTemplate) && _cursor.isNull(_cursorIndexOfWebviewUrl) && _cursor.isNull(_cursorIndexOfSquareImage) && _cursor.isNull(_cursorIndexOfNoUpdateDate) && _cursor.isNull(_cursorIndexOfSite) && _cursor.isNull(_cursorIndexOfLikeCount) && _cursor.isNull(_cursorIndexOfShareCount) && _cursor.isNull(_cursorIndexOfReadCount) && _cursor.isNull(_cursorIndexOfMyLike) && _cursor.isNull(_cursorIndexOfMyShare) && _cursor.isNull(_cursorIndexOfMyRead) && _cursor.isNull(_cursorIndexOfCommentCount)) {
                _tmpPost = null;
              } else {
                final PostCount _tmpPostCount;
                // PostCount is left null only when its eight columns are all NULL.
                if (_cursor.isNull(_cursorIndexOfSite) && _cursor.isNull(_cursorIndexOfLikeCount) && _cursor.isNull(_cursorIndexOfShareCount) && _cursor.isNull(_cursorIndexOfReadCount) && _cursor.isNull(_cursorIndexOfMyLike) && _cursor.isNull(_cursorIndexOfMyShare) && _cursor.isNull(_cursorIndexOfMyRead) && _cursor.isNull(_cursorIndexOfCommentCount)) {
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
                _tmpPost = new PostEntity();
                // id, the dates and the integer columns are read without NULL checks, as in the
                // other queries.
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
                _tmpPost.appTopId = _cursor.getInt(_cursorIndexOfAppTopId);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfRecommend);
                // Any nonzero integer becomes true for each boolean flag.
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
                if (_cursor.isNull(_cursorIndexOfSquareImage)) {
                  _tmpPost.squareImage = null;
                } else {
                  _tmpPost.squareImage = _cursor.getString(_cursorIndexOfSquareImage);
                }
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfNoUpdateDate);
                _tmpPost.noUpdateDate = _tmp_4 != 0;
                _tmpPost.postCount = _tmpPostCount;
              }
              // A NULL id gets a new empty list; a non-null id gets the list registered and filled
              // earlier.
              final Long _tmpKey_1;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpKey_1 = null;
              } else {
                _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
              }
              final ArrayList<PostAuthorJoin> _tmpAuthorsCollection;
              if (_tmpKey_1 != null) {
                _tmpAuthorsCollection = _collectionauthors.get(_tmpKey_1);
              } else {
                _tmpAuthorsCollection = new ArrayList<PostAuthorJoin>();
              }
              // Each row gives its own wrapper, even when its post is null.
              final PostWrapper _item_1;
              _item_1 = new PostWrapper(_tmpPost);
              final Integer _tmp_5;
              if (_cursor.isNull(42)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getInt(42);
              }
              // Same three-valued bookmark mapping as the single-post query with an account.
              _item_1.isBookmarked = _tmp_5 == null ? null : _tmp_5 != 0;
              if (_cursor.isNull(43)) {
                _item_1.videoPosition = null;
              } else {
                _item_1.videoPosition = _cursor.getLong(43);
              }
              if (_cursor.isNull(44)) {
                _item_1.audioPosition = null;
              } else {
                _item_1.audioPosition = _cursor.getLong(44);
              }
              // The authors are attached last, then the wrapper is added in cursor order.
              _item_1.authors = _tmpAuthorsCollection;
              _result.add(_item_1);
            }
            // Both reads are complete, so the transaction is marked successful before the finally
            // blocks close the cursor and end it.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Returns the statement to the pool once the Flow's Callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Lightweight flow of counters and bookmark state per post id, without authors or other post
  // columns. It runs a single query outside any transaction, because there is no second read to
  // keep consistent, and it watches only posts and bookmarks.
  @Override
  public Flow<List<PostCountBookmarks>> getPostCountBookmarksByIdsFlow(final long accountId,
      final List<Long> postIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    // The select order puts my_like, my_read, my_share at indexes 4, 5 and 6. The constructor
    // below takes the personal flags as like, share, read, so the index reads and the argument
    // order must both change if this list is reordered.
    _stringBuilder.append("        SELECT posts.id AS postId, like_count, share_count, read_count, my_like, my_read, my_share, comment_count, bm.isBookmarked AS isBookmarked ");
    _stringBuilder.append("\n");
    // Unlike the wrapper queries, this subquery selects the stored isBookmarked column of
    // bookmarks, filtered to the given account.
    _stringBuilder.append("        FROM posts LEFT JOIN (select isBookmarked, postId FROM bookmarks WHERE accountId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(") AS bm ON posts.id = bm.postId ");
    _stringBuilder.append("\n");
    _stringBuilder.append("        WHERE posts.id IN (");
    final int _inputSize = postIds.size();
    // n ids give n placeholders and n + 1 bind slots, with the account in slot 1.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    _argIndex = 2;
    for (long _item : postIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // false: no transaction, and call() opens none either.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"posts", "bookmarks"}, new Callable<List<PostCountBookmarks>>() {
      @Override
      public List<PostCountBookmarks> call() throws Exception {
        // Opens a plain cursor; it is closed in finally whether the mapping succeeds or throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is sized from the row count, one entry per post row matched by the IN list.
          final List<PostCountBookmarks> _result = new ArrayList<PostCountBookmarks>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PostCountBookmarks _item_1;
            final long _tmpPostId;
            // Fixed positions follow the select list: 0 postId, 1 to 3 the public counters, 4 to 6
            // the personal flags, 7 comment_count and 8 isBookmarked.
            _tmpPostId = _cursor.getLong(0);
            final int _tmpLikeCount;
            _tmpLikeCount = _cursor.getInt(1);
            final int _tmpShareCount;
            _tmpShareCount = _cursor.getInt(2);
            final int _tmpReadCount;
            _tmpReadCount = _cursor.getInt(3);
            final int _tmpMyLike;
            _tmpMyLike = _cursor.getInt(4);
            final int _tmpMyRead;
            _tmpMyRead = _cursor.getInt(5);
            final int _tmpMyShare;
            _tmpMyShare = _cursor.getInt(6);
            final int _tmpCommentCount;
            _tmpCommentCount = _cursor.getInt(7);
            final boolean _tmpIsBookmarked;
            final int _tmp;
            // isBookmarked at index 8 is read with getInt and no isNull check, then becomes a
            // primitive boolean where any nonzero value is true. This result therefore has no null
            // state, unlike PostWrapper.isBookmarked.
            _tmp = _cursor.getInt(8);
            _tmpIsBookmarked = _tmp != 0;
            // Arguments follow the constructor's order, not the column order: myShare, read from
            // index 6, comes before myRead, read from index 5.
            _item_1 = new PostCountBookmarks(_tmpPostId,_tmpLikeCount,_tmpShareCount,_tmpReadCount,_tmpMyLike,_tmpMyShare,_tmpMyRead,_tmpCommentCount,_tmpIsBookmarked);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the statement once the Flow's Callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // LiveData twin of the flow method above, with identical SQL, bindings and row mapping; only the
  // observable type differs.
  @Override
  public LiveData<List<PostCountBookmarks>> getPostCountBookmarksByIdsLiveData(
      final long accountId, final List<Long> postIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT posts.id AS postId, like_count, share_count, read_count, my_like, my_read, my_share, comment_count, bm.isBookmarked AS isBookmarked ");
    _stringBuilder.append("\n");
    _stringBuilder.append("        FROM posts LEFT JOIN (select isBookmarked, postId FROM bookmarks WHERE accountId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(") AS bm ON posts.id = bm.postId ");
    _stringBuilder.append("\n");
    _stringBuilder.append("        WHERE posts.id IN (");
    final int _inputSize = postIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    // The account goes in slot 1 and the ids in slots 2 to n + 1, as in the flow version.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    _argIndex = 2;
    for (long _item : postIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Watches only posts and bookmarks, and runs outside a transaction with a single read.
    return __db.getInvalidationTracker().createLiveData(new String[]{"posts", "bookmarks"}, false, new Callable<List<PostCountBookmarks>>() {
      @Override
      public List<PostCountBookmarks> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // One entry per cursor row, kept in cursor order.
          final List<PostCountBookmarks> _result = new ArrayList<PostCountBookmarks>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PostCountBookmarks _item_1;
            final long _tmpPostId;
            _tmpPostId = _cursor.getLong(0);
            final int _tmpLikeCount;
            _tmpLikeCount = _cursor.getInt(1);
            final int _tmpShareCount;
            _tmpShareCount = _cursor.getInt(2);
            final int _tmpReadCount;
            _tmpReadCount = _cursor.getInt(3);
            final int _tmpMyLike;
            _tmpMyLike = _cursor.getInt(4);
            final int _tmpMyRead;
            _tmpMyRead = _cursor.getInt(5);
            final int _tmpMyShare;
            _tmpMyShare = _cursor.getInt(6);
            final int _tmpCommentCount;
            _tmpCommentCount = _cursor.getInt(7);
            final boolean _tmpIsBookmarked;
            final int _tmp;
            // A nonzero value at index 8 becomes true; the value is read without an isNull check.
            _tmp = _cursor.getInt(8);
            _tmpIsBookmarked = _tmp != 0;
            // myShare, read from index 6, is passed before myRead, read from index 5, to match the
            // constructor.
            _item_1 = new PostCountBookmarks(_tmpPostId,_tmpLikeCount,_tmpShareCount,_tmpReadCount,_tmpMyLike,_tmpMyShare,_tmpMyRead,_tmpCommentCount,_tmpIsBookmarked);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement stays bound until the LiveData's Callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Reports no type converters: every column here maps through a plain Cursor getter to a
  // primitive, String or boxed value.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Fills each list in _map with the post_author_join rows whose post_id equals that list's key.
  // Callers must put an empty list under every wanted post id first; rows for other ids are
  // dropped. It opens no transaction of its own, and the wrapper queries call it between their two
  // cursor passes, inside their transactions.
  private void __fetchRelationshippostAuthorJoinAscomLorlevexNewsDbEntitiesPostAuthorJoin(
      final LongSparseArray<ArrayList<PostAuthorJoin>> _map) {
    // No ids means no query. This return also ends the recursion below when it is handed an empty
    // batch.
    if (_map.isEmpty()) {
      return;
    }
    // SQLite caps bind parameters per statement, so more ids than
    // RoomDatabase.MAX_BIND_PARAMETER_CNT go to RelationUtil. It calls this method again on
    // smaller batches of the same map, and each batch passes the size check and takes the direct
    // path below.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        __fetchRelationshippostAuthorJoinAscomLorlevexNewsDbEntitiesPostAuthorJoin(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Names every column, so indexes 0 to 10 below are fixed positions in this order.
    _stringBuilder.append("SELECT `post_id`,`author_id`,`name`,`organization`,`first_name`,`last_name`,`avatar_url`,`photo_url`,`twitter_id`,`show_twitter`,`slug` FROM `post_author_join` WHERE `post_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One bind slot per id; the 0 is because no other arguments come before them.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // LongSparseArray keeps its keys sorted, so the ids are bound in ascending order. That order
    // only shapes the placeholders and does not affect how rows are matched back.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // The cursor is closed in finally, including on the early return just below.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the post_id column is missing, this returns with every list left empty instead of
      // throwing.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "post_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed positions matching the select list above; post_id is both index 0 and the key
      // column.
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
        final long _tmpKey;
        // post_id ties the row to its list. Several rows with the same post_id all append to that
        // one list.
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<PostAuthorJoin> _tmpRelation = _map.get(_tmpKey);
        // The IN filter already limits rows to the keys, so this check only guards the lookup.
        if (_tmpRelation != null) {
          final PostAuthorJoin _item_1;
          final long _tmpPostId;
          _tmpPostId = _cursor.getLong(_cursorIndexOfPostId);
          final long _tmpAuthorId;
          // author_id, like post_id, is read as a primitive long with no NULL check.
          _tmpAuthorId = _cursor.getLong(_cursorIndexOfAuthorId);
          final String _tmpSlug;
          if (_cursor.isNull(_cursorIndexOfSlug)) {
            _tmpSlug = null;
          } else {
            _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
          }
          // postId, authorId and slug go through the constructor; the remaining author fields are
          // assigned after it, each turning SQL NULL into Java null.
          _item_1 = new PostAuthorJoin(_tmpPostId,_tmpAuthorId,_tmpSlug);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _item_1.name = _tmpName;
          final String _tmpOrganization;
          if (_cursor.isNull(_cursorIndexOfOrganization)) {
            _tmpOrganization = null;
          } else {
            _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
          }
          _item_1.organization = _tmpOrganization;
          final String _tmpFirstName;
          if (_cursor.isNull(_cursorIndexOfFirstName)) {
            _tmpFirstName = null;
          } else {
            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
          }
          _item_1.firstName = _tmpFirstName;
          final String _tmpLastName;
          if (_cursor.isNull(_cursorIndexOfLastName)) {
            _tmpLastName = null;
          } else {
            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
          }
          _item_1.lastName = _tmpLastName;
          final String _tmpAvatarUrl;
          if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
            _tmpAvatarUrl = null;
          } else {
            _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
          }
          _item_1.avatarUrl = _tmpAvatarUrl;
          final String _tmpPhotoUrl;
          if (_cursor.isNull(_cursorIndexOfPhotoUrl)) {
            _tmpPhotoUrl = null;
          } else {
            _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
          }
          _item_1.photoUrl = _tmpPhotoUrl;
          final String _tmpTwitterId;
          if (_cursor.isNull(_cursorIndexOfTwitterId)) {
            _tmpTwitterId = null;
          } else {
            _tmpTwitterId = _cursor.getString(_cursorIndexOfTwitterId);
          }
          _item_1.twitterId = _tmpTwitterId;
          // show_twitter is read as a String, not turned into a boolean like the post flags.
          final String _tmpShowTwitter;
          if (_cursor.isNull(_cursorIndexOfShowTwitter)) {
            _tmpShowTwitter = null;
          } else {
            _tmpShowTwitter = _cursor.getString(_cursorIndexOfShowTwitter);
          }
          _item_1.showTwitter = _tmpShowTwitter;
          // Authors are appended in cursor order. The query has no ORDER BY, so their order within
          // one post is whatever SQLite returns.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // Closing here also covers the early return when post_id is missing.
      _cursor.close();
    }
  }
}
