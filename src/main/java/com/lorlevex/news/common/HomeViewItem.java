/*
 * Common type for home list entries, where getHomeViewType returns the string layout key.
 */
package com.lorlevex.news.common;

public interface HomeViewItem {
    String getHomeViewType();
}
