/*
 * Sends each formatted line to logcat at once and, after init, appends it to a per-day file on one
 * background thread. The logging call captures the directory and the time, then queues the write.
 * The single-thread executor keeps lines in call order, and the caller never waits on disk I/O.
 */
package com.lorlevex.news.filelogger;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * File logger: each line goes to logcat and, once {@link #init} ran, to a file a day under
 * files/eet/logs, which the bug report zips.
 */
public final class FL {

    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor();
    /**
     * Volatile, so a directory set by init on one thread is seen by loggers on others. It stays
     * null until init runs.
     */
    private static volatile File logDir;

    private static final FileFormatter FORMATTER = new FileFormatter() {
        @Override
        public String formatFileName(long milliseconds) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(milliseconds)) + ".log";
        }

        @Override
        public String formatLine(long timeInMs, String level, String tag, String line) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(timeInMs))
                    + " " + level + "/" + tag + ": " + line + "\n";
        }
    };

    private FL() {
    }

    public static void init(Context context) {
        // Only sets the path. The folder is created by the first write.
        logDir = new File(context.getFilesDir(), "eet/logs");
    }

    public static void d(String tag, String msg, Object... args) {
        log(Log.DEBUG, "D", tag, msg, args);
    }

    public static void e(String tag, String msg, Object... args) {
        log(Log.ERROR, "E", tag, msg, args);
    }

    private static void log(int priority, String level, String tag, String msg, Object... args) {
        String line = format(msg, args);
        Log.println(priority, tag, line);
        // Read once into a local so the queued write uses the directory current at call time.
        // Before init, lines go to logcat only.
        File dir = logDir;
        if (dir == null) {
            return;
        }
        // Taken before queuing so the day file and the timestamp reflect the call, not the moment
        // the queue reaches it.
        long now = System.currentTimeMillis();
        WRITER.execute(() -> {
            dir.mkdirs();
            // The file is opened in append mode for every line, so each day's file keeps growing
            // across calls.
            try (FileWriter writer = new FileWriter(new File(dir, FORMATTER.formatFileName(now)), true)) {
                writer.write(FORMATTER.formatLine(now, level, tag, line));
            } catch (IOException e) {
                Log.e("FL", "write failed", e);
            }
        });
    }

    private static String format(String msg, Object[] args) {
        // Without arguments, msg is used as is, and a null becomes "null". FL.d("Net", "code %d",
        // 404) gives "code 404". A pattern that does not fit its arguments falls back to the raw
        // msg.
        if (args == null || args.length == 0) {
            return String.valueOf(msg);
        }
        try {
            return String.format(msg, args);
        } catch (IllegalFormatException e) {
            return msg;
        }
    }
}
