/*
 * Shows one workout's details and manages its demonstration video. The presenter reads the action
 * from the repository and hands it back through setActionContent. Tapping the video area plays a
 * downloaded file, or, after network checks, starts a fetch. The fetch loads a local page into the
 * hybrid web view while requesting parse script from VideoService, and runs the script once both
 * are ready. downloadVideoFile and parseVideoFailure, marked @HybridSubscribe, then start the
 * presenter's download or restore the button. The options menu opens the music and interval
 * settings, and chosen audio comes back through onSaveAudio.
 */
package ren.qiutu.app.workouts.detail;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yabotiyu.ybty.R;

import io.realm.Realm;

import java.io.IOException;

import me.lanvitia.hybrid.HybridUtils;
import me.lanvitia.hybrid.HybridWebView;
import me.lanvitia.lib.base.BaseActivity;
import me.lanvitia.lib.extension_view.DownloadVideoView;

import ren.qiutu.app.Action;
import ren.qiutu.app.ActionDetail;
import ren.qiutu.app.ApiClient;
import ren.qiutu.app.ApiError;
import ren.qiutu.app.Analytics;
import ren.qiutu.app.NetworkUtils;
import ren.qiutu.app.HybridSubscribe;
import ren.qiutu.app.ToastErrorSubscriber;
import ren.qiutu.app.VideoService;
import ren.qiutu.app.data.TrainingRealmRepository;
import ren.qiutu.app.data.bean.Audio;
import ren.qiutu.app.data.bean.TrainingMusic;
import ren.qiutu.app.data.bean.VideoParseCode;
import ren.qiutu.app.video.VideoActivity;
import ren.qiutu.app.workouts.IntervalSettingDialog;
import ren.qiutu.app.workouts.MusicSettingDialog;
import ren.qiutu.app.workouts.SelectMusicDialog;
import ren.qiutu.app.workouts.SelectStandardDialog;

@Keep
public class WorkoutDetailActivity extends BaseActivity implements SelectMusicDialog.OnAudioSelectedListener, WorkoutDetailContract.WorkoutDetailView {

    private static final String EXTRA_ACTION_ID = "ACTION_ID";
    private WorkoutDetailPresenter presenter;

    @BindView(R.id.cover)
    SimpleDraweeView cover;
    @BindView(R.id.playButton)
    DownloadVideoView playButton;
    @BindView(R.id.noVideoText)
    TextView noVideoText;
    @BindView(R.id.video)
    FrameLayout video;
    @BindView(R.id.trainMuscle)
    TextView trainMuscle;
    @BindView(R.id.movementInduction)
    TextView movementInduction;
    @BindView(R.id.engine)
    HybridWebView engine;
    private int actionId;
    /**
     * Parse script from the server. It is null until the request succeeds and is read by whichever
     * of the request or the page load finishes last.
     */
    private String parseCode;

