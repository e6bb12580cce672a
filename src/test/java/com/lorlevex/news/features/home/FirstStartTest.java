package com.lorlevex.news.features.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlevex.R;
import com.lorlevex.news.SharedPrefs;
import com.lorlevex.news.di.ServiceLocator;
import com.lorlevex.news.features.onboard.OnboardNotificationSettingAdapter;
import com.lorlevex.news.features.onboard.OnboardNotificationSettingFragment;
import com.lorlevex.stub.StubServer;
import com.lorlevex.testing.StubBackend;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The first start's onboarding, from the launcher. A class of its own: the app's first start in a fresh
 * process, when Firebase hands the install its push token (StubBackend); the topic rows it stores stay in
 * the process's database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class FirstStartTest {
    /**
     * The onboarding's sign-up page is skipped, a topic is switched on its topics page and saved, and the
     * reader lands on the feed; the backend holds the push token with the topics the switches show.
     */
    @Test
    public void onboardingChoosesTopicsAndLandsOnTheFeed() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, HomeScreen.launcher()).setup().get();
        View window = activity.getWindow().getDecorView();
        // The sign-up page first, with the title and skip text of the onboarding settings.
        HomeScreen.until(() -> HomeScreen.text(window).contains("Créez votre compte"));
        window.findViewById(R.id.notNow).performClick();
        // Then the topics page, a row for each of the backend's topics.
        HomeScreen.until(() -> HomeScreen.text(window).contains("Restez informé"));
        RecyclerView topics = window.findViewById(R.id.notificationSettingList);
        HomeScreen.until(() -> HomeScreen.text(topics).matches("(?s).*France.*Politique.*Monde.*Économie.*Santé.*Art de vivre.*"));
        // The first topic is switched; the switches then say what the device subscribes to.
        List<OnboardNotificationSettingFragment.ViewItem> items = ((OnboardNotificationSettingAdapter) topics.getAdapter()).getCurrentList();
        Set<Long> chosen = new TreeSet<>();
        boolean switched = false;
        for (int i = 0; i < topics.getChildCount(); i++) {
            SwitchMaterial on = topics.getChildAt(i).findViewById(R.id.switchButton);
            if (on == null) continue;
            if (!switched) {
                on.performClick();
                switched = true;
            }
            if (on.isChecked()) chosen.add(items.get(topics.getChildAdapterPosition(topics.getChildAt(i))).getNotificationTerm().id);
        }
        window.findViewById(R.id.saveAndContinue).performClick();

        // Onboarding closes on the backend's answer, onto the feed, and is not shown again.
        HomeScreen.until(() -> activity.getSupportFragmentManager().findFragmentByTag("OnboardFragment") == null
                && HomeScreen.text(window).contains("Inondations dans le Sud-Ouest"));
        assertTrue(SharedPrefs.getInstance(activity).isShownOnBoarding());
        String deviceId = ServiceLocator.Companion.getInstance(activity).getAccountManager().getOrCreateDeviceId();
        JsonObject device = JsonParser.parseString(String.valueOf(StubServer.control("device", deviceId))).getAsJsonObject();
        assertEquals(StubBackend.PUSH_TOKEN, device.get("devicetoken").getAsString());
        Set<Long> terms = new TreeSet<>();
        for (JsonElement e : device.getAsJsonArray("terms")) terms.add(e.getAsLong());
        assertEquals(chosen, terms);
    }
}
