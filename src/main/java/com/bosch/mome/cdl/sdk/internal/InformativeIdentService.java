/*
 * Describes the service as a single INFORMATIVEIDENT response whose named item comes from the
 * request arguments.
 */
package com.bosch.mome.cdl.sdk.internal;

public class InformativeIdentService extends HandlerBase {

	public InformativeIdentService(DtcContext buffer) {
		super(buffer);
	}

	@Override
	public Response2[] describeServices(int id, String httpVerb, DataMap catalog, String[] args)
			throws DtcException {
		// The ident name is the third argument, so args must hold at least three entries or an
		// ArrayIndexOutOfBoundsException is thrown.
		final String name = args[2];
		final NamedItem ident = new NamedItem(name);
		final Response2 task = new Response2(
				Response2.ResponseType.INFORMATIVEIDENT, httpVerb, catalog, ident);
		return new Response2[] { task };
	}
}
