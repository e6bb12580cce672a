/*
 * Keeps per-user book and chapter rows in the local database in step with JSON track listings
 * bundled as assets, and hands the parsed listing out through LiveData. getListTracksOfBook picks
 * an asset by book code, parses it with Gson, upserts the book through updateBookInfo, then adds
 * each chapter not already stored through updateBookChapter. Both upserts look a row up, update it
 * in place or insert it, and return the row read back from the DAOs. Every query is keyed by the
 * user token as well as the book code, so each user has separate rows.
 */
package com.lorlevex.news.repository;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.lorlevex.news.db.METDatabase;
import com.lorlevex.news.db.dao.MetBookChapterDao;
import com.lorlevex.news.db.dao.MetBookDao;
import com.lorlevex.news.db.entities.MetBookChapterEntity;
import com.lorlevex.news.db.entities.MetBookEntity;
import com.lorlevex.news.server.UserMetAPI;
import com.lorlevex.news.server.json.TrackBookResponse;
import com.lorlevex.news.server.json.UpdateBookStatusRequest;
import com.lorlevex.news.utils.Utils;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MetRepository {

  private static final String TAG = "MetRepository";

  /**
   * Used only to read asset files in getListTracksOfBook.
   */
  private Context mContext;

  private UserMetAPI userMetAPI;

  private METDatabase metDB;
  private MetBookDao metBookDao;
  private MetBookChapterDao metBookChapterDao;

  /**
   * Both DAOs are taken from the database once here, so every method below shares the same DAO
   * instances.
   */
  public MetRepository(Context context, UserMetAPI userMetAPI, METDatabase metDB) {
    mContext = context;
    this.userMetAPI = userMetAPI;
    this.metDB = metDB;
    metBookDao = metDB.metBookDao();
    metBookChapterDao = metDB.metBookChapterDao();
  }

  public List<MetBookChapterEntity> getListBookChapterFromDBBy(String bookCode, String userToken) {
    return metBookChapterDao.getChapterListByCode(bookCode, userToken);
  }

  public MetBookChapterEntity getBookChapterFromDBBy(String bookCode, String userToken, int chapterId) {
    return metBookChapterDao.getChapterByCodeAndChapterId(bookCode, userToken, chapterId);
  }

  public MetBookEntity getBookFromDBBy(String userToken, String bookCode) {
    return metBookDao.getBookByUserAndCode(userToken, bookCode);
  }

  /**
   * Upsert keyed by (userToken, bookCode): an existing row gets name, logo and progress copied
   * onto it, otherwise data is inserted as given; the result is the row read back from the DAO,
   * not data itself.
   */
  public MetBookEntity updateBookInfo(MetBookEntity data) {
    MetBookEntity local = getBookFromDBBy(data.userToken, data.bookCode);
    if (local != null) {
      local.bookName = data.bookName;
      local.logoUrl = data.logoUrl;
      // Null progress values are stored as 0, so passing an entity without progress resets the
      // saved chapter and time of an existing row.
      local.currChapter = (data.currChapter == null) ? 0 : data.currChapter;
      local.currTime =  (data.currTime == null) ? 0 : data.currTime;
      metBookDao.update(local);
    } else {
      metBookDao.insert(data);
    }
    return getBookFromDBBy(data.userToken, data.bookCode);
  }

  /**
   * Upsert keyed by (bookCode, userToken, chapterId); an existing row has name, link and
   * downloadUrl overwritten, so a null downloadUrl in data clears the stored one.
   */
  public MetBookChapterEntity updateBookChapter(MetBookChapterEntity data) {
    MetBookChapterEntity local =
        getBookChapterFromDBBy(data.bookCode, data.userToken, data.chapterId);
    if (local != null) {
      local.chapterName = data.chapterName;
      local.chapterLink = data.chapterLink;
      local.downloadUrl = data.downloadUrl;
      metBookChapterDao.update(local);
    } else {
      metBookChapterDao.insert(data);
    }
    return getBookChapterFromDBBy(data.bookCode, data.userToken, data.chapterId);
  }

  /**
   * One instance serves every call to getListTracksOfBook, so an observer of one call also
   * receives responses posted by later calls, for any book code.
   */
  public final MutableLiveData<TrackBookResponse> listTrackBookResponse = new MutableLiveData<>();

  /**
   * Returns null without touching the database when bookCode matches neither known code or the
   * asset text is empty; otherwise the returned LiveData gets the parsed response through
   * postValue, which delivers it later on the main thread.
   */
  public LiveData<TrackBookResponse> getListTracksOfBook(String bookCode, String userToken) {
    String bookContent = "";
    if ("SCROW".equals(bookCode)) {
      bookContent = Utils.loadAssetTextAsString(mContext, "scrow.json");
    } else if ("9binh".equals(bookCode)) {
      bookContent = Utils.loadAssetTextAsString(mContext, "ninecommentaries.json");
    }

    if (!TextUtils.isEmpty(bookContent)) {
      Gson gson = new Gson();
      TrackBookResponse returnresp = gson.fromJson(
          bookContent, TrackBookResponse.class);
      // Only code, name, logo and user token are set; the progress fields keep their defaults, and
      // updateBookInfo stores null ones as 0.
      MetBookEntity metBook = new MetBookEntity();
      metBook.bookCode = returnresp.bookInfoResponseData.bookCode;
      metBook.bookName = returnresp.bookInfoResponseData.bookName;
      metBook.logoUrl = returnresp.bookInfoResponseData.logoUrl;
      metBook.userToken = userToken;
      // save local
      updateBookInfo(metBook);
      // sync local
      List<MetBookChapterEntity> listChapterDB = getListBookChapterFromDBBy(bookCode, userToken);
      // A chapter is skipped only when some local row matches its id, name and link; e.g. a local
      // row with the same id but a new name does not match, so updateBookChapter finds that row by
      // id and overwrites it, clearing its downloadUrl.
      for (TrackBookResponse.BookChapterResponseData chapterData :
          returnresp.bookInfoResponseData.chapterList) {
        boolean shouldAddChapter = true;
        // The scan goes on after a match; the flag only ever changes from true to false.
        for (MetBookChapterEntity chapterDB : listChapterDB) {
          if (compareChapter(chapterDB, chapterData)) {
            shouldAddChapter = false;
          }
        }
        if (shouldAddChapter) {
          MetBookChapterEntity metBookChapterEntity = new MetBookChapterEntity();
          metBookChapterEntity.chapterId = chapterData.chapterId;
          metBookChapterEntity.chapterLink = chapterData.chapterLink;
          metBookChapterEntity.chapterName = chapterData.chapterName;
          metBookChapterEntity.bookCode = metBook.bookCode;
          metBookChapterEntity.userToken = userToken;
          metBookChapterEntity.downloadUrl = null;
          updateBookChapter(metBookChapterEntity);
        }
      }
      listTrackBookResponse.postValue(returnresp);
      return listTrackBookResponse;
    }

    return null;
  }

  public void updateBookStatus(String email, MetBookEntity metBookEntity) {
    Gson gson = new Gson();
    UpdateBookStatusRequest statusRequest =
        new UpdateBookStatusRequest(email,
            metBookEntity.userToken, metBookEntity.currChapter,
            metBookEntity.currTime);
    RequestBody requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            gson.toJson(statusRequest)
    );
  }

  /**
   * Chapters count as equal only when name, id and link all match by equals; book code and user
   * token are not compared, since the local list is already filtered by them.
   */
  private boolean compareChapter(
      MetBookChapterEntity chapterDB,
      TrackBookResponse.BookChapterResponseData chapterServer) {
    return chapterDB.chapterName.equals(chapterServer.chapterName)
        && chapterDB.chapterId.equals(chapterServer.chapterId)
        && chapterDB.chapterLink.equals(chapterServer.chapterLink);
  }


}
