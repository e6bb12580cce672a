/*
 * Callbacks for reaching the video's start or end, both defaulting to no-ops.
 */
package com.alsavio.custom.doubletap

interface SeekListener {
  fun onVideoStartReached() {}
  fun onVideoEndReached() {}
}
