/*
 * Provides two helpers. One lays a window out edge to edge and picks light or dark system bar
 * icons from the bar and background colors. The other closes a resource while keeping an earlier
 * exception as the main one.
 */
package util;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.material.color.MaterialColors;

import java.io.Closeable;
import java.io.IOException;

public final class UiUtils {
    // Draws the window edge to edge and picks light or dark bar icons from the bar and background colors
    public static void setBarColors(Window window, Integer backgroundColor) {
        int sdk = Build.VERSION.SDK_INT;
        // Before API 21, the window is left unchanged.
        if (sdk < Build.VERSION_CODES.LOLLIPOP)
            return; 
        boolean useThemeBackground;
        // A null or zero color falls back to the theme's colorBackground, or black when the theme
        // has none.
        if (backgroundColor == null || backgroundColor.intValue() == 0) {
            useThemeBackground = true;
        } else {
            useThemeBackground = false;
        } 
        int themeBackground = MaterialColors.getColor(window.getContext(), android.R.attr.colorBackground, Color.BLACK);
        if (useThemeBackground)
            backgroundColor = Integer.valueOf(themeBackground);
        // Navigation icon contrast is always judged against the theme background, never the passed
        // color.
        Integer navigationBackground = Integer.valueOf(themeBackground);
        // Content is laid out behind the status and navigation bars.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        Context context = window.getContext();
        int statusBarColor;
        // Below API 23, the status bar uses the theme's status bar color at alpha 128 of 255; from
        // API 23 on, it is fully transparent (0).
        if (sdk < Build.VERSION_CODES.M) {
            statusBarColor = ColorUtils.setAlphaComponent(MaterialColors.getColor(context, android.R.attr.statusBarColor, Color.BLACK), 128);
        } else {
            statusBarColor = 0;
        } 
        context = window.getContext();
        int navigationBarColor;
        // The navigation bar follows the same rule, with API 27 as the cutoff.
        if (sdk < Build.VERSION_CODES.O_MR1) {
            navigationBarColor = ColorUtils.setAlphaComponent(MaterialColors.getColor(context, android.R.attr.navigationBarColor, Color.BLACK), 128);
        } else {
            navigationBarColor = 0;
        } 
        window.setStatusBarColor(statusBarColor);
        window.setNavigationBarColor(navigationBarColor);
        // Luminance above 0.5 counts as light, and color 0 never does. A transparent bar takes its
        // icon style from the background; for example, a transparent status bar over white gets
        // dark icons.
        boolean lightBackground = backgroundColor.intValue() != 0 && ColorUtils.calculateLuminance(backgroundColor.intValue()) > 0.5D;
        boolean lightStatusBar = (statusBarColor != 0 && ColorUtils.calculateLuminance(statusBarColor) > 0.5D) || (statusBarColor == 0 && lightBackground);
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, window.getDecorView());
        controller.setAppearanceLightStatusBars(lightStatusBar);
        boolean lightNavigationBackground = navigationBackground.intValue() != 0 && ColorUtils.calculateLuminance(navigationBackground.intValue()) > 0.5D;
        boolean lightNavigationBar = (navigationBarColor != 0 && ColorUtils.calculateLuminance(navigationBarColor) > 0.5D) || (navigationBarColor == 0 && lightNavigationBackground);
        controller = new WindowInsetsControllerCompat(window, window.getDecorView());
        controller.setAppearanceLightNavigationBars(lightNavigationBar);
    }
    
    // Closes the resource; a failure while closing is added to the given cause instead of replacing it
    public static final void closeAndSuppress(Closeable closeable, Throwable cause) throws IOException {
        // A null resource is ignored.
        if (closeable == null)
            return; 
        // Without a pending cause, any IOException from close reaches the caller; with one,
        // anything close throws is attached to the cause and not rethrown.
        if (cause == null) {
            closeable.close();
        } else {
            try {
                closeable.close();
            } catch (Throwable closeError) {
                cause.addSuppressed(closeError);
            } 
        } 
    }
}
