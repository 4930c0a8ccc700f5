/*
 * Runs the app's network paths end to end against the server the test application provides: notice
 * fetch, sign-in, record sync, error toasts and main-thread event delivery. Work started by a
 * screen runs on other threads, and results come back through the main looper. For that reason
 * each test pumps the looper with waitFor until the visible outcome appears. Prefs, the default
 * Realm and the server's held records are shared across the app and StubServer.
 */
package ren.qiutu.app;

import static ren.qiutu.app.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.yabotiyu.ybty.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.realm.Realm;
import me.lanvitia.lib.base.Toaster;
import ren.qiutu.app.assign.AssignPrisonActivity;
import ren.qiutu.app.data.TrainingRealmRepository;
import ren.qiutu.app.data.bean.TrainingRecordDTO;
import ren.qiutu.app.login.LoginActivity;
import ren.qiutu.app.main.MainActivity;
import ren.qiutu.app.settings.SettingActivity;
import ren.qiutu.app.settings.SyncDialog;

@RunWith(RobolectricTestRunner.class)
public class NetTest {
    private final Context app = RuntimeEnvironment.getApplication();


    /**
     * Throws if the id is missing from root or is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** An expired session fetches the server's notice; its card tops the list until closed. */
    @Test
    public void noticeFromServerShowsCardThatCloses() {
        // These are the flags ScreensTest.home sets to reach home. Unlike there,
        // markSessionStarted is not called, so the session starts expired and the notice fetch
        // happens.
        ConfigPrefs.setHasDatabase(app, true);
        ConfigPrefs.setHadUpdatedStandard(app, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BaseApplication application = (BaseApplication) app;
        waitFor(() -> !application.isSessionExpired());
        RecyclerView list = main.findViewById(R.id.recyclerView);
        int count = list.getAdapter().getItemCount();
        // A fixed 480x800 layout pass is needed before view holders exist. Without it
        // findViewHolderForAdapterPosition(0) returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View card = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("送你一个支付宝红包", text(card, R.id.title));
        assertEquals("领取红包", text(card, R.id.button));

        card.findViewById(R.id.close_view).performClick();
        // Closing the card removes exactly one item from the adapter.
        assertEquals(count - 1, list.getAdapter().getItemCount());
    }

    /** QQ sign-in, loginByQQ on the server, user saved, the settings screen updated. */
    @Test
    public void qqLoginSavesUserAndUpdatesSettings() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.account).performClick();
        // The account row must have started an activity, or next is null and LoginActivity is
        // built without the expected intent.
        Intent next = shadowOf(setting).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        login.findViewById(R.id.qqLogin).performClick();
        // The login screen finishing is the signal that the server answer was handled. The checks
        // below depend on that answer having been stored.
        waitFor(login::isFinishing);

