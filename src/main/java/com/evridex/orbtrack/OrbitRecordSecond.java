package com.evridex.orbtrack;

/**
 * A named id: one category of orbitals, kept in NameIndex and listed by Database.orbitRecords.
 */
public final class OrbitRecordSecond {
    public final String name;
    public int id;

    public OrbitRecordSecond(String name, int id) {
        this.name = name;
        this.id = id;
    }
}
