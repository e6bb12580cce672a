/*
 * Supplies the live screen with its stream list and with the parameters for a live chat web view.
 * liveVideoPages stays empty until getLiveVideoPage() is called. Each call emits a new Request,
 * which switchMap turns into a fresh repository query while dropping the old one.
 * initLiveChatWebViewParam merges the current account and those stream pages into one param
 * object. markAsRead forwards to the repository only when asked to clean.
 */
package com.lorlevex.news.features.live;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.lorlevex.news.db.entities.AccountEntity;
import com.lorlevex.news.di.ServiceLocator;
import com.lorlevex.news.repository.AccountManager;
import com.lorlevex.news.repository.PostRepository;
import com.lorlevex.news.server.json.RawLiveStream;

import java.util.List;

import kotlin.jvm.functions.Function1;

public class LiveVideoViewModel extends AndroidViewModel {

  public static class LiveChatWebViewParam {
    /**
     * Stays 0 until a stream page arrives whose first item has a chat id.
     */
    public long liveChatId;
    public String userId;
    public String userName;
    public String userToken;
  }

  private final PostRepository repo;
  private final AccountManager accountManager;

  public LiveData<List<RawLiveStream>> liveVideoPages;
  public MediatorLiveData<LiveChatWebViewParam> liveChatWebViewParam;

  private final MutableLiveData<Request> requestLiveData = new MutableLiveData<>();

  public static class Request {
  }

  public LiveVideoViewModel(@NonNull Application application) {
    super(application);
    repo = ServiceLocator.Companion.getInstance(application).getPostRepository();
    accountManager = ServiceLocator.Companion.getInstance(application).getAccountManager();
    // switchMap subscribes only to the LiveData of the latest request, so results of earlier
    // queries stop flowing once a new request is set.
    liveVideoPages = Transformations.switchMap(requestLiveData,
      (Function1<Request, LiveData<List<RawLiveStream>>>) request -> repo.getLiveVideoPages());
  }

  /**
   * liveChatWebViewParam stays null until this runs. Each call replaces the mediator, so observers
   * of an earlier one stop receiving. One param object is mutated and re-emitted; liveChatId is
   * the chat of the first live stream, the one the live screen plays.
   */
  public void initLiveChatWebViewParam() {
    LiveData<AccountEntity> liveData = getLiveCurrentAccount();
    LiveChatWebViewParam webViewParam = new LiveChatWebViewParam();
    liveChatWebViewParam = new MediatorLiveData<>();
    this.liveChatWebViewParam.addSource(liveData, account -> {
      webViewParam.userId = account.username;
      // Each account emission overwrites the user fields and re-emits. Names join with one space,
      // so first name A and last name B give A B.
      webViewParam.userName = account.firstName + " " + account.lastName;
      webViewParam.userToken = account.authToken;
      liveChatWebViewParam.setValue(webViewParam);
    });
    this.liveChatWebViewParam.addSource(liveVideoPages, streams -> {
      // A null or empty list, or one whose first stream lacks a chat id, leaves the previous
      // liveChatId in place and emits nothing.
      if (streams != null && !streams.isEmpty() && streams.get(0).livechatId != null) {
        webViewParam.liveChatId = streams.get(0).livechatId;
        liveChatWebViewParam.setValue(webViewParam);
      }
    });
  }

  public void getLiveVideoPage() {
    requestLiveData.setValue(new Request());
  }

  public void markAsRead(int liveVideoId, boolean shouldClean) {
    if (shouldClean) {
      repo.markNotificationAsRead(liveVideoId);
    }
  }

  private LiveData<AccountEntity> getLiveCurrentAccount() {
    return accountManager.getLiveCurrentAccount();
  }
}
