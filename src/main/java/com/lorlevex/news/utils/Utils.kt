/*
 * Gathers stateless helpers used across the app: number, file-size, date and duration formatting;
 * share, settings and browser intents; URL and query rewriting; device and app diagnostics; theme
 * query values for web content; spannable legal links; subscription price strings; and Gson
 * caching in the app cache directory. The only shared mutable state is the lazily built user-agent
 * string, which getLocalUserAgent fills once under a lock on the Utils class. Many helpers catch
 * their own exceptions and return an empty string, null, zero or a default instead of throwing, so
 * callers must check for those fallback values. writeDataToJsonFile and readDataFromJsonFile work
 * as a pair: both use the same "http" folder under the cache directory and the same file name.
 */
package com.lorlevex.news.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.webkit.WebViewFeature
import com.android.billingclient.api.BillingClient
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.gson.GsonBuilder
import com.lorlevex.R
import com.lorlevex.news.METContext
import com.lorlevex.news.features.WebViewActivity
import com.lorlevex.news.features.home.HomeActivity
import com.lorlevex.news.features.onboard.OnboardFragment
import com.lorlevex.news.filelogger.FL
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.math.RoundingMode
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.Instant
import java.util.ArrayList
import java.util.Arrays
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.floor
import kotlin.time.Duration.Companion.days
import org.jsoup.Jsoup

object Utils {

    /**
     * Used as the log tag in the FL calls in loadAssetTextAsString and getAdvertisingIdInfo.
     */
    const val TAG = "Utils"

    @Volatile
    var UserAgent: String? = null

    /**
     * Shortens a count to K, M or B with at most one decimal. For example, 1234 becomes 1.234,
     * which truncates to "1.2K". 1000 gives "1.0K", which becomes "1K". 15,300,000 gives "15M".
     * 2,500,000,000 gives "2.5B". Negative counts fall into the first branch and come back as
     * plain digits.
     */
    @JvmStatic
    fun formatCountNumber(count: Long): String {
        // RoundingMode.DOWN truncates instead of rounding, so 1999 shows as "1.9K", not "2.0K".
        val df = DecimalFormat("0.0")
        df.roundingMode = RoundingMode.DOWN

        val result =
            when {
                count < 1000 -> count.toString()
                count < 1000 * 1000 -> "${df.format(count.toFloat() / 1000)}K"
                count < 10 * 1000 * 1000 -> "${df.format(count.toFloat() / (1000 * 1000))}M"
                // From 10M up to 1B the code uses integer division and shows no decimal, so
                // 999,999,999 becomes "999M".
                count < 1000 * 1000 * 1000 -> "${count / (1000 * 1000)}M"
                // The 10L literal makes this product a Long. Computed in Int, ten billion would
                // overflow. The smaller thresholds still fit in Int.
                count < 10L * 1000 * 1000 * 1000 -> "${df.format(count.toDouble() / (1000 * 1000 * 1000))}B"
                else -> "${count / (1000 * 1000 * 1000)}B"
            }

        // Drops a trailing ".0", so "2.0M" becomes "2M". Each result holds at most one decimal
        // point, so removing every ".0" only touches that one place.
        return if (result.contains(".0")) result.replace(".0", "") else result
    }

