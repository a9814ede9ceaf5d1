/*
 * Keeps one process-wide loop that, on the main thread, passes the current command's request to
 * DongleManager.askForList once right away and then every loopDelay milliseconds. setUp swaps the
 * command and restarts the loop, startLoop restarts it with the current command, and stop cancels
 * pending runs. Each start resets the counter, so the command sees iteration counts 1, 2, 3 and so
 * on.
 */
package com.bosch.mome.cdl.sdk.dongle.requests;

import android.os.Handler;
import android.os.Looper;

import com.bosch.mome.cdl.sdk.dongle.DongleManager;
import com.bosch.mome.cdl.sdk.requests.IRequestCommand;

public class RequestLoopManager {

    IRequestCommand command;
    Handler handler;
    Runnable loopTask;

    int counter;
    long loopDelay = 1000;

    private static RequestLoopManager instance;

    private RequestLoopManager() {
    }

    public static RequestLoopManager getInstance() {
        if (instance == null) {
            instance = new RequestLoopManager();
        }
        return instance;
    }

    public IRequestCommand getReqCommand() {
        return command;
    }

    public void setUp(IRequestCommand command) {
        stop();

        this.command = command;

        postLoop();
    }

    public void startLoop() {
        stop();
        postLoop();
    }

    /**
     * Removing the pending callback ends the loop, because each run posts the next one.
     */
    public void stop() {
        if (handler != null) {
            handler.removeCallbacks(loopTask);
        }
        if (loopTask != null) {
            loopTask = null;
        }
        counter = 0;
    }

    private void postLoop() {

        counter = 0;

        handler = new Handler(Looper.getMainLooper());

        loopTask = () -> {
            counter++;
            DongleManager.getInstance().askForList(command.getRequest(counter));
            // The task re-posts itself, so it repeats until stop removes it.
            handler.postDelayed(loopTask, loopDelay);
        };

        handler.post(loopTask);
    }
}
