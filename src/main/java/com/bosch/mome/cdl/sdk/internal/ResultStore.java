/*
 * Lock-guarded store of the latest diagnostic values and task results, keyed by tag and shared by
 * the code that completes requests and the code that reads them. One ReentrantLock guards every
 * map and the dirty-key set. Each put marks a key dirty and notifies the callback after unlocking,
 * while isEnabled and getStringValue consume that mark. complete records a task's outcome; for a
 * sub-task it counts down the parent's retries and then either queues the parent or fails it.
 * takeResult returns a result to the waiting caller and throws any stored error once.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.diax.controller.android.DiaxService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public class ResultStore implements DiagnosticState {
	private final Logger logger = LoggerFactory.getLogger(this.getClass());
	boolean dirty;
	String lastKey;
	ReentrantLock lock;
	private HashMap<String, java.lang.Number> numbers;
	private HashMap<String, String> strings;
	private HashMap<String, Integer> integers;
	HashMap<String, DataMap> results;
	/**
	 * Keys changed since a reader last consumed them. A null put removes the key, so a removed
	 * value never reports as new.
	 */
	private HashSet<String> dirtyKeys;
	/**
	 * Errors are keyed by task serial rather than tag, so takeResult finds the error of that exact
	 * request even when tags repeat.
	 */
	private HashMap<Integer, Exception> errors;
	private ServiceController serviceController;
	DiaxService.ServiceHandler callback;
	AtomicBoolean closed;

	public ResultStore(ServiceController dp, DiaxService.ServiceHandler dc) {
		this.lock = new ReentrantLock();
		this.numbers = new HashMap<String, java.lang.Number>();
		this.strings = new HashMap<String, String>();
		this.integers = new HashMap<String, Integer>();
		this.results = new HashMap<String, DataMap>();
		this.dirtyKeys = new HashSet<String>();
		this.errors = new HashMap<Integer, Exception>();
		this.serviceController = dp;
		this.callback = dc;
		this.closed = new AtomicBoolean();
	}

	@Override
	public boolean isEnabled(String tag) {
		return this.removeDirty(tag);
	}

	/**
	 * Test-and-clear under the lock: true at most once per change. For example, putString("a",
	 * "x") followed by isEnabled("a") gives true, and a second call gives false.
	 */
	private boolean removeDirty(String tag) {
		boolean remove = false;
		try {
			this.lock.lock();
			if (this.dirtyKeys.contains(tag)) {
				remove = true;
				this.dirtyKeys.remove(tag);
			}
		} finally {
			this.lock.unlock();
		}
		return remove;
	}

	public final void putString(final String key, final String string) {
		try {
			this.lock.lock();
			if (string != null) {
				this.strings.put(key, string);
				this.dirtyKeys.add(key);
			} else {
				this.strings.remove(key);
				this.dirtyKeys.remove(key);
			}
		} finally {
			this.lock.unlock();
			// The callback is notified in finally, after unlocking, so it fires for removals as
			// well and runs without the store lock held.
			this.callback.onMessage(key);
		}
	}

	@Override
	public String getStringValue(final String tag) {
		try {
			this.lock.lock();
			String str = this.strings.get(tag);
			// Reading a string also consumes its dirty mark; the integer and number getters leave
			// the mark in place.
			this.dirtyKeys.remove(tag);
			return str;
		} finally {
			this.lock.unlock();
		}
	}

	public final void putInteger(final String key, final Integer integer) {
		try {
			this.lock.lock();
			if (integer != null) {
				this.integers.put(key, integer);
				this.dirtyKeys.add(key);
			} else {
				this.integers.remove(key);
				this.dirtyKeys.remove(key);
			}
		} finally {
			this.lock.unlock();
			this.callback.onMessage(key);
		}
	}

	@Override
	public Integer getIntegerValue(final String key) {
		try {
			this.lock.lock();
			return this.integers.get(key);
		} finally {
			this.lock.unlock();
		}
	}

	/**
	 * The boolean parameter only decides whether the callback is notified; the store's
	 * ReentrantLock is taken either way.
	 */
	public final void putNumber(String key, java.lang.Number number, boolean lock) {
		try {
			this.lock.lock();
			if (number != null) {
				this.numbers.put(key, number);
				this.dirtyKeys.add(key);
			} else {
				this.numbers.remove(key);
				this.dirtyKeys.remove(key);
			}
		} finally {
			this.lock.unlock();
			if (lock) {
				this.callback.onMessage(key);
			}
		}
	}

	@Override
	public java.lang.Number getNumberValue(final String tag) {
		try {
			this.lock.lock();
			return this.numbers.get(tag);
		} finally {
			this.lock.unlock();
		}
	}

	public final void complete(Response2 task, DataMap result, Exception error) {
		String tag = task.tag;
		boolean dirty = false;
		Response2 parent = task.parent;
		try {
			this.lock.lock();
			Integer serialNo = task.serial;
			if (result != null && parent == null) {
				// Adds the milliseconds elapsed since task start to the result map before storing
				// it, e.g. start 1000 and now 1250 give exectime 250.
				result.put("exectime", System.currentTimeMillis() - task.startTime);
				this.results.put(tag, result);
				this.dirtyKeys.add(tag);
				dirty = true;
			} else {
				this.results.remove(tag);
				this.dirtyKeys.remove(tag);
				if (error != null) {
					this.errors.put(serialNo, error);
					if (error instanceof DtcException) {
						callback.onData(tag, (DtcException) error);
					}
				}
			}
		} finally {
			this.lock.unlock();
			if (parent == null) {
				// task.lock is released after the store has been updated, so a waiter woken by it
				// can read the outcome with takeResult.
				if (task.lock != null) {
					task.lock.release();
				}
				if (dirty) {
					this.callback.onMessage(tag);
				}
			}
		}
		// Sub-task bookkeeping: each completion decrements the parent's retries, and any success
		// marks the parent finished. When retries reach zero, a finished parent is queued on
		// pendingJobs; otherwise it fails with a REQUEST_ERROR stored under its serial. For
		// example, retries 2 with a failure and then a success go 1, then 0 with finished true, so
		// the parent is queued.
		if (parent != null) {
			boolean success = result != null;
			boolean decided;
			boolean finished;
			try {
				this.lock.lock();
				if (success) {
					parent.finished = true;
				}
				parent.retries--;
				decided = parent.retries <= 0;
				finished = parent.finished;
			} finally {
				this.lock.unlock();
			}
			if (decided) {
				if (finished) {
					this.serviceController.pendingJobs.add(parent);
				} else {
					try {
						this.lock.lock();
						Integer serialNo = parent.serial;
						DtcException exception = new DtcException(DtcException.ErrorCode.REQUEST_ERROR, "No support of this UUID");
						this.errors.put(serialNo, exception);
						if (parent.lock != null) {
							parent.lock.release();
						}
						String parentTag = parent.tag;
						this.callback.onError(parentTag);
					} catch (IllegalStateException e) {
						this.logger.info(e.getMessage());
					} finally {
						this.lock.unlock();
					}
				}
			}
		}
	}

	public final DataMap takeResult(Response2 rr) throws DtcException {
		try {
			this.lock.lock();
			DataMap resp = this.results.get(rr.tag);
			final Integer token = rr.serial;
			Exception error = this.errors.get(token);
			// A stored error wins over any result and is removed first, so it is thrown only once.
			// The result itself stays in the map.
			if (error != null) {
				this.errors.remove(token);
				throw new DtcException(error);
			}
			return resp;
		} finally {
			this.lock.unlock();
		}
	}

	@Override
	public DataMap getObject(String tag) {
		try {
			this.lock.lock();
			return results.get(tag);
		} finally {
			this.lock.unlock();
		}
	}

	@Override
	public void disconnect() {
		try {
			this.lock.lock();
			this.numbers.clear();
			this.strings.clear();
			this.integers.clear();
			this.results.clear();
			this.dirtyKeys.clear();
			this.errors.clear();
		} finally {
			this.lock.unlock();
		}
	}

}
