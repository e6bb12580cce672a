/*
 * Mutable PostModel backed by public fields that callers fill directly. Most getters return those
 * fields, while the author, date, label and category getters return a fixed 0 or null. The view
 * type lives only in the type field, because setViewType does nothing. equals and hashCode cover
 * the same seventeen fields and leave out adCustomTargets and adId.
 */
package com.lorlevex.news.common;

import com.lorlevex.news.db.entities.NotificationTermEntity;
import com.lorlevex.news.features.ads.AdCustomTargets;
import com.lorlevex.news.features.ads.GetAdsSettingsResponse;
import com.lorlevex.news.utils.VideoUrlUtil;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.jsoup.nodes.Element;

public class SimplePostModel implements PostModel {

    /**
     * Read back by getViewType; assign this field directly, since setViewType is a no-op.
     */
    public int type;
    public int categoryType;
    public long id;
    public String title;
    public Element htmlElement;
    public int termId;
    public String desc;
    public String featuredImage;
    public String thumbnailImage;
    public String featuredImageCaption;
    public String videoUrl;
    public String videoId;
    public String url;
    public boolean enableComment;
    /**
     * The ad fields take no part in equals, hashCode or toString.
     */
    public AdCustomTargets adCustomTargets;
    public GetAdsSettingsResponse.AdId adId = null;
    public NotificationTermEntity notificationTermEntity;
    public boolean shouldShowNotificationOptionTooltip;
    /**
     * Not returned by getAuthor, which always yields null; this field only affects equals and
     * hashCode.
     */
    public String authorName;

    @Override
    public boolean enableComment() {
        return enableComment;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public String getUrl() {
        // May return null, unlike the interface default of an empty string.
        return url;
    }

    @Override
    public long getDate() {
        return 0;
    }

    @Override
    public long getAuthorId() {
        return 0;
    }

    @Override
    public String getAuthor() {
        // Returns null even when authorName is set, and getAuthorWithLinks passes this null
        // through.
        return null;
    }

    @Override
    public String getAuthorWithLinks() {
        return getAuthor();
    }

    @Override
    public String getAuthorPhoto() {
        return null;
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public String getCatIconUrl() {
        // Returns null, overriding the interface default of an empty string; getPricatName does
        // the same.
        return null;
    }

    @Override
    public int getCatIdForApp() {
        return 0;
    }

    @Override
    public int getViewType() {
        return type;
    }

    /**
     * Ignores its argument, so change the type field instead.
     */
    @Override
    public void setViewType(int viewType) {

    }

    @Override
    public boolean hasVideo() {
        // True for any non-null videoUrl, including an empty one.
        return videoUrl != null;
    }

    @Override
    public String getVideoId() {
        // An explicit videoId takes precedence; otherwise the id is extracted from videoUrl
        // through VideoUrlUtil.
        return videoId != null ? videoId : VideoUrlUtil.extractYoutubeId(videoUrl);
    }

    @Override
    public String getVideoUrl() {
        // Turns an empty URL into null, so videoUrl = "" gives null here.
        return videoUrl != null && !videoUrl.isEmpty() ? videoUrl : null;
    }

    @Override
    public String getFeaturedImage() {
        return featuredImage;
    }

    @Override
    public String getFeaturedImageCaption() {
        return featuredImageCaption;
    }

    @Override
    public String getThumbnailImage() {
        return thumbnailImage;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public NotificationTermEntity getNotificationSetting() {
        return notificationTermEntity;
    }

    @Override
    public Element getHtmlElement() {
        return htmlElement;
    }

    @Override
    public String getPricatName() {
        return null;
    }

    public int getTermId() {
        return termId;
    }

    /**
     * Uses instanceof, so a subclass instance can compare equal to a SimplePostModel; a new field
     * must be added to both equals and hashCode to keep them consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SimplePostModel)) return false;

        SimplePostModel that = (SimplePostModel) o;

        return new EqualsBuilder()
                .append(type, that.type)
                .append(categoryType, that.categoryType)
                .append(id, that.id)
                .append(termId, that.termId)
                .append(enableComment, that.enableComment)
                .append(title, that.title)
                .append(htmlElement, that.htmlElement)
                .append(desc, that.desc)
                .append(featuredImage, that.featuredImage)
                .append(thumbnailImage, that.thumbnailImage)
                .append(featuredImageCaption, that.featuredImageCaption)
                .append(videoUrl, that.videoUrl)
                .append(videoId, that.videoId)
                .append(url, that.url)
                .append(notificationTermEntity, that.notificationTermEntity)
                .append(shouldShowNotificationOptionTooltip, that.shouldShowNotificationOptionTooltip)
                .append(authorName, that.authorName)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares; the different order does not affect
        // consistency.
        return new HashCodeBuilder(17, 37)
                .append(type)
                .append(categoryType)
                .append(id)
                .append(title)
                .append(htmlElement)
                .append(termId)
                .append(desc)
                .append(featuredImage)
                .append(thumbnailImage)
                .append(featuredImageCaption)
                .append(videoUrl)
                .append(videoId)
                .append(url)
                .append(enableComment)
                .append(notificationTermEntity)
                .append(shouldShowNotificationOptionTooltip)
                .append(authorName)
                .toHashCode();
    }

    @Override
    public String toString() {
        // Leaves out notificationTermEntity, shouldShowNotificationOptionTooltip, authorName and
        // the ad fields, so two models that print alike may still be unequal.
        return "SimplePostModel{" +
                "type=" + type +
                ", categoryType=" + categoryType +
                ", id=" + id +
                ", title='" + title + '\'' +
                ", htmlElement=" + htmlElement +
                ", termId=" + termId +
                ", desc='" + desc + '\'' +
                ", featuredImage='" + featuredImage + '\'' +
                ", thumbnailImage='" + thumbnailImage + '\'' +
                ", featuredImageCaption='" + featuredImageCaption + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", videoId='" + videoId + '\'' +
                ", url='" + url + '\'' +
                ", enableComment=" + enableComment +
                '}';
    }
}
