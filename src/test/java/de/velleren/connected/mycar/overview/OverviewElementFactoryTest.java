/*
 * Checks two parts of the car health overview: how the factory groups health checks into no-error
 * rows around the errors, and how the provider's three filters sort each row type. The factory is
 * made without running its constructor, so only methods that read none of its fields can be called
 * on it. Each grouping result is an Observable of rows, collected with toList and blocked on to
 * get one list. The filter test walks every CarHealthTypes value and compares each filter's
 * verdict with the sets written out in the test.
 */
package de.velleren.connected.mycar.overview;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bosch.mome.cdl.sdk.model.carhealth.Error;
import com.bosch.mome.cdl.sdk.model.cars.VehicleHealthCheck;

import de.velleren.connected.mycar.overview.elements.NoErrorsElement;
import de.velleren.connected.mycar.overview.elements.StatusElement;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rx.functions.Func1;

/**
 * The health overview groups the health checks between errors into "days without error" rows, and
 * its filters split the rows into error rows and service rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OverviewElementFactoryTest {

    /**
     * Milliseconds per hour, 3,600,000. check and error take hours and scale by it, so timestamps
     * read as whole hours.
     */
    private static final long HOUR = 3600 * 1000L;

    private static VehicleHealthCheck check(long hours) {
        // Only the timestamp varies between checks; the other arguments are fixed and the status
        // is always OK.
        return new VehicleHealthCheck("vehicle", "user", 0f, hours * HOUR, VehicleHealthCheck.OK);
    }

    private static Error error(long hours) {
        // Only the timestamp varies between errors; the other arguments are fixed.
        return new Error("path", "source", "status", "link", "path", "kind", "P0301", "kind", false, hours * HOUR);
    }

    /** The factory's constructor needs the SDK; the grouping uses none of its fields. */
    private static OverviewElementFactory factory() throws Exception {
        // theUnsafe is a private static field, so it is made accessible and read with get(null);
        // allocateInstance then creates the object without any constructor, leaving every field
        // null or zero.
        Field unsafeField = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
        return (OverviewElementFactory) unsafe.allocateInstance(OverviewElementFactory.class);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void checksAreGroupedBetweenErrorsLeavingOutTheDayAfterEachError() throws Exception {
        // In hours: checks at 130, 110, 90, 60 and 40, errors at 100 and 50. The expected rows are
        // [130], [90] and [40]: 110 and 60 each lie within 24 hours after an error and land in no
        // row.
        List<VehicleHealthCheck> checks = Arrays.asList(check(130), check(110), check(90), check(60), check(40));
        // Given oldest first: the factory sorts the errors newest first itself.
        List<Error> errors = new ArrayList<>(Arrays.asList(error(50), error(100)));

        // The raw cast of the collected list is why unchecked warnings are suppressed.
        List<Object> rows = (List<Object>) factory().createNoErrorsElements(checks, errors).toList().toBlocking().single();

        assertEquals(3, rows.size());
        assertEquals(Arrays.asList(checks.get(0)), ((NoErrorsElement) rows.get(0)).healthChecks);
        assertEquals(Arrays.asList(checks.get(2)), ((NoErrorsElement) rows.get(1)).healthChecks);
        assertEquals(Arrays.asList(checks.get(4)), ((NoErrorsElement) rows.get(2)).healthChecks);
        // A row takes its timestamp from its check, here 40 hours.
        assertEquals(40 * HOUR, ((NoErrorsElement) rows.get(2)).timestamp);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void withoutErrorsAllChecksFormOneRow() throws Exception {
        List<VehicleHealthCheck> checks = Arrays.asList(check(130), check(40));

        // A null error list is accepted and yields a single row holding every check in its given
        // order.
        List<Object> rows = (List<Object>) factory().createNoErrorsElements(checks, null).toList().toBlocking().single();

        assertEquals(1, rows.size());
        assertEquals(checks, ((NoErrorsElement) rows.get(0)).healthChecks);
    }

    @Test
    public void filtersSplitErrorRowsFromServiceRows() {
        // Filter 0 passes every type but NO_SERVICE, filter 1 the error rows and filter 2 the
        // service rows; FILTERS passes all three, so the filter row shows in every split.
        List<Func1<StatusElement, Boolean>> filters = ViewHoldersProvider.getFilters();
        // Every enum value is visited, so a newly added type must be placed in these sets, or it
        // fails here unless filter 0 passes it and filters 1 and 2 reject it.
        for (CarHealthTypes type : CarHealthTypes.values()) {
            StatusElement row = new StatusElement(type);
            boolean errorRow = type == CarHealthTypes.CHECK_OK || type == CarHealthTypes.DAYS_WITHOUT_ERROR
                    || type == CarHealthTypes.ERROR || type == CarHealthTypes.ERROR_FIXED
                    || type == CarHealthTypes.ERROR_HEADER || type == CarHealthTypes.FILTERS;
            boolean serviceRow = type == CarHealthTypes.SERVICE || type == CarHealthTypes.NO_SERVICE
                    || type == CarHealthTypes.FILTERS;
            // The type's name is the assertion message, so a failure names the row type that was
            // sorted wrongly.
            assertEquals(type.name(), type != CarHealthTypes.NO_SERVICE, filters.get(0).call(row));
            assertEquals(type.name(), errorRow, filters.get(1).call(row));
            assertEquals(type.name(), serviceRow, filters.get(2).call(row));
        }
    }
}
