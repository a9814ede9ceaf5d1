/*
 * Observable source that, on subscription, emits the File named fileName inside directory filePath
 * if it already exists, then completes; a missing file gives completion with no item.
 */
package com.bosch.mome.cdl.sdk.managers.vehicle;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

public class FileOnSubscribe implements Observable.OnSubscribe {
    private String fileName;
    private File filePath;
    private ConnectedVehicleManager outer;

    public FileOnSubscribe(ConnectedVehicleManager manager, String name, File path){
        this.outer=manager;
        this.fileName=name;
        this.filePath=path;
    }

    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber)o;

        // If either argument is null, the stream ends with a NullPointerException through onError
        // and no completion.
        if(fileName==null||filePath==null){
            subscriber.onError(new NullPointerException("One of the arguments is null! Filename="+fileName+" or directory="+filePath));
        }else {
            try {
                // new File only builds a path and creates nothing on disk.
                File file = new File(this.filePath, this.fileName);
                if (file.exists()) {
                    subscriber.onNext(file);
                }
            } catch (Throwable throwable) {
                subscriber.onError(throwable);
            }
            subscriber.onCompleted();
        }
    }
}
