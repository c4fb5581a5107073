package com.evridex.orbtrack;

public interface ItemSelectionListener
{
	/**
	 * Called when a ChoiceDialog choice is confirmed, with its which value.
	 */
	void onConfirm( ChoiceDialog dialog, int which );
}
