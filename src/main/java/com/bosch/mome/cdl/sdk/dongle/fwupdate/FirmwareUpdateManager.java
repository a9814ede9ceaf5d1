/*
 * Drives a dongle firmware update as a set of Rx observables that the caller chains.
 * createPartitionFiles writes the firmware's partition contents to temp files. switchToUpdateMode
 * enables update mode and unbinds the dongle. establishBareConnection opens the raw connection and
 * emits the dongle's "get upd" request, and updateStream sends the requested partition in slices
 * while emitting progress. switchOffUpdateMode or restAfterFlashing then clear the connection and
 * either rebind or restart diax. All steps share connectionManager, so updateStream depends on
 * establishBareConnection having stored a connected connection first.
 */
package com.bosch.mome.cdl.sdk.dongle.fwupdate;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.bosch.mome.cdl.sdk.dongle.DongleManager;
import com.bosch.mome.cdl.sdk.internal.QueueEntry;
import com.bosch.mome.cdl.sdk.internal.StepException;
import com.bosch.mome.cdl.sdk.managers.VciFactory;
import com.bosch.mome.cdl.sdk.model.dongle.Firmware;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import okio.ByteString;

import rx.Observable;
import rx.Subscriber;
import rx.subjects.PublishSubject;

import timber.log.Timber;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class FirmwareUpdateManager {
    public static final String REFLASH_BASE_VERSION = "00.06.04.09.00";
    /**
     * Uppercase digit table for the byte-to-hex conversion in updateStream.
     */
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    private FirmwareUpdateConnectionManager connectionManager;

    public FirmwareUpdateManager() {
        connectionManager = new FirmwareUpdateConnectionManager();
    }

    /**
     * Emits the temp files of the partitions that have content. If P0 is null, index 0 holds
     * partition1, so updateStream picks files by name rather than by index.
     */
    public Observable<ArrayList<File>> createPartitionFiles(Firmware firmware, Context context) {
        return rx.Observable.create(new rx.Observable.OnSubscribe<ArrayList<File>>() {
            @Override
            public void call(Subscriber<? super ArrayList<File>> subscriber) {
                if (firmware != null) {
                    ArrayList<File> files = new ArrayList<>();
                    File cacheDir = context.getCacheDir();
                    try {
                        // createTempFile puts a generated part between prefix and suffix, so each
                        // name starts with partition0 or partition1, the prefix that updateStream
                        // matches.
                        File partitionZeroFile = File.createTempFile("partition0", "bin", cacheDir);
                        File partitionOneFile = File.createTempFile("partition1", "bin", cacheDir);
                        if (firmware.getContentP0() != null) {
                            FileOutputStream partitionZeroFileOuputStream = new FileOutputStream(partitionZeroFile);
                            ByteString.of(firmware.getContentP0()).write(partitionZeroFileOuputStream);
                            partitionZeroFileOuputStream.flush();
                            partitionZeroFileOuputStream.close();
                            files.add(partitionZeroFile);
                        }

                        if (firmware.getContentP1() != null) {
                            FileOutputStream partitionOneFileOuputStream = new FileOutputStream(partitionOneFile);
                            ByteString.of(firmware.getContentP1()).write(partitionOneFileOuputStream);
                            partitionOneFileOuputStream.flush();
                            partitionOneFileOuputStream.close();
                            files.add(partitionOneFile);
                        }
                        // Emits an empty list when neither partition has content.
                        subscriber.onNext(files);
                        subscriber.onCompleted();
                    } catch (IOException e) {
                        Timber.d(e, "problem with partition files");
                        subscriber.onError(e);
                    }
                } else {
                    subscriber.onError(new Throwable("firmware is null"));
                }
            }
        });
    }

    /**
     * The result of delete is ignored, so a file that can't be removed stays in the cache
     * directory without notice.
     */
    public void deletePartitionFiles(ArrayList<File> partitionFiles) {
        if (partitionFiles != null) {
            for (File file : partitionFiles) {
                file.delete();
            }
        }
    }

    public Observable<Boolean> switchToUpdateMode() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Update mode is enabled before the dongle is unbound. True is emitted once both
                // calls return without throwing.
                VciFactory.enableFirmwareUpdateMode();
                DongleManager.getInstance().unbind();
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        });
    }

    public void switchOffUpdateMode() {
        connectionManager.clearConnection();
        DongleManager.getInstance().bind();
    }

    public void restAfterFlashing() {
        connectionManager.clearConnection();
        DongleManager.getInstance().restartDiax();
    }

    /**
     * Emits the raw reply when it starts with "get upd " in any letter case, null for any other
     * reply, and an error when no message arrives or a StepException is thrown. The boolean
     * returned by connect is not checked.
     */
    public Observable<String> establishBareConnection() {
        return Observable.create(new rx.Observable.OnSubscribe<String>() {
            @Override
            public void call(rx.Subscriber<? super String> sub) {
                try {
                    connectionManager.createBareConnection();
                    connectionManager.connect();
                    QueueEntry msg = connectionManager.getConnection().read(-1, 5000L);
                    if (msg != null) {
                        String response = msg.rawMessage;
                        if (response != null && response.toLowerCase().startsWith("get upd ")) {
                            sub.onNext(response);
                        } else {
                            sub.onNext(null);
                        }
                    } else {
                        sub.onError(new NullPointerException("QueueEntry is null"));
                    }
                    sub.onCompleted();
                } catch (StepException e) {
                    Timber.d(e, "establishBareConnection");
                    sub.onError(e);
                }
            }
        });
    }

    /**
     * Sends the first 36 bytes as one slice, which must be answered with "ACK SLC". The rest
     * follows in slices of up to 416 bytes, each answered with ACK SLC to continue, ACK UPD to
     * finish, or ERROR to fail.
     */
    public Observable<Integer> updateStream(String responseString, ArrayList<File> files) {
        // The last character is the partition index, e.g. "GET UPD 1" selects the partition1 file. This
        // is parsed eagerly, so a non-digit throws NumberFormatException before subscription.
        int responseInt = Integer.parseInt(responseString.charAt(responseString.length() - 1) + "");

        return rx.Observable.create(new rx.Observable.OnSubscribe<Integer>() {
            @Override
            public void call(rx.Subscriber<? super Integer> sub) {
                try {
                    byte[] kbuf1 = new byte[416];
                    File partitionFile = null;
                    for (File file : files) {
                        // When several files match, the last matching one in the list is used.
                        if (file.getName().startsWith("partition" + responseInt)) {
                            partitionFile = file;
                        }
                    }
                    if (partitionFile == null) {
                        sub.onError(new Throwable("partition file not found"));
                        return;
                    }
                    InputStream fis = new FileInputStream(partitionFile);
                    byte[] dataArray = new byte[36];
                    fis.read(dataArray);
                    // some weird conversion from bytes to String
                    int len = dataArray.length;
                    String data;
                    char[] hexChars = new char[len * 2];
                    for (int j = 0; j < len; j++) {
                        // Each byte becomes two uppercase hex digits, high nibble first: 0xA7
                        // gives v = 167, 167 >>> 4 = 10 gives 'A', and 167 & 0x0F = 7 gives '7'.
                        int v = dataArray[j] & 0xFF;
                        hexChars[j * 2] = FirmwareUpdateManager.HEX_DIGITS[v >>> 4];
                        hexChars[j * 2 + 1] = FirmwareUpdateManager.HEX_DIGITS[v & 0x0F];
                    }
                    data = new String(hexChars);

                    FWUpdateVciConnection connection = connectionManager.getConnection();
                    QueueEntry rtlMsg = connection.writeSlice(dataArray);
                    double percentComplete = 0;
                    // Integer division over the bytes left after the first slice: 1000 remaining
                    // bytes give 1000 / 416 = 2.
                    double numChunks = (double) (fis.available() / 416);

                    if ("ack slc".equals(rtlMsg.rawMessage.toLowerCase())) {

                        while (fis.available() > 0) {
                            percentComplete++;
                            // Progress is emitted before each slice is sent. With numChunks 2 and
                            // 1000 remaining bytes, the three slices of 416, 416 and 168 bytes
                            // emit 50, 100 and 150.
                            sub.onNext((int) Math.round((percentComplete / numChunks) * 100.0));
                            // Exactly 416 remaining bytes take the else branch and go out as one
                            // slice sized to what is left.
                            if (fis.available() > 416) {
                                fis.read(kbuf1);
                                rtlMsg = connection.writeSlice(kbuf1);
                            } else {
                                byte[] kbuf2 = new byte[fis.available()];
                                fis.read(kbuf2);
                                rtlMsg = connection.writeSlice(kbuf2);
                            }

                            if ("ack slc".equals(rtlMsg.rawMessage.toLowerCase())) {
                                continue;
                            } else if ("ack upd".equals(rtlMsg.rawMessage.toLowerCase())) {
                                // update the progress bar
                                sub.onNext(Integer.MAX_VALUE);
                                // The Integer.MAX_VALUE emitted just before completion lies
                                // outside the percentage values, so subscribers can tell it apart.
                                sub.onCompleted();
                                break;
                            } else if ("error".equals(rtlMsg.rawMessage.toLowerCase())) {
                                sub.onError(new Throwable("error"));
                                break;
                            }
                        }
                    } else {
                        sub.onError(new Throwable("response is not correct!"));
                    }
                } catch (IOException | StepException e) {
                    Timber.d(e, "zxc updateStream");
                    sub.onError(e);
                }
            }
        });
    }

    /**
     * True is pushed into the subject before it is returned. A PublishSubject does not replay, so
     * a subscriber that attaches to the returned observable does not receive that value.
     */
    public Observable<Boolean> cancelUpdateByUser(PublishSubject<Boolean> myCancelSubject) {
        myCancelSubject.onNext(true);
        return myCancelSubject.asObservable();
    }
}
