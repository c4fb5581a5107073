package com.evridex.orbtrack;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

final class MainPageListener implements IntCallback, Observer
{
	@Override
	public final void onSelected( int subTab )
	{
		// Only tile 0 of main groups 0 and 2 ("Add orbital") opens the add menu and closes the drawer.
		if( ( activity.mainGroup == 0 || activity.mainGroup == 2 ) && subTab == 0 )
		{
			MainActivity.showAddMenu( activity, activity.mainLauncher, activity.secondLauncher, activity.drawer, false );
			activity.drawer.closeDrawers();
		}
	}

	public final void onPageChanged( SelectableListFragment page, int prevSubIndex, int curSubIndex )
	{
		FloatingActionButton fab = null;
		
		if( page instanceof OrbitListFragment )
		{
			fab = getMainFloatingButton();

			// prevSubIndex is the built page and curSubIndex its state. Its own calculations run from
			// now: the day's sky paths of the detail view of pages 0 and 3 (state 2) and the next
			// rises and sets of pages 2 and 3, the tasks pauseCalcs resets.
			double now = MathUtils.getJulianDate( AppUtils.getCalendar() );

			if( ( prevSubIndex == 0 || prevSubIndex == 3 ) && curSubIndex == 2 )
				MainActivity.runMoonCalc( activity, now );
			if( prevSubIndex == 2 || prevSubIndex == 3 )
				MainActivity.runRiseSetCalc( activity, now );
		}
		else if( page instanceof SearchFragment )
		{
			fab = getMainFloatingButton();
			
			// The search listener is attached only when moving to sub-page 0 from sub-pages 0 to
			// 3.
			if( ( prevSubIndex == 0 || prevSubIndex == 1 || prevSubIndex == 2 || prevSubIndex == 3 ) && curSubIndex == 0 )
				( (SearchFragment)page ).setListener( MainActivity.mapListener );
		}
			
		// Each page change installs a new click listener, which replaces the button's previous
		// one.
		if( fab != null )
			fab.setOnClickListener( new ClickActionListener( this, fab ) );
	}
	
	/** The map view's own button (map_fab), which toggles full screen; null before any map. */
	static FloatingActionButton getMainFloatingButton()
	{
		return MapFragmentHelper.mapFabRef == null ? null : (FloatingActionButton)MapFragmentHelper.mapFabRef.get();
	}

	public MainPageListener( MainActivity activity )
	{
		this.activity = activity;
	}

	final MainActivity activity;
}
