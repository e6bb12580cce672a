/*
 * One list row: a viewType with an optional NodeLv1 and an optional Post.
 */
package com.lorlevex.news.features.epochtv.v2

data class ViewItem(
    val viewType: Int,
    val nodeLv1: NodeLv1? = null,
    val post: Post? = null
)
