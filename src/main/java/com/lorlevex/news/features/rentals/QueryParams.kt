/*
 * Holds a region id, an optional token and a refresh-trigger flag.
 */
package com.lorlevex.news.features.rentals

data class QueryParams(
  val regionId: String = "",
  val token: String? = null,
  val refreshTrigger: Boolean = false,
)
