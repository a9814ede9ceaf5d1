/*
 * evaluate ignores its parameters and always throws FunctionException, so every call of this
 * function fails. Callers must expect that exception whatever params holds, even null.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

import lombok.SneakyThrows;

/**
 * ajsfunbox.kfz.scania.seedandkey.seed_key_scania_1: the key for a security-access seed. The
 * algorithm is the vehicle maker's secret and is not part of this build, so every call throws a
 * FunctionException saying so.
 */
public class ScaniaSeedKeyFunction extends AbstractFunction {

	@Override
	@SneakyThrows
	public Value2 evaluate(List<Value2> params) {
		throw new FunctionException("seed_key_scania_1: the seed/key algorithm is not part of this build");
	}
}
