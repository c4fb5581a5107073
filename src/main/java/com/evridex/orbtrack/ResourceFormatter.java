package com.evridex.orbtrack;

import android.content.res.Resources;

/**
 * Builds message texts from a prefix and a string resource.
 */
public abstract class ResourceFormatter
{
    /** The prefix followed by the resource's text, for example "Field " + "is empty". */
    static String format(Resources resources, int resId, StringBuilder prefix)
    {
        return helpers.ResourceFormatter.appendString(resources, resId, prefix);
    }
}
