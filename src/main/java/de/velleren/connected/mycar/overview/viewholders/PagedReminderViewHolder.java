/*
 * Shows the reminders section of the car overview: a header with the reminder count, and either a
 * swipeable pager of reminder pages or a tappable empty-state text. bind expects a ReminderElement
 * and reuses the pager's current adapter when it already holds an equal reminder list, so
 * re-binding the same data only refreshes the pages. Tapping the empty text opens the reminder
 * editor with a slide-from-bottom transition.
 */
package de.velleren.connected.mycar.overview.viewholders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.velleren.connected.R;
import de.velleren.connected.mycar.overview.elements.ReminderElement;
import de.velleren.connected.mycar.overview.elements.StatusElement;
import de.velleren.connected.reminders.edit.ReminderEditActivity;
import de.velleren.connected.utils.TransitionAnimation;

public class PagedReminderViewHolder extends
		de.velleren.connected.mycar.overview.viewholders.BaseViewHolder {

	@BindView(R.id.pagedRemindersViewPager)
	ViewPager viewPager;
	@BindView(R.id.pagedRemindersEmpty)
	TextView emptyView;
	@BindView(R.id.pagedRemindersTitle)
	TextView titleView;

	public PagedReminderViewHolder(final View itemView) {
		super(itemView);
		ButterKnife.bind(this, itemView);
	}

	/**
	 * Casts the element to ReminderElement, so any other StatusElement type throws here. A null
	 * reminder list counts as zero; for example, three reminders give the header string followed
	 * by " (3)".
	 */
	@Override public final void bind(final StatusElement element, int position) {

		ReminderElement reminderElement = (ReminderElement) element;
		int count = reminderElement.reminders != null ?
				reminderElement.reminders
				.size() :
				0;
		titleView.setText(
				titleView.getResources().getString(R.string.health_overview_reminders_header) + " (" + count + ")");
		if (count == 0) {
			emptyView.setVisibility(View.VISIBLE);
			viewPager.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			viewPager.setVisibility(View.VISIBLE);
			// The item view's context must be an AppCompatActivity, because its support fragment
			// manager hosts the reminder pages.
			AppCompatActivity activity = (AppCompatActivity) itemView.getContext();
			final PagerAdapter existingAdapter = viewPager.getAdapter();
			// Reuse assumes any existing adapter is a PagedReminderAdapter; an equal list keeps
			// the current adapter and only notifies it, while a different list replaces the
			// adapter.
			if (existingAdapter != null &&
					reminderElement.reminders.equals(((PagedReminderAdapter) existingAdapter).reminders)) {
				existingAdapter.notifyDataSetChanged();
			} else {
				PagedReminderAdapter adapter = new PagedReminderAdapter(
						viewPager,
						activity.getSupportFragmentManager(),
						reminderElement.reminders);
				viewPager.setAdapter(adapter);
			}
		}
	}

	@OnClick(R.id.pagedRemindersEmpty)
	void noRemindersViewClick(View view) {
		// The context is cast to Activity for startActivity with transition options, so this view
		// must sit in an Activity context.
		Context context = view.getContext();
		ActivityOptionsCompat options = TransitionAnimation
				.makeSlideFromBottomOptions(context);
		Intent i = new Intent(context, ReminderEditActivity.class);
		ActivityCompat.startActivity((Activity) context, i, options.toBundle());
	}

}
