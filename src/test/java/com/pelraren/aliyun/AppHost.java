package com.pelraren.aliyun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.aliyun.iot.aep.sdk.apiclient.CloudStore;
import com.pelraren.aliyun.module.main.SplashActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import vendorserver.VendorServer;

/**
 * The app's host under Robolectric: starts the app the way Android does (launcher intent to SplashActivity) and
 * starts every Activity the app starts, in order. Used by the start command (StartApp) and by the tests.
 */
public class AppHost {
    private static VendorServer server;
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    // screens covered by a screen started over them (paused and stopped until they are on top again)
    private final List<ActivityController<? extends Activity>> stopped = new ArrayList<>();
    // screens started for a result -> the screen that gets the result when they finish
    private final java.util.Map<Activity, Activity> resultTo = new java.util.HashMap<>();
    /** Intents for other apps (a file viewer...), in order: kept here, not started. */
    public final List<Intent> outside = new ArrayList<>();

    public AppHost() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        CloudStore.reset();
        // FileProvider keeps the folders it serves for the whole process; each test has its own
        try {
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (server != null) {
            server.stop();
        }
        server = VendorServer.start();
        System.setProperty("vendor.server", server.url());
    }

    /** Launches SplashActivity with the launcher intent and follows the app until it stops starting screens. */
    public Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        start(intent);
        return pump();
    }

    private void start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> below = controllers.isEmpty() ? null : controllers.get(controllers.size() - 1);
            boolean cover = below != null && !below.get().isFinishing() && !stopped.contains(below);
            if (cover) {
                below.pause();
            }
            controllers.add(Robolectric.buildActivity(cls, intent).setup());
            if (cover) {
                below.stop();
                stopped.add(below);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper, starts each started Activity and closes finished ones; returns the screen on top. */
    public Activity pump() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (ActivityController<? extends Activity> c : new ArrayList<>(controllers)) {
                if (c.get().isFinishing()) {
                    controllers.remove(c);
                    if (!stopped.remove(c)) {
                        c.pause().stop();
                    }
                    Activity caller = resultTo.remove(c.get());
                    if (caller != null) {
                        shadowOf(caller).receiveResult(c.get().getIntent(), shadowOf(c.get()).getResultCode(),
                                shadowOf(c.get()).getResultIntent());
                    }
                    c.destroy();
                }
            }
            ActivityController<? extends Activity> uncovered = controllers.isEmpty() ? null : controllers.get(controllers.size() - 1);
            if (uncovered != null && stopped.contains(uncovered)
                    && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) {
                stopped.remove(uncovered);
                uncovered.restart().resume();
                shadowOf(Looper.getMainLooper()).idle();
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                break;
            }
            Activity caller = top();
            org.robolectric.shadows.ShadowActivity.IntentForResult forResult =
                    caller == null ? null : shadowOf(caller).getNextStartedActivityForResult();
            if (next.getComponent() == null) {
                outside.add(next);
                continue;
            }
            start(next);
            if (forResult != null && forResult.requestCode >= 0) {
                resultTo.put(top(), caller);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return top();
    }

    /** First start as a new user: accepts the agreement, swipes through the guide and signs in with the account. */
    public Activity signIn(String account, String password) {
        launch();
        click(dialog().findViewById(R.id.dialog_btn_confirm));
        signInFromGuide();
        return login(account, password);
    }

    /** Swipes past the guide's last page, which opens the sign-in screen. */
    public Activity signInFromGuide() {
        ViewPager guide = top().findViewById(R.id.yindaotu_container);
        guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
        guide.beginFakeDrag();
        guide.fakeDragBy(-50);
        guide.endFakeDrag();
        return pump();
    }

    /** Fills the sign-in screen on top and presses its button. */
    public Activity login(String account, String password) {
        Activity a = top();
        ((EditText) a.findViewById(R.id.login_id)).setText(account);
        ((EditText) a.findViewById(R.id.password)).setText(password);
        return click(a.findViewById(R.id.nextsetpbutton));
    }

    /** From Main's "+": adds a 4G meter (three-phase 4G product) by typing its device name. */
    public Activity add4G(String deviceName) {
        click(top().findViewById(R.id.bottom_item_second));
        chooseProduct("a1ANzhiaeuI");
        View d = dialog().getWindow().getDecorView();
        ((EditText) d.findViewById(R.id.alert_delete_tv_content)).setText(deviceName);
        return click(d.findViewById(R.id.alert_delete_btn_confirm));
    }

    /** From Main's "+": adds a Wi-Fi product by airlink, the phone on Wi-Fi "Home" with password "12345678". */
    public Activity addWifiDevice(String productKey) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.net.wifi.WifiInfo wifi = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("Home");
        shadowOf((android.net.wifi.WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        click(top().findViewById(R.id.bottom_item_second));
        chooseProduct(productKey);
        ((EditText) top().findViewById(R.id.add_device_et_psw)).setText("12345678");
        // The ready screen taps its own "flashes fast" option on opening, which holds that option for 1 s.
        io.reactivex.functions.Function<? super io.reactivex.Scheduler, ? extends io.reactivex.Scheduler> previous =
                RxJavaPlugins.getComputationSchedulerHandler();
        io.reactivex.schedulers.TestScheduler clock = new io.reactivex.schedulers.TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        click(top().findViewById(R.id.add_device_btn_next));
        RxJavaPlugins.setComputationSchedulerHandler(previous);
        clock.advanceTimeBy(1, java.util.concurrent.TimeUnit.SECONDS);
        click(top().findViewById(R.id.airlink_ready_rl_select_left));
        return click(top().findViewById(R.id.airlink_ready_btn_airlink));
    }

    /** On ChoseActivity: opens the product's group and taps the product's row (its tag is the product key). */
    public Activity chooseProduct(String productKey) {
        View row = top().getWindow().getDecorView().findViewWithTag(productKey);
        View group = (View) row.getParent();
        while (group.findViewById(R.id.item_chose_lin) == null) {
            group = (View) group.getParent();
        }
        click(group.findViewById(R.id.item_chose_lin));
        return click(row);
    }

    /** Clicks a view and follows what the app does. */
    public Activity click(View v) {
        v.performClick();
        return pump();
    }

    public Activity top() {
        return controllers.isEmpty() ? null : controllers.get(controllers.size() - 1).get();
    }

    /** Finishes the top screen as the Back key would, and follows what the app does next. */
    public Activity back() {
        top().onBackPressed();
        return pump();
    }

    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The visible texts of a view tree, in order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Prints the screen on top (activity, its texts, a showing dialog's texts) and writes a PNG of it. */
    public String describe(File png) throws Exception {
        Activity a = top();
        StringBuilder sb = new StringBuilder("Screen: " + a.getClass().getSimpleName() + "\n");
        sb.append("Texts: ").append(texts(a.getWindow().getDecorView())).append('\n');
        Dialog d = dialog();
        View root = a.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        root.draw(canvas);
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            sb.append("Dialog: ").append(texts(dv)).append('\n');
            canvas.drawARGB(96, 0, 0, 0);
            canvas.translate((root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
        }
        try (FileOutputStream fos = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return sb.toString();
    }
}
