/*
 * Callback receiving a dismissed ChoiceDialog together with its which value.
 */
package com.evridex.orbtrack;

public interface ItemSelectionListener
{
	void onDialogDismissed( ChoiceDialog dialog, int which );
}
