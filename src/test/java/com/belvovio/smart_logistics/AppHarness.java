package com.belvovio.smart_logistics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.belvovio.smart_logistics.login.search_company.ui.SearchCompanyPiece;
import com.belvovio.smart_logistics.login.ui.LoginPiece;
import com.belvovio.smart_logistics.main.MainPiece;
import com.belvovio.smart_logistics.main.child_piece.home.ui.CardContainerPiece;
import com.belvovio.smart_logistics.util.SpUtil;
import com.belvovio.smart_logistics.widget.CustomToastPiece;
import com.syvotro.android.image_loader.get_image_data.GateImageDataUseCase;
import com.melvenex.canteen.executor.DefaultUiExecutorProvider;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.interceptor.Interceptor;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Delayed;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import standin.server.ApiError;
import standin.server.StandInServer;

/**
 * The app's host under Robolectric: starts the backend stand-in, points the app's base URL at it,
 * sends the hosts the app names absolutely (the company directory) to it, launches the app from
 * SplashActivity, follows it into MainActivity, and lets a test drive the pieces of box 0 as a
 * user would. Use one per test: start() in @Before, stop() in @After.
 */
public class AppHarness {

    public static final String COMPANY_CODE = "100001";
    public static final String ADMIN = "13800000001";
    public static final String ADMIN_PASSWORD = "admin123";
    public static final String STAFF = "13800000002";
    public static final String STAFF_PASSWORD = "staff123";
    /** The company directory's host that company search posts to. */
    public static final String DIRECTORY_HOST = "cms.platform.example";

    public final StandInServer server = new StandInServer();
    /** Every intent an activity of the app started, in order (MainActivity's are also launched). */
    public final List<Intent> started = new ArrayList<>();

    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private final Set<String> routedHosts = ConcurrentHashMap.newKeySet();
    /**
     * What a task of the app's executors threw and nothing caught, on the pool thread named (a slip
     * such as touching a view off the main thread).
     */
    private final List<AssertionError> taskFailures = new CopyOnWriteArrayList<>();
    private Thread.UncaughtExceptionHandler hostHandler;

