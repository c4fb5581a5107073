// Stand-in for the globe/map renderer (not served): the types shared by its controllers.
package com.mousebird.maply;

public interface RenderControllerInterface
{
    enum ThreadMode { ThreadAny, ThreadCurrent }

    class TextureSettings
    {
    }
}
