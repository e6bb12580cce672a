package com.lorlevex.news.db.entities;

/**
 * Either side may be null.
 */
public class PostAndMagazine {
    public PostEntity post;
    public MagazineEntity magazine;
}
