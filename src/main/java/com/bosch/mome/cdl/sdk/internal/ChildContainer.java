/*
 * addChild points the child's value field at this container before adding it, so every child can
 * reach its container. A child added twice appears twice in items.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * One visible container of an interaction (a group of texts, inputs, selections and parts), owned
 * by the EcuInfo that lists it. Each child added records this container as its own.
 */
public class ChildContainer {
	/**
	 * The EcuInfo that lists this container; it is set from outside, not by addChild.
	 */
	EcuInfo owner;
	String name;
	List<NamedValueHolder> items = new ArrayList<NamedValueHolder>();

	public void addChild(NamedValueHolder child) {
		child.value = this;
		items.add(child);
	}

	public String getName() {
		return name;
	}
}
