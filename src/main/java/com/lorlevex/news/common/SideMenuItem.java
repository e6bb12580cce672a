package com.lorlevex.news.common;

/**
 * Menu entry contract; its ids are int, unlike the long post ids.
 */
public interface SideMenuItem {

    int getId();

    String getName();

    String getImage();
}
