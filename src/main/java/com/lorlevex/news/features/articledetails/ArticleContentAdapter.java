/*
 * Renders an article as a RecyclerView list in which each PostModel row is one piece of content:
 * HTML paragraphs and headers with clickable links, images scaled to a width computed once from
 * the screen, embeds hosted in WebViews built in code, video players, recommendation cards, ad
 * slots and an inline notification switch. getItemViewType returns the model's own view type, and
 * onCreateViewHolder and onBindViewHolder both switch on that same value, so each type's holder
 * class and its bind branch must stay paired or the casts in binding fail. List updates are diffed
 * through ITEM_CALLBACK. Clicks and results leave through listener interfaces held in fields, and
 * link taps inside text are routed through UrlFilter. The post type and text size index are read
 * when holders are created or bound, and onDestroy drops the activity and listener references.
 */
package com.lorlevex.news.features.articledetails;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.lorlevex.R;
import com.lorlevex.news.SharedPrefs;
import com.lorlevex.news.common.AuthorClickListener;
import com.lorlevex.news.common.EETWebViewClient;
import com.lorlevex.news.common.OnSingleClickListener;
import com.lorlevex.news.common.PostClickListener;
import com.lorlevex.news.common.PostModel;
import com.lorlevex.news.common.SimplePostModel;
import com.lorlevex.news.common.viewHolder.BaseVideoViewHolder;
import com.lorlevex.news.common.viewHolder.BaseYouTubeVideoViewHolder;
import com.lorlevex.news.db.entities.NotificationTermEntity;
import com.lorlevex.news.db.entities.PostCount;
import com.lorlevex.news.db.entities.PostWrapper;
import com.lorlevex.news.depreciation.HtmlUtil;
import com.lorlevex.news.features.WebViewActivity;
import com.lorlevex.news.features.ads.GetAdsSettingsResponse;
import com.lorlevex.news.features.ads.GoogleAdBannerViewHolder;
import com.lorlevex.news.features.ads.GoogleAdNativeViewHolder;
import com.lorlevex.news.features.home.VideoContainer;
import com.lorlevex.news.features.video.VideoAdapter;
import com.lorlevex.news.features.video.VideoListConfig;
import com.lorlevex.news.features.video.components.PlayerStateListener;
import com.lorlevex.news.filelogger.FL;
import com.lorlevex.news.server.LiveVideoApi;
import com.lorlevex.news.server.Result;
import com.lorlevex.news.server.ResultCallback;
import com.lorlevex.news.utils.BitmapUtil;
import com.lorlevex.news.utils.DisplayUtil;
import com.lorlevex.news.utils.UrlFilter;
import com.lorlevex.news.utils.Utils;
import com.lorlevex.news.utils.image.Util;

import java.util.Objects;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * As a VideoAdapter the class only stores two positions, the last played and the visible video
 * item, and EmbedVideoViewHolder passes both into its base bind so the shared video code can
 * decide how each player is shown.
 */
public class ArticleContentAdapter extends ListAdapter<PostModel, RecyclerView.ViewHolder> implements VideoAdapter {

    /**
     * Not final because onDestroy clears it; its call sites test for null first. The in-app link
     * handler also checks whether it is an ArticleDetailFragment before opening an article inside
     * the app.
     */
    private PostClickListener postClicklistener;
    /**
     * Receives read-all, article-end, audio, notification and word-search actions. Cleared in
     * onDestroy, so its call sites test for null before use.
     */
    private ArticleButtonClickListener articleBtnClickListener;
    /**
     * Handles taps on figure images, the top image of the non-video detail header, linked images
     * and the share row; each caller tests it for null first.
     */
    private final ImageOnClick imageClickListener;
    /**
     * Receives the base URI and full HTML page of an info graphic when a short tap on it asks for
     * a full-screen view.
     */
    private final WebViewActionClickListener webViewActionClickListener;
    /**
     * Resolved once in the constructor and passed to text holders, which use it to tint the text
     * selection handles.
     */
    private final int accentColor;
    /**
     * Used by the blockquote holder for its text, its quote marker background and its selection
     * handles.
     */
    private final int quotedTextColor;
    /**
     * Handed to each EmbedVideoViewHolder through its base constructor.
     */
    private final VideoContainer mVideoContainer;
    /**
     * Target pixel width for full-width images, fixed in the constructor from the screen size and
     * orientation; loadFullWidthImageKeepScale resizes bitmaps to it.
     */
    private final int imageWidth;
    /**
     * Set through setPostType. It selects the paragraph layout when a holder is created and the
     * avatar icon when recommended items are bound.
     */
    private int articleType;
    /**
     * Not final because onDestroy sets it to null. It is the context for every WebView built here,
     * for Custom Tab launches, WebViewActivity starts and string lookups.
     */
    private Activity activity;
    private final VideoListConfig videoListConfig;
    /**
     * Single Glide request manager shared by every holder for thumbnails, avatars and article
     * images.
     */
    private final RequestManager glide;
    /**
     * Fetches the player file for TYPE_CONTENT_EMBED_YOUMAKER items so their stream and thumbnail
     * URLs can be parsed out before binding.
     */
    private final LiveVideoApi liveVideoApi;
    /**
     * Receives author ids from avatar taps and from author links in text; it is tested for null at
     * the avatar but passed straight to the author link spans.
     */
    private final AuthorClickListener authorClickListener;

    /**
     * Passed to both YouTube holder types through their base constructor and cleared in onDestroy.
     */
    private RecyclerView recyclerViewContainer;

    /**
     * Bridge from the WebViewClient built in createEmbeddedWebView back to the holder that owns
     * the WebView: the client reports a finished page and reads and writes the last URL it let
     * through, which it compares against the next navigation.
     */
    interface WebViewListener {
        void onPageFinished();

        String getLatestUrl();

        void setLatestUrl(String latestUrl);
    }

    /**
     * Implemented by the host to show embedded HTML full screen; openWebViewFull calls it without
     * a null check.
     */
    public interface WebViewActionClickListener {
        void onWebViewClick(String baseUrl, String htmlStr);
    }

    /**
     * onShareClick has an empty default, so hosts that show no share row need not implement it.
     */
    public interface ImageOnClick {
        void onImageClick(View view, PostModel item, int position);

        void onLinkClick(View view, String url);

        default void onShareClick(View view) {
        }
    }

    /**
     * The defaults are empty, so an implementation overrides only the actions its screen supports;
     * unimplemented callbacks are silently dropped.
     */
    public interface ArticleButtonClickListener {
        void onReadAllClick();

        void onArticleEndClick();

        default void audioButtonClick(boolean isPlay) {
        }

        /**
         * The callback reports the outcome of changing the notification setting; the inline switch
         * only looks for Result.Error, on which it reverts its checked state.
         */
        default void notificationSettingBottomClick(boolean isCheck, ResultCallback<Long> result) {
        }

        /**
         * Called by NotificationSettingViewHolder with the new switch state; an Error result flips
         * the switch back to the state it had before the tap.
         */
        default void notificationSettingInlineClick(boolean isCheck, ResultCallback<Long> result) {
        }

        /**
         * Called when POST_NOTIFICATIONS is not granted and the user turns the switch on; an Error
         * result unchecks the switch, any other result goes on to
         * notificationSettingInlineClick(true, ...).
         */
        default void showNotificationDialog(ResultCallback<String> next) {
        }

        /**
         * Fired on every ACTION_DOWN over a word-search WebView, with the item's base URI and the
         * complete HTML page that was loaded into it.
         */
        default void showWordSearch(String baseUri, String html) {
        }
    }

    /**
     * Index into the SharedPrefs size arrays (content, title, caption, author, time, avatar); it
     * must stay within their bounds or binding throws ArrayIndexOutOfBoundsException.
     */
    private int textSizeIndex = SharedPrefs.TEXT_SIZE_NORMAL_INDEX;

