/*
 * Maps city names to display translations read from two raw text resources of `name|translation`
 * lines. load must run before find. load fills a name list from the first resource and one
 * translation list per resource, and all three share line positions. find looks up the uppercased
 * name and picks the Spanish list when that is the app language.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public abstract class CityLookup {

    private static final ArrayList names = new ArrayList(0);
    private static final ArrayList lookups = new ArrayList(2);

    public static String find(Context context, String name) {

        if (name == null) return null;

        String translation = null;
        // Names are stored uppercased by load, so the lookup ignores case.
        int index = names.indexOf(name.toUpperCase());

        if (index >= 0) {
            boolean spanish = AppUtils.getLanguage(context).equals(LanguageCodes.SPANISH_LANGUAGE);
            // Index 1 holds the second resource's list; it is read at the same position as the
            // name, so both files must keep the same line order.
            translation = (String)((ArrayList)lookups.get(spanish ? 1 : 0)).get(index);

            // A missing or "?" Spanish entry falls back to the first list.
            if ((translation == null || translation.equals("?")) && spanish)
                translation = (String)((ArrayList)lookups.get(0)).get(index);
        }

        // "?" means that no translation exists, so it is returned as null.
        return translation == null || !translation.equals("?") ? translation : null;
    }

    public static void load(Context context) {

        Resources res = context.getResources();
        byte i = 0;

        names.clear();
        lookups.clear();

        while (i < 2) {

            ArrayList lookup = new ArrayList(0);
            // Pass 0 reads city_lookup and also fills names; pass 1 reads city_lookuper.
            BufferedReader buf = new BufferedReader(new InputStreamReader(res.openRawResource(i != 0 ? R.raw.city_lookuper : R.raw.city_lookup)));

            try {
                String line;

                while ((line = buf.readLine()) != null) {

                    // The pipe is a regex metacharacter, so it is wrapped in a character class;
                    // only lines that split into exactly two fields are kept.
                    String[] line2 = line.split("[|]");

                    if (line2.length == 2) {
                        if (i == 0) names.add(line2[0].toUpperCase());

                        lookup.add(line2[1].toUpperCase());
                    }
                }

                lookups.add(lookup);
                buf.close();

            } catch (IOException e) {
            }

            ++i;
        }
    }

    public static boolean isLoaded() {
        return names.size() > 0;
    }

}
