/*
 * Renders the row shown when no car health error is present: a two-line text whose second line
 * names the date since which that holds, set in a smaller size than the first line.
 */
package de.velleren.connected.mycar.overview.viewholders;

import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.velleren.connected.R;
import de.velleren.connected.mycar.overview.elements.CheckOkElement;
import de.velleren.connected.mycar.overview.elements.StatusElement;
import de.velleren.connected.utils.DateTools;

import java.util.Date;

public class CheckOkViewHolder extends BaseViewHolder {

    @BindView(R.id.carHealthCheckOk)
    TextView mCarHealthCheckOk;

    public CheckOkViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public final void bind(final StatusElement element, final int position) {
        // The cast expects a CheckOkElement here; any other StatusElement throws
        // ClassCastException.
        CheckOkElement checkOkElement = (CheckOkElement) element;
        Resources res = itemView.getContext().getResources();

        SpannableStringBuilder errorBuilder;
        errorBuilder = new SpannableStringBuilder(res.getString(R.string.car_health_no_error));

        // Offset recorded before appending, so the size span below covers only the newline and the
        // date line and leaves the first line at the view's default size.
        int lastCheckOFStart = errorBuilder.length();
        // timeSince is passed to new Date, so it is read as milliseconds since the epoch.
        errorBuilder.append("\n" + res.getString(R.string.car_health_no_error_since))
                .append(" ")
                .append(DateTools.mediumDateFormat.format(new Date(checkOkElement.timeSince)));
        errorBuilder.setSpan(new AbsoluteSizeSpan(
                        res.getDimensionPixelSize(R.dimen.velleren_text_14px), false),
                lastCheckOFStart, errorBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mCarHealthCheckOk.setText(errorBuilder);
    }
}
