package com.renrevik.whirlyglobemaply;

public final class R_2 {

    /**
     * Private constructor so the class cannot be instantiated.
     */
    private R_2() {}
}
