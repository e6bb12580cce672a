/*
 * Groups shared constants: an API number, millisecond durations, a template style name, unit
 * strings for time and page-view windows, and integer action types for callbacks.
 */
package com.lorlevex.news.pipa;

public class PipaConst {
    public static final int API = 1;

    public static class TimeDuration {
        /**
         * Durations build on one another. ONE_HOUR_IN_MS is 60 × 60,000 = 3,600,000. Because each
         * step after the first multiplies a long, ONE_MONTH_IN_MS (30 days) stays exact at
         * 2,592,000,000, above the int range.
         */
        public static final long ONE_MINUTE_IN_MS = 1 * 60 * 1000;
        public static final long ONE_HOUR_IN_MS = 60 * ONE_MINUTE_IN_MS;
        public static final long ONE_DAY_IN_MS = 24 * ONE_HOUR_IN_MS;
        public static final long ONE_MONTH_IN_MS = 30 * ONE_DAY_IN_MS;
        public static final long ONE_WEEK_IN_MS = 7 * ONE_DAY_IN_MS;
    }

    public static class TemplateStyle {
        public static final String SUBSCRIBE_BANNER = "subscribe-banner";
    }

    public static class Unit {
        public static final String MINUTES = "mins";
        public static final String HOURS = "hours";
        public static final String DAYS = "days";
        public static final String WEEKS = "weeks";
        public static final String MONTHS = "months";
        public static final String PAGEVIEWS = "pageviews";
    }

    /**
     * action type for callback
     */
    public static class ActionType {
        /**
         * getStickyCountDownClickAction returns values from this set, namely 4 or 5.
         */
        public static final int TYPE_NONE = 0;
        public static final int TYPE_STICKY_COUNT_DOWN = 1;
        public static final int TYPE_METER_EXPIRED = 2;
        public static final int TYPE_SHOW_TEMPLATE = 3;
        public static final int TYPE_SHOW_LOGIN = 4;
        public static final int TYPE_SHOW_OFFER = 5;
    }
}
