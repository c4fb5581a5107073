package com.evridex.orbtrack;

import android.content.Context;

final class ThemeSettings {
	boolean titleBold, titleItalic, darkMode;
	final PassState passState;
	final AnchorState[] textStyles;
	final String[][] textStyleKeys;
	int titleCount, titleFont, titleGravity, titleMargin, titleShadow, titleSize, titleSpacing,
			titleStyle, titleColor, titleAlpha, titleWeight;

	/**
	 * All values are read for the given index. Only the size getters also take cls.
	 */
	public ThemeSettings(Context context, Class cls, int index) {
		this.titleBold = AppSettings.getTitleBold(context, index);
		this.titleItalic = AppSettings.getTitleItalic(context, index);
		this.darkMode = AppSettings.getDarkMode(context, index);
		this.titleSize = AppSettings.getTitleSize(context, index);
		this.titleGravity = AppSettings.getTitleGravity(context, index);
		this.titleShadow = AppSettings.getTitleShadow(context, index);
		this.titleMargin = AppSettings.getTitleMargin(context, index);
		this.titleColor = AppSettings.getTitleColor(context, index);
		this.titleAlpha = AppSettings.getTitleAlpha(context, index);
		this.titleSpacing = AppSettings.getTitleSpacing(context, index);
		this.titleWeight = AppSettings.getTitleWeight(context, index);
		this.titleFont = AppSettings.getTitleFont(context, index);
		this.titleStyle = AppSettings.getTitleStyle(context, index);
		this.titleCount = AppSettings.getTitleCount(context, index);
		// textStyles and textStyleKeys are parallel arrays of nine entries. Entry i in one
		// describes the same text element as entry i in the other.
		this.textStyles = new AnchorState[9];
		this.textStyles[0] = new AnchorState(AppSettings.getGlobalTextSize(context, cls, index),
				AppSettings.getGlobalTextColor(context, index), AppSettings.getGlobalTextWeight(context, index));
		textStyles[1] = new AnchorState(AppSettings.getOrbitalTextSize(context, cls, index),
				AppSettings.getOrbitalTextColor(context, index), AppSettings.getOrbitalTextWeight(context, index));
		textStyles[2] = new AnchorState(AppSettings.getPassStartTextSize(context, cls, index),
				AppSettings.getPassStartTextColor(context, index), AppSettings.getPassStartTextWeight(context, index));
		textStyles[3] = new AnchorState(AppSettings.getPassEndTextSize(context, cls, index),
				AppSettings.getPassEndTextColor(context, index), AppSettings.getPassEndTextWeight(context, index));
		textStyles[4] = new AnchorState(AppSettings.getPassElevationTextSize(context, cls, index),
				AppSettings.getPassElevationTextColor(context, index), AppSettings.getPassElevationTextWeight(context, index));
		textStyles[5] = new AnchorState(AppSettings.getPassAzimuthStartTextSize(context, cls, index),
				AppSettings.getPassAzimuthStartTextColor(context, index), AppSettings.getPassAzimuthStartTextWeight(context, index));
		textStyles[6] = new AnchorState(AppSettings.getPassAzimuthEndTextSize(context, cls, index),
				AppSettings.getPassAzimuthEndTextColor(context, index), AppSettings.getPassAzimuthEndTextWeight(context, index));
		textStyles[7] = new AnchorState(AppSettings.getPassDurationTextSize(context, cls, index),
				AppSettings.getPassDurationTextColor(context, index), AppSettings.getPassDurationTextWeight(context, index));
		textStyles[8] = new AnchorState(AppSettings.getLocationTextSize(context, cls, index),
				AppSettings.getLocationTextColor(context, index), AppSettings.getLocationTextWeight(context, index));
		// Each key triple is ordered size, color, weight, matching the AnchorState constructor
		// arguments above. Adding a style means extending both arrays at the same index.
		textStyleKeys = new String[9][];
		textStyleKeys[0] = new String[]{"globalTextSize", "globalTextColor", "globalTextWeight"};
		textStyleKeys[1] = new String[]{"orbitalTextSize", "orbitalTextColor", "orbitalTextWeight"};
		textStyleKeys[2] = new String[]{"passStartTextSize", "passStartTextColor", "passStartTextWeight"};
		textStyleKeys[3] = new String[]{"passEndTextSize", "passEndTextColor", "passEndTextWeight"};
		textStyleKeys[4] = new String[]{"passElevationTextSize", "passElevationTextColor", "passElevationTextWeight"};
		textStyleKeys[5] = new String[]{"passAzimuthStartTextSize", "passAzimuthStartTextColor", "passAzimuthStartTextWeight"};
		textStyleKeys[6] = new String[]{"passAzimuthEndTextSize", "passAzimuthEndTextColor", "passAzimuthEndTextWeight"};
		textStyleKeys[7] = new String[]{"passDurationTextSize", "passDurationTextColor", "passDurationTextWeight"};
		textStyleKeys[8] = new String[]{"locationTextSize", "locationTextColor", "locationTextWeight"};
		// Built last because it takes titleSize, which has to be assigned before this line.
		this.passState = new PassState(context, index, this.titleSize);
	}
}
