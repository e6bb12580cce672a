/*
 * Stores and reads the app's settings and small cached values in one private Android
 * SharedPreferences file, behind a lazily created shared instance. Two write paths exist: the
 * generic put* methods queue a commit on a single background thread, while the named setters write
 * at once on the calling thread, some with commit and some with apply. Getters always read the
 * file's in-memory state directly and never wait for queued writes. Several keys are prefixes to
 * which a node id, template id or test name is appended, giving one entry per id. clearAll waits
 * for the queued writes before it empties the store.
 */
package com.lorlevex.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lorlevex.BuildConfig;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class SharedPrefs {

    private static final String USER_ID = "user_id";

    public static final String SHOW_GDPR_DIALOG = "pref_show_gdpr_dialog";
    public static final String PENDING_SUBS_REFRESH = "pending_subs_refresh";
    public static final String SUBS_RESTORE_FROM_DEVICE = "subs_restore_from_device";
    private static final String FACEBOOK_TOKEN = "facebook_token";

    public static final String EETNEWSAPP_SHARED_PREFERENCES_STORE	= "EETNewsAppPrefs";
    private static final String FCM_TOKEN = "fcm_token";
    private static final String FCM_TOKEN_UPLOADED = "fcm_token_uploaded_v3";
    private static final String FCM_TOKEN_ADJUST_UPLOADED = "fcm_token_adjust_uploaded";

    public static final String LAST_CHECK_FOR_UPDATE = "LAST_CHECK_FOR_UPDATE";
    public static final String LAST_MENU_FETCH_UPDATE = "last_menu_fetch_date";
    private static final String LATEST_MAGAZINE_DATE = "latest_magazine_date";
    public static final String SAVE_LOG = "save_log";
    public static final String PLAYBACK_IN_FEED_VIDEOS = "pref_playback_in_feed_videos";
    public static final String PLAY_WHEN_SCREEN_OFF = "pref_play_when_screen_off";
    public static final String AB_TEST_NUMBER = "ab_test_number";
    public static final String AUTO_PLAY_FEED_VIDEOS = "pref_auto_play_feed_videos";
    public static final String AUTO_PLAY_WHEN_OPEN_ARTICLE = "pref_auto_play_when_open_article";

    /**
     * Values 0 to 3, in order from small to extra large. The size arrays below come from the build
     * configuration, so their lengths are decided there.
     */
    public final static int TEXT_SIZE_SMALL_INDEX = 0;
    public final static int TEXT_SIZE_NORMAL_INDEX = 1;
    public final static int TEXT_SIZE_LARGE_INDEX = 2;
    public final static int TEXT_SIZE_EXTRA_LARGE_INDEX = 3;

    /**
     * Only the array reference is final: these fields share the arrays from the build
     * configuration, so changing an element changes it for every reader.
     */
    public static final int[] TEXT_CONTENT_SIZE = BuildConfig.TEXT_CONTENT_SIZE;
    public static final int[] TEXT_TITLE_SIZE = BuildConfig.TEXT_TITLE_SIZE;
    public static final int[] TEXT_CAPTION_SIZE = BuildConfig.TEXT_CAPTION_SIZE;
    public static final int[] TEXT_AUTHOR_SIZE = BuildConfig.TEXT_AUTHOR_SIZE;
    public static final int[] TEXT_TIME_SIZE = BuildConfig.TEXT_TIME_SIZE;
    public static final int[] AVATAR_SIZE = BuildConfig.AVATAR_SIZE;

    public static final String MENU_CONFIG = "menu_config";
    public static final String MAGAZINE_CATEGORY_CONFIG = "magazine_category_config";
    public static final String MAGAZINE_CATEGORY_LAST_UPDATE = "last_magazine_category_fetch_date";
    public static final String TEXT_SIZE_INDEX = "text_size_index";
    /**
     * Used as a prefix with no separator, so node id "12" reads and writes key "viewed_pages12".
     */
    public static final String VIEWED_PAGES = "viewed_pages";
    /**
     * This key and the ones below that end in an underscore are prefixes; the methods append an
     * id, so "meter_" with node "7" becomes "meter_7".
     */
    public static final String NODE_EVAL_RESULTS = "node_eval_results_";

    public static final String METER = "meter_";
    public static final String LAST_SHOW_TIME = "last_show_time_";

    /**
     * Also used as a prefix without a separator, so node "7" maps to "meter_start_time7".
     */
    public static final String METER_START_TIME = "meter_start_time";

    private static final String FIRST_OPEN_APP = "FIRST_OPEN_APP";
    private static final String FIRST_READ_ARTICLE = "FIRST_READ_ARTICLE";
    private static final String FIRST_WATCH_VIDEO = "FIRST_WATCH_VIDEO";
    private static final String TRACKING_SUBSCRIPTION_COMPLETE = "TRACKING_SUBSCRIPTION_COMPLETE";

    public static final String DEVICE_ID = "device_id_v2";
    private static final String USER_REF = "user_ref";

    private static final String GDPR_AGREE = "pref_gdpr_agree";
    private static final String GDPR_GUID = "pref_gdpr_guid";
    private static final String THEME = "theme";
    private static final String KEY_REFER_LINK = "key_refer_link";
    private static final String KEY_DEFERRER_LINK = "key_deferrer_link";

    private static final String ADVERTISING_ID = "ADVERTISING_ID";
    public static final String LAST_REVIEW_SHOW_TIME = "last_review_show_time";
    private static final String LATEST_EPOCHTV_DATE = "latest_epochtv_date";
    public static final String EPOCHTV_PROGRAM_CONFIG = "epochtv_program_config";
    public static final String LAST_VERIFIED_STATUS_CHECK = "last_verified_status_check";
    public static final String EMAIL_VERIFIED_STATUS = "email_verified_status_";
    private static final String GIFT_SHARE_TIPS_COUNT = "gift_share_tips_count";
    private static final String GIFT_SHARE_CALENDAR_MONTH = "gift_share_calendar_month";
    private static final String GIFT_SHARE_ARTICLE_COUNT = "gift_share_article_count";

    private static final String SUBS_LAST_VALIDATE_ORDER = "subs_last_validate_order";

    private static final String SHOW_ONBOARD = "SHOW_ONBOARD";

    private static final String PREFERRED_SUBTITLE = "PREFERRED_SUBTITLE";
    private static final String SHOULD_SHOW_REQUEST_NOTIFICATION_PERMISSION_DIALOG =
            "SHOULD_SHOW_REQUEST_NOTIFICATION_PERMISSION_DIALOG";
    private static final String NOTIFICATION_OPTION_TOOLTIP_DISPLAY_COUNT =
            "NOTIFICATION_OPTION_TOOLTIP_DISPLAY_COUNT";

    private static final String SHOW_NOTIFICATION_OPTION_BOTTOM_SHEET_COUNT =
            "SHOW_NOTIFICATION_OPTION_BOTTOM_SHEET_COUNT";

    private static final String SHOW_EPOCH_CAST_TOOLTIP = "SHOW_EPOCH_CAST_TOOLTIP";

    /**
     * Volatile so that a thread reading the field outside the lock in getInstance sees a fully
     * built instance.
     */
    static private volatile SharedPrefs sEttNewsPrefs;

    /**
     * One Editor, created once, shared by the queued put* tasks, setUserId, setFacebookAccessToken
     * and clearAll. Changes put into it by any of these stay pending until one of them calls
     * commit or apply, which then writes them all together.
     */
    private final SharedPreferences.Editor mPrefEditor;
    /**
     * Public, and the named setters open their own editors on it, so they write to the same file
     * as the shared editor.
     */
    public SharedPreferences mSharedPrefs;
    /**
     * A single thread keeps queued writes in submission order. It is used by the put* methods,
     * and clearAll waits for it to finish the writes already queued.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Opens the store in private mode and creates the shared editor once. The constructor is
     * public, so each separately built instance gets its own editor and its own write thread.
     */
    public SharedPrefs(Context context) {

        mSharedPrefs = context.getSharedPreferences(EETNEWSAPP_SHARED_PREFERENCES_STORE,
                Context.MODE_PRIVATE);
        mPrefEditor = mSharedPrefs.edit();
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from building two instances. The context is
     * used only on the first call; later calls ignore it.
     */
    public static SharedPrefs getInstance(Context context) {

        if (sEttNewsPrefs == null) {

            synchronized (SharedPrefs.class) {

                if (sEttNewsPrefs == null) {

                    sEttNewsPrefs = new SharedPrefs(context);
                }
            }
        }
        return sEttNewsPrefs;
    }

    /**
     * For callers without an instance: a null context or key is silently ignored. It writes
     * through a fresh editor with apply and does not go through the instance's queue, so its order
     * relative to queued writes is not fixed.
     */
    public static void putInt(Context context, String keyName, int keyValue){

        if(context == null || keyName == null) return;

        SharedPreferences shares = context.getSharedPreferences(EETNEWSAPP_SHARED_PREFERENCES_STORE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shares.edit();
        editor.putInt(keyName, keyValue);
        editor.apply();
    }

    /**
     * Returns defaultValue when the context or the key is null, as well as when the key is unset.
     */
    public static int getInt(Context context, String keyName, int defaultValue){

        if(context == null || keyName == null) return defaultValue;

        SharedPreferences shares = context.getSharedPreferences(EETNEWSAPP_SHARED_PREFERENCES_STORE, Context.MODE_PRIVATE);
        return shares.getInt(keyName, defaultValue);
    }

    /**
     * Returns at once and commits later on the write thread. A getInt straight after may still
     * return the old value, because reads do not wait for the queue. The other generic put*
     * methods below behave the same way.
     */
    public void putInt(String keyName, int keyValue) {
        executor.execute(() -> mPrefEditor.putInt(keyName, keyValue).commit());
    }

    /**
     * Reads the in-memory values directly, without waiting for writes still queued on the
     * executor.
     */
    public int getInt(String keyName, int defaultValue) {

        return mSharedPrefs.getInt(keyName, defaultValue);
    }

    public void putLong(String keyName, long keyValue) {
        executor.execute(() -> mPrefEditor.putLong(keyName, keyValue).commit());
    }

    public long getLong(String keyName, long defaultValue) {

        return mSharedPrefs.getLong(keyName, defaultValue);
    }

    public void putFloat(String keyName, float keyValue) {
        executor.execute(() -> mPrefEditor.putFloat(keyName, keyValue).commit());
    }

    public float getFloat(String keyName, float defaultValue) {

        return mSharedPrefs.getFloat(keyName, defaultValue);
    }

    public void putString(String keyName, String keyValue) {
        executor.execute(() -> mPrefEditor.putString(keyName, keyValue).commit());
    }

    public String getString(String keyName, String defaultValue) {

        return mSharedPrefs.getString(keyName, defaultValue);

    }

    public void putStringSet(String keyName, Set<String> keyValue){
        executor.execute(() -> mPrefEditor.putStringSet(keyName, keyValue).commit());
    }

    public Set<String> getStringSet(String keyName, Set<String> defaultValue){
        return mSharedPrefs.getStringSet(keyName, defaultValue);
    }

    /**
     * Takes a boxed Boolean. A null is unboxed only inside the queued task, so the resulting
     * exception is thrown on the write thread and not in the caller.
     */
    public void putBoolean(String keyName, Boolean keyvalue) {
        executor.execute(()-> mPrefEditor.putBoolean(keyName, keyvalue).commit());
    }

    public boolean getBoolean(String keyName, boolean defaultValue) {
        return mSharedPrefs.getBoolean(keyName, defaultValue);
    }

    /**
     * Queues a latch task behind all writes already submitted. Because the executor runs one task
     * at a time in order, those writes have committed by the time the latch opens. The caller
     * blocks until then. If interrupted, it restores the interrupt flag and clears without waiting
     * any longer.
     */
    public void clearAll(){
        CountDownLatch drained = new CountDownLatch(1);
        executor.execute(drained::countDown);
        try {
            drained.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // clear marks every key for removal; apply then writes asynchronously, together with
        // anything else still pending in the shared editor.
        mPrefEditor.clear();
        mPrefEditor.apply();
    }

    /**
     * Returns "" rather than null when no user id is stored.
     */
    public String getUserId() {

        return mSharedPrefs.getString(USER_ID, "");
    }

    /**
     * Writes on the calling thread through the shared editor, not through the queue.
     */
    public void setUserId(String userId) {
        mPrefEditor.putString(USER_ID, userId);
        mPrefEditor.apply();
    }

    public String getFacebookAccessToken() {

        return mSharedPrefs.getString(FACEBOOK_TOKEN, "");
    }

    public void setFacebookAccessToken(String facebookAccessToken) {
        mPrefEditor.putString(FACEBOOK_TOKEN, facebookAccessToken);
        mPrefEditor.apply();
    }

    public boolean getShowGdprDialog() {

        return mSharedPrefs.getBoolean(SHOW_GDPR_DIALOG, false);
    }

    public void setShowGdprDialog(boolean showGdprDialog) {

        mSharedPrefs.edit().putBoolean(SHOW_GDPR_DIALOG, showGdprDialog).apply();
    }

    public boolean getGDPRAgree() {

        return mSharedPrefs.getBoolean(GDPR_AGREE, false);
    }

    public void setGDPRAgree(boolean gdprAgree) {
        mSharedPrefs.edit().putBoolean(GDPR_AGREE, gdprAgree).apply();
    }
    public boolean getOldAutoPlayFeedsVideo(){
        return mSharedPrefs.getBoolean(AUTO_PLAY_FEED_VIDEOS, false);
    }

    public void setAutoPlayFeedsVideo(boolean playVideo){
        mSharedPrefs.edit().putBoolean(AUTO_PLAY_FEED_VIDEOS, playVideo).apply();
    }

    /**
     * Defaults to 1 when nothing has been stored.
     */
    public int getPlaybackInFeedVideo(){
        return mSharedPrefs.getInt(PLAYBACK_IN_FEED_VIDEOS, 1);
    }

    public void setPlaybackInFeedVideo(int playVideo){
        mSharedPrefs.edit().putInt(PLAYBACK_IN_FEED_VIDEOS, playVideo).apply();
    }

    public boolean getPlayWhenScreenOff(){
        return mSharedPrefs.getBoolean(PLAY_WHEN_SCREEN_OFF, false);
    }

    public void setPlayWhenScreenOff(boolean enable){
        mSharedPrefs.edit().putBoolean(PLAY_WHEN_SCREEN_OFF, enable).apply();
    }

    public boolean getAutoPlayWhenOpenArticle(){
        return mSharedPrefs.getBoolean(AUTO_PLAY_WHEN_OPEN_ARTICLE, true);
    }
    public void setAutoPlayWhenOpenArticle(boolean enable){
        mSharedPrefs.edit().putBoolean(AUTO_PLAY_WHEN_OPEN_ARTICLE, enable).apply();
    }

    public void setGDPRGUID(String guid) {

        mSharedPrefs.edit().putString(GDPR_GUID, guid).apply();
    }

    public String getGDPRGUID() {
        return mSharedPrefs.getString(GDPR_GUID, "");
    }

    /**
     * Opens the store from the given context instead of using the instance fields; it is the same
     * file. It rejects null, empty and short tokens: "abc" is 3 characters, below the minimum of
     * 10, so the method returns false and stores nothing. Otherwise it returns the result of
     * commit.
     */
    public boolean saveFCMToken(Context context, String token) {
        if (!TextUtils.isEmpty(token) && token.length() >= 10) {
            SharedPreferences.Editor editor = context.getSharedPreferences(EETNEWSAPP_SHARED_PREFERENCES_STORE, Context.MODE_PRIVATE).edit();
            return editor.putString(FCM_TOKEN, token).commit();
        }
        return false;
    }

    public String getFCMToken() {
        return mSharedPrefs.getString(FCM_TOKEN, "");
    }

    public boolean isFcmTokenUploaded() {
        return mSharedPrefs.getBoolean(FCM_TOKEN_UPLOADED, false);
    }

    /**
     * Uses commit, so the disk write finishes on the calling thread before the method returns.
     */
    public void setFcmTokenUploaded(boolean fcmTokenUploaded) {
        mSharedPrefs.edit().putBoolean(FCM_TOKEN_UPLOADED, fcmTokenUploaded).commit();
    }

    public boolean isFcmTokenAdjustUploaded() {
        return mSharedPrefs.getBoolean(FCM_TOKEN_ADJUST_UPLOADED, false);
    }

    public void setFcmTokenAdjustUploaded(boolean fcmTokenUploaded) {
        mSharedPrefs.edit().putBoolean(FCM_TOKEN_ADJUST_UPLOADED, fcmTokenUploaded).commit();
    }

    /**
     * Creates the id the first time it is asked for: a random UUID without its four dashes, which
     * is 32 hex characters. It is committed before being returned, so later calls read back the
     * same value.
     */
    public String getDeviceId() {
        String deviceID = mSharedPrefs.getString(DEVICE_ID, "");

        if (deviceID.isEmpty()) {

            deviceID = UUID.randomUUID().toString().replace("-", "");
            mSharedPrefs.edit().putString(DEVICE_ID, deviceID).commit();
        }
        return deviceID;
    }

    /**
     * Storing "" here makes the next getDeviceId generate and save a new id.
     */
    public void setDeviceId(String deviceId) {
        mSharedPrefs.edit().putString(DEVICE_ID, deviceId).commit();
    }

    public String getUserRef() {
        return mSharedPrefs.getString(USER_REF, "");
    }

    public void setUserRef(String userRef) {
        mSharedPrefs.edit().putString(USER_REF, userRef).commit();
    }

    /**
     * Returns -1 when no theme has been saved.
     */
    public int getTheme() {
        return mSharedPrefs.getInt(THEME, -1);
    }

    public void setTheme(int themeMode) {
        mSharedPrefs.edit().putInt(THEME, themeMode).commit();
    }

    public int getGiftShareTipsCount() {
        return mSharedPrefs.getInt(GIFT_SHARE_TIPS_COUNT, 0);
    }

    public void setGiftShareTipsCount(int value) {
        mSharedPrefs.edit().putInt(GIFT_SHARE_TIPS_COUNT, value).apply();
    }

    public int getGiftShareCalendarMonth() {
        return mSharedPrefs.getInt(GIFT_SHARE_CALENDAR_MONTH, 0);
    }

    public void setGiftShareCalendarMonth(int value) {
        mSharedPrefs.edit().putInt(GIFT_SHARE_CALENDAR_MONTH, value).apply();
    }

    /**
     * When unset, returns a new empty set on each call. The set returned for a stored value
     * belongs to SharedPreferences, so callers should copy it before changing it and pass the copy
     * to the setter.
     */
    public Set<String> getGiftShareArticles() {
        return mSharedPrefs.getStringSet(GIFT_SHARE_ARTICLE_COUNT, new HashSet<>());
    }

    public void setGiftShareArticles(Set<String> articles) {
        mSharedPrefs.edit().putStringSet(GIFT_SHARE_ARTICLE_COUNT, articles).apply();
    }

    /**
     * SharedPreferences holds registered listeners weakly, so the caller must keep its own
     * reference. The listener is also notified of writes made through the queued put* methods and
     * the shared editor.
     */
    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mSharedPrefs.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mSharedPrefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Returns 0 when no check has been recorded; the same holds for the other timestamp getters
     * below.
     */
    public long getLastCheckForUpdate() {
        return mSharedPrefs.getLong(LAST_CHECK_FOR_UPDATE, 0L);
    }

    public void setLastCheckForUpdate(long lastCheckForUpdate) {
        mSharedPrefs.edit().putLong(LAST_CHECK_FOR_UPDATE, lastCheckForUpdate).commit();
    }

    public long getLastMenuFetchDate() {
        return mSharedPrefs.getLong(LAST_MENU_FETCH_UPDATE, 0L);
    }

    public void setLastMenuFetchDate(long lastMenuFetchDate) {
        mSharedPrefs.edit().putLong(LAST_MENU_FETCH_UPDATE, lastMenuFetchDate).commit();
    }

    public long getLastVerifiedStatusCheckDate() {
        return mSharedPrefs.getLong(LAST_VERIFIED_STATUS_CHECK, 0L);
    }

    public void setLastVerifiedStatusCheckDate(long lastVerifiedStatusCheckDate) {
        mSharedPrefs.edit().putLong(LAST_VERIFIED_STATUS_CHECK, lastVerifiedStatusCheckDate).apply();
    }

    public long getMagazineCategoryLastFetchTime() {
        return mSharedPrefs.getLong(MAGAZINE_CATEGORY_LAST_UPDATE, 0L);
    }

    public void setLastMagazineCategoryFetchDate(long lastMagazineFetchDate) {
        mSharedPrefs.edit().putLong(MAGAZINE_CATEGORY_LAST_UPDATE, lastMagazineFetchDate).apply();
    }

    public String getMenuConfig() {
        return mSharedPrefs.getString(MENU_CONFIG, "");
    }

    public void setMenuConfig(String menuConfig) {
        mSharedPrefs.edit().putString(MENU_CONFIG, menuConfig).commit();
    }

    public String getEpochTVProgramConfig() {
        return mSharedPrefs.getString(EPOCHTV_PROGRAM_CONFIG, "");
    }

    public void setEpochTVProgramConfig(String programList) {
        mSharedPrefs.edit().putString(EPOCHTV_PROGRAM_CONFIG, programList).commit();
    }

    public String getMagazineCategoryConfig() {
        return mSharedPrefs.getString(MAGAZINE_CATEGORY_CONFIG, "");
    }

    public void setMagazineCategoryConfig(String categories) {
        mSharedPrefs.edit().putString(MAGAZINE_CATEGORY_CONFIG, categories).commit();
    }


    public boolean getSaveLogStatus() {
        return mSharedPrefs.getBoolean(SAVE_LOG, false);
    }

    public void setSaveLogStatus(boolean status) {
        mSharedPrefs.edit().putBoolean(SAVE_LOG, status).commit();
    }

    public Set<String> getViewedPages(String nodeId) {
        return mSharedPrefs.getStringSet(VIEWED_PAGES + nodeId, new HashSet<String>());
    }

    public void setViewedPages(String nodeId, Set<String> pageSet) {
        mSharedPrefs.edit().putStringSet(VIEWED_PAGES + nodeId, pageSet).apply();
    }

    /**
     * Returns "" when no result has been cached for this node.
     */
    public String getCachedNodeResultJson(String nodeId) {
        return mSharedPrefs.getString(NODE_EVAL_RESULTS + nodeId, "");
    }

    public void setCachedNodeResultJson(String nodeId, String json) {
        mSharedPrefs.edit().putString(NODE_EVAL_RESULTS + nodeId, json).apply();
    }

    public int getMeterCount(String nodeId) {
        return mSharedPrefs.getInt(METER + nodeId, 0);
    }

    /**
     * Reads the current count, adds one, commits and returns the new value. With nothing stored, 0
     * becomes 1, the method stores 1 and returns 1.
     */
    public int increaseMeterCount(String nodeId) {
        String key = METER + nodeId;
        int count = mSharedPrefs.getInt(key, 0);
        count++;
        mSharedPrefs.edit().putInt(key, count).commit();
        return count;
    }

    /**
     * Both values go through one editor and one commit, so the count and the start time are saved
     * together.
     */
    public void resetMeterCount(String nodeId, long currentTimeInMs) {
        mSharedPrefs.edit().putInt(METER + nodeId, 0).
                putLong(METER_START_TIME + nodeId, currentTimeInMs).commit();
    }

    public long getMeterStartTime(String nodeId) {
        return mSharedPrefs.getLong(METER_START_TIME + nodeId, 0L);
    }

    /**
     * Shares its prefix with the long overload below, so getLastShowTime("42") and
     * getLastShowTime(42L) both read key "last_show_time_42".
     */
    public long getLastShowTime(String uiTemplateId) {
        return mSharedPrefs.getLong(LAST_SHOW_TIME + uiTemplateId, 0L);
    }

    public void setLastShowTime(String uiTemplateId, long lastShowTime) {
        mSharedPrefs.edit().putLong(LAST_SHOW_TIME + uiTemplateId, lastShowTime).commit();
    }

    public long getLastShowTime(long nodeId) {
        return mSharedPrefs.getLong(LAST_SHOW_TIME + nodeId, 0L);
    }

    public void setLastShowTime(long nodeId, long lastShowTime) {
        mSharedPrefs.edit().putLong(LAST_SHOW_TIME + nodeId, lastShowTime).commit();
    }

    /**
     * Returns -1.0f when no number has been stored for this test name.
     */
    public float getABTestNumber(String testName) {
        return mSharedPrefs.getFloat(AB_TEST_NUMBER + testName, -1.0f);
    }

    public void setABTestNumber(String testName, float number) {
        mSharedPrefs.edit().putFloat(AB_TEST_NUMBER + testName, number).commit();
    }

    public long getReviewLastShowTime() {
        return mSharedPrefs.getLong(LAST_REVIEW_SHOW_TIME, 0L);
    }

    public void setReviewLastShowTime(long lastShowTime) {
        mSharedPrefs.edit().putLong(LAST_REVIEW_SHOW_TIME, lastShowTime).commit();
    }

    public boolean isPendingRefreshSubscriptions() {
        return mSharedPrefs.getBoolean(PENDING_SUBS_REFRESH, false);
    }

    public void setPendingRefreshSubscriptions(boolean pending) {
        mSharedPrefs.edit().putBoolean(PENDING_SUBS_REFRESH, pending).commit();
    }

    public boolean isRestoredFromDevice() {
        return mSharedPrefs.getBoolean(SUBS_RESTORE_FROM_DEVICE, false);
    }

    public void setIsRestoredFromDevice(boolean restoredFromDevice) {
        mSharedPrefs.edit().putBoolean(SUBS_RESTORE_FROM_DEVICE, restoredFromDevice).commit();
    }

    public String getLastSubOrderId() {
        return mSharedPrefs.getString(SUBS_LAST_VALIDATE_ORDER, "");
    }

    /**
     * Stores "" for a null id, which matches the default the getter returns.
     */
    public void putLastValidatedSubOrder(String subOrderId) {
        if (subOrderId == null) {
            subOrderId = "";
        }
        mSharedPrefs.edit().putString(SUBS_LAST_VALIDATE_ORDER, subOrderId).commit();
    }

    public long getLatestMagazineDate() {
        return mSharedPrefs.getLong(LATEST_MAGAZINE_DATE, 0);
    }

    public void setLatestMagazineDate(long latestMagazineDate) {
        mSharedPrefs.edit().putLong(LATEST_MAGAZINE_DATE, latestMagazineDate).apply();
    }

    /**
     * With nothing stored, it returns the current time in whole seconds, computed on each call;
     * for example, 5,000 ms gives 5.
     */
    public long getLatestEpochTVDate() {
        return mSharedPrefs.getLong(LATEST_EPOCHTV_DATE, System.currentTimeMillis()/1000);
    }

    public void setLatestEpochTVDate(long latestEpochTVDate) {
        mSharedPrefs.edit().putLong(LATEST_EPOCHTV_DATE, latestEpochTVDate).apply();
    }

    public boolean isShownOnBoarding() {
        return mSharedPrefs.getBoolean(SHOW_ONBOARD, false);
    }

    public void setShownOnBoarding(boolean isShown) {
        mSharedPrefs.edit().putBoolean(SHOW_ONBOARD, isShown).commit();
    }

    /**
     * Returns null when unset. The setter goes through the queued putString, so this getter may
     * briefly return the old value after a change.
     */
    public String getPreferredSubtitle() {
        return getString(PREFERRED_SUBTITLE, null);
    }

    public void setPreferredSubtitle(String lang) {
        putString(PREFERRED_SUBTITLE, lang);
    }

    public void setDefferUrl(final String deferUrl) {
        mSharedPrefs.edit().putString(KEY_DEFERRER_LINK, deferUrl).commit();
    }

    /**
     * Returns null, not "", when no link is stored; the same holds for getReferUrl.
     */
    public String getDefferUrl() {
        return mSharedPrefs.getString(KEY_DEFERRER_LINK, null);
    }

    public void setReferUrl(final String referStr) {
        mSharedPrefs.edit().putString(KEY_REFER_LINK, referStr).commit();
    }

    public String getReferUrl() {
        return mSharedPrefs.getString(KEY_REFER_LINK, null);
    }

    /**
     * The option name is the entire key, with no prefix, and reads true when it has never been
     * set.
     */
    public boolean getCNILCookieValueOp(final String optionName) {
        return mSharedPrefs.getBoolean(optionName, true);
    }

    public void setCNILCookieValueOp(final String optionName, boolean optionValue) {
        mSharedPrefs.edit().putBoolean(optionName, optionValue).apply();
    }

    public void setFirstOpenAppStatus(boolean status) {
        mSharedPrefs.edit().putBoolean(FIRST_OPEN_APP, status).commit();
    }

    /**
     * This flag and the other three below default to true, so each reads true until its setter
     * stores false.
     */
    public boolean getFirstOpenAppStatus() {
        return mSharedPrefs.getBoolean(FIRST_OPEN_APP, true);
    }

    public void setFirstReadArticle(boolean status) {
        mSharedPrefs.edit().putBoolean(FIRST_READ_ARTICLE, status).commit();
    }

    public boolean getFirstReadArticle() {
        return mSharedPrefs.getBoolean(FIRST_READ_ARTICLE, true);
    }

    public void setFirstWatchVideo(boolean status) {
        mSharedPrefs.edit().putBoolean(FIRST_WATCH_VIDEO, status).commit();
    }

    public boolean getFirstWatchVideo() {
        return mSharedPrefs.getBoolean(FIRST_WATCH_VIDEO, true);
    }

    public void setFirstTrackingSubscriptionComplete(boolean status) {
        mSharedPrefs.edit().putBoolean(TRACKING_SUBSCRIPTION_COMPLETE, status).commit();
    }

    public boolean getFirstTrackingSubscriptionComplete() {
        return mSharedPrefs.getBoolean(TRACKING_SUBSCRIPTION_COMPLETE, true);
    }

    /**
     * Goes through the queued putBoolean, while the getter below reads directly and defaults to
     * true.
     */
    public void setShouldShowRequestNotificationPermissionDialog(boolean shouldShow) {
        putBoolean(SHOULD_SHOW_REQUEST_NOTIFICATION_PERMISSION_DIALOG, shouldShow);
    }

    public boolean shouldShowRequestNotificationPermissionDialog() {
        return getBoolean(SHOULD_SHOW_REQUEST_NOTIFICATION_PERMISSION_DIALOG, true);
    }

    public void setNotificationOptionTooltipDisplayCount(int count) {
        putInt(NOTIFICATION_OPTION_TOOLTIP_DISPLAY_COUNT, count);
    }

    public int getNotificationOptionTooltipDisplayCount() {
        return getInt(NOTIFICATION_OPTION_TOOLTIP_DISPLAY_COUNT, 0);
    }

    public int getShowNotificationOptionBottomSheetCount() {
        return mSharedPrefs.getInt(SHOW_NOTIFICATION_OPTION_BOTTOM_SHEET_COUNT, 0);
    }

    public void setShowNotificationOptionBottomSheetCount(int count) {
        mSharedPrefs.edit().putInt(SHOW_NOTIFICATION_OPTION_BOTTOM_SHEET_COUNT, count).commit();
    }

    /**
     * True only when this flag, which defaults to true, and the onboarding flag are both true.
     * Before onboarding is marked as shown, this returns false whatever the flag holds.
     */
    public boolean shouldShowEpochCastTooltip() {
        return mSharedPrefs.getBoolean(SHOW_EPOCH_CAST_TOOLTIP, true) && isShownOnBoarding();
    }

    public void setShouldShowEpochCastTooltip(boolean shouldShow) {
        mSharedPrefs.edit().putBoolean(SHOW_EPOCH_CAST_TOOLTIP, shouldShow).apply();
    }

}
