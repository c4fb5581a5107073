/*
 * Sets a fixed text on the text view of the ListHelper that owns the given callback, meant to be
 * posted to the UI thread. The callback's owner must be a ListHelper or run fails with
 * ClassCastException.
 */
package com.evridex.orbtrack;

final class TextSetter implements Runnable
{
//data
    final String text;
    final SettingsCallback owner;

//object interface
    @Override
    public final void run()
    {
        ((ListHelper)owner.owner).textView.setText(text);
    }

//ctor
    TextSetter(SettingsCallback theOwner, String theText)
    {
        owner = theOwner;
        text = theText;
    }
}
