/*
 * Checks that NameIndex hands out ids from zero in the order names first arrive, gives a repeated
 * name its old id, and looks names and ids up in both directions. It also checks that owner keys
 * and ranges added twice are stored once.
 */
package com.evridex.orbtrack;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NameIndexTest {
    @Test
    public void namesGetIdsInFirstSeenOrderAndAreFoundBothWays() {
        NameIndex index = new NameIndex();

        assertEquals(0, index.getOrAddName("Weather"));
        assertEquals(1, index.getOrAddName("amateur"));
        assertEquals(0, index.getOrAddName("Weather"));
        // Case matters for identity, not for the order.
        assertEquals(2, index.getOrAddName("weather"));
        // This name gets -1 instead of the next id, 3, so getOrAddName can refuse a name as well
        // as add it.
        assertEquals(-1, index.getOrAddName("Last 30 Days' Launches"));

        assertEquals(1, index.findId("amateur"));
        assertEquals("weather", index.findName(2));
        // An id that was never handed out gives the empty string, not null.
        assertEquals("", index.findName(7));
    }

    @Test
    public void ownersAndRangesAreKeptOnce() {
        NameIndex index = new NameIndex();

        index.addEntry(new CountryKey("US", "United States"));
        index.addEntry(new CountryKey("US", "United States"));
        index.addEntry(new CountryKey("FR", "France"));
        assertEquals(2, index.countryList.size());
        // The lower-case code "fr" finds the entry stored under "FR", and the name comes back
        // upper-cased.
        assertEquals("FRANCE", index.findValue("fr"));

        index.addRange(100, 200);
        index.addRange(100, 200);
        index.addRange(5, 9);
        assertEquals(2, index.ranges.size());
        // The first sorted entry has group 5, the start of the range added last, so rangesSorted
        // is ordered by start and not by insertion.
        assertEquals(5, ((GroupedItem) index.rangesSorted.get(0)).group);
    }
}
