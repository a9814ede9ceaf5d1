/*
 * Connects a WebViewDialogBase to its inflated views. bind looks up each required view by id in
 * source, stores it in the target's fields and points both buttons at the target's click handlers,
 * and unbind reverses this. The inner unbinder keeps the two button views itself so that it can
 * remove their listeners after the target fields are cleared.
 */
package de.velleren.connected.utils.dialog;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class WebViewDialogBase$$ViewBinder<T extends WebViewDialogBase> implements ViewBinder<T> {
  @Override
  public final Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends WebViewDialogBase> implements Unbinder {
    private T target;

    private View viewButtonNegative;

    private View viewButtonPositive;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each required lookup fails with the quoted description when the id is absent from source,
      // so the layout must contain all six views.
      target.titleDialog = finder.findRequiredViewAsType(source, R.id.titleDialog, "field 'titleDialog'", TextView.class);
      target.messageLayout = finder.findRequiredViewAsType(source, R.id.messageLayout, "field 'messageLayout'", LinearLayout.class);
      target.dialogWebView = finder.findRequiredViewAsType(source, R.id.dialogWebView, "field 'dialogWebView'", WebView.class);
      view = finder.findRequiredView(source, R.id.buttonNegative, "field 'buttonNegative' and method 'buttonNegativeClick'");
      target.buttonNegative = (Button) view;
      viewButtonNegative = view;
      // The debouncing listener drops a repeat click that arrives before the first one has been
      // handled, so a quick double tap calls buttonNegativeClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clickedView) {
          target.buttonNegativeClick(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.buttonPositive, "field 'buttonPositive' and method 'buttonPositiveClick'");
      target.buttonPositive = (Button) view;
      viewButtonPositive = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clickedView) {
          target.buttonPositiveClick(clickedView);
        }
      });
      target.progress = finder.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind throws because target is set to null at the end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.titleDialog = null;
      target.messageLayout = null;
      target.dialogWebView = null;
      target.buttonNegative = null;
      target.buttonPositive = null;
      target.progress = null;

      // Listeners are detached because each one captures target and would otherwise keep the
      // fragment reachable through its views.
      viewButtonNegative.setOnClickListener(null);
      viewButtonNegative = null;
      viewButtonPositive.setOnClickListener(null);
      viewButtonPositive = null;

      this.target = null;
    }
  }
}
