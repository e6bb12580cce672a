/*
 * Turns one article's HTML into an ordered list of typed row models and splices them onto the
 * front of a shared list that the screen renders. presentDetails first drops the leading rows of
 * that list up to the first recommendation title. It then adds a header row and parses the HTML
 * with Jsoup through SELECTOR. Empty, ad-labelled and repeated blocks are filtered out, and each
 * remaining element becomes a SimplePostModel whose type picks its row layout. Embeds (tweets,
 * Facebook, Instagram, video containers, iframes, figures) go through paired is/parse helpers, and
 * other tags map through getItemTypeForTag. The showReadMore argument and the readAllClicked field
 * decide whether the content is cut after READMORE_INDEX items behind a read-all button.
 */
package com.lorlevex.news.features.articledetails;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Range;

import com.lorlevex.news.common.PostModel;
import com.lorlevex.news.common.SimplePostModel;
import com.lorlevex.news.db.entities.PostWrapper;
import com.lorlevex.news.filelogger.FL;
import com.lorlevex.news.utils.VideoUrlUtil;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Contains most business logic related to view
 */
public class PostDetailsPresenter {
    /**
     * Number of content rows shown before the read-all button when the article is truncated.
     */
    public static final int READMORE_INDEX = 3;
    private static final String TAG = "PostDetailsPresenterV2";
    /**
     * Jsoup returns matches in document order, so nested matches such as a p inside a blockquote
     * come out as separate elements after their container; this is why the loop later skips such
     * paragraphs. "body > img" keeps only images that are direct children of body, and nested
     * images arrive through figure instead.
     */
    private static final String SELECTOR = "p, h1, h2, h3, h4, h5, h6, body > img, figure, blockquote, "
            + "pre, li, div.video_fit_container, div.morearticles, iframe";
    /**
     * Owned by the caller and changed in place: detail rows are inserted at its head, and the
     * recommendation rows after them are kept across calls.
     */
    private final ArrayList<PostModel> allPosts;
    /**
     * Rebuilt on every call with all parsed content of the current article, while allDetails holds
     * only the part actually inserted.
     */
    private final ArrayList<PostModel> contentElements = new ArrayList<>();
    private final ArrayList<PostModel> allDetails = new ArrayList<>();
    private final ArrayList<PostModel> allRecommend = new ArrayList<>();
    private final Context context;
    /**
     * Number of content rows inserted when truncating, at most READMORE_INDEX.
     */
    private int remainingIndex;
    private boolean readAllClicked;
    private long postId;

    public PostDetailsPresenter(Context context, ArrayList<PostModel> allPosts) {
        this.context = context;
        this.allPosts = allPosts;
    }

