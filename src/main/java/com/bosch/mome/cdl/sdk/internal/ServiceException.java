/*
 * A checked exception carrying a message plus a list of ParamSetting errors and a ParamTree of
 * details.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public class ServiceException extends Exception {

    final List<ParamSetting> errors;
    final ParamTree details;

    public ServiceException(String message, List<ParamSetting> errors, ParamTree details) {
        super(message);
        this.errors = errors;
        this.details = details;
    }

}
