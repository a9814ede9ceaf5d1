/*
 * Butter Knife binder for the vehicle list row holder. The InnerUnbinder constructor looks up the
 * key text view, the value text view and the separator line in the row view, and unbind clears
 * them again. Unbinding works only once: it drops the target reference, and a second call throws.
 */
package de.velleren.connected.setup;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class StoreCDLVehicleAdapter$StoreCDLVehicleHolder$$ViewBinder<T extends StoreCDLVehicleAdapter.StoreCDLVehicleHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder(target, finder, source);
  }

  protected static class InnerUnbinder<T extends StoreCDLVehicleAdapter.StoreCDLVehicleHolder> implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind, which is how a repeated unbind is detected.
     */
    private T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.textItemStoreVehicleKey = finder.findRequiredViewAsType(source, R.id.textItemStoreVehicleKey, "field 'textItemStoreVehicleKey'", TextView.class);
      target.textItemStoreVehicleValue = finder.findRequiredViewAsType(source, R.id.textItemStoreVehicleValue, "field 'textItemStoreVehicleValue'", TextView.class);
      // Fetched as a plain View with no cast, because the holder field is typed View.
      target.separatorLine = finder.findRequiredView(source, R.id.separatorLine, "field 'separatorLine'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call fails at once with IllegalStateException instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.textItemStoreVehicleKey = null;
      target.textItemStoreVehicleValue = null;
      target.separatorLine = null;

      this.target = null;
    }
  }
}