    /**
     * Returns the changed index span of the shared list, from 0 to the larger of rows removed and
     * rows inserted, so one refresh covers both old and new rows; e.g. 12 old rows removed and 5
     * inserted gives Range(0, 12).
     */
    public Range presentDetails(PostWrapper postWrapper, boolean showReadMore) {

        postId = postWrapper.getId();

        // Must run before the insert below, otherwise the rows of a previously shown article would
        // remain under the new ones.
        int postRemoved = removeAllExceptRecommended(allPosts);

        // 1. arrange summary section, video section, featured image section
        allDetails.clear();
        // A video wrapper with a non-empty URL gets the YouTube or the generic video header
        // layout; everything else gets the non-video header.
        if (postWrapper.hasVideo() && !TextUtils.isEmpty(postWrapper.getVideoUrl())) {
            if (VideoUrlUtil.isYoutubeVideo(postWrapper.getVideoUrl())) {
                postWrapper.post.viewType = PostModel.TYPE_ARTICLE_DETAIL_VIDEO_YOUTUBE;
            } else {
                // other video types
                postWrapper.post.viewType = PostModel.TYPE_ARTICLE_DETAIL_VIDEO_DEFAULT;
            }
        } else {
            postWrapper.post.viewType = PostModel.TYPE_ARTICLE_DETAIL_NON_VIDEO;
        }
        allDetails.add(0, postWrapper);

        // 2. build content element
        Document html = Jsoup.parse(postWrapper.post.content);
        Elements elements = html
                .select(SELECTOR);

        // Null means the article was judged too short; contentElements then stays empty, so only
        // the header (plus the end section when not truncating) is inserted.
        elements = removeUnnecessaryElements(elements);
        contentElements.clear();
        if (elements != null) {
            for (Element element : elements) {
                String tagName = element.tagName();
                // An li is renamed "ul.li" or "ol.li" so getItemTypeForTag can tell list kinds
                // apart; an li under any other parent ends up as TYPE_CONTENT_OTHER.
                if (tagName.equals("li")) {
                    // for list item, there is more information requiring from parent item,
                    // so we will add parent tag name to check later
                    tagName = element.parent().tagName() + "." + tagName;
                }

                // parse some specific html elements
                if (tagName.equals("blockquote") && element.hasClass("twitter-tweet")) {
                    SimplePostModel embedTweet = parseEmbedTweet(element);
                    contentElements.add(embedTweet);
                } else if (tagName.equals("blockquote") && element.parent().hasClass("fb-post")) {
                    SimplePostModel facebookModel = new SimplePostModel();
                    facebookModel.type = PostModel.TYPE_CONTENT_EMBED_FBPOST;
                    facebookModel.htmlElement = element.parent();
                    contentElements.add(facebookModel);

                } else if (tagName.equals("blockquote") && element.parent().hasClass("fb-video")) {
                    SimplePostModel facebookModel = new SimplePostModel();
                    facebookModel.type = PostModel.TYPE_CONTENT_EMBED_FBPOST;
                    facebookModel.htmlElement = element.parent();
                    contentElements.add(facebookModel);

                } else if (tagName.equals("blockquote") && element.hasClass("instagram-media")) {
                    SimplePostModel instagramModel = new SimplePostModel();
                    instagramModel.type = PostModel.TYPE_CONTENT_EMBED_INSTAGRAM;
                    instagramModel.htmlElement = element;
                    contentElements.add(instagramModel);

                } else if (tagName.equals("div") && element.hasClass("video_fit_container")) {
                    // video section
                    if (isYoumakerVideo(element)) {
                        // The host checks run in this order, and a video container matching none
                        // of them adds no row.
                        SimplePostModel youtube = parseYoumakerPost(element);
                        contentElements.add(youtube);
                    } else if (isYoutubeEmbed(element)) {
                        SimplePostModel youtube = parseYoutubePost(element);
                        contentElements.add(youtube);

                    } else if (isSoundCloud(element)) {
                        SimplePostModel youtube = parseSoundCloud(element);
                        contentElements.add(youtube);

                    } else if (isMailOnlineVideo(element)) {
                        SimplePostModel youtube = parseMailOnlineVideo(element);
                        contentElements.add(youtube);
                    }

                } else if (tagName.equals("div") && element.hasClass("morearticles")) {
                    // related posts section
                    Element readMoreTextElement = element.selectFirst("strong");

                    // A related-posts box becomes a header row holding its first strong element
                    // (which may be null), followed by one row per link that holds the link's
                    // parent element.
                    SimplePostModel readMoreText = new SimplePostModel();
                    readMoreText.type = PostModel.TYPE_CONTENT_HEADER_READMORE;
                    readMoreText.htmlElement = readMoreTextElement;
                    contentElements.add(readMoreText);

                    Elements readMoreElement = element.select("a");
                    for (Element el: readMoreElement) {
                        SimplePostModel readMore = new SimplePostModel();
                        readMore.type = PostModel.TYPE_CONTENT_UNORDERED_LIST_ITEM_MORE;
                        readMore.htmlElement = el.parent();
                        contentElements.add(readMore);
                    }

                } else if ( (tagName.equals("p") && isFacebookPost(element))
                        || (tagName.equals("p") && isTwitterPost(element))
                        || (tagName.equals("p") && isInstagramPost(element))
                        || (tagName.equals("p") && element.parent().tagName().equals("blockquote"))) {
                    // Paragraphs whose top-level ancestor is a tweet, Facebook or Instagram embed,
                    // or whose direct parent is a blockquote, are skipped because the embed or
                    // blockquote row already renders them.
                    continue;
                } else if (tagName.equals("iframe")) {
                    // Jsoup's selectFirst also tests the element itself, so a bare iframe is
                    // checked here; iframes that are not Facebook plugins add no row.
                    if (isFacebookIframe(element)) {
                        SimplePostModel facebook = parseFacebookIframe(element);
                        FL.d(TAG, "AAA parseFacebookIframe " + facebook.videoUrl);
                        contentElements.add(facebook);
                    }

                } else if (tagName.equals("figure")) {
                    // image section
                    SimplePostModel figure = parseFigure(element);

                    // Figures without an img yield null and are dropped.
                    if (figure != null) {
                        contentElements.add(figure);
                    }
                } else {
                    SimplePostModel defaultElement = new SimplePostModel();

                    defaultElement.type = getItemTypeForTag(tagName);
                    defaultElement.htmlElement = element;
                    contentElements.add(defaultElement);
                }
            }
        }

        // add read more button
        if (!showReadMore || readAllClicked) {
            // Without truncation the whole content goes in, followed by the end-of-article footer
            // row.
            allDetails.addAll(contentElements);
            allDetails.add(createEndSection());
        } else {
            // E.g. 10 content rows insert the first 3 plus the read-all button; 2 rows insert both
            // with no button and no end footer.
            remainingIndex = Math.min(contentElements.size(), READMORE_INDEX);

            allDetails.addAll(contentElements.subList(
                    0,
                    remainingIndex));

            if (contentElements.size() > READMORE_INDEX) {
                SimplePostModel readMoreButton = new SimplePostModel();
                readMoreButton.type = PostModel.TYPE_READ_ALL;
                allDetails.add(readMoreButton);
            }
        }

        // Inserted at index 0 so the recommendation rows kept by removeAllExceptRecommended end up
        // below the article.
        allPosts.addAll(0, allDetails);

        return new Range(0, Math.max(postRemoved, allDetails.size()));
    }

