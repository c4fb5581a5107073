/*
 * Connects one colour button of the widget settings to a ColorPickerPanel. getKey names the shared
 * ThemeSettings field that the button's row stands for. onClick reads that field through getColor,
 * or the row's own colour for a row of the full page's table, and opens the picker with it. On a
 * choice it writes the colour back through setColor or into the table row, and the fragment then
 * applies it and redraws. All reads and writes go to the static WidgetConfigActivity.settings.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.view.View;
import android.widget.TableRow;

/**
 * A colour button of the widget settings: opens a colour picker with the colour of its row, and
 * stores the colour picked.
 */
final class ColorButtonListener implements View.OnClickListener
{
    final WidgetSettingsFragment fragment;
    final TableRow row;
    final boolean mediumPage;

    ColorButtonListener(WidgetSettingsFragment fragment, TableRow row, boolean mediumPage)
    {
        this.fragment = fragment;
        this.row = row;
        this.mediumPage = mediumPage;
    }

    // the setting of the row; a text row of the full page answers null
    String getKey()
    {
        if(mediumPage)
        {
            // Four medium rows each map to one key; any other row falls through to
            // "locationImageColor".
            return row == fragment.mediumAlertRow ? "globalImageColor" : row == fragment.mediumIntervalRow ? "borderColor" : row == fragment.mediumColorRow ? "settingsImageColor" :
                    row == fragment.mediumTextRow ? "orbitalImageColor" : "locationImageColor";
        }
        // When a settings table exists, a row outside the medium page is a table row and has no
        // key of its own.
        if(fragment.settingRows != null)
        {
            return null;
        }
        // Three tiny rows map to their own keys; any other row is the bottom background.
        return row == fragment.tinyAlertRow ? "globalBackgroundColor" : row == fragment.tinyIntervalRow ? "topBackgroundColor" : row == fragment.tinyColorRow ? "middleBackgroundColor" : "bottomBackgroundColor";
    }

    static int getColor(ThemeSettings settings, String key)
    {
        // An unknown key falls through to bottomBackgroundColor, as it does in setColor.
        switch(key)
        {
            case "globalImageColor": return settings.globalImageColor;
            case "borderColor": return settings.borderColor;
            case "settingsImageColor": return settings.settingsImageColor;
            case "orbitalImageColor": return settings.orbitalImageColor;
            case "locationImageColor": return settings.locationImageColor;
            case "globalBackgroundColor": return settings.globalBackgroundColor;
            case "topBackgroundColor": return settings.topBackgroundColor;
            case "middleBackgroundColor": return settings.middleBackgroundColor;
            default: return settings.bottomBackgroundColor;
        }
    }

    void setColor(Context context, String key, int color)
    {
        // Writes go to the same shared settings object that onClick reads from.
        ThemeSettings settings = WidgetConfigActivity.settings;

        switch(key)
        {
            case "globalImageColor": settings.globalImageColor = color; break;
            case "borderColor": settings.borderColor = color; break;
            case "settingsImageColor": settings.settingsImageColor = color; break;
            case "orbitalImageColor": settings.orbitalImageColor = color; break;
            case "locationImageColor": settings.locationImageColor = color; break;
            case "globalBackgroundColor": settings.globalBackgroundColor = color; break;
            case "topBackgroundColor": settings.topBackgroundColor = color; break;
            case "middleBackgroundColor": settings.middleBackgroundColor = color; break;
            default: settings.bottomBackgroundColor = color; break;
        }
        // the border's colour goes with its style, which is the value of "borderColor"
        if(key.equals("borderColor")) fragment.applySetting(context, key, settings.borderType, color);
        else WidgetSettingsFragment.applySettingFrom(fragment, context, key, color);
    }

    @Override
    public void onClick(View view)
    {
        final Context context = view.getContext();
        final ThemeSettings settings = WidgetConfigActivity.settings;
        final String key = getKey();
        int rowIndex = 0;

        if(key == null)
        {
            while(rowIndex < fragment.settingRows.length - 1 && fragment.settingRows[rowIndex] != row) rowIndex++;
        }
        // Copied into a final variable so the lambda can capture it.
        final int index = rowIndex;
        ColorPickerPanel panel = new ColorPickerPanel(context, key != null ? getColor(settings, key) : settings.rows[index].color);

        panel.setListener(color -> {
            if(key != null)
            {
                setColor(context, key, color);
            }
            else
            {
                settings.rows[index].color = color;
                // A table colour is applied under the second entry of that row's table keys.
                WidgetSettingsFragment.applySettingFrom(fragment, context, settings.tableKeys[index][1], color);
            }
            fragment.updateViews();
        });
        // The fragment holds on to the open picker.
        fragment.colorPanel = panel;
        // Runs after setListener, so the picker already has its listener when its views are built.
        panel.initViews(context);
    }
}
