// Stand-in for Vitamio (io.vov.vitamio): the player behind a VideoView; it decodes nothing and keeps the speed asked for.
package io.vov.vitamio;

public class MediaPlayer {
    private float speed = 1f;

    public void setPlaybackSpeed(float speed) {
        this.speed = speed;
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }
}
