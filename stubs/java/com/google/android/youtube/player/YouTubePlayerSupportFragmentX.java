// Stand-in for the YouTube Android Player API: an empty player fragment.
package com.google.android.youtube.player;

import androidx.fragment.app.Fragment;

/** A fragment that would host the player; it shows nothing. */
public class YouTubePlayerSupportFragmentX extends Fragment {
}
