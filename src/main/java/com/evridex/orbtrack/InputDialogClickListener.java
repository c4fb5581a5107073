/*
 * Handles a button of a multi-page ChoiceDialog by reading the owner's current inputs. Button -2
 * cancels the dialog when a cancel listener is set and dismisses it otherwise. Button -1 validates
 * the two text fields; if they pass, it counts the acceptance and sends every input value to the
 * owner's listener. Unless validation failed, each click then advances pageIndex and shows the
 * next page, or dismisses the dialog after the last one.
 */
package com.evridex.orbtrack;

import android.text.Editable;
import android.view.View;

final class InputDialogClickListener implements View.OnClickListener
{
    final ChoiceDialog owner;
    final int buttonId;
    
    InputDialogClickListener(final ChoiceDialog owner, final int buttonId) {
        this.owner = owner;
        this.buttonId = buttonId;
    }
    
    @Override
    public final void onClick(final View view) {
        // Without a source selection the source is the empty string.
        final String source = this.owner.hasSourceSelection ? (String)this.owner.sourceSelection.getSelectedValue("") : "";
        // A null selected source counts as Space-Track, but only when a source selection exists at
        // all.
        final boolean isSpaceTrack = this.owner.hasSourceSelection && (source == null || source.equals("Space-Track"));
        // The type index is 1 only when a type selection exists and its selected value is TRUE;
        // otherwise it is 0.
        final int typeIndex = (this.owner.hasTypeSelection && (Boolean)this.owner.typeSelection.getSelectedValue(Boolean.FALSE)) ? 1 : 0;
        final boolean hasNumbers = this.owner.numberInputs != null;
        // Without number inputs, all three numbers are Double.MAX_VALUE.
        final double firstNumber = hasNumbers ? AppUtils.tryParseDouble(this.owner.firstNumberInput.getText().toString()) : Double.MAX_VALUE;
        final double secondNumber = hasNumbers ? AppUtils.tryParseDouble(this.owner.secondNumberInput.getText().toString()) : Double.MAX_VALUE;
        final double thirdNumber = hasNumbers ? AppUtils.tryParseDouble(this.owner.thirdNumberInput.getText().toString()) : Double.MAX_VALUE;
        boolean invalid = false;
        if (this.buttonId != -2) {
            if (this.buttonId == -1) {
                final String firstText = this.owner.firstInput.getText().toString().trim();
                final Editable text = this.owner.secondInput.getText();
                String secondText;
                if (text != null) {
                    secondText = text.toString().trim();
                }
                else {
                    secondText = "";
                }
                // Input is checked only when none of firstInputOptional, hasTypeSelection and
                // inputsOptional is set. It is invalid when the first text is empty and there is
                // either no source selection or the source is Space-Track, or when Space-Track is
                // selected and the second text is empty. For example, with a source selection set
                // to another source, an empty first text passes.
                if (!this.owner.firstInputOptional && !this.owner.hasTypeSelection && !this.owner.inputsOptional && (firstText.equals("") && (!this.owner.hasSourceSelection || isSpaceTrack) || (this.owner.hasSourceSelection && isSpaceTrack && secondText.equals("")))) {
                    invalid = true;
                }
                else {
                    // acceptCount grows on every accepted click, even when no listener is set.
                    ++this.owner.acceptCount;
                    if (this.owner.listener != null) {
                        // The page id is -1 when pageIds is null or too short. List and source
                        // values go only when their rows exist; otherwise null. The date goes only
                        // with a date row; otherwise -1. The second type value uses typeValues[2]
                        // only when the type index is 1, so typeValues then needs three entries.
                        this.owner.listener.onResult(this.owner, this.owner.pageIndex, (this.owner.pageIds == null || this.owner.pageIndex >= this.owner.pageIds.length) ? -1 : this.owner.pageIds[this.owner.pageIndex], firstText, secondText, firstNumber, secondNumber, thirdNumber, (this.owner.listRow != null) ? this.owner.listSelection.getSelectedValue("").toString() : null, (this.owner.sourceRow != null) ? this.owner.sourceSelection.getSelectedValue("").toString() : null, (this.owner.dateRow != null) ? this.owner.dateSelection.getCalendar().getTimeInMillis() : -1L, this.owner.hasTypeSelection ? this.owner.typeValues[typeIndex] : Integer.MAX_VALUE, (this.owner.hasTypeSelection && typeIndex != 0) ? this.owner.typeValues[2] : Integer.MAX_VALUE, this.owner.userData);
                    }
                }
            }
        }
        else if (this.owner.cancelListener != null) {
            this.owner.dialog.cancel();
        }
        else {
            this.owner.dialog.dismiss();
        }
        // move on to the next page, closing the dialog after the last one
        if (!invalid) {
            ++this.owner.pageIndex;
            // With pageCount 2, a click on page 0 shows page 1, and the next click dismisses the
            // dialog.
            if (this.owner.pageIndex < this.owner.pageCount) {
                this.owner.showPage();
            }
            else {
                this.owner.dialog.dismiss();
            }
        }
    }
}
