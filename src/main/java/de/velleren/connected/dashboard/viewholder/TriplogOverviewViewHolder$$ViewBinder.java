/*
 * Connects a TriplogOverviewViewHolder to its layout. bind creates an InnerUnbinder, and its
 * constructor looks up nine required views by resource id and assigns them to the holder's fields.
 * It then attaches four debounced click listeners and one touch listener that call holder methods.
 * The unbinder keeps the holder and the views that carry listeners, so unbind can null the
 * holder's view fields, detach each listener and drop its own references. A second unbind throws,
 * because the first call clears the holder reference at its end.
 */
package de.velleren.connected.dashboard.viewholder;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;
import de.velleren.connected.dashboard.DateSelectorFrameLayout;
import de.velleren.connected.dashboard.SideBoxesLinearLayout;
import de.velleren.connected.dashboard.charts.BoundedCirclePageIndicator;

public final class TriplogOverviewViewHolder$$ViewBinder implements ViewBinder<TriplogOverviewViewHolder> {

	@Override
	public Unbinder bind(Finder finder, TriplogOverviewViewHolder target, Object source) {
		// All lookups and listener wiring run right away in the constructor; the returned Unbinder
		// is the only handle for undoing them.
		return new InnerUnbinder(target, finder, source);
	}

	static final class InnerUnbinder implements Unbinder {
		/**
		 * unbind sets this to null, and a later unbind call reads that null as a sign the bindings
		 * are already gone.
		 */
		private TriplogOverviewViewHolder holder;
		/**
		 * Only views that got a listener are kept here, so unbind can remove those listeners;
		 * views merely assigned to holder fields need no reference.
		 */
		private View leftArrowView;
		private View rightArrowView;
		private View timeChooserView;
		private View monthlyScopeView;
		private View yearlyScopeView;

		InnerUnbinder(final TriplogOverviewViewHolder target, Finder finder, Object source) {
			this.holder = target;

			// Each lookup fails when the id is absent or the view has another type; the quoted
			// text names the field in that error.
			target.tripOverviewSelectionRoot = finder.findRequiredViewAsType(source, R.id.tripOverviewSelectionRoot, "field 'tripOverviewSelectionRoot'", DateSelectorFrameLayout.class);
			target.triplogOverviewSummaries = finder.findRequiredViewAsType(source, R.id.triplogOverviewSummaries, "field 'triplogOverviewSummaries'", ViewPager.class);
			target.costsSectionTitle = finder.findRequiredViewAsType(source, R.id.triplogOverviewCostsTitle, "field 'costsSectionTitle'", TextView.class);
			target.triplogOverviewDriveInfo = finder.findRequiredViewAsType(source, R.id.triplogOverviewDriveInfo, "field 'triplogOverviewDriveInfo'", SideBoxesLinearLayout.class);
			target.triplogOverviewSpeed = finder.findRequiredViewAsType(source, R.id.triplogOverviewSpeed, "field 'triplogOverviewSpeed'", SideBoxesLinearLayout.class);
			target.consumptionSectionTitle = finder.findRequiredViewAsType(source, R.id.triplogOverviewConsumptionTitle, "field 'consumptionSectionTitle'", TextView.class);
			target.triplogOverviewConsumption = finder.findRequiredViewAsType(source, R.id.triplogOverviewConsumption, "field 'triplogOverviewConsumption'", SideBoxesLinearLayout.class);
			target.triplogOverviewCost = finder.findRequiredViewAsType(source, R.id.triplogOverviewCost, "field 'triplogOverviewCost'", SideBoxesLinearLayout.class);
			target.mCirclePageIndicator = finder.findRequiredViewAsType(source, R.id.triplogOverviewPageIndicators, "field 'mCirclePageIndicator'", BoundedCirclePageIndicator.class);

			leftArrowView = finder.findRequiredView(source, R.id.leftArrow, "method 'onPreviousClick'");
			// DebouncingOnClickListener ignores clicks that arrive before the previous one has
			// been handled, so a fast double tap reaches the holder once.
			leftArrowView.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View clicked) {
					target.onPreviousClick();
				}
			});
			rightArrowView = finder.findRequiredView(source, R.id.rightArrow, "method 'onNextClick'");
			rightArrowView.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View clicked) {
					target.onNextClick();
				}
			});
			yearlyScopeView = finder.findRequiredView(source, R.id.yearlyScope, "method 'yearlyScopeClicked'");
			yearlyScopeView.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View clicked) {
					target.yearlyScopeClicked();
				}
			});
			monthlyScopeView = finder.findRequiredView(source, R.id.monthlyScope, "method 'monthlyScopeClicked'");
			monthlyScopeView.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View clicked) {
					target.monthlyScopeClicked();
				}
			});
			timeChooserView = finder.findRequiredView(source, R.id.timeChooser, "method 'swipeMotionOnTouch'");
			// A plain touch listener is used here, not a debounced one, because every MotionEvent
			// must reach the holder; its boolean result tells Android whether the event was
			// consumed.
			timeChooserView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					return target.swipeMotionOnTouch(event);
				}
			});
		}

		@Override
		public void unbind() {
			TriplogOverviewViewHolder target = holder;
			// Calling unbind twice ends here instead of failing on the nulled view references
			// further down.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");

			target.tripOverviewSelectionRoot = null;
			target.triplogOverviewSummaries = null;
			target.costsSectionTitle = null;
			target.triplogOverviewDriveInfo = null;
			target.triplogOverviewSpeed = null;
			target.consumptionSectionTitle = null;
			target.triplogOverviewConsumption = null;
			target.triplogOverviewCost = null;
			target.mCirclePageIndicator = null;

			// Each listener is removed before its view reference is dropped, so the view no longer
			// calls into a holder whose fields are now null.
			leftArrowView.setOnClickListener(null);
			leftArrowView = null;
			rightArrowView.setOnClickListener(null);
			rightArrowView = null;
			yearlyScopeView.setOnClickListener(null);
			yearlyScopeView = null;
			monthlyScopeView.setOnClickListener(null);
			monthlyScopeView = null;
			timeChooserView.setOnTouchListener(null);
			timeChooserView = null;

			this.holder = null;
		}
	}
}
