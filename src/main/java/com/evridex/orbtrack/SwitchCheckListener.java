/*
 * Handles a switch toggle in one of two ways chosen by kind. Kind 0 treats the owner as a
 * SwitchTextPreference: if its switch is visible and has a text view, it marks the preference
 * changed when the state differs from the initial one, disables the text while it is changed, and
 * saves the state under the switch key if one is set. Any other kind stores the state as the
 * global text setting, refreshes the views and applies the setting.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.widget.CompoundButton;

final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            default:
                WidgetConfigActivity.settings.globalText = isChecked;
                ((WidgetSettingsFragment) owner).updateViews();
                WidgetSettingsFragment.applySettingFrom(((WidgetSettingsFragment) owner), context, "globalText", isChecked);
                return;

            case 0:
                if (!((SwitchTextPreference) owner).switchVisible || ((SwitchTextPreference) owner).textView == null) {
                    return;
                }

                boolean changedSwitch = (((SwitchTextPreference) owner).initialChecked != isChecked);
                SwitchTextPreference.setChanged((SwitchTextPreference) owner, changedSwitch);
                ((SwitchTextPreference) owner).textView.setEnabled(!changedSwitch);

                if (((SwitchTextPreference) owner).switchKey != null) {
                    ((SwitchTextPreference) owner).getEditor(context).putBoolean(((SwitchTextPreference) owner).switchKey, isChecked).apply();
                }
        }
    }

    public SwitchCheckListener(Object prefListener, Context ctx, int switchKind) {
        kind = switchKind;
        owner = prefListener;
        context = ctx;
    }
    public final int kind;
    final Object owner;
    final Context context;
}
