/*
 * Wraps one MediaPlayer and forwards its prepared, completion and error events to a listener.
 * While playing, it posts the position in whole seconds once a second on the main thread. Calls
 * must go setListener, prepare, setDataSource, and then start after onPrepared. release ends both
 * the player and the ticking.
 */
package tai.mengzhu.circle.util;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * Plays one file with Android's MediaPlayer and tells the listener when it is prepared, each
 * second of playing (the position in whole seconds), when it completes and when it fails.
 */
public final class MediaPlayerController {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private MediaPlayerListener listener;

    public interface MediaPlayerListener {
        void onPrepared();

        void onProgress(int currentSec);

        void onCompletion();

        boolean onError();
    }

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Integer division floors the position: 2500 ms reports 2.
            listener.onProgress(player.getCurrentPosition() / 1000);
            handler.postDelayed(this, 1000);
        }
    };

    public void prepare() {
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> listener.onPrepared());
        player.setOnCompletionListener(mp -> {
            // Stops the once-a-second posts, so no progress arrives after the end.
            handler.removeCallbacks(ticker);
            listener.onCompletion();
        });
        // The listener's answer is returned to MediaPlayer; false makes it call the completion
        // listener as well.
        player.setOnErrorListener((mp, what, extra) -> listener.onError());
    }

    public void setListener(MediaPlayerListener listener) {
        this.listener = listener;
    }

    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
        player.prepareAsync();
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    public void start() {
        player.start();
        // Removing first keeps repeated start() calls from running two tickers at once.
        handler.removeCallbacks(ticker);
        handler.post(ticker);
    }

    public void pause() {
        if (player.isPlaying()) {
            player.pause();
        }
        handler.removeCallbacks(ticker);
    }

    public void seekTo(int millis) {
        player.seekTo(millis);
    }

    public void release() {
        // The ticker is stopped before release, so it never reads the position of a released
        // player.
        handler.removeCallbacks(ticker);
        player.release();
    }
}
