/*
 * Adapts a post row loaded by Room, with its related author joins and its per-user bookmark and
 * playback columns, to the PostModel interface. Most getters read straight through the embedded
 * PostEntity and substitute defaults for nulls or zero dates. The author getters join the related
 * authors into display strings. JSON stored on the post is decoded only on request:
 * deserializeMetadata fills countries, and deserializeContent rebuilds each raw content item as a
 * jsoup element and turns it into RichContentItem blocks. Fields marked @Ignore are not mapped by
 * Room and stay at their defaults until other code sets them.
 */
package com.lorlevex.news.db.entities;

import androidx.room.Embedded;
import androidx.room.Ignore;
import androidx.room.Relation;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorlevex.news.common.PostModel;
import com.lorlevex.news.depreciation.HtmlUtil;
import com.lorlevex.news.server.json.RawCategory;
import com.lorlevex.news.server.json.RawContentItem;
import com.lorlevex.news.utils.VideoUrlUtil;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.jsoup.nodes.Element;

public class PostWrapper implements PostModel {

    /**
     * Room flattens the post's columns into this object. Nearly every getter dereferences it
     * without a null check, so a wrapper built around null fails on first use.
     */
    @Embedded
    public PostEntity post;
    public Boolean isBookmarked;
    @Ignore
    public String categoryName;
    @Ignore
    public String categoryImage;
    /**
     * Room loads these rows with a second query, matching each PostAuthorJoin's post_id to the
     * embedded post's id. The list order decides which author comes first in every author getter.
     */
    @Relation(parentColumn = "id", entityColumn = "post_id")
    public List<PostAuthorJoin> authors;
    /**
     * Null means no offset is stored, and getVideoPosition maps that to the unset marker.
     */
    public Long videoPosition;
    @Ignore
    public ArrayList<RichContentItem> contentItems;
    public Long audioPosition;
    @Ignore
    public Boolean showAudio;
    /**
     * Starts empty and stays empty until deserializeMetadata replaces it.
     */
    @Ignore
    public List<String> countries = new ArrayList<>();
    @Ignore
    public Boolean isAudioPlay = false;
    @Ignore
    public String cats = "";
    @Ignore
    public String terms = "";
    @Ignore
    public String tagsSlugs = "";
    @Ignore
    public String primaryCatId = "";
    @Ignore
    public String primaryCatName = "";
    @Ignore
    public String primaryCategoryTopParent = "";
    @Ignore
    public String squareImage = null;

    public PostWrapper(PostEntity post) {
        this.post = post;
    }

    @Override
    public int getViewType() {
        return this.post.viewType;
    }

    @Override
    public void setViewType(int type) {
        this.post.viewType = type;
    }

    @Override
    public String getTitle() {
        return HtmlUtil.fromHtml(this.post.title).toString();
    }

    @Override
    public String getThumbnailImage() {
        return this.post.thumbnail;
    }

    @Override
    public String getAuthor() {
        // Joins each author's display name with " & ", so authors "Ann" and "Bo" give "Ann & Bo".
        // A null or empty list gives "".
        if (this.authors != null && !this.authors.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            int position = 0;
            for (PostAuthorJoin join : this.authors) {
                if (position == 0) {
                    builder.append(join.getDisplayName());
                } else {
                    builder.append(" & ").append(join.getDisplayName());
                }
                position++;
            }
            return builder.toString();
        }
        return "";
    }

    @Override
    public String getTrackAuthors() {
        // Same walk as getAuthor but separated by a bare comma, so the same authors give "Ann,Bo".
        if (this.authors != null && !this.authors.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            int position = 0;
            for (PostAuthorJoin join : this.authors) {
                if (position == 0) {
                    builder.append(join.getDisplayName());
                } else {
                    builder.append(",").append(join.getDisplayName());
                }
                position++;
            }
            return builder.toString();
        }
        return "";
    }

    @Override
    public String getAuthorWithLinks() {
        // Each name becomes an anchor whose href is the numeric author id, so id 7 gives <a
        // href="7">Ann</a>. Later anchors are joined with " & ".
        if (this.authors != null && !this.authors.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            int position = 0;
            for (PostAuthorJoin join : this.authors) {
                if (position == 0) {
                    builder.append("<a href=\"")
                            .append(join.authorId).append("\">")
                            .append(join.getDisplayName())
                            .append("</a>");
                } else {
                    builder.append(" & <a href=\"")
                            .append(join.authorId).append("\">")
                            .append(join.getDisplayName())
                            .append("</a>");
                }
                position++;
            }
            return builder.toString();
        }
        return "";
    }

