/*
 * Stands in for the DexGuard runtime's internal switch table that the copied
 * AntiHooking$HookInfo looks its state up in (by state - 1 or state & 1); values 1 and 2 let the
 * state be updated. Every state of a.java maps to an updatable entry, so both lookups agree.
 */
package com.jalvetro.dexguard.runtime.detection;

final class e {

    static final int[] ˊ = {1, 2, 2};

    private e() {
    }
}
