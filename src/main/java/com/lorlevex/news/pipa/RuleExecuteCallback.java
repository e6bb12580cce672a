/*
 * Completion callback for rule execution. Only the no-argument form must be implemented, because
 * the action form does nothing by default.
 */
package com.lorlevex.news.pipa;

public interface RuleExecuteCallback {
    default void onCompleted(PipaViewModel.PipaAction pipaAction) {
    }

    void onCompleted();
}
