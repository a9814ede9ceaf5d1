/*
 * Runs an actuator request as a polled state machine. The first call to process finds the
 * diagnostic session by the configured label, starts either a run (lookup) or a deinit (request2)
 * with a listener, keeps the returned Checkable and returns this so the node is called again.
 * Later calls poll check; once it reports completion the Checkable is dropped and
 * context.getAction picks the next step. The listener shares the running flag with process and
 * writes status texts into the context variables when the request reports a service error.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public class ActuatorNode extends Action {

	/**
	 * Taken from the NodeSpec by a cast in the constructor, so a spec of another type fails there.
	 */
	private ActuatorConfigRecord config = null;
	/**
	 * Null means no request is in flight; non-null means the next process call polls it instead of
	 * starting a new one.
	 */
	private Checkable checkable = null;
	/**
	 * Set true when a request starts and cleared by the listener's handleRequest; after completion
	 * true selects secondaryRef and false selects primaryRef.
	 */
	boolean running;

	public ActuatorNode(NodeSpec entry) {
		this.config = (ActuatorConfigRecord) entry;
	}

	@Override
	public ActionResult process(final ExecutionContext context)
			throws ValidationException, ArgumentException, ZengineException, ConnectionException, FunctionException,
			InterruptedException {

		if (this.checkable == null) {

			ServiceContext serviceContext = context.getServiceContext();
			ServiceTableSource tableSource = serviceContext.getService(ServiceTableSource.class);
			final String label = config.label;
			final DiagnosticSession3 session = tableSource.findTable(label);
			// Set before the null check, so running is already true if the lookup fails and the
			// exception is thrown.
			running = true;
			if (session == null) {
				throw new ArgumentException(
						"Actuator " + label + "not found in variant " + serviceContext.getName());
			}
			// Gives the anonymous listeners a handle for updating running on this node.
			final ActuatorNode outer = this;
			// Only RUN and DEINIT are accepted; both listeners behave the same and differ only in
			// the session call that starts the request.
			switch (config.mode) {
			case RUN:
				this.checkable = session.lookup(new ProcessingListener() {

					@Override
					public void handleValue(IdentValue value) {
					}

					@Override
					public void handleRequest(ServiceException message) {
						outer.running = false;
						reportStatus(context, message);
					}

					@Override
					public void handleRecords(List<Parameter> records) {
					}

					@Override
					public void handleRange(StatePair.LifecycleState min, StatePair.LifecycleState max) {
					}

					@Override
					public void handleGrid(List<List<IdentValue>> grid) {
					}

					@Override
					public void handleDescriptor(EcuInfo descriptor) {
					}

					// When the descriptor carries entries, the header is answered with CONTINUE
					// and sent back through session.configure so the request does not wait on
					// input; an ArgumentException there is only logged.
					@Override
					public void handleDescriptorChange(EcuInfo descriptor) {
						Interaction header = descriptor.getHeader();
						try {
							if (descriptor.getEntries().size() > 0) {
								header.setPrompt(KeyCode.CONTINUE);
								session.configure(header);
							}
						} catch (ArgumentException e) {
							if (logger.isInfoEnabled()) {
								logger.info("Exception at interaction of actuator node", e);
							}
						}
					}
				});
				break;
			case DEINIT:
				this.checkable = session.request2(new ProcessingListener() {

					@Override
					public void handleValue(IdentValue value) {
					}

					@Override
					public void handleRequest(ServiceException message) {
						outer.running = false;
						reportStatus(context, message);
					}

					@Override
					public void handleRecords(List<Parameter> records) {
					}

					@Override
					public void handleRange(StatePair.LifecycleState min, StatePair.LifecycleState max) {
					}

					@Override
					public void handleGrid(List<List<IdentValue>> grid) {
					}

					@Override
					public void handleDescriptor(EcuInfo descriptor) {
					}

					@Override
					public void handleDescriptorChange(EcuInfo descriptor) {
						Interaction header = descriptor.getHeader();
						try {
							if (descriptor.getEntries().size() > 0) {
								header.setPrompt(KeyCode.CONTINUE);
								session.configure(header);
							}
						} catch (ArgumentException e) {
							if (logger.isInfoEnabled()) {
								logger.info("Exception at interaction of actuator node", e);
							}
						}
					}
				});
				break;
			default:
				throw new ArgumentException("Unsupported action at actuatornode: " + config.mode);
			}
			// Either session call may return null, which is reported as an actuator that is not
			// supported.
			if (this.checkable == null) {
				throw new ArgumentException("Actuator " + config.label + " not supported at ActNode");
			}
		} else {
			try {
				// While check returns false the Checkable stays set and control falls to the final
				// return this, so the same node is polled again.
				if (this.checkable.check()) {
					this.checkable = null;
					if (logger.isErrorEnabled()) {
						logger.error("ActNode finished with result: {}", this.running);
					}
					// Example: if handleRequest fired during the request, running is false and the
					// step continues at primaryRef; with no error report it continues at
					// secondaryRef.
					return context.getAction(running ? config.secondaryRef.getCode() : config.primaryRef.getCode());
				}
			} catch (FunctionException2 e) {
				if (logger.isInfoEnabled()) {
					logger.info("Precondition failed: ", e);
				}
				if (config.enabled) {
					this.checkable = null;
					return this;
				} else {
					return context.getAction(config.primaryRef.getCode());
				}
			} catch (FunctionException e) {
				if (logger.isInfoEnabled()) {
					logger.info("Error during actuator processing: ", e);
				}
				throw e;
			} catch (Exception e) {
				// check throws ServiceException undeclared; anything else passes on.
				if (!(e instanceof ServiceException)) {
					throw e;
				}
				// The pending request is dropped before moving to primaryRef, so returning to this
				// node later starts a new request.
				this.checkable = null;
				logger.info("Error during actuator processing: ", e);
				return context.getAction(config.primaryRef.getCode());
			}
		}
		// Reached after starting a request or when check is not done yet; returning this keeps the
		// node active.
		return this;
	}

	/**
	 * Stores the handler's display texts only when a handler exists for the exception; with none,
	 * no variables change. Example: label "A1" writes keys "A1_NROTAB_StatusText" and
	 * "A1_NROTAB_InfoText".
	 */
	protected final void reportStatus(ExecutionContext context, ServiceException s) {
		ServiceContext serviceContext = context.getServiceContext();
		RequestHandler requestHandler = serviceContext.getHandler(s);
		if (requestHandler != null) {
			context.getVariables().put(config.label + "_NROTAB_StatusText", new Value2(requestHandler.statusText.getDisplayText()));
			context.getVariables().put(config.label + "_NROTAB_InfoText", new Value2(requestHandler.infoText.getDisplayText()));
		}
	}

	@Override
	public String getName() {
		return config.getName();
	}

}
