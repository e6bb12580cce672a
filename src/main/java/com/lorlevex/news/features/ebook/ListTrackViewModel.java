package com.lorlevex.news.features.ebook;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.lorlevex.news.di.ServiceLocator;
import com.lorlevex.news.repository.AccountManager;
import com.lorlevex.news.repository.MetRepository;
import com.lorlevex.news.server.json.TrackBookResponse;

public class ListTrackViewModel extends AndroidViewModel {
    // Repository used to request book tracks
    private MetRepository metRepository;
    // LiveData of the book track response, observed from the activity/fragment.
    public LiveData<TrackBookResponse> listChapterBook = new MutableLiveData<>();

    private AccountManager accountManager;

    public ListTrackViewModel(@NonNull Application application) {
        super(application);
        metRepository = ServiceLocator.Companion.getInstance(application).getMetRepository();

        // Only emit when the repository's track response actually changes
        listChapterBook = Transformations.distinctUntilChanged(metRepository.listTrackBookResponse);
    }
    // Query Book list
    public void getListChapterBook(String bookCode, String token) {
        metRepository.getListTracksOfBook(bookCode, token);
    }
}
