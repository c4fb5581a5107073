/*
 * Backs a RecyclerView of tracked orbitals. onBindViewHolder fills the short row with icon, name,
 * data age, and color and visibility buttons. bindItem builds an OrbitListPanel with action
 * buttons and detail rows, and bindHeader shows either the header text or an empty-list header.
 * Items come from OrbitListLoader, started with the adapter's mode and footer flag, and mode 0
 * also turns on the data age and the empty-list title. All binding reads the shared context,
 * filteredItems and loading fields.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Orbit list adapter. Rows show only a loading view while loading is true. Items are loaded
 * through the helper each time the adapter is attached.
 */
public final class OrbitListAdapter extends FilterableOrbitAdapter
{
	/**
	 * Starts in the loading state; compact is fixed false and defaultTextRes -1, so the empty-list
	 * text always falls back to orbits_empty_message and the replace button is always visible.
	 */
	public OrbitListAdapter( View parent, int mode, String headerText, boolean showFooter, ItemsCallback callbacks )
	{
		super( parent, headerText );
		
		loading = true;
		
		this.mode = mode;
		this.showFooter = showFooter;
		compact = false;
		defaultTextRes = -1;
		
		layoutId = R.layout.listview_item_orbit;
		layoutRes = R.layout.orbit_list_header;
		
		helper = new OrbitListLoader( new LoaderCallbacks( this, callbacks ) );
	}
	
	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) 
	{
		// Inflated with attachToRoot false because RecyclerView adds the row to its parent itself.
		View v = LayoutInflater.from( parent.getContext() ).inflate( layoutId, parent, false );
		OrbitViewHolder holder = new OrbitViewHolder( v );
		
		attachHolder( v, holder );
		
		return holder;
	}
	@Override
	public final void onAttachedToRecyclerView( RecyclerView recyclerView )
	{
		super.onAttachedToRecyclerView( recyclerView );

		helper.load( context, mode, showFooter );
	}
	
	@Override
	protected final boolean isEmptyHeader( int section )
	{
		// The section argument is ignored: every section is an empty header exactly when no
		// headerText was given.
		return headerText == null;
	}
	@Override
	protected final void bindHeader( ViewGroup dropDownRoot, TextView header, int section )
	{
		View container = null;
		
		// With both a header view and header text, the text goes into that view and its parent
		// becomes the container made visible.
		if( header != null && headerText != null )
		{
			header.setText( headerText );
			container = ( View )header.getParent();
		}
		else
		{
			// The title shows only for mode 0 in a non-compact layout; with headerText null and
			// mode 1 it is GONE.
			int visibility = ( mode == 0 && !compact ? View.VISIBLE : View.GONE );
			// This local headerText is the title TextView and shadows the String field of the same
			// name for the rest of the branch.
			TextView headerText = (TextView)dropDownRoot.findViewById( R.id.headerText );
			BorderButton emptyListHeader = (BorderButton)dropDownRoot.findViewById( R.id.emptyListHeader );
			AppCompatButton emptyListButton = (AppCompatButton)dropDownRoot.findViewById( R.id.emptyListButton );
			TextView emptyListText = (TextView)dropDownRoot.findViewById( R.id.emptyListText );

			emptyListText.setText( defaultTextRes <= 0 ? R.string.orbits_empty_message : defaultTextRes );
			// INVISIBLE rather than GONE, so the button keeps its space in the layout.
			emptyListButton.setVisibility( View.INVISIBLE );

			headerText.setText( R.string.tracked_orbits );
			headerText.setVisibility( visibility );

			dropDownRoot.findViewById( R.id.orbit_list_header_extra ).setVisibility( View.GONE );
			emptyListHeader.setVisibility( View.GONE );
			
			container = dropDownRoot.findViewById( R.id.emptySectionHeader );
		}
			
		container.setVisibility( View.VISIBLE );

		super.bindHeader( dropDownRoot, header, section );
	}

	@Override
	protected final void bindItem( int index, CheckableItem item )
	{
		OrbitItem resultItem = (OrbitItem)item;
		PropagationState currentState = resultItem.state;
		
		OrbitElements currentElements = currentState.orbit;
		OrbitParcelable parcelableDetails = currentState.tle;
		
		// Ids above 0 get the detail rows; isRemovable alone decides whether the remove button is
		// wired and shown.
		boolean isHeaderVisible = ( resultItem.id > 0 );
		boolean isFooterVisible = ( OrbitalIds.isRemovable( resultItem.id ) );
		Resources res = null;
		Drawable logo = null;
		
		if( context != null )
			logo = AppUtils.getOrbitalIcon( context, MainActivity.getObserver(), resultItem.info.id, resultItem.info.kind, 0 );
			
		OrbitListPanel p = new OrbitListPanel( this, context, owner, resultItem.id, resultItem.name, resultItem.getOwnerCode(), logo, settings );
		
		if( context != null )
			res = context.getResources();
		
		// Without a context no logo is loaded and this whole block is skipped, so the panel is
		// built but never shown; inside it, res is non-null because it came from the same context.
		if( context != null )
		{
			AppCompatImageButton[] buttons = p.getButtons();
			// Panel button slots 4, 5 and 6 are replace, remove and show, and the same numbers are
			// passed to configureButton.
			AppCompatImageButton replaceButton = buttons[ 4 ], removeButton = buttons[ 5 ], showButton = buttons[ 6 ];
			int rowMax;
			
			p.configureButton( replaceButton, this, index, resultItem.id, resultItem, 4 );
			
			if( isFooterVisible )
				p.configureButton( removeButton, this, index, resultItem.id, resultItem, 5 );
			
			p.configureButton( showButton, this, index, resultItem.id, resultItem, 6 );
			
			if( isHeaderVisible )
			{
				// Eleven rows, indexes 0 to 10, are shown; index 1 gets no label or value here.
				rowMax = 11;
				
				TextView[] leftFields = p.getFirstFieldViews();
				TextView[] rightFields = p.getSecondFieldViews();
				
				// Labels go into the first field array and values into the second, at the same
				// index, as in LocationListAdapter.
				setTextIfNotNull( leftFields[ 0 ], res.getString( R.string.location ) + ":" );
				
				p.hideTag( 0 );
				
				TextView location = rightFields[ 0 ];
				TableRow.LayoutParams params = ( location == null ? null : (TableRow.LayoutParams)location.getLayoutParams() );
				
				if( params != null )
				{
					// The location value is widened to span four table columns.
					params.span = 4;
					location.setLayoutParams( params );
				}
				
				setTextIfNotNull( leftFields[ 2 ], res.getString( R.string.catalog_abbreviation ) + " " + res.getString( R.string.id_abbreviation ) + ":" );
				TextView catID = rightFields[ 2 ];
				setTextIfNotNull( leftFields[ 3 ], res.getString( R.string.catalog_support ) + " " + res.getString( R.string.catalog_code ) + ":" );
				TextView catIDSupport = rightFields[ 3 ];
				setTextIfNotNull( leftFields[ 4 ], res.getString( R.string.catalog_name ) + ":" );
				TextView catName = rightFields[ 4 ];
				setTextIfNotNull( leftFields[ 5 ], res.getString( R.string.catalog_name_short ) + ":" );
				TextView catAbbrev = rightFields[ 5 ];
				setTextIfNotNull( leftFields[ 6 ], res.getString( R.string.line_max ) + ":" );
				TextView lineMax = rightFields[ 6 ];
				setTextIfNotNull( leftFields[ 7 ], res.getString( R.string.line_length ) + ":" );
				TextView lineLength = rightFields[ 7 ];
				setTextIfNotNull( leftFields[ 8 ], res.getString( R.string.line_size ) + ":" );
				TextView lineSize = rightFields[ 8 ];
				setTextIfNotNull( leftFields[ 9 ], res.getString( R.string.epoch ) + ":" );
				TextView timeZEpoch = rightFields[ 9 ];
				setTextIfNotNull( leftFields[ 10 ], res.getString( R.string.motion_mean ) + ":" );
				TextView motion = rightFields[ 10 ];
				
				// The city table is loaded on first use only; when it has no match for the owner
				// code, the item's country string is shown instead.
				if( !CityLookup.isLoaded() )
					CityLookup.load( context );
				String locationStr = CityLookup.find( context, resultItem.getOwnerCode() );

				if( locationStr == null )
					locationStr = resultItem.info.country;

				setTextIfNotNull( location, locationStr );
				// Catalog fields come from the TLE parcel, and angle or motion fields from the
				// current orbit elements with unit suffixes from resources.
				setTextIfNotNull( catID, String.valueOf( parcelableDetails.id ) );
				setTextIfNotNull( catIDSupport, parcelableDetails.note );
				setTextIfNotNull( catAbbrev, AppUtils.formatAngle( currentElements.argPerigee ) + " " + AppUtils.getAngleUnit( res ) );
				setTextIfNotNull( lineLength, AppUtils.formatAngle( currentElements.meanAnomaly ) + " " + AppUtils.getAngleUnit( res ) );
				setTextIfNotNull( lineSize, AppUtils.formatValue( parcelableDetails.rangeStart ) );
				setTextIfNotNull( timeZEpoch, AppUtils.formatValue( currentElements.meanMotion ) + " " + res.getString( R.string.mean_motion_unit ) );
				setTextIfNotNull( motion, AppUtils.formatAngle( currentElements.raan ) + " " + AppUtils.getAngleUnit( res ) );
				setTextIfNotNull( catName, String.valueOf( parcelableDetails.symbol ) );
				setTextIfNotNull( lineMax, String.valueOf( parcelableDetails.type ) );
			}
			else
			{
				// Ids of 0 or below get no detail rows; instead the show button, already wired by
				// configureButton above, is clicked from code.
				if( showButton != null )
					showButton.performClick();
				
				rowMax = 0;
			}
			
			p.showRows( rowMax, -1, true );

			if( replaceButton != null )
				replaceButton.setVisibility( !compact ? View.VISIBLE : View.GONE );

			if( removeButton != null )
				removeButton.setVisibility( isFooterVisible ? View.VISIBLE : View.GONE );

			if( showButton != null )
				showButton.setVisibility( View.VISIBLE );
		
			p.show();
		}
	}
	
	@Override
	public final void onBindViewHolder( RecyclerView.ViewHolder holder, int index ) 
	{
		boolean showEpochTimes = ( mode == 0 );
		Resources res = null;
		
		if( context != null )
			res = context.getResources();
		
		OrbitViewHolder viewHolder = (OrbitViewHolder)holder;
		// An index past the filtered list gives null data, which falls through to the placeholder
		// item below.
		OrbitSearchResult data = ( index < filteredItems.size() ? (OrbitSearchResult)filteredItems.get( index ) : null );
		// While loading, or when the data is not an OrbitItem, a blank placeholder OrbitItem
		// stands in, so the rest of the method never dereferences null.
		OrbitItem resultItem = ( !loading && data instanceof OrbitItem ? (OrbitItem)data : new OrbitItem( 0, context, new PassData( "", Integer.MIN_VALUE, "", 0L, (byte)3 ), false, false ) );
		
		double timeDiff = System.currentTimeMillis() - resultItem.updateTime;
		// Age in days since the item's last update; 36 hours gives 1.5 days.
		double daysDiff = ( timeDiff / AppUtils.MS_PER_DAY );
		String title = AppUtils.formatNumber( daysDiff, 1, true ) + " " +
			( res == null ? "" : res.getString( R.string.units_days ) );
		
		viewHolder.itemLayout.setVisibility( loading ? View.GONE : View.VISIBLE );
		viewHolder.loadingView.setVisibility( loading ? View.VISIBLE : View.GONE );
		
		if( !loading )
		{
			Drawable logo = AppUtils.getOrbitalIcon( context, MainActivity.getObserver(), resultItem.info.id, resultItem.info.kind, 0 );
			viewHolder.iconView.setImageDrawable( logo );
			viewHolder.nameText.setText( resultItem.name );
			
			if( showEpochTimes )
			{
				viewHolder.ageText.setText( title );

				// Up to 2 days hides the age marker; 3 days shows yellow, 10 days orange
				// (0xFFFFA500) and 14 days or more red.
				if( daysDiff <= 2.0 )
					viewHolder.ageIndicator.setVisibility( View.GONE );
				else
				{
					// older data gets a stronger warning color
					viewHolder.ageIndicator.setBackgroundColor(
						( daysDiff >= 14.0 ? Color.RED : ( daysDiff >= 7.0 ? 0xFFFFA500 : Color.YELLOW ) )
					);
					viewHolder.ageIndicator.setVisibility( View.VISIBLE );
					viewHolder.ageLayout.setVisibility( View.VISIBLE );
				}
			}
			else
				viewHolder.ageLayout.setVisibility( View.GONE );

			viewHolder.colorButton.setBackgroundColor( resultItem.color );
			viewHolder.visibleButton.setBackgroundDrawable( AppUtils.getDrawable( context, resultItem.visible ? R.drawable.ic_visibility : R.drawable.ic_view_off, true ) );
			// Listeners are recreated on every bind so that a recycled holder acts on the item now
			// bound to it.
			viewHolder.colorButton.setOnClickListener( new PassColorClickListener( this, resultItem, viewHolder, logo, res ) );
			viewHolder.visibleButton.setOnClickListener( new FavoriteClickListener( this, resultItem, viewHolder, holder ) );
		}
		
		// The checked state is applied to loading rows as well.
		updateItem( viewHolder.itemView, resultItem.checked );
	}
	
	private static void setTextIfNotNull( TextView view, String text )
	{
		// Null views are skipped, so a layout lacking one field still gets the rest of the row
		// filled.
		if( view != null )
			view.setText( text );
	}
	
	/**
	 * mode is passed to the loader and, when 0, turns on the data-age display and the empty-list
	 * title.
	 */
	private final int mode, defaultTextRes;
	private final boolean showFooter, compact;
	final OrbitListLoader helper;

	public ColorPickerPanel colorPanel;
}