    public PostModel createEndSection() {
        SimplePostModel linksFooter = new SimplePostModel();
        linksFooter.type = PostModel.TYPE_ARTICLE_END;
        return linksFooter;
    }

    private boolean isYoumakerVideo(Element element) {
        // Only the first script inside the container is inspected.
        Element script = element.selectFirst("script");
        if (script == null) {
            return false;
        }
        return script.attr("src").contains("youmaker.com");
    }

    private SimplePostModel parseYoumakerPost(Element element) {
        // Relies on isYoumakerVideo having found the script; the video ID is the last path segment
        // of its src.
        String url = element.selectFirst("script").attr("src");
        Uri uri = Uri.parse(url);
        String videoId = uri.getLastPathSegment();
        SimplePostModel youmaker = new SimplePostModel();
        youmaker.type = PostModel.TYPE_CONTENT_EMBED_YOUMAKER;
        youmaker.videoId = videoId;
        youmaker.htmlElement = element;
        return youmaker;
    }

    private boolean isSoundCloud(Element element) {
        Element frame = element.selectFirst("iframe");
        if (frame == null) {
            return false;
        }
        return frame.attr("src").contains("soundcloud.com");
    }

    private boolean isFacebookIframe(Element element) {
        Element frame = element.selectFirst("iframe");
        if (frame == null) {
            return false;
        }
        String url = frame.attr("src");
        // Only the post and video plugin URLs count; other Facebook iframes are rejected.
        return url.contains("//www.facebook.com/plugins/post.php")
                || url.contains("//www.facebook.com/plugins/video.php");
    }

    private SimplePostModel parseSoundCloud(Element element) {
        Element frame = element.selectFirst("iframe");
        String videoUrl = frame.attr("src");
        SimplePostModel soundCloud = new SimplePostModel();
        soundCloud.type = PostModel.TYPE_CONTENT_EMBED_SOUNDCLOUD;
        if (!videoUrl.startsWith("http")) {
            videoUrl = "https:" + videoUrl;
        }
        soundCloud.videoUrl = videoUrl;
        return soundCloud;
    }

    private SimplePostModel parseFacebookIframe(Element element) {
        Element frame = element.selectFirst("iframe");
        SimplePostModel facebookVideo = new SimplePostModel();
        facebookVideo.type = PostModel.TYPE_CONTENT_EMBED_FBIFRAME;
        String url = frame.attr("src");
        Uri uri = Uri.parse(url);
        // The plugin iframe carries the embedded post's address in its href query parameter; that
        // decoded value, or null when absent, is stored as videoUrl.
        url = uri.getQueryParameter("href");
        facebookVideo.videoUrl = url;
        return facebookVideo;
    }

    private boolean isMailOnlineVideo(Element element) {
        Element frame = element.selectFirst("iframe");
        if (frame == null) {
            return false;
        }
        return frame.attr("src").contains("dailymail.co.uk");
    }