    public ArticleContentAdapter(
            Activity activity,
            PostClickListener postClickListener,
            ArticleButtonClickListener clickListener,
            ImageOnClick imageClickListener,
            WebViewActionClickListener webViewActionClickListener,
            boolean detailOnly,
            VideoContainer videoContainer,
            long articleId,
            AuthorClickListener authorClickListener,
            LiveVideoApi liveVideoApi,
            VideoListConfig videoListConfig,
            RequestManager glide) {
        // ITEM_CALLBACK lets ListAdapter diff old and new lists in the background and animate only
        // the rows that changed.
        super(ITEM_CALLBACK);

        this.activity = activity;
        this.postClicklistener = postClickListener;
        this.articleBtnClickListener = clickListener;
        this.imageClickListener = imageClickListener;
        this.webViewActionClickListener = webViewActionClickListener;
        // Colors are resolved once here with the activity's theme, so a theme change only shows
        // after the adapter is rebuilt.
        this.accentColor = ContextCompat.getColor(activity, R.color.article_deep_gray);
        this.quotedTextColor = ContextCompat.getColor(activity, R.color.article_quotedText);
        this.mVideoContainer = videoContainer;
        this.authorClickListener = authorClickListener;
        this.liveVideoApi = liveVideoApi;
        this.videoListConfig = videoListConfig;
        this.glide = glide;

        // estimate image width
        int orientation = activity.getResources().getConfiguration().orientation;
        // isTablet is a boolean resource, so the value follows the resource qualifiers of the
        // current configuration.
        boolean isTablet = activity.getResources().getBoolean(R.bool.isTablet);
        // getSize fills the point with the display width and height in pixels; only the width is
        // used below.
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Horizontal margin of content rows in pixels; it is subtracted once or twice depending on
        // the layout below.
        int startEndPadding = (int) activity.getResources().getDimension(R.dimen.content_list_marginStartEnd);
        // On a landscape tablet that shows more than the detail, content gets 2.3 of 3.3 parts of
        // the width with one margin removed; e.g. width 2000 and margin 40 give (int)(4600 / 3.3)
        // = 1393, minus 40 = 1353 px.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && isTablet && !detailOnly) {
            imageWidth = (int) (2.3 * size.x / 3.3) - startEndPadding;
        }
        else {
            // Otherwise content spans the full width less a margin on each side, e.g. 1080 - 2 *
            // 32 = 1016 px.
            imageWidth = size.x - startEndPadding * 2;
        }
    }

    /**
     * Changes no existing rows: holders already created keep their paragraph layout, and
     * recommended avatars only pick up the new type on their next bind.
     */
    public void setPostType(int type) {
        articleType = type;
    }

    /**
     * Nothing is refreshed here; text holders read the index only in their constructors, while
     * detail headers and figure captions read it at each bind, so callers must rebind or recreate
     * holders for sizes to change.
     */
    public void setTextSizeIndex(int textSizeIndex) {
        this.textSizeIndex = textSizeIndex;
    }

    /**
     * Returns the image view of a figure holder or of the non-video detail header, and null for
     * any other holder.
     */
    public static View getImage(RecyclerView.ViewHolder vh) {
        if (vh instanceof FigureViewHolder) {
            return ((FigureViewHolder) vh).image;
        }
        else if (vh instanceof ArticleDetailNonVideoViewHolder) {
            return ((ArticleDetailNonVideoViewHolder) vh).topImage;
        }

        return null;
    }

    /**
     * Walks back from the end while characters are whitespace, e.g. "ab \n": i steps 3, 2, stops
     * at 1, giving subSequence(0, 2) = "ab"; all-whitespace input ends at i = -1 and yields an
     * empty sequence, and null yields "".
     */
    private static CharSequence trimTrailingWhitespace(CharSequence source) {
        if (source == null) {
            return "";
        }
        int i = source.length();
        while (--i >= 0 && Character.isWhitespace(source.charAt(i))) {
        }
        return source.subSequence(0, i + 1);
    }

    /**
     * Opens the URL in a Custom Tab on the activity; any exception from parsing or launching is
     * swallowed, so a failing link tap simply does nothing.
     */
    private void openExternalLink(String url) {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        try {
            customTabsIntent.launchUrl(activity, Uri.parse(url));
        }
        catch (Exception e) {
            //do nothing
        }
    }

    /**
     * Maps each view type to a layout and holder class. Several types share one holder and differ
     * only in what onBindViewHolder loads, and any type not listed becomes a banner ad holder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent,
            int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            // The read-all button is wired in the holder constructor, so binding has nothing to do
            // for this type.
            case PostModel.TYPE_READ_ALL: {
                View view = inflater.inflate(R.layout.item_read_all, parent, false);
                return new ReadAllViewHolder(view);
            }
            case PostModel.TYPE_CONTENT_RELATED_ARTICLE: {
                View view = inflater.inflate(R.layout.article_item_related_article_item, parent, false);
                return new ImageWithTextViewHolder(view, accentColor);
            }
            // These types all get a plain EmbeddedWebViewHolder with full width and content
            // height; the bind branch for each type decides whether HTML or a URL is loaded.
            case PostModel.TYPE_CONTENT_EMBED_TWEET_V2:
            case PostModel.TYPE_CONTENT_EMBED_TWEET:
            case PostModel.TYPE_CONTENT_EMBED_INSTAGRAM:
            case PostModel.TYPE_CONTENT_EMBED_IFRAME:
            case PostModel.TYPE_CONTENT_EMBED_FBIFRAME:
            case PostModel.TYPE_CONTENT_EMBED_INFO_GRAPHIC:
            case PostModel.TYPE_QUIZ_LINK:
            case PostModel.TYPE_WEB_VIEW:
            case PostModel.TYPE_SUDOKU:
            case PostModel.TYPE_CROSSWORD:
            case PostModel.TYPE_WORD_SEARCH:
            case PostModel.TYPE_VIMEO_IFRAME:
            case PostModel.TYPE_WEB_VIEW_CONTENT:
            case PostModel.TYPE_GAN_JING_WORLD_IFRAME:
            case PostModel.TYPE_CONTENT_EMBED_INSTAGRAM_V2: {
                return createEmbeddedWebViewHolder(inflater, parent, null, false, false, viewType);
            }
            // Post embeds request a wide view, which turns on overview mode and a wide viewport so
            // the page is scaled to fit the row.
            case PostModel.TYPE_CONTENT_EMBED_FBPOST:
            case PostModel.TYPE_CONTENT_EMBED_FBPOST_V2: {
                return createEmbeddedWebViewHolder(inflater, parent, null, true, false, viewType);
            }
            case PostModel.TYPE_CONTENT_EMBED_SOUNDCLOUD: {
                // The audio embed gets a fixed height taken from the article image height
                // dimension instead of wrapping its content.
                int height = context.getResources().getDimensionPixelSize(R.dimen.article_imageHeight);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                // A multimedia holder is used so onViewDetachedFromWindow reloads this WebView
                // when it leaves the window.
                return createEmbeddedWebViewHolder(inflater, parent, layoutParams, false, true, viewType);
            }
            case PostModel.TYPE_MULTI_MEDIA_IFRAME: {
                return createEmbeddedWebViewHolder(inflater, parent, null, false, true, viewType);
            }
            case PostModel.TYPE_CONTENT_PARAGRAPH:
            case PostModel.TYPE_AUTHOR_TWITTER_LINK:
            case PostModel.TYPE_AUTHOR_LINK: {
                View view;
                // The layout is chosen from articleType at creation time, so settings pages get
                // their own paragraph layout; holders already created keep theirs.
                if (articleType == PostModel.TYPE_SETTING) {
                    view = inflater.inflate(R.layout.setting_item_paragraph, parent, false);
                }
                else {
                    view = inflater.inflate(R.layout.article_item_paragraph, parent, false);
                }
                return new TextViewHolder(view, accentColor);
            }
            case PostModel.TYPE_CONTENT_HEADER_1:
            case PostModel.TYPE_CONTENT_HEADER_2:
            case PostModel.TYPE_CONTENT_HEADER_3:
            case PostModel.TYPE_CONTENT_HEADER_4:
            case PostModel.TYPE_CONTENT_HEADER_5:
            case PostModel.TYPE_CONTENT_HEADER_6: {
                int layoutId = 0;
                // The inner switch only sees the six header types of the outer case, so layoutId
                // is always replaced before inflation.
                switch (viewType) {
                    case PostModel.TYPE_CONTENT_HEADER_1:
                        layoutId = R.layout.article_item_header_1;
                        break;
                    case PostModel.TYPE_CONTENT_HEADER_2:
                        layoutId = R.layout.article_item_header_2;
                        break;
                    case PostModel.TYPE_CONTENT_HEADER_3:
                        layoutId = R.layout.article_item_header_3;
                        break;
                    case PostModel.TYPE_CONTENT_HEADER_4:
                        layoutId = R.layout.article_item_header_4;
                        break;
                    case PostModel.TYPE_CONTENT_HEADER_5:
                        layoutId = R.layout.article_item_header_5;
                        break;
                    case PostModel.TYPE_CONTENT_HEADER_6:
                        layoutId = R.layout.article_item_header_6;
                        break;
                }
                View view = inflater.inflate(layoutId, parent, false);
                // Headers reuse TextViewHolder binding; the subtitle holder only raises the text
                // size by 3.
                return new SubtitleTextViewHolder(view, accentColor);
            }
            case PostModel.TYPE_CONTENT_HEADER_READMORE: {
                View view = inflater.inflate(R.layout.article_item_header_more, parent, false);
                return new SubtitleTextViewHolder(view, accentColor);
            }
            case PostModel.TYPE_CONTENT_INLINE_IMAGE: {
                View view = inflater.inflate(R.layout.article_item_image, parent, false);
                return new ImageViewHolder(view);
            }
            case PostModel.TYPE_CONTENT_BLOCKQUOTE: {
                View view = inflater.inflate(R.layout.article_item_blockquote, parent, false);
                return new BlockQuoteViewHolder(view, quotedTextColor);
            }
            // Preformatted blocks bind like paragraphs and differ only in their layout.
            case PostModel.TYPE_CONTENT_PRE: {
                View view = inflater.inflate(R.layout.article_item_pre, parent, false);
                return new TextViewHolder(view, accentColor);
            }
            case PostModel.TYPE_CONTENT_UNORDERED_LIST_ITEM:
            case PostModel.TYPE_CONTENT_ORDERED_LIST_ITEM: {
                int layoutId;
                // Ordered and unordered items share the paragraph binding; only the layout, and so
                // the marker it draws, differs.
                if (viewType == PostModel.TYPE_CONTENT_ORDERED_LIST_ITEM) {
                    layoutId = R.layout.article_item_ordered_list_item;
                }
                else {
                    layoutId = R.layout.article_item_unordered_list_item;
                }
                View view = inflater.inflate(layoutId, parent, false);
                return new TextViewHolder(view, accentColor);
            }
            // Both variants share a layout, but binding gives MORE the element's inner HTML and
            // MORE_V2 its outer HTML.
            case PostModel.TYPE_CONTENT_UNORDERED_LIST_ITEM_MORE:
            case PostModel.TYPE_CONTENT_UNORDERED_LIST_ITEM_MORE_V2: {
                View view = inflater.inflate(R.layout.article_item_unordered_list_item_more, parent, false);
                return new TextViewHolder(view, accentColor);
            }
            // Linked images below inflate the same layout but use a holder whose tap opens the
            // item's URL instead of the image viewer.
            case PostModel.TYPE_CONTENT_FIGURE: {
                View view = inflater.inflate(R.layout.article_item_figure_image, parent, false);
                return new FigureViewHolder(view);
            }
            case PostModel.TYPE_CONTENT_EMBED_YOUTUBE: {
                View YouTubeEmbedView = inflater.inflate(R.layout.article_item_embed_video_youtube, parent, false);
                return new YouTubeEmbedVideoViewHolder(YouTubeEmbedView);
            }
            case PostModel.TYPE_CONTENT_EMBED_YOUMAKER:
            case PostModel.TYPE_CONTENT_EMBED_YOUMAKER_V2: {
                View view = inflater.inflate(R.layout.article_item_embed_video_youmaker, parent, false);
                return new EmbedVideoViewHolder(view);
            }
            case PostModel.TYPE_DETAIL_RECOMMEND_TITLE: {
                View view = inflater.inflate(R.layout.article_item_recommended_title, parent, false);
                return new RecommendedTitleViewHolder(view);
            }
            case PostModel.TYPE_ARTICLE_END: {
                View view = inflater.inflate(R.layout.item_article_end, parent, false);
                return new ArticleEndViewHolder(view);
            }
            case PostModel.TYPE_ARTICLE_DETAIL_NON_VIDEO: {
                View view = inflater.inflate(R.layout.item_article_detail_non_video, parent, false);
                return new ArticleDetailNonVideoViewHolder(view);
            }
            case PostModel.TYPE_ARTICLE_DETAIL_VIDEO_DEFAULT: {
                View view = inflater.inflate(R.layout.item_article_detail_video_default, parent, false);
                return new ArticleDetailDefaultVideoViewHolder(view);
            }
            case PostModel.TYPE_ARTICLE_DETAIL_VIDEO_YOUTUBE: {
                View view = inflater.inflate(R.layout.item_article_detail_video_youtube, parent, false);
                return new ArticleDetailYouTubeVideoViewHolder(view);
            }
            case PostModel.TYPE_RECOMMENDED_VIDEO_YOUTUBE: {
                View view = inflater.inflate(R.layout.item_article_recommended_video_youtube, parent, false);
                return new RecommendedYouTubeVideoViewHolder(view);
            }
            // Native ad rows use GoogleAdNativeViewHolder and banner rows
            // GoogleAdBannerViewHolder; only the layout varies between the ad slots.
            case PostModel.TYPE_AD_GOOGLE_NATIVE_ARTICLE_BODY: {
                View view = inflater.inflate(R.layout.native_ad_layout_article_body, parent, false);
                return new GoogleAdNativeViewHolder(view);
            }
            case PostModel.TYPE_AD_GOOGLE_BANNER_ARTICLE_BODY: {
                View view = inflater.inflate(R.layout.banner_ad_layout_article_body, parent, false);
                return new GoogleAdBannerViewHolder(view);
            }
            case PostModel.TYPE_AD_GOOGLE_NATIVE_CATEGORY: {
                View view = inflater.inflate(R.layout.native_ad_layout, parent, false);
                return new GoogleAdNativeViewHolder(view);
            }
            case PostModel.TYPE_CONTENT_SHARE_IMAGE: {
                final View view = inflater.inflate(R.layout.article_item_share_image, parent, false);
                return new ShareImageViewHolder(view);
            }
            case PostModel.TYPE_CONTENT_LINKED_IMAGE: {
                View view = inflater.inflate(R.layout.article_item_figure_image, parent, false);
                return new LinkedImageViewHolder(view);
            }
            case PostModel.TYPE_NOTIFICATION_SETTING: {
                View view = inflater.inflate(R.layout.article_item_notification_setting, parent, false);
                return new NotificationSettingViewHolder(view);
            }
            case PostModel.TYPE_RECOMMENDED_SECTION_TITLE: {
                View view = inflater.inflate(R.layout.item_recommended_section_title, parent, false);
                return new RecommendedSectionTitleViewHolder(view);
            }
            case PostModel.TYPE_RECOMMENDED_SQUARE_SIDE_TITLE: {
                View view = inflater.inflate(R.layout.item_article_recommended_square_side_title, parent, false);
                return new RecommendedViewHolder(view);
            }
            case PostModel.TYPE_RECOMMENDED_LANDSCAPE_SIDE_TITLE: {
                View view = inflater.inflate(R.layout.item_article_recommended_landscape_side_title, parent, false);
                return new RecommendedViewHolder(view);
            }
            case PostModel.TYPE_RECOMMENDED_LANDSCAPE_BOTTOM_TITLE: {
                View view = inflater.inflate(R.layout.item_article_recommended_landscape_bottom_title, parent, false);
                return new RecommendedViewHolder(view);
            }
            case PostModel.TYPE_RECOMMENDED_ARTICLE_NATIVE_AD: {
                View view = inflater.inflate(R.layout.item_article_recommended_article_native_ad, parent, false);
                return new GoogleAdNativeViewHolder(view);
            }
            case PostModel.TYPE_RECOMMENDED_VIDEO_NATIVE_AD: {
                View view = inflater.inflate(R.layout.item_article_recommended_video_native_ad, parent, false);
                return new GoogleAdNativeViewHolder(view);
            }
            // Any type not listed falls here, and onBindViewHolder's default branch casts such an
            // item to SimplePostModel, so unlisted types must be ad items of that class.
            default: {
                View view = inflater.inflate(R.layout.banner_ad_layout, parent, false);
                return new GoogleAdBannerViewHolder(view);
            }
        }
    }

    // Default use MATCH_PARENT width and WRAP_CONTENT height
    private EmbeddedWebViewHolder createEmbeddedWebViewHolder(LayoutInflater inflater, ViewGroup parent, ViewGroup.MarginLayoutParams layoutParams, boolean wideView, boolean isMultiMediaHolder, int viewType) {

        // Only the full web-page content type uses its own layout; all other embeds share the
        // generic embedded web view layout.
        int layoutId = 0;
        if (viewType == PostModel.TYPE_WEB_VIEW_CONTENT) {
            layoutId = R.layout.article_item_embed_webview4;
        }
        else {
            layoutId = R.layout.article_item_embed_webview;
        }
        final View view = inflater.inflate(layoutId, parent, false);
        EmbeddedWebViewHolder embeddedWebViewHolder;
        // The holder is created before the WebView because it is passed in as the WebViewListener
        // that the client notifies.
        if (isMultiMediaHolder) {
            embeddedWebViewHolder = new MultiMediaWebViewHolder(view);
        }
        else {
            embeddedWebViewHolder = new EmbeddedWebViewHolder(view);
        }
        WebView webView = createEmbeddedWebView(wideView, embeddedWebViewHolder, viewType);
        // Null means the caller accepted the default sizing; only the audio embed passes its own
        // fixed-height params.
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The WebView is built in code and inserted into the layout's root FrameLayout instead of
        // being inflated.
        embeddedWebViewHolder.rootView.addView(webView, layoutParams);
        webView.getSettings().setJavaScriptEnabled(true);
        // DOM storage ends up off only for TYPE_WEB_VIEW_CONTENT, matching the setting applied
        // while the view was built.
        webView.getSettings().setDomStorageEnabled(viewType != PostModel.TYPE_WEB_VIEW_CONTENT);
        embeddedWebViewHolder.webView = webView;
        return embeddedWebViewHolder;
    }

    /**
     * Builds one WebView with the activity as context and a client that reports page completion to
     * the listener and filters link navigation through UrlFilter.
     */
    private WebView createEmbeddedWebView(boolean wideView, WebViewListener listener, int viewType) {
        WebView webView = new WebView(activity);
        // This is a static, process-wide switch, so it turns remote debugging off for every
        // WebView in the app, not just this one.
        WebView.setWebContentsDebuggingEnabled(false);
        webView.setWebViewClient(new EETWebViewClient(activity, "") {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Embeds get a transparent background once loaded so they sit on the list
                // background; full web-page content keeps its own.
                if (viewType != PostModel.TYPE_WEB_VIEW_CONTENT) {
                    webView.setBackgroundColor(Color.TRANSPARENT);
                }

                // The listener hides the placeholder and progress bar before the base client's own
                // finish handling runs.
                listener.onPageFinished();
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // When a previous URL exists and UrlFilter maps the new URL to the same action,
                // false lets the WebView navigate itself and latestUrl stays unchanged.
                String lastUrl = listener.getLatestUrl();
                if (lastUrl != null) {
                    UrlFilter.Result lastResult = UrlFilter.getResult(lastUrl);
                    UrlFilter.Result result = UrlFilter.getResult(request.getUrl().toString());
                    if (lastResult.hasSameAction(result)) {
                        return false;
                    }
                }
                // Otherwise the URL is recorded first, so the next navigation is compared against
                // it, and the base client decides whether to take over.
                listener.setLatestUrl(request.getUrl().toString());

                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        // A plain WebChromeClient is installed in place of having none.
        webView.setWebChromeClient(new WebChromeClient());
        // Scrollbars are drawn inside the content and then disabled in both directions, since the
        // list does the scrolling.
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // File access and automatic window opening are enabled, and media may play without a user
        // gesture.
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        if (viewType != PostModel.TYPE_WEB_VIEW_CONTENT) {
            webView.getSettings().setDomStorageEnabled(true);
        }
        else {
            webView.getSettings().setDomStorageEnabled(false);
        }
        // Algorithmic darkening is allowed only where the WebView implementation reports the
        // feature, leaving older WebViews unchanged.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
            WebSettingsCompat.setAlgorithmicDarkeningAllowed(webView.getSettings(), true);
        }

        // Asks for focus in the downward direction as soon as the view is built.
        webView.requestFocus(View.FOCUS_DOWN);

        // Replaces the user agent with the app's local one; if building it throws, the WebView
        // keeps its default agent.
        try {
            final String newUA = Utils.getLocalUserAgent(activity);
            webView.getSettings().setUserAgentString(newUA);
        } catch (Exception e) {
            // do nothing
        }

        // Overview mode with a wide viewport zooms out to fit the page's declared viewport width
        // into the row.
        if (wideView) {
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
        }
        return webView;
    }

    /**
     * Binds by the item's own view type, the same value getItemViewType returned, so each cast
     * below matches the holder onCreateViewHolder built. Some branches load HTML or a URL into a
     * WebView, some defer to the holder's onBind, and the YOUMAKER branch binds later from a
     * network callback.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                 final int position) {
        final PostModel item = getItem(position);
        final int viewType = item.getViewType();
        switch (viewType) {
            // These rows have no item data; their clicks are wired in the holder constructor.
            case PostModel.TYPE_READ_ALL:
                break;
            case PostModel.TYPE_CONTENT_RELATED_ARTICLE: {
                ((ImageWithTextViewHolder) holder).onBind(item);
                break;
            }
            case PostModel.TYPE_CONTENT_PARAGRAPH:
            case PostModel.TYPE_CONTENT_HEADER_1:
            case PostModel.TYPE_CONTENT_HEADER_2:
            case PostModel.TYPE_CONTENT_HEADER_3:
            case PostModel.TYPE_CONTENT_HEADER_4:
            case PostModel.TYPE_CONTENT_HEADER_5:
            case PostModel.TYPE_CONTENT_HEADER_6:
            case PostModel.TYPE_CONTENT_PRE:
            case PostModel.TYPE_CONTENT_UNORDERED_LIST_ITEM:
            case PostModel.TYPE_CONTENT_ORDERED_LIST_ITEM:
            case PostModel.TYPE_CONTENT_UNORDERED_LIST_ITEM_MORE: {
                // Plain text rows render the element's HTML with the default link handler, which
                // sends taps through UrlFilter.
                TextView tv = ((TextViewHolder) holder).text;
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
                // Extra bottom margin for the last item
                if (position == getItemCount() - 1) {
                    int bottomMarginDimensionPixelSize = tv.getContext().getResources().getDimensionPixelSize(R.dimen.article_extraBottomPadding);
                    params.bottomMargin = bottomMarginDimensionPixelSize;
                }
                else {
                    params.bottomMargin = 0;
                }
                setTextViewHTML(tv, item.getHtmlElement().html(), this.defaultLinkClickedHandler);
                // Selection is turned off for the measure pass and on again afterwards, so every
                // rebind ends with the text selectable.
                tv.setTextIsSelectable(false);
                tv.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                tv.setTextIsSelectable(true);
                break;
            }
            case PostModel.TYPE_AUTHOR_TWITTER_LINK: {
                TextView tv = ((TextViewHolder) holder).text;
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
                // Extra bottom margin for the last item
                if (position == getItemCount() - 1) {
                    int bottomMarginDimensionPixelSize = tv.getContext().getResources().getDimensionPixelSize(R.dimen.article_extraBottomPadding);
                    params.bottomMargin = bottomMarginDimensionPixelSize;
                }
                else {
                    params.bottomMargin = 0;
                }
                // Author Twitter links come from getDesc instead of an HTML element but otherwise
                // bind like paragraphs.
                setTextViewHTML(tv, item.getDesc(), this.defaultLinkClickedHandler);
                tv.setTextIsSelectable(false);
                tv.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                tv.setTextIsSelectable(true);
                break;
            }
            case PostModel.TYPE_AUTHOR_LINK: {
                TextView tv = ((TextViewHolder) holder).text;
                // Links in author text become author-id spans, and no bottom margin is adjusted
                // for this type.
                setAuthorTextViewHTML(tv, item.getDesc(), authorClickListener);
                tv.setTextIsSelectable(false);
                tv.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                tv.setTextIsSelectable(true);
                break;
            }
            case PostModel.TYPE_CONTENT_UNORDERED_LIST_ITEM_MORE_V2: {
                TextView tv = ((TextViewHolder) holder).text;
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
                // Extra bottom margin for the last item
                if (position == getItemCount() - 1) {
                    int bottomMarginDimensionPixelSize = tv.getContext().getResources().getDimensionPixelSize(R.dimen.article_extraBottomPadding);
                    params.bottomMargin = bottomMarginDimensionPixelSize;
                }
                else {
                    params.bottomMargin = 0;
                }
                // Uses outerHtml, so the element's own tag is rendered too, and the selectable
                // toggling of the other text rows is skipped.
                setTextViewHTML(tv, item.getHtmlElement().outerHtml(), this.defaultLinkClickedHandler);
                break;
            }
            case PostModel.TYPE_CONTENT_BLOCKQUOTE:
            case PostModel.TYPE_CONTENT_HEADER_READMORE: {
                // Blockquotes and read-more headers only set their HTML; margins and selection
                // stay as the layout defines them.
                setTextViewHTML(((TextViewHolder) holder).text, item.getHtmlElement().html(), this.defaultLinkClickedHandler);
                break;
            }
            case PostModel.TYPE_CONTENT_EMBED_SOUNDCLOUD: {
                final MultiMediaWebViewHolder multiMediaWebViewHolder = (MultiMediaWebViewHolder) holder;
                // The placeholder stays visible until onPageFinished hides it; the audio embed
                // loads its URL directly.
                multiMediaWebViewHolder.placeHolder.setVisibility(View.VISIBLE);
                multiMediaWebViewHolder.webView.loadUrl(item.getVideoUrl());
                break;
            }
            case PostModel.TYPE_MULTI_MEDIA_IFRAME: {
                WebView webView = ((MultiMediaWebViewHolder) holder).webView;
                MultiMediaWebViewHolder embeddedWebViewHolder = ((MultiMediaWebViewHolder) holder);
                embeddedWebViewHolder.placeHolder.setVisibility(View.VISIBLE);
                webView.loadUrl(item.getUrl());
                break;
            }
            case PostModel.TYPE_CONTENT_EMBED_INSTAGRAM: {
                // The element's outer HTML is wrapped in a minimal page with the Instagram embed
                // script, loaded with an https base URL so protocol-relative and relative URLs in
                // the markup resolve.
                String contentBody = "<!DOCTYPE HTML><html><body style='margin:0;'>" + item.getHtmlElement().outerHtml()
                        + "<script type=\"text/javascript\" src=\"https://platform.instagram.com/en_US/embeds.js\">\n" +
                        "  </script></body></html>";
                WebView webView = ((EmbeddedWebViewHolder) holder).webView;
                EmbeddedWebViewHolder embeddedWebViewHolder = ((EmbeddedWebViewHolder) holder);
                embeddedWebViewHolder.placeHolder.setVisibility(View.VISIBLE);
                webView.loadDataWithBaseURL("https://instagram.com", contentBody, "text/html", "utf-8", null);
                break;
            }
            case PostModel.TYPE_CONTENT_EMBED_FBIFRAME: {
                // The post div takes its target from getVideoUrl, and the SDK script loaded above
                // it expands that div into the post.
                String contentBody = "<!DOCTYPE HTML><html><body style='margin:0;'><div id=\"fb-root\">\n" +
                        "</div> <script async defer src=\"https://connect.facebook.net/en_US/sdk.js#xfbml=1&version=v3.2\"></script><div class=\"fb-post\" data-href=\""
                        + item.getVideoUrl() + "\"></div>"
                        + "</body></html>";
                WebView webView = ((EmbeddedWebViewHolder) holder).webView;
                EmbeddedWebViewHolder embeddedWebViewHolder = ((EmbeddedWebViewHolder) holder);
                embeddedWebViewHolder.placeHolder.setVisibility(View.VISIBLE);
                webView.loadDataWithBaseURL("https://www.facebook.com", contentBody, "text/html", "utf-8", null);
                break;
            }
            case PostModel.TYPE_CONTENT_EMBED_TWEET: {
                String contentBody = "<!DOCTYPE HTML><html><body style='margin:0;'>" + item.getHtmlElement().outerHtml()
                        + "<script async\n" +
                        "  src=\"https://platform.twitter.com/widgets.js\">\n" +
                        "</script>"
                        + "</body></html>";
                WebView webView = ((EmbeddedWebViewHolder) holder).webView;
                EmbeddedWebViewHolder embeddedWebViewHolder = ((EmbeddedWebViewHolder) holder);
                embeddedWebViewHolder.placeHolder.setVisibility(View.VISIBLE);
                webView.loadDataWithBaseURL("https://twitter.com", contentBody, "text/html", "utf-8", null);
                break;
            }
            case PostModel.TYPE_CONTENT_EMBED_FBPOST: {
                // The element's own markup is kept and an inline loader adds the SDK script once,
                // skipping it when an element with the id facebook-jssdk already exists.
                String contentBody = "<!DOCTYPE HTML><html><body style='margin:0;'><div id=\"fb-root\">\n" +
                        "</div> " + item.getHtmlElement().outerHtml() +
                        "<script>(function(d, s, id) {\n" +
                        "      var js, fjs = d.getElementsByTagName(s)[0];\n" +
                        "      if (d.getElementById(id)) return;\n" +
                        "      js = d.createElement(s);\n" +
                        "      js.id = id;\n" +
                        "      js.src = 'https://connect.facebook.net/en_US/sdk.js#xfbml=1&version=v3.2';\n" +
                        "      fjs.parentNode.insertBefore(js, fjs);\n" +
                        "    }\n" +
                        "           (document, 'script', 'facebook-jssdk'));\n" +
                        "  </script>";
                contentBody = contentBody + "</body></html>";

                WebView webView = ((EmbeddedWebViewHolder) holder).webView;
                EmbeddedWebViewHolder embeddedWebViewHolder = ((EmbeddedWebViewHolder) holder);
                embeddedWebViewHolder.placeHolder.setVisibility(View.VISIBLE);
                webView.loadDataWithBaseURL("https://www.facebook.com", contentBody, "text/html", "utf-8", null);
                break;
            }
            case PostModel.TYPE_CONTENT_INLINE_IMAGE: {
                // The src attribute is decoded first; data: URIs are hidden and the method returns
                // at once, leaving no image loaded.
                String imageUrl = Util.decodeImageUrl(item.getHtmlElement().attr("src"));
                ImageViewHolder ivh = (ImageViewHolder) holder;
                ImageView image = ivh.image;
                if (imageUrl.startsWith("data:")) {
                    image.setVisibility(View.GONE);
                    return;
                }
                image.setVisibility(View.VISIBLE);

                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) image.getLayoutParams();
                // Margins are reset because holders are recycled across rows.
                params.topMargin = 0;
                params.bottomMargin = 0;
                FL.d("ArticleAdapter", "loading url at " + imageUrl, new Object[0]);
                // The URL is kept on the holder for anything that reads it later; Glide shows the
                // image background color until the image arrives.
                ivh.url = imageUrl;
                glide.load(imageUrl)
                        .placeholder(R.color.article_imageBackground)
                        .into(image);
                break;
            }
            case PostModel.TYPE_CONTENT_FIGURE: {
                // A data: featured image hides the view; otherwise the caption is set with the
                // caption size for the current text size index.
                String imageUrl = item.getFeaturedImage();
                FigureViewHolder ivh = (FigureViewHolder) holder;
                ImageView image = ivh.image;
                if (imageUrl.startsWith("data:")) {
                    image.setVisibility(View.GONE);
                    return;
                }
                image.setVisibility(View.VISIBLE);

                ivh.caption.setText(item.getFeaturedImageCaption());
                ivh.caption.setTextSize(SharedPrefs.TEXT_CAPTION_SIZE[textSizeIndex]);
                loadFullWidthImageKeepScale(imageUrl, image);

                break;
            }
            case PostModel.TYPE_CONTENT_LINKED_IMAGE: {
                // Linked images skip the data: check and the caption size, and always load through
                // the full-width loader.
                String imageUrl = item.getFeaturedImage();
                LinkedImageViewHolder ivh = (LinkedImageViewHolder) holder;
                ImageView image = ivh.image;
                ivh.caption.setText(item.getFeaturedImageCaption());
                loadFullWidthImageKeepScale(imageUrl, image);
                break;
            }
            case PostModel.TYPE_CONTENT_EMBED_YOUTUBE: {
                ((YouTubeEmbedVideoViewHolder) holder).onBind(item);
                break;
            }
            case PostModel.TYPE_VIMEO_IFRAME: {
                // A top padding of 56.25% makes a box with a 16:9 ratio (9 / 16 = 0.5625) and the
                // absolutely placed iframe fills it, so the player keeps that ratio at any row
                // width.
                String DESC_COM = "<div style=\"padding:56.25% 0 0 0;position:relative;\">" +
                        "<iframe src=\"" + item.getUrl() + "\" style=\"position:absolute;top:0;left:0;width:100%;height:100%;\" frameborder=\"0\" allow=\"autoplay; fullscreen\" allowfullscreen></iframe>" +
                        "</div><script src=\"https://player.vimeo.com/api/player.js\"></script>";
                WebView webView = ((EmbeddedWebViewHolder) holder).webView;
                EmbeddedWebViewHolder embeddedWebViewHolder = ((EmbeddedWebViewHolder) holder);
                embeddedWebViewHolder.placeHolder.setVisibility(View.VISIBLE);
                webView.loadDataWithBaseURL(item.getHtmlElement().baseUri(), DESC_COM, "text/html", "utf-8", null);
                break;
            }
            case PostModel.TYPE_GAN_JING_WORLD_IFRAME: {
                // Same 16:9 box as above, without the player API script.
                String iframeHtml = "<div style=\"padding:56.25% 0 0 0;position:relative;\">" +
                        "<iframe src=\"" + item.getUrl() + "\" style=\"position:absolute;top:0;left:0;width:100%;height:100%;\" frameborder=\"0\" allow=\"autoplay; fullscreen\" allowfullscreen></iframe>" +
                        "</div>";
                WebView webView = ((EmbeddedWebViewHolder) holder).webView;
                EmbeddedWebViewHolder embeddedWebViewHolder = ((EmbeddedWebViewHolder) holder);
                embeddedWebViewHolder.placeHolder.setVisibility(View.VISIBLE);
                webView.loadDataWithBaseURL(item.getHtmlElement().baseUri(), iframeHtml, "text/html", "utf-8", null);
                break;
            }
            case PostModel.TYPE_CONTENT_EMBED_IFRAME: {
                // Here the padding is 100%, giving a square box for the iframe.
                String VIMEO_COM = "<div style=\"padding:100% 0 0 0;position:relative;\">" +
                        "<iframe src=\"" + item.getUrl() + "\" style=\"position:absolute;top:0;left:0;width:100%;height:100%;\" frameborder=\"0\" allow=\"autoplay; fullscreen\" webkitAllowFullScreen mozallowfullscreen allowfullscreen></iframe>" +
                        "</div>";
                WebView webView = ((EmbeddedWebViewHolder) holder).webView;
                EmbeddedWebViewHolder embeddedWebViewHolder = ((EmbeddedWebViewHolder) holder);
                embeddedWebViewHolder.placeHolder.setVisibility(View.VISIBLE);
                webView.loadDataWithBaseURL(item.getHtmlElement().baseUri(), VIMEO_COM, "text/html", "utf-8", null);
                break;
            }
            case PostModel.TYPE_ARTICLE_DETAIL_NON_VIDEO: {
                final ArticleDetailNonVideoViewHolder vh = (ArticleDetailNonVideoViewHolder) holder;
                vh.onBind(item);
                break;
            }
            case PostModel.TYPE_ARTICLE_DETAIL_VIDEO_DEFAULT: {
                final ArticleDetailDefaultVideoViewHolder vh = (ArticleDetailDefaultVideoViewHolder) holder;
                vh.onBind(item);
                break;
            }
            case PostModel.TYPE_ARTICLE_DETAIL_VIDEO_YOUTUBE: {
                final ArticleDetailYouTubeVideoViewHolder vh = (ArticleDetailYouTubeVideoViewHolder) holder;
                vh.onBind(item);
                break;
            }
            case PostModel.TYPE_RECOMMENDED_VIDEO_YOUTUBE: {
                final RecommendedYouTubeVideoViewHolder vh = (RecommendedYouTubeVideoViewHolder) holder;
                vh.onBind(item);
                break;
            }
            case PostModel.TYPE_RECOMMENDED_SQUARE_SIDE_TITLE:
            case PostModel.TYPE_RECOMMENDED_LANDSCAPE_SIDE_TITLE:
            case PostModel.TYPE_RECOMMENDED_LANDSCAPE_BOTTOM_TITLE: {
                RecommendedViewHolder recommendedViewHolder = (RecommendedViewHolder) holder;
                recommendedViewHolder.onBind(item);
                break;
            }
            case PostModel.TYPE_RECOMMENDED_SECTION_TITLE: {
                RecommendedSectionTitleViewHolder titleViewHolder = (RecommendedSectionTitleViewHolder) holder;
                titleViewHolder.onBind(item);
                break;
            }
            case PostModel.TYPE_CONTENT_EMBED_TWEET_V2:
            case PostModel.TYPE_QUIZ_LINK:
            case PostModel.TYPE_WEB_VIEW:
            case PostModel.TYPE_SUDOKU:
            case PostModel.TYPE_CROSSWORD:
            case PostModel.TYPE_WORD_SEARCH:
            case PostModel.TYPE_CONTENT_EMBED_INSTAGRAM_V2: {
                WebView webView = ((EmbeddedWebViewHolder) holder).webView;
                EmbeddedWebViewHolder embeddedWebViewHolder = ((EmbeddedWebViewHolder) holder);
                embeddedWebViewHolder.placeHolder.setVisibility(View.VISIBLE);
                String DIVIDER = "<!DOCTYPE HTML><html><style type=\"text/css\">\n" +
                        "@font-face {\n" +
                        "     font-family: articlebodyfont;\n" +
                        "     src: url(\"file:///android_res/font/epoch_text_regular.ttf\")\n" +
                        "}\n" +
                        "body {\n" +
                        "     font-family: articlebodyfont;\n" +
                        "}" +
                        "</style><body style='margin:0;'>" + item.getHtmlElement().html() + "</body></html>";

                // Where force dark is supported, it follows the current night mode: on for night,
                // off for day or undefined.
                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                    final int nightModeFlags = holder.itemView.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (nightModeFlags) {
                        case Configuration.UI_MODE_NIGHT_YES:
                            WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
                            break;

                        case Configuration.UI_MODE_NIGHT_NO:
                        case Configuration.UI_MODE_NIGHT_UNDEFINED:
                            WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
                            break;
                    }
                }

                webView.loadDataWithBaseURL(item.getHtmlElement().baseUri(), DIVIDER, "text/html", "utf-8", null);
                // Word-search rows report every touch-down to the host with the same base URI and
                // page HTML; returning false lets the WebView handle the touch as well.
                if (item.getViewType() == PostModel.TYPE_WORD_SEARCH) {
                    embeddedWebViewHolder.webView.setOnTouchListener((v, event) -> {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (articleBtnClickListener != null) {
                                articleBtnClickListener.showWordSearch(item.getHtmlElement().baseUri(), DIVIDER);
                            }
                        }
                        return false;
                    });
                }
                break;
            }
            case PostModel.TYPE_CONTENT_EMBED_INFO_GRAPHIC: {
                WebView webView = ((EmbeddedWebViewHolder) holder).webView;
                EmbeddedWebViewHolder embeddedWebViewHolder = ((EmbeddedWebViewHolder) holder);
                embeddedWebViewHolder.placeHolder.setVisibility(View.VISIBLE);
                String SOURCE = "<!DOCTYPE HTML><html><body style='margin:0;'>" + item.getHtmlElement().html() + "</body></html>";
                // Text autosizing adjusts font sizes for readability inside the info graphic.
                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
                // A short tap opens the content full screen
                webView.setOnTouchListener(new View.OnTouchListener() {
                    // A tap counts as short when up follows down within 100 ms, e.g. down at 1000
                    // and up at 1080 opens the full view, up at 1150 does not.
                    private static final long MAX_TOUCH_DURATION = 100L;
                    private long m_DownTime;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // The event is passed to the view first and false is returned, so
                        // scrolling and zooming in the WebView keep working alongside the tap
                        // check.
                        v.onTouchEvent(event);
                        int action = event.getAction();
                        if (action == MotionEvent.ACTION_DOWN) {
                            m_DownTime = event.getEventTime();
                        }
                        else if (action == MotionEvent.ACTION_UP && event.getEventTime() - m_DownTime <= MAX_TOUCH_DURATION) {
                            openWebViewFull(item.getHtmlElement().baseUri(), SOURCE);
                        }
                        return false;
                    }
                });
                webView.loadDataWithBaseURL(item.getHtmlElement().baseUri(), SOURCE, "text/html", "utf-8", null);
                break;
            }
            case PostModel.TYPE_CONTENT_EMBED_FBPOST_V2: {
                WebView webView = ((EmbeddedWebViewHolder) holder).webView;
                EmbeddedWebViewHolder embeddedWebViewHolder = ((EmbeddedWebViewHolder) holder);
                embeddedWebViewHolder.placeHolder.setVisibility(View.VISIBLE);
                // The page declares a 320 px viewport; with the wide view enabled for this type,
                // overview mode scales that width to fit the row.
                String TABLE_COM = "<!DOCTYPE HTML><html><head>\n" +
                        "    <meta name=\"description\" content=\"\">\n" +
                        "    <meta name=\"viewport\" content=\"width=320\">\n" +
                        "    <style>\n" +
                        "        body {\n" +
                        "            margin: 0;\n" +
                        "        }\n" +
                        "    </style>\n" +
                        "</head>" +
                        "<body>" + item.getHtmlElement().html() + "</body>\n" +
                        "</html>";
                webView.loadDataWithBaseURL(item.getHtmlElement().baseUri(), TABLE_COM, "text/html", "utf-8", null);
                break;
            }
            case PostModel.TYPE_WEB_VIEW_CONTENT: {
                WebView webView = ((EmbeddedWebViewHolder) holder).webView;
                EmbeddedWebViewHolder embeddedWebViewHolder = ((EmbeddedWebViewHolder) holder);
                embeddedWebViewHolder.placeHolder.setVisibility(View.VISIBLE);
                // An empty URL leaves the placeholder showing and loads nothing.
                String url = item.getUrl();
                if (TextUtils.isEmpty(url)) {
                    break;
                }
                // The URL's mobile path segment is rewritten to the site's regular path before
                // loading.
                String articleUrl = url.replace("www.news-site.example/mobile/", "www.news-site.example/");
                Log.d("dev_user", "Article URL: " + articleUrl);
                // latestUrl is seeded so the first link navigation inside the page is compared
                // against the article URL in shouldOverrideUrlLoading.
                embeddedWebViewHolder.latestUrl = articleUrl;
                webView.loadUrl(articleUrl);
                break;
            }
            case PostModel.TYPE_AD_GOOGLE_NATIVE_ARTICLE_BODY: {
                // A missing ad id still binds the holder, passing a null ad unit with the custom
                // targets.
                SimplePostModel simplePostModel = (SimplePostModel) item;
                GetAdsSettingsResponse.AdId adsId = simplePostModel.adId;
                if (adsId == null) {
                    ((GoogleAdNativeViewHolder) holder).bind(null, simplePostModel.adCustomTargets);
                }
                else {
                    ((GoogleAdNativeViewHolder) holder).bind(adsId.getAdsUnit(), simplePostModel.adCustomTargets);
                }
                break;
            }
            case PostModel.TYPE_AD_GOOGLE_NATIVE_CATEGORY: {
                SimplePostModel simplePostModel = (SimplePostModel) item;
                GetAdsSettingsResponse.AdId adsId = simplePostModel.adId;
                if (adsId == null) {
                    ((GoogleAdNativeViewHolder) holder).bind(null, simplePostModel.adCustomTargets);
                }
                else {
                    ((GoogleAdNativeViewHolder) holder).bind(adsId.getAdsUnit(), simplePostModel.adCustomTargets);
                }
                break;
            }
            case PostModel.TYPE_RECOMMENDED_ARTICLE_NATIVE_AD:
            case PostModel.TYPE_RECOMMENDED_VIDEO_NATIVE_AD: {
                SimplePostModel simplePostModel = (SimplePostModel) item;
                GetAdsSettingsResponse.AdId adsId = simplePostModel.adId;
                // Recommended-list ads are bound only when an ad id exists; with none the holder
                // keeps whatever it showed before.
                if (adsId != null) {
                    ((GoogleAdNativeViewHolder) holder).bind(adsId.getAdsUnit(), simplePostModel.adCustomTargets);
                }
                break;
            }
            case PostModel.TYPE_CONTENT_EMBED_YOUMAKER: {
                // Without a video id nothing is fetched and the holder keeps its previous content.
                if (item.getVideoId() == null) {
                    break;
                }
                // The player file is fetched asynchronously, so this bind returns before the video
                // is known.
                Call<ResponseBody> call = liveVideoApi.getPlayerFile(item.getVideoId());

                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            if (response.isSuccessful() &&
                                    response.body() != null) {
                                // parseVideoInfo writes the stream and thumbnail URLs onto the
                                // item itself, so later binds of the same item still need this
                                // fetch because this branch always refetches.
                                String jsResult = response.body().string();
                                parseVideoInfo(jsResult, (SimplePostModel) item);
                                // With no stream URL found there is nothing to play, so the holder
                                // is left unbound.
                                if (((SimplePostModel) item).videoUrl == null) {
                                    return;
                                }
                                // Binding is skipped when the holder is no longer attached to an
                                // adapter position, or now shows another item, by the time the
                                // response arrives.
                                final int boundPosition = holder.getBindingAdapterPosition();
                                // The check compares by identity, so the holder is bound only if
                                // it still shows this exact item instance.
                                if (boundPosition != RecyclerView.NO_POSITION && getItem(boundPosition) == item) {
                                    ((EmbedVideoViewHolder) holder).bind(item);
                                }
                            }
                        }
                        catch (IOException e) {
                            // Failures reading the response body are only printed.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });
                break;
            }
            case PostModel.TYPE_CONTENT_EMBED_YOUMAKER_V2: {
                ((EmbedVideoViewHolder) holder).bind(item);
                break;
            }
            case PostModel.TYPE_NOTIFICATION_SETTING: {
                // The notification row binds from the item's notification setting entity.
                NotificationSettingViewHolder settingViewHolder = (NotificationSettingViewHolder) holder;
                settingViewHolder.onBind(item);
                break;
            }
            // These rows are static layouts with nothing to bind.
            case PostModel.TYPE_DETAIL_RECOMMEND_TITLE:
            case PostModel.TYPE_ARTICLE_END:
            case PostModel.TYPE_CONTENT_SHARE_IMAGE:
                break;
            default: {
                // Unlisted types are treated as banner ads; a null ad id binds with a null ad
                // unit.
                SimplePostModel simplePostModel = (SimplePostModel) item;
                GetAdsSettingsResponse.AdId adsId = simplePostModel.adId;
                if (adsId == null) {
                    ((GoogleAdBannerViewHolder) holder).bind(null, simplePostModel.adCustomTargets);
                }
                else {
                    ((GoogleAdBannerViewHolder) holder).bind(adsId.getAdsUnit(), simplePostModel.adCustomTargets);
                }
                break;
            }
        }
    }

    /**
     * Loads the image as a bitmap at half the requested size and resizes it to imageWidth, keeping
     * the aspect ratio; e.g. 800 x 600 with imageWidth 1920 gives 1920 * 600 / 800 = 1440 px high.
     */
    private void loadFullWidthImageKeepScale(String imageUrl, ImageView image) {
        glide
                .asBitmap()
                .load(imageUrl)
                .sizeMultiplier(0.5f)
                .placeholder(R.drawable.image_placeholder)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(
                            @NonNull Bitmap resource,
                            @Nullable Transition<? super Bitmap> transition) {
                        int width = resource.getWidth();
                        Bitmap bitmap = resource;
                        // A zero width would divide by zero, so such a bitmap is shown as decoded.
                        if (width > 0) {
                            int scaledHeight = imageWidth * resource.getHeight() / width;
                            bitmap = BitmapUtil.bitmapResize(resource, imageWidth, scaledHeight);
                        }
                        // CENTER_INSIDE shows the whole resized bitmap without cropping.
                        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        image.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /**
     * Passes the info graphic's base URI and full page HTML to the host's full-view handler.
     */
    private void openWebViewFull(String baseUri, String html) {
        webViewActionClickListener.onWebViewClick(baseUri, html);
    }

    /**
     * Titles of items already read (myRead > 0) use the after-click color. Items with a null
     * getPostCount() are shown as unread.
     */
    private void titleSetFont(PostModel item, TextView title) {
        if (item.getPostCount() != null && item.getPostCount().myRead > 0) {
            title.setTextColor(title.getContext().getResources().getColor(R.color.title_after_click_color));
        }
        else {
            title.setTextColor(title.getContext().getResources().getColor(R.color.normal_text));
        }

    }

    /**
     * Shared header for the three article detail types: author avatar, title, author links, update
     * time, image caption and audio control, all sized from the current text size index at bind
     * time.
     */
    private class DetailViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView title;
        TextView author;
        TextView time;
        TextView caption;
        ImageView audioIcon;
        TextView audioText;

        DetailViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.article_detail_avatar);
            title = itemView.findViewById(R.id.article_detail_title);
            author = itemView.findViewById(R.id.article_detail_author);
            time = itemView.findViewById(R.id.article_detail_time);
            caption = itemView.findViewById(R.id.article_detail_image_caption);
            audioIcon = itemView.findViewById(R.id.audio_icon);
            audioText = itemView.findViewById(R.id.audio_text);
        }

        void onBind(PostModel item) {
            // Falls back to the default user avatar when the author photo fails to load.
            glide.load(item.getAuthorPhoto())
                    .error(R.drawable.ic_avatar_user_default)
                    .into(avatar);
            // Avatar taps report the item's author id.
            avatar.setOnClickListener(v -> {
                if (authorClickListener != null) {
                    authorClickListener.onAuthorNameClick(item.getAuthorId());
                }
            });
            // Avatar size in dp comes from AVATAR_SIZE at the current index, converted to pixels
            // and applied to both sides to keep it square.
            ViewGroup.LayoutParams layoutParams = avatar.getLayoutParams();
            layoutParams.width = DisplayUtil.convertDpToPixel(SharedPrefs.AVATAR_SIZE[textSizeIndex]);
            layoutParams.height = layoutParams.width;
            avatar.setLayoutParams(layoutParams);

            title.setText(HtmlUtil.fromHtml(item.getTitle()));
            title.setTextSize(SharedPrefs.TEXT_TITLE_SIZE[textSizeIndex]);
            caption.setTextSize(SharedPrefs.TEXT_CAPTION_SIZE[textSizeIndex]);
            author.setTextSize(SharedPrefs.TEXT_AUTHOR_SIZE[textSizeIndex]);
            time.setTextSize(SharedPrefs.TEXT_TIME_SIZE[textSizeIndex]);

            // Author text runs through the author link builder, so each link in it reports an
            // author id when tapped.
            setAuthorTextViewHTML(author, item.getAuthorWithLinks(), authorClickListener);
            time.setText(Util.getUpdateTime(item.getDate(), item.updatedDate(), item.noUpdatedDate()));
            // An empty caption hides the caption view instead of showing blank space.
            if (!item.getFeaturedImageCaption().isEmpty()) {
                caption.setText(item.getFeaturedImageCaption());
            }
            else {
                caption.setVisibility(View.GONE);
            }

            // The icon shows pause while audio plays and listen otherwise; a tap asks the host for
            // the opposite of the current play state.
            if (item.hasAudio()) {
                audioIcon.setVisibility(View.VISIBLE);
                audioText.setVisibility(View.VISIBLE);
                audioIcon.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        if (articleBtnClickListener != null) {
                            articleBtnClickListener.audioButtonClick(!item.getIsAudioPlay());
                        }
                    }
                });
                audioIcon.setImageResource(item.getIsAudioPlay() ? R.drawable.audio_pause_icon : R.drawable.audio_listen_icon);
            }
            else {
                audioIcon.setVisibility(View.GONE);
                audioText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * YouTube detail header; items dated -1L are shown as live.
     */
    public class ArticleDetailYouTubeVideoViewHolder extends DetailViewHolder {
        ImageView videoThumbnail;
        View dotLine;

        ArticleDetailYouTubeVideoViewHolder(View itemView) {
            super(itemView);
            videoThumbnail = itemView.findViewById(R.id.video_thumbnail);
            dotLine = itemView.findViewById(R.id.dot_line);
        }

        @Override
        public void onBind(PostModel item) {
            // A date of -1L shows the live string in place of a time and skips the base bind, so
            // avatar, author, text sizes and the audio control are not set.
            if (item.getDate() == -1L) {
                dotLine.setVisibility(View.GONE);
                title.setText(HtmlUtil.fromHtml(item.getTitle()));
                time.setText(R.string.live);
                if (!item.getFeaturedImageCaption().isEmpty()) {
                    caption.setText(item.getFeaturedImageCaption());
                }
                else {
                    caption.setVisibility(View.GONE);
                }
            }
            else {
                super.onBind(item);
                // The dotted line is hidden in both branches.
                dotLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Detail header with a featured top image that opens the image viewer when tapped.
     */
    private class ArticleDetailNonVideoViewHolder extends DetailViewHolder {
        ImageView topImage;

        ArticleDetailNonVideoViewHolder(View itemView) {
            super(itemView);
            topImage = itemView.findViewById(R.id.article_detail_top_image);
        }

        @Override
        void onBind(PostModel item) {
            super.onBind(item);
            glide.load(item.getFeaturedImage()).into(topImage);

            topImage.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // The absolute adapter position is read at tap time; NO_POSITION, while the
                    // holder is being removed or rebound, suppresses the callback.
                    final int p = getAbsoluteAdapterPosition();
                    if (imageClickListener != null && p != RecyclerView.NO_POSITION) {
                        imageClickListener.onImageClick(view, item, p);
                    }
                }
            });
        }
    }

    private class ArticleDetailDefaultVideoViewHolder extends DetailViewHolder {
        ArticleDetailDefaultVideoViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBind(PostModel item) {
            super.onBind(item);
        }
    }

    /**
     * Video row for YOUMAKER embeds with the player's controller enabled.
     */
    public class EmbedVideoViewHolder extends BaseVideoViewHolder {

        public EmbedVideoViewHolder(View v) {
            super(v, mVideoContainer, videoListConfig);
            playerView.setUseController(true);
        }

        public void bind(PostModel item) {
            // The adapter's last played and visible video positions are passed so the base holder
            // can compare them with its own.
            super.onBind(item, getLatestPlayedVideoItemPosition(), getVisibleVideoItemPosition(), false, false);
            glide.load(item.getThumbnailImage())
                    .placeholder(R.drawable.launch_screen)
                    .into(videoThumbnail);

            // Taps anywhere on the row report this holder, the view and the item to the post
            // listener.
            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    if (postClicklistener != null) {
                        postClicklistener.onItemClick(EmbedVideoViewHolder.this, view, item);
                    }
                }
            });
        }
    }

    /**
     * Multimedia WebViews are reloaded when they leave the window, which restarts their page from
     * a fresh load.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof MultiMediaWebViewHolder) {
            WebView webView = ((MultiMediaWebViewHolder) holder).webView;
            webView.reload();
        }
    }

    /**
     * The row type is the model's own view type, which both the create and bind switches rely on.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    /**
     * YouTube embed row; its player listener ignores state changes and forwards saved playback
     * positions to the post listener.
     */
    public class YouTubeEmbedVideoViewHolder extends BaseYouTubeVideoViewHolder {

        public YouTubeEmbedVideoViewHolder(@NonNull View itemView) {
            super(itemView, recyclerViewContainer, glide);
            mPlayerStateListener = new PlayerStateListener() {
                @Override
                public void onPlayerStateChanged(boolean autoPlayOk, int errorCode) {

                }

                @Override
                public void onSaveVideoPosition(long videoId, long playPosition) {
                    if (postClicklistener != null) {
                        postClicklistener.onSaveVideoPosition(videoId, playPosition);
                    }
                }
            };
        }

        public void onBind(PostModel item) {
            super.bind(item);

            // Thumbnail taps report this holder, the view and the item to the post listener.
            setThumbnailOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    if (postClicklistener != null) {
                        postClicklistener.onItemClick(YouTubeEmbedVideoViewHolder.this, view, item);
                    }
                }
            });
        }
    }

    /**
     * Recommended YouTube card with a category avatar, source name, time and a read-state title
     * color.
     */
    public class RecommendedYouTubeVideoViewHolder extends BaseYouTubeVideoViewHolder {

        TextView name;
        TextView time;
        TextView title;
        ImageView avatar;
        ImageView iconPlay;

        RecommendedYouTubeVideoViewHolder(View itemView) {
            super(itemView, recyclerViewContainer, glide);
            avatar = itemView.findViewById(R.id.article_recommended_avatar);
            name = itemView.findViewById(R.id.article_recommended_name);
            time = itemView.findViewById(R.id.article_recommended_time);
            title = itemView.findViewById(R.id.article_recommended_title);
            mPlayerStateListener = new PlayerStateListener() {
                @Override
                public void onPlayerStateChanged(boolean autoPlayOk, int errorCode) {

                }

                @Override
                public void onSaveVideoPosition(long videoId, long playPosition) {
                    if (postClicklistener != null) {
                        postClicklistener.onSaveVideoPosition(videoId, playPosition);
                    }
                }
            };
        }

        void onBind(PostModel item) {
            super.bind(item);

            // Avatar
            if (articleType != PostModel.TYPE_DEFAULT) {
                glide.load(Util.getArticleTypeIcon(articleType)).into(avatar);
            }
            else {
                if (item.getCatIconUrl().length() > 0) {
                    glide.load(item.getCatIconUrl())
                            .error(R.drawable.ic_category_epochtimes_logo)
                            .into(avatar);
                }
                else {
                    int catIconRes = Util.getCategoryIcon(item.getCatIdForApp());
                    glide.load(catIconRes)
                            .error(R.drawable.ic_category_epochtimes_logo)
                            .into(avatar);
                }
            }

            time.setText(Util.getUpdateTime(activity.getApplicationContext(), item.getDate()));
            // An empty primary category name falls back to the site name string; getPricatName is
            // not null-checked here, unlike in RecommendedViewHolder.
            if (item.getPricatName().length() > 0) {
                name.setText(Html.fromHtml(item.getPricatName()));
            }
            else {
                name.setText(R.string.epoch_times);
            }
            title.setText(item.getTitle());
            // Colors the title as read or unread from the item's post counts.
            titleSetFont(item, title);

            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    if (postClicklistener != null) {
                        postClicklistener.onItemClick(item);
                    }
                }
            });
        }
    }

    /**
     * Static title row; only its gravity is set, once, in the constructor.
     */
    public static class RecommendedTitleViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        RecommendedTitleViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.recommend_title);
            title.setGravity(Gravity.START);
        }
    }

    /**
     * Section title rendered from the item's title HTML.
     */
    public static class RecommendedSectionTitleViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        RecommendedSectionTitleViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }

        void onBind(PostModel item) {
            this.title.setText(Html.fromHtml(item.getTitle()));
        }
    }

    /**
     * One holder serves three recommended layouts that do not all contain every view, so each
     * optional view is checked for null before use; only the thumbnail and title are assumed
     * present.
     */
    public class RecommendedViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView avatar;
        ImageView iconPlay;
        TextView name;
        TextView time;
        TextView title;
        TextView authors;
        TextView likedCount;
        TextView sharedCount;

        RecommendedViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            avatar = itemView.findViewById(R.id.article_recommended_avatar);
            iconPlay = itemView.findViewById(R.id.icon_play);
            name = itemView.findViewById(R.id.article_recommended_name);
            time = itemView.findViewById(R.id.article_recommended_time);
            title = itemView.findViewById(R.id.article_recommended_title);
            authors = itemView.findViewById(R.id.authors);
            likedCount = itemView.findViewById(R.id.news_liked_count);
            sharedCount = itemView.findViewById(R.id.news_shared_count);
        }

        void onBind(PostModel item) {
            // The play icon shows only for items with video.
            glide.load(item.getFeaturedImage()).into(thumbnail);
            if (iconPlay != null) {
                iconPlay.setVisibility(item.hasVideo() ? View.VISIBLE : View.GONE);
            }

            // Avatar
            if (avatar != null) {
                // Same avatar rule as the YouTube card, but a null category icon URL is also
                // treated as empty here.
                if (articleType != PostModel.TYPE_DEFAULT) {
                    glide.load(Util.getArticleTypeIcon(articleType)).into(avatar);
                }
                else {
                    if (item.getCatIconUrl() != null && item.getCatIconUrl().length() > 0) {
                        glide.load(item.getCatIconUrl())
                                .error(R.drawable.ic_category_epochtimes_logo)
                                .into(avatar);
                    }
                    else {
                        int catIconRes = Util.getCategoryIcon(item.getCatIdForApp());
                        glide.load(catIconRes)
                                .error(R.drawable.ic_category_epochtimes_logo)
                                .into(avatar);
                    }
                }
            }

            if (time != null) {
                time.setText(Util.getUpdateTime(activity.getApplicationContext(), item.getDate()));
            }
            if (name != null) {
                if (item.getPricatName() != null && item.getPricatName().length() > 0) {
                    name.setText(Html.fromHtml(item.getPricatName()));
                }
                else {
                    name.setText(R.string.epoch_times);
                }
            }
            if (authors != null) {
                authors.setText(item.getAuthor());
            }
            PostCount postCount = item.getPostCount();
            if (likedCount != null && postCount != null) {
                // Negative counts are clamped to 0 before formatting, e.g. -1 shows as 0.
                final int count = Math.max(postCount.likeCount, 0);
                likedCount.setText(Utils.formatCountNumber(count));
            }

            if (sharedCount != null && postCount != null) {
                final int count = Math.max(postCount.shareCount, 0);
                sharedCount.setText(Utils.formatCountNumber(count));
            }

            title.setText(item.getTitle());
            titleSetFont(item, title);

            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // Taps open only RecommendedPost items; other items in these rows do nothing
                    // when tapped.
                    if (postClicklistener != null && item instanceof RecommendedPost) {
                        postClicklistener.onRecommendedPostClick((RecommendedPost) item);
                    }
                }
            });
        }
    }

    /**
     * Diff rules for the list: identity by a positive id when both items have one, otherwise by
     * content.
     */
    private static final DiffUtil.ItemCallback<PostModel> ITEM_CALLBACK = new DiffUtil.ItemCallback<PostModel>() {
        @Override
        public boolean areItemsTheSame(@NonNull PostModel oldItem, @NonNull PostModel newItem) {
            long oldItemId = getItemId(oldItem);
            long newItemId = getItemId(newItem);
            // Items without a positive id fall back to content equality, e.g. two SimplePostModel
            // rows with id 0 match only when equal.
            if (oldItemId > 0 && newItemId > 0) {
                return oldItemId == newItemId;
            }
            else {
                return areContentsTheSame(oldItem, newItem);
            }
        }

        // PostWrapper and SimplePostModel expose ids; any other model gets 0, which forces the
        // content comparison.
        long getItemId(@NonNull PostModel item) {
            if (item instanceof PostWrapper) {
                return item.getId();
            }
            else if (item instanceof SimplePostModel) {
                return ((SimplePostModel) item).id;
            }
            return 0;
        }

        @Override
        public boolean areContentsTheSame(@NonNull PostModel oldItem, @NonNull PostModel newItem) {
            if (oldItem instanceof PostWrapper && newItem instanceof PostWrapper) {
                return oldItem.equals(newItem);
            }
            else if (oldItem instanceof SimplePostModel && newItem instanceof SimplePostModel) {
                // YOUMAKER_V2 items compare only their video URLs, so other fields changing does
                // not trigger a rebind.
                if (((SimplePostModel) oldItem).type == PostModel.TYPE_CONTENT_EMBED_YOUMAKER_V2 && ((SimplePostModel) newItem).type == PostModel.TYPE_CONTENT_EMBED_YOUMAKER_V2) {
                    return Objects.equals(((SimplePostModel) oldItem).videoUrl, ((SimplePostModel) newItem).videoUrl);
                }
                else {
                    return oldItem.equals(newItem);
                }
            }
            // Mixed model classes fall back to Objects.equals.
            return Objects.equals(oldItem, newItem);
        }
    };

    /**
     * Holder for every WebView embed; it owns the programmatically built WebView, hides its
     * placeholder and progress bar when a page finishes, and stores the last URL the client let
     * through.
     */
    static class EmbeddedWebViewHolder extends RecyclerView.ViewHolder implements WebViewListener {

        protected FrameLayout rootView;
        protected View placeHolder;
        public WebView webView;
        public ProgressBar loadingProgressBar;
        /**
         * Null until a navigation is recorded or the content branch seeds it; while null, the
         * client's same-action check is skipped.
         */
        public String latestUrl;

        EmbeddedWebViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root_view);
            placeHolder = itemView.findViewById(R.id.placeholder_image);
            loadingProgressBar = itemView.findViewById(R.id.progressBar);
        }

        @Override
        public void onPageFinished() {
            placeHolder.setVisibility(View.GONE);
            loadingProgressBar.setVisibility(View.GONE);
        }

        @Override
        public String getLatestUrl() {
            return latestUrl;
        }

        @Override
        public void setLatestUrl(String url) {
            this.latestUrl = url;
        }
    }

    /**
     * Marker subtype: onViewDetachedFromWindow reloads only holders of this class.
     */
    static class MultiMediaWebViewHolder extends EmbeddedWebViewHolder {

        MultiMediaWebViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * End-of-article row whose button reports onArticleEndClick; it reuses the tv_read_all view
     * id.
     */
    public class ArticleEndViewHolder extends RecyclerView.ViewHolder {

        TextView tvEnd;

        ArticleEndViewHolder(@NonNull View itemView) {
            super(itemView);

            tvEnd = itemView.findViewById(R.id.tv_read_all);
            tvEnd.setOnClickListener(view -> {
                if (articleBtnClickListener != null) {
                    articleBtnClickListener.onArticleEndClick();
                }
            });
        }
    }

    /**
     * Read-all row; the button click is wired once here, which is why binding skips this type.
     */
    public class ReadAllViewHolder extends RecyclerView.ViewHolder {

        TextView tvReadAll;

        ReadAllViewHolder(@NonNull View itemView) {
            super(itemView);
            tvReadAll = itemView.findViewById(R.id.tv_read_all);
            tvReadAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (articleBtnClickListener != null) {
                        articleBtnClickListener.onReadAllClick();
                    }
                }
            });
        }
    }

    /**
     * Inline switch that mutes or unmutes notifications for the setting carried by the item,
     * asking for permission first when needed.
     */
    class NotificationSettingViewHolder extends RecyclerView.ViewHolder {

        public SwitchMaterial notificationSwitch;
        public TextView areOnNow;
        public TextView optionTitle;

        private NotificationSettingViewHolder(@NonNull View itemView) {
            super(itemView);
            notificationSwitch = itemView.findViewById(R.id.notification_switch);
            areOnNow = itemView.findViewById(R.id.are_on_now);
            optionTitle = itemView.findViewById(R.id.option_title);
        }

        void onBind(PostModel item) {
            NotificationTermEntity notificationSetting = item.getNotificationSetting();
            // The switch, the "on now" label and the title format all follow isUnMute, and the
            // setting's name fills the format.
            notificationSwitch.setChecked(notificationSetting.isUnMute());
            if (notificationSetting.isUnMute()) {
                areOnNow.setVisibility(View.VISIBLE);
                optionTitle.setText(String.format(activity.getString(R.string.notification_setting_title_on), notificationSetting.getName()));
            }
            else {
                areOnNow.setVisibility(View.GONE);
                optionTitle.setText(String.format(activity.getString(R.string.notification_setting_title_off), notificationSetting.getName()));
            }

            notificationSwitch.setOnClickListener(switchView -> {
                // In the click listener the switch has already toggled, so isChecked is the state
                // the user asked for.
                if (notificationSwitch.isChecked()) {
                    // Turning on without POST_NOTIFICATIONS goes through the host's dialog first;
                    // with the permission it goes straight to the setting call.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                        // Handle the permission dialog within the app's business logic
                        if (articleBtnClickListener != null) {
                            // An Error from the dialog unchecks the switch; otherwise the setting
                            // is turned on and a later Error also unchecks it.
                            articleBtnClickListener.showNotificationDialog(result -> {
                                if (result instanceof Result.Error) {
                                    // Method call failed in the callback
                                    notificationSwitch.setChecked(false);
                                }
                                else {
                                    articleBtnClickListener.notificationSettingInlineClick(true, result1 -> {
                                        if (result1 instanceof Result.Error) {
                                            // Show error, revert UI changes if needed
                                            notificationSwitch.setChecked(false);
                                        }
                                    });
                                }
                            });
                        }
                    }
                    else {
                        // Permission granted, handle accordingly
                        if (articleBtnClickListener != null) {
                            articleBtnClickListener.notificationSettingInlineClick(true, result -> {
                                if (result instanceof Result.Error) {
                                    // Show error, revert UI changes if needed
                                    notificationSwitch.setChecked(false);
                                }
                            });
                        }
                    }
                }
                else {
                    // Handle toggle OFF logic here
                    if (articleBtnClickListener != null) {
                        // Turning off reverts the switch to checked if the host reports an Error.
                        articleBtnClickListener.notificationSettingInlineClick(false, result -> {
                            if (result instanceof Result.Error) {
                                // Show error, revert UI changes if needed
                                notificationSwitch.setChecked(true);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Base text row: its size is set from the content size array in the constructor, so a text
     * size change reaches only holders created afterwards.
     */
    class TextViewHolder extends RecyclerView.ViewHolder {

        public TextView text;

        private TextViewHolder(View itemView, int accentColor) {
            super(itemView);
            text = itemView.findViewById(R.id.article_text);
            text.setTextSize(SharedPrefs.TEXT_CONTENT_SIZE[textSizeIndex]);
            Util.changeTextSelectionHandleColors(itemView.getContext(), text, accentColor);
        }
    }

    class SubtitleTextViewHolder extends TextViewHolder {

        private SubtitleTextViewHolder(View itemView, int accentColor) {
            super(itemView, accentColor);
            // Subtitles are 3 units larger than the content size at creation time.
            text.setTextSize(SharedPrefs.TEXT_CONTENT_SIZE[textSizeIndex] + 3);
        }
    }

    class BlockQuoteViewHolder extends TextViewHolder {

        /**
         * The quoted color is passed as the accent too, so selection handles match the quote text
         * and marker.
         */
        private BlockQuoteViewHolder(View itemView, int quotedTextColor) {
            super(itemView, quotedTextColor);
            View quoteMark = itemView.findViewById(R.id.quote_marker);
            text.setTextColor(quotedTextColor);
            quoteMark.setBackgroundColor(quotedTextColor);
        }
    }

    /**
     * Inline image row; url holds the last image URL bound to it.
     */
    static class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public String url;

        private ImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.article_image);
        }

    }

    /**
     * Related-article row rendering the element's outer HTML with clickable links beside a
     * thumbnail.
     */
    class ImageWithTextViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView text;

        private ImageWithTextViewHolder(View itemView, int accentColor) {
            super(itemView);
            image = itemView.findViewById(R.id.thumbnail);
            text = itemView.findViewById(R.id.article_text);
            text.setTextSize(SharedPrefs.TEXT_CONTENT_SIZE[textSizeIndex]);
            text.setTextIsSelectable(true);
            Util.changeTextSelectionHandleColors(itemView.getContext(), text, accentColor);
        }

        void onBind(PostModel item) {
            String trimmedText = item.getHtmlElement().outerHtml();
            setTextViewHTML(text, trimmedText, defaultLinkClickedHandler);
            glide.load(item.getThumbnailImage()).into(image);
        }
    }

    /**
     * Share row whose tap goes to the image click listener's onShareClick.
     */
    class ShareImageViewHolder extends RecyclerView.ViewHolder {
        public View shareLayout;

        public ShareImageViewHolder(View itemView) {
            super(itemView);
            shareLayout = itemView.findViewById(R.id.share_layout);
            shareLayout.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (imageClickListener != null) {
                        imageClickListener.onShareClick(v);
                    }
                }
            });
        }
    }

    /**
     * Image row whose tap opens the item's URL through onLinkClick; the item is looked up by
     * adapter position at tap time.
     */
    class LinkedImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        private final TextView caption;

        public LinkedImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.article_image);
            caption = itemView.findViewById(R.id.fig_caption);

            image.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    final int p = getAdapterPosition();
                    if (imageClickListener != null && p != RecyclerView.NO_POSITION) {
                        PostModel post = getItem(p);
                        imageClickListener.onLinkClick(view, post.getUrl());
                    }
                }
            });
        }
    }

    /**
     * Figure row whose tap opens the image viewer with the item at the current adapter position.
     */
    class FigureViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        private final TextView caption;

        public FigureViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.article_image);
            caption = itemView.findViewById(R.id.fig_caption);

            image.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    final int p = getAdapterPosition();
                    if (imageClickListener != null && p != RecyclerView.NO_POSITION) {
                        imageClickListener.onImageClick(view, getItem(p), p);
                    }
                }
            });
        }
    }

    /**
     * Default handler for links inside article text: UrlFilter classifies the URL and calls one of
     * the actions below.
     */
    private final LinkClickedHandler defaultLinkClickedHandler = new LinkClickedHandler() {
        @Override
        public void onLinkClicked(String url) {
            UrlFilter.handleUrl(url, new UrlFilter.Actions() {
                @Override
                public boolean openArticle(UrlFilter.Result result) {
                    // Articles open in the app only when the post listener is an
                    // ArticleDetailFragment; otherwise false is returned to UrlFilter.
                    if (postClicklistener instanceof ArticleDetailFragment) {
                        ((ArticleDetailFragment) postClicklistener).openArticleDetail(result.getArticleId(), false, false, null, null);
                        return true;
                    }
                    return false;
                }

                @Override
                public boolean openEpochFun(UrlFilter.Result result) {
                    // This action always opens WebViewActivity with the result's EXTRA_PARAM_1
                    // extra and reports it handled.
                    WebViewActivity.startActivity(activity, result.getExtras().get("EXTRA_PARAM_1"), "", "EpochFun", null);
                    return true;
                }

                @Override
                public void defaultAction(UrlFilter.Result result) {
                    // Any other URL opens in a Custom Tab.
                    openExternalLink(url);
                }
            });
        }
    };

    /**
     * Extracts the first single-quoted value assigned to ymk_m3u8 as the video URL and to
     * ymk_tn_path as the featured image; values starting with http are kept, others get "https:"
     * prefixed, e.g. one starting with // becomes an https URL. Fields stay unchanged when a
     * pattern is absent.
     */
    private void parseVideoInfo(String s, SimplePostModel item) {
        Matcher m = Pattern.compile("ymk_m3u8\\s+=\\s+'(.+?)'").matcher(s);
        if (m.find()) {
            String videoUrl = m.group(1);
            item.videoUrl = videoUrl.startsWith("http") ? videoUrl : "https:" + videoUrl;
        }
        m = Pattern.compile("ymk_tn_path\\s+=\\s+'(.+?)'").matcher(s);
        if (m.find()) {
            String imageUrl = m.group(1);
            item.featuredImage = imageUrl.startsWith("http") ? imageUrl : "https:" + imageUrl;
        }
    }

    /**
     * Receives the raw URL of a tapped link in article text.
     */
    interface LinkClickedHandler {
        void onLinkClicked(String url);
    }

    // our own URLSpan that keeps clickable but doesn't underline
    private abstract class URLSpanNoUnderlineClickable extends ClickableSpan {
        /**
         * Links keep the paint's link color but lose their underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Replaces one URLSpan with a clickable span over the same range and flags that hands the URL
     * to the given handler.
     */
    private void makeLinkClickable(final SpannableStringBuilder strBuilder, @NonNull final URLSpan span, LinkClickedHandler handler) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        // A span that is not attached reports start -1 and flags 0, so it is left untouched.
        if (start >= 0 && end >= 0 && flags > 0) {
            ClickableSpan clickable = new URLSpanNoUnderlineClickable() {
                @Override
                public void onClick(View view) {
                    String url = span.getURL();
                    handler.onLinkClicked(url);
                }
            };
            // The new span is added before the old one is removed, using the range and flags read
            // above.
            strBuilder.setSpan(clickable, start, end, flags);
            strBuilder.removeSpan(span);
        }
    }

    /**
     * Renders HTML into the text view with trailing whitespace removed and each URLSpan replaced
     * by a handler span; unlike the author version it sets no movement method.
     */
    private void setTextViewHTML(TextView text, String html, LinkClickedHandler handler) {

        CharSequence sequence = HtmlUtil.fromHtml(html);
        sequence = trimTrailingWhitespace(sequence);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        // Spans are collected over the whole trimmed text before any replacement, so changes
        // inside the loop do not affect which spans are visited.
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan span : urls) {
            makeLinkClickable(strBuilder, span, handler);
        }
        text.setText(strBuilder);
    }

    /**
     * Like makeLinkClickable, but the link's URL is read as a numeric author id.
     */
    private void makeAuthorLinkClickable(final SpannableStringBuilder strBuilder, @NonNull final URLSpan span, AuthorClickListener handler) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        if (start >= 0 && end >= 0 && flags > 0) {
            ClickableSpan clickable = new ClickableNoUnderlineSpan() {
                @Override
                public void onClick(View view) {
                    String url = span.getURL();
                    long authorId = 0;
                    try {
                        // A URL such as "123" gives author 123; a non-numeric or null URL is
                        // logged and the listener receives 0.
                        authorId = Long.valueOf(url);
                    }
                    catch (Exception e) {
                        // Swallow the exception and fall back to the default author ID (0)
                        FL.d("ArticleContentAdapter", "Invalid authorId " + url, new Object[0]);
                    }
                    handler.onAuthorNameClick(authorId);
                }
            };
            strBuilder.setSpan(clickable, start, end, flags);
            strBuilder.removeSpan(span);
        }
    }

    private void setAuthorTextViewHTML(TextView text, String html, AuthorClickListener handler) {

        // Null, empty, "|" and "| N/A" author strings render as empty text instead of a lone
        // separator.
        CharSequence sequence = Utils.isNullOrEmpty(html)
                || "|".equals(html)
                || "| N/A".equals(html)
                ? ""
                : HtmlUtil.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan span : urls) {
            makeAuthorLinkClickable(strBuilder, span, handler);
        }
        text.setText(strBuilder);
        // LinkMovementMethod makes the author spans respond to taps.
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Position of the last played video item, -1 until set by the video code.
     */
    @Override
    public int getLatestPlayedVideoItemPosition() {
        return this.mLastPlayedVideoItemPosition;
    }

    @Override
    public void setLatestPlayedVideoItemPosition(int lastPlayedVideoItemPosition) {
        this.mLastPlayedVideoItemPosition = lastPlayedVideoItemPosition;
    }

    private int mLastPlayedVideoItemPosition = -1;

    /**
     * Position of the video item currently visible, -1 until set.
     */
    @Override
    public int getVisibleVideoItemPosition() {
        return this.mVisibleVideoItemPosition;
    }

    @Override
    public void setVisibleVideoItemPosition(int visibleVideoItemPosition) {
        this.mVisibleVideoItemPosition = visibleVideoItemPosition;
    }

    private int mVisibleVideoItemPosition = -1;

    /**
     * Drops the activity, the two mutable listeners and the container view; the listener call
     * sites test for null, while code that uses the activity expects it to be present, so nothing
     * should be bound or clicked after this.
     */
    public void onDestroy() {
        activity = null;
        postClicklistener = null;
        articleBtnClickListener = null;
        recyclerViewContainer = null;
    }
}
