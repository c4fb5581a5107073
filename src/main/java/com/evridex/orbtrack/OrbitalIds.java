package com.evridex.orbtrack;

/**
 * Ids of orbitals: the sun, moon, planets and star are built in with negative ids, and only
 * orbitals with a positive (catalogue) id may be removed.
 */
public final class OrbitalIds {
    public static final int SUN = -1;
    public static final int MOON = -2;

    private OrbitalIds() {
    }

    public static boolean isRemovable(int id) {
        return id > 0;
    }
}
