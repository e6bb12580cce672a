/*
 * Handles incoming push messages and push token refreshes. Each message is first offered to Braze.
 * Otherwise its data map is checked for an uninstall-tracking marker or a postId. A post message
 * is stored as a notification, its article is downloaded, and notifyUser may then show a system
 * notification, depending on an importance flag and the hour of day. A token refresh resets the
 * stored upload flags and passes the token on. Both entry points use the repository, prefs and
 * event tracker that onCreate fetches.
 */
package com.lorlevex.news.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Time;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.braze.push.BrazeFirebaseMessagingService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lorlevex.R;
import com.lorlevex.news.MyEvent;
import com.lorlevex.news.SharedPrefs;
import com.lorlevex.news.common.PostModel;
import com.lorlevex.news.di.ServiceLocator;
import com.lorlevex.news.features.home.HomeActivity;
import com.lorlevex.news.filelogger.FL;
import com.lorlevex.news.repository.PostRepository;

import java.util.Date;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMessagingService";
    PostRepository postRepository;
    SharedPrefs sharedPrefs;
    MyEvent myEvent;

    /**
     * Dependencies come from the ServiceLocator once per service instance, and both callbacks
     * below rely on them being set here.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        ServiceLocator instance = ServiceLocator.Companion.getInstance(this);
        postRepository = instance.getPostRepository();

        sharedPrefs = instance.getSharedPrefs();
        myEvent = instance.getMyEvent();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // A message that Braze recognises and handles is not processed any further here.
        if (BrazeFirebaseMessagingService.handleBrazeRemoteMessage(this, remoteMessage)) {
            return;
        }

        Map<String, String> remoteMessageData = remoteMessage.getData();
        if (remoteMessageData != null) {
            // The mere presence of this key marks an uninstall-tracking ping, so only an event is
            // tracked and nothing is shown.
            if (remoteMessageData.containsKey("af-uinstall-tracking")) {
                myEvent.trackEvent("android-uninstall-tracking");
                return;
            }
            // Messages without a postId are only logged, in the else branch.
            String postId = remoteMessage.getData().get("postId");
            if (postId != null) {
                try {
                    // All numeric parsing (postId, publishDate, important) happens before the
                    // repository calls. A bad value in any of them reaches the catch before
                    // anything is stored, downloaded or shown.
                    long postIdLong = Long.parseLong(postId);
                    String title = remoteMessage.getData().get("title");
                    String publishDate = remoteMessage.getData().get("publishDate");

                    // publishDate is expected in epoch milliseconds. When it is missing, the
                    // receive time is used instead.
                    long timeStamp = publishDate != null ? Long.parseLong(publishDate) : new Date().getTime();
                    String section = remoteMessage.getData().get("author");
                    String url = remoteMessage.getData().get("url");
                    String bigImage = remoteMessage.getData().get("image");
                    String imp = remoteMessage.getData().get("important");
                    // A missing flag counts as 0, and only the exact value 1 bypasses the quiet
                    // hours.
                    int important = imp != null ? Integer.parseInt(imp) : 0;
                    // The notification record is stored and the article download started whether
                    // or not the user is notified below.
                    postRepository.addNotification(postIdLong, title, section, timeStamp);
                    postRepository.downloadArticle(Glide.with(this), postIdLong);
                    FL.d("FcmNotification", String.format("MessageId:%s sent:%d ;  Got post:%d date:%s %s", remoteMessage.getMessageId(), remoteMessage.getSentTime(), postIdLong, publishDate, url));
                    // The hour check is inclusive: at 22:59 a normal push still notifies, at 23:00
                    // it does not, and at 08:00 it does again.
                    Time today = new Time(Time.getCurrentTimezone());
                    today.setToNow();
                    // Important pushes always notify; others only between 8 and 22 o'clock
                    if (important == 1 || (today.hour >= 8 && today.hour <= 22)) {
                        // A null title becomes an empty string.
                        notifyUser(title != null ? title : "", url == null ? "" : url, timeStamp, postIdLong, bigImage);
                    }

                } catch (NumberFormatException e) {
                    FL.d("FcmNotification", String.format("MessageId:%s sent:%d ;  Got post: but failed parse publishDate ", remoteMessage.getMessageId(), remoteMessage.getSentTime()));
                }

            } else {
                FL.d("FcmNotification", String.format("MessageId:%s sent:%d ; others has payload", remoteMessage.getMessageId(), remoteMessage.getSentTime()));
            }
        } else {
            FL.d("FcmNotification", String.format("MessageId:%s sent:%d ; others no payload", remoteMessage.getMessageId(), remoteMessage.getSentTime()));
        }

    }

    /**
     * Both uploaded flags are cleared before the token is passed on, so stored state marks the new
     * token as not yet sent.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        sharedPrefs.setFcmTokenUploaded(false);
        sharedPrefs.setFcmTokenAdjustUploaded(false);
        postRepository.uploadFCMToken(token);
        myEvent.updateServerUninstallToken(token);
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     */
    private void notifyUser(String title, String message, long publishDate, long articleId, String bigImage) {
        // The app icon is the large icon when the push carries no image URL or its image fails to load.
        Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.icon_app);

        // The expanded view shows the title as its body text, with an empty expanded title.
        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        bigStyle.bigText(title);
        bigStyle.setBigContentTitle("");
        // Posted on channel "FET", and auto-cancel removes the notification when the user taps it.
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "FET")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setStyle(bigStyle)
                .setAutoCancel(true);
        // Grouping is only applied from Android N upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mBuilder.setGroup("com.lorlevex.fr");
        }

        Intent intent;
        // The live-stream id opens HomeActivity in live mode. Any other id opens that article,
        // with flags marking the notification as the source.
        if (articleId == PostModel.LIVE_STREAM_ID) {
            //Live TV Push notification
            intent = new Intent(this, HomeActivity.class);
            intent.putExtra("extra_toolbar_title", getString(R.string.live));
            intent.putExtra("IS_LIVE_STREAM", true);
            intent.putExtra("extra_from_notification", true);
        } else {
            intent = new Intent(this, HomeActivity.class);
            intent.putExtra("extra_article_id", articleId);
            intent.putExtra("extra_post_type", -1);
            intent.putExtra("extra_clear_notif", true);
            intent.putExtra("extra_no_softwall", false);
            intent.putExtra("extra_from_notification", true);
            intent.putExtra("referrer", "notification");

        }
        // The parent stack lets Back from the opened screen go to its declared parent activities
        // instead of leaving the app.
        final TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntentWithParentStack(intent);

        // The current time cast to int becomes the request code, so successive notifications
        // usually get distinct PendingIntents instead of FLAG_UPDATE_CURRENT overwriting one
        // shared intent's extras. From M upward the intent is also marked immutable.
        final PendingIntent pendingIntent = stackBuilder.getPendingIntent((int) System.currentTimeMillis(), Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);


        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // With an image URL, Glide loads it asynchronously and the notification is posted only
        // from one of its callbacks. So it appears after the download finishes or fails.
        if (!TextUtils.isEmpty(bigImage)) {
            Glide.with(this)
                    .asBitmap()
                    .load(bigImage)
                    .into(new CustomTarget<Bitmap>() {

                        // Nothing is released here because the bitmap is only used once to build
                        // the notification.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            mBuilder.setLargeIcon(image);
                            try {
                                // Every path posts with id 1, so a new push notification replaces
                                // the one currently shown.
                                notificationManager.notify(1, mBuilder.build());
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }

                        @Override
                        public void onResourceReady(Bitmap bigImage, Transition<? super Bitmap> transition) {
                            mBuilder.setLargeIcon(bigImage);
                            try {
                                notificationManager.notify(1, mBuilder.build());
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                    });

        } else {
            mBuilder.setLargeIcon(image);
            notificationManager.notify(1, mBuilder.build());
        }
    }
}
