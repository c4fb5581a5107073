package com.evridex.orbtrack;

import android.graphics.drawable.Drawable;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.preference.PreferenceFragmentCompat;

public abstract class TintedPreferenceFragment extends PreferenceFragmentCompat
{
    //tint the icons of the preference elements
    private static void tintPreference(Preference p, int color)
    {
        // Groups (the screen and its categories) are walked; a group's own icon is not tinted.
        if (p instanceof PreferenceGroup)
        {
            PreferenceGroup pref = (PreferenceGroup)p;

            for (int x = 0; x < pref.getPreferenceCount(); x++)
            {
                tintPreference(pref.getPreference(x), color);
            }
        }
        else
        {
            Drawable icon = p.getIcon();

            if (icon != null)
            {
                DrawableCompat.setTint(icon, color);
            }
        }
    }


    @Override
    protected final void onBindPreferences()
    {
        // Runs once the screen is bound to the list: tinting runs after setDivider(null), over
        // that screen.
        setDivider(null);
        tintPreference(getPreferenceScreen(), AppUtils.getAttrColor(getContext(), R.attr.attr_icon_tint));
    }
}
