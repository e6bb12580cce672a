package com.lorlevex.news.repository;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lorlevex.BuildConfig;
import com.lorlevex.news.SharedPrefs;
import com.lorlevex.news.db.PostDatabase;
import com.lorlevex.news.db.dao.AccountDao;
import com.lorlevex.news.db.entities.AccountEntity;
import com.lorlevex.news.db.entities.PlaySubscription;
import com.lorlevex.news.db.entities.RewardEntity;
import com.lorlevex.news.db.entities.WebSubscriptionEntity;
import com.lorlevex.news.features.articledetails.SingleLiveEvent;
import com.lorlevex.news.filelogger.FL;
import com.lorlevex.news.pipa.api.ISubscription;
import com.lorlevex.news.pipa.api.ISubscriptionManager;
import com.lorlevex.news.server.EpochSubsApi;
import com.lorlevex.news.server.json.auth.LoginResponse;
import com.lorlevex.news.server.json.auth.SignUpResponse;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * The current account (one row of the account table: signed in, or anonymous before sign-in and
 * after sign-out), its token, the device id, the web subscriptions and the rewards of an offer
 * (a gift card asked for once the buyer is signed in).
 */
public class AccountManager implements ISubscriptionManager {
    private static final String TAG = "AccountManager";
    private static final String PREF_RESTORED_FROM_DEVICE = "pref_restored_from_device";
    static final String POST_LOGIN_REWARDED = "Rewarded";
    static final String POST_LOGIN_NO_REWARD = "NoReward";

    private final PostDatabase postDatabase;
    private final AccountDao accountDao;
    private final SharedPrefs sharedPrefs;
    private final ExecutorService executor;
    private final GooglePlaySubsRepository googlePlaySubsRepository;
    private final EpochSubsApi epochSubsApi;
    private final MixpanelAPI mixpanelAPI;

    /** Fires (once per observer) when a user signs in or out. */
    public final SingleLiveEvent<AccountEntity> userChangeEvent = new SingleLiveEvent<>();
    /** After {@link #postLoginAction}: "Rewarded" when a waiting reward was asked for, else "NoReward". */
    public final MutableLiveData<String> livePostLoginAction = new MutableLiveData<>();
    /** A reward of an offer bought before signing in; asked for at the next sign-in or sign-up. */
    private volatile RewardEntity pendingReward;

    public AccountManager(PostDatabase postDatabase, SharedPrefs sharedPrefs, ExecutorService executor,
                          Executor mainThreadExecutor, GooglePlaySubsRepository googlePlaySubsRepository,
                          EpochSubsApi epochSubsApi, MixpanelAPI mixpanelAPI) {
        this.postDatabase = postDatabase;
        this.accountDao = postDatabase.accountDao();
        this.sharedPrefs = sharedPrefs;
        this.executor = executor;
        this.googlePlaySubsRepository = googlePlaySubsRepository;
        this.epochSubsApi = epochSubsApi;
        this.mixpanelAPI = mixpanelAPI;
    }

    /** The stored account; an anonymous one is stored first when there is none. */
    public synchronized AccountEntity getCurrentAccount() {
        AccountEntity account = accountDao.getCurrentAccount();
        if (account == null) {
            account = new AccountEntity();
            account.anonymous = true;
            account.active = true;
            accountDao.insert(account);
            account = accountDao.getCurrentAccount();
        }
        return account;
    }

    public LiveData<AccountEntity> getCurrentAccountAsync() {
        return accountDao.getCurrentAccountAsync();
    }

    public LiveData<AccountEntity> getLiveCurrentAccount() {
        return accountDao.getCurrentAccountAsync();
    }

    public String getCurrentAccountAuthToken() {
        return getCurrentAccount().authToken;
    }

    /** The user name of a signed-in account, else this install's device id. */
    public String getCurrentUserId() {
        return UserIdOfKt.userIdOf(getCurrentAccount(), getDeviceId());
    }

    public String getDeviceId() {
        return sharedPrefs.getDeviceId();
    }

    public String getOrCreateDeviceId() {
        return sharedPrefs.getDeviceId();
    }

    public void setCurrentUser(LoginResponse response) {
        LoginResponse.LoginResponseData data = response.data;
        if (data == null) return;
        signIn(data.userId, data.userEmail, data.userFirstName, data.userLastName, data.authToken,
                data.sessionId, data.tokenExpireTimeInSeconds, data.emailConfirmed);
    }

    public void setCurrentUser(SignUpResponse response) {
        SignUpResponse.SignupResponseData data = response.data;
        if (data == null) return;
        signIn(data.userId, data.userEmail, data.userFirstName, data.userLastName, data.authToken,
                data.sessionId, data.tokenExpireTimeInSeconds, data.emailConfirmed);
    }

    private synchronized void signIn(String userId, String email, String firstName, String lastName, String token,
                                     String sessionId, long expireAtSeconds, int emailConfirmed) {
        AccountEntity account = getCurrentAccount();
        account.username = userId;
        account.email = email;
        account.firstName = firstName;
        account.lastName = lastName;
        account.authToken = token;
        account.sessionId = sessionId;
        account.sessionTimestamp = expireAtSeconds * 1000;
        account.emailVerified = emailConfirmed;
        account.loggedIn = true;
        account.anonymous = false;
        account.active = true;
        accountDao.insert(account);
        mixpanelAPI.identify(userId);
        userChangeEvent.postValue(account);
    }

    /** Signs out: the account row becomes anonymous again, without token, and web subscriptions go. */
    public synchronized void logout() {
        AccountEntity account = getCurrentAccount();
        AccountEntity anonymous = new AccountEntity();
        anonymous.id = account.id;
        anonymous.anonymous = true;
        anonymous.active = true;
        accountDao.insert(anonymous);
        postDatabase.webSubscriptionDao().deleteAllSubscriptions();
        mixpanelAPI.reset();
        userChangeEvent.postValue(anonymous);
    }

