/*
 * Packs user id, optional cursor and last index into QueryParams, in argument order.
 */
package com.lorlevex.news.features.epochtv.v2

internal class QueryParamsCombiner:suspend (String, String?, Int) -> QueryParams{
    override suspend fun invoke(first:String, second:String?, third:Int):QueryParams = QueryParams(userId = first, cursor = second, lastIndex = third)

}
