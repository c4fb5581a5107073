/*
 * A seek-bar listener for one colour channel of a ColorPickerPanel. Each progress change passes
 * the channel index and the new value to ColorPickerPanel.setChannel. An adaptive flag read from
 * the hue bar's tag goes along with it. Starting and stopping a touch do nothing.
 */
package com.evridex.orbtrack;

final class ProgressListener implements android.widget.SeekBar.OnSeekBarChangeListener
{
  final int index;

  final android.content.res.Resources resources;

  final com.evridex.orbtrack.ColorPickerPanel owner;

  public final void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser)
  {
    // The mode is adaptive only when the tag equals Boolean.TRUE; a missing tag or any other value
    // means false.
    boolean adaptiveMode = (this.owner.hueBar.getTag() != null) && (this.owner.hueBar.getTag().equals(Boolean.TRUE));
    com.evridex.orbtrack.ColorPickerPanel.setChannel(this.owner, this.resources, this.index, progress, true, false, adaptiveMode, fromUser);
  }

  public final void onStartTrackingTouch(android.widget.SeekBar seekBar)
  {
  }

  public final void onStopTrackingTouch(android.widget.SeekBar seekBar)
  {
  }

  ProgressListener(int channelIndex, android.content.res.Resources appResources, com.evridex.orbtrack.ColorPickerPanel colorPickerPanel)
  {
    this.owner = colorPickerPanel;
    this.resources = appResources;
    this.index = channelIndex;
  }
}
