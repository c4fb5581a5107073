/*
 * A long-click handler that calls SettingsActivity.handleLongClick with true and always reports
 * the event as consumed.
 */
package com.evridex.orbtrack;

final class SettingsLongClickListener implements android.view.View.OnLongClickListener
{

  final SettingsActivity activity;

  public final boolean onLongClick(android.view.View view)
  {
    SettingsActivity.handleLongClick(this.activity, true);
    return true;
  }

  SettingsLongClickListener(SettingsActivity activity)
  {
    this.activity = activity;
  }
}
