package com.evridex.orbtrack;

import android.graphics.drawable.Drawable;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

public class TintedPreferenceFragment extends androidx.preference.F_2
{
    //tint the icons of the preference elements
    private static void tintPreference(Preference p, int color)
    {
        if (p instanceof PreferenceCategory)
        {
            PreferenceCategory pref = (PreferenceCategory)p;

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
                androidx.core.graphics.drawable.k_2.m(icon, color);
            }
        }
    }


    @Override
    public final void J()
    {
        // Tinting runs after K(null), over the tree returned by I().
        K(null);
        tintPreference(I(), AppUtils.getAttrColor(getContext(), R.attr.attr_icon_tint));
    }
}
