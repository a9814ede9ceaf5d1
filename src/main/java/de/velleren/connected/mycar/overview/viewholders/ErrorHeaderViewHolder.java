/*
 * Renders the header row above the error list: a bold, enlarged line with the error count,
 * followed by the date of the latest check in the view's default style.
 */
package de.velleren.connected.mycar.overview.viewholders;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.velleren.connected.R;
import de.velleren.connected.mycar.overview.elements.ErrorHeaderElement;
import de.velleren.connected.mycar.overview.elements.StatusElement;
import de.velleren.connected.utils.DateTools;

import java.util.Date;

public class ErrorHeaderViewHolder extends BaseViewHolder {

    @BindView(R.id.carHealthErrorHeader)
    TextView errorHeaderView;

    public ErrorHeaderViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    @Override
    public final void bind(final StatusElement element, final int position) {
        ErrorHeaderElement errorHeaderElement = (ErrorHeaderElement) element;
        Resources res = itemView.getContext().getResources();
        int numberOfErrors = errorHeaderElement.numberOfErrors;

        SpannableStringBuilder errorBuilder;
        // Zero and one both take the singular string, which gets no number; from two on, the
        // plural format receives the count, so 3 yields the plural text with 3 filled in.
        if (numberOfErrors < 2) {
            errorBuilder = new SpannableStringBuilder(res.getString(R.string.car_health_number_of_errors_found));
        } else {
            errorBuilder = new SpannableStringBuilder(String.format(res.getString(R.string.car_health_number_of_errors_found_plural), numberOfErrors));
        }
        // Both spans end at the current length with an exclusive end, so the line appended below
        // stays outside the bold style and the larger size.
        errorBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, errorBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        errorBuilder.setSpan(new AbsoluteSizeSpan(
                itemView.getResources().getDimensionPixelSize(R.dimen.velleren_text_22px), false),
                0, errorBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // lastCheckDate is passed to new Date, so it is read as epoch milliseconds, then formatted
        // with the shared mediumDateFormat.
        errorBuilder.append("\n" + res.getString(R.string.car_health_latest_check_at))
                .append(" ")
                .append(DateTools.mediumDateFormat.format(new Date(errorHeaderElement.lastCheckDate)));
        errorHeaderView.setText(errorBuilder);
    }
}
