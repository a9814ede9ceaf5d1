/*
 * Binds the firmware download screen's views onto an AutoFirmwareDownloadActivity and releases
 * them again. bind creates an InnerUnbinder. Its constructor first lets the base activity binder
 * run, then looks up each required view by id, casts it and stores it in the matching field. It
 * also wires the next button to clickOnNext. unbind reverses this: base state first, then the
 * fields are cleared and the click listener is detached.
 */
package de.velleren.connected.setup;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

public class AutoFirmwareDownloadActivity$$ViewBinder<T extends AutoFirmwareDownloadActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }
  protected static class InnerUnbinder<T extends AutoFirmwareDownloadActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * Kept only so that unbind can detach the click listener from the same view it was set on.
     */
    private View nextView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);
      // findRequiredViewAsType fails with an error naming the quoted field when the id is missing
      // from the layout or the view has another type.
      target.circleProgressBar = finder.findRequiredViewAsType(source, R.id.circleProgressBar, "field 'circleProgressBar'", ProgressBar.class);
      target.flatProgressBar = finder.findRequiredViewAsType(source, R.id.flatProgressBar, "field 'flatProgressBar'", ProgressBar.class);
      target.ok = finder.findRequiredViewAsType(source, R.id.ok, "field 'ok'", ImageView.class);
      View view;
      view = finder.findRequiredView(source, R.id.next, "field 'next' and method 'clickOnNext'");
      target.next = (Button) view;
      nextView = view;
      // Butterknife's debouncing listener drops clicks that follow a handled one too closely, so a
      // quick double tap calls clickOnNext once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clicked) {
          target.clickOnNext();
        }
      });
      target.tvFlashingMessage = finder.findRequiredViewAsType(source, R.id.tvFlashingSuccess, "field 'tvFlashingMessage'", TextView.class);
      target.triangle = finder.findRequiredViewAsType(source, R.id.triangle, "field 'triangle'", LinearLayout.class);
      target.tvUpdate = finder.findRequiredViewAsType(source, R.id.tvUpdate, "field 'tvUpdate'", TextView.class);
    }

    @Override
    public final void unbind() {
      // The target is read into a local before super.unbind(), so the clearing below acts on the
      // same activity whatever the base class does with its own reference.
      T target = this.target;
      super.unbind();

      target.circleProgressBar = null;
      target.flatProgressBar = null;
      target.ok = null;
      target.next = null;
      target.tvFlashingMessage = null;
      target.triangle = null;
      target.tvUpdate = null;

      // Removing the listener stops the button from calling back into the activity after
      // unbinding.
      nextView.setOnClickListener(null);
      nextView = null;
    }
  }

}
