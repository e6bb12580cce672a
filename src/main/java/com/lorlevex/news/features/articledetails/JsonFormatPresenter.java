/*
 * Turns one loaded article into an ordered list of typed PostModel rows in allDetails, which
 * callers read after each build. presentDetails is the entry point and must run before the other
 * methods. For a web-view post it emits a single row. Otherwise it emits the article header, then
 * one row per recognised content item (parsed with Jsoup from each item's HTML), author social
 * links, a share image and, when the ad schema asks for them, ad rows spaced through the content.
 * It may also insert a notification-setting row and append an end row; the remaining public
 * methods read the state left by the last build to report counts and reading progress, expand a
 * read-all marker or toggle audio on the header.
 */
package com.lorlevex.news.features.articledetails;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorlevex.news.common.PostModel;
import com.lorlevex.news.common.SimplePostModel;
import com.lorlevex.news.db.entities.PostAuthorJoin;
import com.lorlevex.news.db.entities.PostWrapper;
import com.lorlevex.news.db.entities.RichContentItem;
import com.lorlevex.news.features.ads.AdCustomTargets;
import com.lorlevex.news.features.ads.GetAdsSettingsResponse;
import com.lorlevex.news.filelogger.FL;
import com.lorlevex.news.server.json.RawLiveInfo;
import com.lorlevex.news.utils.VideoUrlUtil;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class JsonFormatPresenter {
    private static final String TAG = "JsonFormatPresenter";
    /**
     * Article header from the last presentDetails call that took the article path; getReadPercent,
     * isHeaderNonVideo, getHeaderVideoUrl and setIsAudioPlay all read it.
     */
    public PostWrapper headerSection;
    /**
     * Overwritten only when an article supplies a non-empty chat URL, so it can keep the value
     * from an earlier article.
     */
    public String liveChatUrl;
    /**
     * Reset to null on every presentDetails call and filled only when the post carries live-info
     * JSON.
     */
    public RawLiveInfo liveInfo;
    public boolean isWebViewType;
    /**
     * Set by readAll to the size of the ad-interleaved list after the expansion.
     */
    public int contentSize = 0;
    /**
     * Set to true when an infographic embed is found; presentDetails never sets it back to false.
     */
    public boolean hasInfo = false;
    /**
     * Offset into contentSectionWithAds from which readAll copies rows.
     */
    private int remainingIndex;
    /**
     * Id of the last post passed to presentDetails.
     */
    private long postId;
    /**
     * Content rows in article order, with no ads; cleared at the start of each article-path build.
     */
    private final ArrayList<PostModel> contentElements = new ArrayList<>();
    /**
     * The rows of contentElements with ad rows interleaved, or a plain copy of them when the
     * schema has no body ads.
     */
    private final ArrayList<PostModel> contentSectionWithAds = new ArrayList<>();
    /**
     * The final row list. A fresh list is assigned on every presentDetails call, so a reference
     * taken earlier keeps the old rows.
     */
    public ArrayList<PostModel> allDetails = new ArrayList<>();
    /**
     * The createEndSection flag from the last presentDetails call.
     */
    private boolean mCreateEndSection;

    /**
     * Builds allDetails for one article. The header is row 0, followed by content rows taken from
     * contentSectionWithAds when showAds is true and from contentElements otherwise. The
     * notification row is inserted by index after all content is in place, so its position depends
     * on how many rows exist at that point. The end row is appended after it. The post's viewType
     * and showAudio are written back onto the passed detail object.
     */
    public void presentDetails(final PostWrapper detail,
                               final NotificationOptionInfo notificationOptionInfo,
                               final boolean shouldShowNotificationOptionTooltip,
                               final boolean showAds,
                               final GetAdsSettingsResponse.Article adsArticleSchema,
                               final AdCustomTargets adCustomTargets,
                               final boolean createEndSection,
                               final String theme) {
        postId = detail.getId();
        liveInfo = null;
        allDetails = new ArrayList<>();
        isWebViewType = isWebViewType(detail);
        if (isWebViewType) {
            SimplePostModel model = new SimplePostModel();
            model.type = PostModel.TYPE_WEB_VIEW_CONTENT;

            // The theme string is appended directly to the web-view URL, so the caller must pass
            // it with whatever separator the URL needs. This path does not touch headerSection or
            // the content lists, which keep whatever an earlier call left in them.
            model.url = detail.post.webview_url + theme;
            model.thumbnailImage = detail.post.thumbnail;
            model.authorName = detail.getTrackAuthors();
            allDetails.add(model);
        } else {
            // Live-info JSON is decoded with Gson only when present. A decoded liveInfo takes
            // priority over any video URL when the header view type is chosen.
            if (detail.post.liveInfoJson != null) {
                liveInfo = new Gson().fromJson(detail.post.liveInfoJson, RawLiveInfo.class);
            }

            if (liveInfo != null) {
                detail.post.viewType = PostModel.TYPE_ARTICLE_DETAIL_VIDEO_DEFAULT;
            } else if (detail.hasVideo()) {
                String videoUrl = detail.getVideoUrl();
                boolean isYoutubeVideo = VideoUrlUtil.isYoutubeVideo(videoUrl);
                detail.post.viewType = isYoutubeVideo ? PostModel.TYPE_ARTICLE_DETAIL_VIDEO_YOUTUBE : PostModel.TYPE_ARTICLE_DETAIL_VIDEO_DEFAULT;
            } else {
                detail.post.viewType = PostModel.TYPE_ARTICLE_DETAIL_NON_VIDEO;
            }

            // The audio player is flagged only when the post has a non-empty featured audio URL.
            boolean showPlayer = !TextUtils.isEmpty(detail.post.featuredAudioUrl);
            detail.showAudio = showPlayer;
            headerSection = detail;
            // Here the header is always row 0; setIsAudioPlay relies on finding it in that
            // position.
            allDetails.add(0, detail);

            if (!TextUtils.isEmpty(detail.post.liveChatUrl)) {
                this.liveChatUrl = detail.post.liveChatUrl;
            }
            // contentItems is read only after deserializeContent. A null list produces no body
            // rows, but the author, share-image and ad steps below still run.
            detail.deserializeContent();
            // Both lists are cleared so rows from a previously presented article do not carry
            // over.
            contentSectionWithAds.clear();
            contentElements.clear();
            if (detail.contentItems != null) {
                // Each item is tested against the branches below in order, and the first match
                // wins. For example, a p that has web-view HTML is handled as an embed even if it
                // also contains a video, an image or a pull quote.
                for (RichContentItem item : detail.contentItems) {
                    String tag = item.type;
                    if (tag.equals("p") && item.hasWebViewHtml()) {
                        // The web-view HTML is parsed as its own body fragment. Each embed branch
                        // stores that fragment's webview element as htmlElement and gives it a
                        // base URI for the embed's host, so relative links resolve against that
                        // host.
                        Document webViewDoc = Jsoup.parseBodyFragment(item.webViewHtml);
                        Element blockquote = webViewDoc.selectFirst("blockquote");
                        // A blockquote with the twitter-tweet class is dropped, and no row is
                        // added for the item.
                        if (blockquote != null && blockquote.hasClass("twitter-tweet")) {
                            continue;
                        }

                        // Social post or video embeds are recognised by the class of their
                        // container div.
                        Element fbEmbedDiv = webViewDoc.selectFirst("div.fb-post, div.fb-video");
                        if (fbEmbedDiv != null) {
                            SimplePostModel model = new SimplePostModel();
                            model.type = PostModel.TYPE_CONTENT_EMBED_FBPOST_V2;

                            model.htmlElement = webViewDoc.selectFirst("webview");
                            model.htmlElement.setBaseUri("https://www.facebook.com");
                            contentElements.add(model);
                            continue;
                        }

                        Element instagramBq = webViewDoc.selectFirst("blockquote.instagram-media");
                        if (instagramBq != null) {
                            SimplePostModel model = new SimplePostModel();
                            model.type = PostModel.TYPE_CONTENT_EMBED_INSTAGRAM_V2;

                            model.htmlElement = webViewDoc.selectFirst("webview");
                            model.htmlElement.setBaseUri("https://instagram.com");
                            contentElements.add(model);
                            continue;
                        }

                        Element infoGramMedia = webViewDoc.selectFirst("div.infogram-embed");
                        if (infoGramMedia != null) {
                            SimplePostModel model = new SimplePostModel();
                            model.type = PostModel.TYPE_CONTENT_EMBED_INFO_GRAPHIC;

                            model.htmlElement = webViewDoc.selectFirst("webview");
                            model.htmlElement.setBaseUri("https://infogram.com");
                            contentElements.add(model);
                            hasInfo = true;
                            continue;
                        }

                        // Iframe kinds are recognised by substring tests on src, in a fixed order.
                        // A src that matches several tests, for example one containing both "quiz"
                        // and "crossword", takes the earlier branch.
                        Element iframe = webViewDoc.selectFirst("iframe");
                        if (iframe != null) {
                            if (isYoutubeEmbed(iframe)) {
                                SimplePostModel model = parseYoutubePost(webViewDoc);
                                contentElements.add(model);
                            } else if (isSoundCloud(iframe)) {
                                SimplePostModel model = parseSoundCloud(webViewDoc);
                                contentElements.add(model);
                            } else if (isQuiz(iframe)) {
                                SimplePostModel model = new SimplePostModel();
                                model.type = PostModel.TYPE_QUIZ_LINK;

                                model.htmlElement = webViewDoc.selectFirst("webview");
                                model.htmlElement.setBaseUri("https://quiz.tryinteract.com");
                                contentElements.add(model);
                            } else if (isSudoku(iframe)) {
                                SimplePostModel model = new SimplePostModel();
                                model.type = PostModel.TYPE_SUDOKU;

                                model.htmlElement = webViewDoc.selectFirst("webview");
                                model.htmlElement.setBaseUri("https://cdn2.amuselabs.com");
                                contentElements.add(model);
                            } else if (isCrossword(iframe)) {
                                // parseIframe supplies the https-normalised url, and the type is
                                // then overridden. The sudoku and quiz branches above build the
                                // model directly and set no url.
                                SimplePostModel model = parseIframe(iframe);
                                model.type = PostModel.TYPE_CROSSWORD;

                                model.htmlElement = webViewDoc.selectFirst("webview");
                                model.htmlElement.setBaseUri("https://cdn2.amuselabs.com");
                                contentElements.add(model);
                            } else if (isWordSearch(iframe)) {
                                SimplePostModel model = parseIframe(iframe);
                                model.type = PostModel.TYPE_WORD_SEARCH;

                                model.htmlElement = webViewDoc.selectFirst("webview");
                                model.htmlElement.setBaseUri("https://cdn2.amuselabs.com");
                                // This test has to stay ahead of the fallback branch. Otherwise a
                                // src containing "player" would become a multi-media row in
                                // parseMultiMediaIFrame.
                                contentElements.add(model);
                            } else if (isVimeoVideo(iframe)) {
                                // skip vimeo videos
                            } else if (isGanJingWorldVideo(iframe)) {
                                SimplePostModel model = new SimplePostModel();
                                model.type = PostModel.TYPE_GAN_JING_WORLD_IFRAME;

                                model.htmlElement = webViewDoc.selectFirst("webview");
                                model.htmlElement.setBaseUri("https://www.ganjingworld.com");
                                String url = iframe.attr("src");
                                if (TextUtils.isEmpty(url)) {
                                    url = iframe.attr("data2-src");
                                }
                                if (TextUtils.isEmpty(url)) {
                                    url = iframe.attr("data2-data2-src");
                                }
                                String finalUrl = url;
                                if (!finalUrl.startsWith("http")) {
                                    finalUrl = "https:" + url;
                                }
                                model.url = finalUrl;
                                contentElements.add(model);
                            } else {
                                SimplePostModel iframeModel = parseMultiMediaIFrame(iframe);
                                if (iframeModel != null) {
                                    // p-iframe
                                    contentElements.add(iframeModel);
                                    continue;
                                }

                                iframeModel = parseIframe(iframe);
                                Uri uri = Uri.parse(iframe.attr("src"));
                                iframeModel.htmlElement = webViewDoc.selectFirst("webview");
                                if (iframeModel.htmlElement != null) {
                                    iframeModel.htmlElement.setBaseUri(uri.getScheme() + "://" + uri.getHost());
                                }
                                contentElements.add(iframeModel);
                            }
                        } else {
                            // Web-view HTML without an iframe becomes a generic web-view row
                            // holding the whole webview element.
                            SimplePostModel model = new SimplePostModel();
                            model.type = PostModel.TYPE_WEB_VIEW;

                            model.htmlElement = webViewDoc.selectFirst("webview");
                            contentElements.add(model);
                        }
                        // Every item with web-view HTML stops here, including one that matched no
                        // embed and produced a generic row.
                        continue;
                    } else if (tag.equals("p") && hasVideo(item.element)) {
                        Element video = item.element.selectFirst("video");
                        if (video != null) {
                            SimplePostModel model = new SimplePostModel();
                            model.type = PostModel.TYPE_CONTENT_EMBED_YOUMAKER_V2;

                            model.htmlElement = item.element;
                            model.videoUrl = video.attr("src");
                            // The thumbnail is derived by swapping the stream file name, so
                            // ".../v9/playlist.m3u8" gives ".../v9/thumbnail_h.jpg". A src without
                            // that name leaves featuredImage equal to the video URL.
                            model.featuredImage = model.videoUrl.replace("playlist.m3u8", "thumbnail_h.jpg");
                            contentElements.add(model);
                        }
                        continue;
                    } else if (tag.equals("ul")) {
                        // Lists are flattened. select finds li elements at any depth, so nested
                        // list items also become separate rows in document order.
                        for (Element li : item.element.select("li")) {
                            SimplePostModel model = new SimplePostModel();
                            model.type = PostModel.TYPE_CONTENT_UNORDERED_LIST_ITEM;
                            model.htmlElement = li;
                            contentElements.add(model);
                        }
                        continue;
                    } else if (tag.equals("ol")) {
                        for (Element li : item.element.select("li")) {
                            SimplePostModel model = new SimplePostModel();
                            model.type = PostModel.TYPE_CONTENT_ORDERED_LIST_ITEM;
                            model.htmlElement = li;
                            contentElements.add(model);
                        }
                        continue;
                    } else if (tag.equals("p") && isPullQuote(item)) {
                        parsePullQuote(item.element, contentElements);
                    } else if (tag.equals("pullquote")) {
                        parsePullQuote(item.element, contentElements);
                    } else if (tag.equals("readmore")) {
                        // The heading row uses the first strong element, which may be null if
                        // there is none. Then each anchor in the block gets its own link row.
                        Element strong = item.element.selectFirst("strong");
                        SimplePostModel model = new SimplePostModel();
                        model.type = PostModel.TYPE_CONTENT_HEADER_READMORE;
                        model.htmlElement = strong;
                        contentElements.add(model);

                        for (Element element : item.element.select("a")) {
                            SimplePostModel aModel = new SimplePostModel();
                            aModel.type = PostModel.TYPE_CONTENT_UNORDERED_LIST_ITEM_MORE_V2;
                            aModel.htmlElement = element;
                            contentElements.add(aModel);
                        }
                    } else if (tag.equals("p") && hasRelatedCoverage(item)) {
                        parseRelatedCoverage(item.element, contentElements);
                    } else if (tag.equals("relatedcoverage")) {
                        parseRelatedCoverage(item.element, contentElements);
                    } else if (tag.equals("p") && hasImage(item.element)) {
                        SimplePostModel model = new SimplePostModel();
                        model.type = PostModel.TYPE_CONTENT_FIGURE;

                        model.htmlElement = item.element;
                        Element img = item.element.selectFirst("img");
                        model.featuredImage = img.attr("src");
                        model.featuredImageCaption = "";
                        contentElements.add(model);
                    } else if (tag.equals("p") && item.element.html().indexOf("infogram-embed") > 0) {
                        Element infoGramMedia = item.element.selectFirst("div.infogram-embed");
                        if (infoGramMedia != null) {
                            SimplePostModel model = new SimplePostModel();
                            model.type = PostModel.TYPE_CONTENT_EMBED_INFO_GRAPHIC;

                            model.htmlElement = item.element.selectFirst("webview");
                            // The webview child is preferred. The whole paragraph is used when
                            // that child is absent or its HTML is empty.
                            if (model.htmlElement == null || model.htmlElement.html().isEmpty()) {
                                model.htmlElement = item.element;
                            }
                            model.htmlElement.setBaseUri("https://infogram.com");
                            contentElements.add(model);
                            hasInfo = true;
                        }
                        continue;
                    } else if (tag.equals("img")) {
                        SimplePostModel model = new SimplePostModel();
                        model.type = PostModel.TYPE_CONTENT_FIGURE;

                        model.htmlElement = item.element;
                        model.featuredImage = item.element.attr("src");
                        // A standalone image takes its caption from the item's text.
                        model.featuredImageCaption = item.text;
                        contentElements.add(model);
                    } else if (tag.equals("a") && hasImage(item.element)) {
                        SimplePostModel model = new SimplePostModel();
                        model.type = PostModel.TYPE_CONTENT_LINKED_IMAGE;

                        Element img = item.element.selectFirst("img");
                        // Jsoup selection includes the element it starts from, so on an a item
                        // this returns the item itself and its href becomes url.
                        Element a = item.element.selectFirst("a");
                        model.featuredImage = img.attr("src");
                        model.url = a.attr("href");
                        model.featuredImageCaption = img.text();
                        contentElements.add(model);
                    } else {
                        SimplePostModel model = new SimplePostModel();
                        // Any other tag is mapped by name. Tags that map to TYPE_CONTENT_OTHER are
                        // dropped.
                        model.type = getItemTypeForTag(tag);
                        if (model.type != PostModel.TYPE_CONTENT_OTHER) {
                            model.htmlElement = item.element;
                            contentElements.add(model);
                        }
                    }
                }
            }

            List<PostAuthorJoin> authors = detail.authors;
            // One row is added per author whose showTwitter is exactly "on"; using "on".equals
            // keeps a null value from matching. The link HTML is built from twitterId. For
            // example, firstName A with twitterId x gives "Follow A on Twitter: " followed by an
            // anchor that shows @x.
            for (PostAuthorJoin author : authors) {
                if ("on".equals(author.showTwitter)) {
                    SimplePostModel model = new SimplePostModel();
                    model.type = PostModel.TYPE_AUTHOR_TWITTER_LINK;

                    model.desc = "Follow " + author.firstName + " on Twitter: "
                            + "<a href=\"https://twitter.com/" + author.twitterId + "\" target=\"_blank\">@" + author.twitterId + "</a>";
                    contentElements.add(model);
                }
            }

            // The share image is the last content row, so it can also receive an ad slot in front
            // of it.
            if (!TextUtils.isEmpty(detail.post.shareImage)) {
                SimplePostModel model = new SimplePostModel();
                model.type = PostModel.TYPE_CONTENT_SHARE_IMAGE;

                model.featuredImage = detail.post.shareImage;
                contentElements.add(model);
            }

            // Ads are placed only when the schema's body list is non-empty. Otherwise
            // contentSectionWithAds is an unchanged copy of the content rows.
            if (adsArticleSchema != null && adsArticleSchema.getBody() != null && !adsArticleSchema.getBody().isEmpty()) {
                List<GetAdsSettingsResponse.AdId> adIds = adsArticleSchema.getBody();
                // The interval falls back to 6 when it is null or not positive, which also keeps
                // the modulo below from dividing by zero. The start value falls back to 6 only
                // when it is null.
                int adInterval = adsArticleSchema.getInterval() != null && adsArticleSchema.getInterval() > 0 ? adsArticleSchema.getInterval() : 6; // default
                int adStart = adsArticleSchema.getStart() != null ? adsArticleSchema.getStart() : 6; // default

                int totalAd = 0;
                // Ad rows go in front of the content row at index i. Take start 6, interval 6, two
                // ad ids and repeat off: index 6 gets id 0, index 12 gets id 1 (1 % 2), and index
                // 18 gets nothing because totalAd (2) is no longer below the id count. With repeat
                // on, index 18 gets id 0 again (2 % 2). Content with 6 rows or fewer gets no ads
                // at the default start.
                for (int i = 0; i < contentElements.size(); i++) {
                    PostModel contentPost = contentElements.get(i);
                    if (i == adStart) {
                        SimplePostModel adModelFirst = new SimplePostModel();
                        adModelFirst.id = totalAd;
                        // The first slot always uses body entry 0, whatever its position in the
                        // rotation.
                        if ("native".equals(adsArticleSchema.getBody().get(0).getFormat())) {
                            adModelFirst.type = PostModel.TYPE_AD_GOOGLE_NATIVE_ARTICLE_BODY;
                        } else {
                            adModelFirst.type = PostModel.TYPE_AD_GOOGLE_BANNER_ARTICLE_BODY;
                        }
                        adModelFirst.adId = adsArticleSchema.getBody().get(0);
                        adModelFirst.adCustomTargets = adCustomTargets;
                        contentSectionWithAds.add(adModelFirst);
                        totalAd++;
                    } else if (i > adStart && (i - adStart) % adInterval == 0) {
                        if (totalAd < adIds.size() || Boolean.TRUE.equals(adsArticleSchema.getRepeat())) {
                            GetAdsSettingsResponse.AdId adId = adsArticleSchema.getBody().get(totalAd % adsArticleSchema.getBody().size());
                            SimplePostModel adModel = new SimplePostModel();
                            adModel.id = totalAd;
                            adModel.adId = adId;
                            adModel.adCustomTargets = adCustomTargets;
                            if ("native".equals(adId.getFormat())) {
                                adModel.type = PostModel.TYPE_AD_GOOGLE_NATIVE_ARTICLE_BODY;
                            } else {
                                adModel.type = PostModel.TYPE_AD_GOOGLE_BANNER_ARTICLE_BODY;
                            }
                            contentSectionWithAds.add(adModel);
                            totalAd++;
                        }
                    }
                    // Every content row is kept; ads are only inserted ahead of rows.
                    contentSectionWithAds.add(contentPost);
                }

            } else {
                contentSectionWithAds.addAll(contentElements);
            }

            // contentSectionWithAds is filled whichever way showAds is set, so readAll and
            // getContentItemsCount(true) can still use it.
            if (showAds) {
                allDetails.addAll(contentSectionWithAds);
            } else {
                allDetails.addAll(contentElements);
            }
        }

        // This step needs non-null info with shouldDisplay set and a selected term. It runs for
        // web-view posts too.
        if (notificationOptionInfo != null && notificationOptionInfo.shouldDisplay && notificationOptionInfo.selectedNotificationTerm != null) {
            SimplePostModel notificationOptionModel = new SimplePostModel();
            notificationOptionModel.type = PostModel.TYPE_NOTIFICATION_SETTING;

            notificationOptionModel.notificationTermEntity = notificationOptionInfo.selectedNotificationTerm;

            notificationOptionModel.shouldShowNotificationOptionTooltip = shouldShowNotificationOptionTooltip;
            // The row is inserted at index 2 for a live or video post and at index 4 otherwise.
            // The size checks keep the index no larger than the list size, and the row is left out
            // when the list is too short. For example, a video article with a header and one
            // content row (size 2) gets the row appended at index 2.
            if (liveInfo != null || detail.hasVideo()) {
                if (allDetails.size() > 1) { // at least after video section
                    allDetails.add(2, notificationOptionModel);
                }
            } else {
                if (allDetails.size() > 3) {
                    allDetails.add(4, notificationOptionModel);
                }
            }
        }

        mCreateEndSection = createEndSection;
        if (createEndSection) {
            allDetails.add(createEndSection());
        }
    }


    /**
     * Sizes come from the last build; the ad-interleaved count includes the ad rows.
     */
    public int getContentItemsCount(boolean showAd) {
        if (showAd) {
            return contentSectionWithAds.size();
        } else {
            return contentElements.size();
        }
    }

    /**
     * Progress is weighted by the content length of the raw contentItems, not by the rendered
     * rows; items before lastVisiblePos count as read. With lengths 100, 300 and 600 and
     * lastVisiblePos 2, the result is 400*100/1000 = 40. It returns 0 with no header or item list,
     * 100 for an empty list or a position past the item count, and 0 when every length is zero.
     */
    public int getReadPercent(int lastVisiblePos) {
        if (headerSection == null || headerSection.contentItems == null) {
            return 0;
        }

        int contentCount = headerSection.contentItems.size();
        if (contentCount == 0) {
            return 100;
        }

        if (lastVisiblePos > contentCount) {
            return 100;
        }

        // The sums are long so that readCount * 100 cannot overflow an int on long articles.
        long readCount = 0;
        long totalCount = 0;
        for (int index = 0; index < contentCount; index++) {
            RichContentItem item = headerSection.contentItems.get(index);
            int contentLength = item.getContentLength();
            if (index < lastVisiblePos) {
                readCount += contentLength;
            }
            totalCount += contentLength;
        }

        int percent = 0;
        if (totalCount > 0) {
            // Integer division truncates, so 1 of 3 equal-length items read gives 33.
            percent = (int) (readCount * 100 / totalCount);
        }

        return percent;
    }

    /**
     * A null header or post, or an article without a built header, gives false.
     */
    public boolean isHeaderNonVideo() {
        return headerSection != null && headerSection.post != null && headerSection.post.viewType == PostModel.TYPE_ARTICLE_DETAIL_NON_VIDEO;
    }

    /**
     * Requires an article-path presentDetails call first, since headerSection is read without a
     * null check.
     */
    public String getHeaderVideoUrl() {
        return headerSection.getVideoUrl();
    }

    public List<String> getPipaTagList(PostWrapper detail, boolean isAddNotificationTag) {
        return detail.getPipaTagList(isAddNotificationTag);
    }

    /**
     * True only for a non-null post with a template other than "regular" and a non-empty
     * webview_url; a null detail or post gives false.
     */
    private boolean isWebViewType(PostWrapper detail) {
        boolean result = detail != null && detail.post != null
                && detail.post.template != null && !detail.post.template.equals("regular")
                && !TextUtils.isEmpty(detail.post.webview_url);

        return result;
    }

    /**
     * Reads src and falls back to data2-src when src is empty, then tests for the domain as a
     * substring.
     */
    private boolean isYoutubeEmbed(Element element) {
        String url;
        url = element.attr("src");

        if (TextUtils.isEmpty(url)) {
            url = element.attr("data2-src");
        }

        return url.contains("youtube.com");
    }

    /**
     * Unlike isGanJingWorldVideo, this reads only src, with no fallback attributes.
     */
    private boolean isGJWEmbed(Element element) {
        String url = element.attr("src");
        return url.contains("ganjing.com") || url.contains("ganjingworld.com");
    }

    private SimplePostModel parseYoutubePost(Element doc) {
        Element embed = doc.selectFirst("iframe");
        String url = embed.attr("src");
        if (TextUtils.isEmpty(url)) {
            url = embed.attr("data2-src");
        }
        int end = url.indexOf("?");
        int start = end == -1 ? url.lastIndexOf("/") : url.lastIndexOf("/", end);
        String videoId;
        if (end == -1) {
            videoId = url.substring(start + 1);
        } else {
            videoId = url.substring(start + 1, end);
        }
        FL.d("AAA", "youtube video id " + videoId);

        SimplePostModel model = new SimplePostModel();
        model.type = PostModel.TYPE_CONTENT_EMBED_YOUTUBE;


        model.htmlElement = doc;
        model.videoId = videoId;
        model.videoUrl = url.startsWith("http") ? url : "https:" + url;
        model.featuredImage = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
        return model;
    }

    /**
     * Tests only src for the domain substring.
     */
    private boolean isSoundCloud(Element iframe) {
        String src = iframe.attr("src");
        return src.contains("soundcloud.com") ? true : false;
    }

    /**
     * Only videoUrl is set on this model; no htmlElement is attached.
     */
    private SimplePostModel parseSoundCloud(Element doc) {
        Element element = doc.selectFirst("iframe");
        String url = element.attr("src");

        SimplePostModel model = new SimplePostModel();
        model.type = PostModel.TYPE_CONTENT_EMBED_SOUNDCLOUD;


        model.videoUrl = url.startsWith("http") ? url : "https:" + url;
        return model;
    }

    /**
     * Looks for an iframe inside the passed element and returns false when there is none.
     */
    private boolean isMailOnlineVideo(Element doc) {
        Element video = doc.selectFirst("iframe");
        if (video == null) {
            return false;
        }
        String src = video.attr("src");
        return src.contains("dailymail.co.uk") ? true : false;
    }

    private SimplePostModel parseIframe(Element doc) {
        String url = doc.attr("src");

        SimplePostModel model = new SimplePostModel();
        model.type = PostModel.TYPE_CONTENT_EMBED_IFRAME;

        model.url = url.startsWith("http") ? url : "https:" + url;
        return model;
    }

    /**
     * Each of these checks is a plain substring test on src, with no fallback attributes.
     */
    private boolean isQuiz(Element doc) {
        return doc.attr("src").contains("quiz");
    }

    private boolean isSudoku(Element doc) {
        return doc.attr("src").contains("sudoku");
    }

    private boolean isCrossword(Element doc) {
        return doc.attr("src").contains("crossword");
    }

    private boolean isWordSearch(Element doc) {
        return doc.attr("src").contains("wordsearch");
    }

    private boolean isVimeoVideo(Element doc) {
        return doc.attr("src").contains("player.vimeo.com");
    }

    /**
     * Checks the same attributes, in the same order, as the URL lookup in the GanJing branch of
     * presentDetails.
     */
    private boolean isGanJingWorldVideo(Element iframe) {
        String field = iframe.attr("src");

        if (TextUtils.isEmpty(field)) {
            field = iframe.attr("data2-src");
        }

        if (TextUtils.isEmpty(field)) {
            field = iframe.attr("data2-data2-src");
        }

        return field.contains("ganjing.com") || field.contains("ganjingworld.com");
    }

    /**
     * Returns null when src lacks "player", which tells the caller to fall back to a generic
     * iframe row.
     */
    private SimplePostModel parseMultiMediaIFrame(Element doc) {
        String url = doc.attr("src");
        if (!url.contains("player")) {
            return null;
        }

        SimplePostModel model = new SimplePostModel();
        model.type = PostModel.TYPE_MULTI_MEDIA_IFRAME;

        model.url = url.startsWith("http") ? url : "https:" + url;
        return model;
    }

    private boolean hasVideo(Element doc) {
        return doc.selectFirst("video") != null;
    }

    private boolean hasImage(Element doc) {
        return doc.selectFirst("img") != null;
    }

    /**
     * Tests only src for the domain substring.
     */
    private boolean isYoumakerVideo(Element doc) {
        return doc.attr("src").contains("youmaker.com");
    }

    /**
     * Reparses the item's raw HTML and looks for a pullquote element nested inside a p.
     */
    private boolean isPullQuote(RichContentItem item) {
        Document doc = Jsoup.parseBodyFragment(item.html);
        Element each = doc.selectFirst("p pullquote");
        return each != null;
    }

    /**
     * Stores the first pullquote element, which for a pullquote item is the item element itself;
     * the stored element is null if there is none.
     */
    private void parsePullQuote(Element doc, ArrayList<PostModel> contentElements) {
        Element quote = doc.selectFirst("pullquote");


        SimplePostModel pullQuoteModel = new SimplePostModel();
        pullQuoteModel.type = PostModel.TYPE_CONTENT_BLOCKQUOTE;

        pullQuoteModel.htmlElement = quote;
        contentElements.add(pullQuoteModel);
    }

    private boolean hasRelatedCoverage(RichContentItem item) {
        Element each = item.element.selectFirst("relatedcoverage");
        return each != null;
    }

    /**
     * Adds a heading row from the first strong element (null if there is none), then one
     * related-article row per anchor.
     */
    private void parseRelatedCoverage(Element doc, ArrayList<PostModel> contentElements) {
        Element h = doc.selectFirst("strong");


        SimplePostModel readMore = new SimplePostModel();
        readMore.type = PostModel.TYPE_CONTENT_HEADER_READMORE;

        readMore.htmlElement = h;
        contentElements.add(readMore);

        Elements links = doc.select("a");
        for (Element link : links) {
            SimplePostModel relatedCoverage = new SimplePostModel();
            relatedCoverage.type = PostModel.TYPE_CONTENT_RELATED_ARTICLE;


            relatedCoverage.htmlElement = link;
            Element thumbnailImage = link.selectFirst("img");
            relatedCoverage.thumbnailImage = thumbnailImage != null ? thumbnailImage.attr("src") : null;
            if (thumbnailImage != null) {
                // Removing the img changes the stored link element itself, so htmlElement holds
                // the link without its image while thumbnailImage keeps the image's src.
                thumbnailImage.remove();
            }
            contentElements.add(relatedCoverage);
        }
    }

    /**
     * presentDetails uses this to build the closing row, and it is public so callers can build the
     * same row.
     */
    public PostModel createEndSection() {
        SimplePostModel model = new SimplePostModel();
        model.type = PostModel.TYPE_ARTICLE_END;

        return model;
    }

    /**
     * Replaces the first TYPE_READ_ALL row with the rows of contentSectionWithAds from
     * remainingIndex to its end, at the same position. It always uses the ad-interleaved list,
     * whatever showAds was.
     */
    public void readAll() {
        int index = findReadAllIndex(allDetails);
        allDetails.remove(index);

        allDetails.addAll(index, contentSectionWithAds.subList(remainingIndex, contentSectionWithAds.size()));
        contentSize = contentSectionWithAds.size();
    }

    /**
     * Updates the stored header and whatever is row 0; on the article path these are the same
     * object. It returns early before any article header exists.
     */
    public void setIsAudioPlay(boolean isPlay) {

        if (headerSection == null) {
            return;
        }
        headerSection.setIsAudioPlay(isPlay);

        PostModel postModel = allDetails.get(0);

        postModel.setIsAudioPlay(isPlay);
    }

    /**
     * Returns the index of the first read-all row, or posts.size() when there is none.
     */
    private int findReadAllIndex(ArrayList<PostModel> posts) {
        int index = 0;
        for (index = 0; index < posts.size(); index++) {
            PostModel post = posts.get(index);
            if (post.getViewType() == PostModel.TYPE_READ_ALL) {
                break;
            }
        }

        return index;
    }

    /**
     * Only the exact keys listed map to a type, so "ul.li" and "ol.li" match only those literal
     * strings. Any other tag maps to TYPE_CONTENT_OTHER, which presentDetails drops.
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
            case "pre":
                return PostModel.TYPE_CONTENT_PRE;
            case "blockquote":
                return PostModel.TYPE_CONTENT_BLOCKQUOTE;
            case "ol.li":
                return PostModel.TYPE_CONTENT_ORDERED_LIST_ITEM;
        }
        return PostModel.TYPE_CONTENT_OTHER;
    }

    /**
     * True for related-article, read-more header and ordered, unordered and more-link list item
     * types.
     */
    private boolean notAddAd(int viewType) {
        return viewType == PostModel.TYPE_CONTENT_RELATED_ARTICLE
                || viewType == PostModel.TYPE_CONTENT_HEADER_READMORE
                || viewType == PostModel.TYPE_CONTENT_ORDERED_LIST_ITEM
                || viewType == PostModel.TYPE_CONTENT_UNORDERED_LIST_ITEM
                || viewType == PostModel.TYPE_CONTENT_UNORDERED_LIST_ITEM_MORE_V2;
    }

}
