/*
 * Double-tap callbacks with empty default bodies, so implementers override only the events they
 * need.
 */
package com.alsavio.custom.doubletap;

public interface PlayerDoubleTapListener {
  default void onDoubleTapProgressDown(float posX, float posY) {
  };

  default void onDoubleTapProgressUp(float posX, float posY) {
  };

  default void onDoubleTapStarted(float posX, float posY) {
  };

  default void onDoubleTapFinished() {
  };
}
