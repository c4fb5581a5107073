package com.evridex.orbtrack;

import android.view.View;
import android.widget.AdapterView;

final class IconSpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
	final IconSpinner spinner;

	IconSpinnerSelectionListener(IconSpinner iconSpinner) {
		this.spinner = iconSpinner;
	}

	/**
	 * The adapter is told the selection first, so the view it rebuilds reflects it. That rebuilt
	 * view, not the old one, goes to the outer listener; without an icon adapter the old one does.
	 */
	public final void onItemSelected(AdapterView parent, View view, int position, long id) {
		View newView = view;
		if (this.spinner.adapter != null) {
			this.spinner.adapter.setSelectedPosition(position);
			newView = this.spinner.adapter.getView(position, view, parent);
		}
		if (this.spinner.itemSelectedListener != null)
			this.spinner.itemSelectedListener.onItemSelected(parent, newView, position, id);
	}

	/**
	 * With no outer listener set, the event is dropped.
	 */
	public final void onNothingSelected(AdapterView parent) {
		if (this.spinner.itemSelectedListener != null)
			this.spinner.itemSelectedListener.onNothingSelected(parent);
	}
}
