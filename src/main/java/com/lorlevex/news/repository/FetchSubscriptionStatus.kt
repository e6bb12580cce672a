/*
 * Resolves the subscription status in one of two ways. With an empty token it reads the first
 * value of the paid-user flow. Otherwise it calls the subscription API. Both paths return a
 * Result, and exceptions become errors.
 */
package com.lorlevex.news.repository

import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.GetSubscriptionStatusResponse

import kotlin.io.readText

import kotlinx.coroutines.flow.first

/**
 * Fetches the current subscription status for the provided bearer token.
 * Without a token, the status is derived from the cached paid-user flag.
 */
internal suspend fun AccountRepository.fetchSubscriptionStatus(
    bearerToken: String,
): Result<GetSubscriptionStatusResponse.SubscriptionStatus> {
    return try {
        // An empty token means no network call is made.
        if (bearerToken.isEmpty()) {
            // first() suspends until the flow emits a value, then stops collecting.
            val isPaidUser = currentAccountIsPaidUser.first()
            Result.Success(
                GetSubscriptionStatusResponse.SubscriptionStatus(
                    subscribed = isPaidUser,
                ),
            )
        } else {
            val response = subsAPI.getSubscriptionStatus(bearerToken)
            if (response.isSuccessful) {
                val status = response.body()
                // A missing body or status falls back to a default SubscriptionStatus.
                Result.Success(
                    status?.subscriptionStatus
                        ?: GetSubscriptionStatusResponse.SubscriptionStatus(),
                )
            } else {
                Result.Error(Throwable(response.errorBody()?.charStream()?.readText()))
            }
        }
    } catch (ex: Exception) {
        // Only the message is kept, and the original exception is dropped.
        Result.Error(Throwable(ex.message))
    }
}
