/*
 * Passes a changed integer value to the map view's spinner or menu handler, or otherwise to the
 * current map fragment.
 */
package com.evridex.orbtrack;

final class ValueChangeListener implements Callback
{
	final MapViewSetup owner;
	private int value = Integer.MIN_VALUE;

	ValueChangeListener(MapViewSetup ownerView)
	{
		owner = ownerView;
	}

	@Override
	public final void onValueChanged(int newValue)
	{
		if(newValue != value) //on init, value will change from MIN_VALUE
		{
			value = newValue;

			if(owner.spinner != null) {
				// With a spinner, the value selects a spinner item when toolbars are shown.
				// Otherwise it goes straight to onMenuSelected.
				if(MapFragmentHelper.showToolbars) owner.spinner.selectItem(value); else MapFragmentHelper.onMenuSelected(value);
			} else {
				// Without a spinner, the fragment is updated only when the value is not
				// Integer.MAX_VALUE, differs from its current value, and its current value is not
				// -1.
				if((newValue != Integer.MAX_VALUE) && (newValue != MapFragmentHelper.currentMapFragment.getCurrentValue()) && (MapFragmentHelper.currentMapFragment.getCurrentValue() != -1)) {
					MapFragmentHelper.currentMapFragment.setCurrentValue(newValue);
				}
			}
		}
	}
}
