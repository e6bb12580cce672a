/*
 * Bookmark screen state: the result of the bookmark list request and the items to show, empty by
 * default.
 */
package com.lorlevex.news.features.bookmark

import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.BookMarkItem
import com.lorlevex.news.server.json.GetBookMarkPostListResponse

data class UiState(
    val bookMarkListResult: Result<GetBookMarkPostListResponse>,
    val bookMarkItems: List<BookMarkItem> = listOf()
)
