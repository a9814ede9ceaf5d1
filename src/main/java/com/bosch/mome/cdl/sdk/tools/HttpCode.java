/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.bosch.mome.cdl.sdk.tools;

public class HttpCode {
}
