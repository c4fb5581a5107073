/*
 * Callback for code that receives each new device location.
 */
package com.evridex.orbtrack;

import android.location.Location;

public interface LocationReceiver
{
    void onLocationChanged(Location location);
}
