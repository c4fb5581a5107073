/*
 * Builds a number field, and an optional switch, inside the row's widget frame on each bind,
 * replacing whatever the frame held before. The field starts from the value stored under the key
 * or, if nothing is stored, from AppSettings. setSwitchKey must be called before binding for the
 * switch to appear. textView, switchView and inputLayout are reassigned on each bind, so
 * setChanged writes to the field that was bound last.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.preference.PreferenceViewHolder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * A number typed into a text field (Integer or Float, kept between minValue and maxValue, saved
 * as typed) with an optional switch stored under switchKey. ValidatingTextWatcher checks and
 * saves the text; SwitchCheckListener saves the switch.
 */
public class SwitchTextPreference extends ValueTypePreference
{
    boolean hasSwitch;
    boolean switchVisible;
    boolean initialChecked;
    boolean changed;
    String switchKey;
    String savedText;
    /**
     * The defaults span every finite float, so without setRange the bounds admit any number.
     */
    float minValue = -Float.MAX_VALUE;
    float maxValue = Float.MAX_VALUE;
    TextView textView;
    CompoundButton switchView;
    TextInputLayout inputLayout;

    public SwitchTextPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs, androidx.preference.R.attr.preferenceStyle, 0);
    }

    final void setSwitchKey(String key)
    {
        switchKey = key;
        // A null key removes the switch from later binds; the key is not checked against stored
        // settings here.
        hasSwitch = key != null;
    }

    final void setRange(float min, float max)
    {
        minValue = min;
        maxValue = max;
    }

    /**
     * While the switch is back in its first state, the text typed meanwhile is shown again.
     */
    static void setChanged(SwitchTextPreference preference, boolean changed)
    {
        preference.changed = changed;

        // Does nothing while no text has been saved or no field has been bound yet.
        if(!changed && preference.savedText != null && preference.textView != null)
        {
            preference.textView.setText(preference.savedText);
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder)
    {
        super.onBindViewHolder(holder);

        final Context context = getContext();
        final ViewGroup frame = (ViewGroup)holder.findViewById(android.R.id.widget_frame);
        // getAll returns the stored object whatever its type, such as Integer, Float or String,
        // and toString below shows it as stored.
        final Object stored = getStoredPreferences(context).getAll().get(getKey());
        final Object value = stored != null ? stored : AppSettings.getValue(context, getKey());
        final TextInputEditText editText;

        // Without a widget frame no field is built, and textView keeps the view from an earlier
        // bind or stays null.
        if(frame == null)
        {
            return;
        }
        frame.removeAllViews();
        frame.setVisibility(View.VISIBLE);

        inputLayout = new TextInputLayout(context);
        editText = new TextInputEditText(inputLayout.getContext());
        // Signed input is always allowed. For example, a Float valueType gives the number, signed
        // and decimal flags, while Integer drops the decimal flag.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | (valueType == Integer.class ? 0 : InputType.TYPE_NUMBER_FLAG_DECIMAL));
        editText.setMinEms(4);
        editText.setText(value != null ? value.toString() : "");
        inputLayout.addView(editText);
        frame.addView(inputLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView = editText;
        textView.addTextChangedListener(new ValidatingTextWatcher(this, context));

        // Reset on each bind so that a preference whose switch key was cleared reports no switch.
        switchVisible = false;
        if(hasSwitch)
        {
            initialChecked = AppSettings.getBoolean(context, switchKey);
            // The stored entry under switchKey wins when one exists; otherwise the AppSettings
            // value stands.
            if(getStoredPreferences(context).contains(switchKey))
            {
                initialChecked = getStoredPreferences(context).getBoolean(switchKey, initialChecked);
            }
            switchView = new SwitchCompat(context);
            switchView.setChecked(initialChecked);
            // The listener is attached after setChecked, so setting the initial state does not
            // fire it and is not saved as a change.
            switchView.setOnCheckedChangeListener(new SwitchCheckListener(this, context, 0));
            frame.addView(switchView);
            switchVisible = true;
        }
    }
}
