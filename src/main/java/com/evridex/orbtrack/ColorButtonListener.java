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
        WidgetSettingsFragment f = fragment;

        if(mediumPage)
        {
            return row == f.mediumAlertRow ? "globalImageColor" : row == f.mediumIntervalRow ? "borderColor" : row == f.mediumColorRow ? "settingsImageColor" :
                    row == f.mediumTextRow ? "orbitalImageColor" : "locationImageColor";
        }
        if(f.settingRows != null)
        {
            return null;
        }
        return row == f.tinyAlertRow ? "globalBackgroundColor" : row == f.tinyIntervalRow ? "topBackgroundColor" : row == f.tinyColorRow ? "middleBackgroundColor" : "bottomBackgroundColor";
    }

    static int getColor(ThemeSettings s, String key)
    {
        switch(key)
        {
            case "globalImageColor": return s.globalImageColor;
            case "borderColor": return s.borderColor;
            case "settingsImageColor": return s.settingsImageColor;
            case "orbitalImageColor": return s.orbitalImageColor;
            case "locationImageColor": return s.locationImageColor;
            case "globalBackgroundColor": return s.globalBackgroundColor;
            case "topBackgroundColor": return s.topBackgroundColor;
            case "middleBackgroundColor": return s.middleBackgroundColor;
            default: return s.bottomBackgroundColor;
        }
    }

    void setColor(Context context, String key, int color)
    {
        ThemeSettings s = WidgetConfigActivity.settings;

        switch(key)
        {
            case "globalImageColor": s.globalImageColor = color; break;
            case "borderColor": s.borderColor = color; break;
            case "settingsImageColor": s.settingsImageColor = color; break;
            case "orbitalImageColor": s.orbitalImageColor = color; break;
            case "locationImageColor": s.locationImageColor = color; break;
            case "globalBackgroundColor": s.globalBackgroundColor = color; break;
            case "topBackgroundColor": s.topBackgroundColor = color; break;
            case "middleBackgroundColor": s.middleBackgroundColor = color; break;
            default: s.bottomBackgroundColor = color; break;
        }
        // the border's colour goes with its style, which is the value of "borderColor"
        if(key.equals("borderColor")) fragment.applySetting(context, key, s.borderType, color);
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
                WidgetSettingsFragment.applySettingFrom(fragment, context, settings.tableKeys[index][1], color);
            }
            fragment.updateViews();
        });
        fragment.colorPanel = panel;
        panel.initViews(context);
    }
}
