package com.evridex.orbtrack;

/**
 * Remembers the previous tab. Animation starts when leaving sub-page 2 and stops when entering it,
 * and swiping is disabled on sub-pages 3 and 4.
 */
final class TabSelectionListener implements SwipePager.OnPageChangeListener
{
	@Override
	public final void onPageScrollStateChanged( int state ) {}
	@Override
	public final void onPageScrolled( float offset, int offsetPixels ) {}
	@Override
	public final void onPageSelected( int tab )
	{
		OrbitView2 mapView = Globals.getOrbitalView();
		boolean canSort = true, startAnim = false, stopAnim = false;

		MainActivity.updatePagerState( activity.mainPager );
		MainActivity.updateMenu( activity );
		
		switch( activity.mainGroup )
		{
			case 0:
				// Leaving tab 0 or 1 on sub-page 2 restarts animation. Entering tab 0, 1 or 3 on
				// sub-page 2 stops it.
				startAnim = ( ( lastPage == 0 || lastPage == 1 ) && activity.primarySubPage[ lastPage ] == 2 );
				
				if( tab == 0 || tab == 1 || tab == 3 )
					stopAnim = ( activity.primarySubPage[ tab ] == 2 );
				
				if( tab == 2 || tab == 3 )
					canSort = !( activity.primarySubPage[ tab ] == 3 || activity.primarySubPage[ tab ] == 4 );
				
				activity.refreshPageState();
				break;
			case 1:
				if( lastPage == 2 )
				{
					// In group 1, leaving tab 2 stops its play bar instead of restarting
					// animation.
					if( activity.pageAdapter != null )
					{
						SelectableListFragment fragment = activity.pageAdapter.getPageFragment( activity.mainPager, 2 );

						if( fragment != null )
						{
							PlayBar p = fragment.playBar;

							if( p != null )
								p.stop( true );
						}
					}
				}
				else if( lastPage == 0 || lastPage == 1 || lastPage == 3 )
					startAnim = ( activity.secondarySubPage[ lastPage ] == 2 );

				if( tab == 0 || tab == 1 || tab == 3 )
					stopAnim = ( activity.secondarySubPage[ tab ] == 2 );
				else if( tab == 2 )
					canSort = !( activity.secondarySubPage[ tab ] == 3 || activity.secondarySubPage[ tab ] == 4 );
				break;
			default:
		}
		
		if( ( startAnim || stopAnim ) && mapView != null )
		{
			// Start runs before stop, so when both apply the animation ends stopped.
			if( startAnim )
				mapView.startAnimation( true );
			
			if( stopAnim )
				mapView.stopAnimation( false );
		}

		// Updated only after the checks above, which read the tab being left.
		lastPage = tab;
		activity.swipeEnabled = canSort;
		activity.mainPager.setSwipeEnabled( activity.swipeEnabled );
	}
	
	TabSelectionListener( MainActivity activity )
	{
		this.activity = activity;
		
		lastPage = 0;
	}
	
	final MainActivity activity;
	private int lastPage;
}
