/*
 * Wraps a dialog listener so that settings are reloaded first. The delegate always receives
 * BUTTON_POSITIVE, whichever button was actually pressed.
 */
package com.evridex.orbtrack;

final class ConfirmClickWrapper implements android.content.DialogInterface.OnClickListener
{
  final android.content.Context context;

  final android.content.DialogInterface.OnClickListener delegate;

  public final void onClick(android.content.DialogInterface dialog, int which)
  {
    com.evridex.orbtrack.PrefUtils.loadSettings(this.context);
    this.delegate.onClick(dialog, android.content.DialogInterface.BUTTON_POSITIVE);
  }

  ConfirmClickWrapper(android.content.Context context, android.content.DialogInterface.OnClickListener listener)
  {
    this.context = context;
    this.delegate = listener;
  }
}
