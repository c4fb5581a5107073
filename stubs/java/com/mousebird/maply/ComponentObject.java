// Stand-in for the globe/map renderer (not served): the handle of objects added to a controller in one call.
package com.mousebird.maply;

import java.util.ArrayList;
import java.util.List;

public class ComponentObject
{
    public final List<?> objects;
    public final Object info;

    ComponentObject(List<?> objects, Object info)
    {
        this.objects = new ArrayList<>(objects);
        this.info = info;
    }
}
