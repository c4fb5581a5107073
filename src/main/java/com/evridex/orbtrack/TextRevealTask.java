/*
 * A Runnable that swaps a loading spinner for text: it hides the progress indicator, sets the
 * prepared spanned text and shows the scroll view. Because it touches views, it must run on the UI
 * thread.
 */
package com.evridex.orbtrack;

import android.text.Spanned;
import android.view.View;

import com.google.android.material.progressindicator.CircularProgressIndicator;

final class TextRevealTask implements java.lang.Runnable
{
  final ScrollTextView scrollText;
  final Spanned spannedText;
  final CircularProgressIndicator progressIndicator;

  TextRevealTask(CircularProgressIndicator indicator, ScrollTextView target, Spanned text)
  {
    this.progressIndicator = indicator;
    this.scrollText = target;
    this.spannedText = text;
  }

  public final void run()
  {
    // The spinner is hidden before the text appears, so the two are never visible together.
    this.progressIndicator.setVisibility(View.GONE);
    this.scrollText.setText(spannedText);
    this.scrollText.setVisibility(View.VISIBLE);
  }
}
