package com.evridex.orbtrack;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.preference.PreferenceViewHolder;

/**
 * A switch row that stores its state under its key followed by a sub key (e.g. one state per
 * satellite source), with a default for sub keys that have no stored state yet.
 */
public class SwitchPreference extends CustomPreference
{
    private String subKey = "";
    private boolean defaultChecked;

    public SwitchPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setPersistent(false);
        setLayoutResource(androidx.preference.R.layout.preference_material);
        setWidgetLayoutResource(androidx.preference.R.layout.preference_widget_switch_compat);
    }

    final String getStoredKey()
    {
        return getKey() + subKey;
    }

    final boolean isChecked()
    {
        return getStoredPreferences(getContext()).getBoolean(getStoredKey(), defaultChecked);
    }

    public final void setSubKey(String subKey)
    {
        this.subKey = subKey != null ? subKey : "";
        notifyChanged();
    }

    public final void setDefaultChecked(boolean checked)
    {
        defaultChecked = checked;
        notifyChanged();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder)
    {
        super.onBindViewHolder(holder);

        final CompoundButton switchView = (CompoundButton)holder.findViewById(androidx.preference.R.id.switchWidget);

        if(switchView != null)
        {
            switchView.setChecked(isChecked());
        }
    }

    @Override
    protected void onClick()
    {
        final boolean checked = !isChecked();

        // The change listener may refuse the new state.
        if(callChangeListener(checked))
        {
            getEditor(getContext()).putBoolean(getStoredKey(), checked).apply();
            notifyChanged();
        }
    }
}
