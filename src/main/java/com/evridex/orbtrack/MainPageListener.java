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
			fab = activity.fab;
		else if( page instanceof SearchFragment )
		{
			fab = activity.fab;
			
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
	
	public MainPageListener( MainActivity activity )
	{
		this.activity = activity;
	}

	final MainActivity activity;
}
