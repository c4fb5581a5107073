/*
 * Receives a list of items along with a flag telling whether an error occurred.
 */
package com.evridex.orbtrack;

public interface ItemsCallback
{
  void onItems(java.util.ArrayList list, boolean errorOccurred);
}