    @Override
    public long getDate() {
        // A zero publish date counts as missing and is replaced by the current clock time, so the
        // result differs from call to call.
        if (this.post.publishDate == 0) {
            return (new Date()).getTime();
        } else {
            return this.post.publishDate;
        }
    }

    @Override
    public long updatedDate() {
        // Applies the same zero-means-now rule as getDate, to the update time.
        if (this.post.updatedDate == 0) {
            return (new Date()).getTime();
        } else {
            return this.post.updatedDate;
        }
    }

    @Override
    public boolean noUpdatedDate() {
        return this.post.noUpdateDate;
    }

    @Override
    public String getDesc() {
        return this.post.desc;
    }

    @Override
    public String getAuthorPhoto() {
        // Only the first author's avatar is used. Without authors the result is null, not "".
        if (authors != null && !authors.isEmpty()) {
            return authors.get(0).avatarUrl;
        }
        return null;
    }

    @Override
    public long getAuthorId() {
        // First author only. It returns 0 when there are no authors.
        if (authors != null && !authors.isEmpty()) {
            return authors.get(0).authorId;
        }
        return 0;
    }

    @Override
    public long getId() {
        return this.post.id;
    }

    @Override
    public boolean hasVideo() {
        // Null, empty or the literal string "false" all count as no video.
        return !TextUtils.isEmpty(post.featuredVideoUrl) && !"false".equals(post.featuredVideoUrl);
    }

    @Override
    public boolean isPremium() {
        return this.post.premium;
    }

    @Override
    public String getVideoDuration() {
        return this.post.featuredVideoDuration;
    }

    @Override
    public String getFeaturedImage() {
        // Reads the same thumbnail column as getThumbnailImage.
        return this.post.thumbnail;
    }

    @Override
    public Element getHtmlElement() {
        return post.element;
    }

    @Override
    public String getFeaturedImageCaption() {
        return this.post.featuredImageCaption != null ? this.post.featuredImageCaption : "";
    }

    @Override
    public String getVideoUrl() {
        return this.post.featuredVideoUrl;
    }

    @Override
    public String getVideoId() {
        return VideoUrlUtil.extractYoutubeId(this.post.featuredVideoUrl);
    }

    @Override
    public int getCatIdForApp() {
        return this.post.appTopId;
    }

    @Override
    public PostCount getPostCount() {
        return this.post.postCount;
    }

    @Override
    public String getAudioUrl() {
        if (this.post.featuredAudioUrl == null) {
            return "";
        }
        return this.post.featuredAudioUrl;
    }

    public void cleanPostCount() {
        // The only method here that tolerates a null post.
        if (post != null) {
            post.postCount = null;
        }
    }

    public void deserializeMetadata() {
        // Call before reading countries. It replaces the list rather than adding to it.
        countries = convertToCounties(post.countryJson);
    }

    public void deserializeContent() {
        // Call before reading contentItems. Malformed contentJson lets Gson's parse exception
        // escape, because this path has no catch.
        contentItems = convertToRichPostItems(post.contentJson, post.id);
    }

    /**
     * Any parse failure is swallowed and yields an empty list. Null or JSON-null input also ends
     * empty, because Gson then returns null.
     */
    private List<String> convertToCounties(String json) {
        List<String> res = new ArrayList<>();
        try {
            Gson gson = new Gson();
            String[] tempArray = gson.fromJson(json, String[].class);
            if (tempArray == null) {
                return res;
            }
            res.addAll(Arrays.asList(tempArray));
        } catch (Exception ignore) {

        }
        return res;
    }

