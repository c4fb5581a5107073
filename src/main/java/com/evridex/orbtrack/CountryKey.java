/*
 * Orders keys by upper-cased country only, putting null countries first. The normalized name takes
 * no part in ordering.
 */
package com.evridex.orbtrack;

public final class CountryKey implements Comparable
{
  public final String country;

  public final String name;

  public final int compareTo(Object other)
  {
    CountryKey key = (CountryKey)other;

    // Two null countries compare equal; null against US gives -1, and US against null gives 1.
    boolean thisIsNull = country == null;
    boolean thatIsNull = key.country == null;
    int result = 0;

    if (!thisIsNull && !thatIsNull) {
      result = this.country.compareTo(key.country);
    }
    else if (!thisIsNull || !thatIsNull) {
      result = thatIsNull ? 1 : -1;
    }
    return result;
  }

  public CountryKey(String name, String country)
  {
    this.name = AppUtils.normalizeName(name);
    // The same IRAK-to-IRAQ mapping as CatalogEntry keeps both spellings under one key.
    if (country != null)
    {
      country = country.toUpperCase();
      if (country.equals("IRAK"))
        country = "IRAQ";
    }
    this.country = country;
  }
}
