/*
 * Sends one diagnostic service request over a connection and returns the results from the
 * responding ECUs.
 */
package com.bosch.mome.cdl.sdk.internal;

public class RequestSender {
	Logger log = LoggerFactory.getLogger(getClass());

	DivaaVariant connection;
	ConfigProvider protocol;
	DiagnosticDataSource config;

	Extensions callback;

	public RequestSender(DivaaVariant connection, ConfigProvider protocol, Extensions callback) {
		this.connection = connection;
		this.protocol = protocol;
		// The data source comes from the connection's channel configuration, so the connection
		// must already hold its config when this runs.
		this.config = connection.getConfig().getChannel();

		this.callback = callback;
	}

	final EcuResults sendRequest(ParameterSet params) throws ZengineException, ConnectionException, FunctionException, InterruptedException {
		ServiceCallInformation svc = new ServiceCallInformation(params);

		// The service name in the call information selects the accessor, and its arguments are
		// passed on as built from params.
		EcuAccessor fn = this.connection.getProperty(svc.serviceName);

		if (log.isErrorEnabled()) {
			log.error("Sending {}", svc);
		}

		return fn.getEcuResults(svc.serviceArguments);
	}
}
