/*
 * ButterKnife binder for CustomDialogFragment: the InnerUnbinder constructor finds the title,
 * message and button views by id in the source and assigns them to the fragment's fields. It
 * routes button clicks to buttonNegativeClick and buttonPositiveClick. unbind clears those fields,
 * the listeners and then the target, and throws if called again.
 */
package de.velleren.connected.utils.dialog;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class CustomDialogFragment$$ViewBinder<T extends CustomDialogFragment> implements ViewBinder<T> {
  @Override
  public final Unbinder bind(Finder finder, T target, Object source) {
    CustomDialogFragment fragment = (CustomDialogFragment) target;
    return new InnerUnbinder<>(fragment, finder, source);
  }

  protected static class InnerUnbinder<T extends CustomDialogFragment> implements Unbinder {
    private T target;

    private View negativeView;

    private View positiveView;

    /**
     * Each lookup is required, so a layout without one of these ids fails binding; the button
     * views are cast to Button.
     */
    protected InnerUnbinder(CustomDialogFragment target, Finder finder, Object source) {
      this.target = (T) target;

      View view;
      target.titleDialog = finder.findRequiredViewAsType(source, R.id.titleDialog, "field 'titleDialog'", TextView.class);
      target.messageLayout = finder.findRequiredViewAsType(source, R.id.messageLayout, "field 'messageLayout'", LinearLayout.class);
      target.messageText = finder.findRequiredViewAsType(source, R.id.messageText, "field 'messageText'", TextView.class);
      view = finder.findRequiredView(source, R.id.buttonNegative, "field 'buttonNegative' and method 'buttonNegativeClick'");
      target.buttonNegative = (Button) view;
      negativeView = view;
      // The debouncing wrapper ignores repeated clicks until its reset is posted, so a double tap
      // dismisses once.
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.buttonNegativeClick();
      }
      });
      view = finder.findRequiredView(source, R.id.buttonPositive, "field 'buttonPositive' and method 'buttonPositiveClick'");
      target.buttonPositive = (Button) view;
      positiveView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.buttonPositiveClick();
      }
      });
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.titleDialog = null;
      target.messageLayout = null;
      target.messageText = null;
      target.buttonNegative = null;
      target.buttonPositive = null;

      // Listeners are removed through the saved views, since the button fields are already null
      // here.
      negativeView.setOnClickListener(null);
      negativeView = null;
      positiveView.setOnClickListener(null);
      positiveView = null;

      this.target = null;
    }
  }
}
