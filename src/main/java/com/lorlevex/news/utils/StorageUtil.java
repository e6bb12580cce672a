package com.lorlevex.news.utils;

import android.content.Context;
import android.os.Build;
import android.os.StatFs;
import android.os.storage.StorageManager;

import java.io.File;
import java.util.UUID;

/**
 * Storage util to get the storage dir of the application
 */
public class StorageUtil {

    public static final String TAG = "StorageUtil";

    /**
     * Get the available space of the application storage
     *
     * @param context a app context
     * @return the free space in Bytes
     */
    public static long getAvailableSpaceInBytes(Context context) {
        // Stays -1 if every attempt throws.
        long freeSpace = -1L;

        try {
            // From API 26, allocatable bytes may include cache the system can clear. StatFs is the
            // fallback when that is zero or less, or on older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                StorageManager storageManager = context.getSystemService(StorageManager.class);
                UUID appSpecificInternalDirUuid = storageManager.getUuidForPath(
                        getExternalStorageDir(context));
                freeSpace = storageManager.getAllocatableBytes(appSpecificInternalDirUuid);

            }
            if (freeSpace <= 0) {
                // Any exception, including one from a missing external directory, leaves the last
                // value obtained or -1.
                StatFs stat = new StatFs(getExternalStorageDir(context).getPath());
                long bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
                freeSpace = bytesAvailable;
            }
        } catch (Exception ignore) {
        }

        return freeSpace;
    }

    /**
     * @param context the app context
     * @return application directory that your app can fill with data.
     */
    public static File getExternalStorageDir(Context context) {
        // May be null when shared storage is unavailable; the directory is created only when a
        // path is returned.
        File path = context.getExternalFilesDir(null);
        if (path != null && !path.exists()) {
            path.mkdirs();
        }
        return path;
    }


}
