/*
 * Builds one system-check row from the real row layout, binds one result to it, and reads back the
 * note text and the resource id of the icon the row was given. Each test pairs a result type and
 * value with the text and icon that value must produce.
 */
package de.velleren.connected.systemcheck;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.LayoutInflater;

import de.velleren.connected.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Each row of the system check shows its verdict: a true check passes with its "on" text, a false
 * one fails with its "off" text, a missing value fails with "---", and any other value is shown
 * as it is and passes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemCheckAdapterTest {

    /**
     * Inflates the row without a parent and builds a fresh holder on every call, so one case's
     * text and icon cannot carry over into the next.
     */
    private static SystemCheckAdapter.ElementHolder bind(int type, Object value) {
        Application app = RuntimeEnvironment.getApplication();
        SystemCheckAdapter.ElementHolder holder = new SystemCheckAdapter.ElementHolder(
                LayoutInflater.from(app).inflate(R.layout.item_list_system_check, null, false));
        holder.bind(new SystemCheck.Result<>(type, value));
        return holder;
    }

    private static int icon(SystemCheckAdapter.ElementHolder holder) {
        // Robolectric's shadow remembers which drawable resource the image was created from. This
        // lets icons be compared by resource id instead of by pixels, provided the holder sets the
        // image from a resource id.
        return shadowOf(holder.imageItemSystemCheck.getDrawable()).getCreatedFromResId();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void bluetoothOnPassesAndOffFails() {
        SystemCheckAdapter.ElementHolder on = bind(SystemCheck.Result.TYPE_BLUETOOTH, true);
        assertEquals(text(R.string.library_remote_diagnostic_bt_on), on.textItemNoteSystemCheck.getText().toString());
        assertEquals(R.drawable.checked, icon(on));

        SystemCheckAdapter.ElementHolder off = bind(SystemCheck.Result.TYPE_BLUETOOTH, false);
        assertEquals(text(R.string.library_remote_diagnostic_bt_off), off.textItemNoteSystemCheck.getText().toString());
        assertEquals(R.drawable.error, icon(off));
    }

    @Test
    public void missingValueFailsAndOtherValuesPass() {
        SystemCheckAdapter.ElementHolder missing = bind(SystemCheck.Result.TYPE_VIN, null);
        // A null value is not turned into text: the row shows the placeholder and gets the error
        // icon.
        assertEquals("---", missing.textItemNoteSystemCheck.getText().toString());
        assertEquals(R.drawable.error, icon(missing));

        SystemCheckAdapter.ElementHolder vin = bind(SystemCheck.Result.TYPE_VIN, "WVW123");
        assertEquals("WVW123", vin.textItemNoteSystemCheck.getText().toString());
        assertEquals(R.drawable.checked, icon(vin));
        // The row title follows the result type, whatever the value is.
        assertEquals(text(R.string.vin_number), vin.textItemSystemCheck.getText().toString());
    }
}
