/*
 * Receives rule execution results: meter updates with count and limit, meter expiry, and requests
 * to show login, offer, sticky count-down or template, each flagged as delayed or not.
 */
package com.lorlevex.news.pipa;

public interface RuleExecuteListener {
    void onMeterActive(int meterCount, int meterLimit);

    void onMeterExpired();

    void onShowLogin(PipaActionParameters actionParameters, boolean isDelayed);

    void onShowOffer(PipaActionParameters actionParameters, boolean isDelayed);

    void onShowStickyCountDown(PipaActionParameters actionParameters, boolean isDelayed);

    void onShowTemplate(PipaActionParameters actionParameters, boolean isDelayed);
}
