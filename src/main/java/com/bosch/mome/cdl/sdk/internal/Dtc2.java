/*
 * Holds one DTC entry with its source, code, status descriptors, flags and freeze frames, and
 * writes the parts that are set into a DataMap or a log line.
 */
package com.bosch.mome.cdl.sdk.internal;

public class Dtc2 extends DtcRequest {
	/**
	 * Starts empty, so writeTo emits freezeframes only after items are added.
	 */
	JsonArray2 freezeFrames = new JsonArray2();
	String       source;
	String       code;
	ErrorDetailMapper errorPath;
	ErrorDetailMapper kind;
	ErrorDetailMapper status;
	ErrorDetailMapper statusSporadic;
	ErrorDetailMapper statusPresent;
	Boolean present;
	Boolean sporadic;
	Boolean known;	

	public Dtc2(String name) {
		super(name);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("DTC [").append(source).append("] ").append(code)
				.append(" path:").append(errorPath).append(" kind:").append(kind)
				.append(" status:").append(status).append(" freezeframe:")
				.append(freezeFrames.toString()).append(" isknown:").append(known);
		return sb.toString();
	}

	/**
	 * Fills the caller's map in place. link, source and code are always put; null descriptors and
	 * flags are skipped. Descriptors are written in their toMap form and Boolean flags as "true"
	 * or "false" strings.
	 */
	public final void writeTo(DataMap annotation) {
		annotation.put("link", ResourcePaths.join("ecu", name, "dtc", code));
		annotation.put("source", source);
		annotation.put("code", code);
		if(errorPath != null)
			annotation.put("errorpath", errorPath.toMap());
		if(kind != null)
			annotation.put("errorkind", kind.toMap());
		if(status != null)
			annotation.put("status", status.toMap());
		if(statusSporadic != null)
			annotation.put("statussporadic", statusSporadic.toMap());
		if(statusPresent != null)
			annotation.put("statuspresent", statusPresent.toMap());
		if(present != null)
			annotation.put("present", present.toString());
		if(sporadic != null)
			annotation.put("sporadic", sporadic.toString());
		if(known != null)
			annotation.put("known", known.toString());
		if (freezeFrames.items.size() > 0)
			annotation.put("freezeframes", freezeFrames);
	}

}
