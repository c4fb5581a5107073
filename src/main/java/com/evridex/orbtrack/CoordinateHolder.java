/*
 * Holds three float coordinates that start at Float.MAX_VALUE; isUnset reports true while x or y
 * still holds that value.
 */
package com.evridex.orbtrack;

final class CoordinateHolder
{
    public float zValue = Float.MAX_VALUE;
    public float yValue = Float.MAX_VALUE;
    public float xValue = Float.MAX_VALUE;

    public CoordinateHolder()
    {
    }

    public final boolean isUnset()
    {
        return this.xValue == Float.MAX_VALUE || this.yValue == Float.MAX_VALUE;
    }
}
