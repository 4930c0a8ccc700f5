/*
 * Drives the app's screens under Robolectric and checks what a user would see after each tap:
 * started activities, toasts, dialogs, stored prefs and clipboard contents. A main-looper idle
 * after each action lets posted work finish before checking. Started activities are read from the
 * shadow's queue, one per call. Prefs, the package manager and the clipboard are shared
 * application state. Because of that, some tests set them before building the screen that reads
 * them.
 */
package ren.qiutu.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yabotiyu.ybty.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import me.lanvitia.lib.base.BaseDialogFragment;
import me.lanvitia.lib.base.EmptyAwareAdapter;
import me.lanvitia.lib.extension_view.StatusLayout;
import ren.qiutu.app.data.bean.Notice;
import ren.qiutu.app.guide.AboutActivity;
import ren.qiutu.app.login.LoginActivity;
import ren.qiutu.app.main.MainActivity;
import ren.qiutu.app.main.index.IndexFragment;
import ren.qiutu.app.main.index.NoticeCardAdapter;
import ren.qiutu.app.settings.CacheManageActivity;
import ren.qiutu.app.settings.DonateDialogFragment;
import ren.qiutu.app.settings.FeedbackActivity;
import ren.qiutu.app.settings.SetDurationDialog;
import ren.qiutu.app.settings.SettingActivity;
import ren.qiutu.app.statistics.DiaryActivity;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * This is the application Robolectric builds for each test. Prefs written through it are
     * visible to every activity the test creates.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private static void idle() {
        // Runs every task already queued on the paused main looper, so work posted by a click or a
        // dialog completes before assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Home, not first-run setup; no notice fetch (the tests show their own notice). */
    private MainActivity home() {
        ConfigPrefs.setHasDatabase(app, true);
        ConfigPrefs.setHadUpdatedStandard(app, true);
        ((BaseApplication) app).markSessionStarted();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    private static String started(Activity activity) {
        // Each call takes the next intent off the shadow's queue, so successive calls see
        // successive starts. It throws if nothing was started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * installPackage is called again with a newer version in the red-packet test, and the second
     * version is the one that test expects to count.
     */
    private static void installAlipay(String version) {
        PackageInfo info = new PackageInfo();
        info.packageName = AlipayUtils.ALIPAY_PACKAGE;
        info.versionName = version;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private DonateDialogFragment openDonate(MainActivity main, Menu menu) {
        main.onOptionsItemSelected(menu.findItem(R.id.donate));
        idle();
        // The dialog is found by its class-name tag. If the menu item did not show it, this
        // returns null and the caller's next call throws.
        return (DonateDialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag(DonateDialogFragment.class.getName());
    }

    private static Menu optionsMenu(MainActivity main) {
        // The PopupMenu is only a source of an empty Menu for the activity to fill. Its anchor
        // view plays no part.
        Menu menu = new PopupMenu(main, main.findViewById(R.id.container)).getMenu();
        main.onCreateOptionsMenu(menu);
        return menu;
    }

    @Test
    public void j5_menuOpensScreens_backOnceToasts_twiceExits() {
        MainActivity main = home();
        Menu menu = optionsMenu(main);
        int[] ids = {R.id.setting, R.id.diary, R.id.about, R.id.debug};
        Class<?>[] screens = {SettingActivity.class, DiaryActivity.class, AboutActivity.class, DebugActivity.class};
        // ids and screens are parallel arrays. Each selection must start exactly the matching
        // activity, since started consumes one intent per item.
        for (int i = 0; i < ids.length; i++) {
            main.onOptionsItemSelected(menu.findItem(ids[i]));
            assertEquals(screens[i].getName(), started(main));
        }
        assertTrue(openDonate(main, menu).isAdded());

        // Two back presses with no clock advance between them. The first only shows the toast and
        // the second finishes, so the exit needs a second press soon after the first.
        main.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void j16_restDurationSavedThroughDialog_rowsOpenTargets() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView rest = (TextView) setting.findViewById(R.id.rest_duration);
        // 45 seconds is the default. One right-arrow tap moves it to 50, a step of 5, and OK both
        // stores and displays it.
        assertEquals("45秒", rest.getText().toString());
        click(setting, R.id.rest_duration_item);
        BaseDialogFragment dialog = (BaseDialogFragment) setting.getSupportFragmentManager()
                .findFragmentByTag(SetDurationDialog.class.getName());
        dialog.getView().findViewById(R.id.right_arrow).performClick();
        idle();
        dialog.getView().findViewById(R.id.ok_button).performClick();
        idle();
        assertEquals(50, ConfigPrefs.getRestDuration(setting));
        assertEquals("50秒", rest.getText().toString());
        // OK also dismisses the dialog.
        assertFalse(dialog.isAdded());

        click(setting, R.id.cacheManage);
        assertEquals(CacheManageActivity.class.getName(), started(setting));
        click(setting, R.id.account);
        assertEquals(LoginActivity.class.getName(), started(setting));
        click(setting, R.id.feedback);
        assertEquals(FeedbackActivity.class.getName(), started(setting));
        click(setting, R.id.checkUpdate);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        click(setting, R.id.grade); // no app market under Robolectric
        assertEquals("没找到应用市场。", ShadowToast.getTextOfLatestToast());

        UserPrefs.setUsername(app, "小明");
        UserPrefs.setAvatar(app, "file:///avatar.png");
        // A fresh activity is built so its setup sees the stored user, and the account row then
        // shows the alert instead of starting login.
        SettingActivity loggedIn = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(loggedIn, R.id.account);
        assertEquals("该功能正在内测中，敬请期待！",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void j19_donateHintsWithoutAlipay_transfersWithIt() {
        MainActivity main = home();
        Menu menu = optionsMenu(main);
        openDonate(main, menu).getView().findViewById(R.id.gotoAlipay).performClick();
        // With no ALIPAY_PACKAGE installed the button only toasts and starts nothing.
        assertEquals("没有找到支付宝耶", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Drains what the first click left queued before the second dialog is opened.
        idle();
        installAlipay("10.1.0");
        openDonate(main, menu).getView().findViewById(R.id.gotoAlipay).performClick();
        idle(); // the click debouncer is static: let it re-enable
        Intent transfer = shadowOf(main).getNextStartedActivity();
        // The transfer is an intent with the alipayqr scheme whose qrcode parameter carries the
        // payment link.
        assertEquals("alipayqr", transfer.getData().getScheme());
        assertTrue(transfer.getData().getQueryParameter("qrcode").startsWith("https://qr.alipay.com/"));
    }

    @Test
    public void j20_aboutAndDebugShowTheirFacts() {
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        String version = ((TextView) about.findViewById(R.id.about_version)).getText().toString();
        assertTrue(version, version.contains(BuildConfig.VERSION_NAME) && version.contains("180326"));

        // Set before DebugActivity is built, so its info text reports the value 60.
        ConfigPrefs.setRestDuration(app, 60);
        Activity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        String info = ((TextView) debug.findViewById(R.id.debug_info)).getText().toString();
        assertTrue(info, info.contains("FLAVOR: xiaomi") && info.contains("VERSION_NAME: 0.9.4")
                && info.contains("DEBUG: false") && info.contains("restDuration = 60"));
    }

    /** Binds the notice card at position 0 of home's list and taps its button. */
    private void tapRedPacketNotice(MainActivity main) {
        // IndexFragment is looked up on the framework fragment manager, not the support one used
        // for the dialogs, by its class-name tag.
        IndexFragment index = (IndexFragment) main.getFragmentManager()
                .findFragmentByTag(IndexFragment.class.getName());
        RecyclerView list = (RecyclerView) index.getView().findViewById(R.id.recyclerView);
        NoticeCardAdapter adapter = (NoticeCardAdapter) list.getAdapter();
        // The COMMAND notice is bound into a holder created by hand, so no measure or layout pass
        // is needed before clicking its button.
        adapter.showNotice(new Gson().fromJson("{\"type\":\"COMMAND\",\"title\":\"红包\",\"content\":\"领取\","
                + "\"action\":\"领取红包\",\"cmd\":\"吱口令红包\"}", Notice.class));
        RecyclerView.ViewHolder card = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(card, 0);
        card.itemView.findViewById(R.id.button).performClick();
        idle();
    }

    @Test
    public void j4_redPacketNoticeWithoutAlipayShowsInstallHint() {
        MainActivity main = home();
        tapRedPacketNotice(main);
        AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您未安装支付宝，请安装后领取！", shadowOf(hint).getMessage().toString());
        // The hint must offer an install action on its positive button.
        assertEquals("立即安装", hint.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void redPacket_oldAlipayAsksUpdate_currentAlipayOpensWithCode() {
        MainActivity main = home();
        // 10.0.14 gets the update prompt and 10.0.15 opens the app, so the version cutoff lies
        // between these two.
        installAlipay("10.0.14");
        tapRedPacketNotice(main);
        assertEquals("您的支付宝版本过旧，请更新后领取！",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        installAlipay("10.0.15");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(AlipayUtils.ALIPAY_PACKAGE);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = AlipayUtils.ALIPAY_PACKAGE;
        resolve.activityInfo.name = "AlipayLauncher";
        // The launcher entry lets the package manager resolve a start intent for the installed
        // package. The second tap then starts it and puts the code on the clipboard.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launch, resolve);
        tapRedPacketNotice(main);
        assertEquals(AlipayUtils.ALIPAY_PACKAGE, shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("YOUR_ALIPAY_RED_PACKET_CODE", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void restDurationStaysWithin10And120() {
        // This starts at the top of the range. A right tap must leave 120 unchanged.
        ConfigPrefs.setRestDuration(app, 120);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.rest_duration_item);
        BaseDialogFragment dialog = (BaseDialogFragment) setting.getSupportFragmentManager()
                .findFragmentByTag(SetDurationDialog.class.getName());
        TextView value = (TextView) dialog.getView().findViewById(R.id.duration);
        dialog.getView().findViewById(R.id.right_arrow).performClick();
        idle();
        assertEquals("120", value.getText().toString());
        // With a step of 5, 22 taps reach 10 from 120. The extra 3 taps check the lower bound
        // holds instead of going to -5.
        for (int i = 0; i < 25; i++) {
            dialog.getView().findViewById(R.id.left_arrow).performClick();
            idle();
        }
        assertEquals("10", value.getText().toString());
    }

    /** The diary's status layout: a tap on its no-network view, with no retry listener set, changes nothing. */
    @Test
    public void noNetworkTapWithoutRetryListenerKeepsTheView() {
        DiaryActivity diary = Robolectric.setupActivity(DiaryActivity.class);
        StatusLayout status = diary.findViewById(R.id.status_layout);
        status.showNoNetwork();
        // The no-network view is taken as the last child added after showNoNetwork.
        View noNetwork = status.getChildAt(status.getChildCount() - 1);
        // performClick returns true only when a click listener is attached. The view must still be
        // shown afterwards.
        assertTrue(noNetwork.performClick());
        assertTrue(noNetwork.isShown());
    }

    /** With no data an empty-aware list shows its empty view and binds no data row. */
    @Test
    public void emptyAwareListShowsItsEmptyView() {
        // A bare Activity is only a context and host; no app screen is involved.
        Activity activity = Robolectric.setupActivity(Activity.class);
        TextView empty = new TextView(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new EmptyAwareAdapter<RowHolder>() {
            @Override public View onCreateEmptyView(ViewGroup parent) {
                return empty;
            }

            @Override public RowHolder onCreateDataViewHolder(ViewGroup parent) {
                return new RowHolder(new TextView(activity));
            }

            // Zero data rows is the case under test; the adapter should then supply only its empty
            // view.
            @Override public int getDataCount() {
                return 0;
            }

            @Override public void onBindViewHolder(RowHolder holder, int position) {
            }
        });
        // The exact 360x360 layout pass makes the RecyclerView create its children, so the child
        // count can be checked.
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 360);
        assertEquals(1, list.getChildCount());
        assertSame(empty, list.getChildAt(0));
    }

    /**
     * A minimal holder, needed only to give the adapter a concrete ViewHolder type.
     */
    private static class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(View itemView) {
            super(itemView);
        }
    }
}
