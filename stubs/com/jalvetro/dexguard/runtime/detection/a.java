/*
 * Stands in for the DexGuard runtime's internal hook-state constants that the copied
 * AntiHooking$HookInfo reads: the state a HookInfo starts in (ॱ), the state after a hook was
 * reported (ˊ) and the state after none was (ˏ). The values are ordinal + 1, as the copy indexes
 * e.ˊ with state - 1.
 */
package com.jalvetro.dexguard.runtime.detection;

final class a {

    static final int ॱ = 1;
    static final int ˊ = 2;
    static final int ˏ = 3;

    private a() {
    }
}
