/*
 * Holds an interaction's mutable data: untyped selection, option and input lists, a selected index
 * starting at -1, a default value, visibility, a repeat count and a Sign enum.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;

public class InteractionState extends NamedValueHolder {

    ArrayList selections;

    ArrayList options;

    ArrayList inputs;

    int selectedIndex = -1;

    IdentValue defaultValue = null;

    boolean visible = true;
    
    int repeatCount = 1;

    public enum Sign {
        NONE,
        PLUS,
        MINUS
    };
}
