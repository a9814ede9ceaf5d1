/*
 * A record read from a NodeReader and handed to a ResponseVisitor: execute passes it to the
 * visitor's resolveCodingLink, which gets the operation and both parameters through this object.
 * serialize fills the fields inside its own stack frame. hashCode and equals compare the three
 * fields member by member and allow null in each.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * A navigation step: an operation with up to two parameters. Hash and equality use only these
 * three fields, not AbstractMessage fields.
 */
public class SelectionCommand extends AbstractMessage {

	DtcFilter second;
	DtcFilter first;
	SelectionOperation operation;

	/**
	 * All fields stay null until serialize runs.
	 */
	public SelectionCommand() {
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash combines second, first and operation in that order; it differs from the read
		// order but only has to agree with the fields equals compares.
		result = prime * result + ((second == null) ? 0 : second.hashCode());
		result = prime * result + ((first == null) ? 0 : first.hashCode());
		// An enum's hashCode is based on identity, so this hash can differ from one run to the
		// next and should not be stored.
		result = prime * result
				+ ((operation == null) ? 0 : operation.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SelectionCommand other = (SelectionCommand) obj;
		if (second == null) {
			if (other.second != null)
				return false;
		} else if (!second.equals(other.second))
			return false;
		if (first == null) {
			if (other.first != null)
				return false;
		} else if (!first.equals(other.first))
			return false;
		// Enum constants are singletons, so comparing by identity is exact.
		if (operation != other.operation)
			return false;
		return true;
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();
		super.serialize(reader);
		// Read order is operation, first, second, which differs from the declaration order. Keep
		// this sequence.
		operation = reader.readEnum(SelectionOperation.class);
		first = reader.readObject(DtcFilter.class);
		second = reader.readObject(DtcFilter.class);
		reader.popStack();
	}


	/**
	 * Values are read from the stream via readEnum, so changes here must match the stored data.
	 */
	public static enum SelectionOperation {
		ALLHEADERS,
		CURRENTINDEX,
		CURRENTSELECTION,
		CURRENTHEADER,
		CURRENTITEMS,
		ALLSELECTEDITEMS,
		HASNEXT,
		HASPREVIOUS,
		FORWARD,
		BACKWARD,
		SENDSERVICE,
		CODINGANDCONFIGITEMS,
		CONFIGUREDREQUESTPARAM,
		SENDSERVICEWITHPARAMS,
		CODINGSTATELIST,
		COMPLETECONFIGURATION,
		ISSERVICEREADY,
		CONFIGNAME, CONFIGREAD, CONFIGCASES, CONFIGVALUE, CONFIGCASE, CONFIGSELECT, CONFIGINDEX
	}

	@Override
	public <T> T execute(ResponseVisitor<T> visitor)
			throws ArgumentException, ZengineException, ConnectionException,
			FunctionException, InterruptedException {
		// Hands this record to the visitor's overload for SelectionCommand.
		return visitor.resolveCodingLink(this);
	}

}
