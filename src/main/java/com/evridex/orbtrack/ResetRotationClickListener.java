/*
 * On a click, sets the setup's image view back to zero rotation and resets the current map
 * fragment's rotation as well.
 */
package com.evridex.orbtrack;

import android.view.View;

final class ResetRotationClickListener implements View.OnClickListener {
	final MapViewSetup owner;

	ResetRotationClickListener(MapViewSetup fragment) {
		this.owner = fragment;
	}

	public final void onClick(View view) {
		owner.imageView.setRotation(0.0F);
		MapFragmentHelper.currentMapFragment.resetRotation();
	}
}
