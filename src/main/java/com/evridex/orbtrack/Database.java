package com.evridex.orbtrack;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The app's SQLite store: the orbitals (satellites the user added, and the sun, moon, planets and
 * star, which are built in with negative ids), their owners and categories, the observer
 * locations, the settings the store's users save in it and a cache of looked-up ground altitudes.
 */
public final class Database extends SQLiteOpenHelper {
    /** Schema version of the store. */
    public static final int version = 1;
    /** The setting that holds the position (in getLocations order) of the location in use. */
    static final String LOCATION_SETTING = "LocationSelected";

    // Built-in orbitals. Type 1 is the sun and the stars (and the planets), type 2 the moon.
    private static final int[] BUILT_IN_IDS = {-1, -2, -3, -4, -5, -6, -7, -8, -9, -10, -11};
    private static final String[] BUILT_IN_NAMES = {"Sun", "Moon", "Mercury", "Venus", "Mars", "Jupiter", "Saturn",
            "Uranus", "Neptune", "Pluto", "Polaris"};
    // The categories an orbital can be filed under.
    private static final String[] CATEGORIES = {"Amateur radio", "Communications", "Earth observation", "Education",
            "Engineering", "Military", "Navigation", "Science", "Space stations", "Weather", "Other"};
    private static final int[] BUILT_IN_COLORS = {Color.YELLOW, Color.LTGRAY, Color.GRAY, 0xFFE0C080, Color.RED,
            0xFFD09050, 0xFFE0D090, Color.CYAN, Color.BLUE, 0xFFA08070, Color.WHITE};

    private static final String[] ORBITAL_COLUMNS = {"ID", "Name", "UserName", "OwnerCode", "OwnerName", "LaunchDate",
            "TLELine1", "TLELine2", "TLEDate", "GP", "UpdateDate", "PathColor", "Type", "Selected"};
    // Built-in orbitals first (sun, moon, then the others), then the satellites by name.
    private static final String ORBITAL_ORDER = "ID > 0, CASE WHEN ID < 0 THEN -ID END, Name COLLATE NOCASE";
    private static final String[] LOCATION_COLUMNS = {"ID", "Name", "Latitude", "Longitude", "Altitude", "ZoneId", "Type"};

    private static Database helper;
    private final Context appContext;

    private Database(Context appContext) {
        super(appContext, "orbitals.db", null, version);
        this.appContext = appContext;
    }

    private static synchronized SQLiteDatabase open(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;

        if (helper == null || helper.appContext != app) {
            if (helper != null) helper.close();
            helper = new Database(app);
        }

        return helper.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Orbital (ID INTEGER PRIMARY KEY, Name TEXT, UserName TEXT, OwnerCode TEXT, OwnerName TEXT, "
                + "LaunchDate INTEGER, TLELine1 TEXT, TLELine2 TEXT, TLEDate INTEGER, GP TEXT, UpdateDate INTEGER, "
                + "PathColor INTEGER, Type INTEGER, Selected INTEGER)");
        db.execSQL("CREATE TABLE Owner (Code TEXT PRIMARY KEY, Name TEXT)");
        db.execSQL("CREATE TABLE Category (ID INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT UNIQUE)");
        db.execSQL("CREATE TABLE OrbitalCategory (OrbitalID INTEGER, CategoryID INTEGER, PRIMARY KEY (OrbitalID, CategoryID))");
        db.execSQL("CREATE TABLE Location (ID INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT, Latitude REAL, Longitude REAL, "
                + "Altitude REAL, ZoneId TEXT, Type INTEGER)");
        db.execSQL("CREATE TABLE Altitude (LatKey INTEGER, LonKey INTEGER, Altitude REAL, PRIMARY KEY (LatKey, LonKey))");
        db.execSQL("CREATE TABLE Setting (Key TEXT PRIMARY KEY, Value INTEGER)");

        // The owners: one "code|name" line each.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                appContext.getResources().openRawResource(R.raw.city_lookup), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] parts = line.split("[|]");
                ContentValues owner = new ContentValues();

                if (parts.length != 2) continue;
                owner.put("Code", parts[0]);
                owner.put("Name", parts[1]);
                db.insertWithOnConflict("Owner", null, owner, SQLiteDatabase.CONFLICT_IGNORE);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }

