/*
 * Defines the read interface that posts shown in lists and article views implement, plus the
 * shared tables of integer view types and string home view types. Optional properties have
 * defaults that return an empty string, zero, false, null or a sentinel, so an implementation
 * overrides only what it carries. getHomeViewType returns null by default, so post models are told
 * apart by the int from getViewType rather than the string key used by block items.
 */
package com.lorlevex.news.common;

import com.lorlevex.news.db.entities.NotificationTermEntity;
import com.lorlevex.news.db.entities.PostCount;

import org.jsoup.nodes.Element;

public interface PostModel extends HomeViewItem {
    boolean enableComment();

    String getTitle();

    String getDesc();

    /**
     * Returns an empty string, not null, when the implementation has no URL; SimplePostModel
     * overrides this and may return null.
     */
    default String getUrl() {
        return "";
    }

    long getDate();

    /**
     * The defaults for updatedDate and noUpdatedDate agree (0 and true), so an implementation
     * overriding one should override the other to keep them consistent.
     */
    default long updatedDate() {
        return 0;
    }

    default boolean noUpdatedDate() {
        return true;
    }

    long getAuthorId();

    String getAuthor();

    default String getPublisher() {
        return "";
    }

    String getAuthorWithLinks();

    String getAuthorPhoto();

    String getLabel();

    default String getCatIconUrl() {
        return "";
    }

    int getCatIdForApp();

    int getViewType();

    void setViewType(int viewType);

    boolean hasVideo();

    String getVideoId();

    // Unset position
    default long getVideoPosition() {
        // Long.MIN_VALUE + 1 marks that no playback position was saved, so a check for an unset
        // position has to compare against this exact value.
        return Long.MIN_VALUE + 1;
    }

    String getVideoUrl();

    String getFeaturedImage();

    String getFeaturedImageCaption();

    String getThumbnailImage();

    long getId();

    default PostCount getPostCount() {
        // Builds a new PostCount on every call, so changes made to the returned object are not
        // seen by the next caller.
        return new PostCount();
    }

    default NotificationTermEntity getNotificationSetting() {
        // Null means no notification setting, so callers must check before use.
        return null;
    }

    Element getHtmlElement();

    default String getPricatName() {
        return "";
    }

    @Override
    default String getHomeViewType() {
        // Null by default, because post models carry no string home view type.
        return null;
    }

    default String getVideoDuration() {
        return "";
    }

    default boolean isPremium() {
        return false;
    }

    default String getPublisherIconUrl() {
        return "";
    }

    default String getAudioUrl() {
        return "";
    }

    // Unset position
    default long getAudioPosition() {
        // Uses the same unset marker as getVideoPosition.
        return Long.MIN_VALUE + 1;
    }

    /**
     * Boxed Boolean return type, and this default never yields null.
     */
    default Boolean hasAudio() {
        return false;
    }

    default Boolean getIsAudioPlay() {
        return false;
    }

    /**
     * Because this is a no-op, getIsAudioPlay keeps returning false unless both methods are
     * overridden together.
     */
    default void setIsAudioPlay(boolean ignoredIsAudioPlay) {
        //do nothing
    }

    default String getTrailerVideoUrl() {
        return "";
    }

    // Used for tracking
    default String getTrackAuthors() {
        return "";
    }

    /**
     * History list row types; the value 1 of HISTORY_TITLE is also used by
     * TYPE_LEAD_RELATED_STORIES.
     */
    int HISTORY_TITLE = 1;
    int HISTORY_ITEM = 2;

    /**
     * Integer view-type ids are declared out of numeric order, from -2 up to 105 plus the V2
     * range, so check the whole interface for a value before adding a new id.
     */
    int TYPE_TABLET_ITEM_NEWS_DEFAULT = 89;
    int TYPE_WORD_SEARCH = 92;
    int TYPE_CROSSWORD = 91;
    int TYPE_SUDOKU = 90;

