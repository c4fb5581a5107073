/*
 * Drives the pass widgets end to end under Robolectric: settings written through
 * WidgetConfigActivity or its setup activities, the providers' onUpdate and alarms, and the views
 * ShadowAppWidgetManager holds for each widget. Several tests store values under widget id
 * Integer.MAX_VALUE before a setup starts; that setup then carries them over to the real widget
 * once OK is pressed. Views are read back with text and compared with a pass worked out afresh
 * through OrbitTask, MathUtils and RiseSetTask. Before each test the LocalBroadcastManager
 * singleton is cleared, and tests that wait on background work loop over sleeps and main-looper
 * idles.
 */
package com.evridex.orbtrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest
{
    /**
     * A class rule runs once around the whole class, so every test shares the same servers.
     */
    @ClassRule
    public static final StubServerRule SERVERS = new StubServerRule();

    @Before
    public void forgetReceiversOfEarlierTests() throws ReflectiveOperationException
    {
        // Runs before each test so no receiver from an earlier test's activities is still
        // listening.
        freshLocalBroadcasts();
    }

    // the local broadcasts start anew: receivers that earlier tests' activities left registered
    // (with their closed databases) would otherwise take this test's location fixes
    static void freshLocalBroadcasts() throws ReflectiveOperationException
    {
        // Sets the private static mInstance to null by reflection, so the next getInstance builds
        // a new manager with no receivers; this depends on the library keeping that field name.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void setUpWidgetShowsNextPassOfItsOrbital()
    {
        Application context = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        ShadowAppWidgetManager shadow = shadowOf(manager);
        // The shadow assigns the widget id, so the setup and onUpdate below work on a widget the
        // shadow knows.
        int widgetId = shadow.createWidget(WidgetPassSmallProvider.class, R.layout.widget_pass_small);

        // the settings pages chose the sun over the device's location
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Stored under Integer.MAX_VALUE, where the setup pages keep their values; the test later
        // reads the location through widgetId after OK.
        WidgetConfigActivity.setLocation(context, WidgetPassSmallProvider$SetupActivity.class, Integer.MAX_VALUE, (byte)0, 0, "Here", 10.0, 20.0,
                true, false, 0, false);

        Intent start = new Intent(context, WidgetPassSmallProvider$SetupActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        ActivityController<WidgetPassSmallProvider$SetupActivity> controller = Robolectric.buildActivity(WidgetPassSmallProvider$SetupActivity.class, start).setup();
        // the orbital is picked on the first page
        WidgetSettingsFragment.applySettingFrom(firstPage(controller.get()), context, "noradId", -1);
        // button1 is the setup's OK: it sets RESULT_OK and stores orbital -1, the sun, for
        // widgetId.
        controller.get().findViewById(android.R.id.button1).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        assertEquals(-1, AppSettings.getWidgetNoradId(context, widgetId));

        // onUpdate is called directly, as the home screen would call it, to draw the widget.
        new WidgetPassSmallProvider().onUpdate(context, manager, new int[]{widgetId});

        ZonedLocation observer = WidgetConfigActivity.getLocation(context, widgetId);
        PropagationState sun = OrbitTask.getState(Database.getOrbital(context, -1, true));
        double now = MathUtils.getJulianDateFromMs(System.currentTimeMillis(), observer);
        // The expected pass: the sun's state, the current Julian date at the widget's location,
        // and the first pass found in the two days that follow, turned into a SatellitePass by
        // RiseSetTask.
        SatellitePass pass = RiseSetTask.toPass(sun, MathUtils.findPass(sun, observer, now, now + 2.0, 0.0), now, now + 2.0);
        // Idling lets work the update posted to the main looper reach the views.
        shadowOf(Looper.getMainLooper()).idle();
        // the pass is found again here a moment later, so only its start is compared
        assertEquals(AppSettings.getWidgetTitle(context, widgetId), text(shadow, widgetId, R.id.widget_title));
        // The start is formatted in the device's default zone, as the widget shows it.
        assertEquals(AppUtils.getDateTimeString(context, pass.timeStart, TimeZone.getDefault(), true), text(shadow, widgetId, R.id.widget_start));
    }

    @Test
    public void settingsStoreRoundTripPerWidget()
    {
        Application context = RuntimeEnvironment.getApplication();

        // Widget 7 is written through three separate setters; getConfig has to gather them into
        // one WidgetConfig.
        WidgetConfigActivity.setOrbitalId(context, 7, 25544);
        WidgetConfigActivity.setLocation(context, WidgetPassTinyProvider$SetupActivity.class, 7, (byte)2, 4, "Home", 51.5, -0.25, false, true, 0, true);
        // The second font is set here, and the assertions below find it in fonts[2].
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
        // The mode is read separately from getConfig and depends on the location values stored
        // above.
        assertEquals(1, WidgetConfigActivity.getMode(context, 7));
        // another widget keeps its own values
        assertTrue(WidgetConfigActivity.getConfig(context, 8).orbitalId != 25544);

        // the device's location with neither follow nor custom set is a location of its own
        WidgetConfigActivity.setLocation(context, WidgetPassTinyProvider$SetupActivity.class, 7, (byte)0, 4, "Home", 51.5, -0.25, false, false, 0, false);
        // Kind 0 with follow and custom both false is stored as kind 3, disabled, and the mode
        // drops back to 0.
        assertEquals(3, WidgetConfigActivity.getConfig(context, 7).passState.kind);
        assertFalse(WidgetConfigActivity.getConfig(context, 7).passState.enabled);
        assertTrue(WidgetConfigActivity.getMode(context, 7) == 0);
    }

    @Test
    public void updatedWidgetShowsItsLocationName() throws InterruptedException
    {
        Application context = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        ShadowAppWidgetManager shadow = shadowOf(manager);
        int widgetId = shadow.createWidget(WidgetPassMediumProvider.class, R.layout.widget_pass_medium);

        // a location of its own: the name shows once its time zone is looked up
        WidgetConfigActivity.setOrbitalId(context, widgetId, -1);
        // Kind 2 with its own coordinates; the name shows only once the time zone lookup is done,
        // so the loop below waits for it.
        WidgetConfigActivity.setLocation(context, WidgetPassMediumProvider$SetupActivity.class, widgetId, (byte)2, 0, "Harbour", 10.0, 20.0,
                false, true, 0, true);
        new WidgetPassMediumProvider().onUpdate(context, manager, new int[]{widgetId});

        String shown = "";
        // Up to 400 waits of 50 ms, about twenty seconds, ending as soon as the location view is
        // not empty; the shadow's view is fetched again on each round.
        for(int wait = 0; wait < 400 && shown.isEmpty(); wait++)
        {
            Thread.sleep(50);
            shown = ((TextView)shadow.getViewFor(widgetId).findViewById(R.id.widget_location)).getText().toString();
        }
        assertEquals("Harbour", shown);
    }

    @Test
    public void alarmBringsTheWidgetUpToDate()
    {
        Application context = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager shadow = shadowOf(AppWidgetManager.getInstance(context));
        // The shadow alarm manager lets the test read and fire the widget's alarms without real
        // waiting.
        ShadowAlarmManager alarms = shadowOf((AlarmManager)context.getSystemService(Context.ALARM_SERVICE));
        int widgetId = shadow.createWidget(WidgetPassTinyProvider.class, R.layout.widget_pass_tiny);

        WidgetConfigActivity.setOrbitalId(context, widgetId, -1);
        WidgetConfigActivity.setOrbitalName(widgetId, context, "Sun");
        WidgetConfigActivity.setLocation(context, WidgetPassTinyProvider$SetupActivity.class, widgetId, (byte)0, 0, "Here", 10.0, 20.0, true, false, 0, false);
        // setup ends with an update due in half an hour, before a pass is known
        WidgetPassBaseProvider.scheduleUpdate(context, WidgetPassTinyProvider$SetupActivity.class, widgetId, null, null, false);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // Checked to within a minute, because the clock moves on between scheduling and this
        // check.
        assertEquals(System.currentTimeMillis() + AlarmManager.INTERVAL_HALF_HOUR, alarm.getTriggerAtMs(), 60000);

        // Firing delivers the alarm's intent, and idling lets the provider redraw, so title and
        // start are shown.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        // The title is the name stored with setOrbitalName.
        assertEquals("Sun", text(shadow, widgetId, R.id.widget_title));
        assertFalse(text(shadow, widgetId, R.id.widget_start).isEmpty());
    }

    @Test
    public void setupsIntervalRefreshesTheWidgets()
    {
        Application context = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        ShadowAppWidgetManager shadow = shadowOf(manager);
        ShadowAlarmManager alarms = shadowOf((AlarmManager)context.getSystemService(Context.ALARM_SERVICE));
        int widgetId = shadow.createWidget(WidgetPassSmallProvider.class, R.layout.widget_pass_small);

        // the device's location, brought up to date every two hours
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Values for Integer.MAX_VALUE again, which the setup started below takes over for
        // widgetId.
        WidgetConfigActivity.setOrbitalId(context, Integer.MAX_VALUE, -1);
        WidgetConfigActivity.setLocation(context, WidgetPassSmallProvider$SetupActivity.class, Integer.MAX_VALUE, (byte)0, 0, "Here", 10.0, 20.0,
                false, true, 0, false);
        Intent start = new Intent(context, WidgetPassSmallProvider$SetupActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        WidgetPassSmallProvider$SetupActivity activity = Robolectric.buildActivity(WidgetPassSmallProvider$SetupActivity.class, start).setup().get();
        ((IconSpinner)activity.findViewById(R.id.spinnerInterval)).selectItem(7200000L);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(android.R.id.button1).performClick();

        // Scans every scheduled alarm for one with an interval; if there are several, the last one
        // found is kept.
        ShadowAlarmManager.ScheduledAlarm interval = null;
        for(ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
        {
            if(alarm.getIntervalMs() > 0) interval = alarm;
        }
        assertEquals(7200000L, interval.getIntervalMs());

        // The widget's views are put in place first, so the shadow has a view for the alarm's
        // update to change.
        manager.updateAppWidget(widgetId, WidgetPassBaseProvider.getWidgetViews(context, WidgetPassSmallProvider.class, widgetId));
        alarms.fireAlarm(interval);
        shadowOf(Looper.getMainLooper()).idle();
        // A filled end time shows that the repeating alarm ran an update.
        assertFalse(text(shadow, widgetId, R.id.widget_end).isEmpty());
    }

    @Test
    public void tapOpensTheWidgetsSetup()
    {
        Application context = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        ShadowAppWidgetManager shadow = shadowOf(manager);
        int widgetId = shadow.createWidget(WidgetPassSmallProvider.class, R.layout.widget_pass_small);

        // getWidgetViews builds the views along with their click intent; the shadow must hold them
        // before the click.
        manager.updateAppWidget(widgetId, WidgetPassBaseProvider.getWidgetViews(context, WidgetPassSmallProvider.class, widgetId));
        shadow.getViewFor(widgetId).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the tap goes to the widget's own provider (Robolectric hands it to every provider of its action)
        assertEquals(WidgetPassSmallProvider.class.getName(), shadowOf(context).getBroadcastIntents().get(0).getComponent().getClassName());
        Intent started = shadowOf(context).getNextStartedActivity();
        // Other activities may be started before the setup, so the queue is read on until the
        // small widget's setup appears.
        while(!started.getComponent().getClassName().equals(WidgetPassSmallProvider$SetupActivity.class.getName()))
        {
            started = shadowOf(context).getNextStartedActivity();
        }
        // The setup has to be started for the id of the widget that was tapped.
        assertEquals(widgetId, started.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
    }

    @Test
    public void doneWaitsForTheTypedInLocation()
    {
        Application context = RuntimeEnvironment.getApplication();
        // Widget 5 is not created in the shadow; the setup is built only so its pages can be
        // inspected.
        Intent start = new Intent(context, WidgetPassTinyProvider$SetupActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5);
        WidgetPassTinyProvider$SetupActivity activity = Robolectric.buildActivity(WidgetPassTinyProvider$SetupActivity.class, start).setup().get();

        // Type 3 on the first page asks for a typed-in location; with none entered, OK stays
        // disabled.
        firstPage(activity).typeSpinner.selectItem((byte)3);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.findViewById(android.R.id.button1).isEnabled());
    }

    @Test
    public void pickingAnOrbitalRedrawsTheColoursPage()
    {
        Application context = RuntimeEnvironment.getApplication();
        // An orbital is saved so that 25544 can be picked in the satellite spinner.
        Database.saveSatellite(context, "ISS", 25544, "ISS", 0, UpdateServiceTest.ISS_1, UpdateServiceTest.ISS_2, 0, null, 0, (byte)3);
        Intent start = new Intent(context, WidgetPassTinyProvider$SetupActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 6);
        WidgetPassTinyProvider$SetupActivity activity = Robolectric.buildActivity(WidgetPassTinyProvider$SetupActivity.class, start).setup().get();
        // The second fragment is the colours page; its card row is looked up once and checked
        // after each pick.
        View cardRow = activity.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.rowTinyCard);
        IconSpinner orbitals = firstPage(activity).getView().findViewById(R.id.spinnerSatellite);

        // the tiny widget's card row is offered only while no satellite is picked
        orbitals.selectItem(-1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, cardRow.getVisibility());
        orbitals.selectItem(25544);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, cardRow.getVisibility());
    }

    @Test
    public void aSmallWidgetsPagesKnowTheirWidget()
    {
        Application context = RuntimeEnvironment.getApplication();
        Intent start = new Intent(context, WidgetPassSmallProvider$SetupActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 9);
        WidgetPassSmallProvider$SetupActivity activity = Robolectric.buildActivity(WidgetPassSmallProvider$SetupActivity.class, start).setup().get();

        // the tiny widget's card row is not offered on a small widget's colours page
        assertEquals(View.GONE, activity.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.rowTinyCard).getVisibility());
    }

    @Test
    @Config(shadows = PartialUpdates.class)
    public void followingWidgetShowsTheNextPassWhereTheDeviceIs() throws InterruptedException
    {
        Application context = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager shadow = shadowOf(AppWidgetManager.getInstance(context));
        ShadowAlarmManager alarms = shadowOf((AlarmManager)context.getSystemService(Context.ALARM_SERVICE));
        int widgetId = shadow.createWidget(WidgetPassSmallProvider.class, R.layout.widget_pass_small);

        // a small widget of the sun that follows the device, set up while the device is at Greenwich
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent start = new Intent(context, WidgetPassSmallProvider$SetupActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        WidgetPassSmallProvider$SetupActivity activity = Robolectric.buildActivity(WidgetPassSmallProvider$SetupActivity.class, start).setup().get();
        // The fix at Greenwich comes after the setup has started, so the first page must take it
        // from LocationService's broadcast.
        moveDevice(context, 51.4779, -0.0015);
        ((IconSpinner)activity.findViewById(R.id.spinnerSatellite)).selectItem(OrbitalIds.SUN);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(android.R.id.button1).performClick();

        // Up to 200 waits of 50 ms, each followed by a main-looper idle, until the location view
        // names the place of the fix.
        for(int wait = 0; wait < 200 && !text(shadow, widgetId, R.id.widget_location).equals("London"); wait++)
        {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("London", text(shadow, widgetId, R.id.widget_location));
        // The expected pass is computed for the same coordinates, and both its start and its end
        // are compared.
        SatellitePass pass = sunPass(context, 51.4779, -0.0015);
        assertEquals(AppUtils.getDateTimeString(context, pass.timeStart, TimeZone.getDefault(), true), text(shadow, widgetId, R.id.widget_start));
        assertEquals(AppUtils.getDateTimeString(context, pass.timeEnd, TimeZone.getDefault(), true), text(shadow, widgetId, R.id.widget_end));

        // the device went to Sydney: the widget's next update shows the pass there
        moveDevice(context, -33.87, 151.21);
        // The next scheduled alarm is the widget's update; firing it makes the provider draw with
        // the Sydney fix.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        pass = sunPass(context, -33.87, 151.21);
        assertEquals(AppUtils.getDateTimeString(context, pass.timeEnd, TimeZone.getDefault(), true), text(shadow, widgetId, R.id.widget_end));
    }

    @Test
    public void mediumWidgetShowsItsRowsInTheirColoursAndSizes()
    {
        Application context = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager shadow = shadowOf(AppWidgetManager.getInstance(context));
        int widgetId = shadow.createWidget(WidgetPassMediumProvider.class, R.layout.widget_pass_medium);

        // the settings pages chose the moon, a red orbital row, a blue top and a larger duration row
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WidgetConfigActivity.setOrbitalId(context, Integer.MAX_VALUE, OrbitalIds.MOON);
        // Global text and background are switched off before the widget's own colours are set; the
        // assertions below expect those own colours.
        AppSettings.setGlobalText(context, Integer.MAX_VALUE, false);
        AppSettings.putWidgetValue(context, Integer.MAX_VALUE, "orbitalTextColor", Color.RED);
        AppSettings.setGlobalBackground(context, Integer.MAX_VALUE, false);
        AppSettings.setTopBackgroundColor(context, Integer.MAX_VALUE, Color.BLUE);
        AppSettings.putWidgetValue(context, Integer.MAX_VALUE, "passDurationTextSize", 18f);
        Intent start = new Intent(context, WidgetPassMediumProvider$SetupActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // Starting the setup and pressing OK carries the stored values over to the real widget and
        // draws it.
        Robolectric.buildActivity(WidgetPassMediumProvider$SetupActivity.class, start).setup().get().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View widget = shadow.getViewFor(widgetId);
        ZonedLocation observer = WidgetConfigActivity.getLocation(context, widgetId);
        PropagationState moon = OrbitTask.getState(Database.getOrbital(context, OrbitalIds.MOON, true));
        double now = MathUtils.getJulianDateFromMs(System.currentTimeMillis(), observer);
        SatellitePass pass = RiseSetTask.toPass(moon, MathUtils.findPass(moon, observer, now, now + 2.0, 0.0), now, now + 2.0);

        assertEquals("Moon", text(shadow, widgetId, R.id.widget_title));
        assertEquals(Color.RED, ((TextView)widget.findViewById(R.id.widget_title)).getCurrentTextColor());
        assertEquals(Color.BLUE, ((ColorDrawable)widget.findViewById(R.id.widget_top).getBackground()).getColor());
        // The size is stored in sp and compared in pixels for the current display metrics, to
        // within 0.01.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f, context.getResources().getDisplayMetrics()),
                ((TextView)widget.findViewById(R.id.widget_duration)).getTextSize(), 0.01f);
        // Only the end azimuth is checked exactly; the other rows only have to be filled.
        assertEquals(AppUtils.getAzimuthString(context.getResources(), pass.azEnd), text(shadow, widgetId, R.id.widget_azimuth_end));
        assertFalse(text(shadow, widgetId, R.id.widget_azimuth_start).isEmpty());
        assertFalse(text(shadow, widgetId, R.id.widget_elevation).isEmpty());
        assertFalse(text(shadow, widgetId, R.id.widget_duration).isEmpty());
    }

    @Test
    public void reopenedSetupShowsItsOwnWidgetsChoices()
    {
        Application context = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager shadow = shadowOf(AppWidgetManager.getInstance(context));
        int sunId = shadow.createWidget(WidgetPassSmallProvider.class, R.layout.widget_pass_small);
        // Widgets of two different providers, so each setup has to store its choice under its own
        // id.
        int marsId = shadow.createWidget(WidgetPassTinyProvider.class, R.layout.widget_pass_tiny);

        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        setUp(WidgetPassSmallProvider$SetupActivity.class, sunId, OrbitalIds.SUN);
        setUp(WidgetPassTinyProvider$SetupActivity.class, marsId, -5);

        // a tap on the sun's widget opens its setup with the sun picked, and OK keeps it the sun's
        shadow.getViewFor(sunId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(context).getNextStartedActivity();
        while(!started.getComponent().getClassName().equals(WidgetPassSmallProvider$SetupActivity.class.getName()))
        {
            started = shadowOf(context).getNextStartedActivity();
        }
        // The setup is rebuilt from the intent the tap started, so it reads the widget id the tap
        // carried.
        WidgetConfigActivity reopened = Robolectric.buildActivity(WidgetPassSmallProvider$SetupActivity.class, started).setup().get();
        assertEquals(OrbitalIds.SUN, ((IconSpinner)reopened.findViewById(R.id.spinnerSatellite)).getSelectedValue(null));
        reopened.findViewById(android.R.id.button1).performClick();
        assertEquals("Sun", AppSettings.getWidgetTitle(context, sunId));
        // Mars keeps its title, so reopening one widget's setup leaves the other widget alone.
        assertEquals("Mars", AppSettings.getWidgetTitle(context, marsId));
    }

    @Test
    public void unregisteredProviderTakesNoMoreSettingsClicks()
    {
        Application context = RuntimeEnvironment.getApplication();
        WidgetPassMediumProvider provider = new WidgetPassMediumProvider();

        // Registering and then unregistering; afterwards the settings-click action must not reach
        // this provider.
        provider.updateAlarms(context, true);
        provider.updateAlarms(context, false);
        assertFalse(shadowOf(context).getReceiversForIntent(new Intent(WidgetPassBaseProvider.ACTION_SETTINGS_CLICK)).contains(provider));
    }

    @Test
    public void aWidgetAddedAfterTheLastWasRemovedEnablesItsProviderAgain()
    {
        Application context = RuntimeEnvironment.getApplication();

        // Each of the three providers in turn gets a disable and then an enable, as when the last
        // widget goes and a new one is added.
        for(WidgetPassBaseProvider provider : new WidgetPassBaseProvider[]{new WidgetPassTinyProvider(), new WidgetPassSmallProvider(), new WidgetPassMediumProvider()})
        {
            provider.onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
            provider.onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
            assertTrue(provider.isEnabled());
        }
    }

    @Test
    public void recreatedFirstPageKeepsOneLocationReceiver() throws ReflectiveOperationException
    {
        Application context = RuntimeEnvironment.getApplication();
        Intent start = new Intent(context, WidgetPassTinyProvider$SetupActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5);
        WidgetPassTinyProvider$SetupActivity activity = Robolectric.buildActivity(WidgetPassTinyProvider$SetupActivity.class, start).setup().get();
        WidgetSettingsFragment page = firstPage(activity);
        // The count before recreation; the detach and attach below must leave it unchanged, so a
        // rebuilt view adds no receiver.
        int receivers = locationReceivers(context);

        // the first page's view is destroyed and made again while the page itself lives on
        activity.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        assertEquals(receivers, locationReceivers(context));
    }

    // the receivers of the location service's local broadcasts
    private static int locationReceivers(Context context) throws ReflectiveOperationException
    {
        // mActions maps each action to its receiver entries and is read by reflection to count
        // those for locationServiceFilter; this depends on the library's field name.
        Field actions = LocalBroadcastManager.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        return ((Map<String, List<?>>)actions.get(LocalBroadcastManager.getInstance(context))).get("locationServiceFilter").size();
    }

    // a setup started with its widget: the orbital picked on its first page, then OK
    private static void setUp(Class<? extends WidgetConfigActivity> setup, int widgetId, int orbitalId)
    {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), setup).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        WidgetConfigActivity activity = Robolectric.buildActivity(setup, start).setup().get();

        ((IconSpinner)activity.findViewById(R.id.spinnerSatellite)).selectItem(orbitalId);
        // Each idle lets the work posted by the spinner and by OK finish before the next step.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // a fix of the device's location service at latitude, longitude
    private static void moveDevice(Application context, double latitude, double longitude)
    {
        LocationManager manager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        // A GPS fix at the given place, timed now.
        Location fix = new Location(LocationManager.GPS_PROVIDER);

        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        // The provider is enabled and the fix simulated before the service starts, so the started
        // service can find it.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(fix);
        // LocationService is created and started by hand, then the main looper is idled so its
        // broadcast is delivered.
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the sun's next pass over latitude, longitude, found as the Passes page finds it
    private static SatellitePass sunPass(Context context, double latitude, double longitude)
    {
        // Only latitude and longitude are set on the MoonPosition that gives the observer's place.
        MoonPosition geo = new MoonPosition();
        geo.latitude = latitude;
        geo.longitude = longitude;
        ZonedLocation observer = new ZonedLocation(null, geo);
        PropagationState sun = OrbitTask.getState(Database.getOrbital(context, OrbitalIds.SUN, true));
        double now = MathUtils.getJulianDateFromMs(System.currentTimeMillis(), observer);

        // The same two-day search from now that the widget tests compute inline.
        return RiseSetTask.toPass(sun, MathUtils.findPass(sun, observer, now, now + 2.0, 0.0), now, now + 2.0);
    }

    private static String text(ShadowAppWidgetManager shadow, int widgetId, int viewId)
    {
        // Reads from the widget's current views in the shadow; the cast assumes a TextView.
        return ((TextView)shadow.getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    // the home screen applies a widget's partial updates (Robolectric's stand-in leaves them out)
    @Implements(AppWidgetManager.class)
    public static class PartialUpdates extends ShadowAppWidgetManager
    {
        @Implementation
        protected void partiallyUpdateAppWidget(int widgetId, RemoteViews views)
        {
            // Applies the partial views as a full update, so they replace what the widget showed.
            updateAppWidget(widgetId, views);
        }
    }

    private static WidgetSettingsFragment firstPage(WidgetConfigActivity activity)
    {
        // Fragment 0 is the first settings page; the cast assumes it is a WidgetSettingsFragment.
        return (WidgetSettingsFragment)activity.getSupportFragmentManager().getFragments().get(0);
    }
}
