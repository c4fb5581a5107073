package com.evridex.orbtrack;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start command (README): runs one of the app's screens under Robolectric, the Android host
 * here, prints the texts it shows and writes a PNG of it to target/screens/. Left out of the
 * default test run. -Dscreen=MainActivity (the default) goes through the privacy terms and the
 * first-run setup as a new user does; any other activity of the app starts on its own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class Launcher {

    @ClassRule
    public static final StubServerRule SERVERS = new StubServerRule();

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "MainActivity");
        Activity activity;

        if (screen.equals("MainActivity"))
            activity = startMain();
        else
            activity = Robolectric.buildActivity(Class.forName("com.evridex.orbtrack." + screen).asSubclass(Activity.class),
                    new Intent()).setup().get();
        // The pages' calculations run in the background: wait (up to 10 s) until no row still shows "...".
        for (int i = 0; i < 100 && pending(activity); i++) {
            Thread.sleep(100);
            idle();
        }
        show(screen, activity);
    }

    /** A new user's start: accepts the privacy terms, sets the device location up, finishes the setup. */
    static MainActivity startMain() {
        Application app = RuntimeEnvironment.getApplication();
        Location fix = new Location(LocationManager.GPS_PROVIDER);

        // A start is a new process: the receivers, setup flag and selections of an earlier start in this JVM go.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        MainActivity.setupShown = false;
        MapFragmentHelper.viewStarted = false; // and its shown map
        MainActivity.cachedSel0 = MainActivity.cachedSel1 = MainActivity.cachedSel2 = MainActivity.cachedSel3 = MainActivity.cachedSel4 = Integer.MAX_VALUE;
        fix.setLatitude(51.4779);
        fix.setLongitude(-0.0015);
        fix.setAltitude(46);
        fix.setTime(System.currentTimeMillis());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).simulateLocation(fix);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        click(ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);

        ShadowActivity.IntentForResult setup = shadowOf(main).getNextStartedActivityForResult();
        if (setup != null) {
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, setup.intent).setup().get();
            idle();
            settings.findViewById(R.id.settings_fab).performClick();
            idle();
            Dialog sources = ShadowDialog.getLatestDialog();
            if (sources instanceof AlertDialog)
                ((AlertDialog) sources).getListView().performItemClick(null, 0, 0);
            runStartedServices(app);
            settings.onBackPressed();
            idle();
            click(ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
            idle();
            shadowOf(main).receiveResult(setup.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        }
        runStartedServices(app);
        idle();
        return main;
    }

    /** Robolectric records started services; this runs them as Android would. */
    static void runStartedServices(Application app) {
        Intent intent;

        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (LocationService.class.getName().equals(intent.getComponent().getClassName()))
                Robolectric.buildService(LocationService.class, intent).create().startCommand(0, 1);
            idle();
        }
    }

    static void click(Dialog dialog, int button) {
        if (dialog instanceof AlertDialog && dialog.isShowing())
            ((AlertDialog) dialog).getButton(button).performClick();
        else if (dialog instanceof android.app.AlertDialog && dialog.isShowing())
            ((android.app.AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    private static boolean pending(Activity activity) {
        StringBuilder texts = new StringBuilder();

        idle();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts.toString().contains("...");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();

        collectTexts(root, texts);
        System.out.println("=== " + name + ": " + activity.getTitle() + "\n" + texts);

        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== screenshot: " + file.getAbsolutePath());
    }

    static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }
}
