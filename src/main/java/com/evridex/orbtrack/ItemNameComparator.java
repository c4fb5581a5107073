package com.evridex.orbtrack;

import java.util.Comparator;

//Order selected items first, then by their case-insensitive name,
//then by their other name in the case of a tie
public final class ItemNameComparator implements Comparator<SatelliteRecord>
{
    @Override
    public final int compare(SatelliteRecord lhs, SatelliteRecord rhs)
    {
        // Selected items sort before unselected ones. Two items with the same selection state fall
        // through to the name order.
        if (!lhs.isSelected() && rhs.isSelected())
            return 1;

        else if (lhs.isSelected() && !rhs.isSelected())
            return -1;

        final String lhsName = lhs.getTleLine2().toLowerCase();
        final String rhsName = rhs.getTleLine2().toLowerCase();

        return lhsName.equals(rhsName) ? lhs.getTleLine1().compareTo(rhs.getTleLine1()) :
                lhsName.compareTo(rhsName);
    }
}
