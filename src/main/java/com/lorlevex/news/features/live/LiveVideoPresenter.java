/*
 * Turns one live-stream record into display data. parseLiveStreamUrl pulls a playable address out
 * of the stored embed HTML. presentDetails flattens the record's rich content into a list of typed
 * PostModel rows. streamHasEnded builds a one-row list holding a message paragraph.
 * getItemTypeForTag maps a tag name to a row type and is shared by the last two.
 */
package com.lorlevex.news.features.live;

import android.text.TextUtils;

import com.lorlevex.news.common.PostModel;
import com.lorlevex.news.common.SimplePostModel;
import com.lorlevex.news.db.entities.RichContentItem;
import com.lorlevex.news.server.json.RawLiveStream;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class LiveVideoPresenter {
  private static final String TAG = "LiveVideoPresenter";

  private final RawLiveStream post;

  public LiveVideoPresenter(RawLiveStream page) {
    this.post = page;
  }

  public String parseLiveStreamUrl() {
    try {
      String iframeHtml;
      // The YouTube field wins whenever it is non-empty, and Vimeo is used only as a fallback.
      boolean preferYoutube = !TextUtils.isEmpty(post.streamUrlYoutube);
      if (TextUtils.isEmpty(post.streamUrlVimeo) && !preferYoutube) {
        return "";
      }
      iframeHtml = preferYoutube ? post.streamUrlYoutube : post.streamUrlVimeo;
      if (TextUtils.isEmpty(iframeHtml)) {
        return "";
      }
      Document doc = Jsoup.parseBodyFragment(iframeHtml);
      Element iframeElement = doc.selectFirst("iframe");
      if (iframeElement == null) {
        return iframeHtml.toLowerCase().startsWith("http") ? iframeHtml : "";
      }
      String src = iframeElement.attr("src");
      if (TextUtils.isEmpty(src)) {
        return "";
      }
      if (!src.toLowerCase().startsWith("http")) {
        src = "https:" + src;
      }
      return src;
    } catch (Exception ignored) {
      return "";
    }
  }

  public ArrayList<PostModel> presentDetails() {
    ArrayList<PostModel> list = new ArrayList<>();
    // Content is deserialized before contentItems is read; if it is still null, the result is an
    // empty list.
    post.deserializeContent();
    if (post.contentItems != null) {
      for (RichContentItem item : post.contentItems) {
        String tagName = item.type;
        if (tagName.equals("ul")) {
          // select matches every li below the list, including the items of nested lists, and each
          // becomes its own row in document order.
          Elements li = item.element.select("li");
          for (Element element : li) {
            SimplePostModel model = new SimplePostModel();
            model.type = PostModel.TYPE_CONTENT_UNORDERED_LIST_ITEM;
            model.htmlElement = element;
            list.add(model);
          }
        } else if (tagName.equals("ol")) {
          Elements li = item.element.select("li");
          for (Element element : li) {
            SimplePostModel model = new SimplePostModel();
            model.type = PostModel.TYPE_CONTENT_ORDERED_LIST_ITEM;
            model.htmlElement = element;
            list.add(model);
          }
        } else {
          SimplePostModel model = new SimplePostModel();
          model.type = getItemTypeForTag(tagName);
          // 49 marks an unsupported tag
          if (model.type != PostModel.TYPE_CONTENT_OTHER) {
            model.htmlElement = item.element;
            list.add(model);
          }
        }
      }
    }
    return list;
  }

  public ArrayList<PostModel> streamHasEnded(String streamHasEndedMessage) {
    ArrayList<PostModel> list = new ArrayList<>();

    SimplePostModel model = new SimplePostModel();
    model.type = getItemTypeForTag("p");
    // The message is parsed as HTML, so any markup inside it is kept as elements within the
    // paragraph.
    model.htmlElement = Jsoup.parseBodyFragment("<p>" + streamHasEndedMessage + "</p>").selectFirst("p");
    list.add(model);
    return list;
  }

  /**
   * Matching is exact and case-sensitive, so H1 or any unknown tag maps to TYPE_CONTENT_OTHER,
   * which presentDetails then drops.
   */
  int getItemTypeForTag(String tag) {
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
      case "blockquote":
        return PostModel.TYPE_CONTENT_BLOCKQUOTE;
      case "pre":
        return PostModel.TYPE_CONTENT_PRE;
      case "ol.li":
        return PostModel.TYPE_CONTENT_ORDERED_LIST_ITEM;
      case "ul.li":
        return PostModel.TYPE_CONTENT_UNORDERED_LIST_ITEM;
    }
    return PostModel.TYPE_CONTENT_OTHER;
  }
}
