// Stand-in for com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer (the
// android-youtube-player version whose API the app calls, before 11.0, is not served): the player
// handed to listeners in onReady. The one implementation is in YouTubePlayerView.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

public interface YouTubePlayer {

    void loadVideo(String videoId, float startSeconds);

    void play();

    void pause();

    void mute();

    void unMute();
}
