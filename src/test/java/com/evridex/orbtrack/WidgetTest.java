package com.evridex.orbtrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest
{
    @Test
    public void setUpWidgetShowsNextPassOfItsOrbital()
    {
        Application context = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        ShadowAppWidgetManager shadow = shadowOf(manager);
        int widgetId = shadow.createWidget(WidgetPassSmallProvider.class, R.layout.widget_pass_small);

        // the settings pages chose the sun over the device's location
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WidgetConfigActivity.setOrbitalId(context, Integer.MAX_VALUE, -1);
        WidgetConfigActivity.setLocation(context, WidgetPassSmallProvider$SetupActivity.class, Integer.MAX_VALUE, (byte)0, 0, "Here", 10.0, 20.0,
                true, false, 0, false);

        Intent start = new Intent(context, WidgetPassSmallProvider$SetupActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        ActivityController<WidgetPassSmallProvider$SetupActivity> controller = Robolectric.buildActivity(WidgetPassSmallProvider$SetupActivity.class, start).setup();
        controller.get().findViewById(android.R.id.button1).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        assertEquals(-1, AppSettings.getWidgetNoradId(context, widgetId));

        new WidgetPassSmallProvider().onUpdate(context, manager, new int[]{widgetId});

        ZonedLocation observer = WidgetConfigActivity.getLocation(context, widgetId);
        PassState2 sun = OrbitTask.getState(Database.getOrbital(context, -1, true));
        double now = MathUtils.getJulianDateFromMs(System.currentTimeMillis(), observer);
        SatellitePass pass = RiseSetTask.toPass(sun, MathUtils.findPass(sun, observer, now, now + 2.0, 0.0), now, now + 2.0);
        shadowOf(Looper.getMainLooper()).idle();
        String title = ((TextView)shadow.getViewFor(widgetId).findViewById(R.id.widget_title)).getText().toString();

        // the pass is found again here a moment later, so only its start is compared
        assertTrue(title, title.startsWith(AppSettings.getWidgetTitle(context, widgetId) + " " +
                AppUtils.getDateTimeString(context, pass.timeStart, TimeZone.getDefault(), true) + " - "));
    }

    @Test
    public void settingsStoreRoundTripPerWidget()
    {
        Application context = RuntimeEnvironment.getApplication();

        WidgetConfigActivity.setOrbitalId(context, 7, 25544);
        WidgetConfigActivity.setLocation(context, WidgetPassTinyProvider$SetupActivity.class, 7, (byte)2, 4, "Home", 51.5, -0.25, false, true, 0, true);
        WidgetConfigActivity.setSecondFont(context, 7, "serif", 1, 16f);
        WidgetConfig config = WidgetConfigActivity.getConfig(context, 7);

        assertEquals(25544, config.orbitalId);
        assertEquals(2, config.passState.kind);
        assertEquals(4, config.passState.index);
        assertEquals("Home", config.passState.name);
        assertEquals(51.5, config.location.latitude, 1e-6);
        assertEquals(-0.25, config.location.longitude, 1e-6);
        assertEquals("serif", config.fonts[2].family);
        assertEquals(16f, config.fonts[2].getSize(), 0f);
        assertEquals(1, WidgetConfigActivity.getMode(context, 7));
        // another widget keeps its own values
        assertTrue(WidgetConfigActivity.getConfig(context, 8).orbitalId != 25544);

        // the device's location with neither follow nor custom set is a location of its own
        WidgetConfigActivity.setLocation(context, WidgetPassTinyProvider$SetupActivity.class, 7, (byte)0, 4, "Home", 51.5, -0.25, false, false, 0, false);
        assertEquals(3, WidgetConfigActivity.getConfig(context, 7).passState.kind);
        assertFalse(WidgetConfigActivity.getConfig(context, 7).passState.enabled);
        assertTrue(WidgetConfigActivity.getMode(context, 7) == 0);
    }
}
