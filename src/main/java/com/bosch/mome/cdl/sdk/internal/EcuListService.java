/*
 * Describes the service as a single ECULIST response that carries the verb and catalog but no
 * named item.
 */
package com.bosch.mome.cdl.sdk.internal;

public class EcuListService extends HandlerBase {

	public EcuListService(DtcContext buffer) {
		super(buffer);
	}

	@Override
	public Response2[] describeServices(int id, String httpVerb, DataMap catalog, String[] args)
			throws DtcException {
		final Response2 task = new Response2(Response2.ResponseType.ECULIST, httpVerb, catalog, null);
		return new Response2[] { task };
	}
	
}
