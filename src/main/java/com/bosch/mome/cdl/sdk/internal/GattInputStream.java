/*
 * Turns notification bytes pushed by the GATT callback into a blocking InputStream: read waits on
 * a 4096-entry queue of values 0..255 and returns -1 when the end marker arrives or the thread is
 * interrupted.
 */
package com.bosch.mome.cdl.sdk.internal;

import android.annotation.TargetApi;
import android.os.Build;

import java.io.InputStream;
import java.util.concurrent.ArrayBlockingQueue;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class GattInputStream extends InputStream {
    final Logger log = LoggerFactory.getLogger(getClass());
    ArrayBlockingQueue buffer = new ArrayBlockingQueue(4096);
    @Override
    public int read() {
        try {
            return (Integer)buffer.take();
        } catch (InterruptedException e) {
            return -1;
        }
    }
    @Override
    public void close() {
        buffer.clear();
    }
}
