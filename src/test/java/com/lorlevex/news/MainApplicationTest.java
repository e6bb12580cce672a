/*
 * Checks that the application Robolectric starts is a MainApplication with package name
 * com.lorlevex.fr and a notification channel with id FET. It then writes one debug line through FL
 * and polls the log directory in the files dir until that line appears.
 */
package com.lorlevex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;

import com.lorlevex.news.filelogger.FL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void startsFromTheManifestWithItsChannelAndFileLog() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertEquals("com.lorlevex.fr", app.getPackageName());
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("FET"));

        FL.d("MainApplicationTest", "started %d", 1);
        File dir = new File(app.getFilesDir(), "eet/logs");
        String text = "";
        // FL.d is not waited on, so the file is re-read every 100 ms for at most 50 tries, about
        // five seconds. Only the first file listed is read, and a missing or empty directory
        // counts as no text.
        for (int i = 0; i < 50 && !text.contains("started 1"); i++) {
            Thread.sleep(100);
            File[] logs = dir.listFiles();
            text = logs == null || logs.length == 0 ? "" : new String(Files.readAllBytes(logs[0].toPath()));
        }
        // The expected line is the level letter, a slash, the tag, a colon and the formatted
        // message. On failure the message is the text that was read.
        assertTrue(text, text.contains("D/MainApplicationTest: started 1"));
    }
}
