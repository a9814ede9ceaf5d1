/*
 * Reports the triplog details feature as enabled, since isEnabled always returns true.
 */
package de.velleren.connected.triplog;

public class CheckTriplogDetails {
	public static boolean isEnabled() {
		return true;
	}

}
