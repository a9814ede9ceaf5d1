/*
 * Base for the nested tiles of a triplog list, where a month holds days and a day holds trip or
 * refuel tiles. Each tile links to its parent and keeps its expanded flag, adapter position and
 * view; subclasses report how many rows they add and how they collapse.
 */
package com.bosch.mome.cdl.sdk.model.triplog;

import android.view.View;

public abstract class TriplogTile {

    private TriplogTile parent;
    private boolean isExpanded = false;
    /**
     * Starts at -1 until setPositionInAdapter is called.
     */
    private int positionInAdapter = -1;
    private View view;

    TriplogTile(TriplogTile parent) {
        this.parent = parent;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public int getPositionInAdapter() {
        return positionInAdapter;
    }

    public void setPositionInAdapter(int positionInAdapter) {
        this.positionInAdapter = positionInAdapter;
    }

    public TriplogTile getParent() {
        return parent;
    }

    public void setParent(TriplogTile parent) {
        this.parent = parent;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public abstract int getSize();
    public abstract void forceClose();
}
