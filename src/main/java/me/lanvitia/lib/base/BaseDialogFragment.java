/*
 * Base dialog fragment that drops the title bar, dismisses on the back key and sizes its window
 * against the screen on every resume. Because onResume reapplies the default size each time, a
 * subclass that wants another size calls setDialogSize after super.onResume().
 */
package me.lanvitia.lib.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

public class BaseDialogFragment extends DialogFragment implements Toaster {

  protected final String tag;

  public BaseDialogFragment() {
    tag = getClass().getSimpleName();
  }

  @Override
  public void toast(String msg) {
    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void toast(@StringRes int resId) {
    Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A theme of 0 keeps DialogFragment's default theme for this style.
    setStyle(STYLE_NO_TITLE, 0);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Fires on both the press and the release of back, and returning false also leaves the event
    // to the dialog's own handling.
    getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          dismiss();
        }
        return false;
      }
    });
    // A null view means no content; subclasses override this to supply one.
    return null;
  }

  @Override
  public void onResume() {
    super.onResume();
    applyDefaultSize();
  }

  private void applyDefaultSize() {
    // The width is 0.9 of the screen, so 1080 px gives 972.
    setDialogSize(0.9f, WindowManager.LayoutParams.WRAP_CONTENT);
  }

  /**
   * 根据屏幕宽高比例调整Dialog窗口属性
   *
   * @param widthRatio 宽度比例
   * @param heightRatio 高度比例
   */
  protected void setDialogSize(float widthRatio, float heightRatio) {
    Window window = getDialog().getWindow();
    DisplayMetrics metrics = new DisplayMetrics();
    if (window != null) {
      window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
      // -2 is WRAP_CONTENT's value, so passing WRAP_CONTENT as the width ratio falls back to 0.9.
      if (widthRatio == -2) {
        widthRatio = 0.9f;
      }
      int width = (int) (metrics.widthPixels * widthRatio);
      int height;
      if (heightRatio == WindowManager.LayoutParams.WRAP_CONTENT) {
        height = WindowManager.LayoutParams.WRAP_CONTENT;
      } else {
        // Any other ratio scales the screen height: 0.5 of 1920 px gives 960, with the cast
        // truncating any fraction.
        height = (int) (metrics.heightPixels * heightRatio);
      }
      window.setLayout(width, height);
    }
  }
}
