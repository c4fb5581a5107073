/*
 * Callback for a selection change, given a pager index, selected track indexes and an untyped
 * list.
 */
package com.evridex.orbtrack;

import java.util.ArrayList;

public interface FileTransferCallback
{
	void onSelectionChanged(int pagerIndex, ArrayList<Integer> trackSelectedIndexes, ArrayList packet);
}
