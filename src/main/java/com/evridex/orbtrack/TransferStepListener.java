/*
 * Declares a step callback taking an id, a total, two counts and a position.
 */
package com.evridex.orbtrack;

public interface TransferStepListener {

    void onStep(int id, int total, long done, long transferred, double position);

}
