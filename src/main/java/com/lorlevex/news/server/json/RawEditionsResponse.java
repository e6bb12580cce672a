/*
 * Gson model of one page of magazine editions, with page counters and a list of RawEdition
 * entries. convertToMagazines turns each edition into a PostAndMagazine that pairs a PostEntity
 * and a MagazineEntity created with the same editionId. It copies the link, title, dates and
 * thumbnails into the post and the category id into the magazine.
 */
package com.lorlevex.news.server.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorlevex.news.db.entities.MagazineEntity;
import com.lorlevex.news.db.entities.PostAndMagazine;
import com.lorlevex.news.db.entities.PostEntity;
import com.lorlevex.news.features.magazine.Util;

import java.util.ArrayList;
import java.util.List;

public class RawEditionsResponse {

    @Expose
    @SerializedName("current_page")
    public int currentPage;

    @Expose
    @SerializedName("total_pages")
    public int totalPages;

    @Expose
    @SerializedName("editions")
    public List<RawEdition> editions;


    public static class RawEdition {
        @Expose
        @SerializedName("edition_id")
        public long editionId;
        @Expose
        @SerializedName("link")
        public String link;
        @Expose
        @SerializedName("title")
        public String title;
        @Expose
        @SerializedName("publish_date")
        public long publishDate;
        @Expose
        @SerializedName("updated_date")
        public long updatedDate;
        @Expose
        @SerializedName("thumbnail")
        public String thumbnail;
        @Expose
        @SerializedName("thumbnail_small")
        public String thumbnailSmall;
        @Expose
        @SerializedName("edition_date")
        public String editionDate;
        @Expose
        @SerializedName("edition_cat_id")
        public int editionCatId;
        @Expose
        @SerializedName("author")
        public List<RawAuthor> authorList;

    }

    /**
     * Returns an empty list when editions is null; otherwise it returns one pair per edition, in
     * list order.
     */
    public List<PostAndMagazine> convertToMagazines() {
        List<PostAndMagazine> magazines = new ArrayList<>();
        if (editions != null) {
            for (RawEdition rawEdition : editions) {
                // Both entities are keyed by the same editionId, which ties the two halves of a
                // pair together.
                MagazineEntity magazine = new MagazineEntity(rawEdition.editionId);
                PostEntity post = new PostEntity(rawEdition.editionId);

                post.link = rawEdition.link;
                post.title = rawEdition.title;
                post.publishDate = rawEdition.publishDate;
                post.updatedDate = rawEdition.updatedDate;
                post.thumbnail = rawEdition.thumbnail;
                post.thumbnailSmall = rawEdition.thumbnailSmall;

                // The magazine's edition date is derived from publishDate through Util rather than
                // taken from the editionDate string sent with the edition.
                magazine.editionDate = Util.getEditionDateFromPublishDate(rawEdition.publishDate);
                magazine.editionCatId = rawEdition.editionCatId;

                PostAndMagazine postAndMagazine = new PostAndMagazine();
                postAndMagazine.post = post;
                postAndMagazine.magazine = magazine;

                magazines.add(postAndMagazine);
            }
        }

        return magazines;
    }


}
