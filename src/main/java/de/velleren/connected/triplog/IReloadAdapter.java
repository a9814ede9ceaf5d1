/*
 * Contract for an object that can reload its data and be told when reloading has finished.
 */
package de.velleren.connected.triplog;

public interface IReloadAdapter {

    public abstract void reload();

    public abstract void onReloadFinished();

}
