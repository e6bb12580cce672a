/*
 * Formats a byte count as a readable size string in 1024-based units.
 */
package com.lorlevex.news.utils;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtil {
    private static final int BUFFER = 1048576;

    public static final String TAG = "FileUtil";
    private static final char EXTENSION_SEPARATOR = '.';

    private static final char UNIX_SEPARATOR = '/';

    private static final char WINDOWS_SEPARATOR = '\\';

    private static final char SYSTEM_SEPARATOR = File.separatorChar;

    /**
     * Picks the largest unit whose value is strictly above 1. So exactly 1024 prints as "1024.00
     * Bytes" and 1536 as "1.50 KB". DecimalFormat uses the default locale, so the decimal
     * separator may be a comma.
     */
    public static String formatFileSize(long fileSize) {
        double formatFileSize = fileSize;
        double kbSize = formatFileSize / 1024D;
        double mbSize = kbSize / 1024D;
        double gbSize = mbSize / 1024D;
        double tbSize = gbSize / 1024D;
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return tbSize > 1 ? decimalFormat.format(tbSize).concat(" TB")
                : gbSize > 1 ? decimalFormat.format(gbSize).concat(" GB")
                : mbSize > 1 ? decimalFormat.format(mbSize).concat(" MB")
                : kbSize > 1 ? decimalFormat.format(kbSize).concat(" KB")
                : decimalFormat.format(formatFileSize).concat(" Bytes");
    }

}
