/*
 * ButterKnife binder for BaseDialog: bind hands the target to an InnerUnbinder, whose constructor
 * looks up each view by id in the source and stores it in the dialog's fields. It also attaches
 * click listeners to the two buttons that forward to buttonNegativeClick and buttonPositiveClick.
 * unbind reverses this by nulling the fields, detaching the listeners and dropping the target; a
 * second unbind throws.
 */
package de.velleren.connected.utils.dialog;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class BaseDialog$$ViewBinder<T extends BaseDialog> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, (BaseDialog) target, source);
  }

  public InnerUnbinder createUnbinder(Finder finder, BaseDialog target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends BaseDialog> implements Unbinder {
    protected T target;

    private View negativeView;

    private View positiveView;

    /**
     * A view missing from the source makes the required lookup fail, and a view of the wrong type
     * makes the cast throw.
     */
    protected InnerUnbinder(BaseDialog target, Finder finder, Object source) {
      this.target = (T) target;

      View view;
      target.titleDialog = finder.findRequiredViewAsType(source, R.id.titleDialog, "field " + "'titleDialog'", TextView.class);
      target.messageLayout = finder.findRequiredViewAsType(source, R.id.messageLayout, "field " + "'messageLayout'", LinearLayout.class);
      target.messageText = finder.findRequiredViewAsType(source, R.id.messageText, "field " + "'messageText'", TextView.class);
      view = finder.findRequiredView(source, R.id.buttonNegative, "field 'buttonNegative'");
      target.buttonNegative = (Button) view;
      negativeView = view;
      // DebouncingOnClickListener drops further clicks until its posted reset runs, so a fast
      // double tap calls the handler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.buttonNegativeClick(v);
      }
      });
      view = finder.findRequiredView(source, R.id.buttonPositive, "field 'buttonPositive'");
      target.buttonPositive = (Button) view;
      positiveView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.buttonPositiveClick(v);
      }
      });
      target.progress = finder.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against a second call, since this.target is cleared at the end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.titleDialog = null;
      target.messageLayout = null;
      target.messageText = null;
      target.buttonNegative = null;
      target.buttonPositive = null;
      target.progress = null;

      // The listeners are detached through the stored views because the target's button fields
      // were just nulled.
      negativeView.setOnClickListener(null);
      negativeView = null;
      positiveView.setOnClickListener(null);
      positiveView = null;

      this.target = null;
    }
  }
}
