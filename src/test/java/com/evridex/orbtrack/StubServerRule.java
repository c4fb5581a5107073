package com.evridex.orbtrack;

import org.junit.rules.ExternalResource;

import stubs.server.StubServer;

/** Starts the stand-in servers (stubs/) before a test class runs and stops them after it. */
public final class StubServerRule extends ExternalResource
{
    @Override
    protected void before() throws Throwable
    {
        StubServer.start();
    }

    @Override
    protected void after()
    {
        StubServer.stop();
    }
}
