/*
 * Mutable index, weight and label holder; index starts at Integer.MIN_VALUE to mark it unset.
 */
package com.evridex.orbtrack;

public class ParamHolder {

    public int index;
    public double weight;
    public String label;

    public ParamHolder() {

        index = Integer.MIN_VALUE;
        weight = 0f;
        label = null;
    }
}
