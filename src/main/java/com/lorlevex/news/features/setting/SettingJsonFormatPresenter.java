/*
 * Flattens a post's rich content items into a list of PostModel rows, choosing each row's type
 * from the item's tag and its HTML as parsed by jsoup. Embedded HTML is tested in a fixed order
 * (tweets, Facebook, Instagram, infographics, YouTube, SoundCloud, quizzes, generic iframes)
 * before falling back to a plain web view. List, read-more and related-coverage blocks expand into
 * one header row and one row per entry. Author Twitter links are appended last. The result is
 * published in allPosts, and hasInfo records whether an infographic was found.
 */
package com.lorlevex.news.features.setting;

import android.text.TextUtils;

import com.lorlevex.news.common.PostModel;
import com.lorlevex.news.common.SimplePostModel;
import com.lorlevex.news.db.entities.PostAuthorJoin;
import com.lorlevex.news.db.entities.PostWrapper;
import com.lorlevex.news.db.entities.RichContentItem;
import com.lorlevex.news.filelogger.FL;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SettingJsonFormatPresenter  {
    /**
     * presentDetails only ever sets this to true and never clears it, so once an infographic is
     * seen the flag stays true for later posts.
     */
    public boolean hasInfo = false;
    /**
     * A new list is assigned on each call, so code holding the previous reference keeps the older
     * rows.
     */
    public ArrayList<PostModel> allPosts = new ArrayList<>();
    /**
     * Scratch list, cleared at the start of each call and copied into allPosts at the end.
     */
    private final ArrayList<PostModel> contentElements = new ArrayList<>();

    public void presentDetails(PostWrapper model) {
        allPosts = new ArrayList<>();
        // Must run before contentItems is read, since it fills that list.
        model.deserializeContent();
        contentElements.clear();
        // When contentItems is null, only the author Twitter rows are produced.
        if (model.contentItems != null) {
            for (RichContentItem ele : model.contentItems) {
                String tag = ele.type;
                // Branch order matters. Any paragraph with web-view HTML is handled here and never
                // reaches the video, pull-quote, related-coverage or image checks below.
                if (tag.equals("p") && ele.hasWebViewHtml()) {
                    final Document doc = Jsoup.parseBodyFragment(ele.webViewHtml);
                    // Only the first blockquote is checked for the tweet class.
                    Element tweeterEle = doc.selectFirst("blockquote");
                    if (tweeterEle != null && tweeterEle.hasClass("twitter-tweet")) {
                        SimplePostModel item = new SimplePostModel();
                        item.type = PostModel.TYPE_CONTENT_EMBED_TWEET_V2;
                        // The row holds the <webview> element, not the matched embed element. The
                        // base URI lets relative links inside it resolve against the platform's
                        // site.
                        item.htmlElement = doc.selectFirst("webview");
                        item.htmlElement.setBaseUri("https://twitter.com");
                        contentElements.add(item);
                        continue;
                    }

                    // Either a post or a video embed class matches.
                    Element fbEle = doc.selectFirst("div.fb-post, div.fb-video");
                    if (fbEle != null) {
                        SimplePostModel item = new SimplePostModel();
                        item.type = PostModel.TYPE_CONTENT_EMBED_FBPOST_V2;
                        item.htmlElement = doc.selectFirst("webview");
                        item.htmlElement.setBaseUri("https://www.facebook.com");
                        contentElements.add(item);
                        continue;
                    }

                    Element instagramEle = doc.selectFirst("blockquote.instagram-media");
                    if (instagramEle != null) {
                        SimplePostModel item = new SimplePostModel();
                        item.type = PostModel.TYPE_CONTENT_EMBED_INSTAGRAM_V2;
                        item.htmlElement = doc.selectFirst("webview");
                        item.htmlElement.setBaseUri("https://instagram.com");
                        contentElements.add(item);
                        continue;
                    }

                    Element infoGramMedia = doc.selectFirst("div.infogram-embed");
                    if (infoGramMedia != null) {
                        SimplePostModel item = new SimplePostModel();
                        item.type = PostModel.TYPE_CONTENT_EMBED_INFO_GRAPHIC;
                        item.htmlElement = doc.selectFirst("webview");
                        item.htmlElement.setBaseUri("https://infogram.com");
                        contentElements.add(item);
                        hasInfo = true;
                        continue;
                    }

                    // This and the next three checks all look at the same first iframe. Each
                    // helper re-selects it from the document and tests its src, so a YouTube src
                    // containing "quiz" still becomes a YouTube row.
                    Element youtubeIframEle = doc.selectFirst("iframe");
                    if (youtubeIframEle != null && isYoutubeEmbed(doc)) {
                        SimplePostModel item = parseYoutubePost(doc);
                        contentElements.add(item);
                        continue;
                    }
                    Element soundCloundEle = doc.selectFirst("iframe");
                    if (soundCloundEle != null && isSoundCloud(doc)) {
                        SimplePostModel item = parseSoundCloud(doc);
                        contentElements.add(item);
                        continue;
                    }

                    Element quizEle = doc.selectFirst("iframe");
                    if (quizEle != null && isQuiz(doc)) {
                        SimplePostModel item = new SimplePostModel();
                        item.type = PostModel.TYPE_QUIZ_LINK;
                        item.htmlElement = doc.selectFirst("webview");
                        item.htmlElement.setBaseUri("https://quiz.tryinteract.com");
                        contentElements.add(item);
                        continue;
                    }

                    Element iframeEle = doc.selectFirst("iframe");
                    if (iframeEle != null) {
                        SimplePostModel item = parseIframe(doc);
                        contentElements.add(item);
                        continue;
                    }
                    // When no known embed matched, the whole <webview> element is shown as a
                    // generic web view.
                    SimplePostModel item = new SimplePostModel();
                    item.type = PostModel.TYPE_WEB_VIEW;
                    item.htmlElement = doc.selectFirst("webview");
                    contentElements.add(item);
                } else if (tag.equals("p") && hasVideo(ele.element)) {
                    Element videoEle = ele.element.selectFirst("video");
                    if (videoEle != null && isYoumakerVideo(videoEle)) {
                        SimplePostModel item = new SimplePostModel();
                        item.type = PostModel.TYPE_CONTENT_EMBED_YOUMAKER_V2;
                        item.htmlElement = ele.element;
                        item.videoUrl = videoEle.attr("src");
                        // The thumbnail comes from the stream URL, so ".../abc/playlist.m3u8"
                        // becomes ".../abc/thumbnail_h.jpg". Without that substring, featuredImage
                        // equals the video URL.
                        item.featuredImage = item.videoUrl.replace("playlist.m3u8", "thumbnail_h.jpg");
                        contentElements.add(item);
                    }
                } else if (tag.equals("ul")) {
                    // jsoup's select finds all descendants, so items of nested lists also become
                    // separate rows at the same level.
                    Elements eles = ele.element.select("li");
                    for (Element element : eles) {
                        SimplePostModel item = new SimplePostModel();
                        item.type = PostModel.TYPE_CONTENT_UNORDERED_LIST_ITEM;
                        item.htmlElement = element;
                        contentElements.add(item);
                    }
                } else if (tag.equals("ol")) {
                    Elements eles = ele.element.select("li");
                    for (Element element : eles) {
                        SimplePostModel item = new SimplePostModel();
                        item.type = PostModel.TYPE_CONTENT_ORDERED_LIST_ITEM;
                        item.htmlElement = element;
                        contentElements.add(item);
                    }
                } else if (tag.equals("p") && isPullQuote(ele)) {
                    parsePullQuote(ele.element, contentElements);
                }
                else if (tag.equals("pullquote")) {
                    parsePullQuote(ele.element, contentElements);
                }
                else if (tag.equals("readmore")) {
                    // The header row holds the first <strong>, and every link in the block then
                    // gets its own list row.
                    Element strongEle = ele.element.selectFirst("strong");
                    SimplePostModel strongItem = new SimplePostModel();
                    strongItem.type = PostModel.TYPE_CONTENT_HEADER_READMORE;
                    strongItem.htmlElement = strongEle;
                    contentElements.add(strongItem);

                    Elements eles = ele.element.select("a");
                    for (Element eachEle : eles) {
                        SimplePostModel item = new SimplePostModel();
                        item.type = PostModel.TYPE_CONTENT_UNORDERED_LIST_ITEM_MORE_V2;
                        item.htmlElement = eachEle;
                        contentElements.add(item);
                    }
                }  else if (tag.equals("p") && hasRelatedCoverage(ele)) {
                    parseRelatedCoverage(ele.element, contentElements);
                }
                else if (tag.equals("relatedcoverage")) {
                    parseRelatedCoverage(ele.element, contentElements);
                } else if (tag.equals("p") && hasImage(ele.element)) {
                    SimplePostModel item = new SimplePostModel();
                    item.type = PostModel.TYPE_CONTENT_FIGURE;
                    item.htmlElement = ele.element;
                    item.featuredImage = ele.element.selectFirst("img").attr("src");
                    item.featuredImageCaption = "";
                    contentElements.add(item);
                } else if (tag.equals("img")) {
                    SimplePostModel item = new SimplePostModel();
                    item.type = PostModel.TYPE_CONTENT_FIGURE;
                    item.htmlElement = ele.element;
                    item.featuredImage = ele.element.attr("src");
                    item.featuredImageCaption = ele.text;
                    contentElements.add(item);
                } else {
                    SimplePostModel item = new SimplePostModel();
                    // Any tag not handled above is mapped here. Headers, paragraphs, blockquotes
                    // and pre become their own rows.
                    item.type = getItemTypeForTag(tag);
                    // 49 marks a tag that is not rendered
                    if (item.type != PostModel.TYPE_CONTENT_OTHER) {
                        item.htmlElement = ele.element;
                        contentElements.add(item);
                    }
                }
            }
        }

        // A Twitter row is added only when showTwitter equals "on" exactly. For twitterId "abc",
        // desc holds an HTML link to the abc profile with the text @abc, opening in a new tab.
        for (PostAuthorJoin author : model.authors) {
            if ("on".equals(author.showTwitter)) {
                SimplePostModel item = new SimplePostModel();
                item.type = PostModel.TYPE_AUTHOR_TWITTER_LINK;
                item.desc = "Follow " + author.firstName + " on Twitter: " + "<a href=\"https://twitter.com/" + author.twitterId + "\" target=\"_blank\">@" + author.twitterId + "</a>";
                contentElements.add(item);
            }
        }
        // Rows are copied, so clearing contentElements on the next call does not empty this list.
        allPosts.addAll(contentElements);
    }

    /**
     * Reads the first iframe's src, falling back to data2-src when src is empty. It then checks
     * only that the result contains "youtube.com".
     */
    private boolean isYoutubeEmbed(Element videoEle) {
        Element iframeEle = videoEle.selectFirst("iframe");
        if (iframeEle == null) {
            return false;
        }
        String src = iframeEle.attr("src");
        if (TextUtils.isEmpty(src)) {
            src = iframeEle.attr("data2-src");
        }

        return src.contains("youtube.com");
    }

    /**
     * The video id is the text between the last "/" before the first "?" and that "?". For example,
     * .../embed/abc?rel=0 gives abc. A src starting with "//" gets an https: prefix.
     */
    private SimplePostModel parseYoutubePost(Element video) {
        Element iframeEle = video.selectFirst("iframe");
        String src = iframeEle.attr("src");
        if (TextUtils.isEmpty(src)) {
            src = iframeEle.attr("data2-src");
        }

        // With no "?", the id is everything after the last "/". With no "/" either, lastIndexOf
        // returns -1 and the id is the whole src. For example, "abc?x=1" gives "abc".
        int endIndex = src.indexOf("?");
        int startIndex = endIndex == -1 ? src.lastIndexOf("/") : src.lastIndexOf("/", endIndex);
        String videoId;
        if (endIndex == -1) {
            videoId = src.substring(startIndex + 1);
        } else {
            videoId = src.substring(startIndex + 1, endIndex);
        }
        FL.d("AAA","youtube video id " + videoId);

        SimplePostModel item = new SimplePostModel();
        item.type = PostModel.TYPE_CONTENT_EMBED_YOUTUBE;
        item.htmlElement = video;
        item.videoId = videoId;
        item.videoUrl = src.startsWith("http") ? src : "https:" + src;
        // The thumbnail URL is built from the video id alone.
        item.featuredImage = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
        return item;
    }

    /**
     * Unlike the YouTube check, this one uses src only, with no data2-src fallback.
     */
    private boolean isSoundCloud(Element video) {
        Element iframeEle = video.selectFirst("iframe");
        if (iframeEle == null) {
            return false;
        }
        String src = iframeEle.attr("src");
        return src.contains("soundcloud.com");
    }

    /**
     * The SoundCloud URL goes into videoUrl and no htmlElement is set. A src starting with "//"
     * gets an https: prefix.
     */
    private SimplePostModel parseSoundCloud(Element video) {
        Element iframeEle = video.selectFirst("iframe");
        String src = iframeEle.attr("src");
        SimplePostModel item = new SimplePostModel();
        item.type = PostModel.TYPE_CONTENT_EMBED_SOUNDCLOUD;
        item.videoUrl = src.startsWith("http") ? src : "https:" + src;
        return item;
    }

    private boolean isMailOnlineVideo(Element video) {
        Element iframeEle = video.selectFirst("iframe");
        if (iframeEle == null) {
            return false;
        }
        String src = iframeEle.attr("src");
        return src.contains("dailymail.co.uk");
    }

    /**
     * Generic iframes store their address in url, not videoUrl, with the same https: prefix rule
     * for a src that does not start with "http".
     */
    private SimplePostModel parseIframe(Element video) {
        Element iframeEle = video.selectFirst("iframe");
        String src = iframeEle.attr("src");

        SimplePostModel item = new SimplePostModel();
        item.type = PostModel.TYPE_CONTENT_EMBED_IFRAME;
        item.url = src.startsWith("http") ? src : "https:" + src;
        return item;
    }

    /**
     * True for any first-iframe src containing "quiz" anywhere.
     */
    private boolean isQuiz(Element video) {
        Element iframeEle = video.selectFirst("iframe");
        if (iframeEle == null) {
            return false;
        }
        String src = iframeEle.attr("src");
        String title = iframeEle.text();
        return src.contains("quiz");
    }

    private boolean hasVideo(Element ele) {
        Element videoEle = ele.selectFirst("video");
        return videoEle != null;
    }

    private boolean hasImage(Element ele) {
        Element imgEle = ele.selectFirst("img");
        return imgEle != null;
    }

    private boolean isYoumakerVideo(Element video) {
        String src = video.attr("src");
        return src.contains("youmaker.com");
    }

    private boolean isPullQuote(RichContentItem ele) {
        Document doc = Jsoup.parseBodyFragment(ele.html);
        // The selector needs a pullquote nested somewhere inside a p.
        Element pullquoteEle = doc.selectFirst("p pullquote");
        return pullquoteEle != null;
    }

    private void parsePullQuote(Element ele, ArrayList<PostModel> contentElements) {
        // jsoup's selectFirst also tests the element itself, so this works both when the element
        // is a pullquote and when one is nested inside it. Only the first pullquote becomes a row.
        Element pullquoteEl = ele.selectFirst("pullquote");
        SimplePostModel item = new SimplePostModel();
        item.type = PostModel.TYPE_CONTENT_BLOCKQUOTE;
        item.htmlElement = pullquoteEl;
        contentElements.add(item);
    }

    private boolean hasRelatedCoverage(RichContentItem ele) {
        Element relatedEl = ele.element.selectFirst("relatedcoverage");
        return relatedEl != null;
    }

    /**
     * Adds a header row from the first <strong>, then one related-article row for each link.
     */
    private void parseRelatedCoverage(Element ele, ArrayList<PostModel> contentElements) {
        Element strongEle = ele.selectFirst("strong");
        SimplePostModel strongItem = new SimplePostModel();
        strongItem.type = PostModel.TYPE_CONTENT_HEADER_READMORE;
        strongItem.htmlElement = strongEle;
        contentElements.add(strongItem);

        Elements eles = ele.select("a");
        for (Element eachEle : eles) {
            SimplePostModel item = new SimplePostModel();
            item.type = PostModel.TYPE_CONTENT_RELATED_ARTICLE;
            item.htmlElement = eachEle;
            Element imgElement = eachEle.selectFirst("img");
            item.thumbnailImage = imgElement != null ? imgElement.attr("src") : null;
            if (imgElement != null) {
                // The link's first image is saved as the thumbnail and then removed from the
                // shared DOM, so rendering the link's HTML later does not show the image a second
                // time.
                imgElement.remove();
            }
            contentElements.add(item);

        }
    }

    /**
     * Tags with no case here map to TYPE_CONTENT_OTHER, and the caller drops those rows.
     */
    private int getItemTypeForTag(String tag) {
        switch (tag) {
            case "p":
                return PostModel.TYPE_CONTENT_PARAGRAPH;
            case "h1":
                return PostModel.TYPE_CONTENT_HEADER_1;
            case "h2":
                return PostModel.TYPE_CONTENT_HEADER_2;
            case "h3":
                return PostModel.TYPE_CONTENT_HEADER_3;
            case "h4":
                return PostModel.TYPE_CONTENT_HEADER_4;
            case "h5":
                return PostModel.TYPE_CONTENT_HEADER_5;
            case "h6":
                return PostModel.TYPE_CONTENT_HEADER_6;
            case "img":
                return PostModel.TYPE_CONTENT_INLINE_IMAGE;
            case "ul.li":
                return PostModel.TYPE_CONTENT_UNORDERED_LIST_ITEM;
            case "ol.li":
                return PostModel.TYPE_CONTENT_ORDERED_LIST_ITEM;
            case "blockquote":
                return PostModel.TYPE_CONTENT_BLOCKQUOTE;
            case "pre":
                return PostModel.TYPE_CONTENT_PRE;
            default:
                return PostModel.TYPE_CONTENT_OTHER;
        }
    }
}
