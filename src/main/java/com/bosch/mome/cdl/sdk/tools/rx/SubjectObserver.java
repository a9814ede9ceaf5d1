/*
 * Base observer that ignores completion and logs errors at debug level, prefixed with its
 * constructor message. Subclasses implement onNext.
 */
package com.bosch.mome.cdl.sdk.tools.rx;

import rx.Observer;

import timber.log.Timber;

public abstract class SubjectObserver<T> implements Observer<T> {

  private final String errorMsg;

  public SubjectObserver(String errorMsg) {
    this.errorMsg = errorMsg;
  }

  @Override
  public void onCompleted() {

  }

  @Override
  public void onError(Throwable e) {
      Timber.d(e, "SubjectObserver: " + errorMsg);
  }


}
