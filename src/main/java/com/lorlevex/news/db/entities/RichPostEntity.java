/*
 * Plain mutable holder for a post's display fields, with no Room annotations and no behaviour.
 * element can carry a parsed jsoup node next to the raw content string, and featured starts false.
 */
package com.lorlevex.news.db.entities;

import org.jsoup.nodes.Element;

public class RichPostEntity {

    public int viewType;

    public long id;
    public String title;
    public String thumbnail;
    public String thumbnailSmall;
    public boolean breakingNews;
    public boolean featured = false;
    public String authorImage;
    public String content;
    public String desc;
    public long publishDate;
    public long updatedDate;
    public String blockTitle;
    public String link;
    public long categoryId;
    public String categoryName;
    public String featuredImageCaption;
    public String featuredVideoUrl;

    public int postType;

    public Element element;

}
