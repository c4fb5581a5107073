/*
 * Each group is a set of parallel arrays: the name, code and icon at one index describe one
 * source, so the arrays of a group must keep the same length and order.
 */
package com.evridex.orbtrack;

//Names, codes and icons of map, geocoding, TLE and history data sources
public abstract class SourceCatalog
{
    public static final String[] mapNames = { "MapQuest", "Google" };

    public static final Byte[] mapCodes = { (byte)3, (byte)2 };
    public static final int[] mapIcons = { R.drawable.quest_icon, R.drawable.map_icon };

    public static final String[] geoNames = { "GeoNames", "Google" };

    /**
     * Codes are only unique inside a group: 4 here is GeoNames, while in heavensCodes it is
     * Heavens Above, and 2 stands for both Google and Space-Track.
     */
    public static final Byte[] geoCodes = { (byte)4, (byte)2 };
    public static final int[] geoIcons = { R.drawable.geo_icon, R.drawable.map_icon };

    public static final String[] tleNames = { "Celestrak", "N2YO", "Space-Track" };

    public static final Byte[] tleCodes = {(byte)0, (byte)1, (byte)2 };
    public static final int[] tleIcons = { R.drawable.celestrak_icon, R.drawable.n2yo_icon, R.drawable.spacetrack_icon };

    public static final String[] heavensNames = { "Celestrak", "Heavens Above", "N2YO", "Space-Track" };

    public static final Byte[] heavensCodes = { (byte)0, (byte)4, (byte)1, (byte)2 };
    public static final int[] heavensIcons = { R.drawable.celestrak_icon, R.drawable.heavensabove_icon,
            R.drawable.n2yo_icon, R.drawable.spacetrack_icon };

    public static final String[] historyNames = { "NASA", "Celestrak", "N2YO" };
    public static final Byte[] historyCodes = { (byte)3, (byte)0, (byte)1 };

    public static final int[] historyIcons = { R.drawable.nasa_icon, R.drawable.celestrak_icon,
            R.drawable.n2yo_icon };

    /**
     * Unlike the other groups these start null, have no icon array, and hold codes as Strings.
     */
    public static String[] extraNames;
    public static String[] extraCodes;
}
