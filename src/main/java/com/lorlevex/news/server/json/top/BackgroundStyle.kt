/*
 * Light and dark background colour strings, each defaulting to transparent "#00000000" when not
 * supplied.
 */
package com.lorlevex.news.server.json.top

data class BackgroundStyle(
    val bgColor: String = "#00000000",
    val bgColorDark: String = "#00000000",
)
