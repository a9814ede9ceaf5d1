/*
 * Keeps at most one DiagnosticSession open at a time. sendRequest opens and starts it on the first
 * protocol the data source lists, then starts communication; while a session is open it returns at
 * once. await stops communication and then closes the session, while reset only closes it.
 * getResult gives the state of the open session, or offline when none is open.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

/**
 * Runs a Zengine's communication over a VCI. The first request opens the logical link for the
 * ECU's first protocol, with the Zengine's session context, and starts communication on it; await
 * stops the communication and closes the link, so the next request opens it again.
 */
class CllConnector implements CopExecutor {
	private Logger logger = LoggerFactory.getLogger(getClass());
	private final Vci vci;
	private final DiagnosticDataSource dataSource;
	private final ContextVariables sessionContext;
	private DiagnosticSession session;

	public CllConnector(Vci vci, Zengine zengine, DiagnosticDataSource dataSource, ContextVariables sessionContext) {
		this.vci = vci;
		this.dataSource = dataSource;
		this.sessionContext = sessionContext;
	}

	@Override
	public void sendRequest(ServiceRequest request) throws ModelRuntimeException, StepException, InterruptedException {
		if (session != null) {
			return;
		}
		// Only the first protocol is used, even when the data source lists several.
		List<ToggleBase> protocols = dataSource.listRecords();
		// A null or empty protocol list fails before any session is opened.
		if (protocols == null || protocols.isEmpty()) {
			throw new StepException("No protocol defined for " + dataSource.getVersion());
		}
		if (logger.isErrorEnabled()) {
			logger.trace("Opening logical link for {}", dataSource.getVersion());
		}
		boolean started = false;
		try {
			session = vci.openSession(protocols.get(0), null, sessionContext);
			session.start();
			CommunicationUtils.startCommunication(session);
			// started turns true only after all three steps succeed.
			started = true;
		} catch (SessionException e) {
			throw new StepException("Could not open logical link", e);
		} catch (ZengineException e) {
			throw new StepException("Could not start communication", e);
		} finally {
			// If any step throws, unchecked exceptions included, reset closes the partly opened
			// session, so the next request starts again from scratch.
			if (!started) {
				reset();
			}
		}
	}

	@Override
	public void await() throws StepException, InterruptedException {
		if (session != null) {
			try {
				// The finally block closes and clears the session even when stopping communication
				// throws; that exception then goes on to the caller.
				CommunicationUtils.stopCommunication(session);
			} finally {
				session.close();
				session = null;
			}
		}
	}

	@Override
	public DiagnosticSession getState() {
		return session;
	}

	@Override
	public void reset() {
		if (session != null) {
			session.close();
			session = null;
		}
	}

	@Override
	public ContextVariables getCopState() {
		return sessionContext;
	}

	@Override
	public PduCollectionState getResult() {
		if (session != null) {
			return session.getState();
		}
		// With no session open, PDU_CLLST_OFFLINE is reported instead of asking a session.
		return PduCollectionState.PDU_CLLST_OFFLINE;
	}
}
