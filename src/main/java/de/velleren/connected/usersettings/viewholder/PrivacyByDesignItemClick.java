/*
 * SettingsObjectHelper's entries implement this with a lambda that stores the value and marks
 * changes pending.
 */
package de.velleren.connected.usersettings.viewholder;

/**
 * Writes a privacy toggle's state into the setting it stands for.
 */
public interface PrivacyByDesignItemClick {

    void setExpanded(boolean expanded);
}
