package com.evridex.orbtrack;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A row of the locations list: check box, type icon and name.
 */
final class RowHolder extends HolderBase {

    final ImageView icon;
    final TextView nameView;

    RowHolder(View view) {
        super(view, R.id.checkable_item_check);
        icon = view.findViewById(R.id.checkable_item_icon);
        nameView = view.findViewById(R.id.checkable_item_name);
    }
}
