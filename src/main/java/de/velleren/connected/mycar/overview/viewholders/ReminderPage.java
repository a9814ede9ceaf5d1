/*
 * Renders one reminder as a page of the reminder pager: a status icon, the formatted due date, a
 * service-type icon, the name, and optional previous and next arrows. newInstance packs the
 * reminder and its index into the fragment arguments, and onCreateView reads them back to fill the
 * bound views. onDestroyView releases the bindings and onDetach drops the adapter. Tapping the
 * page opens the reminder's detail screen by id.
 */
package de.velleren.connected.mycar.overview.viewholders;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bosch.mome.cdl.sdk.model.reminders.Reminder;
import com.bosch.mome.cdl.sdk.model.reminders.ServiceType;

import de.velleren.connected.R;
import de.velleren.connected.mycar.ReminderIconFactory;
import de.velleren.connected.reminders.detail.ReminderDetailActivity;
import de.velleren.connected.utils.ServiceTypeIconHelper;
import de.velleren.connected.utils.TextTools;

import java.util.List;
import java.util.NoSuchElementException;

import timber.log.Timber;

public class ReminderPage extends Fragment {

	@BindView(R.id.pagedItemBottom)
	TextView pagedItemBottom;
	@BindView(R.id.pagedItemDate)
	TextView pagedItemDate;
	@BindView(R.id.pagedItemStatusImage)
	ImageView statusImageView;
	@BindView(R.id.pagedItemCenterImage)
	ImageView pagedItemCenterImage;
	@BindView(R.id.reminderPreviousArrow)
	ImageView reminderPreviousArrow;
	@BindView(R.id.reminderNextArrow)
	ImageView reminderNextArrow;
	@BindView(R.id.pagedItemRoot)
	ViewGroup rootView;

	private Unbinder binder;
	PagedReminderAdapter adapter;

	/**
	 * Only the reminder at position is stored, not the whole list, and position must be a valid
	 * index or get throws. Keeping both values in the arguments lets the page rebuild its view
	 * from them alone when the fragment is recreated.
	 */
	public static ReminderPage newInstance(List<Reminder> reminders, int position) {
		ReminderPage page = new ReminderPage();
		Bundle bundle = new Bundle(2);
		bundle.putParcelable("ReminderObjectKey", reminders.get(position));
		bundle.putInt("ReminderPositionKey", position);
		page.setArguments(bundle);
		return page;
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// With no container there is nothing to attach to, so the page calls the activity's back
		// handling and returns no view.
		if (container == null) {
			getActivity().onBackPressed();
			return null;
		}

		View root = LayoutInflater.from(container.getContext())
				.inflate(R.layout.item_paged_reminder, container, false);
		// The Unbinder is kept so onDestroyView can clear the bound fields.
		binder = ButterKnife.bind(this, root);
		Reminder reminder = getArguments().getParcelable("ReminderObjectKey");
		int position = getArguments().getInt("ReminderPositionKey");

		// A missing reminder leaves the inflated layout as it is, with no texts, icons, click
		// handler or arrows set.
		if (reminder == null) {
			return root;
		}

		statusImageView.setImageResource(ReminderIconFactory.getReminderIcon(reminder));
		pagedItemDate.setText(TextTools.formatDueDate(reminder.getDisplayedDate(), getActivity()));
		try {
			// Only the first key in the map's iteration order picks the center icon; a resource id
			// of zero means no icon and leaves the image's visibility unchanged.
			ServiceType serviceType = reminder.getServiceTypes().keySet().iterator().next();
			if (ServiceTypeIconHelper.getIconResId(serviceType.getMediaPath()) != 0) {
				pagedItemCenterImage.setVisibility(View.VISIBLE);
				pagedItemCenterImage.setImageResource(ServiceTypeIconHelper.getIconResId(serviceType.getMediaPath
						()));
			}
		} catch (NullPointerException | NoSuchElementException e) {
			// A null or empty service-type map or null entry is logged instead of failing the whole page.
			Timber.e(e, "Service is missing in following reminder object:" + reminder);
		}
		pagedItemBottom.setText(reminder.getName());
		// The handler captures this page's reminder, so the detail screen always opens for the
		// reminder the page was created with.
		rootView.setOnClickListener(v -> {
			Intent intent = new Intent(v.getContext(), ReminderDetailActivity.class);
			intent.putExtra("ReminderKey", reminder.getId());
			v.getContext().startActivity(intent);
		});

		// adapter is package-visible and null unless assigned from outside. It is also cleared in
		// onDetach, after which the arrows are left untouched.
		if (adapter != null) {
			// Arrow visibility is decided once, when the view is created; a later change in the
			// adapter's answers shows only after the page's view is rebuilt.
			if (adapter.hasNext(position)) {
				reminderNextArrow.setVisibility(View.VISIBLE);
				reminderNextArrow.setOnClickListener(v -> adapter.showNext(position));
			} else {
				reminderNextArrow.setVisibility(View.GONE);
			}


			if (adapter.hasPrevious(position)) {
				reminderPreviousArrow.setVisibility(View.VISIBLE);
				reminderPreviousArrow.setOnClickListener(v -> adapter.showPrevious(position));
			} else {
				reminderPreviousArrow.setVisibility(View.GONE);
			}
		}

		return root;
	}

	// releases the view bindings
	@Override public void onDestroyView() {
		super.onDestroyView();
		// binder stays null when onCreateView returned early for a null container, so this check
		// skips unbinding views that were never bound.
		if (binder != null) {
			binder.unbind();
		}
	}

	// drops the navigation callbacks
	@Override public void onDetach() {
		super.onDetach();
		adapter = null;
	}

	/**
	 * Page-to-page navigation by index: two queries for whether a neighbouring page exists and two
	 * commands to move to it.
	 */
	interface NavigationCallbacks {

		boolean hasPrevious(int position);

		boolean hasNext(int position);

		void showNext(int position);

		void showPrevious(int position);
	}

}
