/*
 * Maps the progressType extra of each received broadcast onto the owning list fragment. Type 1
 * ends selection, types 3, 5, 6 and 7 start it, and every other value is ignored.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.content.Intent;

final class ProgressBroadcastReceiver extends android.content.BroadcastReceiver
{

  final com.evridex.orbtrack.SelectableListFragment owner;

  public final void onReceive(Context context, Intent intent)
  {
    // A missing extra yields 127, which matches no case.
    int progressTypeIndex = intent.getIntExtra("progressType", 127);
    switch (progressTypeIndex)
    {
    case 1:
      this.owner.onSelectionEnded();
      break;
    case 3:
    case 5:
    case 6:
    case 7:
      this.owner.onSelectionStarted();
    }
  }

  ProgressBroadcastReceiver(com.evridex.orbtrack.SelectableListFragment owner)
  {
    this.owner = owner;
  }
}
