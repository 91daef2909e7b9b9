// Stand-in for Vitamio (io.vov.vitamio.widget): a blank view in place of the player; a path being set counts as
// prepared, reported to the OnPreparedListener on the main thread.
package io.vov.vitamio.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends View {
    private final MediaPlayer player = new MediaPlayer();
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaController controller;
    private String path;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        this.path = path;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (preparedListener != null && path.equals(this.path)) preparedListener.onPrepared(player);
        });
    }

    public void setMediaController(MediaController controller) {
        this.controller = controller;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }
}
