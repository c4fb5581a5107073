package com.evridex.orbtrack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceViewHolder;

/**
 * A colour setting: the row shows the colour stored under its key, and a click opens the colour
 * picker (PrefDialogClickListener), whose choice is stored under the key and shown in the swatch.
 */
public class ColorPreference extends CustomPreference
{
    private final int titleRes;
    View swatch;

    public ColorPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        titleRes = attrs != null ? attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "title", 0) : 0;
        setPersistent(false);
        setLayoutResource(androidx.preference.R.layout.preference_material);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder)
    {
        super.onBindViewHolder(holder);

        final ViewGroup frame = (ViewGroup)holder.findViewById(android.R.id.widget_frame);
        final int size = (int)AppUtils.dpToPixels(getContext(), 32);

        if(frame != null)
        {
            frame.removeAllViews();
            frame.setVisibility(View.VISIBLE);
            swatch = new View(getContext());
            swatch.setBackgroundColor(PrefUtils.getColor(getContext(), getKey()));
            frame.addView(swatch, new ViewGroup.LayoutParams(size, size));
        }
    }

    @Override
    protected void onClick()
    {
        new PrefDialogClickListener(titleRes, getContext(), getEditor(getContext()), getKey(), false).onClick(swatch);
    }
}
