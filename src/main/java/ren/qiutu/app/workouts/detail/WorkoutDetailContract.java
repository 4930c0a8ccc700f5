/*
 * Declares the two sides of the workout detail screen. The view receives action content, download
 * progress and requests to play a file, and can show toasts. The presenter reports video state,
 * starts downloads and supplies the action, its detail and its music settings.
 */
package ren.qiutu.app.workouts.detail;

import ren.qiutu.app.Action;
import ren.qiutu.app.ActionDetail;
import ren.qiutu.app.data.bean.TrainingMusic;
import me.lanvitia.lib.base.Toaster;

public class WorkoutDetailContract {

    interface WorkoutDetailView extends Toaster {

        void setActionContent(Action action, ActionDetail detail);

        void gotoVideoActivity(String videoPath);

        void updateDownloadProgress(int progress);
    }

    interface Presenter {

        boolean isVideoReady();

        void downloadVideo(String videoUrl, String directoryPath);

        Action getAction();

        ActionDetail getActionDetail();

        TrainingMusic getTrainingMusic();
    }
}
