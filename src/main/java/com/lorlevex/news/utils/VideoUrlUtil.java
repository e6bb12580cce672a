package com.lorlevex.news.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Tells YouTube and Vimeo links apart and takes the video id out of a YouTube link. */
public class VideoUrlUtil {
    private static final Pattern YOUTUBE_ID = Pattern.compile(
            "(?:youtu\\.be/|youtube(?:-nocookie)?\\.com/(?:watch\\?(?:.*&)?v=|embed/|v/|shorts/|live/))([\\w-]+)");

    public static boolean isYoutubeVideo(String url) {
        return url != null && (url.contains("youtube.com") || url.contains("youtube-nocookie.com") || url.contains("youtu.be"));
    }

    public static boolean isVimeoVideo(String url) {
        return url != null && url.contains("vimeo.com");
    }

    /** The id of a YouTube link, "" when the url holds none. */
    public static String extractYoutubeId(String url) {
        if (url == null) return "";
        Matcher m = YOUTUBE_ID.matcher(url);
        return m.find() ? m.group(1) : "";
    }
}
