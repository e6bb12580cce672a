/*
 * Pairs an account row with the display config whose account_id equals the account's id.
 */
package com.lorlevex.news.db.entities;

import androidx.room.Embedded;
import androidx.room.Relation;

public class AccountAndConfig {
    @Embedded
    public AccountEntity account;

    @Relation(parentColumn = "id", entityColumn = "account_id")
    public DisplayConfigEntity displayConfig;
}
