// Stand-in for the globe/map renderer (not served): a tile source that makes its tiles itself; started
// sources are kept on the controller.
package com.mousebird.maply;

public class SimpleTileFetcher
{
    protected final BaseController controller;
    public String name;
    public int minZoom, maxZoom;
    public boolean valid;

    public SimpleTileFetcher(BaseController controller, String name)
    {
        this.controller = controller;
        this.name = name;
    }

    public void initWithName(String name, int minZoom, int maxZoom)
    {
        this.name = name;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
    }

    public void start()
    {
        if(valid && !controller.tileFetchers.contains(this))
            controller.tileFetchers.add(this);
        controller.redraw();
    }

    public void shutdown()
    {
        controller.tileFetchers.remove(this);
        controller.redraw();
    }

    /** The image data (PNG) of one tile. */
    public byte[] dataForTile(Object loadReturn, TileID tileID)
    {
        return null;
    }
}
