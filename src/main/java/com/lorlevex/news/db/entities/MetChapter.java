/*
 * Plain holder for a chapter's id, name and link.
 */
package com.lorlevex.news.db.entities;

public class MetChapter {
    public Integer chapterId;
    public String chapterName;
    public String chapterLink;

    /**
     * Takes the link before the name, which is the reverse of the field order, so callers must
     * keep the arguments in this order.
     */
    public MetChapter(Integer chapterId, String chapterLink, String chapterName) {
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.chapterLink = chapterLink;
    }
}
