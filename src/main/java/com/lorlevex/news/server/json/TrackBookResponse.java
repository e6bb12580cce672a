/*
 * Reply to a book-tracking request: a numeric code, a message, and a result naming a book and its
 * chapters.
 */
package com.lorlevex.news.server.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TrackBookResponse {

    @SerializedName("code")
    public Integer code;

    @SerializedName("message")
    public String message;

    @SerializedName("result")
    public BookInfoResponseData bookInfoResponseData;

    public boolean isSuccess(){
        // code is boxed, so a missing key leaves it null. Null, or any value other than 200,
        // counts as failure.
        return code != null && code == 200;
    }

    @Override
    public String toString() {
        // The result is printed through BookInfoResponseData.toString, which leaves out the
        // chapter list.
        return "status: " + code + ","
                + "message: " + message + ", "
                + "data:" + bookInfoResponseData;
    }

    public static class BookInfoResponseData{
        @Expose
        @SerializedName("book_code")
        public String bookCode;
        @Expose
        @SerializedName("book_name")
        public String bookName;
        @Expose
        @SerializedName("logo_url")
        public String logoUrl;
        @Expose
        @SerializedName("chapters")
        public ArrayList<BookChapterResponseData> chapterList;

        @Override
        public String toString() {
            return String.format("code: %s name: %s, url: %s",bookCode,bookName,logoUrl);
        }
    }

    /**
     * chapterId is boxed, so an absent chapter_id stays null instead of 0.
     */
    public static class BookChapterResponseData{
        @Expose
        @SerializedName("chapter_id")
        public Integer chapterId;

        @Expose
        @SerializedName("chapter_name")
        public String chapterName;
        @Expose
        @SerializedName("chapter_link")
        public String chapterLink;
    }
}
