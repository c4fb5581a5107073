/*
 * A preference row that shows an IconSpinner of icon items; it is not persisted itself, and saving
 * is left to the PreferenceSpinnerListener attached with an editor and the key on every bind. The
 * adapter and values come from setIcons or setIconsWithTitles, while the spinner reference is
 * taken again on each onBindViewHolder because a row can be rebound to a new view. A selection
 * requested before a view is bound, or carried over from a previous spinner, waits in
 * pendingSelection and is applied on the next bind.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;

public class IconListPreference extends CustomPreference
{
	/**
	 * Values of the current adapter in its order; replaced by an empty array on bind if still
	 * null.
	 */
	Object[] values;
	private IconSpinner spinner;
	private IconListAdapter iconAdapter;
	private Object pendingSelection;

	public IconListPreference(Context context, AttributeSet attrs) { this(context, attrs, 0); }
	
	public IconListPreference(Context context, AttributeSet attrs, int defStyle) { this(context, attrs, defStyle, 0); }
	
	public IconListPreference(Context context, AttributeSet attrs, int defStyle, int defStyleRes)
	{
		super(context, attrs, defStyle, defStyleRes);
		setPersistent(false);
		setLayoutResource(R.layout.preference);
	}

	@Override
	public final void onBindViewHolder(PreferenceViewHolder holder)
	{
		super.onBindViewHolder(holder);

		Context context = getContext();
		String key = getKey();
		CharSequence summary = getSummary();
		SharedPreferences.Editor editor = getEditor(context);
		View view = holder.itemView;

		if(values == null) values = new Object[0];

		view.setClickable(false);

		TextView titleView = (TextView) view.findViewById(R.id.listPreferenceTitle);
		TextView summaryView = (TextView) view.findViewById(R.id.listPreferenceSummary);
		LinearLayout layoutView = (LinearLayout) view.findViewById(R.id.spinnerLayout);
		spinner = (IconSpinner) view.findViewById(R.id.icon_spinner);

		titleView.setText(subtitle);

		if(summary != null && summary.length() > 0)
		{
			summaryView.setText(summary);
			summaryView.setVisibility(View.VISIBLE);
		}

		// If this spinner already had an adapter, its current value is kept so attaching the
		// adapter again does not lose the choice; a value already queued takes priority.
		if(spinner.getAdapter() != null && pendingSelection == null)
			pendingSelection = spinner.getSelectedValue(null);

		spinner.useAdapter(iconAdapter);

		// Compact adapters make both the spinner and its container wrap their content instead of
		// keeping the layout widths.
		if(iconAdapter != null && iconAdapter.isCompact())
		{
			ViewGroup.LayoutParams spinnerParams = spinner.getLayoutParams();
			ViewGroup.LayoutParams linearParams = layoutView.getLayoutParams();

			spinnerParams.width = linearParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;

			spinner.setLayoutParams(spinnerParams);
			layoutView.setLayoutParams(linearParams);
		}

		if(pendingSelection != null)
		{
			spinner.selectItem(pendingSelection);
			// Cleared so later binds keep whatever the spinner itself shows.
			pendingSelection = null;
		}

		spinner.setOnItemSelectedListener(new PreferenceSpinnerListener(this, editor, key));
	}

	/**
	 * Stores the text in subtitle, which the next bind puts in the title view; the summary view is
	 * not touched.
	 */
	@Override
	public final void setSummary(int resId) { subtitle = getContext().getString(resId); }

	public final void setIcons(Context context, SpinnerItem[] intents, boolean resetLabels)
	{
		iconAdapter = new IconListAdapter(context, intents);
		values = iconAdapter.getValues();

		// With resetLabels true the row must already have been bound, because spinner is only
		// assigned in onBindViewHolder.
		if(resetLabels)
		{
			Object selectedValue = spinner.getSelectedValue(null);

			spinner.useAdapter(iconAdapter);
			spinner.selectItem(selectedValue);
		}
	}

	/**
	 * Does not touch a bound spinner; the new adapter is attached on the next bind.
	 */
	public final void setIconsWithTitles(Context context, Object[] intents, Object[] customTitles, int[] drawableIds, String[] labels)
	{
		iconAdapter = new IconListAdapter(context, intents, customTitles, drawableIds, labels);
		values = iconAdapter.getValues();
	}

	public final void setSelectedValue(Object id)
	{
		// Before the first bind the value is queued for onBindViewHolder; afterwards it is
		// selected at once and any queued value is dropped.
		if(spinner != null)
		{
			pendingSelection = null;
			spinner.selectItem(id);
		}
        else pendingSelection = id;
	}
}
