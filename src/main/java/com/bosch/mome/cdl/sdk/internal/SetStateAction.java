package com.bosch.mome.cdl.sdk.internal;

/**
 * Sets the context's paused state to the record's value, then continues at the record's next node.
 */
public class SetStateAction extends Action {

	private FieldRecord record = null;

	/**
	 * The spec must be a FieldRecord, or a ClassCastException is thrown.
	 */
	public SetStateAction(final ActionSpec record2) {
		record = (FieldRecord) record2;
	}

	@Override
	public String getName() {
		return record.getName();
	}

	@Override
	public ActionResult process(ExecutionContext context) throws ZengineException, ConnectionException,
			FunctionException, InterruptedException {
		context.setPaused(record.value);
		return context.getAction(record.nextId);
	}

}
