package com.evridex.orbtrack;

import android.content.DialogInterface;

final class FragmentDismissListener implements DialogInterface.OnDismissListener {
	final OrbitSettings owner;
	final androidx.fragment.app.r0_2 fragment;

	FragmentDismissListener(OrbitSettings orbitSettings, androidx.fragment.app.r0_2 fragment) {
		this.owner = orbitSettings;
		this.fragment = fragment;
	}

	/**
	 * The update is cancelled on every dismiss. The transaction runs only when both the fragment
	 * and owner.currentFragment are non-null.
	 */
	public final void onDismiss(DialogInterface dialog) {
		UpdateService.cancel((byte) 5);
		if (this.fragment != null && this.owner.currentFragment != null) {
			androidx.fragment.app.D0_2 transaction = this.fragment.i();
			transaction.n(this.owner.currentFragment);
			transaction.g();
		}
	}
}