    private SimplePostModel parseMailOnlineVideo(Element element) {
        Element frame = element.selectFirst("iframe");
        SimplePostModel mailOnlineVideo = new SimplePostModel();
        mailOnlineVideo.type = PostModel.TYPE_CONTENT_EMBED_IFRAME;
        String videoUrl = frame.attr("src");
        if (!videoUrl.startsWith("http")) {
            videoUrl = "https:" + videoUrl;
        }
        mailOnlineVideo.videoUrl = videoUrl;
        return mailOnlineVideo;
    }

    /**
     * Tells if this element contains a Youtube element
     *
     * @param element
     * @return true if it is a youtube embed
     */
    private boolean isYoutubeEmbed(Element element) {
        Element frame = element.selectFirst("iframe");
        if (frame == null) {
            return false;
        }
        return frame.attr("src").contains("youtube.com");
    }

    private SimplePostModel parseYoutubePost(Element element) {
        // parse Youtube
        Element frame = element.selectFirst("iframe");
        String videoUrl = frame.attr("src");

        String videoId;
        int argsIndex = videoUrl.indexOf("?");
        int index = argsIndex == -1 ? videoUrl.lastIndexOf("/") : videoUrl.lastIndexOf("/", argsIndex);
        if (argsIndex == -1) {
            videoId = videoUrl.substring(index + 1);
        } else {
            videoId = videoUrl.substring(index + 1, argsIndex);
        }

        FL.d("AAA", "youtube video id " + videoId);

        SimplePostModel youtube = new SimplePostModel();
        youtube.type = PostModel.TYPE_CONTENT_EMBED_YOUTUBE;
        youtube.htmlElement = element;
        youtube.videoId = videoId;
        if (!videoUrl.startsWith("http")) {
            videoUrl = "https:" + videoUrl;
        }
        youtube.videoUrl = videoUrl;
        // Thumbnail URL is built from the extracted video ID.
        youtube.featuredImage = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
        return youtube;
    }

    private boolean isInstagramPost(Element element) {
        Element parent = element.parent();
        // Climbs to the ancestor sitting directly under body, i.e. the top-level block of the
        // content. The result is true only if that block is the matching embed; a paragraph
        // directly under body climbs past body and tests false.
        while (parent.hasParent()) {
            if (parent.parent().tagName().equals("body")) {
                break;
            }
            parent = parent.parent();
        }
        return parent.tagName().equals("blockquote") && parent.hasClass("instagram-media");
    }

    private boolean isTwitterPost(Element element) {
        Element parent = element.parent();
        while (parent.hasParent()) {
            if (parent.parent().tagName().equals("body")) {
                break;
            }
            parent = parent.parent();
        }
        return parent.tagName().equals("blockquote") && parent.hasClass("twitter-tweet");
    }

    private boolean isFacebookPost(Element element) {
        Element parent = element.parent();
        while (parent.hasParent()) {
            if (parent.parent().tagName().equals("body")) {
                break;
            }
            parent = parent.parent();
        }
        return parent.tagName().equals("div") && parent.hasClass("fb-post");
    }

    private SimplePostModel parseFigure(Element element) {
        SimplePostModel image = new SimplePostModel();
        image.type = PostModel.TYPE_CONTENT_FIGURE;
        image.htmlElement = element;

        Element imageElement = element.selectFirst("img");
        if (imageElement == null) {
            return null;
        }
        // The image URL comes from the lazy-load data-src attribute, not src; a missing figcaption
        // gives an empty caption.
        String url = imageElement.attr("data-src");
        Element captionElement = element.selectFirst("figcaption");
        String title = captionElement != null ? captionElement.text() : "";
        image.featuredImage = url;
        image.featuredImageCaption = title;
        return image;
    }

