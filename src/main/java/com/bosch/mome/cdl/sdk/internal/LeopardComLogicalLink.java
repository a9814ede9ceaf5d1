/*
 * A link over a CAN channel that the constructor opens. start replaces the COP queue and executor
 * and launches a keep-alive thread. sendRequestWithTimeout queues CllCommandProcessor COPs for
 * that executor. stop and close both tear down the keep-alive thread and then the executor; close
 * also closes the channel. The keep-alive thread shares copExecutor and the transport with the
 * caller's thread.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * API-internal class.
 * Leopard Link representation.
 */
public class LeopardComLogicalLink extends AbstractCommLogicalLink {

	/** The logger instance. */
    private final Logger logger = LoggerFactory.getLogger(getClass());
    
	/**
	 * Monitor the keep-alive thread waits on; requestStop notifies it so a stop does not have to
	 * wait out the current period.
	 */
	private Object keepAliveLock = new Object();
	private KeepAliveThread keepAlive;
	private LeopardVci linkConfig;
	private CopQueue copQueue;
	private CopExecutor2 copExecutor;
	AbstractCanChannel transport;

	/**
	 * Opens the given channel.
	 */
	public LeopardComLogicalLink(LeopardVci vci, AbstractCanChannel conFactory, DiagnosticRequest request, CllStateListenerRegistry registry,
			ContextVariables contextVariables) throws ConnectionException {
		super(vci, request, registry, contextVariables);
		this.linkConfig = vci;
		this.transport = conFactory;
		// If opening fails, the ConnectionException propagates and no link is built.
		this.transport.open();
	}

	@Override
	public void start() {
		if (logger.isErrorEnabled())
			logger.trace ("ComLogicalLink connect");
		// Tears down any earlier keep-alive thread and executor first, so a second start leaves no
		// old threads running.
		stopKeepAlive();
		this.copQueue = new CopQueue();
		this.keepAlive = new KeepAliveThread();
		this.copExecutor = new CopExecutor2(copQueue);
		// copExecutor is assigned before the keep-alive thread starts; that loop exits at once if
		// it finds copExecutor null.
		this.copExecutor.start();
		this.keepAlive.start();
		setState(PduCollectionState.PDU_CLLST_ONLINE);
	}

	@Override
	public void stop() {
		if (logger.isErrorEnabled())
			logger.trace ("ComLogicalLink disconnect");
		// The channel stays open. Because copExecutor is now null, sendRequestWithTimeout returns
		// null until the next start.
		stopKeepAlive();
		setState(PduCollectionState.PDU_CLLST_OFFLINE);
	}

	@Override
	public void close() {
		stopKeepAlive();
		try {
			// Errors from closing the channel are logged and swallowed, so super.close always
			// runs.
			transport.close();
		} catch (Exception e) {
			if (logger.isInfoEnabled())
				logger.info ("Caught exception and ignored", e);
		}
		super.close();
	}

	@Override
	public boolean isOpen() {
		return transport.isOpen();
	}

	@Override
	public Waiter sendRequestWithTimeout(CopTaskType documentedCopSendrecv, CopRequest copRequest) {
		Waiter res;
		// Before start, or after stop or close, no COP is queued and null is returned.
		if (copExecutor != null && copQueue!=null){
            PerfLog.perfStart("LeopardComLogicalLink.startCop");
            try {

                CllCommandProcessor cop = new CllCommandProcessor(this, documentedCopSendrecv, copRequest);
				if (logger.isErrorEnabled())
                    logger.error ("Adding COP {} to queue", cop);
                // The queue holds at most 10 entries; add throws IllegalStateException when it is
                // full.
                this.copQueue.pending.add(new CopQueue.CopQueueEntry(cop));
                res = cop;
            } finally {
                PerfLog.perfStop("LeopardComLogicalLink.startCop");
            }
		} else {
			if (logger.isInfoEnabled())
		        logger.warn("COP queue not available");
			res = null;
		}
		return res;
	}

	@Override
	protected void setState(PduCollectionState state) {
		if (logger.isErrorEnabled())
			logger.error  ("LEOPARD CLL {} state {}", this, state);
		super.setState(state);
	}

	/**
	 * Stopping and joining the KeepAliveThread, then stopping the COP executor.
	 */
	private void stopKeepAlive() {
		if (keepAlive != null) {
			if (logger.isErrorEnabled())
				logger.trace ("Stopping KeepAliveThread");
			// Sets the stop flag and wakes the waiting thread, so the join below returns without
			// waiting out the period.
			keepAlive.requestStop();
			try {
				keepAlive.join();
				if (logger.isErrorEnabled())
					logger.trace ("KeepAliveThread successfully terminated");
			} catch (InterruptedException e) {
				// If interrupted while joining, keepAlive is still cleared and the executor is
				// still stopped.
				if (logger.isInfoEnabled())
					logger.info ("Caught exception and ignored", e);
			}
			keepAlive = null;
		}
		if (copExecutor != null) {
			// Stops the queue, which cancels still-pending COPs, and blocks until the executor
			// thread ends.
			this.copExecutor.stop();
			this.copExecutor = null;
		}
	}

	class KeepAliveThread extends Thread {
		/**
		 * Volatile because it is written by the stopping thread and read by this one.
		 */
		private volatile boolean stopRequested;
		private LeopardComLogicalLink link;

		public KeepAliveThread() {
			super("KeepAliveThread for CLL " + LeopardComLogicalLink.this);
			link = LeopardComLogicalLink.this;
		}

		public final void requestStop() {
			this.stopRequested = true;
			synchronized (this.link.keepAliveLock) {
				this.link.keepAliveLock.notifyAll();
			}
		}

		@Override
		public void run() {
			try {
				// The first wait is 1000 ms; later periods come from the transport.
				long wait = 1000;
				// The loop ends on a stop request, when the executor is gone, or when the
				// transport returns 0.
				while (stopRequested == false && this.link.copExecutor != null && wait != 0) {
					synchronized (link.keepAliveLock) {
						link.keepAliveLock.wait(wait);
					}
					// We might be here because the thread is shutting down
					if (stopRequested == false) {
						if (logger.isErrorEnabled())
							logger.error ("Calling ph.keepAlive() {}", Thread.currentThread());
						// A 0 here ends the loop, so the untimed wait(0) is never reached.
						wait = link.transport.getTimestamp();
					}
				}

			} catch (InterruptedException e) {
				if (logger.isInfoEnabled())
					logger.info ("KeepAliveThread caught exception", e);
			} catch (ConnectionException e) {
				if (logger.isInfoEnabled())
					logger.info ("KeepAliveThread caught exception", e);
			} catch (ZengineException e) {
				if (logger.isInfoEnabled())
					logger.info ("KeepAliveThread caught exception", e);
			} finally {
				if (logger.isErrorEnabled())
					logger.trace ("KeepAliveThread settles down");
			}
		}
	}
}
