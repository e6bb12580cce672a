/*
 * Gson-mapped model of a sectioned top-posts feed: sections holds RawSection objects, and each has
 * a type, a title, display sizing hints, a more-link and a list of RawPostHome posts. RawPostHome
 * extends RawPost with home-feed fields. It turns itself into database entities: a PostEntity
 * through convertToPost and PostAuthorJoin rows through convertPostAuthors. The static clone
 * methods build new section and post objects by plain assignment, so nested objects such as
 * moreLink, label and author lists stay shared with the source. Each of the five nested types
 * defines equals and hashCode with commons-lang builders over a chosen set of its fields.
 */
package com.lorlevex.news.server.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorlevex.news.db.entities.PostAuthorJoin;
import com.lorlevex.news.db.entities.PostCount;
import com.lorlevex.news.db.entities.PostEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class EetRawTopPostsResponse {

    /**
     * One feed section. Equality and hash cover only type, title, items and moreLink, so sections
     * that differ only in thumbnail sizing compare equal.
     */
    public static class RawSection {
        @Expose
        @SerializedName("type")
        public String type;

        @Expose
        @SerializedName("title")
        public String title;

        @Expose
        @SerializedName("items")
        public List<RawPostHome> items;

        /**
         * The field initializers set the sizing defaults. Gson builds the object through the
         * implicit no-arg constructor, so these values stay in place when the JSON omits a key.
         */
        @Expose
        @SerializedName("thumbnail_item_number")
        public float thumbnailItemNumber = 3.5f;

        @Expose
        @SerializedName("thumbnail_ratio")
        public float thumbnailRatio = 2f;

        @Expose
        @SerializedName("thumbnail_height")
        public float thumbnailHeight = 180f;

        /**
         * Starts as an empty MoreLink rather than null when the key is absent; its id is 0, so
         * isEmpty is true.
         */
        @Expose
        @SerializedName("morelink")
        public MoreLink moreLink = new MoreLink();

        /**
         * Scalar fields are copied and moreLink is shared by reference. Each post is copied
         * through RawPostHome.clone into a fresh list. A null or empty items list yields an empty
         * list, so the copy's items is never null.
         */
        public static RawSection clone(RawSection ori) {
            RawSection copy = new RawSection();

            copy.type = ori.type;
            copy.title = ori.title;
            copy.moreLink = ori.moreLink;
            copy.thumbnailItemNumber = ori.thumbnailItemNumber;
            copy.thumbnailRatio = ori.thumbnailRatio;
            copy.thumbnailHeight = ori.thumbnailHeight;

            List<RawPostHome> itemsCopy = new ArrayList<>();
            if (ori.items != null && !ori.items.isEmpty()) {
                for (RawPostHome rawPost : ori.items) {
                    itemsCopy.add(RawPostHome.clone(rawPost));
                }
            }
            copy.items = itemsCopy;

            return copy;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            RawSection that = (RawSection) o;

            return new EqualsBuilder()
                    .append(type, that.type)
                    .append(title, that.title)
                    .append(items, that.items)
                    .append(moreLink, that.moreLink)
                    .isEquals();
        }

        @Override
        public int hashCode() {
            return new HashCodeBuilder(17, 37)
                    .append(type)
                    .append(title)
                    .append(items)
                    .append(moreLink)
                    .toHashCode();
        }
    }

    /**
     * A post as it appears in a home section. It adds category, grouping, autoplay, embed and
     * label data to the RawPost fields, and overrides getCatIdForApp and getPostCount.
     */
    public static class RawPostHome extends RawPost {
        @Expose
        @SerializedName("group")
        public String group;

        @Expose
        @SerializedName("top_cat_id")
        public int topCatId;

        @Expose
        @SerializedName("top_cat_name")
        public String topCatName = "";

        @Expose
        @SerializedName("top_cat_image")
        public String topCatImage = "";

        @Expose
        @SerializedName("type")
        public String type;

        @Expose
        @SerializedName("groupstyle")
        public String groupStyle;

        /**
         * Boxed Boolean, so it stays null when the key is missing, which is distinct from an
         * explicit false.
         */
        @Expose
        @SerializedName("autoplay")
        public Boolean autoPlay;

        @Expose
        @SerializedName("externalcode")
        public ExternalCode externalCode;

        @Expose
        @SerializedName("label")
        public Label label;

        /**
         * Carries no Gson annotations. It starts as an empty PostCount, is returned by
         * getPostCount, and clone shares it rather than copying it.
         */
        public PostCount postCount = new PostCount();

        /**
         * Carries no Gson annotations and is false by default. clone copies it, and it takes part
         * in equals and hashCode.
         */
        public boolean isLastPost = false;

        /**
         * Copies the inherited RawPost fields listed below and this class's own fields into a new
         * instance by assignment. As a result, authorList, element, rawPostCount, postCount,
         * externalCode and label are the same objects in the source and the copy.
         */
        public static RawPostHome clone(RawPostHome ori) {
            RawPostHome post = new RawPostHome();

            post.id = ori.id;
            post.publishDate = ori.publishDate;
            post.updatedDate = ori.updatedDate;
            post.viewType = ori.viewType;
            post.featured = ori.featured;
            post.link = ori.link;
            post.title = ori.title;
            post.authorList = ori.authorList;
            post.thumbnail = ori.thumbnail;
            post.thumbnailSmall = ori.thumbnailSmall;
            post.featuredVideoUrl = ori.featuredVideoUrl;
            post.teaserVideoUrl = ori.teaserVideoUrl;
            post.featuredVideoDuration = ori.featuredVideoDuration;
            post.categoryName = ori.categoryName;
            post.element = ori.element;
            post.rawPostCount = ori.rawPostCount;
            post.isBookmarked = ori.isBookmarked;
            post.videoPosition = ori.videoPosition;

            post.topCatId = ori.topCatId;
            post.isLastPost = ori.isLastPost;

            post.type = ori.type;
            post.group = ori.group;
            post.groupStyle = ori.groupStyle;
            post.topCatName = ori.topCatName;
            post.topCatImage = ori.topCatImage;
            post.autoPlay = ori.autoPlay;
            post.externalCode = ori.externalCode;
            post.label = ori.label;
            post.postCount = ori.postCount;
            post.enableComment = ori.enableComment;
            post.premium = ori.premium;

            return post;
        }

        /**
         * True for the layouts image, plainimageright and plaintext, and for promotion_banner only
         * when topCatName is article. For example, type promotion_banner with topCatName video
         * gives false. Each test calls equals on the constant, so a null type or topCatName yields
         * false.
         */
        public boolean isPost() {
            return "image".equals(type)
                    || "plainimageright".equals(type)
                    || "plaintext".equals(type)
                    || ("promotion_banner".equals(type) && "article".equals(topCatName));
        }

        /**
         * Maps this post onto a new PostEntity. Fields with no source here (desc, recommend,
         * primaryCatId, publisher, publisherIconUrl) are set to empty strings or false, and
         * topCatId becomes appTopId.
         */
        public PostEntity convertToPost() {
            PostEntity post = new PostEntity();
            post.id = id;
            post.link = link;
            post.title = title;
            post.publishDate = publishDate;
            post.updatedDate = updatedDate;
            post.thumbnail = thumbnail;
            post.thumbnailSmall = thumbnailSmall;
            post.featuredVideoUrl = featuredVideoUrl;
            post.teaserVideoUrl = teaserVideoUrl;
            post.viewType = viewType;
            post.element = element;
            post.desc = "";
            post.recommend = false;
            post.primaryCatId = "";
            post.appTopId = topCatId;

            // The entity's count is built from rawPostCount, not from the postCount field, so
            // rawPostCount must be non-null here.
            post.postCount = rawPostCount.convertToPostCount();
            post.publisher = "";
            post.publisherIconUrl = "";
            // The boolean is stored as an int: true gives 1, false gives 0.
            post.enableComment = enableComment ? 1 : 0;
            post.premium = premium;

            return post;
        }

        /**
         * Builds one PostAuthorJoin per non-null author, linking this post's id to the author's
         * id. A null authorList gives an empty list and null entries are skipped; for example, [a,
         * null, b] yields two joins. The Twitter fields are filled with empty strings.
         */
        public List<PostAuthorJoin> convertPostAuthors() {
            List<PostAuthorJoin> authorJoins = new ArrayList<>();
            if (authorList != null) {
                for (RawAuthor rawAuthor : authorList) {
                    if (rawAuthor == null) {
                        continue;
                    }
                    PostAuthorJoin config = new PostAuthorJoin(id, rawAuthor.id, "");

                    config.name = rawAuthor.name;
                    config.organization = rawAuthor.organization;
                    config.firstName = rawAuthor.firstName;
                    config.lastName = rawAuthor.lastName;
                    config.avatarUrl = rawAuthor.avatarUrl;
                    config.photoUrl = rawAuthor.photoUrl;
                    config.twitterId = "";
                    config.showTwitter = "";

                    authorJoins.add(config);
                }
            }

            return authorJoins;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            RawPostHome that = (RawPostHome) o;

            // appendSuper folds in RawPost.equals, so the inherited fields must match as well.
            return new EqualsBuilder()
                    .appendSuper(super.equals(o))
                    .append(topCatId, that.topCatId)
                    .append(isLastPost, that.isLastPost)
                    .append(type, that.type)
                    .append(group, that.group)
                    .append(groupStyle, that.groupStyle)
                    .append(topCatName, that.topCatName)
                    .append(topCatImage, that.topCatImage)
                    .append(autoPlay, that.autoPlay)
                    .append(externalCode, that.externalCode)
                    .append(label, that.label)
                    .append(postCount, that.postCount)
                    .isEquals();
        }

        @Override
        public int hashCode() {
            // Hashes the same fields that equals compares, in a different order, so equal posts
            // get equal hashes.
            return new HashCodeBuilder(17, 37)
                    .appendSuper(super.hashCode())
                    .append(type)
                    .append(group)
                    .append(groupStyle)
                    .append(topCatId)
                    .append(topCatName)
                    .append(topCatImage)
                    .append(autoPlay)
                    .append(externalCode)
                    .append(label)
                    .append(postCount)
                    .append(isLastPost)
                    .toHashCode();
        }

        /**
         * Home posts report their top category id as the app category id.
         */
        @Override
        public int getCatIdForApp() {
            return topCatId;
        }

        /**
         * Returns the postCount field itself, not a conversion of rawPostCount.
         */
        @Override
        public PostCount getPostCount() {
            return postCount;
        }
    }

    /**
     * Embed data with a width, a height and a webview string; all three decide equality.
     */
    public static class ExternalCode {
        @Expose
        @SerializedName("width")
        public long width;

        @Expose
        @SerializedName("height")
        public long height;

        @Expose
        @SerializedName("webview")
        public String webview;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            ExternalCode that = (ExternalCode) o;

            return new EqualsBuilder()
                    .append(width, that.width)
                    .append(height, that.height)
                    .append(webview, that.webview)
                    .isEquals();
        }

        @Override
        public int hashCode() {
            return new HashCodeBuilder(17, 37)
                    .append(width)
                    .append(height)
                    .append(webview)
                    .toHashCode();
        }
    }

    /**
     * Post label text with foreground and background colour strings; all three decide equality.
     */
    public static class Label {
        @Expose
        @SerializedName("text")
        public String text;

        @Expose
        @SerializedName("color")
        public String color;

        @Expose
        @SerializedName("background_color")
        public String backgroundColor;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Label label = (Label) o;

            return new EqualsBuilder()
                    .append(text, label.text)
                    .append(color, label.color)
                    .append(backgroundColor, label.backgroundColor)
                    .isEquals();
        }

        @Override
        public int hashCode() {
            return new HashCodeBuilder(17, 37)
                    .append(text)
                    .append(color)
                    .append(backgroundColor)
                    .toHashCode();
        }
    }

    /**
     * Section link to more content; equality uses id, type and text.
     */
    public static class MoreLink {
        @Expose
        @SerializedName("type")
        public String type;

        @Expose
        @SerializedName("text")
        public String text;

        @Expose
        @SerializedName("id")
        public int id;

        /**
         * A zero id counts as no link, which includes the default instance a RawSection starts
         * with.
         */
        public boolean isEmpty() {
            return id == 0;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            MoreLink moreLink = (MoreLink) o;

            return new EqualsBuilder()
                    .append(id, moreLink.id)
                    .append(type, moreLink.type)
                    .append(text, moreLink.text)
                    .isEquals();
        }

        @Override
        public int hashCode() {
            return new HashCodeBuilder(17, 37)
                    .append(type)
                    .append(text)
                    .append(id)
                    .toHashCode();
        }
    }

    /**
     * Sections in the order they appear in the feed; null if the JSON has no sections key.
     */
    @Expose
    @SerializedName("sections")
    public List<RawSection> sections;
}
