/*
 * Holds a category's id, path, title and nullable fallback URL, each with a default.
 */
package com.lorlevex.news.features.home

data class CategoryNavigationInfo(val catId: Int = Int.MIN_VALUE, val categoryPath: String = "", val title: String = "",
                             val fallbackUrl: String? = "https://www.news.example")
