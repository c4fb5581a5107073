/*
 * A long-click handler that asks MainActivity to refresh its selection and always reports the
 * event as consumed.
 */
package com.evridex.orbtrack;

import android.view.View;

final class MainLongClickListener implements android.view.View.OnLongClickListener
{
  final MainActivity activity;

  public final boolean onLongClick(View view)
  {
    MainActivity.refreshSelection(activity, true);
    return true;
  }

  MainLongClickListener(MainActivity activity)
  {
    this.activity = activity;
  }
}
