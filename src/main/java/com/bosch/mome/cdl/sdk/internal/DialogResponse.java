/*
 * Carries one reply to an interaction: a selected index fixed at construction, plus at most one of
 * an exit prompt, a list of text items or a selection state. The first setter called fixes the
 * response type. Calling the same setter again replaces its value, while a setter of another kind
 * throws ArgumentException.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

/**
 * Holds the response to an interaction: an exit prompt, text input items or a selection.
 */
public class DialogResponse implements Interaction {

	private int index = -1;
	private KeyCode exit = null;
	private List<PendingRequest> textItems = null;
	/**
	 * Null until a setter runs, so getInteractionType returns null for a response that has no
	 * payload yet.
	 */
	private InteractionType responseType = null;
	private InteractionState selection;

	/**
	 * @param selectedIndex index of the selected item
	 */
	public DialogResponse(int selectedIndex) {
		super();
		index = selectedIndex;
	}

	@Override
	public void setPrompt(KeyCode prompt) throws ArgumentException {
		// Calls of the same kind pass this check, so a second setPrompt overwrites the first
		// prompt.
		if (responseType != null && responseType != InteractionType.INTERACTION_EXIT)
			throw new ArgumentException("Response type of response is already set, type is " + responseType);
		responseType = InteractionType.INTERACTION_EXIT;
		this.exit = prompt;
	}

	@Override
	public KeyCode getPrompt() {
		return exit;
	}

	@Override
	public void setItems(List<PendingRequest> items) throws ArgumentException {
		if (responseType != null && responseType != InteractionType.INPUT_TEXT)
			throw new ArgumentException("Response type of response is already set, type is " + responseType);
		responseType = InteractionType.INPUT_TEXT;
		this.textItems = items;
	}

	@Override
	public List<PendingRequest> getItems() {
		return textItems;
	}

	@Override
	public int getSelectedIndex() {
		return index;
	}

	@Override
	public InteractionType getInteractionType() {
		return responseType;
	}

	@Override
	public void setState(InteractionState state) throws ArgumentException {
		if (responseType != null && responseType != InteractionType.SELECTION)
			throw new ArgumentException("Response type of response is already set, type is " + responseType);
		responseType = InteractionType.SELECTION;
		this.selection = state;
	}

	@Override
	public InteractionState getState() {
		return selection;
	}

}
