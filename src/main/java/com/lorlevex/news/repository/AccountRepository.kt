package com.lorlevex.news.repository

import com.lorlevex.news.db.entities.AccountEntity

fun AccountEntity.getBearerToken() : String {
    // Returns an empty string, not null, when isLogin() is false.
    return if(this.isLogin()) "Bearer $authToken" else ""
}
