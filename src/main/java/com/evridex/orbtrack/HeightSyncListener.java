/*
 * Waits for a layout pass in which measuredView has a non-zero height, then copies that height
 * into matchedView's layout params and unregisters itself so that it acts only once.
 */
package com.evridex.orbtrack;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

final class HeightSyncListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final PassItem owner;
	
	HeightSyncListener( PassItem owner )
	{
		this.owner = owner;
	}
	
	@Override
	public final void onGlobalLayout()
	{
		int height = owner.measuredView.getHeight();
				
		// Earlier passes report 0 and leave the listener registered.
		if( height > 0 )
		{
			owner.measuredView.getViewTreeObserver().removeOnGlobalLayoutListener( this );
			View view = owner.matchedView;
			ViewGroup.LayoutParams params = view.getLayoutParams();
			
			// match the measured view's height
			params.height = height;
			view.setLayoutParams( params );
		}
	}
}
