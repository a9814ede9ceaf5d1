/*
 * Reads one ECU description from a NodeReader and compares descriptions by value. After the
 * AbstractEntity fields, serialize reads the two strings exposed by getName and getVersion, then a
 * flag, two paths and a list of labelled values. equals and hashCode use those six fields and
 * ignore inherited ones.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The stored description of one ECU (the ecu table's infoData): its name, the content version,
 * whether it has variants to identify, the source and target paths of its group text, and its
 * system keys as labelled values.
 */
public class Descriptor extends AbstractEntity {

	private String name;
	private String version;
	boolean hasVariants;
	String sourcePath;
	String targetPath;
	/**
	 * Starts as an empty list, so an instance that has not been read yet still has a usable items
	 * list.
	 */
	List<SortedLabeledValue> items = new ArrayList<SortedLabeledValue>();

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, version, hasVariants, sourcePath, targetPath, items);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		Descriptor other = (Descriptor) obj;
		return hasVariants == other.hasVariants && Objects.equals(name, other.name)
				&& Objects.equals(version, other.version) && Objects.equals(sourcePath, other.sourcePath)
				&& Objects.equals(targetPath, other.targetPath) && Objects.equals(items, other.items);
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		// Stream order: name, version, hasVariants, sourcePath, targetPath, items.
		reader.pushStack();
		super.serialize(reader);
		name = reader.readString();
		version = reader.readString();
		// A null flag from the reader becomes false.
		hasVariants = Boolean.TRUE.equals(reader.readBoolean());
		sourcePath = reader.readString();
		targetPath = reader.readString();
		List<SortedLabeledValue> values = reader.readObjectList(SortedLabeledValue.class);
		// items is never left null: a null list becomes a new empty list, so callers can iterate
		// it without a check.
		items = values == null ? new ArrayList<SortedLabeledValue>() : values;
		reader.popStack();
	}
}
