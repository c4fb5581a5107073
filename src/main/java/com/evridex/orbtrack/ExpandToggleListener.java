/*
 * Toggles a panel between two layouts: one shows the info table and button row, the other shows an
 * enlarged chart and a secondary container. Each click reads the info table's current visibility
 * to choose the direction. It then swaps the button icon, resizes the chart and flips the
 * visibility of the three views.
 */
package com.evridex.orbtrack;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

final class ExpandToggleListener implements View.OnClickListener{
	final OrbitListPanel pagerHost;
	final TableLayout infoTable;
	final FrameLayout chartContainer;
	final FloatingActionButton toggleButton;
	final int[] screenSize;
	final LinearLayout buttonRow;
	final FrameLayout secondaryContainer;

	private int expandedHeight, collapsedHeight;

	ExpandToggleListener(OrbitListPanel panel, TableLayout info, FrameLayout graph, FloatingActionButton button,
		int[] size, LinearLayout buttons, FrameLayout hidden){

		pagerHost = panel;
		infoTable = info;
		chartContainer = graph;
		toggleButton = button;
		screenSize = size;
		buttonRow = buttons;
		secondaryContainer = hidden;

		expandedHeight = 0;
		collapsedHeight = 0;
	}

	@Override
	public void onClick(View view){
		// Info that is currently GONE means this click shows it; any other state, including
		// INVISIBLE, counts as shown.
		final boolean showInfo = (infoTable.getVisibility() == View.GONE);
		final int infoVisibility = (showInfo) ? View.VISIBLE : View.GONE;

		final ViewGroup.LayoutParams chartLp = chartContainer.getLayoutParams();

		toggleButton.setImageDrawable(AppUtils.
			getDrawable(pagerHost.context, (showInfo) ? R.drawable.ic_collapse
			: R.drawable.ic_expand));

		//remember heights on first use
		if(expandedHeight == 0){
			// The chart's height at the first click becomes its height while info shows. If that
			// read gives 0, the caching repeats on later clicks. With screenSize[1] at 1920 and a
			// 120 px button row, the enlarged height is 1680.
			expandedHeight = chartContainer.getHeight();

			collapsedHeight = screenSize[1]
				- (buttonRow.getHeight()*2);
		}

		chartLp.height = (showInfo) ? expandedHeight : collapsedHeight;

		chartContainer.setLayoutParams(chartLp);

		secondaryContainer.setVisibility((showInfo) ? View.GONE : View.VISIBLE);

		infoTable.setVisibility(infoVisibility);
		buttonRow.setVisibility(infoVisibility);
	}
}
