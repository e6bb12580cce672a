/*
 * Holds a delay amount and its type; isDelayedByTime is true only for a positive value whose type
 * is "time" or "sec".
 */
package com.lorlevex.news.pipa;

public class DelayBy {
  public static final String TYPE_TIME = "time";
  public static final String TYPE_TIME_SEC = "sec";
  public static final String TYPE_SCROLL = "scroll";

  public int value;
  public String type;

  public DelayBy(int value, String type) {
    this.value = value;
    this.type = type;
  }

  public boolean isDelayedByTime() {
    return value > 0 && (TYPE_TIME.equals(type) || TYPE_TIME_SEC.equals(type));
  }
}
