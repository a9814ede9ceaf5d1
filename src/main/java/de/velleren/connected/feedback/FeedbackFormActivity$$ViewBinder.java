/*
 * Wires the feedback form's views and listeners into a FeedbackFormActivity, on top of what the
 * base activity binder sets up. bind creates an InnerUnbinder, and its constructor does the actual
 * work. For each id it looks up the required view, stores it in the activity's matching field, and
 * attaches listeners that call the activity's feedbackTopicSelected, dateClicked, timeClicked and
 * submitClicked. The unbinder keeps its own references to the views that received listeners. This
 * lets unbind detach those listeners even after it has cleared the activity's fields.
 */
package de.velleren.connected.feedback;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

public class FeedbackFormActivity$$ViewBinder<T extends FeedbackFormActivity> extends BaseActivity$$ViewBinder<T> {

  @Override
  public final InnerUnbinder<T> bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * The four view fields hold exactly the views that got listeners. They stay set after the
   * activity's fields are nulled, so unbind can still reach them.
   */
  protected static class InnerUnbinder<T extends FeedbackFormActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    private View topicView;
    private View dateClickView;
    private View timeClickView;
    private View submitView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      // Base bindings are made first, so the inherited fields are set before this class adds its
      // own.
      super(target, finder, source);

      View view;
      // The description string names the field and method that need this id, for the error raised
      // when the layout lacks the view.
      view = finder.findRequiredView(source, R.id.feedbackTopicSpinner, "field 'topicSpinnerView' and method 'feedbackTopicSelected'");
      target.topicSpinnerView = (Spinner) view;
      topicView = view;
      ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
          // Only the position is forwarded; clearing the selection does nothing.
          target.feedbackTopicSelected(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
      });
      target.categorySpinnerView = finder.findRequiredViewAsType(source, R.id.feedbackCategorySpinner, "field 'categorySpinnerView'", Spinner.class);
      target.dateTimeSubtitleView = finder.findRequiredViewAsType(source, R.id.feedbackDateTimeSubtitle, "field 'dateTimeSubtitleView'", TextView.class);
      view = finder.findRequiredView(source, R.id.feedbackDate, "field 'dateView' and method 'dateClicked'");
      target.dateView = (EditText) view;
      dateClickView = view;
      // A debounced listener drops further clicks until the main thread re-enables clicks, so a
      // quick double tap opens only one picker.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clicked) {
          target.dateClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.feedbackTime, "field 'timeView' and method 'timeClicked'");
      target.timeView = (EditText) view;
      timeClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clicked) {
          target.timeClicked();
        }
      });
      target.descriptionView = finder.findRequiredViewAsType(source, R.id.feedbackDescription, "field 'descriptionView'", EditText.class);
      target.feedbackDateRoot = finder.findRequiredViewAsType(source, R.id.feedbackDateRoot, "field 'feedbackDateRoot'", FrameLayout.class);
      target.feedbackTimeRoot = finder.findRequiredViewAsType(source, R.id.feedbackTimeRoot, "field 'feedbackTimeRoot'", FrameLayout.class);
      target.feedbackCategoryLayout = finder.findRequiredViewAsType(source, R.id.feedbackCategoryLayout, "field 'feedbackCategoryLayout'", LinearLayout.class);
      // The submit button is looked up only to attach its click handler, and the activity keeps no
      // field for it.
      view = finder.findRequiredView(source, R.id.feedbackSubmit, "method 'submitClicked'");
      submitView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clicked) {
          target.submitClicked();
        }
      });
    }

    @Override
    public final void unbind() {
      // The target is read into a local before super.unbind(), so the local stays usable whatever
      // the base class does with its own reference.
      T target = this.target;

      super.unbind();

      target.topicSpinnerView = null;
      target.categorySpinnerView = null;
      target.dateTimeSubtitleView = null;
      target.dateView = null;
      target.timeView = null;
      target.descriptionView = null;
      target.feedbackDateRoot = null;
      target.feedbackTimeRoot = null;
      target.feedbackCategoryLayout = null;

      ((AdapterView<?>) topicView).setOnItemSelectedListener(null);
      topicView = null;
      dateClickView.setOnClickListener(null);
      dateClickView = null;
      timeClickView.setOnClickListener(null);
      timeClickView = null;
      submitView.setOnClickListener(null);
      submitView = null;
    }
  }
}
