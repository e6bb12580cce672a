package com.lorlevex.news.features.author

data class TermInfo(
    val termId: Long = 0L,
    val slug: String = "",
    val slugType: String = "",
    val urlPath: String = ""
) {
    /**
     * Checks whether this contains valid info: a term id, a slug with its type, or a url path.
     */
    fun isValidInfo(): Boolean {
        // A positive termId wins; a slug without slugType falls through to the urlPath check.
        return if (termId > 0L) true else if (slug.isNotEmpty() && slugType.isNotEmpty()) {
            true
        } else urlPath.isNotEmpty()
    }
}
