package com.evridex.orbtrack;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

final class MainPageListener implements OnSubPageSelectedListener, OnPageSetListener
{
	@Override
	public final void onSelected( int subTab )
	{
		// Only sub-tab 0 of main groups 0 and 2 updates and refreshes the main list.
		if( ( activity.mainGroup == 0 || activity.mainGroup == 2 ) && subTab == 0 )
		{
			Globals.updatePage( activity, activity.mainContent, activity.mainHeader, activity.mainList, false );
			activity.mainList.refresh();
		}
	}

	public final void onPageChanged( SelectableListFragment page, int prevSubIndex, int curSubIndex )
	{
		FloatingActionButton fab = null;
		
		if( page instanceof OrbitListFragment )
			fab = Globals.getMainFloatingButton();
		else if( page instanceof SearchFragment )
		{
			fab = Globals.getMainFloatingButton();
			
			// The search listener is attached only when moving to sub-page 0 from sub-pages 0 to
			// 3.
			if( ( prevSubIndex == 0 || prevSubIndex == 1 || prevSubIndex == 2 || prevSubIndex == 3 ) && curSubIndex == 0 )
				( (SearchFragment)page ).setListener( MainActivity.searchListener );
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
