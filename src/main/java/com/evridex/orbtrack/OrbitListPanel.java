/*
 * Builds a dialog panel that shows orbit pass data as label/value rows and a strip of image
 * buttons, all inflated from one layout. The constructor inflates the layout, builds the dialog's
 * title, icon and listeners, and sets enabled to false if inflation throws; most later methods
 * check enabled before touching rootView. Callers add rows with addRows and buttons with
 * addButton, then fetch the created TextViews and buttons through the getters to fill them in.
 * Periodic work runs on the panel's own Timer, at the ListUpdateDelay interval read once at
 * construction.
 */
package com.evridex.orbtrack;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("InflateParams")
public final class OrbitListPanel
{
    /**
     * Created as the last builder step in the constructor; stays null when inflation fails.
     */
    AlertDialog dialog;
    /**
     * Holds the FragmentDismissListener and TimerDismissListener built at the end of the
     * constructor, in that order.
     */
    ArrayList rowButtons;

    /**
     * Looked up by the tag "itemDetail3dView" only when the context is a FragmentActivity,
     * otherwise null; configureButton writes the map layer type into its arguments.
     */
    GlobePreviewFragment detailFragment;

    final Context context;
    ListenerHost listener;

    ViewGroup rootView;
    /**
     * False when inflating the layout throws. rootView is then null and dialog is never created,
     * so guarded methods do nothing or return nulls.
     */
    boolean enabled;

    /**
     * Buttons added by addButton; while it is empty, the next addButton call first inserts a
     * spacer.
     */
    private final ArrayList buttonList;
    /**
     * labelViews and valueViews grow in step in addRows, one entry per label slot, hidden slots
     * included, so index i in both refers to the same pair across calls.
     */
    private final ArrayList labelViews;
    private final ArrayList valueViews;

    /**
     * configureButton reads only the first element.
     */
    private final int[] layerTypes;

    final ListPageAdapter settings;

    /**
     * Period in milliseconds for schedule. Read once, so a later change to the preference does not
     * reach an open panel. Timer.schedule rejects a period of zero or less.
     */
    private final long updateDelay;

    /**
     * One Timer, with its own background thread, is created per panel, even when inflation later
     * fails.
     */
    final Timer timer;


    /**
     * Wraps each single value in a one-element array so both constructors share the array-based
     * path.
     */
    public OrbitListPanel(ListPageAdapter settings, Context context, LayoutInflater inflater, int layerType, String title, String primaryIconList, Drawable primaryIcon, ListenerHost listener)
    {
        this(settings, context, inflater, new int[] { layerType }, title, new String[] { primaryIconList }, new Drawable[] { primaryIcon }, listener);
    }

