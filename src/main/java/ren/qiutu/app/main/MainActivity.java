/*
 * Hosts the app's three bottom-bar screens (index, community, personal) in one container, plus the
 * main options menu. On start it checks ConfigPrefs first. If the local database or the standard
 * data is not ready, it sends the user to AssignPrisonActivity instead of building its own layout.
 * Screens are switched by hiding every existing fragment, then adding or showing the chosen one in
 * one transaction. Fragments that get re-attached are picked back up in onAttachFragment so they
 * are reused rather than added again, and back must be pressed twice within two seconds to leave.
 */
package ren.qiutu.app.main;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.yabotiyu.ybty.R;

import me.lanvitia.lib.base.AnalyseActivity;

import ren.qiutu.app.Analytics;
import ren.qiutu.app.BaseApplication;
import ren.qiutu.app.ConfigPrefs;
import ren.qiutu.app.DebugActivity;
import ren.qiutu.app.assign.AssignPrisonActivity;
import ren.qiutu.app.guide.AboutActivity;
import ren.qiutu.app.main.community.CommunityFragment;
import ren.qiutu.app.main.index.IndexFragment;
import ren.qiutu.app.main.personal.PersonFragment;
import ren.qiutu.app.settings.DonateDialogFragment;
import ren.qiutu.app.settings.SettingActivity;
import ren.qiutu.app.statistics.DiaryActivity;

public class MainActivity extends AnalyseActivity {
    /**
     * Matched in onRequestPermissionsResult; results carrying any other code are ignored.
     */
    private static final int PERMISSION_REQUEST_CODE = 100;
    /**
     * These three fields stay null until their fragment is first shown or re-attached, and
     * showFragment uses null to choose between add and show.
     */
    private IndexFragment indexFragment;
    private CommunityFragment communityFragment;
    private PersonFragment personFragment;

    /**
     * Starting at zero puts the first back press in the warning branch, because the current time
     * is far more than 2000 ms past it.
     */
    private long lastBackPressTime = 0;

    @Override protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that it applies to the views the activity
        // creates.
        setTheme(R.style.AppThemeShadow);
        super.onCreate(savedInstanceState);

        setTitle(R.string.app_name);

        if (!ConfigPrefs.hasDatabase(this) || !ConfigPrefs.hadUpdatedStandard(this)) {
            startActivity(new Intent(this, AssignPrisonActivity.class));
            // Returns with no layout, no fragments and no analytics setup; the only effect is
            // starting the new activity.
            return;
        }

        setContentView(R.layout.activity_main);
        // The index tab is the screen shown at start.
        showFragment(R.id.bottomBar_index);

        initAnalytics();
    }

    private void initAnalytics() {
        Analytics.setScenarioType(this, Analytics.AnalyticsMode.E_UM_NORMAL);
        Analytics.setDebugMode(false);
        Analytics.enableEncrypt(true);
    }

    private void showFragment(int bottomBarItem) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // Hiding every existing fragment first means only the chosen one is visible once the
        // transaction commits.
        hideFragments(fragmentTransaction);
        switch (bottomBarItem) {
            case R.id.bottomBar_index:
                if (indexFragment == null) {
                    indexFragment = new IndexFragment();
                    // The class name serves as the tag, so each fragment type has exactly one tag.
                    fragmentTransaction.add(R.id.container, indexFragment, indexFragment.getClass().getName());
                } else {
                    fragmentTransaction.show(indexFragment);
                }
                break;
            case R.id.bottomBar_find:
                if (communityFragment == null) {
                    communityFragment = new CommunityFragment();
                    fragmentTransaction.add(R.id.container, communityFragment, communityFragment.getClass().getName());
                } else {
                    fragmentTransaction.show(communityFragment);
                }
                break;
            case R.id.bottomBar_my:
                if (personFragment == null) {
                    personFragment = new PersonFragment();
                    fragmentTransaction.add(R.id.container, personFragment, personFragment.getClass().getName());
                } else {
                    fragmentTransaction.show(personFragment);
                }
                break;
        }

        // One commit applies the hides and the add or show together. An id not in the switch falls
        // through, and then only the hides are committed.
        fragmentTransaction.commit();
    }

    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (indexFragment != null) {
            fragmentTransaction.hide(indexFragment);
        }

        if (communityFragment != null) {
            fragmentTransaction.hide(communityFragment);
        }

        if (personFragment != null) {
            fragmentTransaction.hide(personFragment);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Only the first result is checked. A denial is reported to analytics; a grant or
                // an empty result does nothing.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Analytics.reportError(this, "read phone state permission denied");
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.donate:
                DonateDialogFragment fragment = new DonateDialogFragment();
                // Uses break rather than return, so this item still reaches
                // super.onOptionsItemSelected and its result is returned.
                fragment.show(getSupportFragmentManager(), fragment.getClass().getName());
                break;
            case R.id.setting:
                Intent settingIntent = new Intent(this, SettingActivity.class);
                startActivity(settingIntent);
                return true;
            case R.id.diary:
                Intent diaryIntent = new Intent(this, DiaryActivity.class);
                startActivity(diaryIntent);
                return true;
            case R.id.about:
                Intent aboutIntent = new Intent(this, AboutActivity.class);
                startActivity(aboutIntent);
                return true;
            case R.id.debug:
                Intent debugIntent = new Intent(this, DebugActivity.class);
                startActivity(debugIntent);
                return true;
            default:
                break;
        }

        // Reached for the donate item and for any id not listed above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        // Each field is filled only while it is still null and only by a fragment of its own type,
        // so the first fragment of each type to attach wins.
        if (communityFragment == null && fragment instanceof CommunityFragment) {
            communityFragment = (CommunityFragment) fragment;
        } else if (indexFragment == null && fragment instanceof IndexFragment) {
            indexFragment = (IndexFragment) fragment;
        } else if (personFragment == null && fragment instanceof PersonFragment) {
            personFragment = (PersonFragment) fragment;
        }
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    private void handleBackPress() {
        // disallow back press, ask user if need to exit app
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // The active time is refreshed on the way out, just before finish.
            BaseApplication.from(this).refreshActiveTime();

            finish();
        }
    }
}
