package com.evridex.orbtrack;

import android.content.Context;

/**
 * The settings of one home-screen widget as stored by AppSettings (Integer.MAX_VALUE is the
 * widget being set up): its orbital, location, backgrounds, images, border and nine text rows.
 */
final class ThemeSettings {
	int noradId;
	boolean globalBackground, globalImage, globalText;
	int globalBackgroundColor, topBackgroundColor, middleBackgroundColor, bottomBackgroundColor,
			globalImageColor, borderType, borderColor, settingsImageColor, orbitalImageColor, locationImageColor;
	final PassState location;
	final TextRowStyle[] rows;
	final String[][] tableKeys;

	/**
	 * All values are read for the given index. Only the text sizes also depend on cls: the tiny
	 * widget's text is smaller.
	 */
	public ThemeSettings(Context context, Class cls, int index) {
		this.noradId = AppSettings.getWidgetNoradId(context, index);
		this.globalBackground = AppSettings.getWidgetBoolean(context, index, "globalBackground");
		this.globalImage = AppSettings.getWidgetBoolean(context, index, "globalImage");
		this.globalText = AppSettings.getWidgetBoolean(context, index, "globalText");
		this.globalBackgroundColor = AppSettings.getWidgetInt(context, index, "globalBackgroundColor");
		this.topBackgroundColor = AppSettings.getWidgetInt(context, index, "topBackgroundColor");
		this.middleBackgroundColor = AppSettings.getWidgetInt(context, index, "middleBackgroundColor");
		this.bottomBackgroundColor = AppSettings.getWidgetInt(context, index, "bottomBackgroundColor");
		this.globalImageColor = AppSettings.getWidgetInt(context, index, "globalImageColor");
		this.borderType = AppSettings.getWidgetInt(context, index, "borderType");
		this.borderColor = AppSettings.getWidgetInt(context, index, "borderColor");
		this.settingsImageColor = AppSettings.getWidgetInt(context, index, "settingsImageColor");
		this.orbitalImageColor = AppSettings.getWidgetInt(context, index, "orbitalImageColor");
		this.locationImageColor = AppSettings.getWidgetInt(context, index, "locationImageColor");
		// rows and tableKeys are parallel arrays of nine entries. Each key triple is ordered size,
		// color, flags, matching the TextRowStyle constructor arguments.
		this.tableKeys = new String[][]{
				{"globalTextSize", "globalTextColor", "globalTextWeight"},
				{"orbitalTextSize", "orbitalTextColor", "orbitalTextWeight"},
				{"passStartTextSize", "passStartTextColor", "passStartTextWeight"},
				{"passEndTextSize", "passEndTextColor", "passEndTextWeight"},
				{"passElevationTextSize", "passElevationTextColor", "passElevationTextWeight"},
				{"passAzimuthStartTextSize", "passAzimuthStartTextColor", "passAzimuthStartTextWeight"},
				{"passAzimuthEndTextSize", "passAzimuthEndTextColor", "passAzimuthEndTextWeight"},
				{"passDurationTextSize", "passDurationTextColor", "passDurationTextWeight"},
				{"locationTextSize", "locationTextColor", "locationTextWeight"}};
		this.rows = new TextRowStyle[tableKeys.length];
		for (int row = 0; row < rows.length; row++) {
			final String sizeKey = tableKeys[row][0];
			final boolean stored = AppSettings.getWidgetPreferences(context).contains(sizeKey + index);
			final float size = stored || cls != WidgetPassTinyProvider.class ? AppSettings.getWidgetFloat(context, index, sizeKey) : 12f;

			rows[row] = new TextRowStyle(size, AppSettings.getWidgetInt(context, index, tableKeys[row][1]), AppSettings.getWidgetInt(context, index, tableKeys[row][2]));
		}
		// Built last because it takes noradId, which has to be assigned before this line.
		this.location = new PassState(context, index, this.noradId);
	}
}
