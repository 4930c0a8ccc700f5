/*
 * Plays a local video file, passed in the launch intent, with a play/pause button, a seek bar,
 * time labels, and controls that hide after four seconds. preparePlayer sets up the VideoView:
 * once prepared, it sets the seek bar range to the duration and starts playback, and completion
 * pauses it. startPlayback and pausePlayback keep playbackState, the button icon and the progress
 * timer in step. Pausing also saves the position that onResume seeks back to. Two RxJava
 * subscriptions, one hiding the controls and one updating progress, are replaced as the controls
 * are used and cancelled on pause and destroy.
 */
package ren.qiutu.app.video;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yabotiyu.ybty.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

import me.lanvitia.lib.base.BaseActivity;
import ren.qiutu.app.ActionMapper;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class VideoActivity extends BaseActivity {

    /**
     * These extra keys are written by start and read in onCreate and setupToolbar.
     */
    private static final String EXTRA_VIDEO_PATH = "VideoActivity_video_path";

    private static final String EXTRA_VIDEO_TITLE = "VideoActivity_video_title";

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.videoView)
    VideoView videoView;

    @BindView(R.id.operateButton)
    ImageView operateButton;

    @BindView(R.id.currentTimeLabel)
    TextView currentTimeLabel;

    @BindView(R.id.seekBar)
    AppCompatSeekBar seekBar;

    @BindView(R.id.totalTimeLabel)
    TextView totalTimeLabel;

    @BindView(R.id.controllerLayout)
    LinearLayout controllerLayout;

    private String videoPath;

    /**
     * hideTimer hides the controls after four seconds. progressTimer copies the playback position
     * into the seek bar while playing.
     */
    private Subscription hideTimer, progressTimer;

    private PlaybackState playbackState = PlaybackState.PAUSE;

    /**
     * The position saved by pausePlayback and restored in onResume; it is 0 before the first
     * pause.
     */
    private int resumePosition = 0;

    @Override
    protected void attachBaseContext(Context newBase) {
        // All audio service lookups from this activity go to the application context through the
        // wrapper.
        super.attachBaseContext(AudioContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // Binding must happen before the toolbar and views are used in the calls below.
        ButterKnife.bind(this);
        hideSystemNavigationBar();
        setupToolbar();

        // Controls start visible and hide after four seconds, whether or not a video loads.
        scheduleHideControls();

        videoPath = getIntent().getStringExtra(EXTRA_VIDEO_PATH);
        // If the path is empty or the file does not exist, the player is never set up and nothing
        // plays.
        if (isValidVideoPath(videoPath)) {
            preparePlayer();
        }
    }

    private void preparePlayer() {
        videoView.setVideoPath(videoPath);
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false leaves the error unhandled here, so VideoView's own error
                // handling still runs after the toast.
                toast("播放视频错误！");
                return false;
            }
        });
        videoView.setOnPreparedListener(mp -> {
            // The duration is in milliseconds. The seek bar's max is the duration, so progress and
            // position share one unit; a 90000 ms video gives a max of 90000.
            int duration = videoView.getDuration();
            totalTimeLabel.setText(ActionMapper.formatTime(duration));
            seekBar.setMax(duration);
            startPlayback();
        });
        // At the end the player pauses. A later start sees that position equals duration and
        // rewinds to 0.
        videoView.setOnCompletionListener(mp -> pausePlayback());

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int current = videoView.getCurrentPosition();
                currentTimeLabel.setText(ActionMapper.formatTime(current));
                // Only drags by the user restart the hide countdown; updates from the progress
                // timer do not.
                if (fromUser) {
                    scheduleHideControls();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The progress timer stops during a drag so it does not move the thumb under the
                // user's finger.
                if (progressTimer != null) {
                    progressTimer.unsubscribe();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The video seeks only when the drag ends. startPlayback then creates a new
                // progress timer.
                videoView.seekTo(seekBar.getProgress());
                startPlayback();
            }
        });
    }

    private void scheduleHideControls() {
        // The previous countdown is cancelled, so only the latest one hides the controls.
        if (hideTimer != null) hideTimer.unsubscribe();
        hideTimer = Observable.timer(4L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> hideControls(), Throwable::printStackTrace);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        String title = getIntent().getStringExtra(EXTRA_VIDEO_TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    private boolean isValidVideoPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists();
    }

    private void startPlayback() {
        playbackState = PlaybackState.PLAYING;
        operateButton.setImageResource(R.drawable.ic_player_pause);
        // When playback had reached the end, it restarts from 0 instead of finishing again at
        // once.
        if (videoView.getDuration() == videoView.getCurrentPosition()) {
            videoView.seekTo(0);
        }
        videoView.start();
        // A 16 ms interval gives about 60 seek bar updates a second, delivered on the main thread.
        progressTimer = Observable.interval(16L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> seekBar.setProgress(videoView.getCurrentPosition()), Throwable::printStackTrace);
    }

    private void pausePlayback() {
        playbackState = PlaybackState.PAUSE;
        operateButton.setImageResource(R.drawable.ic_player_play);
        videoView.pause();
        // The position is read after pausing, so it is where playback actually stopped.
        resumePosition = videoView.getCurrentPosition();
        cancelTimers();
        // A paused player always shows its controls; cancelTimers has just removed the hide
        // countdown.
        showControls();
    }

    @Override
    public void onResume() {
        super.onResume();
        showControls();
        videoView.resume();
        // Seeks back to the position saved at the last pause, or 0 on the first resume.
        videoView.seekTo(resumePosition);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen pauses playback, saves the position and cancels both timers.
        pausePlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTimers();
    }

    private void cancelTimers() {
        if (hideTimer != null) hideTimer.unsubscribe();
        if (progressTimer != null) progressTimer.unsubscribe();
    }

    /**
     * Launches the activity with the path and title extras that onCreate and setupToolbar read.
     */
    public static void start(Context context, String path, String title) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(EXTRA_VIDEO_PATH, path);
        intent.putExtra(EXTRA_VIDEO_TITLE, title);
        context.startActivity(intent);
    }

    @OnClick(R.id.operateButton)
    public void onOperateButtonClicked() {
        // Any press of the button restarts the hide countdown, then toggles between playing and
        // paused.
        scheduleHideControls();
        if (playbackState == PlaybackState.PLAYING) {
            pausePlayback();
        } else if (playbackState == PlaybackState.PAUSE) {
            startPlayback();
        }
    }

    @OnClick(R.id.wholeView)
    public void onViewClicked() {
        // A tap anywhere toggles the controls. Showing them also starts a new four-second
        // countdown.
        if (controllerLayout.getVisibility() == View.INVISIBLE) {
            showControls();
            scheduleHideControls();
        } else {
            hideControls();
        }
    }

    private void hideControls() {
        toolbar.setVisibility(View.INVISIBLE);
        controllerLayout.setVisibility(View.INVISIBLE);
    }

    private void showControls() {
        toolbar.setVisibility(View.VISIBLE);
        controllerLayout.setVisibility(View.VISIBLE);
    }
}
