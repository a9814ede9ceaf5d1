/*
 * Observer base that ignores completion, so subclasses implement only onNext and onError.
 */
package com.bosch.mome.cdl.sdk.tools.rx;

import rx.Observer;

public abstract class ShortObserver<T> implements Observer<T> {
    @Override
    public void onCompleted() {

    }
}
