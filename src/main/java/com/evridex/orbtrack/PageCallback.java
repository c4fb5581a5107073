package com.evridex.orbtrack;

/**
 * A page's play bar owner: DispatchRunnable (kinds above 1) puts its play bar back to mode 0.
 */
final class PageCallback
{
    final PlayBar page;

    PageCallback(PlayBar page)
    {
        this.page = page;
    }
}
