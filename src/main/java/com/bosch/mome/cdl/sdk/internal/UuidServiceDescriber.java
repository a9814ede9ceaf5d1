/*
 * Describes the responses for a UUID request taken from requests[2], which must exist.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.Set;
import java.util.UUID;

public class UuidServiceDescriber extends HandlerBase {
	
	private EcuState uuidSource;


	public UuidServiceDescriber(DtcContext context, EcuState uuidSource) {
		super(context);
		this.uuidSource = uuidSource;
	}

	/**
	 * Returns null if requests[2] is not a valid UUID. Throws if the source is not running or has
	 * no values for that UUID. A resolved UUID gives a single UUID_AV response. Otherwise there is
	 * one AV child per source followed by the parent, so three sources give an array of four with
	 * the parent at index 3 and retries = 3.
	 */
	@Override
	public Response2[] describeServices(int requestTag, String messageKey, 
			DataMap params, String[] requests) throws DtcException {
		Response2[] responses = null;
		try {
			UUID uuid = UUID.fromString(requests[2]);
			
			if (!this.uuidSource.isRunning()) {
				throw new DtcException(DtcException.ErrorCode.STATE_NOT_READY, "State not ready");
			}
			Set<AvValue> avValues = this.uuidSource.getSourcesFor(uuid);
			if (avValues.size() == 0) {
				throw new DtcException(DtcException.ErrorCode.REQUEST_ERROR, "UUID not available");
			}
			boolean resolved = this.uuidSource.isResolved(uuid);
			int res = avValues.size();
			if (resolved) {
				responses = new Response2[1];
				Response2 resp = new Response2(null, Response2.ResponseType.UUID_AV, messageKey, params, null);
				resp.uuid = uuid;
				responses[0] = resp;
			} else {
				Response2 parent = new Response2(Response2.ResponseType.UUID_AV, messageKey, params, null);
				parent.ready = true;
				parent.retries = res;
				parent.uuid = uuid;
				responses = new Response2[res + 1];
				int i = 0;
				for (AvValue val : avValues) {
					// Builds "/ecu/<name>/av/<label>", with the text "null" in place of the label
					// when name2 is null.
					String key = "/ecu/" + val.name + "/av/" + ((val.name2 != null) ? val.name2.getLabel(): null);
					Response2 r = new Response2(parent, Response2.ResponseType.AV, key, params, val);
					// Overwritten on each pass, so the parent ends with the serial of the last
					// child.
					parent.serial = r.serial;
					responses[i++] = r;
				}
				responses[i] = parent;
			}
		} catch (IllegalArgumentException e) {
			//no uuid
		}
		return responses;
	}

}
