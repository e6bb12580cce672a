/*
 * Subclasses the YouTube player support fragment unchanged, adding no behavior.
 */
package com.lorlevex.news.features.video.youtube;

import com.google.android.youtube.player.YouTubePlayerSupportFragmentX;

public class YouTubeFragment extends YouTubePlayerSupportFragmentX {
}
