/*
 * Checks each edit of a SwitchTextPreference field against the preference's minValue and maxValue.
 * Text is saved only when it parses and lies in range; otherwise a range error is shown on the
 * input layout. Integer preferences parse through AppUtils.tryParseInt, and every other value type
 * is parsed as a float.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

final class ValidatingTextWatcher implements TextWatcher
{
    final SwitchTextPreference preference;

    final Context context;

    ValidatingTextWatcher(SwitchTextPreference switchTextPreference, Context context)
    {
        this.preference = switchTextPreference;
        this.context = context;
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after)
    {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence sequence, int start, int before, int count)
    {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable)
    {
        String str = editable.toString();

        boolean bValid;

        if (this.preference.valueType == Integer.class)
        {
            int i = AppUtils.tryParseInt(str);

            // The code treats Integer.MAX_VALUE as a failed parse, so that exact number is
            // rejected too. With min 0 and max 10, "7" passes and "12" fails.
            bValid = i != Integer.MAX_VALUE && i >= (int) this.preference.minValue && i <= (int) this.preference.maxValue;
        }
        else
        {
            float f = 0.0f;

            try
            {
                f = Float.parseFloat(str);
            }
            catch (NumberFormatException ignored)
            {
                // Unparsable text becomes Float.MAX_VALUE, which the check below rejects.
                f = Float.MAX_VALUE;
            }
            bValid = f != Float.MAX_VALUE && f >= this.preference.minValue && f <= this.preference.maxValue;
        }
        String errorText = null;

        if (bValid)
        {
            this.preference.saveValue(str);
        }

        if (!bValid)
        {
            errorText = this.context.getResources().getString(R.string.str_must_be_between_values);
        }

        // A null error clears any message left from an earlier invalid edit.
        this.preference.inputLayout.setError(errorText);

        // While the switch is off, the raw text is kept in savedText whether it is valid or not.
        if (this.preference.hasSwitch && this.preference.switchView != null && !this.preference.switchView.isChecked())
        {
            this.preference.savedText = str;
        }
    }
}
