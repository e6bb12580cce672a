/*
 * Keeps an app-private text log and packages log files for sharing. createNewLogFile and writeLog
 * share the static currentLogFile (files/logs/log.txt) and do their disk work on the
 * ServiceLocator executor. The zipLogFile overloads build either an AES-encrypted archive of a
 * directory or a plain zip of the single log, and the URI helpers expose the results through a
 * FileProvider.
 */
package com.lorlevex.news.utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.lorlevex.news.di.ServiceLocator;
import com.lorlevex.news.filelogger.FL;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;

import net.lingala.zip4j.io.outputstream.ZipOutputStream;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.EncryptionMethod;

public class LogUtil {

    private static final String TAG = "LogUtil";
    /**
     * Must match a FileProvider authority declared for the app; getUriForFile throws
     * IllegalArgumentException otherwise, or when the file lies outside that provider's configured
     * paths.
     */
    public static final String SHARED_PROVIDER_AUTHORITY = "com.lorlevex.fr.fileprovider";

    public static final String LOG_DIRECTORY_NAME = "logs";
    private static final int BUFFER = 1 << 20; //1mb

    /**
     * Null until createNewLogFile first runs, and reassigned on each call to it.
     */
    private static File currentLogFile;

    public static Uri getContentUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, SHARED_PROVIDER_AUTHORITY, file);
    }

    public static void createNewLogFileAsync(final Context context) {
        ServiceLocator.Companion.getInstance(context)
                .getExecutorService().execute(() -> createNewLogFile(context));
    }

    /**
     * Deletes any existing log.txt so the log starts empty. currentLogFile is assigned even if
     * createNewFile then fails, and that failure is only printed.
     */
    public static void createNewLogFile(Context context) {
        String logDirPath = context.getFilesDir().getPath();
        File logDir = new File(logDirPath, "/" + LOG_DIRECTORY_NAME);
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        currentLogFile = new File(logDirPath, "/" + LOG_DIRECTORY_NAME + "/log.txt");
        currentLogFile.delete();
        try {
            currentLogFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at once while the append runs on the executor. The file is recreated if it is
     * missing, and each line is a millisecond timestamp, a space and the message. On IOException
     * the message is dropped.
     */
    public static void writeLog(Context context, final String logMsg) {
        ServiceLocator.Companion.getInstance(context)
                .getExecutorService().execute(() -> {
            try {
                if (currentLogFile == null || !currentLogFile.exists()) {
                    createNewLogFile(context);
                }
                try (BufferedWriter bw = new BufferedWriter(new FileWriter(currentLogFile, true))) {
                    // A fresh SimpleDateFormat per call, since instances are not thread-safe and
                    // this runs on executor threads.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",
                            Locale.getDefault());
                    bw.append(dateFormat.format(new Date())).append(" ").append(logMsg);
                    bw.newLine();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Builds an AES-256 zip named zipFileName inside dir and returns its content URI, or null if
     * dir is not a directory. The URI is taken before writing, so it is still returned when an
     * IOException stops the archive partway. password must be non-null.
     */
    public static Uri zipLogFile(final Context appContext, final File dir, final String zipFileName, final String password, final long timeStampMillis) {
        Uri uri = null;
        FileOutputStream fos = null;
        ZipOutputStream zipOut = null;
        if (!dir.isDirectory()) return uri;
        try {
            ZipParameters parameters = null;

            byte[] bs = new byte[BUFFER];
            int length;// 每次读取长度
            try {
                File zipFile = new File(dir, zipFileName);//先删除
                if (zipFile.exists()) zipFile.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
            File zipFile = new File(dir, zipFileName);//后创建
            if (!zipFile.exists()) {
                zipFile.createNewFile();// 创建文件
            }
            uri = getContentUriForFile(appContext, zipFile);
            fos = new FileOutputStream(zipFile);
            zipOut = new ZipOutputStream(fos, password.toCharArray());


            // The listing includes the archive just created in dir.
            File[] files = dir.listFiles(); //不能过滤文件夹
            if (dir.exists() && files != null) {

                parameters = new ZipParameters();
                parameters.setEncryptFiles(true);
                parameters.setEncryptionMethod(EncryptionMethod.AES);
                parameters.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_256);
                // Every entry reuses these parameters, changing only the name. The first entry is
                // empty and named after the timestamp, so 12345 gives "12345.txt".
                parameters.setFileNameInZip(timeStampMillis + ".txt");

                //手动为Zip文件创建文件入口
                zipOut.putNextEntry(parameters);
                zipOut.closeEntry();

                int len = files.length;
                for (int i = 0; i < len; i++) {
                    File file = files[i];
                    String fileName = file.getName();
                    // Non-zip files are copied in under their own names through the 1 MiB buffer.
                    // The archive being built is skipped, and any other .zip in dir is deleted
                    // rather than archived.
                    if (!fileName.endsWith(".zip")) {
                        parameters.setFileNameInZip(file.getName());
                        zipOut.putNextEntry(parameters);//如果没有此处则Zip中没有文件
                        try (InputStream is = new FileInputStream(file)) {
                            while (-1 != (length = is.read(bs))) {
                                zipOut.write(bs, 0, length); // 读取内容并写入对应压缩包中
                            }
                        }
                        zipOut.closeEntry();// 关闭文件入口
                    } else if (fileName.equals(zipFileName)) {
                        continue;
                    } else {
                        file.delete();
                    }
                }
            }
        } catch (IOException e) {
            // An IOException ends the loop, so any later files are left out.
            FL.d(TAG, "zipFilesInDirWithPassword:" + e.getMessage(), e);
        } finally {
            // Closing the zip stream writes the archive's trailing directory records that zip
            // readers need.
            if (zipOut != null) try {
                zipOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return uri;
    }

    /**
     * Zips only currentLogFile, unencrypted, beside it; cutting the last four characters turns
     * logs/log.txt into logs/log.zip. Returns null if there is no log file or any exception
     * occurs.
     */
    public static File zipLogFile(Context context) {
        if (currentLogFile == null || !currentLogFile.exists()) {
            return null;
        }
        String logDirPath = context.getFilesDir().getPath();
        String logPath = currentLogFile.getPath();
        String zipPath = logPath.substring(0, logPath.length() - 4) + ".zip";
        try {
            FileOutputStream fos = new FileOutputStream(zipPath);
            // try-with-resources closes zos, which finishes the zip and closes fos beneath it.
            try (java.util.zip.ZipOutputStream zos = new java.util.zip.ZipOutputStream(new BufferedOutputStream(fos))) {
                doZipEntry(currentLogFile, zos);
            }
            return new File(logDirPath, "/" + LOG_DIRECTORY_NAME + "/log.zip");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void doZipEntry(File file, java.util.zip.ZipOutputStream zos) throws IOException {
        byte data[] = new byte[BUFFER];
        BufferedInputStream origin;
        try (FileInputStream fi = new FileInputStream(file)) {
            origin = new BufferedInputStream(fi, BUFFER);
            ZipEntry entry = new ZipEntry(file.getName());
            zos.putNextEntry(entry);
            int count;
            while ((count = origin.read(data, 0, BUFFER)) != -1) {
                zos.write(data, 0, count);
            }
            origin.close();
        }
    }

    /**
     * Looks only for files/logs/log.zip. Returns null if that file is missing or the provider
     * rejects it.
     */
    public static Uri getLogFileUri(Context context) {
        String logDirPath = context.getFilesDir().getPath();
        File logFile = new File(logDirPath, "/" + LOG_DIRECTORY_NAME + "/log.zip");
        if (logFile.exists()) {
            try {
                return FileProvider.getUriForFile(context, SHARED_PROVIDER_AUTHORITY, logFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns files/eet/logs, creating it if needed; this is a different folder from the logs
     * directory used above.
     */
    public static File getLogsDirectory(Context context) {
        File logs = new File(context.getFilesDir(), "eet/logs");
        if (!logs.exists()) {
            logs.mkdirs();
        }
        return logs;
    }
}
