/*
 * Holds the mutable basic fields of a post, with comments enabled by default.
 */
package com.lorlevex.news.server.json.top

class SimplePost(
    var postId: Long = 0,
    var title: String = "",
    var link: String = "",
    var thumbnail: String = "",
    var summary: String = "",
    var enableComment: Boolean = true
)
