/*
 * ActionResult whose name is the key's text (String.valueOf gives "null" for a null key) and whose
 * execution ignores the context and returns the stored next result.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * The exit the user chose in an interaction, queued in place of the next event: running it
 * continues at the event that exit leads to.
 */
public class TypedToken implements ActionResult {

	private final KeyCode key;
	private final ActionResult next;

	public TypedToken(KeyCode key, ActionResult next) {
		this.key = key;
		this.next = next;
	}

	@Override
	public String getName() {
		return String.valueOf(key);
	}

	@Override
	public ActionResult execute(ExecutionContext execution) {
		return next;
	}
}
