// Stand-in for the globe/map renderer (not served): a textured rectangle drawn by a billboard.
package com.mousebird.maply;

public class ScreenObject
{
    public MaplyTexture texture;
    public float[] color;
    public float width, height;
    public double offsetX, offsetY, rotation;

    public void addTexture(MaplyTexture texture, float[] color, float width, float height)
    {
        this.texture = texture;
        this.color = color;
        this.width = width;
        this.height = height;
    }

    public void translateX(double x, double y)
    {
        offsetX += x;
        offsetY += y;
    }

    public void rotate(double angle)
    {
        rotation += angle;
    }
}
