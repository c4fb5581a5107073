/*
 * Holds one catalog object's id, launch timestamp, name and owner, and sorts it into a kind code
 * from its name.
 */
package com.evridex.orbtrack;

import java.util.ArrayList;

public final class CatalogEntry
{
  final int id;
  java.util.ArrayList notes;
  final java.util.ArrayList tags;
  long timestamp;
  public final String name;
  String country;
  String normalizedName;
  byte kind;

  public CatalogEntry(int id, long timestamp, String name, String country, String displayName)
  {
    // The lower-cased name is used only for the kind checks, and a null name throws here.
    String lowercaseName = name.toLowerCase();
    this.id = id;
    this.timestamp = timestamp;
    this.name = name;
    // normalizedName is derived from the country argument, not from name.
    this.normalizedName = AppUtils.normalizeName(country);
    // The display name is upper-cased and IRAK becomes IRAQ; a null stays null.
    if (displayName != null)
    {
      displayName = displayName.toUpperCase();
      if (displayName.equals("IRAK"))
        displayName = "IRAQ";
    }
    this.country = displayName;

    // A name containing r/b gives kind 4, a debris match gives 5 and anything else gives 3. The
    // r/b test runs first, so it wins when both match.
    if (lowercaseName.contains("r/b"))
      this.kind = 4;
    else if (UpdateService.isDebris(lowercaseName))
      this.kind = 5;
    else
      this.kind = 3;

    this.notes = new ArrayList<>(0);
    this.tags = new ArrayList<>(0);
  }
}
