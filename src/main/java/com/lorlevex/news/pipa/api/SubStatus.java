/*
 * Three-valued result type returned by ISubscription.isActive(long).
 */
package com.lorlevex.news.pipa.api;

public enum SubStatus {
    ACTIVE, EXPIRED, NOT_SURE
}
