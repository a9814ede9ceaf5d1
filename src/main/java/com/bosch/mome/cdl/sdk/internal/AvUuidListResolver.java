/*
 * Answers every service description request with one AVUUIDLIST response that carries the given
 * name and parameters, ignoring the sink and DTC ids.
 */
package com.bosch.mome.cdl.sdk.internal;

public class  AvUuidListResolver extends HandlerBase  {

	public AvUuidListResolver(final DtcContext context) {
		super(context);
	}

	@Override
	public Response2[] describeServices(final int dataSink,
			final String name, final DataMap parameters, final String[] dtcId)
			throws DtcException {
		return new Response2[]{new Response2(Response2.ResponseType.AVUUIDLIST,name, parameters,null)};
	}
}
