package com.bosch.mome.cdl.sdk.internal;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 
 * <p>An internal class, which contains queued COPs of a CLL.</p>
 */
public final class CopQueue {

    /** The logger instance. */
    Logger logger = LoggerFactory.getLogger (getClass());

    /** Defines a wrapper containing a COP */
    static class CopQueueEntry {
        AbstractCop cop;

        public CopQueueEntry(final AbstractCop cop) {
            this.cop = cop;
        }

        @Override
        public String toString() {
            return (cop != null ? cop.toString() : "NOP");
        }
    }

    /**
     *  Defines a stop event inserted into the COP queue to interrupt the CopExecutor (getting it to leave its take()
     * function).
     */
    static final CopQueueEntry nopEntry = new CopQueueEntry(null);

    /** Queue containing CopQueueEntry objects to be processed */
    ArrayBlockingQueue pending = new ArrayBlockingQueue (10);
    
 	 /** Indicator of the status of the queue */
	volatile boolean started = true;    

	/**
	 * Starts the queue, discarding entries left from an earlier run.
	 */
	public void start() {
		logger.trace ("CopQueue start has been called.");
		if (!started) {
			if (pending.size() > 0)
				logger.trace ("COP queue is not empty during queue (re)start");
			// Also removes a stop event left by an earlier stop().
			pending.clear();
			started = true;
		} else if (logger.isErrorEnabled()) {
			logger.trace ("Ignoring duplicate start call on CopQueue");
		}
	}

	/**
	 * Stops the queue; inserts the stop event when nothing is pending so a waiting take() returns.
	 */
	public void stop() {
		if (started) {
			started = false;
			// The stop event is only needed when the queue is empty; otherwise the next poll
			// returns a real entry and the stopped flag is seen.
			if (pending.size() == 0)
				pending.add(nopEntry);
		}
	}

	/**
	 * Takes the next COP. Returns null for the stop event or when the queue is stopped;
	 * pending COPs are cancelled once the queue has been stopped.
	 */
	public AbstractCop take() throws InterruptedException {
		if (!started) {
			if (logger.isErrorEnabled())
				logger.trace ("CopQueue take immediately returns cause not started queue");
			return null;
		}
		do {
			// The 100 ms timeout bounds how long a stop goes unnoticed when nothing is added.
			CopQueueEntry entry = (CopQueueEntry) pending.poll(100L, TimeUnit.MILLISECONDS);
			if (started) {
				if (entry != null)
					return entry.cop;
			} else {
				if (logger.isErrorEnabled())
					logger.trace ("CopQueue detected stop event");
				// Once stopped, drains every remaining entry, including the one just polled, and
				// cancels each real COP; the outer loop then ends and null is returned.
				do {
					if (entry != null) {
						if (logger.isErrorEnabled())
							logger.error ("CopQueue canceling cop: {}", entry);
						if (entry.cop != null)
							entry.cop.cancel();
					}
					entry = (CopQueueEntry) pending.poll();
				} while (entry != null);
			}
		} while (started);
		return null;
	}
   
}
