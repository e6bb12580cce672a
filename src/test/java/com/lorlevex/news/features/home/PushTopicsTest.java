package com.lorlevex.news.features.home;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlevex.R;
import com.lorlevex.news.SharedPrefs;
import com.lorlevex.news.di.ServiceLocator;
import com.lorlevex.news.fcm.MyFirebaseMessagingService;
import com.lorlevex.news.features.notifications.NotificationSettingFragment;
import com.lorlevex.news.features.notifications.NotificationTermAdapter;
import com.lorlevex.news.server.json.NotificationTerm;
import com.lorlevex.stub.StubServer;

import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The notification topics' upload with the push token. A class of its own, so that it runs in a fresh
 * process: the token is written through the first app context the services were built with, which a
 * later test's app no longer reads.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTopicsTest {
    /** An article of the home feed in the stand-in's data. */
    private static final String HOME_POST = "Inondations dans le Sud-Ouest : l'état de catastrophe naturelle reconnu";

    @After
    public void closeHome() {
        HomeScreen.closeLast();
    }

    /** The push token comes as Firebase hands it in; the saved topic choice goes to the backend with it. */
    @Test
    public void topicChoiceIsUploadedWithThePushToken() {
        HomeScreen s = HomeScreen.start(HomeScreen.launcher(), true).shows(HOME_POST);
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("push-token-0123456789");
        SharedPrefs prefs = SharedPrefs.getInstance(RuntimeEnvironment.getApplication());
        HomeScreen.until(prefs::isFcmTokenUploaded);

        s.activity.openNotificationSetting();
        HomeScreen.until(() -> s.outside() instanceof NotificationSettingFragment && s.outside().getView() != null);
        View screen = s.outside().requireView();
        RecyclerView list = screen.findViewById(R.id.rvNotificationTerms);
        HomeScreen.until(() -> list.getChildCount() > 0);
        // The backend's default topics come switched on; the first one is switched off here.
        Set<Long> chosen = new TreeSet<>();
        for (NotificationTerm t : ((NotificationTermAdapter) list.getAdapter()).getCurrentList()) if (t.isUnMute) chosen.add(t.id);
        NotificationTerm first = ((NotificationTermAdapter) list.getAdapter()).getCurrentList().get(0);
        assertTrue(chosen.remove(first.id));
        HomeScreen.click(list.getChildAt(0).findViewById(R.id.switchButton));
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.save, 0);

        String deviceId = ServiceLocator.Companion.getInstance(s.activity).getAccountManager().getOrCreateDeviceId();
        HomeScreen.until(() -> {
            JsonObject device = JsonParser.parseString(String.valueOf(StubServer.control("device", deviceId))).getAsJsonObject();
            Set<Long> terms = new TreeSet<>();
            for (JsonElement e : device.getAsJsonArray("terms")) terms.add(e.getAsLong());
            return "push-token-0123456789".equals(device.get("devicetoken").getAsString()) && terms.equals(chosen);
        });
    }
}
