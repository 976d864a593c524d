// Stand-in for com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
// (the android-youtube-player version whose API the app calls, before 11.0, is not served; the real
// one needs YouTube in a WebView). No video is rendered: the view shows the video id and start
// second it was asked to play, and its player tells the listeners what a player would:
// onReady to each listener added, and on loadVideo BUFFERING, PLAYING and the start second.
// Everything is posted on the main looper, as the real player calls back there.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.ui.PlayerUiController;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayerView extends FrameLayout {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<YouTubePlayerListener> mListeners = new ArrayList<>();
    private final Player mPlayer = new Player();
    private final UiController mUiController = new UiController();
    private final TextView mLabel;
    private boolean mReleased;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        mLabel = new TextView(context);
        mLabel.setTextColor(Color.WHITE);
        mLabel.setGravity(Gravity.CENTER);
        addView(mLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The player is ready at once, so each listener added is told so on the main looper. */
    public void addYouTubePlayerListener(final YouTubePlayerListener listener) {
        if (mReleased || mListeners.contains(listener)) {
            return;
        }
        mListeners.add(listener);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mReleased && mListeners.contains(listener)) {
                    listener.onReady(mPlayer);
                }
            }
        });
    }

    /** Stops the player: listeners are dropped and nothing more is reported. */
    public void release() {
        mReleased = true;
        mListeners.clear();
        mMainHandler.removeCallbacksAndMessages(null);
    }

    public PlayerUiController getPlayerUiController() {
        return mUiController;
    }

    /** The player's state changes at once; the listeners hear of it on the main looper. */
    private void dispatchState(final PlayerConstants.PlayerState state) {
        mPlayer.mState = state;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (YouTubePlayerListener listener : new ArrayList<>(mListeners)) {
                    listener.onStateChange(mPlayer, state);
                }
            }
        });
    }

    private void dispatchCurrentSecond(final float second) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (YouTubePlayerListener listener : new ArrayList<>(mListeners)) {
                    listener.onCurrentSecond(mPlayer, second);
                }
            }
        });
    }

    private void showLabel() {
        if (mPlayer.mVideoId == null) {
            mLabel.setText(null);
            return;
        }
        mLabel.setText(mPlayer.mVideoId + " @ " + (int) mPlayer.mStartSeconds + "s"
                + (mPlayer.mMuted ? " (muted)" : ""));
    }

    private final class Player implements YouTubePlayer {

        String mVideoId;
        float mStartSeconds;
        boolean mMuted;
        PlayerConstants.PlayerState mState = PlayerConstants.PlayerState.UNSTARTED;

        @Override
        public void loadVideo(String videoId, float startSeconds) {
            if (mReleased) {
                return;
            }
            mVideoId = videoId;
            mStartSeconds = startSeconds;
            showLabel();
            dispatchState(PlayerConstants.PlayerState.BUFFERING);
            dispatchState(PlayerConstants.PlayerState.PLAYING);
            dispatchCurrentSecond(startSeconds);
        }

        @Override
        public void play() {
            if (!mReleased && mVideoId != null && mState != PlayerConstants.PlayerState.PLAYING) {
                dispatchState(PlayerConstants.PlayerState.PLAYING);
            }
        }

        @Override
        public void pause() {
            if (!mReleased && mState == PlayerConstants.PlayerState.PLAYING) {
                dispatchState(PlayerConstants.PlayerState.PAUSED);
            }
        }

        @Override
        public void mute() {
            mMuted = true;
            showLabel();
        }

        @Override
        public void unMute() {
            mMuted = false;
            showLabel();
        }
    }

    private final class UiController implements PlayerUiController {

        boolean mShowUi = true;

        @Override
        public PlayerUiController showUi(boolean show) {
            mShowUi = show;
            return this;
        }
    }
}
