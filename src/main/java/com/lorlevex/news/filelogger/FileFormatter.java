package com.lorlevex.news.filelogger;

/**
 * Format log file name and record line
 */
public interface FileFormatter {

  /**
   * @param milliseconds system.currentTimeMillis()
   * @return format file name for each milliseconds
   */
  String formatFileName(long milliseconds);

  /**
   * Builds one record line from its time in milliseconds, level, tag and message text.
   */
  String formatLine(long timeInMs, String level, String tag, String line);
}
