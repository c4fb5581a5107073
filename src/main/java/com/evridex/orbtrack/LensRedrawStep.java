package com.evridex.orbtrack;

/**
 * The step of the tracking update loop of the 3D view (kind 0): redraws the lens.
 */
final class LensRedrawStep implements Runnable
{
    final int kind;
    final MainActivity activity;

    LensRedrawStep(int kind, MainActivity activity)
    {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        LensView view = MapFragmentHelper.getOrbitView();
        if (kind == 0 && view != null) view.postInvalidate();
    }
}
