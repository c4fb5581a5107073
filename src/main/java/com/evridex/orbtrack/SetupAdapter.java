/*
 * Lists the app's pass widgets in the setup screen and opens each widget's setup activity on a
 * click. reload rebuilds the rows from the widget list; when there are no widgets, it adds a
 * single placeholder row with id 0 and no target. Binding shows each widget's orbital icon, while
 * the placeholder shows a blank icon, and the header shows either a caption or the welcome text.
 */
package com.evridex.orbtrack;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class SetupAdapter extends ListPageAdapter {

    private ClassItem[] items;

    @SuppressLint("NotifyDataSetChanged")
    public final void reload() {
        Resources res = context.getResources();
        int i = 0;
        final ArrayList passWidgetTypes = WidgetPassBaseProvider.getWidgetItems(context);

        items = new ClassItem[passWidgetTypes.size()];

        while (i < items.length) {
            TabSpec spec = (TabSpec)passWidgetTypes.get(i);
            // The spec's titleRes is used as the widget id and becomes the row's groupId.
            int widgetId = spec.titleRes;

            items[i] = new ClassItem(widgetId, i, AppSettings.getWidgetTitle(context, widgetId), AppSettings.getWidgetSubtitle(context, widgetId), spec.activityClass);

            ++i;
        }

        // no widgets
        if (items.length == 0) {
            // The placeholder has id 0 and a null target, so binding shows a blank icon and a
            // click does nothing.
            items = new ClassItem[]{new ClassItem(0, 0, null, res.getString(R.string.widget_provider_none), null)};
        }

        notifyDataSetChanged();
    }

    @Override
    public final CheckableItem getItem(int position) {
        // Returns null until reload has run.
        return items != null ? items[position] : null;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ClassItem item = items[position];
        SatelliteRowHolder rowHolder = (SatelliteRowHolder)holder;
        int id = item.groupId, noradId = AppSettings.getWidgetNoradId(context, id);
        AppCompatImageView icon = rowHolder.icon;
        icon.setImageDrawable(id != 0 ?
                AppUtils.getOrbitalIcon(context, MainActivity.getObserver(), noradId, AppSettings.getWidgetOrbitalType(context, item.groupId), 0) :
                AppUtils.getDrawable(
                        context,
                        R.drawable.ic_shortcut_blank,
                        true));

        // A filter is applied only to negative ids other than Integer.MIN_VALUE on real rows;
        // otherwise it is cleared, because recycled holders keep the previous row's filter.
        if (noradId < 0 && noradId != Integer.MIN_VALUE && id != 0)
            icon.setColorFilter(0);
        else
            icon.clearColorFilter();

        rowHolder.title.setText(item.label);
        rowHolder.subtitle.setText(item.description);
        updateItem(rowHolder.itemView, false);
    }

    @Override
    protected final void onItemClick(int position, CheckableItem checkableItem) {
        ClassItem item = (ClassItem)checkableItem;
        int id = item.groupId;
        Bundle args = new Bundle();
        Class target = item.target;
        Intent intent;

        // The placeholder and rows without a provider class are ignored.
        if (id != 0 && target != null) {
            Class provider;
            // The medium and small providers map to their own setup activities; any other class
            // falls back to the tiny one.
            if (target.equals(WidgetPassMediumProvider.class)) provider = WidgetPassMediumProvider$SetupActivity.class;
            else if (target.equals(WidgetPassSmallProvider.class)) provider = WidgetPassSmallProvider$SetupActivity.class;
            else provider = WidgetPassTinyProvider$SetupActivity.class;

            intent = new Intent(context, provider);

            args.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
            intent.putExtras(args);

            // The launch happens only when the adapter's context is a SettingsActivity, using
            // request code 8.
            if (context instanceof SettingsActivity) AppUtils.launch(((SettingsActivity)context).getResultLauncher(), intent, (byte)8);
        }
    }

    @Override
    protected final boolean isEmptyHeader(int position) {
        // The position is ignored; the header is empty whenever no header text is set.
        return headerText == null;
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports -1, so the rows have no stable ids.
        return -1;
    }

    @Override
    public final int getItemCount() {
        return items != null ? items.length : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // layoutId is set to the setup row layout in the constructor.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        SatelliteRowHolder holder = new SatelliteRowHolder(view);
        attachHolder(view, holder);

        return holder;
    }

    @Override
    protected final void bindHeader(ViewGroup list, TextView caption, int preferredHeight) {

        // Without a caption or header text, the welcome block is filled in instead; its icon is
        // made INVISIBLE, which keeps its space.
        if (caption != null && headerText != null) {
            caption.setText(headerText);
            ((View)caption.getParent()).setVisibility(View.VISIBLE);

        } else {
            ((AppCompatImageView)list.findViewById(R.id.setup_icon_welcome)).setVisibility(View.INVISIBLE);
            ((TextView)list.findViewById(R.id.setup_title_welcome)).setText(R.string.name);
            ((TextView)list.findViewById(R.id.setup_caption_welcome)).setText(R.string.tip_newbie);
        }

        super.bindHeader(list, caption, preferredHeight);
    }

    public SetupAdapter(View view, String s) {
        super(view, s);

        layoutId = R.layout.setup_row_layout;
    }

}