    public OrbitListPanel(ListPageAdapter settings, Context context, LayoutInflater inflater, int[] layerTypes, String title, String[] primaryIconLists, Drawable[] primaryIcons, ListenerHost listener)
    {
        FrameLayout secondTable;
        FloatingActionButton layoutFab;

        AlertDialog.Builder builder;
        FragmentManager fragmentManager;

        LinearLayout buttonLayout;
        TableLayout rootTable;
        FrameLayout topTable;

        int[] screen;

        int[] lists;

        int i;

        this.settings = settings;
        this.detailFragment = null;

        this.timer = new Timer();

        this.valueViews = new ArrayList();
        this.labelViews = new ArrayList();

        this.buttonList = new ArrayList();

        screen = AppUtils.getScreenSize(context);

        this.enabled = true;

        this.context = context;

        // Null for any other kind of context, which skips the detail-fragment lookup; the fragment
        // dismiss listener still receives the null.
        fragmentManager = (this.context instanceof FragmentActivity) ? (((FragmentActivity)this.context).getSupportFragmentManager()) : null;

        this.layerTypes = layerTypes;

        this.updateDelay = PrefUtils.getLong(context, "ListUpdateDelay");

        try
        {
            // If this throws, the constructor returns before listener, rowButtons and dialog are
            // assigned, so they stay null.
            this.rootView = (ViewGroup)inflater.inflate(R.layout.panel_orbit_list, null);
        }
        catch(Exception e)
        {
            this.enabled = false;
            return;
        }

        rootTable = this.rootView.findViewById(R.id.baseTable);
        topTable = this.rootView.findViewById(R.id.topTable);
        secondTable = this.rootView.findViewById(R.id.secondTable);
        buttonLayout = this.rootView.findViewById(R.id.buttonLayout);

        FloatingActionButton settingsFab = this.rootView.findViewById(R.id.settingsFab);
        layoutFab = this.rootView.findViewById(R.id.layoutFab);

        builder = new AlertDialog.Builder(context, AppUtils.getDialogTheme(context));

        this.listener = listener;

        this.rowButtons = new ArrayList(0);

        if(title != null)
        {
            ArrayList iconList = new ArrayList(0);
            Drawable smallIcon;

            // The three arrays must line up index by index. If their lengths differ, no icon is
            // set, but the title still is.
            if((layerTypes.length == primaryIconLists.length) && (primaryIconLists.length == primaryIcons.length))
            {
                for(i = 0; i < primaryIconLists.length; ++i)
                {
                    // A null primary icon skips its whole entry, including its extra icon list.
                    if(primaryIcons[i] == null)
                    {
                        continue;
                    }

                    lists = AppUtils.parseIntList(primaryIconLists[i]);

                    // Works on a copy with its own state (mutate), so later changes do not reach
                    // the caller's drawable.
                    smallIcon = primaryIcons[i].getConstantState().newDrawable().mutate();

                    // Each entry adds its primary icon first, then one drawable per positive id in
                    // its list; zero and negative ids are skipped.
                    iconList.add(AppUtils.combineIcons(context, 0, 0, false, smallIcon));

                    for(int s : lists)
                    {
                        if(s > 0)
                        {
                            smallIcon = AppUtils.getDrawable(context, s);

                            iconList.add(smallIcon);
                        }
                    }
                }

                // Everything collected across all entries is merged into one dialog icon.
                builder.setIcon(AppUtils.combineIcons(context, 0, 0, false, (Drawable[])iconList.toArray(new Drawable[0])));
            }

            builder.setTitle(title);
        }

        builder.setView(this.rootView);

        builder.setOnDismissListener(new DismissDispatcher(this));

        settingsFab.setOnClickListener(new OrbitSettingsClickHandler(2, this, settings));

        layoutFab.setOnClickListener(new ExpandToggleListener(this, rootTable, topTable, layoutFab, screen, buttonLayout, secondTable));

        // The second table starts hidden; the layout button's listener holds a reference to it and
        // to the other tables it rearranges.
        secondTable.setVisibility(View.GONE);

        // Created after all builder settings, since builder changes made later would not reach
        // this dialog.
        this.dialog = builder.create();

        this.rowButtons.add(new FragmentDismissListener(this, fragmentManager));

        this.rowButtons.add(new TimerDismissListener(this));

        if(fragmentManager != null)
        {
            // Reuses a fragment already registered under this tag, if there is one.
            this.detailFragment = (GlobePreviewFragment)fragmentManager.findFragmentByTag("itemDetail3dView");
        }
    }

