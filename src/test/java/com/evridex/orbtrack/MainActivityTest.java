package com.evridex.orbtrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void startServers() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServers() {
        StubServer.stop();
    }

    @Test
    public void newUserReachesTheMainScreenWithTheSunAndMoon() {
        MainActivity main = Launcher.startMain();

        assertFalse(main.isFinishing());
        assertTrue(AppSettings.getPreferenceBoolean(main, "AcceptedPrivacy"));
        assertFalse(AppSettings.getPreferenceBoolean(main, "FirstRun"));
        StringBuilder texts = new StringBuilder();
        Launcher.collectTexts(main.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.toString().contains("Sun"));
        assertTrue(texts.toString(), texts.toString().contains("Moon"));
        assertEquals(51.4779, MainActivity.getObserver().geo.latitude, 1e-4);
    }
}
