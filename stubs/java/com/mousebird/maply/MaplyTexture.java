// Stand-in for the globe/map renderer (not served): a texture made from a bitmap.
package com.mousebird.maply;

import android.graphics.Bitmap;

public class MaplyTexture
{
    public final Bitmap bitmap;

    MaplyTexture(Bitmap bitmap)
    {
        this.bitmap = bitmap;
    }
}