    /**
     * Always returns a new themed button. Only when enabled is it configured, given margins and
     * added to buttonLayout; otherwise it has no click listener and no parent.
     */
    public final AppCompatImageButton addButton(int layerType, int tag, CheckableItem spec, int type)
    {
        AppCompatImageButton button = new AppCompatImageButton(new ContextThemeWrapper(this.context, R.style.ToolbarIconButton), null);

        if(this.enabled)
        {
            LinearLayout buttonLayout, resultLayout;
            LinearLayout.LayoutParams params;

            int margins;

            buttonLayout = this.rootView.findViewById(R.id.buttonLayout);
            resultLayout = this.rootView.findViewById(R.id.subLayout);

            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            if(this.buttonList.size() == 0)
            {
                // The first button puts a small spacer into subLayout at buttonLayout's current
                // index, just before it.
                this.addSpacer(resultLayout, resultLayout.indexOfChild(buttonLayout), false);
            }

            this.configureButton(button, this.settings, layerType, tag, spec, type);

            // The same 8dp margin, converted to pixels, goes on all four sides.
            margins = (int)AppUtils.dpToPixels(this.context, 8f);

            params.bottomMargin = margins;
            params.topMargin = margins;
            params.rightMargin = margins;
            params.leftMargin = margins;

            button.setLayoutParams(params);

            buttonLayout.setVisibility(View.VISIBLE);
            buttonLayout.addView(button);

            this.buttonList.add(button);
        }

        return button;
    }

    /**
     * Lays out labels two pairs per TableRow, a pair being a label TextView and a value TextView
     * that starts as "-", all under a header row. R.string.message_none as a label marks an empty
     * slot, whose views are still created but hidden. If header is message_none, nothing is added
     * at all.
     */
    public final void addRows(int[] labels, int header)
    {
        boolean finishRow, shown, nextShown, messageDisplayed, subShown;
        int i, s, next, prev, rowIndex, count;

        TableLayout tableLayout;
        TableRow headerRow;
        TableRow.LayoutParams params;
        TextView label, value, messageLabel;
        TableRow[] rows;
        Resources resources;

        count = labels.length;
        resources = this.context.getResources();
        messageDisplayed = false;

        if(!this.enabled)
        {
            return;
        }

        tableLayout = this.rootView.findViewById(R.id.baseTable);

        headerRow = new TableRow(new ContextThemeWrapper(this.context, R.style.ListRow));

        messageLabel = new TextView(new ContextThemeWrapper(this.context, R.style.ListHeaderLabel));

        // One row per two labels, rounded up; for example, 5 labels give 2 + 1 = 3 rows.
        rows = new TableRow[(count / 2) + (count % 2)];

        params = new TableRow.LayoutParams();

        s = rowIndex = 0;
        finishRow = false;

        if(header != R.string.message_none)
        {
            s = 0;

            this.addSpacer(tableLayout, -1, false);

            // Spans the five cells of a full row: label, value, spacer cell, label, value.
            params.span = 5;
            params.gravity = Gravity.CENTER;

            messageLabel.setLayoutParams(params);
            messageLabel.setText(header);

            headerRow.setBackgroundColor(AppUtils.getAttrColor(this.context, R.attr.colorPrimary));
            headerRow.addView(messageLabel);
            tableLayout.addView(headerRow);

            // two label/value pairs per row
            for(i = 0; i < count; ++i)
            {
                // Outside the array, next and prev fall back to message_none, so the ends count as
                // empty slots.
                next = ((i + 1) >= count) ? R.string.message_none : labels[i + 1];
                prev = (i > 0) ? labels[i - 1] : R.string.message_none;

                shown = (labels[i] != R.string.message_none);
                nextShown = (next != R.string.message_none);

                label = new TextView(new ContextThemeWrapper(this.context, R.style.ListLabel));
                value = new TextView(new ContextThemeWrapper(this.context, R.style.ListHeaderLabel));

                // s is 0 only at the start of a row. A small spacer goes above the new row only
                // when either of its two slots will be shown.
                if(s == 0)
                {
                    if(shown || nextShown)
                    {
                        this.addSpacer(tableLayout, -1, false);
                    }

                    rows[rowIndex] = new TableRow(new ContextThemeWrapper(this.context, R.style.ListRow));
                }

                label.setText(resources.getString(labels[i]) + ":");
                label.setVisibility(shown ? View.VISIBLE : View.GONE);

                value.setText("-");
                value.setVisibility(shown ? View.VISIBLE : View.GONE);

                rows[rowIndex].addView(label);
                rows[rowIndex].addView(value);

                ++s;

                // After a row's first pair, if labels remain, s jumps to 2 so the next label
                // completes the row. The spacer cell goes in only if the next pair is shown;
                // otherwise this value is widened to span 4 columns.
                if((s < 2) && ((i + 1) < count))
                {
                    if(nextShown)
                    {
                        this.addSpacer(rows[rowIndex], -1, true);
                    }
                    else
                    {
                        finishRow = true;
                    }

                    ++s;
                }
                else
                {
                    // Reaching this point with s still 1 means the last label sits alone in its
                    // row; after a second pair, s is 3. Trace with [A,B,C]: A and B close row 0
                    // with s = 3, and C opens row 1 and closes it with s = 1.
                    subShown = s < 2;

                    // A two-pair row stays visible if either pair is shown; a one-pair row only if its
                    // own pair is (prev is then the row above's).
                    rows[rowIndex].setVisibility((!subShown && prev != R.string.message_none) || shown ? View.VISIBLE : View.GONE);

                    // Once any row is visible this stays true; it decides the header row's
                    // visibility at the end.
                    messageDisplayed = messageDisplayed || (rows[rowIndex].getVisibility() == View.VISIBLE);

                    ++rowIndex;

                    // rowIndex is already advanced, so the row just finished is at rowIndex - 1.
                    tableLayout.addView(rows[rowIndex - 1]);

                    // A lone last pair gets its value widened to span 4 columns, just like a pair
                    // whose partner is hidden.
                    finishRow = subShown;

                    s = 0;
                }

                if(finishRow)
                {
                    params = (TableRow.LayoutParams)value.getLayoutParams();

                    params.span = 4;

                    value.setLayoutParams(params);

                    finishRow = false;
                }

                this.labelViews.add(label);
                this.valueViews.add(value);
            }

            // The header is hidden when none of its rows is visible.
            headerRow.setVisibility(messageDisplayed ? View.VISIBLE : View.GONE);
        }
    }

