package com.evridex.orbtrack;

import android.content.Context;

/**
 * The setting whose applied interval a TimeIntervalPreference changes: a context and the key
 * that AppSettings.getInterval and handleIntervalChange take.
 */
final class PreferenceTarget
{
    final Context context;
    final String key;

    PreferenceTarget(Context context, String key)
    {
        this.context = context;
        this.key = key;
    }
}
