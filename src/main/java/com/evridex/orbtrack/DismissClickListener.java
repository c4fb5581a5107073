/*
 * Handles a dialog button press in one of two modes fixed by the constructor. Mode 0 clears the
 * AppUtils prompt flag that matches the code, then notifies an optional DismissCallback. Mode 1
 * asks a SatelliteListFragment to start an update for the code, with false as the second argument.
 */
package com.evridex.orbtrack;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener
{
    /**
     * 0 when built with a callback and 1 when built with a fragment; onClick uses it to decide how
     * to cast target.
     */
    public final int mode;

    final byte code;
    final Object target;

    public DismissClickListener(byte c, DismissCallback r)
    {
        mode = 0;

        code = c;
        target = r;
    }


    public DismissClickListener(SatelliteListFragment s, byte m)
    {
        mode = 1;

        target = s;
        code = m;
    }


    @Override
    public final void onClick(DialogInterface d, int w)
    {
        switch(mode)
        {
            case 0:
                // Only the even codes 2 to 12 have a flag. Any other code clears nothing but still
                // reaches the callback.
                switch (code)
                {
                    case 2:
                        AppUtils.promptActive2 = false;
                        break;

                    case 4:
                        AppUtils.promptActive4 = false;
                        break;

                    case 6:
                        AppUtils.promptActive6 = false;
                        break;

                    case 8:
                        AppUtils.promptActive8 = false;
                        break;

                    case 10:
                        AppUtils.promptActive10 = false;
                        break;

                    case 12:
                        AppUtils.promptActive12 = false;
                        break;
                }

                // The first constructor accepts a null callback, and here it is simply skipped.
                DismissCallback callback = (DismissCallback)target;

                if (callback != null)
                {
                    callback.onDismissed();
                }
                break;

            default:
                ((SatelliteListFragment)target).startUpdate(code, false);
                break;
        }
    }
}
