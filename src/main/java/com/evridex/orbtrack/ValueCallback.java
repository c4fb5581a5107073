/*
 * Callback interface that delivers an int type together with a string value.
 */
package com.evridex.orbtrack;

public interface ValueCallback {

    void onValue(int type, String urlOrText);
}
