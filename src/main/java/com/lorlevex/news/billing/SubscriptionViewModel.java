/*
 * Exposes subscription state from GooglePlaySubsRepository as LiveData and passes server call
 * results to observers as events. allSubscriptionsLiveData holds null until getSubscriptionData
 * posts a Request; the switchMap then attaches the repository's live subscription list.
 * firstActiveSubLiveData follows the local subscription list from construction onward and picks
 * the currently active subscription. Verify, fetch, promo-offer and defer calls go to the
 * repository, and their callbacks post results into the matching SingleLiveEvent or
 * MediatorLiveData.
 */
package com.lorlevex.news.billing;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.lorlevex.news.db.entities.AccountEntity;
import com.lorlevex.news.db.entities.PlaySubscription;
import com.lorlevex.news.di.ServiceLocator;
import com.lorlevex.news.features.articledetails.SingleLiveEvent;
import com.lorlevex.news.filelogger.FL;
import com.lorlevex.news.pipa.PipaClientV2;
import com.lorlevex.news.repository.GooglePlaySubsRepository;
import com.lorlevex.news.server.json.subs.PlaySubscriptionPromoOfferResponse;
import com.lorlevex.news.tracking.PageTrackingAttributes;

import java.util.List;

/**
 * SubscriptionViewModel is using Transformation to request subscriptions data based on given {@link Request}.
 */

public class SubscriptionViewModel extends AndroidViewModel {

    private static final String TAG = "SubViewModel";

   private final GooglePlaySubsRepository subsRepo;
    private final String instanceIdToken;
    public LiveData<List<PlaySubscription>> livePlaySubscriptionList;
    public LiveData<Boolean> loading;


    public static class Request {
        /**
         * The switchMap only checks the Request for null. It does not read refresh.
         */
        public boolean refresh;

        public Request(boolean refresh) {
            this.refresh = refresh;
        }
    }

    /**
     * Each posted Request makes the switchMap call getLiveSubscriptions again and swap in the new
     * source.
     */
    private final MutableLiveData<Request> requestLiveData = new MutableLiveData<>();

    /**
     * Created with an explicit null value, so observers receive null before any subscription list
     * arrives.
     */
    public MediatorLiveData<List<PlaySubscription>> allSubscriptionsLiveData = new MediatorLiveData<>(null);
    public MediatorLiveData<PlaySubscription> firstActiveSubLiveData = new MediatorLiveData<>();
    public SingleLiveEvent<Integer> subscriptionsUpdated = new SingleLiveEvent<>();
    public SingleLiveEvent<Boolean> deferSubscriptionResult = new SingleLiveEvent<>();
    public MediatorLiveData<PlaySubscriptionPromoOfferResponse> promoOfferResult = new MediatorLiveData<>();

    public SubscriptionViewModel(Application application) {
        super(application);

        subsRepo = ServiceLocator.Companion.getInstance(application).getGooglePlaySubsRepository();
        instanceIdToken = null;

        LiveData<List<PlaySubscription>> remoteSubscriptions = Transformations.switchMap(requestLiveData, input -> {
            // Returning null leaves the switchMap with no source and no emitted values. Only a
            // non-null request attaches the repository list.
            if (input != null) {
                return subsRepo.getLiveSubscriptions();
            }
            return null;
        });
        allSubscriptionsLiveData.addSource(remoteSubscriptions, playSubscriptions -> {
            final String TAG = "SubscriptionViewModel";
            FL.d(TAG, "onChanged playSubscriptions from localDataSource.playSubscriptionList");
            // Copies each emission from the switched source into the exposed mediator. postValue
            // makes the copy asynchronous.
            allSubscriptionsLiveData.postValue(playSubscriptions);
        });

        // Recomputes the chosen subscription on every change to the local list.
        firstActiveSubLiveData.addSource(subsRepo.getLocalSubscriptionsAsync(), subscriptions -> {
            PlaySubscription playSub = getFirstActiveSubs(subscriptions);
            firstActiveSubLiveData.postValue(playSub);
        });
    }

