package ren.qiutu.app.exercise;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.yabotiyu.ybty.R;

import java.io.IOException;

/**
 * Bound service that owns a single looping MediaPlayer. onCreate loads the bundled track, so a
 * freshly bound service already has something it can play.
 */
public class BackgroundMusicService extends Service {

    private static final String TAG = "BackgroundMusicService";

    private MediaPlayer player;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new BgmBinder();
    }

    /**
     * Switches to the file at track and starts it once asynchronous preparation completes. The
     * volume applies to both channels. On IOException the player is rebuilt from the bundled
     * track, started, and the user is told. After release a new player is made for the track.
     */
    public void playTrack(String track, float value) {
        if (player == null) {
            player = new MediaPlayer();
        }
        player.setVolume(value, value);
        player.reset();
        player.setLooping(true);
        try {
            player.setDataSource(track);
            player.prepareAsync();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });
        } catch (IOException e) {
            // fall back to the bundled default track
            player.release();
            player = MediaPlayer.create(this, R.raw.bengbengca);
            player.setLooping(true);
            player.start();
            Toast.makeText(this, "找不到设置的音乐，已经切换到默认的音乐！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Also calls start, so this resumes the loaded track as well as changing its level. It does
     * nothing once release has left the player null.
     */
    public void setVolume(float value) {
        if (player != null) {
            player.setVolume(value, value);
            player.start();
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void release() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = MediaPlayer.create(this, R.raw.bengbengca);
        player.setLooping(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        stopSelf();
    }

    /**
     * Clients get the service object itself, so the cast on the client side only works while both
     * run in the same process.
     */
    public class BgmBinder extends Binder {
        public BackgroundMusicService getService() {
            return BackgroundMusicService.this;
        }
    }
}
