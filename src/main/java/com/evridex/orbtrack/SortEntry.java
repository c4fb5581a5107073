package com.evridex.orbtrack;

/**
 * An entry sorted by its value (EntryComparator).
 */
final class SortEntry
{
    Object value;
}
