/*
 * Click handler whose kind picks the action: 0 opens MasterAddListActivity with list type 2 and
 * the SearchFragment's selection flags, and any other kind starts advanced selection on a
 * SettingsActivity owner.
 */
package com.evridex.orbtrack;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.activity.result.ActivityResultLauncher;

final class FragmentClickListener implements View.OnClickListener
{	
	final Object owner;

	public final int kind;

	public FragmentClickListener(final int _kind, final Object _owner)
	{
		kind = _kind;
		owner = _owner;
	}
	
	@Override
	public final void onClick(final View view)
	{
		switch (kind)
		{
		case 0:
		{
			final FragmentActivity window = ((SearchFragment) owner).getActivity();
			// If the fragment has no activity, or its host is not a MainActivity, the click does
			// nothing.
			if (window instanceof MainActivity)
			{
				final MainActivity mainActivity = (MainActivity) window;
				final ActivityResultLauncher launcher = mainActivity.getLauncher((byte) 0);
				final boolean[] selected = ((SearchFragment) owner).selected;
				final Intent intent = new Intent(mainActivity, MasterAddListActivity.class);
				intent.putExtra("listType", (byte) 2);
				intent.putExtra("orbitalIsSelected", selected);
				AppUtils.launch(launcher, intent, (byte) 3);
			}

			break;
		}

		default:
			SettingsActivity.startAdvancedSelect((SettingsActivity) owner, true);
			break;
		}	
	}
}
