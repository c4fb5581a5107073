package com.evridex.orbtrack;

/**
 * hashCode is not overridden.
 */
@SuppressWarnings("EqualsAndHashcode")
final class OpaqueEquals
{
    //Comparing against another instance of this class always throws
    @Override
    public final boolean equals(Object obj)
    {
        if (obj instanceof OpaqueEquals)
            throw null;

        // Any other object, including null, gives false, so equals is never true.
        return false;
    }
}
