/*
 * Drives the action detail screen, the video player and the standard picker under Robolectric.
 * setUp builds AssignPrisonActivity to import the asset data, and routes Rx's computation
 * scheduler to the main looper so timers follow Robolectric's clock. Each test opens screens
 * through the app's own start helpers called on the host, then builds the activity from the intent
 * the application recorded. Connectivity is faked through the ConnectivityManager shadow. The web
 * page's part is played by calling the HybridWebView bridges directly, because no JavaScript runs.
 */
package ren.qiutu.app;

import static ren.qiutu.app.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import com.yabotiyu.ybty.R;

import io.realm.Realm;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.lanvitia.hybrid.HybridWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;

import ren.qiutu.app.assign.AssignPrisonActivity;
import ren.qiutu.app.data.TrainingRealmRepository;
import ren.qiutu.app.exercise.ExercisingActivity;
import ren.qiutu.app.video.VideoActivity;
import ren.qiutu.app.workouts.SelectStandardDialog;
import ren.qiutu.app.workouts.detail.WorkoutDetailActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.plugins.RxJavaHooks;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    /** Action 16 of methods.json; the server stand-in has a video for it. */
    private static final int ACTION = 16;
    /**
     * The setup screen, kept as the Context from which detail and video screens are started.
     */
    private Activity host;

    @Before
    public void setUp() {
        // The first-run screen imports series, actions and standards from the assets.
        host = Robolectric.buildActivity(AssignPrisonActivity.class).setup().get();
        // Rx timers run on the main looper, so they follow Robolectric's clock.
        RxJavaHooks.setOnComputationScheduler(scheduler -> AndroidSchedulers.mainThread());
    }

    @After
    public void tearDown() {
        // Restores Rx's default hooks so the main-thread scheduler does not carry over to other
        // tests in the same JVM.
        RxJavaHooks.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }


    /**
     * Reads from the application's shadow, which records starts from the host and from screens
     * opened later alike; each call consumes the intent it returns.
     */
    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Replaces the active network with one of the given type, connected or disconnected in both
     * its detailed and its coarse state; the 0 is the subtype and true marks it available.
     */
    private static void setNetwork(int type, boolean connected) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /**
     * Starts the detail screen the way the app does, then builds it from the recorded intent so it
     * gets the extras start put in. The controller is returned so a test can drive later lifecycle
     * steps.
     */
    private ActivityController<WorkoutDetailActivity> detailController(int actionId) {
        WorkoutDetailActivity.start(host, actionId);
        return Robolectric.buildActivity(WorkoutDetailActivity.class, nextStarted()).setup();
    }

    private WorkoutDetailActivity openDetail(int actionId) {
        return detailController(actionId).get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Idles after the click so handlers and Rx work posted by it run before the assertions.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The action's data; a tap parses and downloads the video and plays it; later taps play the cached file. */
    @Test
    public void detailDownloadsThenPlaysCachedVideo() throws Exception {
        // Expected texts come from the store rather than literals, so the checks hold whatever
        // methods.json gives action 16.
        Action action = new TrainingRealmRepository(Realm.getDefaultInstance()).getMethod(ACTION);
        ActivityController<WorkoutDetailActivity> controller = detailController(ACTION);
        WorkoutDetailActivity detail = controller.get();
        assertEquals(action.getName(), detail.getTitle().toString());
        assertEquals(action.getTrainMuscle(), text(detail, R.id.trainMuscle));
        assertEquals(action.getMovementInduction(), text(detail, R.id.movementInduction));
        // Action 16 has a video, so the no-video note stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.noVideoText).getVisibility());

        // On Wi-Fi there is no mobile-data prompt, so the tap loads the parser page directly.
        setNetwork(ConnectivityManager.TYPE_WIFI, true);
        click(detail, R.id.video);
        HybridWebView engine = detail.findViewById(R.id.engine);
        ShadowWebView web = shadowOf(engine);
        assertEquals("file:///android_asset/parse.html", web.getLastLoadedUrl());
        // Robolectric never fires page callbacks itself; calling onPageFinished by hand makes the
        // screen fetch and inject the parse code.
        web.getWebViewClient().onPageFinished(engine, web.getLastLoadedUrl());
        // The parse code comes from the server and is run in the page.
        waitFor(() -> web.getLastEvaluatedJavascript() != null);
        // The injected call is videoParsed with one quoted argument; group 1 captures that
        // argument for the bridge call below.
        Matcher parsed = Pattern.compile("videoParsed\\('(.+)'\\)").matcher(web.getLastEvaluatedJavascript());
        assertTrue(parsed.find());

        // What parse.html does once the code has found the file (JavaScript does not run here).
        ((HybridWebView.Bridge) web.getJavascriptInterface("detailView"))
                .invoke("downloadVideoFile", "[\"" + parsed.group(1) + "\"]", null);
        // Uses peek rather than pop so nextStarted on the next line still gets the intent; the
        // wait covers the download finishing asynchronously.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent play = nextStarted();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        // The cache file is v plus the action id plus .mp4 in the files dir, here v16.mp4.
        File video = new File(detail.getFilesDir(), "v" + ACTION + ".mp4");
        assertEquals(video.getPath(), play.getStringExtra("VideoActivity_video_path"));
        assertTrue(video.length() > 0);

        // Back from the player, a finger's tap on the play icon plays the cached file: no network needed.
        controller.pause().stop().restart().start().resume();
        // Offline mobile: a tap that still needed the network would only toast, so a new player
        // start shows the cached file was used.
        setNetwork(ConnectivityManager.TYPE_MOBILE, false);
        View area = detail.findViewById(R.id.video);
        View icon = detail.findViewById(R.id.playButton);
        // getLeft and getTop are relative to the icon's parent while the events go to the video
        // area, so this point is the icon's centre only when the area is that parent.
        float x = icon.getLeft() + icon.getWidth() / 2f;
        float y = icon.getTop() + icon.getHeight() / 2f;
        // A real down/up pair instead of performClick, so the area's own touch handling decides
        // whether the icon was hit.
        area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        Intent again = nextStarted();
        // The tap started the player again.
        assertNotNull(again);
        assertEquals(video.getPath(), again.getStringExtra("VideoActivity_video_path"));
    }

    /** A local file plays; play/pause toggles; the controls hide after 4 s. */
    @Test
    public void videoPlaysLocalFileAndHidesControls() throws Exception {
        // A few bytes are enough because the video view is shadowed and never plays the file's
        // content.
        File file = new File(host.getFilesDir(), "v10.mp4");
        Files.write(file.toPath(), new byte[]{0, 0, 0, 24});
        VideoActivity.start(host, file.getPath(), "墙壁");
        // Built from the intent VideoActivity.start recorded, so the path and title extras are the
        // ones start put in.
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, nextStarted()).setup().get();
        assertEquals("墙壁", player.getTitle().toString());
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertEquals(file.getPath(), video.getVideoPath());

        // Robolectric never prepares media, so the test fires the prepared callback itself, and
        // the screen starts playback on it.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // click idles, but the next plain performClick does not, so the toggle back to START
        // happens synchronously in the click handler.
        click(player, R.id.operateButton);
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        player.findViewById(R.id.operateButton).performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        View controls = player.findViewById(R.id.controllerLayout);
        // At 3.9 s after the last toggle the controls still show; by 4.1 s they are INVISIBLE
        // rather than GONE, so their space stays laid out.
        shadowOf(Looper.getMainLooper()).idleFor(3900, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, controls.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        assertEquals(View.INVISIBLE, controls.getVisibility());
    }

    /** The next standard is chosen, the move images come from the server, the workout starts, the choice is kept. */
    @Test
    public void standardDialogDownloadsImagesStartsWorkoutAndSavesChoice() {
        // The picker opens as a support DialogFragment tagged with SelectStandardDialog's class
        // name and shows the first standard.
        WorkoutDetailActivity detail = openDetail(ACTION);
        click(detail, R.id.start);
        DialogFragment dialog = (DialogFragment) detail.getSupportFragmentManager()
                .findFragmentByTag(SelectStandardDialog.class.getName());
        View view = dialog.getView();
        assertEquals("初级标准", ((TextView) view.findViewById(R.id.standardName)).getText().toString());
        // One step right moves to the second standard, whose volume text for action 16 is checked
        // next.
        view.findViewById(R.id.rightArrow).performClick();
        assertEquals("中级标准", ((TextView) view.findViewById(R.id.standardName)).getText().toString());
        assertEquals("2组 10次", ((TextView) view.findViewById(R.id.volumeText)).getText().toString());

        Button start = view.findViewById(R.id.start);
        start.performClick();
        // Disabled right after the tap and enabled again once ExercisingActivity has been started,
        // so it stays off while the images download.
        assertFalse(start.isEnabled());
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent workout = nextStarted();
        assertEquals(ExercisingActivity.class.getName(), workout.getComponent().getClassName());
        assertTrue(start.isEnabled());
        // The move image paths are stored for the action by the time the workout starts.
        assertNotNull(new TrainingRealmRepository(Realm.getDefaultInstance()).getMoveImagePaths(ACTION));

        // Checked after dismissing: the stored current standard is 2 for the second entry, so the
        // number counts from one.
        dialog.dismiss();
        idle();
        assertEquals(2, new TrainingRealmRepository(Realm.getDefaultInstance()).getMethod(ACTION).getCurrentStandard());
    }

    /** Without a network a tap only says so; on mobile data it asks before loading the parser. */
    @Test
    public void videoTapChecksTheNetworkFirst() {
        WorkoutDetailActivity detail = openDetail(ACTION);
        ShadowWebView web = shadowOf((HybridWebView) detail.findViewById(R.id.engine));
        // Offline, a tap only toasts and nothing is loaded in the engine.
        setNetwork(ConnectivityManager.TYPE_MOBILE, false);
        click(detail, R.id.video);
        assertEquals("当前没有网络!", ShadowToast.getTextOfLatestToast());
        assertNull(web.getLastLoadedUrl());

        // Connected on mobile data, the tap asks first and loads nothing until the dialog's
        // positive button is pressed.
        setNetwork(ConnectivityManager.TYPE_MOBILE, true);
        click(detail, R.id.video);
        assertNull(web.getLastLoadedUrl());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("file:///android_asset/parse.html", web.getLastLoadedUrl());
    }

    /** An action without a video says so; one the server cannot parse lets the user tap again. */
    @Test
    public void noVideoTextAndParseFailure() {
        // Action 60 has no video, so its note is visible.
        assertEquals(View.VISIBLE, openDetail(60).findViewById(R.id.noVideoText).getVisibility());

        WorkoutDetailActivity detail = openDetail(10);
        HybridWebView engine = detail.findViewById(R.id.engine);
        ShadowWebView web = shadowOf(engine);
        setNetwork(ConnectivityManager.TYPE_WIFI, true);
        click(detail, R.id.video);
        // While a parse is under way the video area is not clickable, which blocks repeat taps
        // until the failure callback.
        assertFalse(detail.findViewById(R.id.video).isClickable());
        web.getWebViewClient().onPageFinished(engine, web.getLastLoadedUrl());
        waitFor(() -> web.getLastEvaluatedJavascript() != null);
        // For action 10 the injected script is exactly the failure call, with no file argument.
        assertEquals("videoParseFailed();", web.getLastEvaluatedJavascript());
        ((HybridWebView.Bridge) web.getJavascriptInterface("detailView")).invoke("parseVideoFailure", "[]", null);
        idle();
        // Calling the page's parseVideoFailure bridge method, as parse.html would, makes the area
        // clickable again.
        assertTrue(detail.findViewById(R.id.video).isClickable());
    }

    /** The page reaches the registered Network module, and its answer comes back to the page's callback. */
    @Test
    public void pageCallsNetworkModule() {
        // The network bridge is registered as network; invoke takes a method name, a JSON array of
        // arguments and a callback id.
        HybridWebView engine = openDetail(ACTION).findViewById(R.id.engine);
        ShadowWebView web = shadowOf(engine);
        ((HybridWebView.Bridge) web.getJavascriptInterface("network"))
                .invoke("get", "[\"https://api.sample-app.example/notice\", null]", "cb1");
        waitFor(() -> web.getLastEvaluatedJavascript() != null);
        // The reply comes back as a hybridResolve call evaluated with the same callback id and a
        // JSON body whose code is 200.
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().startsWith("hybridResolve(\"cb1\",{\"code\":200"));
    }

    /** The page's post reaches the server with its params as form data. */
    @Test
    public void pagePostSendsItsParamsAsForm() throws Exception {
        ShadowWebView web = shadowOf((HybridWebView) openDetail(ACTION).findViewById(R.id.engine));
        // Port 0 lets the OS choose a free port, which is read back below for the server property.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A one-element array so the handler lambda can hand the body back; it is written from the
        // server's own thread.
        String[] form = new String[1];
        server.createContext("/", exchange -> {
            // The \A delimiter makes next() return the whole body as one token.
            form[0] = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            // A length of -1 tells HttpServer the response has no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // Keeps the current value to restore in the finally block; meanwhile ApiClient is pointed
        // at the local server.
        String stub = System.getProperty(ApiClient.SERVER_PROPERTY);
        System.setProperty(ApiClient.SERVER_PROPERTY, "127.0.0.1:" + server.getAddress().getPort());
        try {
            ((HybridWebView.Bridge) web.getJavascriptInterface("network"))
                    .invoke("post", "[\"https://api.sample-app.example/form\", null, {\"a\":\"1\",\"b\":\"2\"}]", "cb2");
            // The page callback comes only after the request has been answered, so the form has
            // been captured by then.
            waitFor(() -> web.getLastEvaluatedJavascript() != null);
        } finally {
            System.setProperty(ApiClient.SERVER_PROPERTY, stub);
            server.stop(0);
        }
        // Params from the third argument arrive url-encoded, in their given order.
        assertEquals("a=1&b=2", form[0]);
    }

    /** Level 4 is free: its valves change the free standard's counts in the store. */
    @Test
    public void freeStandardValveChangesSetCount() throws Exception {
        WorkoutDetailActivity detail = openDetail(ACTION);
        click(detail, R.id.start);
        View view = ((DialogFragment) detail.getSupportFragmentManager()
                .findFragmentByTag(SelectStandardDialog.class.getName())).getView();
        // Three steps right from the first standard reach the fourth, the free one, where the
        // right arrow is disabled.
        for (int i = 0; i < 3; i++) {
            view.findViewById(R.id.rightArrow).performClick();
        }
        assertEquals("自由训练", ((TextView) view.findViewById(R.id.standardName)).getText().toString());
        assertFalse(view.findViewById(R.id.rightArrow).isEnabled());
        assertEquals(View.VISIBLE, view.findViewById(R.id.freeStandardValves).getVisibility());
        // The free standard swaps the fixed volume text for the valves.
        assertEquals(View.GONE, view.findViewById(R.id.volume).getVisibility());

        View setCount = view.findViewById(R.id.setCount);
        TextView value = setCount.findViewById(R.id.value);
        // Action 16's free standard starts at two sets.
        assertEquals("2组", value.getText().toString());
        View increase = setCount.findViewById(R.id.increase);
        // Holding the button down repeats the step; the wait ends when the value reads 3, and the
        // release on the next line stops further steps.
        increase.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        waitFor(() -> value.getText().toString().equals("3组"));
        increase.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Index 3 is the fourth, free standard; the new set count is already in the store when the
        // button is released.
        assertEquals(3, new TrainingRealmRepository(Realm.getDefaultInstance()).getStandards(ACTION).get(3).getSetCount());

        // a press that a parent takes over (cancel) stops stepping too
        increase.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        waitFor(() -> value.getText().toString().equals("4组"));
        // ACTION_CANCEL, as sent when a parent intercepts the gesture, has to stop the repeat just
        // as UP did.
        increase.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        idle();
        String stopped = value.getText().toString();
        // Half a second of real time, then an idle, gives any still-scheduled step the chance to
        // change the value.
        Thread.sleep(500);
        idle();
        assertEquals(stopped, value.getText().toString());
    }
}
