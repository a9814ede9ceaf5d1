/*
 * A response type that adds nothing to the base source, address and flags.
 */
package com.bosch.mome.cdl.sdk.model.diax.response;

class DiaxResponseVCI extends DiaxResponseBase {
    DiaxResponseVCI() {
    }

}
