/*
 * Groups the accessible-for-user request result, a list of Item rows and the current account
 * entity.
 */
package com.lorlevex.news.features.rentals

import com.lorlevex.news.db.entities.AccountEntity
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.subs.GetAccessibleForUserResponse

data class UiState(
  val getAccessibleForUserResult: Result<GetAccessibleForUserResponse>,
  val items: List<Item>,
  val currentAccount: AccountEntity,
)
