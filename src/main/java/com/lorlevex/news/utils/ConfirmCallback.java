/*
 * Dialog button callback with positive, neutral and negative click handlers, each an empty default
 * method.
 */
package com.lorlevex.news.utils;

/**
 * 只重写想要处理的点击事件
 */
public interface ConfirmCallback {
    default void onPositiveButtonClick() {}
    default void onNeutralButtonClick() {}
    default void onNegativeButtonClick() {}
}
