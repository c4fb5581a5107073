/*
 * Runs later to select the given text in the owner's CoordinateSubmitListener spinner and then
 * enable its submit button. owner.owner must be that type, or the cast throws.
 */
package com.evridex.orbtrack;

final class DelayedEnableRunnable implements Runnable
{
    final String text;
    final ActionCallbackHandler owner;

    DelayedEnableRunnable(final ActionCallbackHandler owner, final String text)
    {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void run()
    {
        ((CoordinateSubmitListener)owner.owner).iconSpinner.selectItem(text);
        ((CoordinateSubmitListener)owner.owner).submitButton.setEnabled(true);
    }
}
