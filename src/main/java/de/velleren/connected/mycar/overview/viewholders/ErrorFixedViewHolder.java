/*
 * Renders a row for the Error held by a FixedErrorElement. bind hands the error to
 * buildDescription for a styled two-part text, picks a left icon by severity and makes the whole
 * row open ErrorDetailActivity with the error's uuid. buildDescription maps the severity to a
 * localised title, styles that header line, then appends the error's SAE description in bold and a
 * larger size.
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
import android.text.style.ForegroundColorSpan;
import android.text.style.LineHeightSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.velleren.connected.R;
import de.velleren.connected.mycar.error.ErrorDetailActivity;
import de.velleren.connected.mycar.overview.elements.FixedErrorElement;
import de.velleren.connected.mycar.overview.elements.StatusElement;
import de.velleren.connected.utils.TransitionAnimation;

import com.bosch.mome.cdl.sdk.model.carhealth.Error;

public class ErrorFixedViewHolder extends BaseViewHolder {

    @BindView(R.id.carHealthErrorFixedText)
    TextView errorFixedView;

    @BindView(R.id.carHealthErrorFixedRoot)
    FrameLayout errorFixedRootView;


    public ErrorFixedViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * Builds the header text, a space, the severity title and a newline, then the description; the
     * two parts get separate spans split at severityEnd, the header's length including its
     * newline.
     */
    private static SpannableStringBuilder buildDescription(Error error, Resources res) {
        SpannableStringBuilder errorBuilder = null;
        String severity;

        // Looked up once here, so the lambda below reuses the same pixel value for every line it
        // measures.
        final int LINE_SPACING = res.getDimensionPixelSize(R.dimen.velleren_BU);

        // Adds LINE_SPACING to bottom and descent of each line the span covers, leaving extra room
        // below the header before the description.
        LineHeightSpan lineHeightSpan = (text, start, end, spanstartv, v, fm) -> {
            fm.bottom += LINE_SPACING;
            fm.descent += LINE_SPACING;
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
        String message = res.getString(R.string.car_health_fixed_error)
                        + " "
                        + severity
                        + "\n";
        errorBuilder = new SpannableStringBuilder(message);
        int severityEnd = message.length();
        errorBuilder.setSpan(new ForegroundColorSpan(-0xCCCCCD), 0, severityEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        errorBuilder.setSpan(lineHeightSpan, 0, severityEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        try {
            // If getSaeDescription throws, nothing is appended and none of the three description
            // spans is set.
            errorBuilder.append(error.getSaeDescription(res));
            // These spans run from severityEnd to the current end, so they cover exactly the
            // appended description and never the header.
            errorBuilder.setSpan(new ForegroundColorSpan(res.getColor(android.R.color.black)), severityEnd,
                    errorBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            errorBuilder.setSpan(new StyleSpan(Typeface.BOLD), severityEnd, errorBuilder.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            errorBuilder.setSpan(new AbsoluteSizeSpan(res.getDimensionPixelSize(R.dimen.velleren_text_18px)), severityEnd,
                    errorBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            // no description available: keep the header text only
        }
        return errorBuilder;
    }

    @Override
    public final void bind(StatusElement element, int position) {
        FixedErrorElement fixedErrorElement = (FixedErrorElement) element;
        final Error error = fixedErrorElement.fixedError;

        // The severity switch below repeats the one in buildDescription, here to choose the icon
        // rather than the title.
        errorFixedView.setText(buildDescription(error, itemView.getResources()));
        int drawableId;
        switch (error.getErrorEnumBySeverity()) {
            case LOW:
                drawableId = R.drawable.error_ok_1;
                break;
            case MEDIUM:
                drawableId = R.drawable.error_ok_2;
                break;
            default:
                drawableId = R.drawable.error_ok_3;
                break;
        }
        // Sets the icon as a left compound drawable at its intrinsic size; the zeros leave the
        // other three sides empty.
        errorFixedView.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);

        // The listener captures this bind's error, so rebinding the holder replaces it with one
        // for the new error; the casts need the clicked view's context to be an Activity.
        errorFixedRootView.setOnClickListener(view -> {
            Context context = view.getContext();
            ActivityOptionsCompat activityOptionsCompat = TransitionAnimation.makeSlideFromBottomOptions((Activity) context);
            Intent intent = new Intent(context, ErrorDetailActivity.class);
            intent.putExtra("error_uuid", error.getUuid());
            ActivityCompat.startActivity((Activity) context, intent, activityOptionsCompat.toBundle());
        });
    }
}
