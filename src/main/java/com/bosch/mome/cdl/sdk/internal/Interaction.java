/*
 * Describes a user interaction of kind exit, selection or text input, with a prompt,
 * pending-request items, a selected index and a state; its setters may throw ArgumentException.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public interface Interaction {

    public enum InteractionType {
        INTERACTION_EXIT, SELECTION, INPUT_TEXT
    };

    InteractionType getInteractionType();

    KeyCode getPrompt();

    void setPrompt(final KeyCode prompt) throws ArgumentException;

    List<PendingRequest> getItems();

    void setItems(final List<PendingRequest> options) throws ArgumentException;

    int getSelectedIndex();

    InteractionState getState();

    void setState(final InteractionState value) throws ArgumentException;
}
