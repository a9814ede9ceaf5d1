/*
 * Base state for a periodic task: a ServiceController, an optional Vci listener, a period that
 * defaults to 1000, and a running flag set through the protected setRunning. getElapsed returns
 * that period.
 */
package com.bosch.mome.cdl.sdk.internal;

public abstract class PeriodicJob
{
    protected ServiceController controller;

    protected Vci listener;

    protected long period;

    private boolean running;

    public PeriodicJob(ServiceController controller)
    {
        this.controller = controller;
        this.period = 1000;
    }

    public long getElapsed()
    {
        return period;
    }

    public void setListener(Vci listener)
    {
        this.listener = listener;
    }

    protected void setRunning(boolean running)
    {
        this.running = running;
    }

    public boolean isRunning()
    {
        return running;
    }
}
