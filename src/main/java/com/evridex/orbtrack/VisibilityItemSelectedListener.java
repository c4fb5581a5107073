/*
 * Shows the target view only when visibleWhenFirst is set and the first entry is selected; any
 * other selection, or a false flag, hides it with GONE. Clearing the selection leaves its
 * visibility unchanged.
 */
package com.evridex.orbtrack;

import android.view.View;
import android.widget.AdapterView;

final class VisibilityItemSelectedListener implements AdapterView.OnItemSelectedListener
{
	final View target;

	final boolean visibleWhenFirst;

	VisibilityItemSelectedListener(final View view, final boolean visibleAtIndex0)
	{
		target = view;
		visibleWhenFirst = visibleAtIndex0;
	}

	@Override
	public final void onItemSelected(final AdapterView adapterView, final View view, final int position, final long id)
	{
		target.setVisibility(visibleWhenFirst && position == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public final void onNothingSelected(final AdapterView adapterView)
	{

	}
}
