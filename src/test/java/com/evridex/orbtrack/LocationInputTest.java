/*
 * Robolectric tests that drive MapLocationInputActivity and the widget setup screen's location
 * field through their real views. Each test types into the fields and clicks, then pumps the main
 * looper, and polls with short sleeps when the result arrives later. The class rule and the
 * per-test reset of local broadcasts prepare shared state. open fills latitude, longitude and the
 * name "Home" so that the save, refusal and naming tests start from the same form.
 */
package com.evridex.orbtrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Picking a location in MapLocationInputActivity: typed coordinates (looked up at the stand-in
 * geographic services and saved as the result), refused coordinates, and the GPS button's fix
 * (Robolectric's location manager standing in for the device).
 */
@RunWith(RobolectricTestRunner.class)
public class LocationInputTest
{
    /**
     * As a ClassRule, one StubServerRule wraps the whole class, so every test here shares it.
     */
    @ClassRule
    public static final StubServerRule SERVERS = new StubServerRule();

    /**
     * Runs before every test; the reset goes through WidgetTest's helper, which may throw
     * reflective exceptions.
     */
    @Before
    public void forgetReceiversOfEarlierTests() throws ReflectiveOperationException
    {
        WidgetTest.freshLocalBroadcasts();
    }

    private static MapLocationInputActivity open(String latitude, String longitude)
    {
        // setup() takes the activity through create, start and resume, so the fields exist before
        // they are filled.
        MapLocationInputActivity activity = Robolectric.buildActivity(MapLocationInputActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MapLocationInputActivity.class)).setup().get();

        ((EditText)activity.findViewById(R.id.EditLatitude)).setText(latitude);
        ((EditText)activity.findViewById(R.id.EditLongitude)).setText(longitude);
        ((EditText)activity.findViewById(R.id.EditName)).setText("Home");
        return activity;
    }

    @Test
    public void typedCoordinatesAreSavedAsTheResult() throws Exception
    {
        MapLocationInputActivity activity = open("39.7", "-105.0");

        activity.findViewById(2131296515).performClick();
        // The save finishes asynchronously, so the loop sleeps and idles the main looper for up to
        // 2000 rounds of 10 ms (about 20 seconds) and stops once the activity is finishing.
        for (int i = 0; i < 2000 && !activity.isFinishing(); i++)
        {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        LocationRecord saved = null;
        // Keeps the last record named "Home". If none is found, saved stays null and the next
        // assertion throws.
        for (LocationRecord record : Database.getLocations(activity, null)) if ("Home".equals(record.name)) saved = record;
        assertEquals(39.7, saved.latitude, 1e-9);
        // No altitude is typed, so this value comes from the activity's own lookup for the typed
        // coordinates.
        assertEquals(1.609, saved.altitudeKm, 1e-9);
    }

    @Test
    public void theMapTakesTheLayerTypeChosenInSettings()
    {
        // The preference is written before the activity opens, and the map fragment found after
        // opening reports that layer type.
        AppSettings.setPreferenceInt(RuntimeEnvironment.getApplication(), "MapLayerTypeMap", 2);
        MapLocationInputActivity activity = open("", "");

        assertEquals(2, ((MapFactory)activity.getSupportFragmentManager().findFragmentById(R.id.GoogleMapFragment)).getMapLayerType());
    }

    @Test
    public void coordinatesOutOfRangeAreRefused()
    {
        // 95 lies outside the ±90 latitude range, so the error lands on the latitude field and the
        // activity stays open.
        MapLocationInputActivity activity = open("95", "10");

        activity.findViewById(2131296515).performClick();
        assertEquals("Invalid Latitude", String.valueOf(((EditText)activity.findViewById(R.id.EditLatitude)).getError()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void gpsFixFillsTheFields()
    {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager)app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        MapLocationInputActivity activity = open("", "");

        // Both location permissions are granted and the GPS provider enabled before the click, so
        // the button's handler goes on to start LocationService.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        activity.findViewById(R.id.GPS).performClick();
        // Robolectric records a started service without running it, so the test builds the
        // recorded LocationService and starts it by hand.
        Robolectric.buildService(LocationService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        fix.setLatitude(51.5);
        fix.setLongitude(-0.12);
        fix.setTime(System.currentTimeMillis());
        // Idling the main looper after the simulated fix lets the result reach the activity. The
        // activity fills the fields, stores the location in Database and leaves the GPS button
        // enabled.
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("51.5", ((EditText)activity.findViewById(R.id.EditLatitude)).getText().toString());
        assertEquals(51.5, Database.getLocation(app).latitude, 1e-9);
        assertTrue(activity.findViewById(R.id.GPS).isEnabled());
    }

    /** Types the text into a place field as a user would and picks the first suggestion listed. */
    private static void pickFirstSuggestion(AutoCompleteTextView field, String text) throws Exception
    {
        // Pending main-thread work is drained before typing, so the field and its adapter are in
        // place.
        shadowOf(Looper.getMainLooper()).idle();
        field.requestFocus();
        field.setText(text);
        // Polls up to 500 rounds of 10 ms until the field has an adapter holding at least one
        // suggestion.
        for (int i = 0; i < 500 && (field.getAdapter() == null || field.getAdapter().getCount() == 0); i++)
        {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, field.getAdapter().getCount());
        // the drop-down shows in a focused window, which Robolectric's has not
        field.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        // Selecting position 0 and then calling performCompletion takes the same item-click path
        // as tapping the suggestion.
        field.setListSelection(0);
        field.performCompletion();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchListsMatchingCitiesAndFillsThePickedOnesCoordinates() throws Exception
    {
        // Unlike open, this builds the activity with the forSearch extra and leaves the coordinate
        // fields empty.
        MapLocationInputActivity activity = Robolectric.buildActivity(MapLocationInputActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MapLocationInputActivity.class).putExtra("forSearch", true)).setup().get();
        AutoCompleteTextView search = activity.findViewById(R.id.Search);

        pickFirstSuggestion(search, "Den");
        assertEquals("Denver", search.getText().toString());
        // Picking the suggestion writes its coordinates into the fields as text with four
        // decimals.
        assertEquals("39.7392", ((EditText)activity.findViewById(R.id.EditLatitude)).getText().toString());
        assertEquals("-104.9903", ((EditText)activity.findViewById(R.id.EditLongitude)).getText().toString());
        assertTrue(activity.findViewById(2131296515).isEnabled());
    }

    @Test
    public void widgetSetupsLocationFieldListsMatchingCities() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        // Widget id 3 is passed in the standard appwidget extra, so the setup activity has a
        // widget to configure.
        WidgetPassSmallProvider$SetupActivity setup = Robolectric.buildActivity(WidgetPassSmallProvider$SetupActivity.class,
                new Intent(app, WidgetPassSmallProvider$SetupActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 3)).setup().get();
        AutoCompleteTextView field = setup.findViewById(R.id.numberNorad);

        // the pass type "Location" shows the field
        ((IconSpinner)setup.findViewById(R.id.spinnerType)).selectItem((byte)3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, field.getVisibility());
        pickFirstSuggestion(field, "Den");
        assertEquals("Denver", field.getText().toString());
        // Picking the city writes into the static WidgetConfigActivity.settings, and the subtitle
        // is read back through AppSettings for widget id Integer.MAX_VALUE.
        assertEquals(39.7392, WidgetConfigActivity.settings.location.secondaryPass.geo.latitude, 1e-9);
        assertEquals("Denver", AppSettings.getWidgetSubtitle(app, Integer.MAX_VALUE));
    }

    @Test
    public void nameButtonNamesTheTypedCoordinatesAfterTheNearestCity() throws Exception
    {
        MapLocationInputActivity activity = open("48.85", "2.35");
        EditText name = activity.findViewById(R.id.EditName);

        // The button looks up a name for the typed coordinates. The loop polls up to 500 rounds of
        // 10 ms until the name field no longer reads "Home".
        activity.findViewById(R.id.SubmitSearch).performClick();
        for (int i = 0; i < 500 && "Home".equals(name.getText().toString()); i++)
        {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Paris", name.getText().toString());
        // Once the name has arrived, the button is left enabled.
        assertTrue(activity.findViewById(R.id.SubmitSearch).isEnabled());
    }
}