    // moves the view to the end of the base table, after a spacer
    public final void moveToBaseTable()
    {
        TableLayout tableLayout;
        View bottomView;

        if(this.enabled)
        {
            tableLayout = this.rootView.findViewById(R.id.baseTable);
            bottomView = this.findView(R.id.panel_bottom_view);

            this.addSpacer(tableLayout, -1, false);

            ((ViewGroup)bottomView.getParent()).removeView(bottomView);
            // The view is removed from its old parent first, because a View can have only one
            // parent and addView fails otherwise.
            tableLayout.addView(bottomView);
        }
    }

    /**
     * With row true, adds a table cell 2dp wide with 5dp side margins, used as the gap between two
     * pairs. Otherwise it adds a TextView with 1sp text as a thin vertical gap. A negative atIndex
     * appends to the end.
     */
    private void addSpacer(LinearLayout layout, int atIndex, boolean row)
    {
        TableRow.LayoutParams params;

        float[] sizes;
        TextView spacer = new TextView(new ContextThemeWrapper(this.context, row ? R.style.ListSpacer : R.style.ListSpacerSmall));

        if(row)
        {
            // Returns pixel values in argument order: [0] is the width, [1] the side margin.
            sizes = AppUtils.dpsToPixels(this.context, 2f, 5f);

            params = new TableRow.LayoutParams();

            params.width = (int)sizes[0];
            params.leftMargin = (int)sizes[1];
            params.rightMargin = (int)sizes[1];

            spacer.setLayoutParams(params);
        }
        else
        {
            spacer.setTextSize(1f);
        }

        if(atIndex >= 0)
        {
            layout.addView(spacer, atIndex);
        }
        else
        {
            layout.addView(spacer);
        }
    }

    /**
     * Returns null when disabled, or when no view has the id.
     */
    public final View findView(int id)
    {
        if(!this.enabled)
        {
            return null;
        }
        else
        {
            return this.rootView.findViewById(id);
        }
    }

