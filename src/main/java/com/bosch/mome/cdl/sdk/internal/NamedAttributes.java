/*
 * Holds a label plus a string-to-string attribute map read from the stored stream. Value equality
 * covers just these two fields, so fields read by AbstractEntity.serialize never make two
 * instances differ.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * A stored variant description (the ecu table's variantData): a label and named string
 * attributes. IdentificationQuery and ConfigSection add what each identification kind needs.
 */
public class NamedAttributes extends AbstractEntity {

	String label;
	Map<String, String> attributes = new HashMap<String, String>();

	/**
	 * Returns the live map, not a copy, so changes made through it alter equals and hashCode of
	 * this object.
	 */
	public Map<String, String> getAttributes() {
		return attributes;
	}

	@Override
	public int hashCode() {
		// Objects.hash tolerates a null label. Two objects with the same label and the same
		// attribute pairs hash alike whatever the insertion order, since HashMap equality ignores
		// order.
		return Objects.hash(label, attributes);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		NamedAttributes other = (NamedAttributes) obj;
		return Objects.equals(label, other.label) && Objects.equals(attributes, other.attributes);
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		// Stream order: label, then the attribute map. A map the writer did not store stays empty.
		reader.pushStack();
		super.serialize(reader);
		label = reader.readString();
		Map<String, String> map = reader.readStringMap();
		attributes = map == null ? new HashMap<String, String>() : map;
		reader.popStack();
	}
}
