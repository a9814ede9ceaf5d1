/*
 * Builds a single SERVICE response from positional arguments, or returns null when they don't fit.
 */
package com.bosch.mome.cdl.sdk.internal;

public class ServiceFactory extends HandlerBase {
	
	public ServiceFactory(DtcContext context) {
		super(context);
	}

	@Override
	public Response2[] describeServices(int topic, String group, DataMap input, String[] args) throws DtcException {
		Response2[] responses = null;
		// Uses args[2] as service, args[4] as table, args[5] as pattern and args[6] as index;
		// args[0], args[1] and args[3] are not read. Fewer than seven arguments, or a non-integer
		// at args[6], gives null.
		if (args.length >= 7) {
			String service = args[2];
			try {
				String table = args[4];
				String pattern = args[5];
				int index = Integer.parseInt(args[6]);
				String[] values;
				if (args.length >= 8) {
					// Example: nine arguments give a values array of length 2 copied from args[7]
					// and args[8]; exactly seven give an empty array.
					values = new String[args.length - 7];
					System.arraycopy(args, 7, values, 0, values.length);
				}
				else {
					values = new String[0];
				}
				ServiceDefinition def =
						new ServiceDefinition(service, table, pattern, index, values);
				Response2 response = new Response2(Response2.ResponseType.SERVICE, group, input, def);
				responses = new Response2[1];
				responses[0] = response;
			}
			catch (NumberFormatException e) {
			}
		}
		return responses;
	}
}
