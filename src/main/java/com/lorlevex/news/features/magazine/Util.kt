/*
 * Formats epoch times as display or "yyyyMM" strings in the default locale and time zone, tests
 * whether a time falls in the current calendar week, and builds the plain-text share intent for a
 * magazine. Functions named with seconds multiply by 1000 before building a Date; getDateDisplay
 * takes milliseconds directly.
 */
package com.lorlevex.news.features.magazine

import android.content.Intent
import org.jsoup.Jsoup
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object Util {
    /**
     * Display time format
     */
    @JvmStatic
    fun getDateDisplay(timeInMsSec: Long): String {
        // Input is already in milliseconds, unlike the functions below.
        val d = Date(timeInMsSec)
        val date = Calendar.getInstance()
        date.time = d
        val sdf = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
        return sdf.format(date.time)
    }

    /**
     * Display time format
     */
    @JvmStatic
    fun getPublishDateDisplay(timeSeconds: Long): String {
        // Seconds become milliseconds: 90 becomes 90000.
        val d = Date(timeSeconds * 1000)
        val date = Calendar.getInstance()
        date.time = d
        val sdf = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
        return sdf.format(date.time)
    }

    @JvmStatic
    fun getEditionDateFromPublishDate(timeSeconds: Long): String {
        val d = Date(timeSeconds * 1000)
        // Four-digit year followed by a two-digit month, six characters in all.
        val sdf = SimpleDateFormat("yyyyMM", Locale.getDefault())
        return sdf.format(d)
    }

    @JvmStatic
    fun isDateInCurrentWeek(timeSeconds: Long): Boolean {
        val currentCalendar = Calendar.getInstance()
        // Week boundaries come from the default locale's Calendar. Both dates are moved to the first
        // day of their week, whose day and year must match.
        currentCalendar[Calendar.DAY_OF_WEEK] = currentCalendar.firstDayOfWeek
        // The week's start may fall in the previous year, in which case year is that earlier year;
        // the target is moved the same way, so the comparison still holds.
        val week = currentCalendar[Calendar.DAY_OF_YEAR]
        val year = currentCalendar[Calendar.YEAR]
        val c = Calendar.getInstance()
        c.time = Date(timeSeconds * 1000)
        c[Calendar.DAY_OF_WEEK] = c.firstDayOfWeek
        val targetWeek: Int = c.get(Calendar.DAY_OF_YEAR)
        val targetYear: Int = c.get(Calendar.YEAR)
        return week == targetWeek && year == targetYear
    }

    @JvmStatic
    fun makeMagazineShareIntent(title: String, timeSeconds: String, link: String, downloadTitle: String): Intent {
        val i = Intent(Intent.ACTION_SEND)
        i.type = "text/plain"
        val text =
            (title + " (" + timeSeconds + ")" + "\n \n"
                    + link)

        // Jsoup text() collapses whitespace, so the blank-line separator inside text becomes a
        // single space, while the separator appended after parsing is kept.
        i.putExtra(
            Intent.EXTRA_TEXT,
            Jsoup.parse(text).text() + "\n \n" + downloadTitle + " " + "https://news-fr.example/app"
        )
        // The subject uses the raw title, without stripping HTML.
        i.putExtra(Intent.EXTRA_SUBJECT, "$title ($timeSeconds)")

        return i
    }
}
