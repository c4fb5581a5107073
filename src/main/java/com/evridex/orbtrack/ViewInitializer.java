/*
 * Callback that sets up a SelectableListFragment's views, given the fragment itself.
 */
package com.evridex.orbtrack;

public interface ViewInitializer
{
    void initialize(final SelectableListFragment fragment);
}
