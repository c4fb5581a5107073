/*
 * A search-list item pairing a CatalogEntry with a list of names and a list of upper-cased names;
 * equality compares only the catalog id. One constructor builds it from satellite data and looks
 * up extra names in the database when a Context is given. The other wraps an existing entry with
 * one name and its upper-cased tags.
 */
package com.evridex.orbtrack;

import java.lang.reflect.Array;
import java.util.ArrayList;

public class OrbitSearchResult extends CheckableItem
{
  public final java.util.ArrayList names;

  public final long timestamp;

  public final java.util.ArrayList upperNames;

  public final com.evridex.orbtrack.CatalogEntry entry;

  public boolean equals(Object input)
  {
    return (input instanceof OrbitSearchResult) && ((OrbitSearchResult)input).entry.id == this.entry.id;
  }

  public void addName(String input)
  {
    // Duplicates are skipped, so names keeps insertion order without repeats.
    if (!this.names.contains(input)) {
      this.names.add(input);
    }
  }

  public OrbitSearchResult(int id, android.content.Context context, com.evridex.orbtrack.PassData satellite, boolean selected, boolean severe)
  {
    super(satellite.norad, id, selected, severe, false, false);
    // Without a Context, the lookup is skipped and an empty 0x0 array is used instead, so
    // upperNames stays empty.
    boolean assigned = context != null;
    android.content.res.Resources res = assigned ? context.getResources() : null;
    String[][] names = null;
    if(assigned)
      names = Database.getSatelliteInfo(context, satellite.norad);
    else
      names = (String[][])Array.newInstance(String.class, 0, 0);

    this.entry = new CatalogEntry(satellite.norad, satellite.launchDate, satellite.name, satellite.ownerCode, satellite.ownerName);
    this.names = new ArrayList<>(0);
    this.names.add(satellite.ownerCode);

    this.upperNames = new ArrayList<>(0);
    for(int i = 0; i < names.length; i++)
    {
      // Column 1 of each info row is localized and then upper-cased.
      this.upperNames.add(com.evridex.orbtrack.PrefUtils.getLocalizedText(res, names[i][1]).toUpperCase());
    }

    this.timestamp = satellite.launchDate;
  }

  public OrbitSearchResult(com.evridex.orbtrack.CatalogEntry catalogEntry, java.lang.String name, boolean hidePositions)
  {
    super(-1, -1, false, false, true, hidePositions);
    this.entry = catalogEntry;
    this.names = new java.util.ArrayList(0);
    this.names.add(name);
    this.upperNames = new java.util.ArrayList(catalogEntry.tags.size());
    // Null tags are skipped; the tag count only sets the initial capacity.
    for (String upperCase : (java.util.ArrayList<String>)catalogEntry.tags)
      if (upperCase != null)
        this.upperNames.add(upperCase.toUpperCase());

    this.timestamp = catalogEntry.timestamp;
  }
}
