/*
 * Click handler whose mode picks one of two behaviours. Mode 0 toggles a ChoiceDialog's select-all
 * state and restyles the button and label. Any other mode flips the checkbox of a
 * StatusViewHolder. target and view are plain Objects cast per mode, so callers must pass the
 * matching types.
 */
package com.evridex.orbtrack;

import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatButton;

final class ToggleClickListener implements View.OnClickListener
{
    public final int mode;
    final Object target;
    final Object view;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view)
    {
        switch (this.mode)
        {
            case 0:
                ChoiceDialog choiceDialog = (ChoiceDialog) this.target;
                choiceDialog.allSelected = !choiceDialog.allSelected;

                AppCompatButton toggleButton = (AppCompatButton) this.view;

                // The icon and text follow the new state. When all are selected, the button gets a
                // filled checkbox and deselect text; otherwise it gets an outline and select text.
                toggleButton.setBackgroundDrawable(AppUtils.getDrawable(((ChoiceDialog) this.target).context, ((ChoiceDialog) this.target).allSelected ? R.drawable.ic_checkbox_filled : R.drawable.ic_checkbox_outline, true));
                ((ChoiceDialog) this.target).toggleText.setText(((ChoiceDialog) this.target).allSelected ? R.string.str_deselect_all : R.string.str_select_all);
                return;
            default:
                CompoundButton checkBox = ((StatusViewHolder)this.view).checkBox;
                checkBox.setChecked(!checkBox.isChecked());
        }
    }

    public ToggleClickListener(int mode, Object target, Object view)
    {
        this.mode = mode;
        this.target = target;
        this.view = view;
    }
}
