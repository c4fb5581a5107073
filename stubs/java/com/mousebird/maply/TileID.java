// Stand-in for the globe/map renderer (not served): a tile address (level, column, row).
package com.mousebird.maply;

public class TileID
{
    public final int x, y, level;

    public TileID(int x, int y, int level)
    {
        this.x = x;
        this.y = y;
        this.level = level;
    }
}
