/*
 * Base activity that gives subclasses a per-class log tag, a foreground flag, short and long
 * toasts from text or string resources, and a helper that hides the system bars.
 */
package me.lanvitia.lib.base;

import android.os.Build;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

public class BaseActivity extends AppCompatActivity implements Toaster {

  protected final String TAG;
  /**
   * True from onStart until onPause; a pause then resume with no stop leaves it false, since
   * onResume does not set it.
   */
  protected boolean isActive = false;

  public BaseActivity() {
    TAG = this.getClass().getSimpleName();
  }

  @Override
  public void toast(String msg) {
    toast(msg, false);
  }

  @Override
  protected void onStart() {
    super.onStart();
    isActive = true;
  }

  @Override
  public void onPause() {
    super.onPause();
    isActive = false;
  }

  protected void toast(String msg, boolean isLong) {
    if (!isLong) {
      Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    } else {
      Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
  }

  @Override
  public void toast(@StringRes int resId) {
    Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
  }

  protected void toast(@StringRes int resId, boolean isLong) {
    // The resource text is resolved first, so the length choice goes through the String overload.
    toast(getResources().getText(resId).toString(), isLong);
  }

  protected void hideSystemNavigationBar() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
      // lower api
      View view = this.getWindow().getDecorView();
      view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    } else {
      // for android >= 4.4
      int uiOptions =
          View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
              View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
      // IMMERSIVE_STICKY exists from KitKat on; with it, a swipe shows the bars briefly and they
      // then hide again by themselves.
      View decorView = getWindow().getDecorView();
      decorView.setSystemUiVisibility(uiOptions);
    }
  }
}
