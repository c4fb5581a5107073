package com.evridex.orbtrack;

import android.text.Spanned;

/**
 * Receives the log lines of the updates and imports that run from the settings screen.
 */
interface LogListener
{
    void onLogAdded(Spanned text);
}
