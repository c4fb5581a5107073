// Stand-in for the globe/map renderer (not served): a named shader; the stand-in draws without shaders.
package com.mousebird.maply;

public class Shader
{
}
