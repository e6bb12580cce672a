/*
 * Turns post timestamps and durations into display strings, maps post types and category ids to
 * icons and labels, tints a TextView's selection handles, and cleans image urls. Timestamps given
 * to the date methods are Unix seconds and are multiplied by 1000 before formatting; getPostTime
 * also accepts milliseconds. The only shared state is a year formatter that getYear builds on
 * first use. The image url helpers take the first entry of a comma-separated list and return the
 * input unchanged when that entry names no jpg, png or gif.
 */
package com.lorlevex.news.utils.image;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.widget.TextView;

import com.lorlevex.R;
import com.lorlevex.news.CategoryConfig;
import com.lorlevex.news.common.PostModel;
import com.lorlevex.news.utils.Utils;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public class Util {
    /**
     * Built on the first getYear call and reused afterwards. Its locale comes from that first
     * call, so a later locale change isn't picked up.
     */
    private static SimpleDateFormat formatYear;

    /**
     * Returns a relative age string for a post. Under 60 minutes it uses minutes, under 24 hours
     * hours, up to 7 days days, up to 4 weeks weeks, under 54 weeks 30-day months. Anything older
     * gets Utils.getKRUpdateTime. Example: 10 days ago gives 14400 minutes, 240 hours and 10 days,
     * which is over 7, so it becomes 1 week.
     */
    public static String getPostTime(Context context, long date) {
        long current = System.currentTimeMillis() / 1000;
        // A millisecond value is about 1000 times the current time in seconds, so the difference
        // falls far below -60000. The value is then scaled down to seconds before the age is
        // worked out.
        if (current - date < -60*1000) {// date appears to be in milliseconds
            date = date / 1000;
        }
        long current_minute = (current - date) / 60;
        if (current_minute < 60) {
            return String.format(context.getString(R.string.time_with_minute), current_minute);
        } else {
            long current_hour = current_minute / 60;
            if (current_hour < 24) {
                return String.format(context.getString(R.string.time_with_hour), current_hour);
            } else {
                long current_day = current_minute / 60 / 24;
                // Day counts are whole days rounded down, so 7 days 23 hours still reports 7 days.
                if (current_day <= 7) {
                    return String.format(context.getString(R.string.time_with_day), current_day);
                }else{
                    long current_week = current_minute / 60 / 24 / 7;
                    // Weeks round down, so 8 to 34 days all land here, as 1 to 4 weeks.
                    if (current_week <=4) {
                        return String.format(context.getString(R.string.time_with_week), current_week);
                    } else {
                        // From 35 days up to 377 days (53 full weeks) the age is given in 30-day
                        // months, e.g. 60 days gives 2.
                        if(current_week < 54){
                            long current_month = current_minute / 60 / 24 / 30;
                            return String.format(context.getString(R.string.time_with_month), current_month);
                        }else{
                            // Posts 54 weeks or older get the date string built by
                            // Utils.getKRUpdateTime instead of a relative age.
                            return Utils.getKRUpdateTime(context,date);
                        }
                    }
                }

            }
        }
    }


    /**
     * Splits seconds into hours, minutes and seconds and shows two units: hours and minutes when
     * there is at least one hour, otherwise minutes and seconds. Example: 3725 gives 1 hour, 2
     * minutes and 5 seconds, shown as "1 hour 2 mins" with the seconds dropped. 65 gives "1 min 5
     * secs".
     */
    public static String formatElapsedTime(long elapsedSeconds) {
        long hours = 0;
        long minutes = 0;
        if (elapsedSeconds >= 3600) {
            hours = elapsedSeconds / 3600;
            elapsedSeconds -= hours * 3600;
        }
        if (elapsedSeconds >= 60) {
            minutes = elapsedSeconds / 60;
            elapsedSeconds -= minutes * 60;
        }
        StringBuilder stringBuilder = new StringBuilder(8);
        Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());
        // The plural form is used only above 1, so 0 reads singular, e.g. 0 seconds gives "0 min 0
        // sec".
        String formatHrs = hours > 1 ? "%s hours" : "%s hour";
        String formatMins = minutes > 1 ? "%s mins" : "%s min";
        String formatSecs = elapsedSeconds > 1 ? "%s secs" : "%s sec";
        // Hours are shown with minutes only; leftover seconds are left out of the result.
        if (hours > 0) {
            formatMins = formatHrs + " " + formatMins;
            return mFormatter.format(formatMins, hours, minutes).toString();
        }
        formatMins = formatMins + " " + formatSecs;
        return mFormatter.format(formatMins, minutes, elapsedSeconds).toString();
    }


    /**
     * API 24 and later hold a list of locales; the first entry is the one the resources use first.
     */
    private static Locale getCurrentLocale(Context context) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        return locale;
    }

    private static String getYear(Context context, long date) {
        if (formatYear == null) {
            Locale locale = getCurrentLocale(context);
            formatYear = new SimpleDateFormat("yyyy", locale);
        }
        // The date is in seconds and Date expects milliseconds, hence the factor of 1000.
        return formatYear.format(new Date(date * 1000));
    }
    public static String getUpdateTime(Context context, long date) {
        // The pattern comes from a string resource, so each translation can give its own layout.
        // It is formatted with the default locale.
        return new SimpleDateFormat(context.getResources().getString(R.string.update_time_format), Locale.getDefault()).format(new Date(date * 1000));
    }

    public static String getUpdateTime(long date, long updatedDate,boolean noUpdatedDate) {
        // A long date format for the default locale. Both dates are in seconds.
        DateFormat formatter = SimpleDateFormat.getDateInstance(DateFormat.LONG);
        String result;
        // With noUpdatedDate only the publish date is shown. Otherwise the updated date follows
        // after two spaces and an "Updated:" label.
        if (noUpdatedDate) {
            result = formatter.format(new Date(date * 1000));
        } else {
             result = formatter.format(new Date(date * 1000)) +
                    "  " + "Updated:" + formatter.format(new Date(updatedDate * 1000));
        }
        return result;
    }

    /**
     * Maps a post type to its category icon. Types with no case, including video and link types,
     * fall back to the logo drawable.
     */
    public static int getArticleTypeIcon(int type) {
        switch (type) {
            case PostModel.TYPE_OPINION:
                return R.drawable.ic_category_opinion;
            case PostModel.TYPE_SLICE_OF_LIFE:
                return R.drawable.ic_category_life;
            case PostModel.TYPE_CHINA:
                return R.drawable.ic_category_china;

            case PostModel.TYPE_WORLD:
                return R.drawable.ic_category_world;
            case PostModel.TYPE_BUSINESS:
                return R.drawable.ic_category_business;
            case PostModel.TYPE_SCIENCE_TECH:
                return R.drawable.ic_category_tech;
            case PostModel.TYPE_HEALTH:
                return R.drawable.ic_category_health;

            case PostModel.TYPE_ARTS:
                return R.drawable.ic_category_art_culture;
            case PostModel.TYPE_ENTERTAINMENT:
                return R.drawable.ic_category_entertainment;
            case PostModel.TYPE_TRUMP_STORIES:
                return R.drawable.ic_category_trump_presidency;
            case PostModel.TYPE_POLITICS:
                return R.drawable.ic_category_politics;
            case PostModel.TYPE_US_NEWS:
                return R.drawable.ic_category_us_news;
        }
        return R.drawable.ic_category_epochtimes_logo;
    }

    /**
     * Maps a category id to its icon. It covers one category more than getArticleTypeIcon and uses
     * the same logo fallback.
     */
    public static int getCategoryIcon(int categoryId) {
        switch (categoryId) {
            case CategoryConfig.NewsCatId.LIFE:
                return R.drawable.ic_category_life;
            case CategoryConfig.NewsCatId.CHINA:
                return R.drawable.ic_category_china;
            case CategoryConfig.NewsCatId.WORLD:
                return R.drawable.ic_category_world;
            case CategoryConfig.NewsCatId.BUSINESS:
                return R.drawable.ic_category_business;
            case CategoryConfig.NewsCatId.SCIENCE:
                return R.drawable.ic_category_tech;
            case CategoryConfig.NewsCatId.HEALTH:
                return R.drawable.ic_category_health;
            case CategoryConfig.NewsCatId.ART:
                return R.drawable.ic_category_art_culture;
            case CategoryConfig.NewsCatId.ENTERTAINMENT:
                return R.drawable.ic_category_entertainment;
            case CategoryConfig.NewsCatId.TRUMP_PRESIDENCY:
                return R.drawable.ic_category_trump_presidency;
            case CategoryConfig.NewsCatId.CCP_VIRUS:
                return R.drawable.ic_category_ccp_virus;
            case CategoryConfig.NewsCatId.POLITICS:
                return R.drawable.ic_category_politics;
            case CategoryConfig.NewsCatId.US:
                return R.drawable.ic_category_us_news;
            case CategoryConfig.NewsCatId.OPINION:
                return R.drawable.ic_category_opinion;
        }
        return R.drawable.ic_category_epochtimes_logo;
    }


    /**
     * Sets the selection highlight to the given color, then tints the left, right and center
     * selection handles by reading TextView's internal editor through reflection.
     */
    public static void changeTextSelectionHandleColors(Context context, TextView editText, int color) {
        // An alpha of 40 out of 255 keeps the highlight light enough for the selected text to stay
        // readable.
        editText.setHighlightColor(Color.argb(40, Color.red(color), Color.green(color), Color.blue(color)));
        // Any failure in the reflection steps, such as a missing field on another platform version
        // or a TextView with no editor, is swallowed. Only the highlight color then changes, and
        // handles already tinted in the loop stay tinted.
        try {
            Field f = TextView.class.getDeclaredField("mEditor");
            if (!f.isAccessible()) {
                f.setAccessible(true);
            }
            Object editor = f.get(editText);
            Class<?> editorClazz = editor.getClass();
            // The two arrays are parallel: each editor drawable field at index i pairs with the
            // TextView resource id field that supplies it when it hasn't been loaded yet.
            String[] drawables = {"mSelectHandleLeft", "mSelectHandleRight", "mSelectHandleCenter"};
            String[] resName = {"mTextSelectHandleLeftRes", "mTextSelectHandleRightRes", "mTextSelectHandleRes"};
            for (int i = 0; i < drawables.length; i++) {
                Field drawableField = editorClazz.getDeclaredField(drawables[i]);
                if (!drawableField.isAccessible()) {
                    drawableField.setAccessible(true);
                }
                Drawable drawable = (Drawable) drawableField.get(editor);
                // The editor loads handle drawables lazily, so until a handle has been shown the
                // drawable comes from the resource id stored on the TextView.
                if (drawable == null) {
                    Field drawableResField = TextView.class.getDeclaredField(resName[i]);
                    if (!drawableResField.isAccessible()) {
                        drawableResField.setAccessible(true);
                    }
                    drawable = context.getDrawable(drawableResField.getInt(editText));
                }
                if (drawable != null) {
                    // Mutating first gives this view its own drawable state, so the color filter
                    // doesn't reach other views that share the resource.
                    Drawable wrappedDrawable = drawable.mutate();
                    wrappedDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                    // The tinted drawable is written back into the editor so it is used when the
                    // handle is drawn.
                    drawableField.set(editor, wrappedDrawable);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns "" for null. Otherwise it takes the text before the first comma, decodes it and cuts
     * it at the first space, as in a srcset-style list. Example: "a.jpg 1x,b.jpg 2x" gives
     * "a.jpg". If the result has no image extension, the original input is returned unchanged.
     */
    public static String decodeImageUrl(String imageUrl) {
        if (imageUrl == null)
            return "";
        String url = imageUrl.split(",")[0];
        url = Uri.decode(url).split(" ")[0];
        return isImageUrl(url) ? url : imageUrl;
    }

    static boolean isImageUrl(String src) {
        // Matches the extension text anywhere in the string and is case-sensitive, so "JPG" fails
        // and "jpg" within a path passes.
        if (src.contains("jpg") || src.contains("png") || src.contains("gif")) {
            return true;
        } else {
            return false;
        }
    }

    public static Uri resourceToUri(Context context, int resID) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                context.getResources().getResourcePackageName(resID) + '/' +
                context.getResources().getResourceTypeName(resID) + '/' +
                context.getResources().getResourceEntryName(resID));
    }

    /**
     * Returns an upper-case section label for a post type, or "" for any type with no branch. The
     * first matching branch wins.
     */
    public static String getStringType(int type) {
        String code = "";
        if (type == PostModel.TYPE_LEAD_STORIES) {
            code = "LEAD STORIES";
        } else if (type == PostModel.TYPE_LEAD_RELATED_STORIES) {
            code = "LEAD RELATED STORIES";
        }
        else if (type == PostModel.TYPE_ITEM_TOP_NEWS) {
            code = "TOP NEWS";
        }
        else if (type == PostModel.TYPE_OPINION) {
            code = "OPINION";
        }
        else if (type == PostModel.TYPE_CHINA) {
            code = "CHINA";
        }
        else if (type == PostModel.TYPE_WORLD) {
            code = "WORLD";
        }
        else if (type == PostModel.TYPE_BUSINESS) {
            code = "BUSINESS";
        }
        else if (type == PostModel.TYPE_HEALTH) {
            code = "HEALTH";
        }
        else if (type == PostModel.TYPE_SPECIAL_SERIES) {
            code = "SPECIAL SERIES";
        }
        else if (type == PostModel.TYPE_SPECIAL_COVERAGE) {
            code = "SPECIAL COVERAGE";
        }
        else if (type == PostModel.TYPE_TRUMP_STORIES) {
            code = "TRUMP PRESIDENCY";
        }
        else if (type == PostModel.TYPE_FEATURED) {
            code = "FEATURED";
        }
        else if (type == PostModel.TYPE_POLITICS) {
            code = "POLITICS";
        }
        else if (type == PostModel.TYPE_US_NEWS) {
            code = "U.S. NEWS";
        }
        else if (type == PostModel.TYPE_LINK) {
            code = "LINK";
        }
        else if (type == PostModel.TYPE_FEATURED_VIDEO) {
            code = "FEATURED VIDEO";
        }
        else if (type == PostModel.TYPE_SLICE_OF_LIFE) {
            code = "SLICE OF LIFE";
        }
        else if (type == PostModel.TYPE_SCIENCE_TECH) {
            code = "SCIENCE TECH";
        }
        else if (type == PostModel.TYPE_ARTS) {
            code = "ARTS";
        }
        else if (type == PostModel.TYPE_ENTERTAINMENT) {
            code = "ENTERTAINMENT";
        }
        else if (type == PostModel.TYPE_VIDEO) {
            code = "VIDEO";
        }
        else if (type == PostModel.TYPE_EDITORS_PICK) {
            code = "EDITOR'S PICKS";
        }
        return code;
    }

}
