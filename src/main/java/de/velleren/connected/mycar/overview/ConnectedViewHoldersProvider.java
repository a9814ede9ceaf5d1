package de.velleren.connected.mycar.overview;

/**
 * The view holders of the overview for a dongle-connected car: all rows of ViewHoldersProvider.
 */
public class ConnectedViewHoldersProvider extends ViewHoldersProvider {
}
