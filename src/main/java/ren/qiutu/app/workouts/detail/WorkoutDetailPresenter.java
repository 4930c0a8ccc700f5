/*
 * Answers WorkoutDetailActivity's questions for one fixed action id and downloads the
 * demonstration video. Nothing is cached except the TrainingMusic object, so each getter reads the
 * repository again. While running, a download reports percentages to the view. On success it saves
 * the file path through the repository and then asks the view to play the file.
 */
package ren.qiutu.app.workouts.detail;

import android.text.TextUtils;

import ren.qiutu.app.Action;
import ren.qiutu.app.ActionDetail;
import ren.qiutu.app.AudioDownloader;
import ren.qiutu.app.data.bean.TrainingMusic;
import ren.qiutu.app.data.TrainingRealmRepository;

public class WorkoutDetailPresenter implements WorkoutDetailContract.Presenter {
    private final int actionId;
    private WorkoutDetailContract.WorkoutDetailView view;

    private TrainingRealmRepository repository;
    private TrainingMusic trainingMusic;

    public WorkoutDetailPresenter(WorkoutDetailContract.WorkoutDetailView view, TrainingRealmRepository repository, int actionId) {
        this.view = view;
        this.actionId = actionId;
        this.repository = repository;
    }

    public void loadAction() {
        Action action = repository.getMethod(actionId);
        ActionDetail detail = repository.getActionDetail(actionId);
        view.setActionContent(action, detail);
    }

    @Override
    public boolean isVideoReady() {
        ActionDetail detail = repository.getActionDetail(actionId);
        // Ready only with a stored detail, progress of exactly 100 and a non-empty path. A detail
        // at 99, or with an empty path, counts as not downloaded.
        return detail != null && detail.getDownloadProgress() == 100F && !TextUtils.isEmpty(detail.getVideoPath());
    }

    @Override
    public void downloadVideo(String videoUrl, String directoryPath) {
        // Builds one file name per action: directory /files with id 12 gives /files/v12.mp4.
        final String path = directoryPath + "/v" + actionId + ".mp4";
        AudioDownloader audioDownloader = AudioDownloader
                .download(videoUrl, path, new AudioDownloader.DownloadListener() {
                    @Override
                    public void onProgress(int downloadSize, int totalSize) {
                        // The 1F factor forces float division. Example: 512 of 2048 bytes gives
                        // 0.25 * 100 = 25, where integer division would stay at 0 until the end.
                        float percent = (1F * downloadSize / totalSize) * 100;
                        view.updateDownloadProgress((int) percent);
                    }

                    @Override
                    public void onSuccess() {
                        view.updateDownloadProgress(100);
                        repository.saveVideo(actionId, "", path);
                        view.gotoVideoActivity(path);
                    }

                    @Override
                    public void onError(Throwable cause) {
                        // Errors and cancellation reset the shown progress to 0.
                        view.updateDownloadProgress(0);
                        view.toast("视频下载失败：" + cause.getMessage());
                    }

                    @Override
                    public void onCancel() {
                        view.updateDownloadProgress(0);
                    }
                });
        audioDownloader.start();
    }

    @Override
    public Action getAction() {
        return repository.getMethod(actionId);
    }

    @Override
    public ActionDetail getActionDetail() {
        return repository.getActionDetail(actionId);
    }

    @Override
    public TrainingMusic getTrainingMusic() {
        // The same instance is reused and overwritten from the current action on every call.
        if (trainingMusic == null) {
            trainingMusic = new TrainingMusic();
        }
        trainingMusic.setTitle(getAction().getMusicTitle());
        trainingMusic.setFileUrl(getAction().getMusicFileUrl());
        trainingMusic.setVolume(getAction().getMusicVolume());
        return trainingMusic;
    }
}
