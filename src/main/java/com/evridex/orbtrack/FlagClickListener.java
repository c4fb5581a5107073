/*
 * Click handler that passes its flag, fixed at construction, to the owner's setTrackVisible on
 * every click.
 */
package com.evridex.orbtrack;

import android.view.View;

final class FlagClickListener implements View.OnClickListener
{
	final MapLayerFragment owner;
	final boolean flag;
	
	FlagClickListener( MapLayerFragment owner, boolean flag )
	{
		this.owner = owner;
		this.flag = flag;
	}
	
	@Override
	public final void onClick( View v )
	{
		owner.setTrackVisible( flag );
	}
}
