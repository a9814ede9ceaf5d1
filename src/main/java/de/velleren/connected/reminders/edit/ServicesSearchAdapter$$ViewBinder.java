/*
 * Connects ServicesSearchAdapter to views found in the source passed to bind, and wires their
 * events back to it. The unbinder's constructor looks up the name field, the delete button and the
 * toolbar confirm icon, and stores them in the adapter's fields. It attaches a TextWatcher that
 * calls changeServiceName on every text change and a debouncing click listener that calls
 * clickDeleteServiceName. unbind undoes all of this and may run only once per unbinder.
 */
package de.velleren.connected.reminders.edit;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;
import de.velleren.connected.utils.ToolbarExtraView;

public class ServicesSearchAdapter$$ViewBinder<T extends ServicesSearchAdapter> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ServicesSearchAdapter> implements Unbinder {
    private T target;

    /**
     * Kept so unbind can remove the same watcher instance from the same view after the adapter's
     * field is cleared.
     */
    private android.view.View editServiceNameView;

    private android.text.TextWatcher editServiceNameViewTextWatcher;

    private android.view.View imageDeleteServiceNameView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.editServiceName, "field 'editServiceName' and method 'changeServiceName'");
      target.editServiceName = (EditText) view;
      editServiceNameView = view;
      editServiceNameViewTextWatcher = new android.text.TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          // Fires for every edit, including programmatic ones such as the empty text set by
          // clickDeleteServiceName, so each change rebuilds the adapter's visible list.
          target.changeServiceName();
        }
        @Override
        public void afterTextChanged(android.text.Editable s) {
        }
      };
      ((TextView) view).addTextChangedListener(editServiceNameViewTextWatcher);
      view = finder.findRequiredView(source, R.id.imageDeleteServiceName, "field 'imageDeleteServiceName' and method 'clickDeleteServiceName'");
      target.imageDeleteServiceName = (ImageButton) view;
      imageDeleteServiceNameView = view;
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public final void doClick(
            View clicked
          ) {
            target.clickDeleteServiceName();
          }
        });
      target.confirmView = finder.findRequiredViewAsType(source, R.id.toolbarRightIcon, "field 'confirmView'", ToolbarExtraView.class);
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // this.target is nulled at the end of unbind, so a second call fails here instead of
      // touching cleared views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.editServiceName = null;
      target.imageDeleteServiceName = null;
      target.confirmView = null;

      ((TextView) editServiceNameView).removeTextChangedListener(editServiceNameViewTextWatcher);
      editServiceNameViewTextWatcher = null;
      editServiceNameView = null;
      imageDeleteServiceNameView.setOnClickListener(null);
      imageDeleteServiceNameView = null;

      this.target = null;
    }
  }
}