    /**
     * Builds a plain-text ACTION_SEND intent for sharing an article. Tracking parameters are added
     * to the link, Jsoup turns the title and link into flat text, and the app link ends the
     * message. EXTRA_SUBJECT keeps the raw title.
     */
    @JvmStatic
    fun makeShareIntent(
        title: String,
        link: String,
        downloadTitle: String?
    ): Intent {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        val newLink = if (!TextUtils.isEmpty("https://www.news-site-jp.example")) link.replace("https://www.news-site-jp.example", "https://www.news-site-jp.example") else link
        // Appends with "?", so this expects the incoming link to have no query string of its own.
        var parseHtml = newLink + "?utm_source=andshare"
        Jsoup.parse(
            """
    $title
    $parseHtml
    """.trimIndent()
        ).text()
        // After this step, a link ".../a.html" becomes
        // ".../a.html?utm_source=andshare&utm_source=android&utm_medium=share", with utm_source
        // repeated.
        parseHtml += "&utm_source=android&utm_medium=share"
        var app_url = "https://news-site-fr.example/app".replace("kr-mb.main-news-site.example", "kr.main-news-site.example")
        // When METContext.isKrET() holds, the text leaves out the title. It starts with the tagged
        // link, then adds the download title (if any) after blank lines, then the app link.
        if (METContext.isKrET()) {
            var krShareTitle = ""
            try {
                // The download title is URL-decoded as UTF-8 before use, so percent escapes turn
                // into characters and "+" turns into a space.
                krShareTitle = Jsoup.parse(parseHtml).text() +
                    (if (Utils.isNullOrEmpty(downloadTitle)) ""
                    else """
     
     
     ${URLDecoder.decode(downloadTitle, "UTF-8")}
     """.trimIndent()) + "\n" + app_url
            } catch (e: UnsupportedEncodingException) {
                // This fallback runs only if UTF-8 is reported unsupported. It places the raw,
                // undecoded download title in the same position.
                krShareTitle = Jsoup.parse(parseHtml).text() + (if (!Utils.isNullOrEmpty(downloadTitle)) """
     
     
     $downloadTitle
     """.trimIndent() else "") + "\n" + app_url
            }
            shareIntent.putExtra(Intent.EXTRA_TEXT, krShareTitle)
        } else {
            // Jsoup.text() merges the newline between title and link into one space and decodes
            // entities, so a title "A &amp; B" shares as "A & B". A line holding a single space,
            // the download title (or nothing), and the app link follow.
            shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                Jsoup.parse(
                    """
                    $title
                    $parseHtml
                    """.trimIndent()
                ).text() + "\n" + " \n" + (if (Utils.isNullOrEmpty(
                        downloadTitle
                    )
                ) "" else downloadTitle) + "\n" + app_url
            )
        }
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title)
        return shareIntent
    }

    /**
     * Builds the gift-share intent. The link gets the ref_share and app-cc tags, and Jsoup
     * flattens title and link into one line. When downloadTitle is non-empty, that title and the
     * app link are appended after a line holding a single space. It also sets the subject and a
     * one-entry CC list.
     */
    @JvmStatic
    fun makeGiftShareIntent(
        title: String,
        link: String,
        downloadTitle: String?
    ): Intent {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        val newLink = if (!TextUtils.isEmpty("https://www.news-site-jp.example")) link.replace("https://www.news-site-jp.example", "https://www.news-site-jp.example") else link
        val newTitle = "$newLink?utm_source=ref_share&utm_campaign=app-cc"
        shareIntent.putExtra(
            Intent.EXTRA_TEXT,
            if(TextUtils.isEmpty(downloadTitle)) Jsoup.parse("$title\n \n$newTitle").text()
            else Jsoup.parse("$title\n \n$newTitle").text()+"\n \n$downloadTitle https://news-site-fr.example/app"
        )
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title)
        // EXTRA_CC expects a String array, so the single recipient is wrapped in arrayOf. Mail
        // apps that honour it prefill the CC field.
        shareIntent.putExtra(Intent.EXTRA_CC, arrayOf("editor@news-site-fr.example"))
        return shareIntent
    }

    /**
     * Shares the app's store listing link as plain text. Jsoup.text() trims the whitespace that
     * trimIndent leaves around the line.
     */
    @JvmStatic
    fun makeShareAppIntent(): Intent {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(
            Intent.EXTRA_TEXT,
            Jsoup.parse(
                """
    https://play.google.com/store/apps/details?id=YOUR_PACKAGE_NAME
    """.trimIndent()
            ).text()
        )
        return shareIntent
    }

    /**
     * Returns false when the connectivity service is missing or there is no active network. A
     * network that is still connecting counts as available.
     */
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return connectivityManager.activeNetworkInfo?.isConnectedOrConnecting == true
    }

    /**
     * The checks run in order and the first match wins; null or unmatched input returns "". For a
     * URL ending in "news-site-fr.example/a/b.html", the text from the domain onward is kept and
     * Uri.encode turns each "/" into "%2F", giving "news-site-fr.example%2Fa%2Fb.html".
     */
    @JvmStatic
    fun getArticleUrlForComment(fullArticleUrl: String?): String {
        if (fullArticleUrl != null && fullArticleUrl.contains("news-site-fr.example")) {
            return Uri.encode(fullArticleUrl.substring(fullArticleUrl.indexOf("news-site-fr.example")))
        }
        if (fullArticleUrl != null && fullArticleUrl.contains("news-site")) {
            return Uri.encode(fullArticleUrl.substring(fullArticleUrl.indexOf("news-site")))
        }
        return if (fullArticleUrl != null && fullArticleUrl.contains("main-news-site")) {
            fullArticleUrl.substring(fullArticleUrl.indexOf("main-news-site"))
        } else ""
    }

    /**
     * Rebuilds the query in its original name order and swaps in newValue for key, or appends key
     * when it is absent. For "?x=1&y=2", key y with "9" gives "?x=1&y=9", and key z gives
     * "?x=1&y=2&z=9". A repeated name keeps only its first value, because each name is visited
     * once and getQueryParameter returns the first value.
     */
    @JvmStatic
    fun replaceUriParameter(uri: Uri, key: String, newValue: String?): Uri {
        val params = uri.queryParameterNames
        val newUri = uri.buildUpon().clearQuery()
        var isExistParam = false
        for (param in params) {
            newUri.appendQueryParameter(param, if (param == key) newValue else uri.getQueryParameter(param))
            if (param == key) {
                isExistParam = true
            }
        }
        if (!isExistParam) newUri.appendQueryParameter(key, newValue)
        return newUri.build()
    }

    @JvmStatic
    @Throws(Exception::class)
    fun getPostIdFromUrl(urlString: String): Long {
        // Shadows the parameter so the query can be cut off in place.
        var urlString = urlString
        var index = urlString.indexOf("?")
        // Uses index > 0, so a "?" at position 0 is not stripped.
        if (index > 0) urlString = urlString.substring(0, index)
        // remove ".html" from end of string
        val part = urlString.substring(urlString.lastIndexOf("_") + 1, urlString.length - 5)
        return part.toLong()
    }

    @JvmStatic
    fun createNotificationChannel(context: Context) {
        // Notification channels exist only from API 26, so nothing happens on older versions.
        // Notifications posted to this channel must use the same "FET" id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            val name: CharSequence = context.getString(R.string.app_name)
            val description: String = context.getString(R.string.app_description)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel =
                NotificationChannel("FET", name, importance)
            channel.description = description

            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            val notificationManager =
                context.getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * On API 26 and later this opens the app's own notification settings. Older versions get the
     * general app-details screen, addressed by a "package:" URI. The result comes back to the
     * activity's onActivityResult under request code 13, which callers match on.
     */
    @JvmStatic
    fun createOrOpenNotificationSetting(activity: Activity) {
        val intent = Intent()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(
                Settings.EXTRA_APP_PACKAGE,
                activity.packageName
            )
        } else {
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data = Uri.parse("package:" + activity.packageName)
        }
        activity.startActivityForResult(intent, 13)
    }

    /**
     * Check if Context is OK for Glide. @Param context Either Activity or  ApplicationContext
     */
    @JvmStatic
    fun isValidContextForGlide(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        // Contexts that are not activities, such as the application context, always pass. An
        // activity passes only while it is neither finishing nor destroyed.
        if (context is Activity) {
            val activity = context
            if (activity.isDestroyed || activity.isFinishing) {
                return false
            }
        }
        return true
    }

    /**
     * Builds a diagnostic text block. br is placed before every field after the first, but "Device
     * Info" is always followed by "\n". A null br makes StringBuilder append the text "null". The
     * memory and launcher lookups fail quietly: they drop their line or leave an empty value.
     */
    @JvmStatic
    fun getDeviceInfo(context: Context, br: String?): String {
        val builder = StringBuilder()
        builder.append("Device Info")
        builder.append("\n")
        builder.append("RELEASE: ").append(Build.VERSION.RELEASE)
        builder.append(br).append("DEVICE: ").append(Build.DEVICE)
        builder.append(br).append("MODEL: ").append(Build.MODEL)
        builder.append(br).append("PRODUCT: ").append(Build.PRODUCT)
        builder.append(br).append("BRAND: ").append(Build.BRAND)
        builder.append(br).append("DISPLAY: ").append(Build.DISPLAY)
        builder.append(br).append("HARDWARE: ").append(Build.HARDWARE)
        builder.append(br).append("ID: ").append(Build.ID)
        builder.append(br).append("MANUFACTURER: ").append(Build.MANUFACTURER)
        builder.append(br).append("Country: ").append(DeviceUtils.getDeviceCountryCode(context))
        builder.append(br).append("Carrier: ").append(DeviceUtils.getCarrierName(context))
        builder.append(br).append("Storage: ").append(FileUtil.formatFileSize(StorageUtil.getAvailableSpaceInBytes(context)))
        builder.append(br).append("HOST: ").append(Build.HOST)
            .append(br).append("Boot Time:").append(System.currentTimeMillis() - SystemClock.elapsedRealtime())
        builder.append(br).append("CPU_ABI: ").append(Arrays.toString(Build.SUPPORTED_ABIS))
        // Reports totalMem, the device's total RAM, through formatFileSize. Any failure silently
        // leaves this line out.
        try {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val info = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(info)
            val availMemory: Long = info.totalMem
            builder.append(br).append("Total Memory: ").append(formatFileSize(availMemory))
        } catch (e: Exception) {
        }
        builder.append(br).append("Language:").append(Locale.getDefault().language)
        builder.append(br).append("TimeZone:").append(TimeZone.getDefault().id)
        try {
            val info: PackageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            builder.append(br).append("App version: ").append(info.versionName)
                .append(" ").append(info.versionCode)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // Resolves the default home-screen activity. If nothing resolves, !! throws, the catch
        // swallows it, the name stays "", and no launcher version is appended.
        val packageManager = context.packageManager
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        var launcherPackageName = ""
        var launcherPackageInfo: PackageInfo? = null
        try {
            val result = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
            launcherPackageName = result!!.activityInfo.packageName
            launcherPackageInfo = packageManager.getPackageInfo(
                launcherPackageName,
                PackageManager.GET_ACTIVITIES
            )
        } catch (e: Exception) {
        }
        builder.append(br).append("Launcher : ").append(launcherPackageName)
        if (launcherPackageInfo != null) {
            builder.append(" ").append(launcherPackageInfo.versionCode)
                .append("/").append(launcherPackageInfo.versionName)
        }
        return builder.toString()
    }

    /**
     * Builds a shorter diagnostic block: OS release, device and model, then the app package and
     * version and the account email, each separated by separator. All three of those last values
     * sit in one try, so a failed package lookup leaves out both the version and the email.
     */
    fun getDeviceInfoForSubscriptionQuestion(context: Context, email:String, ymkUserId:String?,separator: String): String {
        val builder = StringBuilder("""
               Device Info
               Android RELEASE: ${Build.VERSION.RELEASE}${separator}DEVICE: ${Build.DEVICE}${separator}MODEL: ${Build.MODEL}
               """.trimIndent()
        )
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            val packageName = context.packageName;
            val packageInfoStr = "${context.packageName} ${packageInfo.versionName} ${packageInfo.versionCode}"
            builder.append(separator).append("App version: $packageInfoStr").append(separator)
            builder.append(separator).append("User Account Email : $email").append(separator)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return builder.toString()
    }

    /**
     * Builds the agent string once per process with double-checked locking. Later calls return the
     * cached value and ignore their context. The string starts with a space, then package, app
     * version, OS release, model, brand, device, form factor, language, time zone, country and
     * carrier inside parentheses.
     */
    @JvmStatic
    fun getLocalUserAgent(context: Context): String? {
        if (UserAgent == null) {
            synchronized(Utils::class.java) {
                // The second null check stops two threads that both passed the first check from
                // building the string twice.
                if (UserAgent == null) {
                    val formatString = " %s/%s (Android %s; %s; %s %s; %s; %s; %s; %s %s)"
                    UserAgent = String.format(
                            Locale.US,
                            formatString,
                            context.packageName,
                            "2.0.1",
                            Build.VERSION.RELEASE,
                            Build.MODEL,
                            Build.BRAND,
                            Build.DEVICE,
                            if (FeatureSupport.isArc()) "ChromeBook" else if (context.resources
                                    .getBoolean(R.bool.isTablet)
                            ) "Tablet" else "Phone",
                            Locale.getDefault().language,
                            TimeZone.getDefault().id,
                            DeviceUtils.getDeviceCountryCode(context),
                            DeviceUtils.getCarrierName(context)
                    )
                }
            }
        }
        return UserAgent
    }

    /**
     * Any myRead above zero counts as read and gets the after-click title color. Zero or a
     * negative value gets the normal article title color.
     */
    @JvmStatic
    fun setTitleColor(myRead: Int, textView: TextView) {
        if (myRead > 0) textView.setTextColor(
            textView.context.resources
                .getColor(R.color.title_after_click_color)
        ) else textView.setTextColor(
            textView.context.resources
                .getColor(R.color.article_title_color)
        )
    }

    /**
     * Starts the view intent only if some activity can handle the URI. Otherwise the call does
     * nothing and reports nothing.
     */
    @JvmStatic
    fun openWebPage(context: Context, url: String?) {
        var webPage = url
        var address = Uri.parse(webPage)
        var openlinkIntent = Intent(Intent.ACTION_VIEW, address)
        if (openlinkIntent.resolveActivity(context.packageManager) != null) {
            context.startActivity(openlinkIntent)
        }
    }

    /**
     * Uses 1024-based units and picks the largest one whose value is strictly greater than 1. So
     * 1536 gives "1.50 KB", 1024 gives "1024.00 Bytes", and 1048576 gives "1024.00 KB".
     */
    fun formatFileSize(size: Long): String {
        var hrSize: String? = null
        val k = size / 1024.0
        val m = k / 1024.0
        val g = m / 1024.0
        val t = g / 1024.0
        val dec = DecimalFormat("0.00")
        hrSize = if (t > 1) {
            dec.format(t).toString() + " TB"
        } else if (g > 1) {
            dec.format(g).toString() + " GB"
        } else if (m > 1) {
            dec.format(m).toString() + " MB"
        } else if (k > 1) {
            dec.format(k).toString() + " KB"
        } else {
            dec.format(size).toString() + " Bytes"
        }
        return hrSize
    }

    /**
     * Parses a timestamp with milliseconds and a zone offset and reformats it as full month name,
     * day and year in the device locale. If parsing fails, the result is "". Each call creates new
     * formatters, so no non-thread-safe SimpleDateFormat is shared between callers.
     */
    @JvmStatic
    fun getSubscriptionFormattedDate(dateStr: String): String {
        val inputFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.getDefault())
        val outputFormat: DateFormat = SimpleDateFormat("MMMM d, yyyy", Locale.getDefault())
        return try {
            val date = inputFormat.parse(dateStr)
            outputFormat.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
            ""
        }
    }

    /*
    * Formats a timestamp as a UTC date-time string for Braze
    * */
    @JvmStatic
    fun getBrazeUTCFormattedDateFromMilliseconds(timeInMillis: Long): String {
        // Pattern Z prints a numeric offset, so in UTC the output ends in "+0000".
        val inputFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault())
        inputFormat.timeZone = TimeZone.getTimeZone("UTC")
        return inputFormat.format(Date(timeInMillis))
    }

    /*
    * Formats a timestamp as a UTC date-time string for mParticle
    * */
    @JvmStatic
    fun getMParticleUTCDateTimeFromMilliseconds(timeInMillis: Long): String {
        // 'Z' is a quoted literal letter, not an offset field. It matches the data only because
        // the zone is forced to UTC on the next line.
        val inputFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        inputFormat.timeZone = TimeZone.getTimeZone("UTC")
        return inputFormat.format(Date(timeInMillis))
    }

    /*
    * Parses an ISO-8601 instant string to epoch milliseconds, 0 when it cannot be parsed
    * */
    @JvmStatic
    fun getMillisecondsFromIsoInstantDateTimeFormat(dateTimeString: String?): Long {
        // A null or malformed input makes Instant.parse throw, and the empty catch leaves the
        // result at 0.
        var milliseconds: Long = 0
        try {
            val instant = Instant.parse(dateTimeString)
            milliseconds = instant.toEpochMilli()
        } catch (e: Exception) {

        }
        return milliseconds
    }

    /**
     * DateFormat.format(Object) treats a Number as epoch milliseconds, so a Long can be passed
     * directly.
     */
    fun getSubscriptionFormattedDate(date: Long): String {
        val outputFormat: DateFormat = SimpleDateFormat("MMMM d, yyyy", Locale.getDefault())
        return outputFormat.format(date)
    }

    /**
     * Turns "yyyy-MM-dd" text into month name plus two-digit day, without the year. Unparseable
     * input returns "".
     */
    fun getIntroduceSubscriptionFormattedDate(dateStr: String): String {
        val inputFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val outputFormat: DateFormat = SimpleDateFormat("MMMM dd", Locale.getDefault())
        return try {
            val date = inputFormat.parse(dateStr)
            outputFormat.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Formats epoch milliseconds as an eight-digit year-month-day string in the device time zone,
     * so the day changes at local midnight.
     */
    @JvmStatic
    fun getTrackEventFormattedDate(dateLong: Long): String {
        val inputFormat: DateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        return try {
            val date = Date(dateLong)
            inputFormat.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Sizes the buffer from available(), reads once and decodes the bytes as UTF-8. If the asset
     * cannot be opened or read, the error is logged and the method returns null.
     */
    @JvmStatic
    fun loadAssetTextAsString(context: Context, fileName: String): String? {
        try {
            val `is` = context.getAssets().open(fileName)
            val size = `is`.available()
            val buffer = ByteArray(size)
            `is`.read(buffer)
            `is`.close()
            return String(buffer, Charsets.UTF_8)
        } catch (e: IOException) {
            FL.d(TAG, "Error opening asset $fileName")
        }
        return null
    }

    /**
     * Applies the same myRead rule as setTitleColor, using the white palette instead.
     */
    fun setTitleColorWhite(myRead: Int, textView: TextView) {
        if (myRead > 0) textView.setTextColor(
            textView.context.resources
                .getColor(R.color.white_title_after_click_color)
        ) else textView.setTextColor(
            textView.context.resources
                .getColor(R.color.white)
        )
    }

    // Theme modes -1 and 3 follow the system night mode, 2 is dark, 1 is light
    @JvmStatic
    fun getThemeParamForCommentPage(context: Context, themeMode: Int): String? {
        // Without WebView FORCE_DARK support, the result is always "default". Follow-system modes
        // return the dark value only when the current configuration is in night mode; otherwise
        // control falls out of the when to the final "default".
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            when (themeMode) {
                AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY -> if ((context.resources.configuration.uiMode and
                        Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                ) {
                    return "eetwdark"
                }
                AppCompatDelegate.MODE_NIGHT_YES -> return "eetwdark"
                AppCompatDelegate.MODE_NIGHT_NO -> return "default"
                else -> return "default"
            }
        }
        return "default"
    }

    /**
     * Applies the same mode rules as the comment-page helper, but with "dark" as the dark value.
     * It always returns a query fragment such as "?theme=dark", so the URL it is appended to must
     * not already have a query.
     */
    @JvmStatic
    fun getThemeParamForWebView(context: Context, themeMode: Int): String? {
        var param = "default"
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            when (themeMode) {
                AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY -> param =
                    if ((context.resources.configuration.uiMode and
                        Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                    ) {
                        "dark"
                    } else {
                        "default"
                    }
                AppCompatDelegate.MODE_NIGHT_YES -> param = "dark"
                AppCompatDelegate.MODE_NIGHT_NO -> param = "default"
                else -> param = "default"
            }
        }
        return "?theme=$param"
    }

    /**
     * Makes the terms and privacy phrases inside content clickable and colors them blue. A phrase
     * that is missing gets index 0, so its span covers the first characters of content instead;
     * setSpan throws if that range runs past the end of content.
     */
    fun setSpanForTermAndPrivacy(
        activity: Activity,
        parentFragment: Fragment?,
        showStep: Boolean,
        textView: TextView,
        content: String
    ) {
        val strTermOfUse = activity.getString(R.string.misc_term_condition)
        val strPrivacy = activity.getString(R.string.signup_privacy_policy)
        var startTermOfUseIndex = content.indexOf(strTermOfUse)
        if (startTermOfUseIndex < 0) {
            startTermOfUseIndex = 0
        }
        var startPrivacyIndex = content.indexOf(strPrivacy)
        if (startPrivacyIndex < 0) {
            startPrivacyIndex = 0
        }
        val spannable = SpannableString(content)
        val termClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // showStep chooses whether the onboarding fragment or the home activity opens the
                // terms page. If the safe cast fails, the click does nothing.
                if (showStep) {
                    (parentFragment as? OnboardFragment)?.openSettingPageFragment(890738, "Conditions d’utilisation")
                } else {
                    (activity as? HomeActivity)?.openSettingPageFragment(890738, "Conditions d’utilisation")
                }
            }
        }
        val privacyClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The privacy policy is a web page (858113 is the copyright page), shown over the
                // onboarding or the home screen alike.
                WebViewActivity.startActivity(activity, activity.getString(R.string.privacyUrl), "", activity.getString(R.string.privacy_policy_title))
            }
        }
        // Each phrase gets two spans over the same range, one for clicks and one for color.
        spannable.setSpan(
            termClickableSpan, startTermOfUseIndex,
            startTermOfUseIndex + strTermOfUse.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            ForegroundColorSpan(activity.resources.getColor(R.color.blue_700)), startTermOfUseIndex,
            startTermOfUseIndex + strTermOfUse.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            privacyClickableSpan, startPrivacyIndex,
            startPrivacyIndex + strPrivacy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            ForegroundColorSpan(activity.resources.getColor(R.color.blue_700)), startPrivacyIndex,
            startPrivacyIndex + strPrivacy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textView.text = spannable
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Builds "UTC±hh:mm" from the zone's raw offset, so daylight saving time is ignored. For
     * example, 19,800,000 ms is 330 minutes, giving "UTC+05:30"; -210 minutes gives "UTC-03:30";
     * zero gives "UTC+00:00". The capacity of 9 is the length of that format.
     */
    @JvmStatic
    val UTCOffsetString: String
        get() {
            val offsetMillis = TimeZone.getDefault().rawOffset
            var offsetMinutes = offsetMillis / 60000
            var sign = '+'
            if (offsetMinutes < 0) {
                sign = '-'
                offsetMinutes = -offsetMinutes
            }
            val offsetStringBuilder = StringBuilder(9)
            offsetStringBuilder.append("UTC")
            offsetStringBuilder.append(sign)
            val offsetHours = (offsetMinutes / 60).toString()
            val hourPadding: Int = 2 - offsetHours.length
            for (i in 0 until hourPadding) {
                offsetStringBuilder.append('0')
            }
            offsetStringBuilder.append(offsetHours)
            offsetStringBuilder.append(':')
            val offsetMins = (offsetMinutes % 60).toString()
            val minutePadding: Int = 2 - offsetMins.length
            for (i in 0 until minutePadding) {
                offsetStringBuilder.append('0')
            }
            return offsetStringBuilder.append(offsetMins).toString()
        }

    /**
     * Accepts whatever Double parsing accepts, including "1e3", padded " 42 ", "NaN" and
     * "Infinity". Null and "" return false.
     */
    fun isNumberic(str: String?): Boolean {
        if (str == null) {
            return false
        }
        return try {
            str.toDouble()
            true
        } catch (nfe: NumberFormatException) {
            false
        }
    }

    /**
     * Always returns a new mutable list. Empty input gives an empty list.
     */
    @JvmStatic
    fun convertLongListToString(longList: List<Long>): List<String> {
        val stringList = ArrayList<String>()
        if (longList.isNotEmpty()) {
            for (num in longList) {
                stringList.add(num.toString());
            }
        }
        return stringList
    }

    /**
     * The Play services call blocks and throws when run on the main thread. That error, and any
     * other, is logged, and the method returns null.
     */
    @JvmStatic
    fun getAdvertisingIdInfo(context: Context): AdvertisingIdClient.Info? {
        var adInfo: AdvertisingIdClient.Info? = null
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
        } catch (ex: Exception) {
            FL.e(TAG, ex.toString())
        }
        return adInfo
    }

    @JvmStatic
    fun getAdvertisingId(context: Context): String {

        // Returns "" when no info was obtained or when the info carries a null id.
        val adInfo = getAdvertisingIdInfo(context)
        return adInfo?.id ?: ""
    }

    /**
     * Serializes data with Gson as UTF-8 into cacheDir/http/fileName and overwrites any earlier
     * file. mkdir is enough because the cache directory itself already exists. The system may
     * clear the cache, so readers must handle a missing file.
     */
    fun <T> writeDataToJsonFile(context: Context, data: T, fileName: String) {
        val gson = GsonBuilder().create()
        val json = gson.toJson(data)
        val bytes = json.toByteArray(StandardCharsets.UTF_8)
        try {
            val appDir = File(context.applicationContext.cacheDir, "http")

            if (!appDir.exists()) {
                appDir.mkdir()
            }

            val file = File(appDir, fileName)
            FileOutputStream(file).use {
                it.write(bytes)
            }
        } catch (e: Exception) {
            // write failures are ignored
        }
    }

    /**
     * The function is inline with reified T, so T::class.java is available at runtime. T's own
     * type arguments are lost, so Gson returns a List<Foo> holding its map objects instead of Foo.
     * A missing or invalid file returns null.
     */
    inline fun <reified T> readDataFromJsonFile(context: Context, fileName: String): T? {
        val gson = GsonBuilder().create()
        return try {
            val appDir = File(context.applicationContext.cacheDir, "http")

            if (!appDir.exists()) {
                appDir.mkdir()
            }

            val file = File(appDir, fileName)
            val reader = FileInputStream(file).bufferedReader()
            val stringBuilder = StringBuilder()
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                stringBuilder.append(line)
            }
            reader.close()
            gson.fromJson(stringBuilder.toString(), T::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * SHA-1 gives 20 bytes. "%02x" renders each byte, negative ones included, as two hex digits,
     * making 40 characters, and the first 32 are kept. Equal URLs always map to the same string.
     */
    @Suppress("unused")
    @Throws(NoSuchAlgorithmException::class)
    fun generateUniqueStringFromUrl(url: String): String {
        val bytes = url.toByteArray(Charsets.UTF_8)
        val md = MessageDigest.getInstance("SHA-1")
        val digest = md.digest(bytes)
        return digest.joinToString("") { "%02x".format(it) }.substring(0, 32)
    }

    /**
     * Takes whole seconds as text. For example, "3725" is 62 minutes, which is 1 hr with 2 min
     * left over, giving "01 hr, 02 min"; "600" gives "10 min". Leftover seconds are dropped, and
     * non-numeric input returns "".
     */
    @JvmStatic
    fun formatAudioDuration(duration: String): String {
        return try {
            val audioDuration = Duration.ofMillis((duration.toLong()) * 1000)
            val hr = audioDuration.toHours().toInt()
            val min = audioDuration.toMinutes().toInt() - hr * 60
            if (hr == 0)
                String.format("%02d min", min)
            else
                String.format("%02d hr, %02d min", hr, min)
        } catch (ignore: Exception) {
            ""
        }

    }

    /**
     * Reads the first-install time with the API 33 flags overload where it is available. With
     * count 0 it returns true from day 1 through day 2 after install; with count 1, from day 3
     * through day 4, both ends inclusive. For example, 30 hours after install, count 0 is true and
     * count 1 is false. Any other count returns false.
     */
    @JvmStatic
    fun shouldShowNotificationOptionBottomSheet(activity: Activity, count: Int): Boolean {
        val installTime = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.run {
                packageManager.getPackageInfo(
                    packageName, PackageManager.PackageInfoFlags.of(0)
                ).firstInstallTime
            }
        } else {
            activity.run {
                packageManager.getPackageInfo(packageName, 0).firstInstallTime
            }
        }
        // Only prompt within the first four days after install
        if (System.currentTimeMillis() > installTime + 4.days.inWholeMilliseconds) {
            return false
        }
        if (count == 0) {
            val firstPromptAfterInstall = installTime + 1.days.inWholeMilliseconds
            val secondPromptAfterInstall = installTime + 2.days.inWholeMilliseconds
            val now = System.currentTimeMillis()
            if (now in firstPromptAfterInstall..secondPromptAfterInstall) {
                return true
            }
        }
        if (count == 1) {
            val firstPromptAfterInstall = installTime + 3.days.inWholeMilliseconds
            val secondPromptAfterInstall = installTime + 4.days.inWholeMilliseconds
            val now = System.currentTimeMillis()
            if (now in firstPromptAfterInstall..secondPromptAfterInstall) {
                return true
            }
        }
        return false
    }

    /**
     * Percent-decodes the URL, which also turns "+" into a space, then replaces the api host with
     * the www host. If decoding reports unsupported encoding, the result stays "".
     */
    @JvmStatic
    fun decodeURLForMETApp(url: String?): String {
        var decodeURL = ""
        try {
            decodeURL = URLDecoder.decode(url, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return decodeURL.replace("api.news-site-fr.example", "www.news-site-fr.example")
    }

    /**
     * Whitespace-only text counts as not empty.
     */
    @JvmStatic
    fun isNullOrEmpty(str: String?): Boolean {
        return null == str || "" == str
    }

    /**
     * date is in seconds and is multiplied by 1000 to get milliseconds. The pattern comes from the
     * date_format string resource.
     */
    @JvmStatic
    fun getKRUpdateTime(context: Context, date: Long): String {
        val sdf = SimpleDateFormat(context.resources.getString(R.string.date_format), Locale.getDefault())
       return sdf.format(Date(date * 1000))
    }


    /**
     * For METContext.isJpET() with a yen price, the intro price loses its yen signs, ASCII slashes
     * become full-width slashes, and "円" is appended, so "¥500" becomes "500円". A period of
     * exactly "1月" is swapped for another label. Every other case passes the values through
     * unchanged.
     */
    @JvmStatic
    fun getOfferPriceIntro(itemView: View, introPeriodDisplay: String, introductoryPrice: String, price: String): String {
        var subPeriodText = introPeriodDisplay
        var introductoryPricePeriod = introductoryPrice
        if (METContext.isJpET()) {
            if (price.contains("¥") || price.contains("￥")) {
                if ("1月" == subPeriodText) subPeriodText = "初月"
                introductoryPricePeriod = introductoryPricePeriod.replace("¥", "").replace("￥", "").replace("/", "／") + "円"
                subPeriodText = subPeriodText.replace("/", "／")
            }
        }
        return itemView.resources.getString(R.string.offer_price_intro_2, subPeriodText, introductoryPricePeriod)
    }

    /**
     * In the same Japanese yen case, a monthly figure is appended on a new line. It comes from
     * integer division: 9,800,000,000 micros becomes 9800, divided by 12 gives 816, shown as
     * "816". Grouping separators appear from 1,000 upward.
     */
    @JvmStatic
    fun getOfferPrice(itemView: View, price: String, subPeriodDisplay: String, priceInMicro: Long): String {
        var offerPriceString:String
        if (METContext.isJpET()) {
            if (price.contains("¥") || price.contains("￥")) {
                var newPriceDisplay = price.replace("¥", "").replace("￥", "").replace("/", "／") + "円"
                newPriceDisplay = itemView.resources.getString(R.string.offer_price, newPriceDisplay, subPeriodDisplay.replace("/", "／"))
                val month = priceInMicro / 1000000 / 12
                val jpPrice = floor(month.toDouble()).toLong()
                val jpPriceFmt = "###,###,###"
                val Price = DecimalFormat(jpPriceFmt).format(jpPrice)
                offerPriceString = newPriceDisplay + """
            
            (${Price}円／月）
            """.trimIndent()

                return offerPriceString
            }
        }
        offerPriceString = itemView.resources.getString(R.string.offer_price, price, subPeriodDisplay)

        return offerPriceString
    }

    /**
     * In the Japanese yen case the format gets "2" and the cleaned price. Otherwise it gets the
     * raw price and subPeriodDisplay.
     */
    @SuppressLint("StringFormatMatches")
    @JvmStatic
    fun getOfferDescription(itemView: View, price: String, subPeriodDisplay: String?): String {
        var offerDescriptionString = ""
        if (METContext.isJpET()) {
            if (price.contains("¥") || price.contains("￥")) {
                val then = itemView.resources.getString(R.string.offer_price_then, "2",price.replace("¥", "").replace("￥", "").replace("/", "／"))
                offerDescriptionString = then
                return offerDescriptionString
            }
        }
        offerDescriptionString = itemView.resources.getString(R.string.offer_price_then, price, subPeriodDisplay)
        return offerDescriptionString
    }

    /**
     * Maps Play Billing response codes to English messages. OK and any unlisted code return
     * "Unknown error".
     */
    @JvmStatic
    fun getErrorMessageFromBillingResponseCode(code: Int): String {
        return when (code) {
            BillingClient.BillingResponseCode.SERVICE_TIMEOUT -> "Service timeout"
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> "The requested feature is not supported by the Play Store on the current device."
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> "The app is not connected to the Play Store service via the Google Play Billing Library."
            BillingClient.BillingResponseCode.USER_CANCELED -> "Transaction was canceled by the user."
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> "The service is currently unavailable."
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> "A user billing error occurred during processing."
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> "The requested product is not available for purchase."
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> "Error resulting from incorrect usage of the API."
            BillingClient.BillingResponseCode.ERROR -> "Fatal error during the API action."
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> "The purchase failed because the item is already owned."
            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> "Requested action on the item failed since it is not owned by the user."
            else -> "Unknown error"
        }
    }

    @JvmStatic
    fun getRevDianomiAdTypeByCategoryId(categoryId: Int): Int {
        return 1
    }
}
