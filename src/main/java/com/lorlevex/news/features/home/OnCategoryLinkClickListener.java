/*
 * Callback for clicks on a more link, carrying a post id and a string parameter.
 */
package com.lorlevex.news.features.home;

public interface OnCategoryLinkClickListener {
  void onMoreLinkClicked(int postId, String param);
}
