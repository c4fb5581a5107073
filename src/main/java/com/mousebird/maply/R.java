package com.mousebird.maply;

public final class R {

    /**
     * Private constructor so the class cannot be instantiated.
     */
    private R() {}
}
