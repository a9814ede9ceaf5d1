/*
 * Butter Knife view binder for SocketLocatorActivity. bind builds an InnerUnbinder whose
 * constructor looks up the toolbar, web view and proceed button in the source and wires the
 * button's click to buttonConnectProceedClick. unbind reverses these steps, and super handles the
 * base binder's fields in both directions.
 */
package de.velleren.connected.setup;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

public class SocketLocatorActivity$$ViewBinder<T extends SocketLocatorActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public BaseActivity$$ViewBinder.InnerUnbinder<T> bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SocketLocatorActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * Kept separately so unbind can detach the click listener after the target's button field has
     * been cleared.
     */
    private View connectProceedView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.findODB2ConnectorWebView = finder.findRequiredViewAsType(source, R.id.findODB2ConnectorWebView, "field 'findODB2ConnectorWebView'", WebView.class);
      // Fetched as a plain View because it serves both the field and the click binding; the cast
      // to Button follows.
      View view = finder.findRequiredView(source, R.id.connectProceedButton, "field 'connectProceedButton' and method 'buttonConnectProceedClick'");
      target.connectProceedButton = (Button) view;
      connectProceedView = view;
      // The debouncing listener drops clicks that arrive in quick succession, so a fast double tap
      // runs the handler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.buttonConnectProceedClick();
        }
      });
    }

    @Override
    public void unbind() {
      // Copied before super.unbind, so the fields below can still be cleared whatever the base
      // class does with its own reference.
      T target = this.target;
      super.unbind();

      target.toolbar = null;
      target.findODB2ConnectorWebView = null;
      target.connectProceedButton = null;

      connectProceedView.setOnClickListener(null);
      connectProceedView = null;
    }
  }
}