    private SimplePostModel parseEmbedTweet(Element element) {
        SimplePostModel tweetModel = new SimplePostModel();
        tweetModel.type = PostModel.TYPE_CONTENT_EMBED_TWEET;
        tweetModel.htmlElement = element;

        // Tweet text is the first p that is a direct child of the blockquote, and the last p holds
        // the attribution line.
        String tweetText = element.selectFirst(">p").text();
        Element idElement = element.select("p").last();
        Long tweetId = 0l;
        if (idElement != null) {
            String idText = idElement.text();
            // For an attribution like "Name (@handle) ...", displayName is the text before the
            // space preceding "(@", and authorName runs from "@" to the last closing parenthesis.
            int dash = idText.indexOf("(@");
            int bracket = idText.lastIndexOf(")");
            String displayName = idText.substring(0, dash - 1);
            String authorName = idText.substring(dash + 1, bracket);

            Element link = idElement.selectFirst("a");
            String date = link.text();
            String postUrl = link.attr("href");

            // The numeric ID is the last path segment of the status link with any query removed;
            // if it does not parse, tweetId stays 0.
            int lastSlash = postUrl.lastIndexOf("/");
            String id;
            int paramPos = postUrl.indexOf("?");
            if (paramPos == -1) {
                id = postUrl.substring(lastSlash + 1);
            } else {
                id = postUrl.substring(lastSlash + 1, paramPos);
            }
            try {
                tweetId = Long.parseLong(id);
            } catch (Exception e) {

            }
        }

        return tweetModel;
    }

    /**
     * Removes rows from the head until the list is empty or starts with a recommendation title,
     * returning the count; e.g. [detail, detail, detail, recommendTitle, rec] loses 3 and returns
     * 3. If no title exists, the whole list is cleared.
     */
    private int removeAllExceptRecommended(ArrayList<PostModel> posts) {
        int count = 0;
        while (true) {
            if (posts.isEmpty()) {
                return count;
            }
            if (posts.get(0).getViewType() != PostModel.TYPE_DETAIL_RECOMMEND_TITLE) {
                posts.remove(0);
                count++;
            } else {
                return count;
            }
        }
    }

    private Elements removeUnnecessaryElements(Elements elements) {
        // Filters in place while iterating; remove(i--) steps back so the element shifted into
        // slot i is examined next.
        for (int i = 0; i < elements.size(); i++) {
            Element element = elements.get(i);
            if (element.tagName().equals("img")) {
                // special case for remove following empty image element
                String src = element.attr("src");
                if (element.hasClass("lazy") || src == null || src.length() == 0) {
                    elements.remove(i--);
                }
            } else if (element.tagName().equals("div") || element.tagName().equals("iframe")) {
                // Divs and iframes are kept regardless of text because embed containers often
                // carry little or none.
                continue;

            } else {
                String text = element.text().trim();
                if (text.length() == 0 || text.equals("Advertisement") || text.equals("Sponsored")) {
                    elements.remove(i--);
                } else if (i > 0 && text.equals(elements.get(i - 1).text().trim())) {
                    elements.remove(i--);
                }
            }
        }

        // drop all elements if the content is too short
        if (elements.size() > 0
                && elements.size() < 7
                && elements.text().trim().length() < 100) {
            // E.g. 5 elements totalling 80 characters makes the whole body null; 7 or more
            // elements, or 100 or more characters, keeps it.
            elements = null;
        }
        return elements;
    }

    /**
     * Maps tag names to content row types; li arrives as "ul.li" or "ol.li", and any unlisted name
     * becomes TYPE_CONTENT_OTHER.
     */
    int getItemTypeForTag(String tagName) {
        int type;
        switch (tagName) {
            case "p":
                type = PostModel.TYPE_CONTENT_PARAGRAPH;
                break;
            case "h1":
                type = PostModel.TYPE_CONTENT_HEADER_1;
                break;
            case "h2":
                type = PostModel.TYPE_CONTENT_HEADER_2;
                break;
            case "h3":
                type = PostModel.TYPE_CONTENT_HEADER_3;
                break;
            case "h4":
                type = PostModel.TYPE_CONTENT_HEADER_4;
                break;
            case "h5":
                type = PostModel.TYPE_CONTENT_HEADER_5;
                break;
            case "h6":
                type = PostModel.TYPE_CONTENT_HEADER_6;
                break;
            case "img":
                type = PostModel.TYPE_CONTENT_INLINE_IMAGE;
                break;
            case "blockquote":
                type = PostModel.TYPE_CONTENT_BLOCKQUOTE;
                break;
            case "pre":
                type = PostModel.TYPE_CONTENT_PRE;
                break;
            case "ul.li":
                type = PostModel.TYPE_CONTENT_UNORDERED_LIST_ITEM;
                break;
            case "ol.li":
                type = PostModel.TYPE_CONTENT_ORDERED_LIST_ITEM;
                break;
            default:
                type = PostModel.TYPE_CONTENT_OTHER;
        }
        return type;
    }

}
