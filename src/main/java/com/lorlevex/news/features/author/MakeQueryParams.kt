/*
 * Packs the term, search text, offset and limit into a QueryParams, in that order.
 */
package com.lorlevex.news.features.author

internal fun makeQueryParams(
    termInfo: TermInfo,
    query: String,
    offset: Int,
    limit: Int
): QueryParams {
    return QueryParams(
        termInfo,
        query,
        offset,
        limit
    )
}
