/*
 * Tests LensView's pass path, the follow button's reset dialog and ReticleView's pulse. passPath
 * is checked against MathUtils.findPass for the same ISS orbit and Paris observer: evenly spaced
 * points from rise to set. The follow test builds the map view through MapFragmentHelper's static
 * fields and reads the lens and buttons it creates. The last test lays a reticle out, removes it
 * from its window and checks the pulse position.
 */
package com.evridex.orbtrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LensViewTest
{
    private static final PropagationState ISS = MathUtils.fromElements(MathUtils.parseTle("1 25544U 98067A   08264.51782528 -.00002182  00000-0 -11606-4 0  2927",
            "2 25544  51.6416 247.4627 0006703 130.5360 325.0288 15.72125391563537"));

    /**
     * An observer at sea level with a UTC zone, at the given coordinates.
     */
    private static ZonedLocation observer(double latitude, double longitude)
    {
        ZonedLocation observer = new ZonedLocation("UTC", new MoonPosition());

        observer.geo.latitude = latitude;
        observer.geo.longitude = longitude;
        observer.geo.altitude = 0;
        return observer;
    }

    @Test
    public void aLensPathRunsFromRiseToSetInEqualSteps()
    {
        ZonedLocation paris = observer(48.85, 2.35);
        // findPass over one day from the epoch; records 0 and 2 give the rise and set times the
        // path is compared with.
        PassRecord[] pass = MathUtils.findPass(ISS, paris, ISS.model.epoch, ISS.model.epoch + 1, 0);
        PassRecord[] path = LensView.passPath(ISS, paris, ISS.model.epoch, 8);
        // Eight steps give nine points: if rise to set takes 0.0072 days, each step is 0.0009
        // days.
        double step = (pass[2].julianDate - pass[0].julianDate) / 8;

        assertEquals(9, path.length);
        for(int index = 0; index < path.length; index++)
            assertEquals(pass[0].julianDate + index * step, path[index].julianDate, 1e-9);
        // Lens points hold the azimuth as latitude and the elevation as longitude.
        assertEquals(pass[0].azimuth, path[0].latitude, 0.01);
        // Both ends lie on the horizon (elevation 0 within 0.05°), and the middle point is above
        // it.
        assertEquals(0.0, path[0].longitude, 0.05);
        assertEquals(0.0, path[8].longitude, 0.05);
        assertTrue(path[4].longitude > 0);
    }

    /**
     * passPath returns an empty array rather than null when findPass finds no rise within the day.
     */
    @Test
    public void noPassWithinADayGivesAnEmptyPath()
    {
        // The station never rises over the south pole.
        assertEquals(0, LensView.passPath(ISS, observer(-90, 0), ISS.model.epoch, 8).length);
    }
    @Test
    public void aLongPressOnFollowAsksToResetTheDraggedLensOnly()
    {
        final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // An empty pathStates array lets createPathView build the view with no orbit paths.
        MapFragmentHelper.pathStates = new PropagationState[0];
        // The fragment only has to supply a themed context; the other arguments are null.
        MapFragmentHelper.createPathView(new OrbitListFragment()
        {
            @Override
            public Context getContext()
            {
                return context;
            }
        }, null, null, new Bundle());
        LensView lens = MapFragmentHelper.lensView;
        // The follow button is the second child of the fab menu's second view.
        ControlButton follow = (ControlButton)((ViewGroup)MapFragmentHelper.fabMenu.menuViews.get(1)).getChildAt(1);

        // Following the device: nothing to reset, nothing asked.
        assertTrue(follow.isActive());
        follow.performLongClick();
        assertNull(ShadowDialog.getLatestDialog());

        // After this click the follow button is no longer the active one, and the long press below
        // opens the reset dialog.
        follow.performClick();
        lens.viewAzimuth = 120;
        lens.viewElevation = 30;
        follow.performLongClick();
        ((AlertDialog)ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Confirming sets both drag angles back to 0 and leaves follow and the lens toggle off.
        assertEquals(0f, lens.viewAzimuth, 0f);
        assertEquals(0f, lens.viewElevation, 0f);
        assertFalse(follow.isActive());
        assertFalse(lens.toggleState);
    }

    @Test
    public void aReticleTakenFromItsWindowStopsItsPulse()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReticleView reticle = new ReticleView(activity);

        activity.setContentView(reticle);
        shadowOf(Looper.getMainLooper()).idle();
        // A new size starts the pulse again at the left edge, where taking the view away stops it.
        reticle.layout(0, 0, 400, 400);
        ((ViewGroup)reticle.getParent()).removeView(reticle);
        shadowOf(Looper.getMainLooper()).idle();
        // Taking the view away after a new layout leaves the pulse at x = 0.
        assertEquals(0, reticle.pulseCenterX);
    }
}
