/*
 * One click listener serves two targets, chosen by the constructor. Mode 0 toggles a PlayBar
 * between shown and gone. Any other mode closes a ProgressDialog once the app reports ready, or
 * otherwise may show a prompt.
 */
package com.evridex.orbtrack;

import android.view.KeyEvent;
import android.view.View;

final class ClickAction implements android.view.View.OnClickListener
{
  public final int mode;
  final KeyEvent.Callback target;
  final android.content.Context context;

  public ClickAction(android.content.Context caller, PlayBar target)
  {
    this.mode = 0;
    this.target = target;
    this.context = caller;
  }

  public ClickAction(android.content.Context caller, ProgressDialog target)
  {
    this.mode = 1;
    this.target = target;
    this.context = caller;
  }

  public final void onClick(View view)
  {
    switch (this.mode)
    {
    case 0:
      // True means the bar is about to be shown.
      boolean toggledVisible = (((PlayBar)this.target).getVisibility() == View.GONE);
      if (toggledVisible)
      {
        // The stored marker scale becomes a percent, e.g. 0.757 gives floor(75.7) = 75.
        int percent = (int)Math.floor(PrefUtils.getFloat(this.context, "MapMarkerScale") * 100.0F);
        ((PlayBar)this.target).seekTo(percent, false);
      }
      else
      {
        // On hiding, the current scale is handed to the map helper as the pending zoom.
        MapFragmentHelper.pendingZoom = PrefUtils.getFloat(this.context, "MapMarkerScale");
      }
      ((PlayBar)this.target).setVisibility(toggledVisible ? View.VISIBLE : View.GONE);
      // The fab menu collapses in both directions.
      MapFragmentHelper.fabMenu.collapse();
      break;
    default:
      // The true tag is set before dismissing so the dialog can tell it was closed by this click.
      if (AppUtils.isReady(this.context))
      {
        ((ProgressDialog)this.target).setTag(Boolean.valueOf(true));
        ((ProgressDialog)this.target).dismiss();
      }
      else if (AppUtils.promptEnabled)
      {
        // This cast requires the caller context to be a ContextWrapper.
        AppUtils.showPrompt(((android.content.ContextWrapper)this.context).getBaseContext(), false);
      }
      break;
    }
  }
}