    public ArrayList<RichContentItem> convertToRichPostItems(String contentJson, long postId) {
        ArrayList<RichContentItem> contentItems = new ArrayList<>();
        Gson gson = new Gson();
        RawContentItem[] rawContentItems = gson.fromJson(contentJson, RawContentItem[].class);
        // Null input or a JSON null yields an empty list instead of failing.
        if (rawContentItems == null) {
            return contentItems;
        }
        for (RawContentItem rawItem : rawContentItems) {
            // Each raw item is first rebuilt as a jsoup tree so the webview test below can inspect
            // its serialized HTML.
            Element element = convertToJsoupElement(rawItem);
            // Only items whose inner html holds a webview block and that mention the infogram
            // marker are split into three.
            if (element.html().indexOf("<webview>") >= 0) {
                if (element.outerHtml().indexOf("infogram-embed") > 0) {
                    contentItems.addAll(convertToListRichItem(element, rawItem, postId));
                    continue;
                }
            }
            // All other items map one to one and carry the owning post's id.
            RichContentItem item = convertToRichItem(element, rawItem);
            item.postId = postId;
            contentItems.add(item);
        }
        return contentItems;
    }

    /**
     * convert JsoupElement to rich post item
     */
    private RichContentItem convertToRichItem(Element el, RawContentItem rawContentItem) {
        RichContentItem item = new RichContentItem();
        item.type = el.tagName();
        item.html = el.outerHtml();
        item.text = rawContentItem.text;
        item.element = el;

        // webViewHtml is set only when the first child is a webview element. A webview in any
        // later position leaves hasWebViewHtml false.
        if (!el.children().isEmpty()) {
            if (el.child(0).tagName().equals("webview")) {
                item.webViewHtml = el.child(0).outerHtml();
            }
        }
        return item;
    }

    /**
     * Splits the inner HTML around its first webview block into three items that keep the raw tag
     * type: the markup before "<webview>", the block itself, and the rest. For example,
     * "A<webview>W</webview>B" gives "A", "<webview>W</webview>" and "B".
     */
    private List<RichContentItem> convertToListRichItem(Element el, RawContentItem rawContentItem, long postId) {
        String rooHtml = el.html();
        Element part1El = new Element(rawContentItem.type);
        part1El.html(rooHtml.substring(0, rooHtml.indexOf("<webview>")));
        List<RichContentItem> items = new ArrayList<>();
        RichContentItem item = new RichContentItem();
        item.type = part1El.tagName();
        item.html = part1El.outerHtml();
        item.text = rawContentItem.text;
        item.postId = postId;
        item.element = part1El;
        items.add(item);

        Element part2El = new Element(rawContentItem.type);
        // The 10 added is the length of "</webview>", so the closing tag stays in this middle part
        // and is cut from the third.
        part2El.html(rooHtml.substring(rooHtml.indexOf("<webview>"), rooHtml.indexOf("</webview>") + 10));

        // The middle item gets no text and no webViewHtml, unlike the outer two and unlike items
        // from convertToRichItem.
        RichContentItem item2 = new RichContentItem();
        item2.type = part2El.tagName();
        item2.html = part2El.outerHtml();
        item2.postId = postId;
        item2.element = part2El;
        items.add(item2);

        Element part3El = new Element(rawContentItem.type);
        part3El.html(rooHtml.substring(rooHtml.indexOf("</webview>") + 10));

        RichContentItem item3 = new RichContentItem();
        item3.type = part3El.tagName();
        item3.html = part3El.outerHtml();
        item3.text = rawContentItem.text;
        item3.postId = postId;
        item3.element = part3El;
        items.add(item3);

        return items;
    }

    /**
     * Recursively mirrors the raw tree. The type becomes the tag name, "text" children become text
     * nodes, and every other child is converted the same way and appended.
     */
    private Element convertToJsoupElement(RawContentItem item) {
        Element element = new Element(item.type);
        if ("a".equals(item.type)) {
            element.attr("href", item.href);
        } else if ("img".equals(item.type)) {
            element.attr("src", item.source);
            if (item.text != null) {
                element.appendText(item.text);
            }
        } else if ("video".equals(item.type)) {
            element.attr("src", item.source);
        } else if ("webview".equals(item.type)) {
            // An img's text is added as escaped text, but a webview's text goes through jsoup's
            // append, which parses it as HTML, so embed markup becomes real child nodes.
            element.append(item.text == null ? "" : item.text);
        }
        if (item.children != null && !item.children.isEmpty()) {
            for (RawContentItem childItem : item.children) {
                if ("text".equals(childItem.type)) {
                    element.appendText(childItem.text == null ? "" : childItem.text);
                } else {
                    element.appendChild(convertToJsoupElement(childItem));
                }
            }
        }

        return element;
    }

