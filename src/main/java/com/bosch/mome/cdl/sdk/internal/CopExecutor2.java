package com.bosch.mome.cdl.sdk.internal;

/**
 * Executes the COP {@link #run()} by taking it from a COP {@link #queue} of a CLL.
 */
public final class CopExecutor2 implements Runnable {

    /** The logger instance. */
    private Logger logger = LoggerFactory.getLogger (getClass());

    /** The queue to take from */
    private CopQueue queue;
    
    /** The thread to be started and stopped */
    private Thread thread;

    /**
     * Initializes the executor with a queue to take COPs from
     * 
     * @param copQueue
     *            COP queue to take from
     */
    public CopExecutor2(final CopQueue copQueue) {
        this.queue = copQueue;
    }

    /**
     * Starts the queue and a new thread running {@link #run()}, which takes COPs from the queue.
     */
    public final void start() {

        // The queue is started before the thread, because take() returns null at once on a stopped
        // queue and the run loop would end immediately.
        this.queue.start();
        thread = new Thread (this, "CopSingleExecutor");
        thread.start();
    }

    /**
     * Stops the queue and waits for the thread to finish.
     */
    public final void stop() {
    	logger.trace ("CopSingleExecutor stop has been called.");

        // Stopping the queue makes the pending take() return null, through the stop event or the
        // 100 ms poll, so the join below can finish.
        this.queue.stop();
        logger.trace ("CopQueue has been stopped.");
        try {
            if (thread != null) {
                if (thread.isAlive()) {
                    // Waits without a timeout, so a COP whose execute() blocks also blocks stop().
                    thread.join();
                }
            }
        }
        catch (final InterruptedException e) {
            // On interruption stop() returns while the thread may still be running.
            logger.trace("CopSingleExecutor InterruptedException has been catched.");
        }
    	logger.trace ("CopSingleExecutor has been stopped.");
    }
    
    /**
     * Take Cops and execute them
     */
    @Override
    public final void run() {
        AbstractCop cop;

        try {
            boolean taken;

            do {
            	logger.trace  ("takeFromQueue has been called.");
                // Null means the stop event or a stopped queue and ends the loop.
                cop = this.queue.take();

                if (cop != null) {
                    if (logger.isErrorEnabled())
                    	logger.error ("Took COP {} from queue. Calling run.", cop);
                    // COPs run one at a time on this thread, in queue order.
                    cop.execute();
                    taken = true;
                } else {
                    if (logger.isErrorEnabled())
                    	logger.trace ("Polled NOP COP, settling down the CLL thread");
                    taken = false;
                }
            } while (taken);

            if (logger.isErrorEnabled())
            	logger.trace ("CopSingleExecutor thread is shutting down.");
          
        } catch (final InterruptedException e) {
            if (logger.isErrorEnabled())
            	logger.debug ("CopSingleExecutor thread was interrupted", e);
        }
    }
}
