/*
 * One row of the privacy list: the adapter reads its title, description, expanded flag and depth
 * (indent -1 for headers, 0 for top level), sets parent and toggleButton while building and
 * binding rows, and calls clickListener when expanding or collapsing.
 */
package de.velleren.connected.usersettings.viewholder;

import android.widget.ImageButton;

import java.util.HashMap;

public class PrivacyByDesignItemModel {

    public HashMap<Integer, Boolean> expandedStates;
    public PrivacyByDesignItemModel parent;

    String title;
    String description;
    public boolean expanded;
    int indent;

    public PrivacyByDesignItemClick clickListener;
    public ImageButton toggleButton;

    public PrivacyByDesignItemModel(){
        super();
    }

    public PrivacyByDesignItemModel(String title, String description, boolean expanded, int indent) {
        super();
        this.title = title;
        this.description = description;
        this.expanded = expanded;
        this.indent = indent;
    }
}
