/*
 * Loads all display settings of one widget from the widget settings store into a single object,
 * from which WidgetPassBaseProvider.getWidgetViews styles the views. For the widget being set up,
 * the pass state is taken from the open setup screen's ThemeSettings when one exists. Otherwise,
 * as for any placed widget, a new PassState is built from the stored values.
 */
package com.evridex.orbtrack;

import android.content.Context;

/**
 * The stored settings of one widget (Integer.MAX_VALUE: the widget being set up), read from
 * the widget settings store under the keys that WidgetConfigActivity's setters write.
 */
final class WidgetConfig
{
    /**
     * The font of one text row; getWidgetViews applies size in sp.
     */
    static final class Font
    {
        String family;
        int style;
        float size;

        float getSize()
        {
            return size;
        }
    }

    int orbitalId;
    PassState passState;
    boolean useGlobalTextColor, useGlobalBackground, useGlobalFont;
    int globalTextColor, firstTextColor, secondTextColor, thirdTextColor;
    int globalBackground, firstBackground, secondBackground, thirdBackground;
    int borderColor, borderStyle;
    /**
     * There is one Font per FONT_KEYS entry: index 0 is the global font and 1 to 8 are the rows.
     * getWidgetViews uses index 0 for every row while useGlobalFont is set.
     */
    final Font[] fonts = new Font[WidgetConfigActivity.FONT_KEYS.length];
    final GeoPoint location;

    WidgetConfig(Context context, int widgetId)
    {
        // This is read first because the PassState built below for a placed widget is given this
        // id.
        orbitalId = AppSettings.getWidgetNoradId(context, widgetId);
        // the widget being set up keeps the location its settings pages edit
        passState = widgetId == WidgetConfigActivity.SETUP_ID && WidgetConfigActivity.settings != null ? WidgetConfigActivity.settings.location :
                new PassState(context, widgetId, orbitalId);
        useGlobalTextColor = AppSettings.getWidgetBoolean(context, widgetId, "globalText");
        useGlobalBackground = AppSettings.getWidgetBoolean(context, widgetId, "globalBackground");
        // the setup's one switch for the global text row is for its font too
        useGlobalFont = AppSettings.getWidgetBoolean(context, widgetId, widgetId == WidgetConfigActivity.SETUP_ID ? "globalText" : "globalFont");
        globalTextColor = AppSettings.getWidgetInt(context, widgetId, "globalTextColor");
        firstTextColor = AppSettings.getWidgetInt(context, widgetId, "orbitalTextColor");
        secondTextColor = AppSettings.getWidgetInt(context, widgetId, "passStartTextColor");
        thirdTextColor = AppSettings.getWidgetInt(context, widgetId, "passEndTextColor");
        globalBackground = AppSettings.getWidgetInt(context, widgetId, "globalBackgroundColor");
        firstBackground = AppSettings.getWidgetInt(context, widgetId, "topBackgroundColor");
        secondBackground = AppSettings.getWidgetInt(context, widgetId, "middleBackgroundColor");
        thirdBackground = AppSettings.getWidgetInt(context, widgetId, "bottomBackgroundColor");
        borderColor = AppSettings.getWidgetInt(context, widgetId, "borderColor");
        borderStyle = AppSettings.getWidgetInt(context, widgetId, "borderType");
        for(int index = 0; index < fonts.length; index++)
        {
            String prefix = WidgetConfigActivity.FONT_KEYS[index];

            fonts[index] = new Font();
            // The family is read straight from the preferences under prefix, "TextFamily" and the
            // id, e.g. "orbitalTextFamily42" for row 1 of widget 42. It falls back to sans-serif
            // when the key was never written.
            fonts[index].family = AppSettings.getWidgetPreferences(context).getString(prefix + "TextFamily" + widgetId, "sans-serif");
            fonts[index].style = AppSettings.getWidgetInt(context, widgetId, prefix + "TextWeight");
            fonts[index].size = AppSettings.getWidgetFloat(context, widgetId, prefix + "TextSize");
        }
        // For a placed widget in mode 0 that follows the device, this is the device's last saved
        // location. Otherwise it is the stored coordinates.
        ZonedLocation zoned = WidgetConfigActivity.getLocation(context, widgetId);
        location = zoned.geo;
    }
}
