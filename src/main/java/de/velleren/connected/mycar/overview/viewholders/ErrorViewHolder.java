/*
 * Renders a row for an Error held by an ErrorElement: a bold header with severity title and DTC
 * code, then the SAE description, then a light detail line with the first occurrence date and,
 * when non-zero, the mileage. The row background takes the severity colour from ErrorColorFactory,
 * and a click opens ErrorDetailActivity with the error's uuid.
 */
package de.velleren.connected.mycar.overview.viewholders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.LineHeightSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.velleren.connected.R;
import de.velleren.connected.enums.Format;
import de.velleren.connected.enums.Unit;
import de.velleren.connected.mycar.ErrorColorFactory;
import de.velleren.connected.mycar.error.ErrorDetailActivity;
import de.velleren.connected.mycar.overview.elements.ErrorElement;
import de.velleren.connected.mycar.overview.elements.StatusElement;
import de.velleren.connected.utils.DateTools;
import de.velleren.connected.utils.StringTools;
import de.velleren.connected.utils.TransitionAnimation;

import com.bosch.mome.cdl.sdk.model.carhealth.Error;

public class ErrorViewHolder extends BaseViewHolder {

    @BindView(R.id.carHealthErrorText)
    TextView errorTextView;

    @BindView(R.id.carHealthErrorRoot)
    ViewGroup rootView;

    public ErrorViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public final void bind(StatusElement element, int position) {
        Context context = itemView.getContext();
        final Error error = ((ErrorElement) element).error;
        Resources res = context.getResources();
        String severity;
        // Unlike the row in ErrorFixedViewHolder, this span looks up the spacing dimension on each
        // line measurement; adding it to bottom and descent opens space below the header.
        LineHeightSpan lineHeightSpan = (text, start, end, spanstartv, v, fm) -> {
            fm.bottom += res.getDimensionPixelSize(R.dimen.velleren_BU);
            fm.descent += res.getDimensionPixelSize(R.dimen.velleren_BU);
        };

        switch (error.getErrorEnumBySeverity()) {
            case LOW:
                severity = res.getString(R.string.dtc_error_low_title);
                break;
            case MEDIUM:
                severity = res.getString(R.string.dtc_error_medium_title);
                break;
            // Any severity other than LOW or MEDIUM gets the high title.
            default:
                severity = res.getString(R.string.dtc_error_high_title);
                break;
        }

        SpannableStringBuilder errorBuilder;
        String errorSeverity = severity
                + " "
                + error.getDtc()
                + "\n";
        errorBuilder = new SpannableStringBuilder(errorSeverity);
        // Header length including its newline; the bold, line-height and size spans run from 0 to
        // here, and their exclusive ends keep the description appended next out of them.
        int descriptionStartPosition = errorBuilder.length();
        errorBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, descriptionStartPosition, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        errorBuilder.setSpan(lineHeightSpan, 0, descriptionStartPosition, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        errorBuilder.setSpan(
                new AbsoluteSizeSpan(res.getDimensionPixelSize(R.dimen.velleren_text_16px)), 0, descriptionStartPosition, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        errorBuilder.append(error.getSaeDescription(res))
                .append("\n");
        // Marks where the detail line starts, so the light typeface span set at the end covers
        // only that line.
        int detailDescriptionStartPosition = errorBuilder.length();
        errorBuilder.append(res.getString(R.string.car_health_error_firstly))
                .append(" ")
                .append(DateTools.mediumDateFormat.format(error.getTimestamp().getMilliseconds()))
                .append(" ");
        // Only an exact mileage of 0 leaves out the second part; otherwise the distance comes from
        // getMileageKm, converted to the distance unit and rounded by StringTools.
        if (error.getMileage() != 0d) {
            errorBuilder.append(res.getString(R.string.car_health_error_firstly_then)).append(" ")
                    .append(StringTools.convertAndFormatWithUnit(error.getMileageKm(), Unit.DISTANCE, Format.ROUND));
        }
        errorBuilder.setSpan(new TypefaceSpan("sans-serif-light"), detailDescriptionStartPosition, errorBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        errorTextView.setText(errorBuilder);
        // The icon here does not depend on severity; severity shows through the background colour
        // set next.
        errorTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.error_white, 0, 0, 0);
        rootView.setBackgroundColor(ErrorColorFactory.getSeverityColor(error));
        // The listener captures this bind's context and error; the Activity casts need the item
        // view's context to be an Activity.
        rootView.setOnClickListener(view -> {
            ActivityOptionsCompat activityOptionsCompat = TransitionAnimation.makeSlideFromBottomOptions((Activity) context);
            Intent intent = new Intent(context, ErrorDetailActivity.class);
            intent.putExtra("error_uuid", error.getUuid());
            ActivityCompat.startActivity((Activity) context, intent, activityOptionsCompat.toBundle());
        });
    }
}
