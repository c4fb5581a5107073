package com.evridex.orbtrack;

import android.text.Spanned;

/**
 * Shows an info text on a calculator page (CalcPagerAdapter.setPageText).
 */
interface PageTextListener extends OrbitDisplayMarker
{
    void accept(Spanned text);
}
