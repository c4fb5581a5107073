package com.evridex.orbtrack;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The app's shared static helpers: number, angle, distance and time texts in the user's units,
 * calendars, drawables and bitmaps, theme values, dialogs and snackbars, permission requests,
 * activity launches and small file and web helpers.
 */
public final class AppUtils
{
    /** Extra that carries the request code of a launch through to its result. */
    static final String EXTRA_REQUEST_CODE = "requestCode";

    static final double KM_PER_MILE = 1.609344;
    static final double FEET_PER_METER = 3.2808399;
    /** Julian date of 1970-01-01T00:00Z. */
    static final double JULIAN_EPOCH = 2440587.5;
    static final double MS_PER_DAY = 86400000.0;
    /** Latitude limit of the Mercator map. */
    static final double MAX_MAP_LATITUDE = 85.05112878;

    static boolean askedWritePermission = true;
    static boolean askForLocation = true;
    static boolean warned;
    static boolean promptEnabled = true;
    static boolean promptsAllowed = true;
    static boolean promptActive2, promptActive4, promptActive6, promptActive8, promptActive10, promptActive12;

    /** The zone that times are shown in, and UTC. */
    static TimeZone timeZone = TimeZone.getDefault();
    static final TimeZone utcZone = TimeZone.getTimeZone("UTC");

    private AppUtils() {}

    /** Loads the settings that the texts below follow (units, digit grouping). */
    static void initialize(Context context)
    {
        if (context != null) AppSettings.loadSettings(context);
    }

    //region angles and units

    /** Wraps an angle into -180 (exclusive) to 180 degrees. */
    static double normalizeAngle(double degrees)
    {
        if (Double.isNaN(degrees) || Double.isInfinite(degrees)) return degrees;
        double result = degrees % 360.0;
        if (result > 180.0) result -= 360.0;
        else if (result <= -180.0) result += 360.0;
        return result;
    }

    /** The shortest turn from one angle to another, -180 to 180 degrees. */
    static double angleDelta(double from, double to)
    {
        return normalizeAngle(to - from);
    }

    static double getLatitudeDelta(float from, float to)
    {
        return to - from;
    }

    static double getLongitudeDelta(float from, float to)
    {
        return angleDelta(from, to);
    }

    static double normalizeLongitude(double longitude)
    {
        return normalizeAngle(longitude);
    }

    /** A latitude past a pole comes back down the other side: 100 gives 80, -95 gives -85. */
    static double normalizeLatitude(double latitude)
    {
        double result = normalizeAngle(latitude);
        if (result > 90.0) result = 180.0 - result;
        else if (result < -90.0) result = -180.0 - result;
        return result;
    }

    static double clampLatitude(double latitude)
    {
        return Math.max(-90.0, Math.min(90.0, latitude));
    }

    /** Keeps a latitude inside the part of the world that the flat map shows. */
    static double adjustLatitude(double latitude)
    {
        return Math.max(-MAX_MAP_LATITUDE, Math.min(MAX_MAP_LATITUDE, latitude));
    }

    /** Kilometres in the user's distance unit. */
    static double getDistanceValue(double km)
    {
        return AppSettings.metricUnits ? km : km / KM_PER_MILE;
    }

    static float getDistanceValue(float km)
    {
        return (float)getDistanceValue((double)km);
    }

    /** An elevation angle as the rows show it: degrees, in either unit setting. */
    static float convertElevation(float degrees)
    {
        return degrees;
    }

    static String getDistanceUnit(Resources resources)
    {
        return AppSettings.metricUnits ? "km" : "mi";
    }

    static String getDistanceUnit(Context context)
    {
        return getDistanceUnit((Resources)null);
    }

    static String getAngleUnit(Resources resources)
    {
        return "°";
    }

    /** The speed unit: distance unit per second. */
    static String getUnitText(Context context)
    {
        return getDistanceUnit(context) + "/" + context.getString(R.string.unit_second_short);
    }

    //endregion

    //region numbers

    /**
     * Shows a number with the given decimals. Shown numbers (localized) use the device's digits
     * and, when allowed, grouping; file numbers use plain US digits without grouping.
     */
    static String formatNumber(double value, int decimals, boolean localized)
    {
        if (Double.isNaN(value) || Double.isInfinite(value)) return "-";
        Locale locale = localized ? Locale.getDefault() : Locale.US;
        DecimalFormat format = new DecimalFormat("", DecimalFormatSymbols.getInstance(locale));
        format.setGroupingUsed(localized && AppSettings.allowNumberCommas);
        format.setGroupingSize(3);
        format.setMinimumFractionDigits(Math.max(decimals, 0));
        format.setMaximumFractionDigits(Math.max(decimals, 0));
        format.setMinimumIntegerDigits(1);
        String text = format.format(value);
        // A value that rounds to zero shows no sign.
        return text.matches("-[0.,]+") ? text.substring(1) : text;
    }

    static String formatNumber(Float value, int decimals, boolean localized)
    {
        return value == null ? "-" : formatNumber(value.doubleValue(), decimals, localized);
    }

    static String formatNumber(double value)
    {
        return formatNumber(value, 2, true);
    }

    /** A distance in kilometres, shown in the user's unit. */
    static String getNumberString(double km)
    {
        return formatNumber(getDistanceValue(km), 2, true);
    }

    static String getDistanceText(Context context, float km)
    {
        return getNumberString(km) + " " + getDistanceUnit(context);
    }

    /** A distance or height already in the shown unit, as a number with one decimal. */
    static String formatDistance(double value)
    {
        return formatNumber(value, 1, true);
    }

    /** A height in metres in the user's unit, for example "250 m". */
    static String getElevationText(float meters)
    {
        return formatNumber(AppSettings.metricUnits ? meters : meters * FEET_PER_METER, 0, true) + " " + (AppSettings.metricUnits ? "m" : "ft");
    }

    static String formatAngle(double degrees)
    {
        return formatNumber(degrees, 4, true);
    }

    static String formatValue(double value)
    {
        return formatNumber(value, 8, true);
    }

    static String getValueText(double value)
    {
        return value == Double.MAX_VALUE ? "-" : formatNumber(value, 2, true);
    }

    static String getDegreeString(double degrees)
    {
        return degrees == Double.MAX_VALUE || degrees == Float.MAX_VALUE ? "-" : formatNumber(degrees, 2, true) + "°";
    }

    static String getExtraString(String text)
    {
        return text == null || text.length() == 0 ? "-" : text;
    }

    /** A phase as a fraction of the cycle (0 new, 0.5 full), shown in percent. */
    static String formatPhase(double phase)
    {
        return formatNumber(phase * 100.0, 1, true) + "%";
    }

    /** An illumination in percent. */
    static String getIlluminationString(double illumination)
    {
        return illumination == Double.MAX_VALUE ? "-" : formatNumber(illumination, 1, true) + "%";
    }