    int TYPE_CONTENT_LINKED_IMAGE = 88;
    int TYPE_CONTENT_SHARE_IMAGE = 87;
    int TYPE_AUTHOR_LINK = 84;
    int TYPE_QUIZ_LINK = 85;
    int TYPE_WEB_VIEW = 86;
    int TYPE_AUTHOR_TWITTER_LINK = 83;
    int TYPE_CONTENT_EMBED_INFO_GRAPHIC = 82;
    int TYPE_AD_GOOGLE_NATIVE_CATEGORY = 81;
    int TYPE_AD_GOOGLE_NATIVE_ARTICLE_REST = 80;
    int TYPE_AD_GOOGLE_BANNER_ARTICLE_BODY = 79;
    int TYPE_AD_GOOGLE_NATIVE_ARTICLE_BODY = 78;
    int TYPE_RECOMMENDED_VIDEO_YOUTUBE = 77;
    int TYPE_RECOMMENDED_VIDEO_DEFAULT = 76;
    int TYPE_RECOMMENDED_NON_VIDEO = 75;
    int TYPE_ARTICLE_DETAIL_VIDEO_YOUTUBE = 74;
    int TYPE_ARTICLE_DETAIL_VIDEO_DEFAULT = 73;
    int TYPE_ARTICLE_DETAIL_NON_VIDEO = 72;
    int TYPE_FIRST_POST_VIDEO_YOUTUBE = 71;
    int TYPE_FIRST_POST_VIDEO_DEFAULT = 70;
    int TYPE_FIRST_POST_NON_VIDEO = 69;
    int TYPE_BANNER_AD_320_100 = 68;
    int TYPE_CONTENT_RELATED_ARTICLE = 67;
    int TYPE_PARTNERS = 66;
    int TYPE_ITEM_NEWS_DEFAULT = 65;
    int TYPE_DETAIL_RECOMMEND_TITLE = 60;
    int TYPE_ARTICLE_END = 61;
    int TYPE_CONTENT_EMBED_IFRAME = 62;
    int TYPE_CONTENT_EMBED_FBIFRAME = 63;
    int TYPE_CONTENT_UNORDERED_LIST_ITEM_MORE = 57;
    int TYPE_CONTENT_EMBED_SOUNDCLOUD = 59;
    int TYPE_CONTENT_HEADER_READMORE = 58;
    int TYPE_CONTENT_EMBED_INSTAGRAM = 54;
    int TYPE_CONTENT_HEADER_6 = 43;
    int TYPE_CONTENT_EMBED_YOUTUBE = 53;
    int TYPE_CONTENT_FIGURE = 52;
    int TYPE_CONTENT_EMBED_TWEET = 51;
    int TYPE_CONTENT_EMBED_FBPOST = 55;
    int TYPE_CONTENT_OTHER = 49;
    int TYPE_CONTENT_ORDERED_LIST_ITEM = 48;
    int TYPE_CONTENT_UNORDERED_LIST_ITEM = 47;
    int TYPE_CONTENT_PRE = 46;
    int TYPE_CONTENT_BLOCKQUOTE = 45;
    int TYPE_CONTENT_INLINE_IMAGE = 44;
    int TYPE_CONTENT_HEADER_5 = 42;
    int TYPE_CONTENT_HEADER_4 = 41;
    int TYPE_CONTENT_HEADER_3 = 40;
    int TYPE_CONTENT_HEADER_2 = 39;
    int TYPE_CONTENT_EMBED_YOUMAKER = 56;
    int TYPE_CONTENT_HEADER_1 = 38;
    int TYPE_CONTENT_PARAGRAPH = 37;
    int TYPE_READ_ALL = 34;
    int TYPE_US_NEWS = 31;
    int TYPE_POLITICS = 30;
    int TYPE_FEATURED = 29;
    int TYPE_TRUMP_STORIES = 28;
    int TYPE_SPECIAL_COVERAGE = 27;
    int TYPE_SPECIAL_SERIES = 26;
    int TYPE_VIDEO = 23;
    int TYPE_ENTERTAINMENT = 22;
    int TYPE_ARTS = 21;
    int TYPE_HEALTH = 20;
    int TYPE_SCIENCE_TECH = 19;
    int TYPE_BUSINESS = 18;
    int TYPE_WORLD = 17;
    int TYPE_CHINA = 16;
    int TYPE_SLICE_OF_LIFE = 15;
    int TYPE_OPINION = 10;
    int TYPE_EDITORS_PICK = 12;
    int TYPE_ITEM_TOP_NEWS = 3;
    /**
     * The negative values keep TYPE_DEFAULT and TYPE_SETTING apart from every positive type id.
     */
    int TYPE_DEFAULT = -1;
    int TYPE_SETTING = -2;

