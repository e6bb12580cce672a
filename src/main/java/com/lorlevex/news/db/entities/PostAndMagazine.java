/*
 * Combines one post row and one magazine row into a single query result.
 */
package com.lorlevex.news.db.entities;

import androidx.room.Embedded;

public class PostAndMagazine {
    @Embedded
    public PostEntity post;
    @Embedded
    public MagazineEntity magazine;
}
