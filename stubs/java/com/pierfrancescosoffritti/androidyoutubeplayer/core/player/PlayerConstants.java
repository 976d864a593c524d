// Stand-in for com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants (the
// android-youtube-player version whose API the app calls, before 11.0, is not served): the player
// states the stand-in player reports.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

public final class PlayerConstants {

    private PlayerConstants() {
    }

    public enum PlayerState {
        UNKNOWN, UNSTARTED, ENDED, PLAYING, PAUSED, BUFFERING, VIDEO_CUED
    }
}
