/*
 * Wraps the author search Result (loading, success with authors, or error) for the UI.
 */
package com.lorlevex.news.features.search

import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.RawAuthor

data class SearchAuthorUiState(
    val searchResult: Result<List<RawAuthor>>
)
