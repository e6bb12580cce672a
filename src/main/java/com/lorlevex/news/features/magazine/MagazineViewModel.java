/*
 * Backs the magazine list screen with categories, a filter and the filtered editions. At
 * construction the category list comes from the shared-preferences cache, or from the network when
 * the cache is older than a day, empty or unreadable. The FilterInfo LiveData drives a switchMap
 * that queries the repository by category and period. The update methods replace FilterInfo only
 * when something changed. reloadData forces a fresh category fetch and a server load for the
 * current filter.
 */
package com.lorlevex.news.features.magazine;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lorlevex.news.SharedPrefs;
import com.lorlevex.news.db.entities.PostAndMagazine;
import com.lorlevex.news.di.ServiceLocator;
import com.lorlevex.news.repository.PostRepository;
import com.lorlevex.news.server.json.RawTerm;
import com.lorlevex.news.tracking.TrackingRepository;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.List;

import kotlin.jvm.functions.Function1;

public class MagazineViewModel extends AndroidViewModel {
    private static final String TAG = "MagazineViewModel";
    private final LiveData<List<PostAndMagazine>> liveMagazines;
    private final PostRepository postRepository;
    private final TrackingRepository trackingRepository;
    private final SharedPrefs sharedPrefs;
    private final MutableLiveData<List<RawTerm>> liveCategoryList = new MutableLiveData<>();
    /**
     * Starts at category 0 and an empty period, the values used for no filter.
     */
    private final MutableLiveData<FilterInfo> filterInfoLiveData = new MutableLiveData<>(new FilterInfo(0, ""));
    // Kept, so that a screen can remove the observers it added to them.
    private final LiveData<List<RawTerm>> distinctCategoryList = Transformations.distinctUntilChanged(liveCategoryList);
    private final LiveData<FilterInfo> distinctFilterInfo = Transformations.distinctUntilChanged(filterInfoLiveData);
    public MutableLiveData<String> networkErrors = new MutableLiveData<>(null);
    public MutableLiveData<Boolean> isLoading = new MutableLiveData<>(false);

    public MagazineViewModel(@NonNull Application application) {
        super(application);
        ServiceLocator serviceLocator = ServiceLocator.Companion.getInstance(application);
        postRepository = serviceLocator.getPostRepository();
        trackingRepository = serviceLocator.trackingRepository;
        sharedPrefs = serviceLocator.getSharedPrefs();

        long lastFetchTime = sharedPrefs.getMagazineCategoryLastFetchTime();
        long currentDate = Calendar.getInstance().getTimeInMillis();

        // If magazine category list older than a day then fetch the data:
        if (currentDate - lastFetchTime > 86400000L) {
            sharedPrefs.setLastMagazineCategoryFetchDate(currentDate);
            postRepository.fetchMagazineCategoryList(liveCategoryList, isLoading, networkErrors);
        } else {
            // Use cached magazine category list:
            Gson gson = new GsonBuilder().create();
            Type type = TypeToken.getParameterized(List.class, RawTerm.class).getType();
            // Gson returns null for a missing or empty stored value, and that case falls through
            // to a network fetch just like an empty list.
            List<RawTerm> categories = gson.fromJson(sharedPrefs.getMagazineCategoryConfig(),
                    type);
            if (categories != null && categories.size() > 0) {
                liveCategoryList.setValue(categories);
            } else {
                // Else fetch category list data from API if magazine config data is empty or absent:
                sharedPrefs.setLastMagazineCategoryFetchDate(currentDate);
                postRepository.fetchMagazineCategoryList(liveCategoryList, isLoading, networkErrors);
            }
        }

        // Every new FilterInfo value replaces the query, so observers of liveMagazines always see
        // results for the latest filter.
        liveMagazines = Transformations.switchMap(filterInfoLiveData,
                (Function1<FilterInfo, LiveData<List<PostAndMagazine>>>) filter
                -> postRepository.getLiveMagazines(filter.categoryId, filter.period));
    }

    public void reloadData() {
        sharedPrefs.setLastMagazineCategoryFetchDate(Calendar.getInstance().getTimeInMillis());
        postRepository.fetchMagazineCategoryList(liveCategoryList, isLoading, networkErrors);
        FilterInfo filterInfo = filterInfoLiveData.getValue();
        // The server load uses the current filter and relies on the repository to update what the
        // switchMap query shows.
        if (filterInfo != null) postRepository.getServerMagazines(filterInfo.categoryId, filterInfo.period);
    }

    public long getLatestMagazineSeenDate() {
        return sharedPrefs.getLatestMagazineDate();
    }

    public void setLatestMagazineSeenDate() {
        // Runs on a new thread, so the stored date changes some time after this call returns and a
        // getLatestMagazineSeenDate call right after it may still read the old value.
        new Thread(() -> sharedPrefs.setLatestMagazineDate(getLatestMagazinePublishDate())).start();
    }

    public LiveData<List<RawTerm>> getLiveCategoryList() {
        return distinctCategoryList;
    }

    public LiveData<FilterInfo> getLiveFilterInfo() {
        return distinctFilterInfo;
    }

    public long getLatestMagazinePublishDate() {
        return postRepository.getLatestMagazinePublishDate();
    }

    public void updateCategoryFilter(int categoryId, int position) {
        FilterInfo filterInfo = filterInfoLiveData.getValue();
        if (filterInfo == null) filterInfo = new FilterInfo(0, "");
        // Returning early when nothing changed absorbs the repeated selection callbacks from the
        // filter spinners, so they do not trigger another query.
        if (filterInfo.categoryId == categoryId && filterInfo.selectedCategoryPosition == position) return;
        // A new FilterInfo carrying the updated fields is set, so the switchMap runs with the
        // updated fields.
        FilterInfo updated = new FilterInfo(categoryId, filterInfo.period);
        updated.selectedCategoryPosition = position;
        updated.selectedPeriodPosition = filterInfo.selectedPeriodPosition;
        filterInfoLiveData.setValue(updated);
    }

    public void updatePeriodFilter(String period, int position) {
        FilterInfo filterInfo = filterInfoLiveData.getValue();
        if (filterInfo == null) filterInfo = new FilterInfo(0, "");
        // If period were null this would throw, because the filter keeps a period string.
        if (filterInfo.period.equals(period) && filterInfo.selectedPeriodPosition == position) return;
        FilterInfo updated = new FilterInfo(filterInfo.categoryId, period);
        updated.selectedCategoryPosition = filterInfo.selectedCategoryPosition;
        updated.selectedPeriodPosition = position;
        filterInfoLiveData.setValue(updated);
    }

    /**
     * The url is passed both as the link and as the path, and the duration goes in the event
     * timestamp slot.
     */
    public void logPageViewEvent(String url, long duration) {
        this.trackingRepository.logPageViewEvent(
                -1L,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                url,
                duration,
                -1,
                false,
                url,
                "page",
                null,
                "",
                "",
                null,
                null);
    }

    public LiveData<List<PostAndMagazine>> getLiveMagazines() {
        return liveMagazines;
    }
}
