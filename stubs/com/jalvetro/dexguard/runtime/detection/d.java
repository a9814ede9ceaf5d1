/*
 * Stands in for the DexGuard runtime's internal enum of hook types that the copied
 * AntiHooking$HookInfo collects in an EnumSet and packs into bits by ordinal.
 */
package com.jalvetro.dexguard.runtime.detection;

enum d {
    XPOSED,
    SUBSTRATE,
    FRIDA
}
