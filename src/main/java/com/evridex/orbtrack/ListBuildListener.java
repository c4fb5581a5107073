package com.evridex.orbtrack;

//marker interface
public interface ListBuildListener
{
}
