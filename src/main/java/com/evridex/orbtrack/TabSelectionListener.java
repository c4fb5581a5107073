/*
 * Reacts to page changes by refreshing the pager, menu and FAB. Then, by the activity's main group
 * and the sub-page states of the page left and the page entered, it starts or stops the map
 * animation, allows or blocks swiping, and pauses calculations or a play bar. lastPage holds the
 * previous tab, starting at 0.
 */
package com.evridex.orbtrack;

import androidx.viewpager.widget.ViewPager;

final class TabSelectionListener implements ViewPager.OnPageChangeListener
{
	@Override
	public final void onPageScrollStateChanged( int state ) {}
	@Override
	public final void onPageScrolled( int position, float offset, int offsetPixels ) {}
	@Override
	public final void onPageSelected( int tab )
	{
		LensView mapView = MapFragmentHelper.getOrbitView();
		boolean canSwipe = true, startAnim = false, stopAnim = false;

		MainActivity.refreshPager( activity.pager );
		MainActivity.refreshMenuAndFab( activity );
		
		switch( activity.mainGroup )
		{
			case 0:
				// Leaving page 0 or 1 in sub-page 2 starts the animation; entering page 0, 1 or 3
				// in sub-page 2 stops it.
				startAnim = ( ( lastPage == 0 || lastPage == 1 ) && activity.mainSubPages[ lastPage ] == 2 );
				
				if( tab == 0 || tab == 1 || tab == 3 )
					stopAnim = ( activity.mainSubPages[ tab ] == 2 );
				
				// Sub-page 3 or 4 on page 2 or 3 blocks swiping.
				if( tab == 2 || tab == 3 )
					canSwipe = !( activity.mainSubPages[ tab ] == 3 || activity.mainSubPages[ tab ] == 4 );
				
				activity.pauseCalcs();
				break;
			case 1:
				if( lastPage == 2 )
				{
					// Leaving calculation page 2 stops its play bar timer.
					if( activity.calcPagerAdapter != null )
					{
						SelectableListFragment fragment = activity.calcPagerAdapter.getPageFragment( activity.pager, 2 );

						if( fragment != null )
						{
							PlayBar playBar = fragment.playBar;

							if( playBar != null )
								playBar.stopTimer( true );
						}
					}
				}
				else if( lastPage == 0 || lastPage == 1 || lastPage == 3 )
					startAnim = ( activity.calcSubPages[ lastPage ] == 2 );

				if( tab == 0 || tab == 1 || tab == 3 )
					stopAnim = ( activity.calcSubPages[ tab ] == 2 );
				else if( tab == 2 )
					canSwipe = !( activity.calcSubPages[ tab ] == 3 || activity.calcSubPages[ tab ] == 4 );
				break;
			default:
		}
		
		if( ( startAnim || stopAnim ) && mapView != null )
		{
			// When both flags are set, start runs before stop, so the animation ends stopped; an
			// example is group 0 going from page 1 in state 2 to page 3 in state 2.
			if( startAnim )
				mapView.startAnimation( true );
			
			if( stopAnim )
				mapView.stopAnimation( false );
		}

		lastPage = tab;
		activity.swipeEnabled = canSwipe;
		activity.pager.setSwipeEnabled( activity.swipeEnabled );
	}
	
	TabSelectionListener( MainActivity activity )
	{
		this.activity = activity;
		
		lastPage = 0;
	}
	
	final MainActivity activity;
	private int lastPage;
}
