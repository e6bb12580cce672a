/*
 * Plain holder for a chapter's token, book code, ids, download URL, link and name.
 */
package com.lorlevex.news.db.entities;

public class MetBookChapterEntity {
    public String userToken;
    public String bookCode;
    public int id;
    public Integer chapterId;
    public String downloadUrl;
    public String chapterLink;
    public String chapterName;
}
