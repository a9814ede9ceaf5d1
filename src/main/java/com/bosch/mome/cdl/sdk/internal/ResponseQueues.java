package com.bosch.mome.cdl.sdk.internal;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Holds a blocking queue per queue ID. Entries for IDs without a queue are ignored.
 */
public class ResponseQueues {

	final Logger logger = LoggerFactory.getLogger(this.getClass());
	Object lock = new Object();
	HashMap<Integer, BlockingQueue<QueueEntry>> queues = new HashMap<Integer, BlockingQueue<QueueEntry>>();

	/**
	 * Call to enqueue a message into the queue matching its address
	 */
	public final void enqueue(QueueEntry queueEntry) {
		// Entries whose address has no registered queue are logged and dropped.
		synchronized (lock) {
			BlockingQueue<QueueEntry> queue = queues.get(queueEntry.address);
			if (queue != null) {
				logger.error("Add queue entry: {}", queueEntry);
				queue.add(queueEntry);
			} else {
				logger.error("Ignoring queue entry: {}", queueEntry);
			}
		}
	}

	/**
	 * Call to dequeue an element by id. It waits for the element to arrive in the queue until the timeout expires.
	 */
	public final QueueEntry pollEntry(int queueID, long timeout) {
		// Returns null on timeout or when no queue exists for queueID. An interrupt is rethrown as
		// a RuntimeException.
		QueueEntry result = null;

		try {
			BlockingQueue<QueueEntry> queue = null;
			synchronized (lock) {
				logger.error("pollForQueueEntry {} {}", queueID, timeout);
				queue = queues.get(queueID);
			}

			// Polling outside the lock lets enqueue run while a caller waits.
			if (queue != null) {

				long s = System.currentTimeMillis();
				result = queue.poll(timeout, TimeUnit.MILLISECONDS);
				long e = System.currentTimeMillis();

				logger.error("Poll returned after {} ms object {}", (e - s), result);
			}
		} catch (InterruptedException e) {
			logger.warn("Thread was interrupted");
			throw new RuntimeException("Thread was interrupted");
		}
		return result;
	}

}
