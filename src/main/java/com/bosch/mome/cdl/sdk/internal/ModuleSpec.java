/*
 * Holds a dialog node's record as plain data with package-visible fields for the code that builds
 * it. items and buckets start as empty lists, while label, names and owner start as null. setOwner
 * replaces any earlier owner with a new one, and getIndex reads the owner's node id back, or -1
 * when no owner was set.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog node's record: its label, the variables it resolves, the item containers it shows, the
 * interaction keys it allows and the node that follows it (owner). ChoiceListState builds the
 * dialog from it; SequenceEngine builds one in memory for the actual value dialog.
 * Its stored fields after the name and code are not known, so serialize reads only those.
 */
public class ModuleSpec extends NodeSpec {

	/**
	 * The node a dialog continues at; 0 means none.
	 */
	public static class Owner {
		int nodeId;

		Owner(int nodeId) {
			this.nodeId = nodeId;
		}
	}

	String label;
	List<String> names;
	List<PayloadContainer> items = new ArrayList<PayloadContainer>();
	List<IdentConfigBlock> buckets = new ArrayList<IdentConfigBlock>();
	Owner owner;

	public void setOwner(int nodeId) {
		this.owner = new Owner(nodeId);
	}

	/**
	 * The dialog's block id: the owner's node id (SequenceEngine sets both with setOwner), -1
	 * without an owner.
	 */
	public int getIndex() {
		// An owner set with node id 0 gives 0 here, not -1.
		return owner == null ? -1 : owner.nodeId;
	}
}
