package com.oblatia.youbao;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.oblatia.youbao.activity.login.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * What every test shares: the shop server stand-in on a free loopback port (the app is pointed at
 * it before any of its classes load), a fresh app state, and helpers to wait for replies, log in and
 * see a screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public abstract class AppTest {
    protected static final ShopServer server;

    static {
        try {
            server = ShopServer.start(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("youbao.server", server.baseUrl());
    }

    /** The app keeps some state in statics, which outlive one test in the same sandbox. */
    @Before
    public void freshState() throws Exception {
        server.reset();
        setStatic(Class.forName("com.oblatia.youbao.utils.PreferencesUtil"), "mPreference", null);
        setStatic(EventBus.class, "defaultInstance", null);
        com.oblatia.youbao.datamodel.UserInfo.getInstance().initUserInfo();
        com.oblatia.youbao.datamodel.UserInfo.getInstance().initPersoanlData();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper, its clock with it, until the condition holds, as replies arrive on other threads. */
    protected static void waitFor(BooleanSupplier condition) {
        waitFor(condition, () -> "timed out");
    }

    protected static void waitFor(BooleanSupplier condition, java.util.function.Supplier<String> why) {
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < deadline) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(why.get(), condition.getAsBoolean());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the requests in flight come back and pictures fade in. */
    protected static void settle() {
        long deadline = System.nanoTime() + 1_500_000_000L;
        while (System.nanoTime() < deadline) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Row position of a pull-to-refresh list, whose own header comes first, as the user sees it. */
    protected static View row(android.widget.ListView list, int position) {
        View row = list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
        row.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        return row;
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + type.getSimpleName() + " but was " + intent,
                intent != null && intent.getComponent().getClassName().equals(type.getName()));
        return start(type, intent);
    }

    /** Logs in through the login screen, as a user does. */
    protected static void login(String mobile, String password) {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.login_name, mobile);
        type(login, R.id.login_password, password);
        click(login.findViewById(R.id.login_btn));
        waitFor(login::isFinishing);
    }

    /**
     * Answers the photo picker that caller started for request 233: the picker stand-in asks the
     * system for a picture, which is here a small image file, and its answer goes back to caller.
     */
    protected static void pickPhoto(Activity caller) throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult picking = shadowOf(caller).getNextStartedActivityForResult();
        assertTrue(picking.requestCode == 233 || (picking.requestCode & 0xffff) == 233);
        Activity picker = start(droidninja.filepicker.FilePickerActivity.class, picking.intent);
        File photo = new File(caller.getCacheDir(), "camera.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertTrue(Intent.ACTION_GET_CONTENT.equals(system.getAction()));
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        shadowOf(caller).receiveResult(picking.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Draws the screen into target/screenshots/NAME.png for a person to look at. */
    protected static File screenshot(Activity activity, String name) throws Exception {
        return screenshot(activity.getWindow().getDecorView(), name);
    }

    /** Draws a window, such as a dialog's, into target/screenshots/NAME.png. */
    protected static File screenshot(View root, String name) throws Exception {
        settle();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Pictures fade in from their first drawing, so the screen is drawn until the fades are over.
        for (int i = 0; i < 3; i++) {
            root.draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
