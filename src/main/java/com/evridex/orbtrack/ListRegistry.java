package com.evridex.orbtrack;

/**
 * The callbacks each of the three orbital list pages registers when its view is created.
 */
final class ListRegistry
{
    static final RefreshCallback[] entries = new RefreshCallback[3];
    static final PassInfo2[] passInfos = new PassInfo2[3];
    static final MessageSink[] sinks = new MessageSink[3];

    static void register(int page, RefreshCallback refresh, PassInfo2 passInfo, MessageSink sink)
    {
        if (page >= 0 && page < entries.length)
        {
            entries[page] = refresh;
            passInfos[page] = passInfo;
            sinks[page] = sink;
        }
    }
}