    private SelectStandardDialog selectStandardDialog;
    private TrainingRealmRepository repository;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_move_detail);
        ButterKnife.bind(this);

        // A missing extra gives action id 0, which is passed on to the presenter and to every
        // dialog.
        actionId = getIntent().getIntExtra(EXTRA_ACTION_ID, 0);
        // The repository is shared with the presenter and closed in onDestroy. The null check
        // there covers an onCreate that never reached this line.
        repository = new TrainingRealmRepository(Realm.getDefaultInstance());
        presenter = new WorkoutDetailPresenter(this, repository, actionId);
        presenter.loadAction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (repository != null)
            repository.close();
    }

    public static void start(Context context, int actionId) {
        Intent intent = new Intent(context, WorkoutDetailActivity.class);
        intent.putExtra(EXTRA_ACTION_ID, actionId);
        context.startActivity(intent);
    }

    @OnClick(R.id.start)
    void showSelectStandardDialog() {
        Analytics.onEvent(this, "click_start_workout");
        // One dialog instance is created lazily and reused. If it is already added, it is
        // dismissed first, because showing an added fragment again fails.
        if (selectStandardDialog == null) {
            selectStandardDialog = SelectStandardDialog.newInstance(actionId);
        }
        if (selectStandardDialog.isAdded()) {
            selectStandardDialog.dismiss();
        }
        String fragmentTag = selectStandardDialog.getClass().getName();
        selectStandardDialog.show(getSupportFragmentManager(), fragmentTag);
    }

    @OnClick(R.id.video)
    void onClickCover() {
        // A finished download plays at once. Otherwise a connection is required, and a connection
        // other than wifi asks for confirmation first.
        if (presenter.isVideoReady()) {
            gotoVideoActivity(presenter.getActionDetail().getVideoPath());
            return;
        }
        // No internet connection error
        if (!NetworkUtils.isNetworkConnected(this)) {
            toast("\u5f53\u524d\u6ca1\u6709\u7f51\u7edc!");
            return;
        }
        // Connected, but not over wifi
        if (!NetworkUtils.isWifiConnected(this)) {
            alertNoWifi();
            return;
        }
        // The video area stays unclickable while fetching, so repeated taps cannot start parallel
        // fetches. The error handlers, parseVideoFailure and a 100 percent download progress make
        // it clickable again.
        video.setClickable(false);
        playButton.showLoading();
        fetchVideoUrl();
    }

    private void alertNoWifi() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("\u63d0\u793a");
        builder.setMessage("\u5f53\u524d\u5904\u4e8e\u79fb\u52a8\u6570\u636e\u7f51\u7edc\uff0c\u662f\u5426\u89c2\u770b\u89c6\u9891\uff1f");
        // Confirming repeats the same steps as a tap on wifi.
        builder.setPositiveButton("\u786e\u5b9a", (DialogInterface dialog, int which) -> {
            video.setClickable(false);
            playButton.showLoading();
            fetchVideoUrl();
        });
        builder.setNegativeButton("\u53d6\u6d88", (DialogInterface dialog, int which) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * Set once the local page finishes loading. Together with parseCode, it decides which callback
     * runs the parse script.
     */
    private boolean hadLoadedEngine = false;

    private void fetchVideoUrl() {
        // The page load and the API request run at the same time, and the script is evaluated by
        // whichever finishes second: by handleParseCode if the page is already loaded, or by
        // onPageFinished if the code arrived first.
        engine.register("detailView", this);
        engine.loadUrl("file:///android_asset/parse.html");
        engine.setWebViewClient(new DetailWebViewClient());
        // The request sends the action id and the app's version code from HybridUtils.
        ApiClient
                .create(VideoService.class)
                .getParseJs(actionId, HybridUtils.getVersionCode(this))
                .subscribe(new ToastErrorSubscriber<VideoParseCode>(this) {
                    @Override
                    public void onNext(VideoParseCode data) {
                        handleParseCode(data);
                    }

                    public void handleParseCode(VideoParseCode data) {
                        parseCode = data.getCode();
                        if (hadLoadedEngine) engine.evaluateJavascript(parseCode, null);
                    }

                    @Override
                    public boolean onApiError(ApiError error) {
                        // Both error paths undo the loading state so the user can tap again to
                        // retry.
                        video.setClickable(true);
                        playButton.showDownloadIcon();
                        return true;
                    }

                    @Override
                    public boolean onIoError(IOException error) {
                        video.setClickable(true);
                        playButton.showDownloadIcon();
                        return true;
                    }
                });
    }

    class DetailWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Marks the page as ready before checking parseCode, so a code that arrives later is
            // run by handleParseCode instead.
            hadLoadedEngine = true;
            if (!TextUtils.isEmpty(parseCode)) {
                engine.evaluateJavascript(parseCode, null);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_step_detail_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.bgm_setting:
                Analytics.onEvent(this, "click_set_bgm");
                showMusicSettingDialog();
                break;
            case R.id.interval_setting:
                Analytics.onEvent(this, "click_set_interval");
                showIntervalSettingDialog();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void showIntervalSettingDialog() {
        IntervalSettingDialog settingDialog = IntervalSettingDialog.newInstance(actionId);
        settingDialog.show(getSupportFragmentManager(), IntervalSettingDialog.class.getSimpleName());
    }

    private void showMusicSettingDialog() {
        // The dialog is seeded from the presenter's TrainingMusic. Each getTrainingMusic call
        // refreshes that same object from the action, so the three calls here refresh it three
        // times.
        MusicSettingDialog dialog = MusicSettingDialog.newInstance(
                actionId, presenter.getTrainingMusic().getTitle(), presenter.getTrainingMusic().getFileUrl(),
                presenter.getTrainingMusic().getVolume());
        String tag = MusicSettingDialog.class.getSimpleName();
        dialog.show(getSupportFragmentManager(), tag);
    }

    @Override
    public void setActionContent(Action action, ActionDetail detail) {
        setTitle(action.getName());
        trainMuscle.setText(action.getTrainMuscle());
        movementInduction.setText(action.getMovementInduction());
        cover.setImageURI(Uri.parse(action.getCover()));
        // The icon shows whether a finished file exists. The block below then hides the button
        // entirely when the action has no video.
        if (presenter.isVideoReady()) {
            playButton.showPlayIcon();
        } else {
            playButton.showDownloadIcon();
        }
        if (action.hasVideo()) {
            video.setClickable(true);
            playButton.setVisibility(View.VISIBLE);
            noVideoText.setVisibility(View.GONE);
        } else {
            video.setClickable(false);
            playButton.setVisibility(View.GONE);
            noVideoText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void gotoVideoActivity(String path) {
        // Does nothing when the inherited isActive flag is false. The presenter calls this from
        // its download callback, which can complete at any later time.
        if (isActive == false) return;
        // The player is titled with the action name, read fresh from the repository. A null path
        // shows an error toast instead.
        if (path != null) {
            VideoActivity.start(WorkoutDetailActivity.this, path, repository.getMethod(actionId).getName());
        } else {
            toast("\u83b7\u53d6\u89c6\u9891\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01");
        }
    }

    @Override
    public void updateDownloadProgress(int percent) {
        playButton.setProgress(percent);
        // Reaching 100 makes the area clickable again, ending the lock set when the fetch began.
        if (percent == 100) video.setClickable(true);
        Log.i(TAG, "updateDownloadProgress: " + percent);
    }

    /* 音频设置时的回调 */
    @Override
    public void onSaveAudio(Audio audio) {
        // A null audio is passed on as a null TrainingMusic and is not counted in analytics.
        TrainingMusic music = null;
        if (audio != null) {
            Analytics.onEvent(this, "set_bgm");
            music = new TrainingMusic(audio);
        }
        // The music settings dialog is found by the simple class name tag used in
        // showMusicSettingDialog, so both places must keep the same tag.
        MusicSettingDialog settingDialog = (MusicSettingDialog) getSupportFragmentManager()
                .findFragmentByTag(MusicSettingDialog.class.getSimpleName());
        settingDialog.setMusic(music);
    }

    @HybridSubscribe
    public void downloadVideoFile(String videoUrl) {
        // Hands the URL to the presenter, with the app's private files directory as the target.
        presenter.downloadVideo(videoUrl, getFilesDir().getPath());
    }

    @HybridSubscribe
    public void parseVideoFailure() {
        // Undoes the loading state set in onClickCover.
        video.setClickable(true);
        playButton.showDownloadIcon();
    }
}
