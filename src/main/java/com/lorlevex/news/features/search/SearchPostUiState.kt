/*
 * Holds a search screen's state: the raw search response result alongside the list of searched
 * items built for display.
 */
package com.lorlevex.news.features.search

import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.search.SearchResponse

data class SearchPostUiState(
    val searchResult: Result<SearchResponse>,
    val searchedItems: List<SearchedItem>
)
