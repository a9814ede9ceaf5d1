/*
 * Fills a DiagnosticCheckViewHolder's views from a DiagnosticItem's status. Background, icon and
 * subtitle depend on whether an error is present; the status line shows the last check time when
 * one exists; and the disclaimer line gets a fixed size, color and text.
 */
package de.velleren.connected.dashboard.viewholder;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

import de.velleren.connected.R;
import de.velleren.connected.mycar.ErrorColorFactory;
import de.velleren.connected.utils.DateTools;

import java.util.Date;

public final class DiagnosticBinder {
    public static void bind(DiagnosticItem item, DiagnosticCheckViewHolder holder) {
        Resources resources = holder.itemView.getResources();
        // When an error is present, its severity color from ErrorColorFactory replaces the fixed
        // background used when there is none.
        if (item.status.error != null) {
            View statusRootView = holder.statusRootView;
            holder.lastCheckView.getContext();
            statusRootView.setBackgroundColor(ErrorColorFactory.getSeverityColor(item.status.error));
            holder.statusIconView.setImageResource(R.drawable.icon_car_error);
            holder.carSubtitle.setText(R.string.dashboard_car_health_status_error);
        } else {
            holder.statusRootView.setBackgroundColor(-15615969);
            holder.statusIconView.setImageResource(R.drawable.icon_car_ok);
            holder.carSubtitle.setText(R.string.dashboard_car_health_status_ok);
        }

        // Without a timestamp the text is cleared explicitly, so no date from an earlier bind
        // stays visible.
        if (item.status.lastCheckTimestamp != null) {
            // The boxed long is taken as epoch milliseconds for Date, formatted with the shared
            // long date format, and inserted into the localized template.
            holder.carStatusView.setText(String.format(resources.getString(R.string.dashboard_car_health_latest_check), DateTools.longDateFormat.format(new Date(item.status.lastCheckTimestamp.longValue()))));
        } else {
            holder.carStatusView.setText("");
        }

        // getDimensionPixelSize has already converted the dimension to whole pixels for the
        // current display.
        float textSize = resources.getDimensionPixelSize(R.dimen.velleren_text_12px);
        // COMPLEX_UNIT_PX matches the pixel value from getDimensionPixelSize. Any other unit would
        // scale the size a second time.
        holder.lastCheckView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        holder.lastCheckView.setTextColor(-3355444);
        holder.lastCheckView.setText(R.string.dashboard_car_health_disclaimer);
    }
}
