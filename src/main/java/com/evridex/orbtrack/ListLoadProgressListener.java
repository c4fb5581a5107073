package com.evridex.orbtrack;

/**
 * Progress of loading or updating a list of satellites: type 2 is one item done (value of total),
 * 5 the end.
 */
public interface ListLoadProgressListener
{
    void onProgress(int type, String status, long value, long total);
}
