/*
 * Runs under Robolectric to check two UiUtils helpers. setBarColors leaves both system bars
 * transparent and sets their light appearance from the background or the theme. closeAndSuppress
 * closes a Closeable and attaches a close failure to a given exception.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import androidx.core.view.WindowInsetsControllerCompat;
import java.io.Closeable;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UiUtilsTest {
    private static WindowInsetsControllerCompat barsAfter(Window window, Integer background) {
        UiUtils.setBarColors(window, background);
        return new WindowInsetsControllerCompat(window, window.getDecorView());
    }

    @Test
    public void barsBecomeTransparentAndIconsFollowTheBackground() {
        Window window = Robolectric.buildActivity(Activity.class).setup().get().getWindow();
        window.getContext().setTheme(android.R.style.Theme_DeviceDefault);
        // With a dark theme, a white background gives light-appearance status bars, while the
        // navigation bars stay dark.
        WindowInsetsControllerCompat bars = barsAfter(window, Color.WHITE);
        assertTrue(bars.isAppearanceLightStatusBars());
        assertFalse(bars.isAppearanceLightNavigationBars());
        assertEquals(0, window.getStatusBarColor());
        assertEquals(0, window.getNavigationBarColor());
        assertFalse(barsAfter(window, null).isAppearanceLightStatusBars());
        window.getContext().setTheme(android.R.style.Theme_DeviceDefault_Light);
        // A colour of 0 is not treated as black: under the light theme the status bars become
        // light.
        assertTrue(barsAfter(window, 0).isAppearanceLightStatusBars());
        // The navigation bars follow the light theme even over a black background.
        assertTrue(barsAfter(window, Color.BLACK).isAppearanceLightNavigationBars());
    }

    @Test
    public void closeErrorIsSuppressedIntoTheCauseOrThrownWithoutOne() throws IOException {
        IOException closeError = new IOException("close");
        Closeable failing = () -> { throw closeError; };
        Exception cause = new Exception("cause");
        UiUtils.closeAndSuppress(failing, cause);
        // The close failure is attached to the cause as a suppressed exception instead of being
        // thrown.
        assertSame(closeError, cause.getSuppressed()[0]);
        // When there is no cause, the close failure itself is thrown.
        assertSame(closeError, assertThrows(IOException.class, () -> UiUtils.closeAndSuppress(failing, null)));
        // A null Closeable with no cause throws nothing.
        UiUtils.closeAndSuppress(null, null);
    }
}
