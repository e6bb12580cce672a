/*
 * Loads one magazine edition and tracks its bookmark for the current account.
 * getMagazineDetailsData must run first: it sets the details LiveData and pushes a request that
 * the bookmark switchMap turns into a DAO query. Network errors from the repository go to one
 * shared LiveData. The bookmark update and add methods write through the repositories and do not
 * touch the LiveData directly, so bookmark changes reach the UI only through what the DAO query
 * emits.
 */
package com.lorlevex.news.features.magazine;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.lorlevex.news.db.entities.Bookmark;
import com.lorlevex.news.db.entities.PostEntity;
import com.lorlevex.news.di.ServiceLocator;
import com.lorlevex.news.repository.BookmarkRepository;
import com.lorlevex.news.repository.PostRepository;
import com.lorlevex.news.server.json.RawEditionPostsResponse;
import com.lorlevex.news.tracking.TrackingRepository;
import com.lorlevex.news.utils.Utils;

import kotlin.jvm.functions.Function1;

public class MagazineDetailViewModel extends AndroidViewModel {

    private final MutableLiveData<String> networkErrors = new MutableLiveData<>();
    private PostRepository repo;
    private final BookmarkRepository bookmarkRepository;
    private final TrackingRepository trackingRepository;

    /**
     * Null until getMagazineDetailsData runs, and replaced by a new object on each call to it.
     */
    private MutableLiveData<RawEditionPostsResponse> liveMagazineDetails;
    private final MutableLiveData<MagazineBookmarkRequest> bookmarkRequestLiveData = new MutableLiveData<>();
    /**
     * Each new request swaps the observed source for the DAO query of that account and edition, so
     * observers see the bookmark of the latest request only.
     */
    private final LiveData<Bookmark> bookmarkStateLiveData = Transformations
            .switchMap(bookmarkRequestLiveData, (Function1<MagazineBookmarkRequest, LiveData<Bookmark>>) (input) -> {
                if (input != null) {
                    return repo.bookmarkDao.getBookmarkAsync(input.accountId, input.editionId);
                }
                return null;
            });

    public MagazineDetailViewModel(@NonNull Application application) {
        super(application);
        ServiceLocator serviceLocator = ServiceLocator.Companion.getInstance(application);
        repo = serviceLocator.getPostRepository();
        bookmarkRepository = BookmarkRepository.Companion.getInstance(application);
        trackingRepository = serviceLocator.trackingRepository;
    }

    /**
     * Uses setValue, so it must run on the main thread. Observers of the old details object do not
     * see the new one and must fetch it again through getLiveMagazineDetails after this call.
     */
    public void getMagazineDetailsData(long id) {

        liveMagazineDetails = repo.getMagazineDetailsData(id, networkErrors);

        // The account id is read once, when the request is built, so an account change later needs
        // another call to take effect.
        MagazineBookmarkRequest bookMarkRequest = new MagazineBookmarkRequest(id, repo.accountManager.getCurrentAccount().id);
        bookmarkRequestLiveData.setValue(bookMarkRequest);
    }

    public void updateBookmarkState(long id, boolean add) {
        repo.updateMagazineBookmarkState(id, add);
    }

    public void addBookmark(long postId, int lastSeenPage) {
        bookmarkRepository.addMagazineBookmark(postId, lastSeenPage);
    }

    /**
     * A null post logs nothing.
     */
    public void logPageViewEvent(PostEntity post, long eventTimestamp) {
        if (post == null) {
            return;
        }
        String url = "";
        // The offset 25 is the length of the site prefix, so a link of that prefix followed by
        // /mag/123 gives /mag/123. Links without the prefix log an empty path.
        if (post.link.contains("https://news-site.example")) {
            url = post.link.substring(post.link.indexOf("https://news-site.example") + 25);
        }
        trackingRepository.logPageViewEvent(
                post.id,
                post.title,
                "",
                "",
                "",
                Utils.getTrackEventFormattedDate(post.publishDate * 1000L),
                "",
                "",
                "",
                post.link,
                eventTimestamp,
                -1,
                false,
                url,
                "page",
                post.premium,
                "",
                "",
                null,
                null
        );
    }

    public LiveData<Bookmark> getBookmarkStateLiveData() {
        return bookmarkStateLiveData;
    }

    public MutableLiveData<RawEditionPostsResponse> getLiveMagazineDetails() {
        return liveMagazineDetails;
    }

    public MutableLiveData<String> getNetworkErrors() {
        return networkErrors;
    }

    /**
     * Key pushed into the bookmark switchMap, holding the edition id and the account id.
     */
    public static class MagazineBookmarkRequest {
        public long editionId;
        public long accountId;

        MagazineBookmarkRequest(long editionId, long accountId) {
            this.editionId = editionId;
            this.accountId = accountId;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj)
                return true;
            if (obj == null || getClass() != obj.getClass())
                return false;
            MagazineBookmarkRequest request = (MagazineBookmarkRequest) obj;
            return this.editionId == request.editionId &&
                    this.accountId == request.accountId;
        }
    }
}