    /**
     * Not guarded by enabled; when disabled, both getters return empty arrays. Each call builds a
     * new array.
     */
    public final TextView[] getValueViews()
    {
        return (TextView[])this.valueViews.toArray(new TextView[0]);
    }

    public final TextView[] getLabelViews()
    {
        return (TextView[])this.labelViews.toArray(new TextView[0]);
    }

    /**
     * Always seven slots in a fixed order: reset, calc, now, play, rewind, back, forward. Slots
     * stay null when disabled or when an id is not in the layout.
     */
    public final AppCompatImageButton[] getButtons()
    {
        AppCompatImageButton[] buttons = new AppCompatImageButton[7];

        if(this.enabled)
        {
            buttons[0] = this.rootView.findViewById(R.id.resetButton);
            buttons[1] = this.rootView.findViewById(R.id.calcButton);
            buttons[2] = this.rootView.findViewById(R.id.nowButton);
            buttons[3] = this.rootView.findViewById(R.id.playButton);
            buttons[4] = this.rootView.findViewById(R.id.buttonRewind);
            buttons[5] = this.rootView.findViewById(R.id.buttonBack);
            buttons[6] = this.rootView.findViewById(R.id.buttonForward);
        }

        return buttons;
    }

    /**
     * Twelve slots for the first orbit's status, times, distances, height and angle labels; slot 0
     * is the status message.
     */
    public final TextView[] getFirstFieldViews()
    {
        TextView[] fields = new TextView[12];

        if(this.enabled)
        {
            fields[0] = this.rootView.findViewById(R.id.statusMessage);
            fields[1] = this.rootView.findViewById(R.id.timeLabel1);
            fields[2] = this.rootView.findViewById(R.id.timeStartValue1);
            fields[3] = this.rootView.findViewById(R.id.timeEndValue1);
            fields[4] = this.rootView.findViewById(R.id.timeMaxValue1);
            fields[5] = this.rootView.findViewById(R.id.distAtStartValue1);
            fields[6] = this.rootView.findViewById(R.id.distAtEndValue1);
            fields[7] = this.rootView.findViewById(R.id.distAtMaxEndValue1);
            fields[8] = this.rootView.findViewById(R.id.maxHeightValue1);
            fields[9] = this.rootView.findViewById(R.id.distanceLabel1);
            fields[10] = this.rootView.findViewById(R.id.elevationAngleLabel1);
            fields[11] = this.rootView.findViewById(R.id.azimuthLabel1);
        }

        return fields;
    }

    /**
     * Same slot order as getFirstFieldViews, using the ids ending in 2, so callers can index both
     * arrays the same way.
     */
    public final TextView[] getSecondFieldViews()
    {
        TextView[] fields = new TextView[12];

        if(this.enabled)
        {
            fields[0] = this.rootView.findViewById(R.id.statusMessage2);
            fields[1] = this.rootView.findViewById(R.id.timeLabel2);
            fields[2] = this.rootView.findViewById(R.id.timeStartValue2);
            fields[3] = this.rootView.findViewById(R.id.timeEndValue2);
            fields[4] = this.rootView.findViewById(R.id.timeMaxValue2);
            fields[5] = this.rootView.findViewById(R.id.distAtStartValue2);
            fields[6] = this.rootView.findViewById(R.id.distAtEndValue2);
            fields[7] = this.rootView.findViewById(R.id.distAtMaxEndValue2);
            fields[8] = this.rootView.findViewById(R.id.maxHeightValue2);
            fields[9] = this.rootView.findViewById(R.id.distanceLabel2);
            fields[10] = this.rootView.findViewById(R.id.elevationAngleLabel2);
            fields[11] = this.rootView.findViewById(R.id.azimuthLabel2);
        }

        return fields;
    }

