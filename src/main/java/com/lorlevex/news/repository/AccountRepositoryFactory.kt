package com.lorlevex.news.repository

import android.content.Context

/**
 * Factory that creates an [AccountRepository] for the given context.
 */
internal object AccountRepositoryFactory : (Context) -> AccountRepository {
    /**
     * Each call builds a new repository; no instance is kept or reused here.
     */
    override fun invoke(context: Context): AccountRepository = AccountRepository(context)
}
