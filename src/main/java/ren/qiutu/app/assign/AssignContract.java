/*
 * Splits the screen into a passive AssignView, which only shows loading, an error or the name, or
 * moves to main, and an AssignPresenter that owns loading and its release.
 */
package ren.qiutu.app.assign;

/**
 * First-run screen: imports the bundled data and shows the assigned prison name.
 */
public interface AssignContract {

    interface AssignView {
        void navigateToMain();

        void showLoading();

        void hideLoading();

        void showError();

        void showPrisonName(String name);
    }

    interface AssignPresenter {
        String getPrisonName();

        void loadData();

        void release();

        boolean isImporting();

        void start();
    }
}
