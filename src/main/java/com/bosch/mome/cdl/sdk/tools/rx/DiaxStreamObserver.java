/*
 * Base observer for streams of Diax responses. It ignores completion and logs errors at debug
 * level with the message given at construction, leaving onNext to subclasses.
 */
package com.bosch.mome.cdl.sdk.tools.rx;

import com.bosch.mome.cdl.sdk.model.diax.response.DiaxResponseBase;

import rx.Observer;

import timber.log.Timber;

public abstract class DiaxStreamObserver<T extends DiaxResponseBase> implements Observer<T> {

  private final String errorMsg;

  public DiaxStreamObserver(String errorMsg) {
    this.errorMsg = errorMsg;
  }

  @Override
  public void onCompleted() {

  }

  @Override
  public void onError(Throwable e) {
      Timber.d(e, "DiaxStreamObserver: " + errorMsg);
  }

}
