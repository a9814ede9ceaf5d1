/*
 * Adds a selectedPart holder to PayloadElement. getPartName just returns the element's name, so
 * the two are the same string.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * A dialog element naming a part and the part selected for it; ChoiceListState shows it as a
 * NamedEntry (part name, selected part's text). Its stored fields after the element's own are not
 * known, so serialize reads only those.
 */
public class PartSelector extends PayloadElement {

	Object selectedPart;

	public String getPartName() {
		return getName();
	}
}
