/*
 * Route handler that ignores retries and path elements and answers with a single VCI response
 * carrying the tag and params.
 */
package com.bosch.mome.cdl.sdk.internal;

public class VciRouteHandler extends HandlerBase {

	public VciRouteHandler(DtcContext ctx) {
		super(ctx);
	}

	@Override
	public Response2[] describeServices(int retries, String tag, DataMap params, String[] elements)
			throws DtcException {
		
		return new Response2[] { new Response2(Response2.ResponseType.VCI, tag, 
				params, null)};
	}

}