        assertEquals("本地测试用户", UserPrefs.getUsername(app));
        assertFalse(UserPrefs.getToken(app).isEmpty());
        assertTrue(UserPrefs.getAvatar(app).endsWith("/image/avatar/qq-local-0001.png"));
        // The same SettingActivity instance built at the start is read here. The expectation is
        // that it updated after login without being rebuilt.
        assertEquals("本地测试用户", text(setting.getWindow().getDecorView(), R.id.name_view));
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
    }

    /** Sample records from the tip are posted, batch after batch, until the server has them all. */
    @Test
    public void syncPostsRecordsUntilServerHasThemAll() {
        // Only the setup of this activity matters here; the activity itself is not kept.
        Robolectric.buildActivity(AssignPrisonActivity.class).setup();
        SettingActivity host = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SyncDialog dialog = new SyncDialog();
        dialog.show(host.getSupportFragmentManager(), "sync");
        shadowOf(Looper.getMainLooper()).idle();
        // SystemClock.sleep(1) moves the clock between taps, so records from different taps can
        // differ in createTime. createTime is half of the distinct key below.
        for (int i = 0; i < 4; i++) {
            dialog.getView().findViewById(R.id.tipText).performClick();
            SystemClock.sleep(1);
        }
        List<TrainingRecordDTO> records = new TrainingRealmRepository(Realm.getDefaultInstance()).getSyncRecords();
        Set<String> distinct = new HashSet<>();
        for (TrainingRecordDTO record : records) {
            distinct.add(record.getMovesId() + "@" + record.getCreateTime());
        }
        // Having more distinct records than StubServer.SYNC_BATCH_LIMIT forces the sync to post
        // more than one batch before the counts can match.
        assertTrue(distinct.size() > StubServer.SYNC_BATCH_LIMIT);

        dialog.getView().findViewById(R.id.syncButton).performClick();
        // This finishes only when the server holds as many records as there are distinct local
        // keys, so every batch must have arrived.
        waitFor(() -> StubServer.heldRecordCount("") == distinct.size());
    }

    /**
     * The subscriber ignores values, so only errors, which ToastErrorSubscriber turns into toasts,
     * reach the toaster.
     */
    private static ToastErrorSubscriber<Object> toastingSubscriber(Toaster toaster) {
        return new ToastErrorSubscriber<Object>(toaster) {
            @Override public void onNext(Object o) {
            }
        };
    }

    /** The server's error answer and a refused connection reach the user as toasts. */
    @Test
    public void apiAndIoErrorsAreToasted() {
        List<String> toasts = new ArrayList<>();
        Toaster toaster = new Toaster() {
            @Override public void toast(String msg) {
                toasts.add(msg);
            }

            // Resource-id toasts are dropped, so toasts holds only text messages, in arrival
            // order.
            @Override public void toast(int resId) {
            }
        };
        // The null arguments leave the request without the fields the server needs. The expected
        // first toast is the error text from the server's answer.
        ApiClient.create(UserService.class).loginByQq("名字", null, null, null, null, null, null, null)
                .subscribe(toastingSubscriber(toaster));
        waitFor(() -> toasts.size() == 1);
        assertEquals("缺少 openid", toasts.get(0));

        String server = System.getProperty(ApiClient.SERVER_PROPERTY);
        // Port 1 on loopback refuses connections. create is called after the property changes, so
        // the client uses the changed address.
        System.setProperty(ApiClient.SERVER_PROPERTY, "127.0.0.1:1");
        try {
            ApiClient.create(NoticeService.class).getNotices().subscribe(toastingSubscriber(toaster));
            waitFor(() -> toasts.size() == 2);
        } finally {
            // Restoring the address in finally keeps later tests pointed at the server even if the
            // wait times out.
            System.setProperty(ApiClient.SERVER_PROPERTY, server);
        }
        assertEquals("网络连接异常, 请重试！", toasts.get(1));
    }

    public static class Listener {
        /**
         * Records the thread of each delivery, so both the count and the delivering thread can be
         * checked.
         */
        final List<Thread> threads = new ArrayList<>();

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onLogin(LoginEvent event) {
            threads.add(Thread.currentThread());
        }
    }

    /** An event posted off the main thread reaches a MAIN subscriber on the main thread; none after unregister. */
    @Test
    public void eventBusDeliversMainEventsOnMainThread() throws InterruptedException {
        Listener listener = new Listener();
        AppEventBus.getInstance().register(listener);
        Thread poster = new Thread(() -> AppEventBus.getInstance().post(new LoginEvent(true, "a", "b")));
        poster.start();
        // join makes sure post has returned before the check. A MAIN-mode delivery from another
        // thread is queued on the main looper, so nothing has arrived yet.
        poster.join();
        assertTrue(listener.threads.isEmpty());
        // Draining the looper runs the queued delivery on the main looper's thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Looper.getMainLooper().getThread(), listener.threads.get(0));

        AppEventBus.getInstance().unregister(listener);
        AppEventBus.getInstance().post(new LoginEvent(true, "a", "b"));
        // After unregister the second post, made from the test thread, must add nothing, so the
        // count stays at the one earlier delivery.
        assertEquals(1, listener.threads.size());
    }
}
