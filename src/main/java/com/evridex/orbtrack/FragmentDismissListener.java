package com.evridex.orbtrack;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import android.content.DialogInterface;

final class FragmentDismissListener implements DialogInterface.OnDismissListener {
	final OrbitListPanel owner;
	final FragmentManager fragment;

	FragmentDismissListener(OrbitListPanel orbitSettings, FragmentManager fragment) {
		this.owner = orbitSettings;
		this.fragment = fragment;
	}

	/**
	 * The update is cancelled on every dismiss. The transaction runs only when both the fragment
	 * and owner.detailFragment are non-null.
	 */
	public final void onDismiss(DialogInterface dialog) {
		UpdateService.cancel((byte) 5);
		if (this.fragment != null && this.owner.detailFragment != null) {
			FragmentTransaction transaction = this.fragment.beginTransaction();
			transaction.remove(this.owner.detailFragment);
			transaction.commit();
		}
	}
}
