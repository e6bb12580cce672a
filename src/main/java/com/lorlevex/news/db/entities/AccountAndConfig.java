package com.lorlevex.news.db.entities;

/**
 * No constructor sets these, so either field may be null.
 */
public class AccountAndConfig {
    public AccountEntity account;

    public DisplayConfigEntity displayConfig;
}
