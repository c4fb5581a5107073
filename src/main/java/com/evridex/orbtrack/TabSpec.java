/*
 * Pairs a title resource id with an activity class and a fragment class, all fixed at
 * construction.
 */
package com.evridex.orbtrack;

public final class TabSpec {
    public final Class activityClass;
    
    public final Class fragmentClass;
    
    public final int titleRes;
    
    public TabSpec(int titleRes, Class activityClass, Class fragmentClass) {
        this.titleRes = titleRes;
        this.activityClass = activityClass;
        this.fragmentClass = fragmentClass;
    }
}
