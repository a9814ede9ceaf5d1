/*
 * Holds a decision node's record as read from a NodeReader. After the base NodeSpec fields it
 * reads the filter, the tag list, two flags and the two branch specs, in that order. equals and
 * hashCode first defer to NodeSpec and then compare every own field null-safely, so equality
 * covers the inherited part too.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

/**
 * A decision node's stored record: the filter term, evaluated over the parameters named in tags,
 * picks the primary (true) or the secondary (false) branch; a preset enabled value may stand in
 * for the evaluation. DecisionAction runs it.
 */
public class DecisionConfig extends NodeSpec {

	DtcFilter filter;
	List<String> tags;
	boolean required;
	Boolean enabled;
	ActionSpec primary;
	ActionSpec secondary;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((filter == null) ? 0 : filter.hashCode());
		result = prime * result + ((tags == null) ? 0 : tags.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false, so this matches
		// hashing a boxed flag.
		result = prime * result + (required ? 1231 : 1237);
		result = prime * result + ((enabled == null) ? 0 : enabled.hashCode());
		result = prime * result + ((primary == null) ? 0 : primary.hashCode());
		result = prime * result + ((secondary == null) ? 0 : secondary.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// The getClass check keeps an instance of any subclass from equalling a DecisionConfig,
		// even when the shared fields match.
		if (!super.equals(obj) || getClass() != obj.getClass()) {
			return false;
		}
		DecisionConfig other = (DecisionConfig) obj;
		return (filter == null ? other.filter == null : filter.equals(other.filter))
				&& (tags == null ? other.tags == null : tags.equals(other.tags))
				&& required == other.required
				&& (enabled == null ? other.enabled == null : enabled.equals(other.enabled))
				&& (primary == null ? other.primary == null : primary.equals(other.primary))
				&& (secondary == null ? other.secondary == null : secondary.equals(other.secondary));
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();
		super.serialize(reader);
		filter = reader.readObject(DtcFilter.class);
		tags = reader.readStringList();
		// A null flag from the reader becomes false, so required always ends up true or false.
		required = Boolean.TRUE.equals(reader.readBoolean());
		// enabled stays boxed, so an absent preset (null) is kept apart from an explicit false.
		enabled = reader.readBoolean();
		primary = reader.readObject(ActionSpec.class);
		secondary = reader.readObject(ActionSpec.class);
		reader.popStack();
	}
}
