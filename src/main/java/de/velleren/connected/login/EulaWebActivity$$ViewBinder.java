/*
 * Butter Knife binder that adds the web view on top of the BaseActivity bindings. The constructor
 * sets eulaWebView after the base bindings, and unbind clears it after the base unbinder has run.
 */
package de.velleren.connected.login;

import android.webkit.WebView;

import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

/**
 * Adds the web view binding on top of the BaseActivity bindings.
 */
public class EulaWebActivity$$ViewBinder<T extends EulaWebActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public final InnerUnbinder<T> bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends EulaWebActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);
      // Required lookup: a layout without eulaWebView, or with another view type under that id,
      // fails here with the field named in the message.
      target.eulaWebView = finder.findRequiredViewAsType(source, R.id.eulaWebView, "field 'eulaWebView'", WebView.class);
    }

    @Override
    public final void unbind() {
      // Read before super.unbind, so the field can still be cleared afterwards.
      T target = this.target;
      super.unbind();
      target.eulaWebView = null;
    }
  }
}
