/*
 * Holds an icon view and a title view found by the account_icon and account_title ids, and passes
 * -1 to HolderBase.
 */
package com.evridex.orbtrack;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

public final class OrbitImageViewHolder extends HolderBase
{
	final AppCompatImageView iconView;

	final TextView titleView;

	public OrbitImageViewHolder(final View view)
	{
		super(view, -1);

		iconView = view.findViewById(R.id.account_icon);
		titleView = view.findViewById(R.id.account_title);
	}
}
