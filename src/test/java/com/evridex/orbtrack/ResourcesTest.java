/*
 * Checks, under Robolectric, that the application context reports the app's package name and that
 * the generated R class resolves the app name string to its expected text.
 */
package com.evridex.orbtrack;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void appResourcesAreLinkedAndRead() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("com.evridex.orbtrack", context.getPackageName());
        assertEquals("Orbtrack", context.getString(R.string.app_name));
    }
}
