/*
 * Holds a parsed notifications reply and turns each post in it into a NotificationEntity. The data
 * array is read into RawNotificationPost objects, which add a content string and two category ids
 * to the shared RawPost fields. convertToNotifications copies those fields across and parses the
 * content string a second time to pull out a live-stream block. It keeps only the first author.
 * Each call builds and returns a new list and keeps no state between calls.
 */
package com.lorlevex.news.server.json;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorlevex.news.db.entities.AuthorEntity;
import com.lorlevex.news.db.entities.NotificationEntity;

import java.util.ArrayList;
import java.util.List;

public class RawNotificationsResponse {

    @SerializedName("status")
    public String status;

    @Expose
    @SerializedName("data")
    public List<RawNotificationPost> posts;

    /**
     * Shape used only to re-read a post's content string as JSON and pick out its live_info
     * object.
     */
    static class RawLiveInfoContent {
        @Expose
        @SerializedName("live_info")
        RawLiveStream liveInfo;
    }

    public static class RawNotificationPost extends RawPost {
        @Expose
        @SerializedName("content")
        public String content;

        @Expose
        @SerializedName("primary_cat_id")
        public int primaryCatId;

        @Expose
        @SerializedName("term_top_parent")
        public int termTopParent;
    }

    public List<NotificationEntity> convertToNotifications() {
        List<NotificationEntity> notifications = new ArrayList<>();

        Gson gson = new Gson();

        // Requires posts to be set; a reply without a data array leaves it null.
        for (RawNotificationPost p: posts) {
            NotificationEntity n = new NotificationEntity();
            n.id = p.id;
            n.link = p.link;
            n.title = p.title;
            n.publishDate = p.publishDate;
            n.updatedDate = p.updatedDate;
            n.thumbnail = p.thumbnail;
            n.thumbnailSmall = p.thumbnailSmall;
            n.featuredVideoUrl = p.featuredVideoUrl;
            n.featuredAudioUrl = p.featuredAudioUrl;
            n.primaryCatId = p.primaryCatId;
            n.termTopParent = p.termTopParent;
            // If content is not JSON of this shape, the exception is swallowed and the
            // notification is still added, with liveInfoJson left unset. A null content makes
            // fromJson return null, which the check below skips. Content that parses but lacks
            // live_info stores the string "null", since Gson serialises a null value that way.
            try {
                RawLiveInfoContent liveInfo = gson.fromJson(p.content, RawLiveInfoContent.class);
                if (liveInfo != null) {
                    n.liveInfoJson = gson.toJson(liveInfo.liveInfo);
                }
            } catch (Exception ignored) {
            }
            n.readTimeStamp = 0;

            // only the first author of the raw post is kept
            if (p.authorList != null && !p.authorList.isEmpty() && p.authorList.get(0) != null) {
                // Only name and pageLink are copied. An absent list, an empty list or a null first
                // entry leaves n.author null.
                AuthorEntity a = new AuthorEntity() ;
                a.name = p.authorList.get(0).name;
                a.pageLink = p.authorList.get(0).pageLink;
                n.author = a;
            }

            notifications.add(n);
        }

        return notifications;
    }


}