        for (String name : CATEGORIES) {
            ContentValues category = new ContentValues();

            category.put("Name", name);
            db.insert("Category", null, category);
        }

        for (int i = 0; i < BUILT_IN_IDS.length; i++) {
            ContentValues values = new ContentValues();

            values.put("ID", BUILT_IN_IDS[i]);
            values.put("Name", BUILT_IN_NAMES[i]);
            values.put("UserName", "");
            // Computed positions never go out of date: a date in the future keeps them recent.
            values.put("TLEDate", Long.MAX_VALUE);
            values.put("PathColor", BUILT_IN_COLORS[i]);
            values.put("Type", BUILT_IN_IDS[i] == OrbitalIds.MOON ? 2 : 1);
            // The sun and the moon are shown from the start.
            values.put("Selected", BUILT_IN_IDS[i] >= OrbitalIds.MOON ? 1 : 0);
            db.insert("Orbital", null, values);
        }

        // The device's own location: position 0, coordinates unknown (all zero) until a fix is saved.
        ContentValues device = new ContentValues();

        device.put("Name", appContext.getResources().getStringArray(R.array.settings_location_sources)[0]);
        device.put("Latitude", 0.0);
        device.put("Longitude", 0.0);
        device.put("Altitude", 0.0);
        device.put("Type", 0);
        db.insert("Location", null, device);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : new String[]{"Orbital", "Owner", "Category", "OrbitalCategory", "Location", "Altitude", "Setting"})
            db.execSQL("DROP TABLE IF EXISTS " + table);
        onCreate(db);
    }

    //------------------------------------------------------------------------------------------
    // Orbitals

    private static PassData[] queryOrbitals(Context context, String where, String[] args) {
        Cursor cursor = open(context).query("Orbital", ORBITAL_COLUMNS, where, args, null, null, ORBITAL_ORDER);

        try {
            PassData[] orbitals = new PassData[cursor.getCount()];

            for (int i = 0; cursor.moveToNext(); i++) {
                orbitals[i] = new PassData(cursor.getString(1), cursor.getString(2), cursor.getInt(0), cursor.getString(3),
                        cursor.getString(4), cursor.getLong(5), cursor.getString(6), cursor.getString(7), cursor.getLong(8),
                        cursor.getString(9), cursor.getLong(10), cursor.getInt(11), (byte) cursor.getInt(12), cursor.getInt(13) != 0);
            }
            return orbitals;
        } finally {
            cursor.close();
        }
    }

    /**
     * The stored orbital with this id, or null. A built-in orbital (id 0 or less) is only found
     * when includeBuiltIn is set.
     */
    public static PassData getOrbital(Context context, int id, boolean includeBuiltIn) {
        PassData[] found = (includeBuiltIn || OrbitalIds.isRemovable(id))
                ? queryOrbitals(context, "ID = ?", new String[]{String.valueOf(id)}) : new PassData[0];

        return found.length > 0 ? found[0] : null;
    }

    /** Every stored orbital: the built-in ones first, then the satellites by name. */
    public static PassData[] getOrbitals(Context context) {
        return queryOrbitals(context, null, null);
    }

    /** The orbitals the user chose to show (their selection flag is set). */
    public static PassData[] getSelectedOrbitals(Context context) {
        return queryOrbitals(context, "Selected <> 0", null);
    }

    /** The satellites the user added, without the built-in orbitals. */
    public static PassData[] getSatellites(Context context) {
        return queryOrbitals(context, "ID > 0", null);
    }

    /**
     * Adds the satellite, or updates the one stored under the same catalogue number. An update
     * keeps the user's name, colour and selection; a new satellite is selected. The owner's name
     * comes from the owner list.
     */
    public static void saveSatellite(Context context, String name, int norad, String ownerCode, long launchDate,
                                     String line1, String line2, long tleDate, String gp, long updateDate, byte type) {
        saveSatellite(context, name, norad, ownerCode, launchDate, line1, line2, tleDate, gp, updateDate, type, Color.DKGRAY, true);
    }

    /** As above; a new satellite gets the colour and selection (those of a backup it is restored from). */
    public static void saveSatellite(Context context, String name, int norad, String ownerCode, long launchDate,
                                     String line1, String line2, long tleDate, String gp, long updateDate, byte type, int color, boolean selected) {
        SQLiteDatabase db = open(context);
        ContentValues values = new ContentValues();
        String ownerName = null;
        Cursor cursor = db.query("Owner", new String[]{"Name"}, "Code = ?", new String[]{String.valueOf(ownerCode)},
                null, null, null);

        try {
            if (cursor.moveToFirst()) ownerName = cursor.getString(0);
        } finally {
            cursor.close();
        }

        values.put("Name", name);
        values.put("OwnerCode", ownerCode);
        values.put("OwnerName", ownerName);
        values.put("LaunchDate", launchDate);
        values.put("TLELine1", line1);
        values.put("TLELine2", line2);
        values.put("TLEDate", tleDate);
        values.put("GP", gp);
        values.put("UpdateDate", updateDate);
        values.put("Type", type);

        if (db.update("Orbital", values, "ID = ?", new String[]{String.valueOf(norad)}) == 0) {
            values.put("ID", norad);
            values.put("UserName", "");
            values.put("PathColor", color);
            values.put("Selected", selected ? 1 : 0);
            db.insert("Orbital", null, values);
        }
    }

    public static void setOrbitalSelected(Context context, int id, boolean selected) {
        ContentValues values = new ContentValues();

        values.put("Selected", selected ? 1 : 0);
        open(context).update("Orbital", values, "ID = ?", new String[]{String.valueOf(id)});
    }

    public static void setOrbitalColor(Context context, int id, int color) {
        ContentValues values = new ContentValues();

        values.put("PathColor", color);
        open(context).update("Orbital", values, "ID = ?", new String[]{String.valueOf(id)});
    }

    /** True for a stored satellite; the built-in orbitals cannot be removed. */
    public static boolean isRemovable(Context context, int id) {
        return OrbitalIds.isRemovable(id) && getOrbital(context, id, false) != null;
    }

    /** Removes a removable orbital with its categories; returns whether one was removed. */
    public static boolean deleteOrbital(Context context, int id) {
        SQLiteDatabase db = open(context);
        String[] args = {String.valueOf(id)};

        if (!OrbitalIds.isRemovable(id)) return false;

        db.delete("OrbitalCategory", "OrbitalID = ?", args);
        return db.delete("Orbital", "ID = ?", args) > 0;
    }

    /**
     * The satellites' data came from the previous source: they count as never updated, so the
     * next update fetches all of them from the new one.
     */
    public static void onSatelliteSourceChanged(Context context) {
        ContentValues values = new ContentValues();

        values.put("UpdateDate", 0L);
        open(context).update("Orbital", values, "ID > 0", null);
    }

    /** Every known owner, as (code, name). */
    public static ArrayList<CountryKey> countries(Context context) {
        Cursor cursor = open(context).query("Owner", new String[]{"Code", "Name"}, null, null, null, null, "Name");
        ArrayList<CountryKey> owners = new ArrayList<>(0);

        try {
            while (cursor.moveToNext()) owners.add(new CountryKey(cursor.getString(0), cursor.getString(1)));
        } finally {
            cursor.close();
        }
        return owners;
    }

    //------------------------------------------------------------------------------------------
    // Categories

    /** Files the orbital under a category (once). */
    public static void saveCategory(Context context, int id, int categoryId) {
        ContentValues link = new ContentValues();

        link.put("OrbitalID", id);
        link.put("CategoryID", categoryId);
        open(context).insertWithOnConflict("OrbitalCategory", null, link, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /** Every category, as (name, id). */
    public static ArrayList<OrbitRecordSecond> orbitRecords(Context context) {
        Cursor cursor = open(context).query("Category", new String[]{"Name", "ID"}, null, null, null, null, "Name");
        ArrayList<OrbitRecordSecond> records = new ArrayList<>(0);

        try {
            while (cursor.moveToNext()) records.add(new OrbitRecordSecond(cursor.getString(0), cursor.getInt(1)));
        } finally {
            cursor.close();
        }
        return records;
    }

    /** The categories of one orbital: rows of {category id, category name}. */
    public static String[][] getSatelliteInfo(Context context, int id) {
        Cursor cursor = open(context).rawQuery("SELECT c.ID, c.Name FROM OrbitalCategory o JOIN Category c ON c.ID = o.CategoryID "
                + "WHERE o.OrbitalID = ? ORDER BY c.Name", new String[]{String.valueOf(id)});

        try {
            String[][] rows = new String[cursor.getCount()][];

            for (int i = 0; cursor.moveToNext(); i++) rows[i] = new String[]{cursor.getString(0), cursor.getString(1)};
            return rows;
        } finally {
            cursor.close();
        }
    }

    //------------------------------------------------------------------------------------------
    // Locations and settings

    /** The locations matching where (SQL, null for all), in the order they were added. */
    public static LocationRecord[] getLocations(Context context, String where) {
        Cursor cursor = open(context).query("Location", LOCATION_COLUMNS, where, null, null, null, "ID");

        try {
            LocationRecord[] records = new LocationRecord[cursor.getCount()];

            for (int i = 0; cursor.moveToNext(); i++) {
                records[i] = new LocationRecord(cursor.getInt(0), cursor.getString(1), cursor.getDouble(2), cursor.getDouble(3),
                        cursor.getDouble(4), cursor.getString(5), (byte) cursor.getInt(6));
            }
            return records;
        } finally {
            cursor.close();
        }
    }

    /**
     * The location in use: the one chosen in the settings, or the device's own location when none
     * was chosen or the chosen position no longer exists.
     */
    public static LocationRecord getLocation(Context context) {
        LocationRecord[] locations = getLocations(context, null);
        int chosen = getSetting(context, LOCATION_SETTING, 0);

        if (chosen < 0 || chosen >= locations.length) chosen = 0;

        return locations[chosen];
    }

    /** Saves a location under its name, replacing a saved location of the same name. */
    public static void saveLocation(Context context, String name, double latitude, double longitude, double altitudeMeters, String zoneId) {
        SQLiteDatabase db = open(context);
        ContentValues values = new ContentValues();

        values.put("Name", name);
        values.put("Latitude", latitude);
        values.put("Longitude", longitude);
        values.put("Altitude", altitudeMeters / 1000.0);
        values.put("ZoneId", zoneId);
        values.put("Type", 1);

        if (db.update("Location", values, "Type <> 0 AND Name = ?", new String[]{name}) == 0)
            db.insert("Location", null, values);
    }

    /** Stores the device's own location (the row of type 0) once a fix is known. */
    public static void saveCurrentLocation(Context context, double latitude, double longitude, double altitudeKm, String zoneId) {
        ContentValues values = new ContentValues();

        values.put("Latitude", latitude);
        values.put("Longitude", longitude);
        values.put("Altitude", altitudeKm);
        values.put("ZoneId", zoneId);
        open(context).update("Location", values, "Type = 0", null);
    }

    public static void saveSetting(Context context, String key, int value) {
        ContentValues values = new ContentValues();

        values.put("Key", key);
        values.put("Value", value);
        open(context).insertWithOnConflict("Setting", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static int getSetting(Context context, String key, int defaultValue) {
        Cursor cursor = open(context).query("Setting", new String[]{"Value"}, "Key = ?", new String[]{key}, null, null, null);

        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : defaultValue;
        } finally {
            cursor.close();
        }
    }

    //------------------------------------------------------------------------------------------
    // Ground altitudes, cached per coordinate rounded to 4 decimals (as they are looked up)

    private static String[] altitudeKey(double latitude, double longitude) {
        return new String[]{String.valueOf(Math.round(latitude * 1e4)), String.valueOf(Math.round(longitude * 1e4))};
    }

    /** The cached altitude at these coordinates, or Double.MAX_VALUE when none is cached. */
    public static double getCachedAltitude(Context context, double latitude, double longitude) {
        Cursor cursor = open(context).query("Altitude", new String[]{"Altitude"}, "LatKey = ? AND LonKey = ?",
                altitudeKey(latitude, longitude), null, null, null);

        try {
            return cursor.moveToFirst() ? cursor.getDouble(0) : Double.MAX_VALUE;
        } finally {
            cursor.close();
        }
    }

    public static void cacheAltitude(Context context, double latitude, double longitude, double altitude) {
        String[] key = altitudeKey(latitude, longitude);
        ContentValues values = new ContentValues();

        values.put("LatKey", Long.parseLong(key[0]));
        values.put("LonKey", Long.parseLong(key[1]));
        values.put("Altitude", altitude);
        open(context).insertWithOnConflict("Altitude", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
