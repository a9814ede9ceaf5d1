/*
 * evaluate discards its parameters and always throws a FunctionException, so every call of this
 * function fails, and callers must handle that whatever params holds.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

import lombok.SneakyThrows;

/**
 * ajsfunbox.common.seedandkey.key_from_seed_byte: the key for a security-access seed. The
 * algorithm is the ECU maker's secret and is not part of this build, so every call throws a
 * FunctionException saying so.
 */
public class SeedKeyByteFunction extends AbstractFunction {

	@Override
	@SneakyThrows
	public Value2 evaluate(List<Value2> params) {
		throw new FunctionException("key_from_seed_byte: the seed/key algorithm is not part of this build");
	}
}
