/*
 * Holds a code and its label; the code is stored upper-cased, so a null code throws.
 */
package com.evridex.orbtrack;

public final class CodePair {
    public final String code;
    
    public final String label;
    
    public CodePair(String code, String label) {
        this.code = code.toUpperCase();
        this.label = label;
    }
}