    /**
     * Hides the view tagged "vd" followed by index; if no view has that tag, nothing happens.
     */
    public final void hideTag(int index)
    {
        if(this.enabled)
        {
            View target = this.rootView.findViewWithTag("vd" + index);

            if(target != null)
            {
                target.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs action at once, then repeatedly with updateDelay milliseconds between runs, on the
     * Timer's background thread rather than the UI thread. Not guarded by enabled.
     */
    public final void schedule(TimerTask action)
    {
        this.timer.schedule(action, 0, this.updateDelay);
    }

    public final void show()
    {
        if(this.enabled)
        {
            this.dialog.show();
        }
    }

    /**
     * Rows are tagged "0", "1", … and each covers two orbits. For example, numOrbits 3 checks
     * (3+1)/2 = 2 rows, i = 0 and 1. Rows are only ever made visible, never hidden. The row at
     * calcRowIndex is skipped unless showSubRows is set.
     */
    public final void showRows(int numOrbits, int calcRowIndex, boolean showSubRows)
    {
        View row, rowHeader, calcLayout, subTable;
        boolean changed;

        if(!this.enabled)
        {
            return;
        }

        changed = false;

        for(int i = 0; i < ((numOrbits + 1) / 2); ++i)
        {
            row = this.rootView.findViewWithTag(String.valueOf(i));

            rowHeader = this.rootView.findViewWithTag("hd" + i);

            if((row != null) && ((i != calcRowIndex) || showSubRows))
            {
                row.setVisibility(View.VISIBLE);

                if(rowHeader != null)
                {
                    rowHeader.setVisibility(View.VISIBLE);
                }

                changed = true;
            }
        }

        // The separator appears only if at least one row was found and shown.
        if(changed)
        {
            subTable = this.rootView.findViewById(R.id.subTableSeparator);

            if(subTable != null)
            {
                subTable.setVisibility(View.VISIBLE);
            }
        }

        // buttonLayout is made visible whether or not any row changed.
        calcLayout = this.rootView.findViewById(R.id.buttonLayout);

        calcLayout.setVisibility(View.VISIBLE);
    }

    public final void configureButton(AppCompatImageButton button, ListPageAdapter settings, int layerType, int tag, CheckableItem spec, int type)
    {
        int drawable, layerTypeInt;

        GlobePreviewFragment detailFragment;
        Bundle arguments;

        // Uses the first layer type, or Integer.MIN_VALUE if the array is empty. It is computed
        // even when button turns out to be null.
        layerTypeInt = ListPageAdapter.getMapLayerType((this.layerTypes.length > 0) ? this.layerTypes[0] : Integer.MIN_VALUE);

        if(button == null)
        {
            return;
        }

        detailFragment = this.detailFragment;

        // Only type 5, the 3D button, with a detail fragment and a nonzero layer type writes
        // mapLayerType. The existing Bundle is reused so that its other keys are kept.
        if((detailFragment != null) && (type == 5) && (layerTypeInt != 0))
        {
            arguments = detailFragment.getArguments();

            if(arguments == null)
            {
                arguments = new Bundle();
            }

            arguments.putInt("mapLayerType", layerTypeInt);

            detailFragment.setArguments(arguments);
        }

        // type picks the button icon; any value outside 0–5 gets the default icon.
        switch(type)
        {
        case 0:
            drawable = R.drawable.ic_panel_button_0;
            break;

        case 1:
            drawable = R.drawable.ic_panel_button_1;
            break;

        case 2:
            drawable = R.drawable.ic_panel_button_2;
            break;

        case 3:
            drawable = R.drawable.ic_panel_button_3;
            break;

        case 4:
            drawable = R.drawable.ic_notifications;
            break;

        case 5:
            drawable = R.drawable.ic_panel_button_3d;
            break;

        default:
            drawable = R.drawable.ic_panel_button_default;
            break;
        }

        button.setBackgroundDrawable(AppUtils.getDrawable(this.context, drawable, true));

        // The click handler captures type, layerType, tag and spec as they are at this call.
        button.setOnClickListener(new OrbitButtonClickHandler(this, type, settings, layerType, tag, spec));
    }
}
