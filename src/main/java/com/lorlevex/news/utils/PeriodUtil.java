/*
 * Parses ISO-8601 style period strings such as "P1Y2M" into Period objects. It also turns periods
 * into localized text, a whole-day count or a scaled copy, reading only the years, months, weeks
 * and days fields.
 */
package com.lorlevex.news.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorlevex.R;
import com.lorlevex.news.billing.Period;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PeriodUtil {
    /**
     * Optional overall sign, a required P, then optional signed year, month, week and day counts
     * in that order. Matching ignores case, so "p1m" matches, while "P1D1Y" and time parts like
     * "PT1H" do not.
     */
    private static final Pattern PATTERN = Pattern.compile("([-+]?)P(?:([-+]?[0-9]+)Y)?" +
                    "(?:([-+]?[0-9]+)M)?(?:([-+]?[0-9]+)W)?(?:([-+]?[0-9]+)D)?", Pattern.CASE_INSENSITIVE);

    @Nullable
    public static Period parse(@NonNull final String text) {
        final int sign;
        final String yearStr;
        final String monthStr;
        final String weekStr;
        final String dayStr;
        Matcher matcher = PATTERN.matcher(text);
        if (matcher.matches()) {
            // A leading minus negates every component: "-P1Y-2D" gives year -1 and day 2.
            sign = "-".equals(matcher.group(1)) ? -1 : 1;
            yearStr = matcher.group(2);
            monthStr = matcher.group(3);
            weekStr = matcher.group(4);
            dayStr = matcher.group(5);
            // A bare "P" matches with every group empty, so at least one component is required.
            if ((yearStr != null) || (monthStr != null) || (dayStr != null) || (weekStr != null)) {
                // A count beyond int range makes parseInt throw; that exception is swallowed and
                // parse returns null.
                try {
                    int year = parseNumber(text, yearStr, sign);
                    int month = parseNumber(text, monthStr, sign);
                    int week = parseNumber(text, weekStr, sign);
                    int day = parseNumber(text, dayStr, sign);
                    return new Period(year, month, week, day);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return null;
    }

    private static int parseNumber(
            CharSequence text, @Nullable String value, int multiplier) {
        if (value == null) {
            return 0;
        }
        return Integer.parseInt(value) * multiplier;
    }

    /**
     * Appends each positive component with its singular or plural unit string and skips zero and
     * negative ones. No separator is inserted between components, and trim removes only outer
     * whitespace. If all components are zero, the result is "".
     */
    public static String format(Context context, Period period) {
        String str = "";
        if (period.years > 0) {
            str = str + period.years + context.getResources().getString(period.years > 1 ? R.string.years : R.string.year);
        }
        if (period.months > 0) {
            str = str + period.months + context.getResources().getString(period.months > 1 ? R.string.months : R.string.month);
        }
        if (period.weeks > 0) {
            str = str + period.weeks + context.getResources().getString(period.weeks > 1 ? R.string.weeks : R.string.week);
        }
        if (period.days > 0) {
            str = str + period.days + context.getResources().getString(period.days > 1 ? R.string.days : R.string.day);
        }
        str = str.trim();
        return str;
    }

    /**
     * Describes only the first positive component, checking years first. A count of exactly 1
     * yields the bare unit string, so 3 months gives "3" plus the months string, but 1 month gives
     * just the month string.
     */
    public static String unit(Context context, Period period) {
        if (period.years > 0) {
            return period.years > 1 ? period.years + context.getResources().getString(R.string.years) : context.getResources().getString(R.string.year);
        }
        if (period.months > 0) {
            return period.months > 1 ? period.months + context.getResources().getString(R.string.months) : context.getResources().getString(R.string.month);
        }
        if (period.weeks > 0) {
            return period.weeks > 1 ? period.weeks + context.getResources().getString(R.string.weeks) : context.getResources().getString(R.string.week);
        }
        if (period.days > 0) {
            return period.days > 1 ? period.days + context.getResources().getString(R.string.days) : context.getResources().getString(R.string.day);
        }

        return "";
    }

    public static String parseToDays(Period period) {
        // average Gregorian year and month lengths in seconds
        long seconds = period.years * 31556952L;
        seconds += period.months * 2629746L;
        seconds += period.weeks * 604800L;
        seconds += period.days * 86400L;

        int minute = 60;
        // One minute is added before dividing. The long division drops fractions before
        // Math.round, so P1M gives 2629806 / 86400 = 30 and P1Y gives 365.
        seconds = (seconds + minute);

        int day = 24 * 3600;
        return Long.toString(Math.round(seconds / day));
    }

    /**
     * Returns a new Period in which only positive components are multiplied by unit; P1M with unit
     * 3 becomes P3M. Null in gives null.
     */
    public static Period multiplyUnit(Period introPeriod, int unit) {
        if (introPeriod == null) {
            return null;
        }

        Period ret = new Period(introPeriod.years, introPeriod.months, introPeriod.weeks, introPeriod.days);
        if (ret.years > 0) {
            ret.years *= unit;
        }
        if (ret.months > 0) {
            ret.months *= unit;
        }
        if (ret.weeks > 0) {
            ret.weeks *= unit;
        }
        if (ret.days > 0) {
            ret.days *= unit;
        }

        return ret;
    }
}