    /** A refreshed token; its expiry moves by the offset of this device's clock to the server's. */
    public synchronized void updateCurrentUserToken(LoginResponse.LoginResponseData data, long offsetTimeMillis) {
        AccountEntity account = getCurrentAccount();
        if (data == null || !account.loggedIn || TextUtils.isEmpty(data.authToken)) return;
        accountDao.updateAccountSession(account.username, data.sessionId,
                data.tokenExpireTimeInSeconds * 1000 + offsetTimeMillis, data.authToken);
    }

    public void updateCurrentAccountEmailVerifiedStatus(int emailVerified) {
        AccountEntity account = getCurrentAccount();
        if (account.username != null) accountDao.updateAccountVerifiedStatus(account.username, emailVerified);
    }

    public synchronized void clearCurrentToken() {
        AccountEntity account = getCurrentAccount();
        account.authToken = null;
        accountDao.update(account);
    }

    public boolean isRestoredFromDevice() {
        return sharedPrefs.getBoolean(PREF_RESTORED_FROM_DEVICE, false);
    }

    public void setIsRestoredFromDevice(boolean restored) {
        sharedPrefs.putBoolean(PREF_RESTORED_FROM_DEVICE, restored);
    }

    /** True while the store's subscriptions are being brought into the local table. */
    public boolean isPendingRefreshSubscriptions() {
        return googlePlaySubsRepository.isLocalSubscriptionsUpdating.get();
    }

    /** Bookmarks are kept per account: makes sure an (anonymous) account row exists. */
    public void initFrAccountForBookmark() {
        executor.execute(this::getCurrentAccount);
    }

    /** A store subscription still running whose product belongs to the offer's set (any, for an empty set code). */
    public PlaySubscription getPromoCandidatePlaySubscription(String setCode) {
        long now = System.currentTimeMillis();
        for (PlaySubscription subscription : postDatabase.playSubscriptionDao().getAllSync()) {
            boolean inSet = TextUtils.isEmpty(setCode) || (subscription.sku != null && subscription.sku.contains(setCode));
            if (inSet && !subscription.isExpired && now < (subscription.activeUntilMillisec == null ? 0L : subscription.activeUntilMillisec)) {
                return subscription;
            }
        }
        return null;
    }

    public void addWebSubscription(WebSubscriptionEntity subscription) {
        executor.execute(() -> postDatabase.webSubscriptionDao().insert(subscription));
    }

    public void deleteAllWebSubscriptions() {
        executor.execute(() -> postDatabase.webSubscriptionDao().deleteAllSubscriptions());
    }

    /**
     * After a purchase of an offer with a reward: a signed-in buyer's gift card is asked for at once
     * (isRequested); otherwise the reward waits for the next sign-in or sign-up (processTime set).
     */
    public LiveData<RewardEntity> postSubscribeAction(Context context, String authToken, String rewardType,
                                                      String campaign, String orderId) {
        MutableLiveData<RewardEntity> result = new MutableLiveData<>();
        RewardEntity reward = new RewardEntity();
        reward.rewardType = rewardType;
        reward.campaign = campaign;
        reward.orderId = orderId;
        executor.execute(() -> {
            if (getCurrentAccount().loggedIn && !TextUtils.isEmpty(authToken)) {
                reward.isRequested = requestReward(reward, authToken);
            } else {
                reward.processTime = System.currentTimeMillis();
                pendingReward = reward;
            }
            result.postValue(reward);
        });
        return result;
    }

    /** After sign-up: asks for a waiting reward; the entity has processTime > 0 when there was one. */
    public LiveData<RewardEntity> postSignupAction(Context context, String authToken) {
        MutableLiveData<RewardEntity> result = new MutableLiveData<>();
        executor.execute(() -> result.postValue(claimPendingReward(authToken)));
        return result;
    }

    /** After sign-in: asks for a waiting reward and reports it through {@link #livePostLoginAction}. */
    public void postLoginAction(Context context, String userId, String authToken, boolean claimReward) {
        executor.execute(() -> {
            RewardEntity reward = claimReward ? claimPendingReward(authToken) : new RewardEntity();
            livePostLoginAction.postValue(reward.isRequested ? POST_LOGIN_REWARDED : POST_LOGIN_NO_REWARD);
        });
    }

    private RewardEntity claimPendingReward(String authToken) {
        RewardEntity reward = pendingReward;
        if (reward == null || TextUtils.isEmpty(authToken)) return new RewardEntity();
        pendingReward = null;
        reward.isRequested = requestReward(reward, authToken);
        reward.claimedAtInSec = System.currentTimeMillis() / 1000;
        return reward;
    }

    private boolean requestReward(RewardEntity reward, String authToken) {
        try {
            return epochSubsApi.makeGiftCardEligible("Bearer " + authToken, reward.rewardType, null, 1,
                    reward.campaign, "android", BuildConfig.APPLICATION_ID, reward.orderId).execute().isSuccessful();
        } catch (Exception e) {
            FL.e(TAG, "reward request failed: " + e);
            return false;
        }
    }

    /** The stored Play and web subscriptions, for the paywall rules (read on their worker thread). */
    @Override
    public List<ISubscription> getSubscriptions() {
        List<ISubscription> subscriptions = new ArrayList<>(postDatabase.playSubscriptionDao().getAllSync());
        subscriptions.addAll(postDatabase.webSubscriptionDao().getSubscriptions());
        return subscriptions;
    }
}
