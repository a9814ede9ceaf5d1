/*
 * Single-method callback that is told to refresh.
 */
package de.velleren.connected.triplog;

public interface RefreshCallback {
    void onRefresh();
}
