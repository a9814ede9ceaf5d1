package com.bosch.mome.cdl.sdk.model.misc;

/**
 * Generic converter interface
 *
 * @param <F> From type
 * @param <T> To type
 */
public interface Converter<F, T> {
	/**
	 * Implementations map one F value to one T value.
	 */
	T convert(F value);
}
