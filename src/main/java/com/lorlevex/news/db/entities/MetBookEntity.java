/*
 * Plain holder for a book's token, code, name, logo URL and reading progress.
 */
package com.lorlevex.news.db.entities;

public class MetBookEntity {

    public String userToken;

    public String bookCode;
    public String bookName;
    public String logoUrl;
    public Integer currChapter;
    public Integer currTime;
    public int id;
}
