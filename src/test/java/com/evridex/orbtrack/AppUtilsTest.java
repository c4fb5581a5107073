/*
 * Robolectric tests for AppUtils helpers: number, unit and coordinate formatting; angle and
 * latitude wrapping; text parsing that returns a MAX_VALUE sentinel on failure; date, epoch and
 * zone conversion; countdown text; sorted search; null-last comparisons; the request-code result
 * contract; and the location-permission prompt. setUp pins the locale to US and the unit and
 * grouping settings to metric with grouping, because the expected strings depend on them.
 */
package com.evridex.orbtrack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest
{
    private Locale locale;

    @Before
    public void setUp()
    {
        // The JVM default locale is global, so it is saved here and restored in tearDown.
        locale = Locale.getDefault();
        Locale.setDefault(Locale.US);
        // These static flags are set directly and reset in tearDown, because some tests flip them
        // and later tests expect the default.
        AppSettings.metricUnits = true;
        AppSettings.allowNumberCommas = true;
    }

    @After
    public void tearDown()
    {
        Locale.setDefault(locale);
        AppSettings.metricUnits = true;
        AppSettings.allowNumberCommas = true;
    }

    @Test
    public void numbersFollowTheGroupingSettingAndFilesUsePlainDigits()
    {
        // With grouping allowed, true gives "12,345.68" and false gives "12345.68" without
        // separators.
        assertEquals("12,345.68", AppUtils.formatNumber(12345.678, 2, true));
        assertEquals("12345.68", AppUtils.formatNumber(12345.678, 2, false));
        // Rounding -0.01 to one decimal prints "0.0", not "-0.0"; NaN prints "-".
        assertEquals("0.0", AppUtils.formatNumber(-0.01, 1, true));
        assertEquals("-", AppUtils.formatNumber(Double.NaN, 1, true));
        AppSettings.allowNumberCommas = false;
        // With grouping disabled in settings, the third argument no longer adds separators.
        assertEquals("12345.7", AppUtils.formatNumber(12345.678, 1, true));
        Locale.setDefault(Locale.GERMANY);
        // Under the German locale, display text uses a decimal comma, while false still gives a
        // dot for files.
        assertEquals("12345,7", AppUtils.formatNumber(12345.678, 1, true));
        assertEquals("12345.7", AppUtils.formatNumber(12345.678, 1, false));
    }

    @Test
    public void distancesAndHeightsAreShownInTheChosenUnits()
    {
        assertEquals("1,000.0", AppUtils.formatDistance(1000.0));
        assertEquals("250 m", AppUtils.getElevationText(250f));

        AppSettings.metricUnits = false;
        assertEquals("mi", AppUtils.getDistanceUnit(RuntimeEnvironment.getApplication()));
        // Input is in kilometres: 1000 km times about 0.6214 gives 621.37 mi, and 250 m is about
        // 820.2 ft, shown as 820 ft.
        assertEquals("621.37 mi", AppUtils.getDistanceText(null, 1000f));
        assertEquals("820 ft", AppUtils.getElevationText(250f));
        assertEquals("62.14 mi", AppUtils.getBeamWidthString(null, 100.0, 2));
        // MAX_VALUE marks an unknown width and shows as "-".
        assertEquals("-", AppUtils.getBeamWidthString(null, Double.MAX_VALUE, 2));
    }

    @Test
    public void anglesWrapAndCrossTheDateLineTheShortWay()
    {
        // Angles wrap into the range above -180 up to 180: 190 becomes -170 and -180 becomes 180.
        assertEquals(-170.0, AppUtils.normalizeAngle(190.0), 1e-9);
        assertEquals(180.0, AppUtils.normalizeAngle(-180.0), 1e-9);
        // The delta takes the short way across the date line: from 170 to -170 is +20, and the
        // reverse is -20.
        assertEquals(20.0, AppUtils.angleDelta(170.0, -170.0), 1e-9);
        assertEquals(-20.0, AppUtils.getLongitudeDelta(-170f, 170f), 1e-6);
        // Latitude past a pole reflects back, so 100 becomes 80 and -95 becomes -85; clampLatitude
        // only cuts off at 90.
        assertEquals(80.0, AppUtils.normalizeLatitude(100.0), 1e-9);
        assertEquals(-85.0, AppUtils.normalizeLatitude(-95.0), 1e-9);
        assertEquals(90.0, AppUtils.clampLatitude(123.0), 1e-9);
        assertEquals(AppUtils.MAX_MAP_LATITUDE, AppUtils.adjustLatitude(89.0), 1e-9);
    }

    @Test
    public void directionsNameTheCompassPointAndHemisphere()
    {
        // Directions use sixteen points: 359 rounds to N, 200 falls in SSW, and -270 wraps to 90,
        // which is E.
        assertEquals("N", AppUtils.getCompassDirection(359.0));
        assertEquals("SSW", AppUtils.getCompassDirection(200.0));
        assertEquals("E", AppUtils.getCompassDirection(-270.0));
        assertEquals("135.00° SE", AppUtils.getAzimuthString(null, 135.0));
        assertEquals("-", AppUtils.getAzimuthString(null, Float.MAX_VALUE));
        // The sign becomes a hemisphere letter, so -33.5 prints as "33.5000° S" and -0.1 longitude
        // as "0.10° W".
        assertEquals("33.5000° S", AppUtils.formatLatitude((android.content.res.Resources)null, -33.5, 4));
        assertEquals("151.20° E", AppUtils.formatLongitude((android.content.res.Resources)null, 151.2, 2));
        assertEquals("0.10° W", AppUtils.formatLongitude((android.content.res.Resources)null, -0.1, 2));
    }

    @Test
    public void parsingGivesMaxValueForTextThatIsNoNumber()
    {
        // Surrounding spaces are trimmed; text that is not a number returns the MAX_VALUE sentinel
        // instead of throwing.
        assertEquals(42, AppUtils.tryParseInt(" 42 "));
        assertEquals(Integer.MAX_VALUE, AppUtils.tryParseInt("4x"));
        // A decimal comma is accepted, so "2,5" reads as 2.5.
        assertEquals(2.5, AppUtils.tryParseDouble("2,5"), 1e-12);
        assertEquals(Double.MAX_VALUE, AppUtils.tryParseDouble(""), 0.0);
        // Commas, semicolons and spaces all separate numbers, and a piece that is not a number is
        // dropped.
        assertArrayEquals(new int[]{1, 2, 5}, AppUtils.parseIntList("1, 2;x 5"));

        // S and W make the value negative. "12°30'W" is 12 + 30/60 = 12.5, giving -12.5, and a
        // minus sign together with S cancels out to +12.5.
        assertEquals(-12.5, AppUtils.parseCoordinate("12.5 S"), 1e-12);
        assertEquals(-12.5, AppUtils.parseCoordinate("12°30'W"), 1e-12);
        assertEquals(12.5, AppUtils.parseCoordinate("-12.5 S"), 1e-12);
        // Space-separated parts are degrees, minutes and seconds: 12 + 0.5 + 0.01 = 12.51.
        assertEquals(12.0 + 30.0 / 60 + 36.0 / 3600, AppUtils.parseCoordinate("12 30 36"), 1e-12);
        // Minutes of 75 and text without digits are both rejected with Double.MAX_VALUE.
        assertEquals(Double.MAX_VALUE, AppUtils.parseCoordinate("12 75"), 0.0);
        assertEquals(Double.MAX_VALUE, AppUtils.parseCoordinate("north"), 0.0);
    }

    @Test
    public void julianDatesAndElementEpochsBecomeUtcTimes()
    {
        // Julian date 2440587.5 is the Unix epoch, so it maps to 0 ms; a MAX_VALUE date maps to
        // Long.MAX_VALUE.
        assertEquals(0L, AppUtils.julianDateToCalendar(2440587.5).getTimeInMillis());
        assertEquals(Long.MAX_VALUE, AppUtils.getCalendar(Double.MAX_VALUE).getTimeInMillis());

        // Element epoch 24032.75 means year 24, which becomes 2024, and day 32.75, which is
        // February 1 plus three quarters of a day, so 18:00 UTC.
        Calendar epoch = AppUtils.epochToCalendar(24032.75);
        assertEquals("2024-02-01 18:00:00", AppUtils.formatDateTime(epoch));
        // Year 98 maps to 1998, so two-digit years are split between two centuries.
        assertEquals("1998-01-01 00:00:00", AppUtils.formatDateTime(AppUtils.epochToCalendar(98001.0)));
    }

    @Test
    public void timesAreShownInTheGivenZone()
    {
        Calendar time = AppUtils.getCalendar("UTC", 1700000000000L);
        assertEquals("2023-11-14 22:13:20", AppUtils.formatDateTime(time));
        // Moving the same instant to Tokyo, at UTC+9, pushes 22:13:20 past midnight to 07:13:20
        // the next day.
        assertEquals("2023-11-15 07:13:20", AppUtils.formatDateTime(AppUtils.toTimeZone(time, TimeZone.getTimeZone("Asia/Tokyo"))));
        // A null zone name falls back to UTC.
        assertEquals(TimeZone.getTimeZone("UTC"), AppUtils.getCalendar((String)null, 0L).getTimeZone());
        // true drops the seconds from the short format. With a null zone, the time is shown in the
        // calendar's own zone, here UTC.
        assertEquals("11/15/23 07:13", AppUtils.getDateTimeString(null, time, TimeZone.getTimeZone("Asia/Tokyo"), true));
        assertEquals("11/14/23 22:13:20", AppUtils.getDateTimeString(null, time, null, false));

        Calendar day = AppUtils.copyCalendar(time);
        AppUtils.clearTime(day);
        assertEquals("2023-11-14 00:00:00", AppUtils.formatDateTime(day));
        // clearTime changed only the copy, so the original still holds its instant.
        assertEquals(1700000000000L, time.getTimeInMillis());
    }

    @Test
    public void countdownRunsToTheStartThenToTheEnd()
    {
        android.content.res.Resources resources = RuntimeEnvironment.getApplication().getResources();
        // The pass starts at 100000 ms and lasts 3723000 ms, which is 1 h 2 min 3 s.
        Calendar start = AppUtils.getCalendar(100000L), end = AppUtils.getCalendar(100000L + 3723000L);

        // At 35000 ms the start is 65 s away, shown as "01:05"; at the start itself the countdown
        // runs to the end, "01:02:03", and the label switches to another string resource.
        assertEquals("01:05", AppUtils.getTimeUntilText(null, resources, AppUtils.getCalendar(35000L), start, end));
        assertEquals(resources.getString(2131821284), AppUtils.getTimeUntilLabel(resources, AppUtils.getCalendar(35000L), start, end));
        assertEquals("01:02:03", AppUtils.getTimeUntilText(null, resources, start, start, end));
        assertEquals(resources.getString(2131821049), AppUtils.getTimeUntilLabel(resources, start, start, end));
        // At 5000000 ms the pass has already ended at 3823000 ms, so no countdown is shown.
        assertEquals("-", AppUtils.getTimeUntilText(null, resources, AppUtils.getCalendar(5000000L), start, end));
        // Whole days get a "d" prefix before the clock part.
        assertEquals("2d 00:00:01", AppUtils.getDurationText(2 * 86400000L + 1000L));
    }

    @Test
    public void sortedSearchGivesTheMatchOrTheInsertionPoint()
    {
        ArrayList list = new ArrayList(Arrays.asList("b", "d", "f"));

        // A hit returns one element, the index; a miss returns -1 followed by the insertion point:
        // "e" would go at 2 and "a" at 0.
        assertArrayEquals(new int[]{1}, AppUtils.searchSorted("d", list, String.CASE_INSENSITIVE_ORDER));
        assertArrayEquals(new int[]{-1, 2}, AppUtils.searchSorted("e", list, String.CASE_INSENSITIVE_ORDER));
        assertArrayEquals(new int[]{-1, 0}, AppUtils.searchSorted("a", list, String.CASE_INSENSITIVE_ORDER));
    }

    @Test
    public void comparisonsPutUnknownValuesLast()
    {
        Calendar early = AppUtils.getCalendar(1000L), late = AppUtils.getCalendar(5000L);

        // Text compares without regard to case, and a null value sorts after any text.
        assertTrue(AppUtils.compareText("apple", "Banana") < 0);
        assertTrue(AppUtils.compareText(null, "a") > 0);
        assertTrue(AppUtils.compareTimes(early, late, late, late) < 0);
        assertTrue(AppUtils.comparePassEnd(early, late, late, early) > 0);
        // Missing times or durations sort last. For durations, a 4000 ms pass sorts after a 0 ms
        // one.
        assertTrue(AppUtils.compareTimes(null, null, early, late) > 0);
        assertTrue(AppUtils.compareDurations(early, late, early, early) > 0);
        assertTrue(AppUtils.compareDurations(null, late, early, early) > 0);
        // Values of different number types, here an int and a double, are compared by their
        // numeric value.
        assertTrue(AppUtils.compareValues(2, 10.5) < 0);
        // Names lose accents and surrounding spaces.
        assertEquals("Munchen", AppUtils.normalizeName(" München "));
        assertEquals("US", AppUtils.normalizeName("US "));
    }

    @Test
    public void aResultCarriesTheRequestCodeOfItsLaunch()
    {
        // 19 is the code used when the launching intent carries none.
        AppUtils.CodedResultContract contract = new AppUtils.CodedResultContract((byte)19);
        Intent launched = new Intent().putExtra(AppUtils.EXTRA_REQUEST_CODE, (byte)12);

        // The contract keeps the code from the intent it last launched and puts it into the
        // result, even when the result itself has no data.
        contract.createIntent(RuntimeEnvironment.getApplication(), launched);
        ActivityResult result = (ActivityResult)contract.parseResult(Activity.RESULT_OK, null);
        assertEquals(12, result.getData().getByteExtra(AppUtils.EXTRA_REQUEST_CODE, (byte)0));

        // A launch without a code makes the result carry the default 19.
        contract.createIntent(RuntimeEnvironment.getApplication(), new Intent());
        result = (ActivityResult)contract.parseResult(Activity.RESULT_CANCELED, new Intent());
        assertEquals(19, result.getData().getByteExtra(AppUtils.EXTRA_REQUEST_CODE, (byte)0));
            }

    @Test
    public void aRefusedPermissionIsExplainedOnceBeforeItIsAskedAgain()
    {
        // A fully set up activity is needed so that the permission request and the dialog can
        // attach to it.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // A first request asks directly, with request code 1.
        AppUtils.requestLocationPermission(activity, false);
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);

        // A repeat request first shows an explanation dialog and raises promptActive2. While that
        // flag is up, a further call opens no second dialog.
        AppUtils.requestLocationPermission(activity, true);
        AlertDialog prompt = (AlertDialog)ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing() && AppUtils.promptActive2);
        AppUtils.requestLocationPermission(activity, true);
        assertSame(prompt, ShadowDialog.getLatestDialog());

        // Confirming the dialog asks again with request code 2 once the main looper has run the
        // posted work, and the flag is cleared.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(AppUtils.promptActive2);
    }
}