    /**
     * Makes two passes. The first looks for a subscription where isThisAppSubs() is true and that
     * is still active; the second accepts any active one. Active means PipaClientV2.now() is
     * strictly below activeUntilMillisec, so a value equal to now counts as ended. For example,
     * with now at 1000, A from another app until 2000 and B from this app until 1500, the result
     * is B. The list must not be null, because the for-each loop would throw.
     */
    private PlaySubscription getFirstActiveSubs(List<PlaySubscription> subscriptions) {
        // 1st priority - get active subscription which at current time for THIS app

        for (PlaySubscription subscription : subscriptions) {
            if (subscription.isThisAppSubs() && (PipaClientV2.now() < subscription.activeUntilMillisec)) {
                return subscription;
            }
        }

        // 2nd priority - get active subscription which can be active at current time for OTHER app

        for (PlaySubscription subscription : subscriptions) {
            if (PipaClientV2.now() < subscription.activeUntilMillisec) {
                return subscription;
            }
        }

        return null;
    }

    public void getSubscriptionData(boolean refresh) {
        // Posting a non-null Request is what starts allSubscriptionsLiveData. Until this is
        // called, observers see only the initial null.
        requestLiveData.postValue(new Request(refresh));
    }

    public LiveData<PlaySubscription> getSubscriptionAsync(int localKeyId) {
        return subsRepo.getSubscriptionAsync(localKeyId);
    }

    public void verifyGoogleSubscription(AccountEntity accountEntity, String deviceId,
                                         String subscriptionId, long purchaseTime, String purchaseToken,
                                         String regionId,
                                         PageTrackingAttributes currentPageAttributes) {
        subsRepo.verifyGoogleSubscription(accountEntity, deviceId, subscriptionId, purchaseTime, purchaseToken, regionId, currentPageAttributes);
    }

    public void fetchActiveSubscriptions(String ymkAuthToken, String userId) {
        subsRepo.fetchActiveSubscriptions(ymkAuthToken, userId, new GooglePlaySubsRepository.RepoCallback<Integer>() {
            @Override
            public void onFinished(Integer data) {
                // The Integer is passed through from the repository unchanged.
                subscriptionsUpdated.postValue(data);
            }
        });
    }

    public void getPromoOffer(String ymkAuthToken, String deviceId, String purchaseToken, String promoOfferCat) {
        subsRepo.getPromoOffer(ymkAuthToken, deviceId, purchaseToken, promoOfferCat,
                new GooglePlaySubsRepository.RepoCallback<PlaySubscriptionPromoOfferResponse>() {
                    @Override
                    public void onFinished(PlaySubscriptionPromoOfferResponse data) {
                        promoOfferResult.postValue(data);
                    }
                });
    }

    public void deferGoogleSubscription(final String ymkAuthToken, final String userId,
                                        final String subscriptionId, final String orderId, final String purchaseToken,
                                        int deferDays) {
        subsRepo.deferSubscription(ymkAuthToken, userId, subscriptionId, orderId, purchaseToken, deferDays,
            new GooglePlaySubsRepository.RepoCallback<Boolean>() {
                @Override
                public void onFinished(Boolean data) {
                    // A SingleLiveEvent, so each defer result reaches observers as a one-time
                    // event.
                    deferSubscriptionResult.postValue(data);
                }
            });
    }

    public boolean isLocalSubscriptionsUpdating() {
        // Reads a flag held by the repository, which the repository and this class both update.
        return subsRepo.isLocalSubscriptionsUpdating.get();
    }

    public void clearLocalSubscriptionsUpdatingFlag() {
        // Only clears the flag. Setting it is left to code outside this class.
        subsRepo.isLocalSubscriptionsUpdating.set(false);
    }
}
