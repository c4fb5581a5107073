/*
 * Sorts spinner items by their text alone through AppUtils.compareText, ignoring value, key and
 * icons.
 */
package com.evridex.orbtrack;

import java.util.Comparator;

/**
 * Orders spinner rows by their text.
 */
final class SpinnerItemComparator implements Comparator<SpinnerItem>
{
    @Override
    public final int compare(SpinnerItem first, SpinnerItem second)
    {
        return AppUtils.compareText(first.text, second.text);
    }
}
