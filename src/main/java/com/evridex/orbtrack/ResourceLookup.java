/*
 * Loads id-to-label tables from two raw text resources into static lists and returns the label for
 * an id in English or Spanish. ids is filled from the first file only, so a label is matched by
 * position and both files need the same ids in the same order. Until load runs, getLabel returns
 * null.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

abstract class ResourceLookup {
	private static final ArrayList ids = new ArrayList(0), names = new ArrayList(2);

	public static String getLabel(Context context, int query) {
		String result = null;
		int position = ids.indexOf(query);
		if (position >= 0)
			result = (String) ((ArrayList) names.get(AppUtils.getLanguage(context).equals(LanguageCodes.SPANISH_LANGUAGE) ? 1 : 0)).get(position);
		return result;
	}

	public static boolean hasEntries() {
		return ids.size() > 0;
	}

	public static void load(Context context) {
		Resources resources = context.getResources();
		ArrayList list;
		ids.clear();
		names.clear();
		for (byte b = 0; b < 2; b++) {
			list = new ArrayList(0);
			int entriesId = b != 1 ? R.raw.countries_en : R.raw.countries_es;
			BufferedReader reader = new BufferedReader(new InputStreamReader(resources.openRawResource(entriesId)));
			try {
				while (true) {
					String line = reader.readLine();
					if (line == null)
						break;
					// each line is "id|label"
					String[] parts = line.split("[|]");
					// A line without exactly one | is skipped, and so is a line whose label itself
					// contains a |.
					if (parts.length == 2) {
						if (b == 0)
							ids.add(Integer.valueOf(parts[0]));
						list.add(parts[1]);
					}
				}
				names.add(list);
				reader.close();
			} catch (IOException ignored) {
			}
		}
	}
}
