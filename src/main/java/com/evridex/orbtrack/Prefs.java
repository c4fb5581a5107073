package com.evridex.orbtrack;

/**
 * The app's settings helper under the name some callers use; everything is in AppSettings.
 */
final class Prefs extends AppSettings
{
}
