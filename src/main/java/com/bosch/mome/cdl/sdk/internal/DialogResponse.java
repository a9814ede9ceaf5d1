package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

/**
 * Holds the response to an interaction: an exit prompt, text input items or a selection.
 */
public class DialogResponse implements Interaction {

	/**
	 * Default only; the constructor always overwrites it, and the selected index is kept whatever
	 * the response type is.
	 */
	private int index = -1;
	private IOValue exit = null;
	private List<InputText> textItems = null;
	private InteractionType responseType = null;
	private InteractionState selection;

	/**
	 * @param selectedIndex index of the selected item
	 */
	public DialogResponse(int selectedIndex) {
		super();
		index = selectedIndex;
	}

	/**
	 * The first of setPrompt, setItems or setState fixes the response type. Calling the same
	 * setter again replaces the value, and a different setter throws.
	 */
	@Override
	public void setPrompt(IOValue prompt) throws ModelException {
		if (responseType != null && responseType != InteractionType.INTERACTION_EXIT)
			throw new ModelException("Response type of response is already set, type is " + responseType);
		responseType = InteractionType.INTERACTION_EXIT;
		this.exit = prompt;
	}

	@Override
	public IOValue getPrompt() {
		return exit;
	}

	@Override
	public void setItems(List<InputText> items) throws ModelException {
		if (responseType != null && responseType != InteractionType.INPUT_TEXT)
			throw new ModelException("Response type of response is already set, type is " + responseType);
		responseType = InteractionType.INPUT_TEXT;
		this.textItems = items;
	}

	@Override
	public List<InputText> getItems() {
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
	public void setState(InteractionState state) throws ModelException {
		if (responseType != null && responseType != InteractionType.SELECTION)
			throw new ModelException("Response type of response is already set, type is " + responseType);
		responseType = InteractionType.SELECTION;
		this.selection = state;
	}

	@Override
	public InteractionState getState() {
		return selection;
	}

}
