/*
 * Maps the health overview's row types to view holders and supplies the predicates that narrow its
 * rows. createViewHolder turns a RecyclerView view type, read as an ordinal of CarHealthTypes,
 * into a holder with its layout inflated. getFilters bundles the three static predicates into a
 * list, and startReminderEdit opens the reminder editor with a slide-in transition. All members
 * are static and the class holds no instance state.
 */
package de.velleren.connected.mycar.overview;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import de.velleren.connected.R;
import de.velleren.connected.mycar.overview.elements.StatusElement;
import de.velleren.connected.mycar.overview.viewholders.BaseViewHolder;
import de.velleren.connected.mycar.overview.viewholders.CheckOkViewHolder;
import de.velleren.connected.mycar.overview.viewholders.ErrorFixedViewHolder;
import de.velleren.connected.mycar.overview.viewholders.ErrorHeaderViewHolder;
import de.velleren.connected.mycar.overview.viewholders.ErrorViewHolder;
import de.velleren.connected.mycar.overview.viewholders.FiltersViewHolder;
import de.velleren.connected.mycar.overview.viewholders.FooterViewHolder;
import de.velleren.connected.mycar.overview.viewholders.NoErrorsHolder;
import de.velleren.connected.mycar.overview.viewholders.NoServiceViewHolder;
import de.velleren.connected.mycar.overview.viewholders.PagedReminderViewHolder;
import de.velleren.connected.mycar.overview.viewholders.ServiceViewHolder;
import de.velleren.connected.reminders.edit.ReminderEditActivity;
import de.velleren.connected.utils.TransitionAnimation;

import java.util.ArrayList;

import rx.functions.Func1;

public abstract class ViewHoldersProvider {

    /**
     * Keeps every row except the NO_SERVICE row; for enum constants, reference inequality gives
     * the same result as !equals.
     */
    private static Func1<StatusElement, Boolean> hasServiceFilter = element -> element.type != CarHealthTypes.NO_SERVICE;

    /**
     * Keeps only error-related rows, plus FILTERS so that the filter row stays in the narrowed
     * list.
     */
    private static Func1<StatusElement, Boolean> errorRowFilter = element -> element.type.equals(CarHealthTypes.CHECK_OK)
            || element.type.equals(CarHealthTypes.DAYS_WITHOUT_ERROR)
            || element.type.equals(CarHealthTypes.ERROR)
            || element.type.equals(CarHealthTypes.ERROR_FIXED)
            || element.type.equals(CarHealthTypes.ERROR_HEADER)
            || element.type.equals(CarHealthTypes.FILTERS);

    /**
     * Keeps service and no-service rows, plus FILTERS; FOOTER and REMINDERS rows pass neither this
     * nor the error filter.
     */
    private static Func1<StatusElement, Boolean> serviceRowFilter = element -> element.type.equals(CarHealthTypes.SERVICE)
            || element.type.equals(CarHealthTypes.NO_SERVICE)
            || element.type.equals(CarHealthTypes.FILTERS);

    /**
     * viewType must be a valid CarHealthTypes ordinal, because values() is indexed before the
     * switch and an out-of-range number throws there. Each inflate passes false for attachToRoot,
     * leaving the RecyclerView to attach the row itself.
     */
    public static BaseViewHolder createViewHolder(int viewType, RecyclerView parent) {
        switch (CarHealthTypes.values()[viewType]) {
            case ERROR_FIXED:
                return new ErrorFixedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_health_error_fixed, parent, false));
            case ERROR:
                return new ErrorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_health_error, parent, false));
            case ERROR_HEADER:
                return new ErrorHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_health_error_header, parent, false));
            case DAYS_WITHOUT_ERROR:
                return new NoErrorsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_health_no_errors, parent, false));
            case CHECK_OK:
                return new CheckOkViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_health_check_ok, parent, false));
            case SERVICE:
                return new ServiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_health_service, parent, false));
            case NO_SERVICE:
                return new NoServiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_health_no_service, parent, false));
            case FILTERS:
                return new FiltersViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_health_filters, parent, false));
            case FOOTER:
                return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_health_footer, parent, false));
            case REMINDERS:
                return new PagedReminderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_health_paged_reminders, parent, false));
            // Reached for any CarHealthTypes constant that has no case above.
            default:
                throw new RuntimeException("Missing implementation detected!");
        }
    }

    /**
     * A new list is built on each call with a fixed order: index 0 keeps all but NO_SERVICE, index
     * 1 keeps error rows, and index 2 keeps service rows. Callers that select a filter by position
     * depend on this order.
     */
    public static ArrayList<Func1<StatusElement, Boolean>> getFilters() {
        ArrayList<Func1<StatusElement, Boolean>> list = new ArrayList<Func1<StatusElement, Boolean>>();
        list.add(getHasServiceFilter());
        list.add(errorRowFilter);
        list.add(serviceRowFilter);
        return list;
    }

    public static Func1<StatusElement, Boolean> getHasServiceFilter() {
        return hasServiceFilter;
    }

    public static void startReminderEdit(MyVehicleActivity activity) {
        // The transition options are built from the activity and passed as a bundle, so the editor
        // slides in from the bottom.
        ActivityOptionsCompat transition = TransitionAnimation.makeSlideFromBottomOptions(activity);
        ActivityCompat.startActivity(activity, new Intent(activity, ReminderEditActivity.class), transition.toBundle());
    }
}
