/*
 * Builds a single SEQUENCE response whose status comes from sequence entries 2, 3 and 4 (response,
 * timeout, service type). The sequence therefore needs at least five entries, and index is not
 * used.
 */
package com.bosch.mome.cdl.sdk.internal;

public class SequenceBuilder extends HandlerBase {

	public SequenceBuilder(DtcContext ctx) {
		super(ctx);
	}

	@Override
	public Response2[] describeServices(int index, String name, DataMap dtcProps, String[] sequence) throws DtcException {
		String responseString = sequence[2];
		String timeoutStr = sequence[3];
		String serviceTypeStr = sequence[4];
		EcuStatus status = new EcuStatus(responseString, serviceTypeStr, timeoutStr);

		return new Response2[] { new Response2(Response2.ResponseType.SEQUENCE, name, dtcProps, status) };
	}
}
