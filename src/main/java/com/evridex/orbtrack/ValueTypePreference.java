/*
 * Preference that turns off automatic persistence and writes its own value to SharedPreferences.
 * saveValue parses the text according to valueType, which defaults to Integer and is chosen
 * through setValueType codes, then commits with apply, which does not wait for the write.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;

public class ValueTypePreference extends CustomPreference
{
    protected Class<?> valueType;

    public ValueTypePreference(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes)
    {
        super(context, attributeSet, defStyleAttr, defStyleRes);

        setPersistent(false);

        this.valueType = Integer.class;
    }

    protected final void saveValue(String value)
    {
        String key = getKey();

        SharedPreferences.Editor editor = getEditor(getContext());

        // A parse failure throws before apply, so nothing is written. A type matching no branch
        // still calls apply with no change.
        if (this.valueType == Boolean.class)
        {
            editor.putBoolean(key, Boolean.parseBoolean(value));
        }
        else if (this.valueType == Byte.class)
        {
            // Byte.parseByte rejects numbers outside the byte range, but the value is stored as an
            // int.
            editor.putInt(key, Byte.parseByte(value));
        }
        else if (this.valueType == Integer.class)
        {
            editor.putInt(key, Integer.parseInt(value));
        }
        else if (this.valueType == Long.class)
        {
            editor.putLong(key, Long.parseLong(value));
        }
        else if (this.valueType == String.class)
        {
            editor.putString(key, value);
        }
        else if (this.valueType == Float.class)
        {
            editor.putFloat(key, Float.parseFloat(value));
        }
        editor.apply();
    }

    public final void setValueType(int type)
    {
        // Codes map as follows: 1 Boolean, 2 Byte, 3 Integer, 4 Long, 5 Float. Any other code, 0
        // included, gives String.
        this.valueType = type != 1 ? type != 2 ? type != 3 ? type != 4 ? type != 5 ? String.class : Float.class : Long.class : Integer.class : Byte.class : Boolean.class;
    }

}