    /**
     * String layout keys whose values equal their constant names.
     */
    String SQUARE_SIDE_TITLE = "SQUARE_SIDE_TITLE";
    String LANDSCAPE_SIDE_TITLE = "LANDSCAPE_SIDE_TITLE";
    String LANDSCAPE_BOTTOM_TITLE = "LANDSCAPE_BOTTOM_TITLE";

    int TYPE_RECOMMENDED_VIDEO_NATIVE_AD = 104;
    int TYPE_RECOMMENDED_ARTICLE_NATIVE_AD = 103;
    int TYPE_RECOMMENDED_LANDSCAPE_BOTTOM_TITLE = 102;
    int TYPE_RECOMMENDED_LANDSCAPE_SIDE_TITLE = 101;
    int TYPE_RECOMMENDED_SQUARE_SIDE_TITLE = 100;
    int TYPE_RECOMMENDED_SECTION_TITLE = 99;
    int TYPE_WEB_VIEW_CONTENT = 98;
    int TYPE_NOTIFICATION_SETTING = 97;
    int TYPE_BANNER_AD_300_250 = 96;
    int TYPE_LOADING_MORE_PLACE_HOLDER = 95;
    int TYPE_MULTI_MEDIA_IFRAME = 94;
    int TYPE_VIMEO_IFRAME = 93;


    /**
     * TYPE_TABLET_TOP_BLOCK, TYPE_TABLET_SECOND_BLOCK and TYPE_TWO_COLUMN_SECTION_ITEM must match
     * the literals returned by TabletTopBlock, TabletSecondBlock and TwoColumnsSectionItem, which
     * repeat the strings instead of referencing these constants.
     */
    String TYPE_TABLET_TOP_BLOCK_WITH_LATEST_ITEMS = "tablet_top_block_with_latest_items";

    String TYPE_TABLET_TOP_BLOCK = "tablet_top_block";
    String TYPE_TABLET_SECOND_BLOCK = "tablet_second_block";
    String TYPE_TWO_COLUMN_SECTION_ITEM = "two_column_section_item";
    int TYPE_LEAD_RELATED_STORIES = 1;
    int TYPE_LEAD_STORIES = 0;
    int TYPE_LINK = 5;
    int TYPE_FEATURED_VIDEO = 6;

    /**
     * Offset that derives a second id from an embed type, e.g. TYPE_CONTENT_EMBED_INSTAGRAM_V2 =
     * 10000 + 54 = 10054; every other int type here is at most 105, so derived ids never collide
     * with base ones.
     */
    int V2_PREFIX = 10000;
    int TYPE_CONTENT_EMBED_INSTAGRAM_V2 = V2_PREFIX + TYPE_CONTENT_EMBED_INSTAGRAM;
    int TYPE_CONTENT_EMBED_TWEET_V2 = V2_PREFIX + TYPE_CONTENT_EMBED_TWEET;
    int TYPE_CONTENT_EMBED_FBPOST_V2 = V2_PREFIX + TYPE_CONTENT_EMBED_FBPOST;
    int TYPE_CONTENT_EMBED_YOUMAKER_V2 = V2_PREFIX + TYPE_CONTENT_EMBED_YOUMAKER;
    int TYPE_CONTENT_UNORDERED_LIST_ITEM_MORE_V2 = V2_PREFIX + TYPE_CONTENT_UNORDERED_LIST_ITEM_MORE;

    String TYPE_HOT_TOPICS_SQUARE_BLOCK = "hot_topics_square";

    long LIVE_TIME = -1;
    int LIVE_STREAM_ID = 2299018;
    int TYPE_GAN_JING_WORLD_IFRAME = 105;
}
