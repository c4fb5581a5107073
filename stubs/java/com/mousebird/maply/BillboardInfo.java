// Stand-in for the globe/map renderer (not served): display settings of billboards.
package com.mousebird.maply;

public class BillboardInfo
{
    /**
     * Drawing here reads only enable; the real renderer applies the other settings.
     */
    public int drawPriority;
    public boolean zBufferWrite, zBufferRead, enable = true;
    public Shader shader;

    public void setDrawPriority(int priority) { drawPriority = priority; }

    public void setZBufferWrite(boolean write) { zBufferWrite = write; }

    public void setZBufferRead(boolean read) { zBufferRead = read; }

    public void setShader(Shader shader) { this.shader = shader; }

    public void setEnable(boolean enable) { this.enable = enable; }
}
