/*
 * Handles the location-source choice in settings. Option 0 starts a live location request. Options
 * 1 and 2 open the map input screen, with forSearch true only for 2. Any other option does
 * nothing.
 */
package com.evridex.orbtrack;

import android.content.Intent;

final class SettingsLocationChoiceListener implements ErrorListener
{
  final SettingsActivity settingsActivity;

  final androidx.activity.result.ActivityResultLauncher launcher;

  SettingsLocationChoiceListener(SettingsActivity caller, androidx.activity.result.ActivityResultLauncher launcher)
  {
    this.settingsActivity = caller;
    this.launcher = launcher;
  }

  public final void onChoice(int option)
  {
    switch (option)
    {
      case 0:
        // The activity is marked as updating before the request is made.
        SettingsActivity.setLocationUpdating(this.settingsActivity, true);
        LocationService.requestLocation(this.settingsActivity, false, true);
        break;
      case 1:
      case 2:
        AppUtils.launch(this.launcher, new Intent(this.settingsActivity, MapLocationInputActivity.class).putExtra("forSearch", option == 2), (byte)5);
    }
  }
}
