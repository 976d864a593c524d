// Stand-in for the player UI controller of android-youtube-player (before 11.0, not served), as
// returned by YouTubePlayerView.getPlayerUiController(): the stand-in view has no controls, so it
// only keeps whether they are to be shown.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.ui;

public interface PlayerUiController {

    PlayerUiController showUi(boolean show);
}
