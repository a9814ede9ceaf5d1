/*
 * ServiceException that also keeps a name string next to the message, settings and ParamTree it
 * forwards.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

@SuppressWarnings("javadoc")
public class AbortException extends ServiceException {

    String name;

    public AbortException(String message, List<ParamSetting> settings, ParamTree as, String name) {
        super(message, settings, as);
        this.name = name;
    }
}
