/*
 * Callback interface that receives an author's id when that author's name is clicked.
 */
package com.lorlevex.news.common;

public interface AuthorClickListener {

    void onAuthorNameClick(long authorId);
}