    @Override
    public String getPublisher() {
        return this.post.publisher;
    }

    @Override
    public String getPublisherIconUrl() {
        return this.post.publisherIconUrl;
    }

    @Override
    public String getUrl() {
        return this.post.link;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else {
            // Compares post, bookmark flag, authors, both playback positions and the two audio
            // flags. Category, tag, country and contentItems data do not affect equality.
            return obj != null && this.getClass() == obj.getClass() ? !(!Objects.equals(this.post, ((PostWrapper) obj).post) || !Objects.equals(this.isBookmarked, ((PostWrapper) obj).isBookmarked) || !Objects.equals(this.videoPosition, ((PostWrapper) obj).videoPosition) || !Objects.equals(this.authors, ((PostWrapper) obj).authors) || !Objects.equals(this.audioPosition, ((PostWrapper) obj).audioPosition) || !Objects.equals(this.showAudio, ((PostWrapper) obj).showAudio) || !Objects.equals(this.isAudioPlay, ((PostWrapper) obj).isAudioPlay)) : false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes a subset of the fields equals compares, leaving out authors, so equal wrappers
        // still hash alike.
        return Objects.hash(this.post, this.isBookmarked, this.videoPosition, this.audioPosition, this.showAudio, this.isAudioPlay);
    }

    @Override
    public long getVideoPosition() {
        // A null position returns Long.MIN_VALUE + 1 instead of an offset.
        if (videoPosition == null) {
            // "unset" time marker
            return -9223372036854775807L;
        }
        return videoPosition;
    }

    @Override
    public long getAudioPosition() {
        if (audioPosition == null) {
            // "unset" time marker
            return -9223372036854775807L;
        }
        return audioPosition;
    }

    @Override
    public void setIsAudioPlay(boolean it) {
        isAudioPlay = it;
    }

    /**
     * Builds "slug-id" strings from tagsJson, so slug "world" with id 12 gives "world-12".
     * "notification" is appended only when there is at least one tag, because null, empty or
     * JSON-null tags return early. Malformed JSON throws here, unlike in isEpochCast.
     */
    public List<String> getPipaTagList(boolean isUrgent) {
        List<String> pipaTagResult = new ArrayList<>();
        Gson gson = new Gson();
        RawCategory[] tagList = gson.fromJson(this.post.tagsJson, RawCategory[].class);
        if (tagList == null || tagList.length == 0) {
            return pipaTagResult;
        }
        for (RawCategory tag : tagList) {
            pipaTagResult.add(tag.slug + "-" + String.valueOf(tag.id));
        }
        if (isUrgent) {
            pipaTagResult.add("notification");
        }
        return pipaTagResult;
    }

    public boolean isTheSame(PostWrapper newItem) {
        // Matches on post id alone, whereas equals also weighs bookmark, playback and author
        // state.
        return newItem != null && this.post != null && this.post.id == newItem.getId();
    }

    @Override
    public boolean enableComment() {
        // Only a stored 1 enables comments and only 0 disables them. Any other value makes both
        // enableComment and disableComment false.
        return this.post.enableComment == 1;
    }

    public boolean disableComment() {
        return this.post.enableComment == 0;
    }

    @Override
    public String getTrailerVideoUrl() {
        return this.post.teaserVideoUrl;
    }

    /**
     * True only when the first tag in tagsJson has id 4. Null, empty or malformed tag JSON gives
     * false.
     */
    public boolean isEpochCast() {
        try {
            if (post.tagsJson == null) {
                return false;
            }
            RawCategory[] bellyCategory1 = new Gson().fromJson(post.tagsJson, RawCategory[].class);
            if (bellyCategory1 == null || bellyCategory1.length == 0) {
                return false;
            }
            return bellyCategory1[0].id == 4;

        } catch (JsonSyntaxException ignore) {
        }
        return false;
    }

    @Override
    public String getCatIconUrl() {
        return categoryImage == null ? "" : categoryImage;
    }

    @Override
    public Boolean getIsAudioPlay() {
        return isAudioPlay;
    }

    @Override
    public String getLabel() {
        return "";
    }

    @Override
    public String getPricatName() {
        return categoryName == null ? "" : categoryName;

    }

    @Override
    public Boolean hasAudio() {
        // Returns the boxed flag unchanged, so the result is null until showAudio is set.
        return showAudio;
    }
}
