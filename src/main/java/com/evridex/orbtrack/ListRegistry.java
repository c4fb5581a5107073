package com.evridex.orbtrack;

/**
 * The callbacks each of the three orbital list pages registers when its view is created.
 */
final class ListRegistry
{
    static final RefreshCallback[] entries = new RefreshCallback[3];
    static final TrackedOrbital[] passInfos = new TrackedOrbital[3];
    static final MessageSink[] sinks = new MessageSink[3];

    static void register(int page, RefreshCallback refresh, TrackedOrbital passInfo, MessageSink sink)
    {
        if (page >= 0 && page < entries.length)
        {
            entries[page] = refresh;
            passInfos[page] = passInfo;
            sinks[page] = sink;
        }
    }
}
