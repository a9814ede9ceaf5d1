/*
 * Carries no data; each check row holds exactly one of two values.
 */
package de.velleren.connected.systemcheck;

/**
 * The verdict of one row of the system check: passed or failed.
 */
public enum SystemCheckStatus {
    OK,
    ERROR
}
