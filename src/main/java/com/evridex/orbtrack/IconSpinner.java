/*
 * An AppCompatSpinner bound to an IconListAdapter: its color setters forward to that adapter, and
 * it selects items by value or by key while keeping the adapter's selected position in step with
 * the spinner's own. The constructor installs an IconSpinnerSelectionListener that is given this
 * spinner; setOnItemSelectedListener only stores the caller's listener in itemSelectedListener and
 * never replaces the installed one.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;

public class IconSpinner extends AppCompatSpinner
{
	IconListAdapter adapter;
	AdapterView.OnItemSelectedListener itemSelectedListener;

	public IconSpinner(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		super.setOnItemSelectedListener(new IconSpinnerSelectionListener(this));
	}

	/**
	 * 0 when no adapter is set.
	 */
	public final int getBackgroundColor() { return adapter == null ? 0 : adapter.getBackgroundColor(); }

	final Object getSelectedValue(Object defValue)
	{
		// With an adapter the selected SpinnerItem is unwrapped to its value; without one the raw
		// selected item is returned. A null result gives defValue.
		Object result = adapter == null ? super.getSelectedItem() : (getSelectedItem() == null ? null : ((SpinnerItem) getSelectedItem()).value);
		
		return result == null ? defValue : result;
	}
	
	public final void useAdapter(IconListAdapter adapter)
	{
		this.adapter = adapter;
		super.setAdapter(adapter);
	}

	public final void setDividerColor(int color)
	{
		if(adapter != null)
			adapter.setDividerColor(color);

		// The selected background is set to the divider color as well.
		setSelectedBackgroundColor(color);
	}

	public final void setSelectedBackgroundColor(int color)
	{
		if(adapter != null)
			adapter.setSelectedBackgroundColor(color);
	}

	/**
	 * Select by item value.
	 *
	 * @param value The key associated with the {@link IconListAdapter} value.
	 */
	public final void selectByKey(String value)
	{
		if(adapter != null)
		{
			SpinnerItem[] items = adapter.getItems();

			// Linear scan that stops at the first item whose key equals value; no match, or no
			// adapter, leaves the selection unchanged.
			for(int i = 0; i < items.length; i ++)
				if(items[i].key.equals(value))
				{
					adapter.setSelectedPosition(i);
					super.setSelection(i);

					break;
				}
		}
	}

	/**
	 * Select by item value.
	 *
	 * @param item The key associated with the {@link IconListAdapter} value.
	 * @return true if the item was found and selected
	 */
	public final boolean selectItem(Object item)
	{
		int i;

		if(adapter != null)
		{
			// A negative index from indexOf means not found, so the method returns false with the
			// selection unchanged.
			if((i = adapter.indexOf(item)) >= 0)
			{
				adapter.setSelectedPosition(i);
				super.setSelection(i);

                return true;
			}
		}

		return false;
	}

	public final void setTextColor(int color)
	{
		if(adapter != null)
			adapter.setTextColor(color);

		setSelectedTextColor(color);
	}

	public final void setSelectedTextColor(int color)
	{
		if(adapter != null)
			adapter.setSelectedTextColor(color);
	}

	/**
	 * Overrides View.setBackgroundColor, so the view's own background is never changed; only the
	 * adapter's color is, and without an adapter nothing happens.
	 */
	@Override
	public final void setBackgroundColor(int color)
	{
		if(adapter != null)
			adapter.setBackgroundColor(color);
	}

	@Override
	public final void setOnItemSelectedListener(AdapterView.OnItemSelectedListener callback)
	{
		itemSelectedListener = callback;
	}
}
