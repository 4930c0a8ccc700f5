package ren.qiutu.app.video;

/**
 * The two states of the video player, switched by VideoActivity's play and pause paths.
 */
public enum PlaybackState {

    PLAYING, PAUSE
}
