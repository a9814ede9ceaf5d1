/*
 * Base model for synchronized records. It holds a modification Timestamp, a deleted flag and a
 * revision number, which Gson reads and writes under the JSON keys modified, _deleted and _rev,
 * plus a local sync time that has no @Expose.
 */
package com.bosch.mome.cdl.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SyncObject {
	@Expose
	protected Timestamp modified;
	@Expose
	@SerializedName("_deleted")
	protected boolean deleted;
	@Expose
	@SerializedName("_rev")
	protected int rev;

	protected long timestampSync = -1;

	public SyncObject() {
		super();
		// Each new instance is stamped with the current time; Gson builds objects through this
		// constructor, so a modified value in the JSON then replaces the stamp.
		modified = Timestamp.now();
	}

	public Timestamp getModified() {
		return modified;
	}

	public void setModified(Timestamp modified) {
		this.modified = modified;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public int getRev() {
		return rev;
	}

	public void setRev(int rev) {
		this.rev = rev;
	}

	public long getTimestampSync() {
		return timestampSync;
	}

	public void setTimestampSync(long timestampSync) {
		this.timestampSync = timestampSync;
	}

}