    /**
     * Starts the stand-in server and sets the app's base URL to it; the app's own singletons from
     * an earlier test are let go, as a fresh process would have them.
     */
    public AppHarness start() throws IOException {
        server.start(0, StandInServer.DEFAULT_SEED);
        resetProcessState();
        // A tall phone screen, so that lists lay out all their rows and every item can be tapped.
        RuntimeEnvironment.setQualifiers("w360dp-h1600dp");
        prefs("url_config").edit().putString("url", server.baseUrl()).commit();
        routeHost(DIRECTORY_HOST);
        HttpTools.getInstance().getHttpTool().addInterceptor(hostInterceptor);
        hostHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            // The app's pools name their threads NetworkThread-1, BackgroundThread-2, ...
            if (thread.getName().matches("[A-Za-z]+Thread-\\d+")) {
                taskFailures.add(new AssertionError("a task of the app's executors ended in " + e
                        + " on " + thread.getName(), e));
            }
        });
        return this;
    }

    public void stop() {
        closeActivities();
        server.stop();
        Thread.setDefaultUncaughtExceptionHandler(hostHandler);
        failOnTaskFailure();
    }

    /** Fails the test when a task of the app's executors ended in an exception, naming it. */
    private void failOnTaskFailure() {
        if (!taskFailures.isEmpty()) {
            AssertionError failure = taskFailures.get(0);
            taskFailures.clear();
            throw failure;
        }
    }

    /** Leaves the app (its activities finish) and launches it again from SplashActivity. */
    public AppHarness relaunch() {
        closeActivities();
        return launch();
    }

    private void closeActivities() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = controllers.get(i);
            if (!controller.get().isDestroyed()) {
                controller.get().finish();
                controller.pause().stop().destroy();
            }
        }
        controllers.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends calls to https://host/... or http://host/... (an address the app names in full, host
     * with its port if it has one) to the stand-in server.
     */
    public void routeHost(String host) {
        routedHosts.add(host);
    }

    private final Interceptor hostInterceptor = (executor, request, config) -> {
        String url = request.getUrl();
        for (String host : routedHosts) {
            for (String scheme : new String[]{"https://", "http://"}) {
                if (url.startsWith(scheme + host + "/")) {
                    String path = url.substring((scheme + host + "/").length());
                    return executor.execute(request.newBuilder().url(server.baseUrl() + path).build(), config);
                }
            }
        }
        return executor.execute(request, config);
    };

    // ---------------------------------------------------------------------------------- launching

    /** Launches the app from its launcher activity and lets it settle. */
    public AppHarness launch() {
        launch(SplashActivity.class, null);
        settle();
        return this;
    }

    /**
     * Skips what a returning user no longer sees (privacy consent, first-run guide), launches the
     * app, chooses the seed company if asked and logs in by password: the top piece is then
     * MainPiece (or whatever the login leads to).
     */
    public AppHarness loginAs(String mobile, String password) {
        consentAndSkipGuide();
        launch();
        if (top() instanceof SearchCompanyPiece) {
            chooseCompany(COMPANY_CODE);
        }
        if (top() instanceof LoginPiece) {
            logIn(mobile, password);
        }
        closeCards();
        return this;
    }

    /** On LoginPiece: ticks the privacy consent and logs in by password. */
    public void logIn(String mobile, String password) {
        type(R.id.et_login_piece_phone, mobile);
        type(R.id.et_login_piece_password, password);
        if (!this.<CheckBox>view(R.id.pager_login_privacy_policy_check).isChecked()) {
            click(R.id.pager_login_privacy_policy_check);
        }
        click(R.id.tv_login_piece_login_btn);
    }

    /** Goes back to the main tabs, logs out through 我的 → 设置 → 退出登录 and logs in again as another user. */
    public void switchUser(String mobile, String password) {
        while (!(top() instanceof MainPiece)) {
            click(R.id.layout_header_back);
        }
        click(R.id.bottom_navigation_item_action_myself);
        click(R.id.ll_mine_piece_setting);
        click(R.id.ll_setting_piece_logout);
        click(R.id.tv_confirm_piece_ok);
        logIn(mobile, password);
        closeCards();
    }

    /**
     * Makes the stand-in answer every call of the path with a failure, as a lost network would;
     * returns the path's handler, to put back with server.route.
     */
    public StandInServer.Handler failPath(String path) {
        StandInServer.Handler handler = server.handler(path);
        server.route(path, call -> {
            throw ApiError.fail("网络异常");
        });
        return handler;
    }

    /** Closes the cards the home tab pops up after login, as a user would. */
    public void closeCards() {
        while (top() instanceof CardContainerPiece) {
            click(R.id.close);
        }
    }

    /** Stores the privacy consent and marks the guide seen, as a second launch finds them. */
    public void consentAndSkipGuide() {
        prefs("app_config").edit().putBoolean("app_config_is_auth", true).commit();
        prefs("smart_logistics").edit().putBoolean("isFirst", false).putInt("version", 1124).commit();
    }

    /** On SearchCompanyPiece: types the company code and chooses the company found. */
    public void chooseCompany(String code) {
        type(R.id.company_num, code);
        click(R.id.select_btn);
    }

    /**
     * From MainPiece's home tab: taps the function named, among the home tiles or else under
     * "全部" (all functions); returns the piece it opens.
     */
    public GuiPiece openFunction(String name) {
        if (!shows(name)) {
            clickText("全部");
        }
        clickText(name);
        return top();
    }

    private void launch(Class<? extends Activity> type, Intent intent) {
        ActivityController<? extends Activity> controller = intent == null
                ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        controllers.add(controller);
        controller.setup();
    }

    /** The newest activity of the app not yet finished. */
    public Activity activity() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity activity = controllers.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return controllers.isEmpty() ? null : controllers.get(controllers.size() - 1).get();
    }

    // ----------------------------------------------------------------------------------- settling

    /**
     * Runs the main looper (with posts due within half a second) and waits for the app's
     * background work (HTTP calls, delays of up to 10 s on the scheduled pool) until nothing is
     * left; starts MainActivity when the app asks for it.
     */
    public void settle() {
        long deadline = System.currentTimeMillis() + 30_000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < deadline) {
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            looper.idle();
            scrollFrame();
            // Lets frames (layout, RecyclerView items) and posts delayed by up to half a second run;
            // longer delays (count-downs, banners turning) wait for advance().
            long next = looper.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
            boolean soon = looper.getNextScheduledTaskTime().toMillis() > 0 && next <= 500;
            looper.idleFor(Duration.ofMillis(soon ? Math.max(next, 20) : 20));
            boolean busy = soon | followStartedActivities() | backgroundBusy();
            quiet = busy ? 0 : quiet + 1;
            if (busy) {
                sleep(20);
            }
        }
        failOnTaskFailure();
    }

    /**
     * Moves scrolls on as a drawn frame would (nothing draws frames here): a pager's move to a
     * tapped tab ends on its page.
     */
    private void scrollFrame() {
        Activity activity = activity();
        if (activity != null) {
            List<View> views = new ArrayList<>();
            collect(activity.getWindow().getDecorView(), View.class, views);
            for (View view : views) {
                view.computeScroll();
            }
        }
    }

    /** Moves the app's clock on (count-downs, delayed posts on the main looper), then settles. */
    public void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    private boolean followStartedActivities() {
        List<Intent> intents = new ArrayList<>();
        for (ActivityController<? extends Activity> controller : new ArrayList<>(controllers)) {
            Intent intent;
            // Robolectric hands them out newest first.
            while ((intent = shadowOf(controller.get()).getNextStartedActivity()) != null) {
                intents.add(0, intent);
            }
        }
        for (Intent intent : intents) {
            started.add(intent);
            if (intent.getComponent() != null
                    && MainActivity.class.getName().equals(intent.getComponent().getClassName())) {
                launch(MainActivity.class, intent);
            }
        }
        return !intents.isEmpty();
    }

    private static boolean backgroundBusy() {
        ExecutorProvider executors = ExecutorProvider.getInstance();
        for (Object pool : new Object[]{executors.networkExecutor(), executors.backgroundExecutor(),
                executors.lightTaskExecutor(), executors.imageTaskExecutor()}) {
            ThreadPoolExecutor executor = (ThreadPoolExecutor) pool;
            if (executor.getActiveCount() > 0 || !executor.getQueue().isEmpty()) {
                return true;
            }
        }
        for (Runnable task : ((ThreadPoolExecutor) executors.scheduledExecutor()).getQueue()) {
            if (task instanceof RunnableScheduledFuture
                    && !((RunnableScheduledFuture<?>) task).isPeriodic()
                    && ((Delayed) task).getDelay(TimeUnit.MILLISECONDS) < 10_000) {
                return true;
            }
        }
        if (((ThreadPoolExecutor) executors.scheduledExecutor()).getActiveCount() > 0) {
            return true;
        }
        // A task a pool thread has just taken from the queue is neither queued nor active yet; the
        // thread runs, where an idle one waits on the queue.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String name = thread.getName();
            Thread.State state = thread.getState();
            if ((name.startsWith("NetworkThread-") || name.startsWith("BackgroundThread-")
                    || name.startsWith("LightThread-") || name.startsWith("ImageThread-"))
                    && (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED)) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ pickers and status toasts

    /** Clicks a clickable text anywhere in the window, the top-most first: pickers show over the pieces. */
    public void clickInWindow(String text) {
        View view = findClickable(activity().getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no " + text);
        }
        clickable(view).performClick();
        settle();
    }

    private static View findClickable(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = findClickable(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the last text shown in the window with this text; it must be clickable. */
    public void clickLastInWindow(String text) {
        List<View> found = new ArrayList<>();
        collect(activity().getWindow().getDecorView(), TextView.class, found);
        View hit = null;
        for (View view : found) {
            if (text.contentEquals(((TextView) view).getText())) {
                hit = view;
            }
        }
        if (hit == null) {
            throw new AssertionError("no " + text);
        }
        clickable(hit).performClick();
        settle();
    }

    /** The shown views of the type under the view, in layout order (not inside a wheel). */
    public static void collect(View view, Class<?> type, List<View> found) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup && !(view instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** The top-most shown option wheel under the view. */
    public static NumberPicker findWheel(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                NumberPicker found = findWheel(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Turns the shown option wheel to the item and confirms. */
    public void pickWheel(int item) {
        NumberPicker wheel = findWheel(activity().getWindow().getDecorView());
        if (wheel == null) {
            throw new AssertionError("no option wheel");
        }
        tappable(wheel).setValue(item);
        clickInWindow("确定");
    }

    /** Turns wheel INDEX (0 year, 1 month, 2 day, 3 hour) of the SHOWN wheels of a time picker. */
    public void turnWheel(int shown, int index, int steps) {
        List<View> wheels = new ArrayList<>();
        collect(activity().getWindow().getDecorView(), NumberPicker.class, wheels);
        NumberPicker wheel = (NumberPicker) tappable(wheels.get(wheels.size() - shown + index));
        int old = wheel.getValue();
        wheel.setValue(old + steps);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, old + steps);
    }

    /** Waits out the status toast piece (it closes on its own timer) so the screen under it is on top. */
    public void afterToast() {
        for (int i = 0; i < 80 && top() instanceof CustomToastPiece; i++) {
            sleep(100);
            settle();
        }
    }

    /** True when a text on the screen contains the part. */
    public boolean showsPart(String part) {
        for (String text : texts()) {
            if (text.contains(part)) {
                return true;
            }
        }
        return false;
    }

    // --------------------------------------------------------------------------------------- views

    /** The top piece of box 0 (the screen the user sees). */
    public GuiPiece top() {
        return Boxes.getInstance().getBox(0).getTopPiece();
    }

    /** The pieces of box 0, bottom first. */
    public List<GuiPiece> pieces() {
        return Boxes.getInstance().getBox(0).getPieces();
    }

    /** A view of the top piece by id. */
    public <V extends View> V view(int id) {
        V view = top().getView().findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + id + " on " + top().getClass().getSimpleName());
        }
        return view;
    }

    /** Clicks a view of the top piece, then settles. */
    public void click(int id) {
        clickable(view(id)).performClick();
        settle();
    }

    /** Types into a text field of the top piece (replacing its text), then settles. */
    public void type(int id, String text) {
        TextView field = tappable(view(id));
        field.setText(text);
        settle();
    }

    /** The text a view of the top piece shows. */
    public String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Clicks the shown view of the top piece with exactly this text (or its clickable parent). */
    public void clickText(String text) {
        View view = findText(top().getView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + top().getClass().getSimpleName());
        }
        tappable(view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        clickable(view).performClick();
        settle();
    }

    /** Swipes a finger from the middle of the view by dx, dy (a row's menu, a pull to refresh). */
    public void swipe(View view, float dx, float dy) {
        int[] at = new int[2];
        tappable(view).getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = activity().getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        settle();
    }

    /**
     * Fails unless a user could tap the view: shown, enabled, with a width and a height, and inside
     * the window once scrolled to, as a user would scroll.
     */
    public static <V extends View> V tappable(V view) {
        String problem = null;
        Rect onScreen = new Rect();
        if (!view.isShown()) {
            problem = "is not shown";
        } else if (!view.isEnabled()) {
            problem = "is disabled";
        } else if (view.getWidth() == 0 || view.getHeight() == 0) {
            problem = "has no size (" + view.getWidth() + "x" + view.getHeight() + ")";
        } else {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            if (!view.getGlobalVisibleRect(onScreen) || onScreen.isEmpty()) {
                problem = "is outside the window";
            }
        }
        if (problem != null) {
            throw new AssertionError(describe(view) + " " + problem + ": a user could not tap it");
        }
        return view;
    }

    /** Fails unless a user could tap the view and its clicking is on (setClickable(false) turns it off). */
    private static View clickable(View view) {
        if (!tappable(view).isClickable()) {
            throw new AssertionError(describe(view) + " is not clickable: a user could not tap it");
        }
        return view;
    }

    private static String describe(View view) {
        String name = view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            try {
                name += " " + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                name += " #" + view.getId();
            }
        }
        if (view instanceof TextView) {
            name += " \"" + ((TextView) view).getText() + "\"";
        }
        return name;
    }

    /** Whether the top piece shows this text. */
    public boolean shows(String text) {
        return findText(top().getView(), text) != null;
    }

    private static View findText(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts the top piece shows, in view order (to see what a screen holds). */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collectTexts(top().getView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Waits for the image loader's own thread to show the picture it loads from the server. */
    public void assertLoaded(ImageView image) throws InterruptedException {
        for (int i = 0; i < 50 && !(image.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            settle();
        }
        if (!(image.getDrawable() instanceof BitmapDrawable)) {
            throw new AssertionError("no picture loaded in " + describe(image));
        }
    }

    /** The text of the last toast shown, or null. */
    public String lastToast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    /**
     * Draws the current activity's window into target/screens/NAME.png. Shows real pixels only in
     * a test class marked @GraphicsMode(NATIVE).
     */
    public File screenshot(String name) throws IOException {
        View root = activity().getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    // ---------------------------------------------------------------------------------- internals

    public static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Robolectric keeps one class loader for many tests, so the app's singletons would carry the
     * last test's boxes, HTTP headers and preferences: a new process starts without them.
     */
    private static void resetProcessState() {
        try {
            set(HttpTools.getInstance(), "httpTool", new BaseHttp());
            set(null, SpUtil.class, "instance", null);
            set(null, GateImageDataUseCase.class, "ourInstance", null);
            ((List<?>) get(Boxes.getInstance(), "boxes")).clear();
            AppContext.provinces = null;
            // Loggers the last run's MainActivity added (the first, logcat, is the Logs' own).
            List<?> loggers = (List<?>) get(Logs.get(), "loggers");
            loggers.subList(1, loggers.size()).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ExecutorProvider.getInstance().setUiExecutorProvider(new DefaultUiExecutorProvider());
        // Timers the last run scheduled (refreshes, syncs) would call this run's server with its token.
        ((ThreadPoolExecutor) ExecutorProvider.getInstance().scheduledExecutor()).getQueue().clear();
        ShadowToast.reset();
    }

    private static Object get(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void set(Object owner, String name, Object value) throws ReflectiveOperationException {
        set(owner, owner.getClass(), name, value);
    }

    private static void set(Object owner, Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
