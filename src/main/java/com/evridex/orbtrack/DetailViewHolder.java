/*
 * Holds the views of one RecyclerView row, each looked up once by the resource id passed to the
 * constructor. The title, header, detail, value, top row and middle row are always looked up. For
 * every other view, an id of -1 or lower means the row has no such view and the field stays null,
 * so code that binds the row must check those fields first. The selected flag starts false and is
 * left to callers.
 */
package com.evridex.orbtrack;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

class DetailViewHolder extends RecyclerView.ViewHolder {
	public final ViewGroup container;
	public final View divider;
	public final TextView titleText;
	public final TextView headerText;
	public final TextView detailText;
	public final TextView valueText;
	public final TextView secondaryText;
	public final TextView tertiaryText;
	public final TextView quaternaryText;
	public final TextView extraText;
	public final TextView extraText2;
	public final TextView extraText3;
	public final LinearLayout topRow;
	public final LinearLayout middleRow;
	public final LinearLayout bottomRow;
	public final AppCompatImageView icon;
	public final TextView footerText;
	public boolean selected=false;

	public DetailViewHolder(View itemView, int topRowID, int headerID, int titleID, int detailID, int valueID, int extra2ID, int secondaryID, int extraID, int tertiaryID, int extra3ID, int quaternaryID, int middleRowID, int bottomRowID, int iconID, int footerID, int dividerID) {
		super(itemView);
		
		// Throws ClassCastException if the inflated row is a plain View rather than a ViewGroup.
		container=(ViewGroup)itemView;
		divider=dividerID>-1? itemView.findViewById(dividerID):null;
		titleText=itemView.findViewById(titleID);
		valueText=itemView.findViewById(valueID);
		secondaryText=secondaryID>-1? itemView.findViewById(secondaryID):null;
		tertiaryText=tertiaryID>-1? itemView.findViewById(tertiaryID):null;
		quaternaryText=quaternaryID>-1? itemView.findViewById(quaternaryID):null;
		headerText=itemView.findViewById(headerID);
		detailText=itemView.findViewById(detailID);
		extraText=extraID>-1? itemView.findViewById(extraID):null;
		extraText2=extra2ID>-1? itemView.findViewById(extra2ID):null;
		extraText3=extra3ID>-1? itemView.findViewById(extra3ID):null;
		topRow=itemView.findViewById(topRowID);
		middleRow=itemView.findViewById(middleRowID);
		bottomRow=bottomRowID>-1? itemView.findViewById(bottomRowID):null;
		icon=iconID>-1? itemView.findViewById(iconID):null;
		footerText=footerID>-1? itemView.findViewById(footerID):null;
	}
}