    /** The 16-point compass direction of an azimuth, for example 100 gives "E" and 200 "SSW". */
    static String getCompassDirection(double azimuth)
    {
        String[] names = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};
        double degrees = ((azimuth % 360.0) + 360.0) % 360.0;
        return names[(int)Math.round(degrees / 22.5) % 16];
    }

    /** An azimuth with its unit and compass direction, for example "123.45° SE". */
    static String getAzimuthString(Resources resources, double azimuth, int decimals)
    {
        return formatNumber(azimuth, decimals, true) + getAngleUnit(resources) + " " + getCompassDirection(azimuth);
    }

    static String getAzimuthString(Resources resources, double azimuth)
    {
        return azimuth == Double.MAX_VALUE || azimuth == Float.MAX_VALUE ? "-" : getAzimuthString(resources, azimuth, 2);
    }

    static String getElevationString(Resources resources, double elevation, int decimals)
    {
        return formatNumber(elevation, decimals, true) + getAngleUnit(resources);
    }

    static String getDeltaAngleString(Resources resources, double degrees, int decimals)
    {
        return degrees == Double.MAX_VALUE ? "-" : formatNumber(degrees, decimals, true) + getAngleUnit(resources);
    }

    /** A width given in kilometres, in the user's unit. */
    static String getBeamWidthString(Resources resources, double km, int decimals)
    {
        return km == Double.MAX_VALUE ? "-" : formatNumber(getDistanceValue(km), decimals, true) + " " + getDistanceUnit(resources);
    }

    static String getLatitudeDirection(Resources resources, double latitude)
    {
        return latitude < 0 ? "S" : "N";
    }

    static String getLongitudeDirection(Resources resources, double longitude)
    {
        return longitude < 0 ? "W" : "E";
    }

    /** A latitude without sign and with its direction, for example -33.5 gives "33.5000° S". */
    static String formatLatitude(Resources resources, double latitude, int decimals)
    {
        return formatNumber(Math.abs(latitude), decimals, true) + getAngleUnit(resources) + " " + getLatitudeDirection(resources, latitude);
    }

    static String formatLatitude(Context context, double latitude, int decimals)
    {
        return formatLatitude(context.getResources(), latitude, decimals);
    }

    static String formatLongitude(Resources resources, double longitude, int decimals)
    {
        return formatNumber(Math.abs(longitude), decimals, true) + getAngleUnit(resources) + " " + getLongitudeDirection(resources, longitude);
    }

    static String formatLongitude(Context context, double longitude, int decimals)
    {
        return formatLongitude(context.getResources(), longitude, decimals);
    }

    /** Latitude and longitude on the first line, altitude (km) in the user's unit on the second. */
    static String getLocationText(Object owner, double latitude, double longitude, double altitudeKm)
    {
        String text = formatLatitude((Resources)null, latitude, 4) + ", " + formatLongitude((Resources)null, longitude, 4);
        if (altitudeKm != Double.MAX_VALUE)
            text += "\n" + formatNumber(getDistanceValue(altitudeKm), 2, true) + " " + getDistanceUnit((Resources)null);
        return text;
    }

    /** A 1-based count position, for example 1234 gives "1,234". */
    static String formatIndex(Resources resources, long index)
    {
        return formatNumber((double)index, 0, true);
    }

    //endregion

    //region parsing

    /** The number in the text, or Integer.MAX_VALUE when there is none. */
    static int tryParseInt(String text)
    {
        try
        {
            return Integer.parseInt(text.trim());
        }
        catch (Exception e)
        {
            return Integer.MAX_VALUE;
        }
    }

    /** The number in the text (a comma counts as the decimal point), or Double.MAX_VALUE. */
    static double tryParseDouble(String text)
    {
        try
        {
            return Double.parseDouble(text.trim().replace(',', '.'));
        }
        catch (Exception e)
        {
            return Double.MAX_VALUE;
        }
    }

    /**
     * A coordinate in degrees: "12.5", "-12.5", "12.5 S", "12°30'S" or "12 30 00 W". South and
     * west give negative values. Double.MAX_VALUE when it cannot be read.
     */
    static double parseCoordinate(String text)
    {
        if (text == null) return Double.MAX_VALUE;
        String value = text.trim().toUpperCase(Locale.US);
        if (value.length() == 0) return Double.MAX_VALUE;
        boolean negative = false;
        char last = value.charAt(value.length() - 1);
        if (last == 'N' || last == 'S' || last == 'E' || last == 'W' || last == 'O')
        {
            negative = last == 'S' || last == 'W' || last == 'O';
            value = value.substring(0, value.length() - 1).trim();
        }
        if (value.startsWith("-"))
        {
            negative = !negative;
            value = value.substring(1);
        }
        String[] parts = value.replace(',', '.').split("[°'\"\\s]+");
        double result = 0;
        double scale = 1;
        int count = 0;
        for (String part : parts)
        {
            if (part.length() == 0) continue;
            double number = tryParseDouble(part);
            if (number == Double.MAX_VALUE || number < 0 || count > 2 || (count > 0 && number >= 60)) return Double.MAX_VALUE;
            result += number / scale;
            scale *= 60;
            count++;
        }
        if (count == 0) return Double.MAX_VALUE;
        return negative ? -result : result;
    }

    /** Numbers in a list such as "1,2, 5" or "1 2 5"; parts that are no number are skipped. */
    static int[] parseIntList(String text)
    {
        if (text == null) return new int[0];
        String[] parts = text.split("[,;\\s]+");
        int[] values = new int[parts.length];
        int count = 0;
        for (String part : parts)
        {
            int value = tryParseInt(part);
            if (part.length() > 0 && value != Integer.MAX_VALUE) values[count++] = value;
        }
        int[] result = new int[count];
        System.arraycopy(values, 0, result, 0, count);
        return result;
    }

    /** A name for sorting and searching: trimmed and without accents (case is kept, codes stay codes). */
    static String normalizeName(String name)
    {
        if (name == null) return "";
        return Normalizer.normalize(name.trim(), Normalizer.Form.NFD).replaceAll("\\p{M}+", "");
    }

    //endregion

    //region comparing and searching

    static int compare(int first, int second)
    {
        return Integer.compare(first, second);
    }

    /** Case-insensitive text order; a missing text sorts last. */
    static int compareText(String first, String second)
    {
        if (first == null || second == null) return first == null ? (second == null ? 0 : 1) : -1;
        int result = first.compareToIgnoreCase(second);
        return result != 0 ? result : first.compareTo(second);
    }

    /** Numbers by value, texts by compareText, other comparables by their order; null last. */
    static int compareValues(Object first, Object second)
    {
        if (first == null || second == null) return first == null ? (second == null ? 0 : 1) : -1;
        if (first instanceof Number && second instanceof Number)
            return Double.compare(((Number)first).doubleValue(), ((Number)second).doubleValue());
        if (first instanceof String && second instanceof String)
            return compareText((String)first, (String)second);
        if (first instanceof Comparable && first.getClass() == second.getClass())
            return ((Comparable)first).compareTo(second);
        return compareText(first.toString(), second.toString());
    }

    private static int compareCalendars(Calendar first, Calendar second)
    {
        if (first == null || second == null) return first == null ? (second == null ? 0 : 1) : -1;
        return Long.compare(first.getTimeInMillis(), second.getTimeInMillis());
    }

    /** By start time, then by end time; unknown times sort last. */
    static int compareTimes(Calendar start1, Calendar end1, Calendar start2, Calendar end2)
    {
        int result = compareCalendars(start1, start2);
        return result != 0 ? result : compareCalendars(end1, end2);
    }

    /** By end time, then by start time. */
    static int comparePassEnd(Calendar start1, Calendar end1, Calendar start2, Calendar end2)
    {
        int result = compareCalendars(end1, end2);
        return result != 0 ? result : compareCalendars(start1, start2);
    }

    /** By length; a span with an unknown start or end sorts last. */
    static int compareDurations(Calendar start1, Calendar end1, Calendar start2, Calendar end2)
    {
        boolean known1 = start1 != null && end1 != null, known2 = start2 != null && end2 != null;
        if (!known1 || !known2) return known1 ? -1 : (known2 ? 1 : 0);
        return Long.compare(end1.getTimeInMillis() - start1.getTimeInMillis(), end2.getTimeInMillis() - start2.getTimeInMillis());
    }

    /**
     * Binary search of a sorted list. A match gives {index}; no match gives {-1, insertion point},
     * so a result longer than one means "not found".
     */
    static int[] searchSorted(Object key, ArrayList list, Comparator comparator)
    {
        int index = Collections.binarySearch(list, key, comparator);
        return index >= 0 ? new int[]{index} : new int[]{-1, -(index + 1)};
    }

    //endregion

    //region dates and times

    static Calendar getCalendar()
    {
        return Calendar.getInstance(timeZone);
    }

    static Calendar getCalendar(long millis)
    {
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    static Calendar toCalendar(long millis)
    {
        return getCalendar(millis);
    }

    /** A calendar for the time in the zone with that id (UTC when the id is null). */
    static Calendar getCalendar(String zoneId, long millis)
    {
        Calendar calendar = Calendar.getInstance(zoneId != null ? TimeZone.getTimeZone(zoneId) : utcZone);
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    static Calendar getCalendar(long millis, TimeZone zone)
    {
        Calendar calendar = Calendar.getInstance(zone != null ? zone : timeZone);
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    static Calendar getCalendar(Calendar time, TimeZone zone)
    {
        return time != null ? getCalendar(time.getTimeInMillis(), zone) : null;
    }

    /** The UTC calendar of a Julian date; Double.MAX_VALUE gives the last time a calendar holds. */
    static Calendar julianDateToCalendar(double julianDate)
    {
        Calendar calendar = Calendar.getInstance(utcZone);
        double millis = (julianDate - JULIAN_EPOCH) * MS_PER_DAY;
        calendar.setTimeInMillis(millis >= Long.MAX_VALUE ? Long.MAX_VALUE : millis <= Long.MIN_VALUE ? Long.MIN_VALUE : Math.round(millis));
        return calendar;
    }

    static Calendar getCalendar(double julianDate)
    {
        return julianDateToCalendar(julianDate);
    }

    static Calendar toCalendar(double julianDate)
    {
        return julianDateToCalendar(julianDate);
    }

    /**
     * The UTC calendar of a two-line element epoch, YYDDD.DDDDDDDD: two-digit year (57 to 99 are
     * 1900s) and the day of the year with its fraction, day 1.0 being January 1st at 0:00.
     */
    static Calendar epochToCalendar(double epoch)
    {
        int year = (int)(epoch / 1000.0);
        double day = epoch - year * 1000.0;
        year += year < 57 ? 2000 : 1900;
        Calendar calendar = Calendar.getInstance(utcZone);
        calendar.clear();
        calendar.set(year, Calendar.JANUARY, 1, 0, 0, 0);
        calendar.setTimeInMillis(calendar.getTimeInMillis() + Math.round((day - 1.0) * MS_PER_DAY));
        return calendar;
    }

    /** The same instant in another zone. */
    static Calendar toTimeZone(Calendar time, TimeZone zone)
    {
        if (time == null) return null;
        return getCalendar(time.getTimeInMillis(), zone != null ? zone : time.getTimeZone());
    }

    static Calendar copyCalendar(Calendar time)
    {
        return time != null ? (Calendar)time.clone() : null;
    }

    /** Sets the time of day to midnight. */
    static void clearTime(Calendar time)
    {
        time.set(Calendar.HOUR_OF_DAY, 0);
        time.set(Calendar.MINUTE, 0);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
    }

    /** Drops the seconds and milliseconds, so a picked date shows whole minutes. */
    static void normalizeDate(Calendar time)
    {
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
    }

    static void prepareDate(Calendar time)
    {
        normalizeDate(time);
    }

    /** A medium date in the zone, for example "Mar 5, 2024". */
    static String formatDate(Calendar time, TimeZone zone)
    {
        DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
        format.setTimeZone(zone != null ? zone : time.getTimeZone());
        return format.format(time.getTime());
    }

    /** A sortable date and time for files: "2024-03-05 14:07:09" in the calendar's zone. */
    static String formatDateTime(Calendar time)
    {
        if (time == null) return "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(time.getTimeZone());
        return format.format(time.getTime());
    }

    /** A short date and time with seconds in the calendar's zone and the device's format. */
    static String getDateTimeString(Calendar time)
    {
        if (time == null) return "-";
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, Locale.getDefault());
        format.setTimeZone(time.getTimeZone());
        return format.format(time.getTime());
    }

    /**
     * A date and time in the zone, 12 or 24 hours as the device is set. A compact text leaves out
     * the seconds.
     */
    static String getDateTimeString(Context context, Calendar time, TimeZone zone, boolean compact)
    {
        if (time == null) return "-";
        boolean hours24 = context == null || android.text.format.DateFormat.is24HourFormat(context);
        String timePattern = (hours24 ? "HH:mm" : "h:mm") + (compact ? "" : ":ss") + (hours24 ? "" : " a");
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
        SimpleDateFormat timeFormat = new SimpleDateFormat(timePattern, Locale.getDefault());
        TimeZone shownZone = zone != null ? zone : time.getTimeZone();
        dateFormat.setTimeZone(shownZone);
        timeFormat.setTimeZone(shownZone);
        return dateFormat.format(time.getTime()) + " " + timeFormat.format(time.getTime());
    }

    /** The date and/or the time of day, with or without seconds, in the calendar's zone. */
    static String getDateTimeText(Context context, Calendar time, boolean showDate, boolean showTime, boolean showSeconds)
    {
        if (time == null) return "-";
        boolean hours24 = context == null || android.text.format.DateFormat.is24HourFormat(context);
        StringBuilder text = new StringBuilder();
        if (showDate)
        {
            DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
            format.setTimeZone(time.getTimeZone());
            text.append(format.format(time.getTime()));
        }
        if (showTime)
        {
            SimpleDateFormat format = new SimpleDateFormat((hours24 ? "HH:mm" : "h:mm") + (showSeconds ? ":ss" : "") + (hours24 ? "" : " a"), Locale.getDefault());
            format.setTimeZone(time.getTimeZone());
            if (text.length() > 0) text.append(' ');
            text.append(format.format(time.getTime()));
        }
        return text.toString();
    }

    /** A span of time as "1d 02:03:04", "02:03:04" or "03:04". */
    static String getDurationText(long millis)
    {
        long seconds = Math.abs(millis) / 1000;
        long days = seconds / 86400, hours = (seconds / 3600) % 24, minutes = (seconds / 60) % 60;
        seconds %= 60;
        String text = days > 0 ? String.format(Locale.US, "%dd %02d:%02d:%02d", days, hours, minutes, seconds)
                : hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
        return millis < 0 ? "-" + text : text;
    }

    /** "Start" while the span is still ahead, "End" once it has begun. */
    static String getTimeUntilLabel(Resources resources, Calendar now, Calendar start, Calendar end)
    {
        boolean started = start == null || now.getTimeInMillis() >= start.getTimeInMillis();
        return resources.getString(started ? R.string.end : R.string.start);
    }

    /**
     * The time left until the start, or until the end once the span has begun; "-" when it is
     * over or the times are unknown.
     */
    static String getTimeUntilText(Context context, Resources resources, Calendar now, Calendar start, Calendar end)
    {
        long nowMillis = now.getTimeInMillis();
        if (start != null && nowMillis < start.getTimeInMillis()) return getDurationText(start.getTimeInMillis() - nowMillis);
        if (end != null && nowMillis < end.getTimeInMillis()) return getDurationText(end.getTimeInMillis() - nowMillis);
        return "-";
    }

    /** "<name>: <start> - <end>" (the name left out when null), in the calendars' zone. */
    static String getTimeRangeTag(Context context, String name, Calendar start, Calendar end)
    {
        String range = getDateTimeString(context, start, start != null ? start.getTimeZone() : null, true) + " - "
                + getDateTimeString(context, end, end != null ? end.getTimeZone() : null, true);
        return name != null ? name + ": " + range : range;
    }

    /** A page title: the name (when one) and the span of Julian dates in the shown zone. */
    static String buildTitle(double startJulian, double endJulian, Context context, String name)
    {
        String range = getDateTimeString(context, toTimeZone(julianDateToCalendar(startJulian), timeZone), timeZone, true)
                + " - " + getDateTimeString(context, toTimeZone(julianDateToCalendar(endJulian), timeZone), timeZone, true);
        return name != null ? name + " (" + range + ")" : range;
    }

    /** The names, the span and, for intersections (not -Double.MAX_VALUE), the angle. */
    static String getCalculationTitle(Context context, String names, Calendar start, Calendar end, double intersectionDegrees)
    {
        StringBuilder title = new StringBuilder(names != null ? names : "");
        if (start != null && end != null)
            title.append(" (").append(getDateTimeString(context, start, start.getTimeZone(), true)).append(" - ")
                    .append(getDateTimeString(context, end, end.getTimeZone(), true)).append(')');
        if (intersectionDegrees != -Double.MAX_VALUE)
            title.append(' ').append(formatNumber(intersectionDegrees, 2, true)).append('°');
        return title.toString();
    }

    /** The zone's id with its current offset, for example "Europe/Berlin (GMT+01:00)". */
    static String getTimeZoneName(TimeZone zone)
    {
        int offset = zone.getOffset(System.currentTimeMillis()) / 60000;
        String sign = offset < 0 ? "-" : "+";
        offset = Math.abs(offset);
        return zone.getID() + String.format(Locale.US, " (GMT%s%02d:%02d)", sign, offset / 60, offset % 60);
    }

    /** The label of the time zone choice. */
    static String timeZoneName(Resources resources)
    {
        return resources.getString(R.string.location_zone);
    }

    /** Every zone the device knows, in id order. */
    static ArrayList timeZoneItems()
    {
        String[] ids = TimeZone.getAvailableIDs();
        java.util.Arrays.sort(ids);
        ArrayList zones = new ArrayList(ids.length);
        for (String id : ids) zones.add(TimeZone.getTimeZone(id));
        return zones;
    }

    /** The columns of a list: 2, or from 600 dp wide 3 and one more per further 200 dp. */
    static int getListColumnCount(Context context, boolean current)
    {
        int width = getScreenWidthDp(context, current);
        return width >= 600 ? 3 + (width - 600) / 200 : 2;
    }

    /** The short name of the device's zone, the label of device times. */
    static String getDeviceLabel(Context context)
    {
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT, Locale.getDefault());
    }

    /** A missing name's label, upper case. */
    static String getUnknownText(Context context)
    {
        return context.getString(R.string.unknown).toUpperCase(Locale.getDefault());
    }

    /** The name of a location with no name of its own. */
    static String getDefaultLocationName(Context context)
    {
        return context.getString(R.string.location);
    }

    static String getLanguage(Context context)
    {
        Configuration configuration = context.getResources().getConfiguration();
        Locale locale = Build.VERSION.SDK_INT >= 24 ? configuration.getLocales().get(0) : configuration.locale;
        return locale.getLanguage();
    }

    //endregion

    //region screen and views

    static float dpToPixels(Context context, float dp)
    {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    static float dpToPixels(Context context, int dp)
    {
        return dpToPixels(context, (float)dp);
    }

    static float[] dpsToPixels(Context context, float... dps)
    {
        float[] pixels = new float[dps.length];
        for (int i = 0; i < dps.length; i++) pixels[i] = dpToPixels(context, dps[i]);
        return pixels;
    }

    /** The screen's width and height in pixels. */
    static int[] getScreenSize(Context context)
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /** The screen width in dp, or with current false the smallest width of either orientation. */
    static int getScreenWidthDp(Context context, boolean current)
    {
        Configuration configuration = context.getResources().getConfiguration();
        return current ? configuration.screenWidthDp : configuration.smallestScreenWidthDp;
    }

    /** 1 for a phone upright, 3 for a phone on its side, 0 and 2 the same for a tablet. */
    static int getScreenType(Context context)
    {
        Configuration configuration = context.getResources().getConfiguration();
        return (configuration.smallestScreenWidthDp < 600 ? 1 : 0)
                + (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 0);
    }

    /** The view with the id inside an inflated layout (null when it has none). */
    static View inflateInto(int id, LayoutInflater inflater, ViewGroup root)
    {
        return root != null ? root.findViewById(id) : null;
    }

    static View getLabelView(int id, LayoutInflater inflater, ViewGroup root)
    {
        return inflateInto(id, inflater, root);
    }

    static void clearBackground(TextView view)
    {
        view.setBackground(null);
    }

    static void setLayoutWidth(TextView view, int width)
    {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) return;
        params.width = width;
        view.setLayoutParams(params);
    }

    static void setStartMargin(View view, int margin)
    {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams)
        {
            ((ViewGroup.MarginLayoutParams)params).setMarginStart(margin);
            view.setLayoutParams(params);
        }
    }

    //endregion

    //region theme

    /** The value of a theme attribute: a colour, a size in pixels or a colour resource's colour. */
    static int getAttrColor(Context context, int attr)
    {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) return 0;
        if (value.type == TypedValue.TYPE_DIMENSION)
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        if (value.type >= TypedValue.TYPE_FIRST_INT && value.type <= TypedValue.TYPE_LAST_INT)
            return value.data;
        if (value.resourceId != 0)
        {
            try
            {
                return ContextCompat.getColor(context, value.resourceId);
            }
            catch (Resources.NotFoundException e)
            {
                return 0;
            }
        }
        return value.data;
    }

    /** The resource that a theme attribute points at, or 0. */
    static int getThemeResourceId(Context context, int attr)
    {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attr, value, false) && value.type == TypedValue.TYPE_REFERENCE ? value.data : 0;
    }

    /** The dialog theme that goes with the app's light or dark theme. */
    static int getDialogTheme(Context context)
    {
        return AppSettings.isDarkTheme(context) ? R.style.AppTheme_Dialog_Dark : R.style.AppTheme_Dialog;
    }

    //endregion

    //region drawables and bitmaps

    /** The icon tint of the theme. */
    static int getIconTint(Context context)
    {
        int color = getAttrColor(context, androidx.appcompat.R.attr.colorControlNormal);
        return color != 0 ? color : (AppSettings.isDarkTheme(context) ? Color.WHITE : Color.DKGRAY);
    }

    static Drawable getDrawable(Context context, int id)
    {
        return id != 0 && id != -1 ? ContextCompat.getDrawable(context, id) : null;
    }

    /** A drawable, tinted with the theme's icon colour when asked. */
    static Drawable getDrawable(Context context, int id, boolean tinted)
    {
        Drawable drawable = getDrawable(context, id);
        return drawable != null && tinted ? tint(drawable, getIconTint(context)) : drawable;
    }

    private static Drawable tint(Drawable drawable, int color)
    {
        Drawable tinted = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(tinted, color);
        DrawableCompat.setTintMode(tinted, PorterDuff.Mode.SRC_IN);
        return tinted;
    }

    /** A drawable tinted with a colour, or with a colour resource when colorIsResource. */
    static Drawable tintedDrawable(Context context, int id, int color, boolean colorIsResource)
    {
        Drawable drawable = getDrawable(context, id);
        if (drawable == null) return null;
        return tint(drawable, colorIsResource ? ContextCompat.getColor(context, color) : color);
    }

    static Drawable getColoredDrawable(Context context, int id, int color, boolean colorIsResource)
    {
        return tintedDrawable(context, id, color, colorIsResource);
    }

    /** The icons of the ids side by side in one drawable. */
    static Drawable getLayeredDrawable(Context context, int[] ids)
    {
        Drawable[] icons = new Drawable[ids != null ? ids.length : 0];
        for (int i = 0; i < icons.length; i++) icons[i] = getDrawable(context, ids[i]);
        return combineIcons(context, 0, 0, false, icons);
    }

    /**
     * The icons side by side in one drawable, each width x height pixels (0 for the icon's own
     * size), tinted with the theme's icon colour when asked.
     */
    static Drawable combineIcons(Context context, int width, int height, boolean tinted, Drawable... icons)
    {
        int totalWidth = 0, maxHeight = 0, count = 0;
        for (Drawable icon : icons)
        {
            if (icon == null) continue;
            totalWidth += width > 0 ? width : Math.max(icon.getIntrinsicWidth(), 1);
            maxHeight = Math.max(maxHeight, height > 0 ? height : Math.max(icon.getIntrinsicHeight(), 1));
            count++;
        }
        if (count == 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(totalWidth, maxHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int left = 0;
        for (Drawable icon : icons)
        {
            if (icon == null) continue;
            int w = width > 0 ? width : Math.max(icon.getIntrinsicWidth(), 1);
            int h = height > 0 ? height : Math.max(icon.getIntrinsicHeight(), 1);
            Drawable shown = tinted ? tint(icon, getIconTint(context)) : icon;
            int top = (maxHeight - h) / 2;
            shown.setBounds(left, top, left + w, top + h);
            shown.draw(canvas);
            left += w;
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /** The icon of an orbital: -1 is the sun and -2 the moon, others go by type. */
    static int getOrbitalIconId(Context context, int id, byte type)
    {
        if (id == -1) return R.drawable.ic_sun;
        if (id == -2) return R.drawable.moon_image;
        return typeIcon(type);
    }

    /** The icon of an orbital type: 1 the sun, planets and stars, 2 the moon, others satellites. */
    static int typeIcon(byte orbitalType)
    {
        switch (orbitalType)
        {
            case 1:
                return R.drawable.ic_planet_icon;
            case 2:
                return R.drawable.ic_moon_icon;
            default:
                return R.drawable.ic_satellite;
        }
    }

    static Drawable getOrbitalDrawable(Context context, int iconId)
    {
        return getDrawable(context, iconId, false);
    }

    /**
     * The icon of an orbital, satellites tinted with the theme's icon colour, inset by the padding
     * (pixels). With the observer as owner, the moon shows its phase now.
     */
    static Drawable getOrbitalIcon(Context context, Object owner, int id, byte type, int padding)
    {
        Drawable icon = id == -2 && owner instanceof ZonedLocation ? new BitmapDrawable(context.getResources(),
                MoonCalculator.createMoonBitmap(context, (ZonedLocation)owner, System.currentTimeMillis())) : getDrawable(context, getOrbitalIconId(context, id, type), type == 0);
        return icon != null && padding > 0 ? new InsetDrawable(icon, padding) : icon;
    }

    /** The icon of a location type: 0 the current (device) location, others a saved one. */
    static int typeIconRes(int type)
    {
        return type == 0 ? R.drawable.x_resource : R.drawable.ic_locations;
    }

    /** Above (value > 0) or below the horizon. */
    static int getIconId(Context context, double value, byte type)
    {
        return value > 0 ? R.drawable.ic_visibility : R.drawable.ic_view_off;
    }

    /** One owner flag per owner in a code such as "US" or "FR/GER" (two at most). */
    static int[] getOwnerIcons(String ownerCode)
    {
        String[] owners = ownerCode != null ? ownerCode.split("[/,-]") : new String[0];
        return owners.length > 1 ? new int[]{R.drawable.ic_flag, R.drawable.ic_flag} : new int[]{R.drawable.ic_flag};
    }

    static int[] getIconIds(String owner)
    {
        return getOwnerIcons(owner);
    }

    static int getIconId(String owner)
    {
        return getOwnerIcons(owner)[0];
    }

    /** The drawable drawn at its own size (1 pixel when it has none) into a bitmap. */
    static Bitmap getBitmap(Drawable drawable)
    {
        if (drawable == null) return null;
        // Always a new bitmap: it shows the drawable's tint, and callers may draw on it.
        int width = Math.max(drawable.getIntrinsicWidth(), 1), height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** The drawable as a bitmap, tinted with the colour unless it is 0; null when there is none. */
    static Bitmap getBitmap(Context context, int id, int tintColor)
    {
        Drawable drawable;
        try
        {
            drawable = getDrawable(context, id);
        }
        catch (Resources.NotFoundException e)
        {
            return null;
        }
        if (drawable == null) return null;
        return getBitmap(tintColor != 0 ? tint(drawable, tintColor) : drawable);
    }

    /** A text drawn in the colour at the size (sp) into a bitmap drawable. */
    static BitmapDrawable textBitmapDrawable(Context context, String text, float sizeSp, int color)
    {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, context.getResources().getDisplayMetrics()));
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int width = Math.max((int)Math.ceil(paint.measureText(text)), 1);
        int height = Math.max((int)Math.ceil(metrics.descent - metrics.ascent), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    //endregion

    //region dialogs and messages

    private static AlertDialog.Builder dialogBuilder(Context context, String title, CharSequence message, Boolean cancelable)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, getDialogTheme(context));
        if (title != null) builder.setTitle(title);
        if (message != null) builder.setMessage(message);
        builder.setCancelable(cancelable == null || cancelable);
        return builder;
    }

    /** A yes/no dialog; null listeners just close it. */
    static AlertDialog showConfirm(Context context, String title, String message, String positiveText, String negativeText, Boolean cancelable, DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative, DialogInterface.OnCancelListener cancelled)
    {
        AlertDialog.Builder builder = dialogBuilder(context, title, message, cancelable);
        if (positiveText != null) builder.setPositiveButton(positiveText, positive);
        if (negativeText != null) builder.setNegativeButton(negativeText, negative);
        if (cancelled != null) builder.setOnCancelListener(cancelled);
        return builder.show();
    }

    /** The same dialog with button texts from resources; the listener gets both buttons. */
    static AlertDialog showConfirm(View anchor, String title, String message, boolean cancelable, boolean closeOnOutside, int positiveRes, int negativeRes, DialogInterface.OnClickListener listener, DialogInterface.OnDismissListener dismissed)
    {
        Context context = anchor.getContext();
        Resources resources = context.getResources();
        AlertDialog.Builder builder = dialogBuilder(context, title, message, cancelable);
        builder.setPositiveButton(resources.getString(positiveRes), listener);
        builder.setNegativeButton(resources.getString(negativeRes), listener);
        if (dismissed != null) builder.setOnDismissListener(dismissed);
        AlertDialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(cancelable && closeOnOutside);
        return dialog;
    }

    static AlertDialog showConfirmDialog(Context context, String title, CharSequence message, String positiveText, String negativeText, Boolean cancelable, DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative)
    {
        AlertDialog.Builder builder = dialogBuilder(context, title, message, cancelable);
        builder.setPositiveButton(positiveText, positive);
        builder.setNegativeButton(negativeText, negative);
        return builder.show();
    }

    /**
     * A dialog with an icon and a view. Its buttons keep it open until their listener ran: the
     * positive and negative buttons then close it, the neutral one does not. Returns the
     * {negative, neutral, positive} buttons (null where a text is null).
     */
    static Button[] showConfirmDialog(Context context, Drawable icon, View content, String title, String message, String positiveText, String negativeText, String neutralText, boolean cancelable, View.OnClickListener positive, View.OnClickListener negative, View.OnClickListener neutral, DialogInterface.OnDismissListener dismissed)
    {
        AlertDialog.Builder builder = dialogBuilder(context, title, message, cancelable);
        if (icon != null) builder.setIcon(icon);
        if (content != null) builder.setView(content);
        if (positiveText != null) builder.setPositiveButton(positiveText, null);
        if (negativeText != null) builder.setNegativeButton(negativeText, null);
        if (neutralText != null) builder.setNeutralButton(neutralText, null);
        if (dismissed != null) builder.setOnDismissListener(dismissed);
        final AlertDialog dialog = builder.show();
        Button[] buttons = {dialog.getButton(DialogInterface.BUTTON_NEGATIVE), dialog.getButton(DialogInterface.BUTTON_NEUTRAL), dialog.getButton(DialogInterface.BUTTON_POSITIVE)};
        View.OnClickListener[] listeners = {negative, neutral, positive};
        for (int i = 0; i < buttons.length; i++)
        {
            if (buttons[i] == null) continue;
            final View.OnClickListener listener = listeners[i];
            final boolean closes = i != 1;
            buttons[i].setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (listener != null) listener.onClick(view);
                    if (closes) dialog.dismiss();
                }
            });
        }
        return buttons;
    }

    /** A dialog that lists the items; a tap closes it and tells the listener the index. */
    static AlertDialog showItems(Context context, String title, CharSequence[] items, final ErrorListener listener)
    {
        AlertDialog.Builder builder = dialogBuilder(context, title, null, true);
        builder.setItems(items, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (listener != null) listener.onChoice(which);
            }
        });
        return builder.show();
    }

    /** The texts of resource ids. */
    private static String[] getStrings(Resources resources, int... ids)
    {
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) texts[i] = resources.getString(ids[i]);
        return texts;
    }

    /**
     * Type 6: the sort keys, in the order of the sort fields (name, azimuth, elevation, range,
     * start, end, time, latitude, longitude, altitude). Type 3: the export formats (TLE, JSON).
     */
    static AlertDialog showSelectDialog(Activity activity, String title, byte type, ErrorListener listener)
    {
        Resources resources = activity.getResources();
        CharSequence[] items;
        if (type == 6)
            items = getStrings(resources, R.string.name, R.string.azimuth, R.string.elevation, R.string.range, R.string.start, R.string.end, R.string.time, R.string.latitude, R.string.longitude, R.string.header_altitude);
        else
            items = getStrings(resources, R.string.preference_format_tle, R.string.preference_format_json);
        return showItems(activity, title, items, listener);
    }

    /** The TLE sources by name, then the local file choice. */
    static String[] getImportSources(Resources resources)
    {
        String[] sources = new String[SourceCatalog.tleNames.length + 1];
        System.arraycopy(SourceCatalog.tleNames, 0, sources, 0, SourceCatalog.tleNames.length);
        sources[sources.length - 1] = resources.getString(R.string.file);
        return sources;
    }

    /**
     * The source type of a source name: the code of a TLE source, 0 for the Downloads folder (the
     * export target), 1 for Google Drive, 2 for Dropbox, or 3 (a file) for any other name.
     */
    static int getSourceType(Context context, String source)
    {
        if (context.getString(R.string.downloads).equals(source)) return 0;
        if (context.getString(R.string.source_google_drive).equals(source)) return 1;
        if (context.getString(R.string.source_dropbox).equals(source)) return 2;
        for (int i = 0; i < SourceCatalog.tleNames.length; i++)
            if (SourceCatalog.tleNames[i].equalsIgnoreCase(source)) return SourceCatalog.tleCodes[i];
        return 3;
    }

    /** Asks for a change that needs the user's attention to go on with the listener. */
    static AlertDialog showChoice(Activity activity, DialogInterface.OnClickListener listener)
    {
        Resources resources = activity.getResources();
        return showConfirm(activity, resources.getString(R.string.run_in_background), null, resources.getString(R.string.ok), resources.getString(R.string.cancel), Boolean.TRUE, listener, null, null);
    }

    /** A message with the icon, confirmed with OK. */
    static AlertDialog showItemDialog(Context context, int icon, String message, int group, DialogInterface.OnClickListener confirmed)
    {
        Resources resources = context.getResources();
        AlertDialog.Builder builder = dialogBuilder(context, null, message, true);
        if (icon != 0) builder.setIcon(getDrawable(context, icon, true));
        builder.setPositiveButton(resources.getString(R.string.ok), confirmed);
        builder.setNegativeButton(resources.getString(R.string.cancel), null);
        return builder.show();
    }

    /** After a finished job: asks whether to update the orbitals that are not up to date. */
    static AlertDialog showTaskResult(Activity activity, byte status, DialogInterface.OnClickListener confirmed)
    {
        Resources resources = activity.getResources();
        return showConfirm(activity, resources.getString(R.string.updates), resources.getString(R.string.not_updated_message), resources.getString(R.string.update), resources.getString(R.string.dismiss), Boolean.TRUE, confirmed, null, null);
    }

    /** Asks to update the orbitals whose data is old; Update tells the callback to go on. */
    static AlertDialog showUpdateDialog(Activity activity, byte status, final PassResultListener callback)
    {
        Resources resources = activity.getResources();
        return showConfirm(activity, resources.getString(R.string.updates), resources.getString(R.string.not_updated_message), resources.getString(R.string.update), resources.getString(R.string.dismiss), Boolean.TRUE, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                callback.onResult(null, true);
            }
        }, null, null);
    }

    /** Hands the end of an update run to its action on the main thread. */
    static void dispatchUpdate(Activity activity, byte updateType, final PassResultListener action)
    {
        if (action == null || activity == null) return;
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                action.onResult(null, false);
            }
        });
    }

    /** The map display switches that the page options dialog turns on and off. */
    static final String[] PAGE_OPTION_KEYS = {"MapShowFootprint", "MapShowGrid", "MapShowToolbars", "MapShowZoom"};

    /**
     * The display switches of the page, stored as they are ticked; the listener runs when the
     * dialog closes.
     */
    static AlertDialog showPageOptionsDialog(Activity activity, String title, int page, int subPage, DialogInterface.OnDismissListener closed)
    {
        final Context context = activity;
        boolean[] checked = new boolean[PAGE_OPTION_KEYS.length];
        for (int i = 0; i < checked.length; i++) checked[i] = AppSettings.getBoolean(activity, PAGE_OPTION_KEYS[i]);
        AlertDialog.Builder builder = dialogBuilder(activity, title, null, true);
        builder.setMultiChoiceItems(getStrings(activity.getResources(), R.string.map_footprint_item, R.string.map_grid_item, R.string.map_toolbars_item, R.string.map_zoom_item), checked, new DialogInterface.OnMultiChoiceClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked)
            {
                AppSettings.setPreferenceBoolean(context, PAGE_OPTION_KEYS[which], isChecked);
            }
        });
        builder.setPositiveButton(activity.getString(R.string.ok), null);
        if (closed != null) builder.setOnDismissListener(closed);
        return builder.show();
    }

    /** The import sources; the listener gets the index in getImportSources. */
    static AlertDialog showImportDialog(Context context, String title, byte type, ErrorListener listener)
    {
        return showItems(context, title, getImportSources(context.getResources()), listener);
    }

    static DatePickerDialog showDateDialog(Context context, Calendar date, DatePickerDialog.OnDateSetListener listener)
    {
        DatePickerDialog dialog = new DatePickerDialog(context, listener, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog.show();
        return dialog;
    }

    static DatePickerDialog showDatePicker(Context context, Calendar date, DatePickerDialog.OnDateSetListener listener)
    {
        return showDateDialog(context, date, listener);
    }

    /** Dropbox asks first when no account is signed in yet. */
    static boolean needsConfirmation(Context context)
    {
        return context.getSharedPreferences("dropboxSettings", Context.MODE_PRIVATE).getString("userEmail", null) == null;
    }

    /** Tells that Dropbox sign-in comes next; any button goes on with the listener. */
    static AlertDialog showConfirmation(Context context, DialogInterface.OnClickListener listener)
    {
        return showConfirm(context, "Dropbox", context.getString(R.string.dropbox_sign_in), context.getString(R.string.ok), null, Boolean.TRUE, listener, null, null);
    }

    /** An upload over a metered (mobile) network is asked for first. */
    static boolean askBeforeExport(Context context)
    {
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager != null && manager.isActiveNetworkMetered();
    }

    static AlertDialog showExportPrompt(Activity activity, DialogInterface.OnClickListener confirmed)
    {
        Resources resources = activity.getResources();
        return showConfirm(activity, null, resources.getString(R.string.upload_prompt), resources.getString(R.string.yes), resources.getString(R.string.no), Boolean.TRUE, confirmed, null, null);
    }

    /**
     * Sets up a progress dialog before it is shown: the title (or, for an error (mode 2), the
     * message) and the subtitle.
     */
    static void setupDialog(ProgressDialog dialog, String title, String subtitle, byte mode, boolean cancelable)
    {
        if (dialog == null) return;
        if (mode == 2) dialog.setMessage(title);
        else dialog.setTitle(title);
        if (subtitle != null) dialog.setSubtitle(subtitle);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * The Space-Track login (ShowDialogRunnable): the user name and password are stored, then
     * checked with the server, and the callback is told whether it accepted them. Other ids show
     * nothing.
     */
    static void showConfirmDialog(final Activity activity, int id, final PassResultListener callback)
    {
        if (id != 3) return;
        Resources resources = activity.getResources();
        String[] stored = AppSettings.getCredentials(activity, 3);
        activity.runOnUiThread(new ShowDialogRunnable(new AppSettings(), activity, true, callback, SourceCatalog.tleNames[2], resources, stored[0], resources.getString(R.string.ok), null));
    }

    static void requestPermission(Activity activity, int id, PassResultListener callback)
    {
        showConfirmDialog(activity, id, callback);
    }

    //endregion

    //region snackbars

    /** A short snackbar on the view. */
    static Snackbar showMessage(View view, String message)
    {
        return showSnackbar(view, message, false);
    }

    /** A snackbar with an optional detail line, red when it reports an error. */
    static Snackbar showMessage(View view, String message, String detail, boolean isError, boolean longDuration)
    {
        if (view == null) return null;
        Snackbar snackbar = Snackbar.make(view, detail != null ? message + "\n" + detail : message, longDuration ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT);
        if (isError) snackbar.getView().setBackgroundColor(0xFFB00020);
        snackbar.show();
        return snackbar;
    }

    static Snackbar showSnackbar(View view, String message, boolean isError)
    {
        return showMessage(view, message, null, isError, isError);
    }

    static Snackbar showErrorSnackbar(View view, String title, String detail, boolean isError, boolean longDuration)
    {
        return showMessage(view, title, detail, isError, longDuration);
    }

    //endregion

    //region permissions

    /** Request codes: odd for the first request of a permission, the next even one for a retry. */
    static final int REQUEST_LOCATION = 1, REQUEST_CAMERA = 3, REQUEST_READ = 5, REQUEST_WRITE = 7, REQUEST_UPDATE = 11;

    static boolean hasPermission(Context context, String permission)
    {
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Storage writes need a permission only before Android 10. */
    static boolean haveWritePermission(Context context)
    {
        return Build.VERSION.SDK_INT >= 29 || hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static boolean hasLocationAccess(Context context)
    {
        return hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) || hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Whether background work may show its notification (always before Android 13). */
    static boolean isReady(Context context)
    {
        return Build.VERSION.SDK_INT < 33 || hasPermission(context, "android.permission.POST_NOTIFICATIONS");
    }

    static boolean hasNetwork(Context context)
    {
        if (context == null) return false;
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /**
     * Asks for the permissions. A retry (after a refusal) first tells that the permission is
     * needed; OK asks again under the next (even) request code, Cancel drops it. While that prompt is shown its promptActive flag is set, so it is not shown twice.
     */
    private static void request(final Activity activity, boolean retry, int firstCode, final String... permissions)
    {
        if (activity == null) return;
        final int code = retry ? firstCode + 1 : firstCode;
        if (!retry)
        {
            ActivityCompat.requestPermissions(activity, permissions, code);
            return;
        }
        if (isPromptActive(code)) return;
        setPromptActive(code, true);
        Resources resources = activity.getResources();
        showConfirm(activity, resources.getString(R.string.permission_required), null, resources.getString(R.string.ok), resources.getString(R.string.cancel), Boolean.FALSE, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                setPromptActive(code, false);
                ActivityCompat.requestPermissions(activity, permissions, code);
            }
        }, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                setPromptActive(code, false);
            }
        }, null);
    }

    static boolean isPromptActive(int code)
    {
        switch (code)
        {
            case 2: return promptActive2;
            case 4: return promptActive4;
            case 6: return promptActive6;
            case 8: return promptActive8;
            case 10: return promptActive10;
            case 12: return promptActive12;
            default: return false;
        }
    }

    static void setPromptActive(int code, boolean active)
    {
        switch (code)
        {
            case 2: promptActive2 = active; break;
            case 4: promptActive4 = active; break;
            case 6: promptActive6 = active; break;
            case 8: promptActive8 = active; break;
            case 10: promptActive10 = active; break;
            case 12: promptActive12 = active; break;
        }
    }

    static void requestLocationPermission(Activity activity, boolean retry)
    {
        request(activity, retry, REQUEST_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    static void requestPermission(Activity activity, boolean retry)
    {
        requestLocationPermission(activity, retry);
    }

    static void requestLocationAccess(Context context, boolean retry)
    {
        if (context instanceof Activity) requestLocationPermission((Activity)context, retry);
    }

    static void requestReadPermission(Activity activity, boolean retry)
    {
        request(activity, retry, REQUEST_READ, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    static void requestWritePermission(Activity activity, boolean retry)
    {
        askedWritePermission = false;
        request(activity, retry, REQUEST_WRITE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Notifications let an update go on in the background; before Android 13 none is needed. */
    static void requestUpdatePermission(Activity activity, boolean retry)
    {
        if (Build.VERSION.SDK_INT >= 33) request(activity, retry, REQUEST_UPDATE, "android.permission.POST_NOTIFICATIONS");
    }

    /** Asks for the notification permission that background work needs, once per run. */
    static void showPrompt(Context context, boolean retry)
    {
        if (!promptEnabled || !(context instanceof Activity)) return;
        promptEnabled = false;
        requestUpdatePermission((Activity)context, retry);
    }

    //endregion

    //region launching

    /** An activity-result launcher whose results carry the request code the launch was given. */
    static ActivityResultLauncher registerLauncher(ComponentActivity activity, ActivityResultCallback callback, byte defaultCode)
    {
        return activity.registerForActivityResult(new CodedResultContract(defaultCode), callback);
    }

    /**
     * Starts the intent for a result. The code goes into the intent and comes back in the result's
     * data (also when the started activity returns none).
     */
    static void launch(ActivityResultLauncher launcher, Intent intent, byte code)
    {
        intent.putExtra(EXTRA_REQUEST_CODE, code);
        launcher.launch(intent);
    }

    /** Opens the document picker for a text file to import (result code 20). */
    static void handleResult(ActivityResultLauncher launcher)
    {
        if (launcher == null) return;
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
        launch(launcher, intent, (byte)20);
    }

    /** Starts intents and hands back ActivityResults whose data holds the launch's request code. */
    static final class CodedResultContract extends ActivityResultContract
    {
        final byte defaultCode;
        byte lastCode;

        CodedResultContract(byte defaultCode)
        {
            this.defaultCode = this.lastCode = defaultCode;
        }

        @Override
        public Intent createIntent(Context context, Object input)
        {
            Intent intent = (Intent)input;
            lastCode = intent.getByteExtra(EXTRA_REQUEST_CODE, defaultCode);
            return intent;
        }

        @Override
        public Object parseResult(int resultCode, Intent data)
        {
            Intent result = data != null ? data : new Intent();
            if (!result.hasExtra(EXTRA_REQUEST_CODE)) result.putExtra(EXTRA_REQUEST_CODE, lastCode);
            return new ActivityResult(resultCode, result);
        }
    }

    /** A new document for an export in the picked folder (or the picked document itself). */
    static Uri getExportUri(Context context, Uri target, String fileName, String extension) throws IOException
    {
        if (target == null) throw new IOException("No target");
        if (!DocumentsContract.isTreeUri(target)) return target;
        ContentResolver resolver = context.getContentResolver();
        Uri folder = DocumentsContract.buildDocumentUriUsingTree(target, DocumentsContract.getTreeDocumentId(target));
        // The name already ends with the extension, which starts with its dot (UriEntry).
        String mime = ".csv".equalsIgnoreCase(extension) ? "text/csv" : "text/plain";
        Uri document = DocumentsContract.createDocument(resolver, folder, mime, fileName);
        if (document == null) throw new IOException("Cannot create " + fileName);
        return document;
    }

    /** The Google sign-in client, asking for the e-mail address and Drive app-file access. */
    static GoogleSignInClient getSignInClient(Activity activity)
    {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().requestScopes(new com.google.android.gms.common.api.Scope("https://www.googleapis.com/auth/drive.file")).build();
        return GoogleSignIn.getClient(activity, options);
    }

    //endregion

    //region files and web

    static void writeFile(File file, byte[] data)
    {
        try (OutputStream output = new FileOutputStream(file))
        {
            output.write(data != null ? data : new byte[0]);
        }
        catch (IOException e)
        {
            file.delete();
        }
    }

    static byte[] readAll(InputStream input) throws IOException
    {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = input.read(buffer)) > 0) output.write(buffer, 0, count);
        return output.toByteArray();
    }

    /**
     * Gets the address (posts the data when there is some) and gives the status and body; status 0
     * and no body when it cannot be reached.
     */
    static ApiResponse getUrlResponse(String address, String postData)
    {
        HttpURLConnection connection = null;
        try
        {
            connection = (HttpURLConnection)new URL(address).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (postData != null)
            {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream output = connection.getOutputStream())
                {
                    output.write(postData.getBytes("UTF-8"));
                }
            }
            int status = connection.getResponseCode();
            InputStream input = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String body = input != null ? new String(readAll(input), "UTF-8") : null;
            if (input != null) input.close();
            return new ApiResponse(null, body, status);
        }
        catch (Exception e)
        {
            return new ApiResponse(null, null, 0);
        }
        finally
        {
            if (connection != null) connection.disconnect();
        }
    }

    //endregion
}
